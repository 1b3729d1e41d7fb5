package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;
import io.realm.e_2;

import java.io.Serializable;

public class CachedKeyValue extends RealmObject implements Serializable,e_2 {
    String name;
    Double value;
    String key;
    String summary;


    public CachedKeyValue() {
        K0("");
        s("");
        a("");
        s("");
        a("");
        K0("");
    }

    @Override
    public void K0(String name) {
        this.name = name;
    }

    @Override
    public void P0(Double value) {
        this.value = value;
    }



    @Override
    public Double U0() {
        return this.value;
    }

    @Override
    public void a(String key) {
        this.key = key;
    }

    @Override
    public String b() {
        return this.key;
    }

    @Override
    public String g1() {
        return this.name;
    }

    @Override
    public String o() {
        return this.summary;
    }

    @Override
    public void s(String summary) {
        this.summary = summary;
    }


}

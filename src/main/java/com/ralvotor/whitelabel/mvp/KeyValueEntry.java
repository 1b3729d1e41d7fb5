package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;
import io.realm.g_2;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class KeyValueEntry extends RealmObject implements Serializable, g_2 {

    private String key;

    public KeyValueEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    private String value;

    @Override
    public void R0(String value) {
        this.value = value;
    }

    @Override
    public void Z0(String key) {
        this.key = key;
    }

    @Override
    public String k1() {
       return this.key;
    }

    @Override
    public String n1() {
       return this.value;
    }
}

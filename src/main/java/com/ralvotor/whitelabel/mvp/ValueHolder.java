package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;
import io.realm.i_2;
import io.realm.internal.RealmObjectProxy;

public class ValueHolder extends RealmObject implements i_2 {
    private String value;


    public ValueHolder() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String E() {
        return this.value;
    }


    @Override
    public void L0(String value) {
        this.value= value;
    }
}

/*
 * Persists a single string value with Realm through realmGet$/realmSet$ accessors that use the
 * plain field.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ValueHolder extends RealmObject {
    private String value;


    public ValueHolder() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String realmGet$value() {
        return this.value;
    }


    public void realmSet$value(String value) {
        this.value= value;
    }
}

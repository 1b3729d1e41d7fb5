/*
 * Persists a string key/value pair with Realm and can also be serialized. Its accessors use
 * Realm's realmGet$/realmSet$ naming and read and write the plain fields.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class KeyValueEntry extends RealmObject implements Serializable {

    private String key;

    /**
     * Realm proxies get their object context injected at construction. Plain instances skip this
     * step.
     */
    public KeyValueEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    private String value;

    public void realmSet$value(String value) {
        this.value = value;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public String realmGet$key() {
       return this.key;
    }

    public String realmGet$value() {
       return this.value;
    }
}

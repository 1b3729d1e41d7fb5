/*
 * Holds a Realm-stored, serializable record of a name, a numeric value, a key and a summary, which
 * are read and written through realmGet$ and realmSet$ accessors.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;

import java.io.Serializable;

public class CachedKeyValue extends RealmObject implements Serializable {
    String name;
    Double value;
    String key;
    String summary;


    /**
     * Starts name, summary and key as empty strings, so their getters return "" rather than null
     * before a value is set; value is left null.
     */
    public CachedKeyValue() {
        realmSet$name("");
        realmSet$summary("");
        realmSet$key("");
        realmSet$summary("");
        realmSet$key("");
        realmSet$name("");
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$value(Double value) {
        this.value = value;
    }



    public Double realmGet$value() {
        return this.value;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public String realmGet$key() {
        return this.key;
    }

    public String realmGet$name() {
        return this.name;
    }

    public String realmGet$summary() {
        return this.summary;
    }

    public void realmSet$summary(String summary) {
        this.summary = summary;
    }


}

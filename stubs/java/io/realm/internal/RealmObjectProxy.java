/*
 * Stand-in for Realm's RealmObjectProxy (io.realm:realm-android-library; see the stand-in Realm): the interface
 * of the proxies Realm's annotation processor generates for managed objects; the stand-in keeps the objects
 * themselves, so no object is one.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

/*
 * Stand-in for Realm's RealmObject (io.realm:realm-android-library; see the stand-in Realm): the base class of
 * the objects a realm stores.
 */
package io.realm;

/**
 * Empty here; Realm's has isValid, isManaged and deleteFromRealm.
 */
public abstract class RealmObject {
}

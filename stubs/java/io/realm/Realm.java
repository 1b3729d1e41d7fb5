/*
 * Stand-in for Realm (io.realm:realm-android-library), the app's store of e-paper subscriptions (EpaperVolume):
 * the served AAR's Realm loads a native library built for Android's own C library, which can't load on this JVM.
 * This stand-in keeps each realm file's objects in memory, by class, as they were inserted (the objects
 * themselves, as Realm's managed objects), with write transactions that commit or roll back; compiled into the
 * build output after the AAR's classes are unpacked there (build/android.sh), it takes their place at run time.
 * Only the members the app calls.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    /** each realm file's objects, by class */
    private static final Map<File, Map<Class<?>, List<RealmObject>>> files = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> objects;
    /** the objects as they were when the write transaction began; null when none is open */
    private Map<Class<?>, List<RealmObject>> beforeTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Map<Class<?>, List<RealmObject>> objects) {
        this.objects = objects;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        // Throws unless setDefaultConfiguration was called, whereas Realm.init already sets a
        // default configuration in Realm.
        if (defaultConfiguration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return new Realm(files.computeIfAbsent(defaultConfiguration.file, file -> new HashMap<>()));
    }

    List<RealmObject> objects(Class<?> type) {
        return objects.computeIfAbsent(type, t -> new ArrayList<>());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    public boolean isInTransaction() {
        return beforeTransaction != null;
    }

    public void beginTransaction() {
        if (isInTransaction()) throw new IllegalStateException("The Realm is already in a write transaction.");
        beforeTransaction = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> stored : objects.entrySet()) beforeTransaction.put(stored.getKey(), new ArrayList<>(stored.getValue()));
    }

    public void commitTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Not in a write transaction.");
        beforeTransaction = null;
    }

    public void cancelTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Not in a write transaction.");
        // Restores only which objects are stored: field changes made in the transaction stay,
        // which Realm rolls back.
        objects.clear();
        objects.putAll(beforeTransaction);
        beforeTransaction = null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    /** the objects are kept as they are; one already in the realm (read from it) is not added again */
    public void insertOrUpdate(Collection<? extends RealmObject> inserted) {
        if (!isInTransaction()) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        for (RealmObject object : inserted) {
            List<RealmObject> stored = objects(object.getClass());
            // Matched by equals, not by primary key as in Realm, and the caller's object is
            // stored, not a copy.
            if (!stored.contains(object)) stored.add(object);
        }
    }

    /** nothing to release: the objects stay in memory for the realm's next instance */
    public void close() {
    }
}

/*
 * Stand-in for Realm's RealmConfiguration (io.realm:realm-android-library; see the stand-in Realm): names the
 * realm's file, default.realm in the files directory of the context given to Realm.init, as Realm does.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;

    private RealmConfiguration(File file) {
        this.file = file;
    }

    public static class Builder {
        private final File directory;

        public Builder() {
            if (Realm.applicationContext == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            directory = Realm.applicationContext.getFilesDir();
        }

        /** the stand-in keeps no schema to migrate */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, "default.realm"));
        }
    }
}

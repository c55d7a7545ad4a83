/*
 * Stand-in for Realm's io.realm.RealmConfiguration (Realm cannot load on the JVM): which file a
 * Realm lives in, under the app's files dir.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    final File file;
    final boolean deleteIfMigrationNeeded;

    private RealmConfiguration(File file, boolean deleteIfMigrationNeeded) {
        this.file = file;
        this.deleteIfMigrationNeeded = deleteIfMigrationNeeded;
    }

    public static class Builder {
        private final File dir;
        private String name = "default.realm";
        private boolean deleteIfMigrationNeeded;

        public Builder(Context context) {
            this.dir = context.getFilesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * A file that no longer reads as the current classes is dropped instead of migrated.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(dir, name), deleteIfMigrationNeeded);
        }
    }
}

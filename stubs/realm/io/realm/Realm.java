/*
 * Stand-in for Realm's io.realm.Realm (Realm ships only as an Android AAR with native libraries,
 * which cannot load on the JVM). It does the work the app asks of it: the objects of one file are
 * kept once and shared by every instance of that file, changed inside transactions, saved to the
 * file on commit and read back from it on first open.
 */
package io.realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<File, List<RealmObject>> STORES = new HashMap<>();

    final List<RealmObject> objects;
    private final File file;
    private boolean inTransaction;

    private Realm(File file, List<RealmObject> objects) {
        this.file = file;
        this.objects = objects;
    }

    public static synchronized Realm getInstance(RealmConfiguration config) {
        List<RealmObject> objects = STORES.get(config.file);
        if (objects == null) {
            objects = read(config);
            STORES.put(config.file, objects);
        }
        return new Realm(config.file, objects);
    }

    @SuppressWarnings("unchecked")
    private static List<RealmObject> read(RealmConfiguration config) {
        if (!config.file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(config.file))) {
            return (List<RealmObject>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            if (config.deleteIfMigrationNeeded && config.file.delete()) {
                return new ArrayList<>();
            }
            throw new IllegalStateException("Cannot read " + config.file, e);
        }
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already open.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        synchronized (Realm.class) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(new ArrayList<>(objects));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes to a Realm need a transaction.");
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        try {
            E object = clazz.newInstance();
            objects.add(object);
            return object;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(clazz + " cannot be created", e);
        }
    }

    /**
     * Keeps the object; one the Realm already holds is returned as it is.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        for (RealmObject kept : objects) {
            if (kept == object) {
                return object;
            }
        }
        objects.add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * A detached list of the objects, which later changes to the results don't touch.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copy = new ArrayList<>();
        for (E object : objects) {
            copy.add(object);
        }
        return copy;
    }
}

/*
 * Stand-in for Realm's io.realm.RealmResults (Realm cannot load on the JVM): the objects a query
 * found, which can be deleted from their Realm together.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean changed = false;
        for (E object : this) {
            changed |= realm.objects.remove(object);
        }
        clear();
        return changed;
    }
}

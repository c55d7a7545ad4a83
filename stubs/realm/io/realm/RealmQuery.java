/*
 * Stand-in for Realm's io.realm.RealmQuery (Realm cannot load on the JVM): filters the objects of
 * one class by the values their realmGet$ accessors return.
 */
package io.realm;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Matches objects by calling their realmGet$ accessors; findAll gives a fixed snapshot, unlike
 * Realm's live results, and an unknown field throws only during findAll.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, long value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm);
        for (RealmObject object : realm.objects) {
            if (clazz.isInstance(object) && matches(object)) {
                results.add(clazz.cast(object));
            }
        }
        return results;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < fields.size(); i++) {
            try {
                Method getter = object.getClass().getMethod("realmGet$" + fields.get(i));
                if (!values.get(i).equals(getter.invoke(object))) {
                    return false;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No field " + fields.get(i) + " in " + clazz, e);
            }
        }
        return true;
    }
}

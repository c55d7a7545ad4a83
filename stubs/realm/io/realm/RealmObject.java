/*
 * Stand-in for Realm's io.realm.RealmObject (Realm ships only as an Android AAR with native
 * libraries, which cannot load on the JVM). The base of the objects a Realm keeps.
 */
package io.realm;

public abstract class RealmObject {
}

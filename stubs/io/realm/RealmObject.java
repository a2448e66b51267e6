/*
 * Stand-in for Realm's RealmObject (the Realm database's native core can't be loaded on the JVM):
 * the base class of the app's stored models. See Realm.
 */
package io.realm;

public abstract class RealmObject {
}

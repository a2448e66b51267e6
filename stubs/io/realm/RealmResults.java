/*
 * Stand-in for Realm's RealmResults (see Realm): live results, which run their query again on
 * every get and size, so they follow the store as it changes.
 */
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.matches().get(location);
    }

    @Override
    public int size() {
        return query.matches().size();
    }

    public void deleteFromRealm(int location) {
        E object = get(location);
        realm.table(object.getClass()).remove(object);
    }
}

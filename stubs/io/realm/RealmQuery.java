/*
 * Stand-in for Realm's RealmQuery (see Realm): filters one class's stored objects by the value of
 * a named String field.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Filters stored objects by String fields; unlike Realm, an unknown field name fails only when the
 * query runs, not when the condition is added, and a null equalTo value throws rather than
 * matching null fields.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        conditions.add(o -> {
            String field = fieldValue(o, fieldName);
            return field != null && field.contains(value);
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(o -> value.equals(fieldValue(o, fieldName)));
        return this;
    }

    public long count() {
        return matches().size();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    /** The stored objects that meet every condition, read from the store as it is now. */
    @SuppressWarnings("unchecked")
    List<E> matches() {
        List<E> found = new ArrayList<>();
        for (Object o : realm.table(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(o))) {
                found.add((E) o);
            }
        }
        return found;
    }

    private String fieldValue(Object o, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (String) field.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getSimpleName(), e);
        }
    }
}

/*
 * Stand-in for Realm's RealmQuery (io.realm:realm-android-library; see the stand-in Realm): the realm's objects
 * of a class whose named fields hold the values asked for.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> type;
    private final Map<Field, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    /**
     * Boolean is the only overload here; Realm's RealmQuery has equalTo for many field types.
     */
    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        for (Class<?> c = type; c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                conditions.put(field, value);
                return this;
            } catch (NoSuchFieldException e) {
                // a field of its superclass, if any
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + type.getSimpleName() + "'.");
    }

    /**
     * The results are a snapshot of the matches at this call; Realm's RealmResults are live and
     * follow later writes.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.objects(type)) {
            boolean matches = true;
            for (Map.Entry<Field, Object> condition : conditions.entrySet()) {
                try {
                    matches &= Objects.equals(condition.getKey().get(object), condition.getValue());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (matches) found.add(type.cast(object));
        }
        return new RealmResults<>(found);
    }
}

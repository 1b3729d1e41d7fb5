/*
 * Stand-in for Realm's RealmResults (io.realm:realm-android-library; see the stand-in Realm): the objects a
 * query found, in the order they were inserted.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> found;

    RealmResults(List<E> found) {
        this.found = found;
    }

    @Override
    public E get(int location) {
        return found.get(location);
    }

    @Override
    public int size() {
        return found.size();
    }
}

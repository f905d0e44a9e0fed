/*
 * Exposes a MapStore as a live collection: kind 0 acts as its entry set and any other kind acts as
 * its key set. Size, emptiness and clear() go straight to the map, and the iterator is a
 * MapStoreIterator of the same kind. Adding is never supported. remove, removeAll and retainAll
 * all call checkIsMutable() on the map first.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.collections.AbstractMutableCollection;
import kotlin.jvm.internal.Intrinsics;

public final class MapCollectionView extends AbstractMutableCollection {
    public final int kind;
    public final MapStore map;

    public MapCollectionView(MapStore mapStore, int i) {
        super();
        this.kind = i;
        this.map = mapStore;
    }

    @Override
    public final int getSize() {
        switch (this.kind) {
            case 0:
                return this.map.count;
            default:
                return this.map.count;
        }
    }

    @Override
    public final boolean add(Object obj) {
        switch (this.kind) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                // The cast and getClass() run first, so a non-entry argument throws
                // ClassCastException and a null throws NullPointerException before the
                // unsupported-operation error.
                entry.getClass();
                throw new UnsupportedOperationException();

            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        switch (this.kind) {
            case 0:
                collection.getClass();
                throw new UnsupportedOperationException();

            default:
                collection.getClass();
                throw new UnsupportedOperationException();

        }
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            case 0:
                this.map.clear();
                return;
            default:
                this.map.clear();
                return;

        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    int index = this.map.findKey(entry.getKey());
                    // An entry matches only when its key is found and the stored value equals its
                    // value. areEqual treats two nulls as equal, so a key mapped to null matches
                    // an entry whose value is null.
                    return index >= 0 && Intrinsics.areEqual(this.map.valuesArray[index], entry.getValue());
                }
                return false;
            default:
                return this.map.containsKey(obj);
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        switch (this.kind) {
            case 0:
                collection.getClass();
                // The entry view checks through the map's containsAllEntries. The key view falls
                // back to the inherited loop that calls contains() for each element.
                return this.map.containsAllEntries(collection);
            default:
                return super.containsAll(collection);
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (this.kind) {
            case 0:
                return this.map.isEmpty();
            default:
                return this.map.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new MapStoreIterator(this.map, 0);
            default:
                return new MapStoreIterator(this.map, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    // checkIsMutable() runs before the lookup, so it applies even when nothing
                    // would be removed.
                    this.map.checkIsMutable();
                    int index = this.map.findKey(entry.getKey());
                    // If the key is present but its stored value differs, the map is left
                    // unchanged and false is returned.
                    if (index < 0 || !Intrinsics.areEqual(this.map.valuesArray[index], entry.getValue())) {
                        return false;
                    }
                    this.map.removeAtIndex(index);
                    return true;
                }
                return false;
            default:
                this.map.checkIsMutable();
                int index2 = this.map.findKey(obj);
                if (index2 < 0) {
                    return false;
                }
                this.map.removeAtIndex(index2);
                return true;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        // A null collection fails here, before the mutability check. The inherited methods then
        // walk this view's iterator and remove each element picked by the argument's contains().
        collection.getClass();
        switch (this.kind) {
            case 0:
                this.map.checkIsMutable();
                return super.removeAll(collection);
            default:
                this.map.checkIsMutable();
                return super.removeAll(collection);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        switch (this.kind) {
            case 0:
                this.map.checkIsMutable();
                return super.retainAll(collection);
            default:
                this.map.checkIsMutable();
                return super.retainAll(collection);
        }
    }
}

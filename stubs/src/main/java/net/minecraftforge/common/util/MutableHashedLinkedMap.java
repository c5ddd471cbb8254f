// Stand-in for Forge's MutableHashedLinkedMap: an ordered map whose entries can be placed before or after another key.
package net.minecraftforge.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

public class MutableHashedLinkedMap<K, V> {
    private final List<Map.Entry<K, V>> entries = new ArrayList<>();
    private final BiPredicate<K, K> sameKey;

    public MutableHashedLinkedMap(BiPredicate<K, K> sameKey) { this.sameKey = sameKey; }

    /**
     * Each lookup scans the whole list with sameKey, so this stub is linear in size, unlike
     * Forge's hash-based map.
     */
    private int indexOf(K key) {
        for (int i = 0; i < entries.size(); i++) if (sameKey.test(entries.get(i).getKey(), key)) return i;
        return -1;
    }

    public void put(K key, V value) { insert(entries.size(), key, value); }

    /** Throws IllegalArgumentException when the anchor is not in the map. */
    public void putAfter(K anchor, K key, V value) { insert(anchorIndex(anchor) + 1, key, value); }

    public void putBefore(K anchor, K key, V value) { insert(anchorIndex(anchor), key, value); }

    private int anchorIndex(K anchor) {
        int i = indexOf(anchor);
        if (i < 0) throw new IllegalArgumentException("Anchor " + anchor + " is not in the map");
        return i;
    }

    private void insert(int at, K key, V value) {
        int old = indexOf(key);
        if (old >= 0) {
            entries.remove(old);
            if (old < at) at--;
        }
        entries.add(at, Map.entry(key, value));
    }

    public boolean contains(K key) { return indexOf(key) >= 0; }

    public List<K> keys() { return entries.stream().map(Map.Entry::getKey).toList(); }
}

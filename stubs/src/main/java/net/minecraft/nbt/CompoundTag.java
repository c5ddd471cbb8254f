// Stand-in for Minecraft's CompoundTag: named NBT values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    /**
     * Ints and doubles are kept as boxed values, not tags, unlike Minecraft's CompoundTag, which
     * keeps one map of tags.
     */
    private final Map<String, Object> numbers = new LinkedHashMap<>();

    public boolean m_128441_(String key) { return tags.containsKey(key) || numbers.containsKey(key); }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type)) return list;
        return new ListTag();
    }

    @Nullable
    public Tag m_128365_(String key, Tag tag) { numbers.remove(key); return tags.put(key, tag); }

    public void putString(String key, String value) { m_128365_(key, StringTag.m_129297_(value)); }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public void putInt(String key, int value) { tags.remove(key); numbers.put(key, value); }
    public int getInt(String key) { return numbers.get(key) instanceof Number n ? n.intValue() : 0; }
    public void putDouble(String key, double value) { tags.remove(key); numbers.put(key, value); }
    public double getDouble(String key) { return numbers.get(key) instanceof Number n ? n.doubleValue() : 0; }

    @Override public byte getId() { return 10; }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        copy.numbers.putAll(numbers);
        return copy;
    }

    /**
     * Entry order matters for equality here, unlike Minecraft's map equality.
     */
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() { return "{" + tags + numbers + "}"; }
}

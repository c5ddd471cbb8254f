// Stand-in for Minecraft's StringTag: an NBT string (type 8).
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag m_129297_(String value) { return new StringTag(value); }

    @Override public byte getId() { return 8; }
    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return value; }
    /**
     * Quotes inside the value are not escaped here, unlike Minecraft's StringTag.
     */
    @Override public String toString() { return '"' + value + '"'; }
}

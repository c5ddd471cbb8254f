// Stand-in for Minecraft's HolderSet: a fixed set of registry holders.
package net.minecraft.core;

import java.util.List;

public interface HolderSet<T> {
    List<Holder<T>> contents();

    default boolean contains(Holder<T> holder) { return contents().contains(holder); }

    @SafeVarargs
    static <T> Direct<T> m_205809_(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {}
}

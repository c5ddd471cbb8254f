// Stand-in for Minecraft's Registry: ids mapped to values, each with its holder.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public Holder.Reference<T> register(ResourceLocation id, T value) {
        ResourceKey<T> k = ResourceKey.m_135785_(key, id);
        Holder.Reference<T> holder = new Holder.Reference<>(k, value);
        // A repeated id silently replaces the earlier holder; the game's registry rejects
        // duplicate keys.
        holders.put(k, holder);
        return holder;
    }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { return Optional.ofNullable(holders.get(k)); }
}

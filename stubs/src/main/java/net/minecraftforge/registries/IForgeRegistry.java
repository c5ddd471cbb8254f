// Stand-in for Forge's IForgeRegistry: ids mapped to objects both ways, with item tags.
package net.minecraftforge.registries;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    void register(ResourceLocation id, V value);

    @Nullable V getValue(ResourceLocation id);

    @Nullable ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> getKeys();

    /** Tags come from data packs in the game; the host and tests bind them here. */
    void addToTag(TagKey<V> tag, V value);

    boolean isInTag(V value, TagKey<V> tag);
}

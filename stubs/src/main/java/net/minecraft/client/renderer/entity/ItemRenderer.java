// Stand-in for Minecraft's ItemRenderer: every item gets a plain model whose sprite covers the whole atlas.
package net.minecraft.client.renderer.entity;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private static final TextureAtlasSprite SPRITE = new TextureAtlasSprite(0F, 1F, 0F, 1F);

    public BakedModel m_174264_(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) { return () -> SPRITE; }
}

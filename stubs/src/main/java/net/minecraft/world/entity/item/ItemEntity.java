// Stand-in for Minecraft's ItemEntity: an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, Entity at, ItemStack stack) {
        super(EntityType.ITEM, level);
        this.stack = stack;
        // Sets no random spin or motion, unlike Minecraft's constructor.
        moveTo(at.m_20185_(), at.m_20186_(), at.m_20189_(), 0, 0);
    }

    public ItemStack m_32055_() { return stack; }
}

// Stand-in for Minecraft's AbstractFurnaceBlockEntity: input, fuel and result slots. It implements FurnaceOwnerAccessor
// because the mod's AbstractFurnaceBlockEntityMixin adds that interface to the real class.
package net.minecraft.world.level.block.entity;

import com.obtelio.phaselock.handler.FurnaceOwnerAccessor;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements Container, FurnaceOwnerAccessor {
    private final SimpleContainer items = new SimpleContainer(3);
    @Nullable private UUID owner;

    @Override public void obtelio$setOwner(UUID ownerUuid) { owner = ownerUuid; }

    @Nullable public UUID owner() { return owner; }

    @Override public int m_6643_() { return 3; }
    @Override public ItemStack m_8020_(int slot) { return items.m_8020_(slot); }
    /**
     * Only stores the stack; vanilla also caps the count and resets cooking when slot 0 changes
     * item.
     */
    @Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }
}

// Stand-in for Minecraft's Slot: one container slot shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int index;

    public Slot(Container container, int index, int x, int y) { this.container = container; this.index = index; }

    public ItemStack m_7993_() { return container.m_8020_(index); }

    /**
     * Does not mark the slot changed afterwards, unlike Minecraft's Slot.set.
     */
    public void set(ItemStack stack) { container.setItem(index, stack); }
}

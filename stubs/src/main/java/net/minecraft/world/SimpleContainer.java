// Stand-in for Minecraft's SimpleContainer: a container backed by a list.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { items = NonNullList.withSize(size, ItemStack.f_41583_); }

    @Override public int m_6643_() { return items.size(); }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    /**
     * Stores the stack exactly as given, unlike Minecraft, which also caps its count to the
     * container's limit and marks the container changed.
     */
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
}

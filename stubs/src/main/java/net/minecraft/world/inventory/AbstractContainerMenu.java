// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open menu and the stack on the cursor.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.create();
    private ItemStack carried = ItemStack.f_41583_;
    /** How often the server re-sent this menu to the client. */
    public int broadcasts;

    public ItemStack m_142621_() { return carried; }

    /**
     * Only counts calls, while Minecraft compares the slots and the carried stack and sends the
     * changes to listeners.
     */
    public void m_38946_() { broadcasts++; }

    protected Slot addSlot(Slot slot) { f_38839_.add(slot); return slot; }

    /** Adds a slot for each of the container's slots; resultIndex (or -1) becomes a ResultSlot. */
    protected Container addContainer(Container container, int resultIndex) {
        for (int i = 0; i < container.m_6643_(); i++) {
            addSlot(i == resultIndex ? new ResultSlot(container, i, 0, 0) : new Slot(container, i, 0, 0));
        }
        return container;
    }

    protected Container addContainer(int size, int resultIndex) { return addContainer(new SimpleContainer(size), resultIndex); }

    /** The 27 main slots, then the hotbar, as vanilla menus lay them out. */
    protected void addPlayerInventory(Inventory inventory) {
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i, 0, 0));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 0, 0));
    }
}

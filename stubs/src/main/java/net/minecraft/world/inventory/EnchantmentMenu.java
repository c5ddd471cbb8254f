// Stand-in for Minecraft's EnchantmentMenu: the item (0) and lapis (1) slots, then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class EnchantmentMenu extends AbstractContainerMenu {
    private final Container f_39449_;

    public EnchantmentMenu(int id, Inventory inventory) {
        f_39449_ = addContainer(2, -1);
        addPlayerInventory(inventory);
    }
}

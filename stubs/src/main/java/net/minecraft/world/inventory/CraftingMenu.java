// Stand-in for Minecraft's CraftingMenu: result (0), 3x3 grid (1-9), then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu(int id, Inventory inventory) {
        addContainer(1, 0);
        addContainer(9, -1);
        addPlayerInventory(inventory);
    }
}

// Stand-in for Minecraft's GrindstoneMenu: two inputs (0-1) and the result (2), then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class GrindstoneMenu extends AbstractContainerMenu {
    public GrindstoneMenu(int id, Inventory inventory) {
        addContainer(3, 2);
        addPlayerInventory(inventory);
    }
}

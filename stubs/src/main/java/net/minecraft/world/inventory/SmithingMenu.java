// Stand-in for Minecraft's SmithingMenu: 3 inputs (0-2) and the result (3), then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class SmithingMenu extends AbstractContainerMenu {
    public SmithingMenu(int id, Inventory inventory) {
        addContainer(4, 3);
        addPlayerInventory(inventory);
    }
}

// Stand-in for Minecraft's StonecutterMenu: the input (0) and the result (1), then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class StonecutterMenu extends AbstractContainerMenu {
    public StonecutterMenu(int id, Inventory inventory) {
        addContainer(2, 1);
        addPlayerInventory(inventory);
    }
}

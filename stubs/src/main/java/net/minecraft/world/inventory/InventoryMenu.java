// Stand-in for Minecraft's InventoryMenu: 2x2 crafting result (0), grid (1-4), armour (5-8), inventory, off-hand (45).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");

    /**
     * Lacks Minecraft's active flag and owner parameters.
     */
    public InventoryMenu(Inventory inventory) {
        addContainer(1, 0);
        addContainer(4, -1);
        for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 36 + 3 - i, 0, 0));
        addPlayerInventory(inventory);
        addSlot(new Slot(inventory, 40, 0, 0));
    }
}

// Stand-in for Minecraft's FurnaceMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/**
 * Takes no ContainerData, unlike Minecraft.
 */
public class FurnaceMenu extends AbstractFurnaceMenu {
    public FurnaceMenu(int id, Inventory inventory, Container container) { super(id, inventory, container); }
}

// Stand-in for Minecraft's AbstractFurnaceMenu: input, fuel and result of a furnace container. It implements the mod's
// AbstractFurnaceMenuAccessor because that mixin accessor is applied to the real class.
package net.minecraft.world.inventory;

import com.obtelio.mixin.AbstractFurnaceMenuAccessor;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractFurnaceMenu extends AbstractContainerMenu implements AbstractFurnaceMenuAccessor {
    private final Container f_38955_;

    protected AbstractFurnaceMenu(int id, Inventory inventory, Container container) {
        this.f_38955_ = addContainer(container, 2);
        addPlayerInventory(inventory);
    }

    @Override public Container obtelio$getContainer() { return f_38955_; }
}

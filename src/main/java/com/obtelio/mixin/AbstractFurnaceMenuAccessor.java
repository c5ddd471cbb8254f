package com.obtelio.mixin;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractFurnaceMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read access to {@code AbstractFurnaceMenu.f_38955_} (container), the backing container
 * of the menu.
 *
 * Covers furnace, blast furnace, and smoker menus (all three extend
 * AbstractFurnaceMenu and reuse the field).
 */
@Mixin(AbstractFurnaceMenu.class)
public interface AbstractFurnaceMenuAccessor {

    /**
     * The name is looked up without remapping, so the target field must keep this exact name.
     */
    @Accessor("f_38955_")
    Container obtelio$getContainer();
}

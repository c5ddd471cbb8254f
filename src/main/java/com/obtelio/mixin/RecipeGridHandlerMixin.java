/*
 * Hooks every return of Create's RecipeGridHandler.tryToApplyRecipe and hands the level, the
 * grouped items and the computed result to CreatePhaseLockCompat, which decides whether the craft
 * is blocked. @Pseudo lets the mixin exist without Create present, and @Coerce takes the grouped
 * items as a plain Object because their type belongs to Create.
 */
package com.obtelio.mixin;

import com.obtelio.phaselock.compat.CreatePhaseLockCompat;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gates Create's Mechanical Crafter: a craft with a Phase-Locked input or output yields nothing, so the crafters keep
 * their items.
 */
@Pseudo
@Mixin(targets = "com.simibubi.create.content.kinetics.crafter.RecipeGridHandler", remap = false)
public abstract class RecipeGridHandlerMixin {

    /**
     * With require = 0, a missing method leaves the crafter ungated instead of failing to load.
     */
    @Inject(
        method = "tryToApplyRecipe(Lnet/minecraft/world/level/Level;Lcom/simibubi/create/content/kinetics/crafter/RecipeGridHandler$GroupedItems;)Lnet/minecraft/world/item/ItemStack;",
        at = @At("RETURN"),
        cancellable = true,
        remap = false,
        require = 0
    )
    private static void obtelio$blockLockedCraft(Level level, @Coerce Object items, CallbackInfoReturnable<ItemStack> cir) {
        // A null result means no recipe applied; the compat then checks the inputs alone.
        if (CreatePhaseLockCompat.shouldBlockMechanicalCraft(level, items, cir.getReturnValue())) {
            // Swapping the result for null gives the crafters the same outcome as a grid that
            // matches no recipe.
            cir.setReturnValue(null);
        }
    }
}

/*
 * Applies the enchanting-table stage gate to the Enchanting Infuser's enchant and repair buttons,
 * with both HEAD injections sharing one guard. The menu class is named only by string, and the
 * stack to check is fetched through reflection.
 */
package com.obtelio.mixin;

import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseItemRule;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.PhaseLockMessages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks the enchant and repair buttons of the Enchanting Infuser when the
 * target item's rule blocks enchanting use and the player lacks its required
 * stage.
 *
 * The enchantable stack is read reflectively via getEnchantableStack(); we
 * hook the two click handlers directly.
 */
@Mixin(targets = "fuzs.enchantinginfuser.world.inventory.InfuserMenu", remap = false)
public abstract class InfuserMenuMixin {

    private ItemStack obtelio$getEnchantableStack() {
        try {
            // getMethod finds only public methods and looks them up on the runtime class. Any
            // failure, whether a missing method or a thrown exception, yields an empty stack,
            // which the guard treats as nothing to check, so the click goes through.
            return (ItemStack) getClass().getMethod("getEnchantableStack").invoke(this);
        } catch (Throwable t) {
            return ItemStack.f_41583_;
        }
    }

    @Inject(method = "clickEnchantButton", at = @At("HEAD"), cancellable = true, remap = false)
    private void obtelio$onEnchant(Player player, CallbackInfoReturnable<Boolean> cir) {
        obtelio$guard(player, cir);
    }

    @Inject(method = "clickRepairButton", at = @At("HEAD"), cancellable = true, remap = false)
    private void obtelio$onRepair(Player player, CallbackInfoReturnable<Boolean> cir) {
        obtelio$guard(player, cir);
    }

    /**
     * Works in the same order as the enchanting-table gate. It skips non-server and bypassed
     * players, and skips when phase-lock data or the stage bridge is unavailable. It blocks only
     * when the rule blocks enchanting and the stage is missing.
     */
    private void obtelio$guard(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (!(player instanceof ServerPlayer sp)) return;
        if (PhaseLockManager.isBypassed(sp)) return;
        if (!PhaseLockManager.isLoaded() || !GameStagesBridge.isAvailable()) return;

        ItemStack stack = obtelio$getEnchantableStack();
        if (stack == null || stack.m_41619_()) return;

        PhaseItemRule rule = PhaseLockManager.getItemRule(stack);
        if (rule == null || !rule.blockEnchantingUse) return;
        if (GameStagesBridge.hasStage(sp, rule.requiredStage)) return;

        PhaseLockMessages.send(sp, PhaseLockMessages.Kind.RECIPE,
                rule.requiredStage, stack.m_41786_().getString(), null);
        cir.setReturnValue(false);
    }
}

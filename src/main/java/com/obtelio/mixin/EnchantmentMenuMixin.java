/*
 * On the server, cancels an enchanting-table button click when the item in the table's first
 * enchant slot has a rule that blocks enchanting and the player lacks that rule's required stage.
 * The checks are ordered so that each early return leaves the click to vanilla.
 */
package com.obtelio.mixin;

import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseItemRule;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.PhaseLockMessages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Binary "has stage" gate for enchanting. If rule.blockEnchantingUse == true
 * and the player lacks rule.requiredStage, the enchant click is cancelled.
 */
@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentMenuMixin {

    @Shadow @Final
    private Container f_39449_; // enchantSlots

    @Inject(
        method = "m_6366_", // clickMenuButton
        at = @At("HEAD"),
        cancellable = true
    )
    private void obtelio$onClickEnchant(Player player, int buttonId, CallbackInfoReturnable<Boolean> cir) {
        if (!(player instanceof ServerPlayer sp)) return;
        if (PhaseLockManager.isBypassed(sp)) return;
        if (!PhaseLockManager.isLoaded() || !GameStagesBridge.isAvailable()) return;

        // Only slot 0, the item being enchanted, is checked. An empty slot leaves the click to
        // vanilla.
        ItemStack toEnchant = f_39449_.m_8020_(0);
        if (toEnchant.m_41619_()) return;

        PhaseItemRule rule = PhaseLockManager.getItemRule(toEnchant);
        if (rule == null || !rule.blockEnchantingUse) return;

        if (GameStagesBridge.hasStage(sp, rule.requiredStage)) return;

        // The player is told the missing stage and the item's display name. setReturnValue(false)
        // then makes clickMenuButton return false without running its body.
        PhaseLockMessages.send(sp, PhaseLockMessages.Kind.RECIPE,
                rule.requiredStage, toEnchant.m_41786_().getString(), null);
        cir.setReturnValue(false);
    }
}

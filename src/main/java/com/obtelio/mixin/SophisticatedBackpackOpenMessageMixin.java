/*
 * Stops Sophisticated Backpacks' open message from opening a backpack that the phase-lock compat
 * says is blocked. This covers both a directly targeted backpack and the scan for the first one to
 * open. Both injections use require = 0, so if a target method is not found at runtime, that check
 * is skipped without error.
 */
package com.obtelio.mixin;

import com.obtelio.phaselock.compat.SophisticatedBackpacksPhaseLockCompat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gates Phase-Locked backpacks from being opened remotely (BackpackOpenMessage).
 */
@Pseudo
@Mixin(targets = "net.p3pp3rf1y.sophisticatedbackpacks.network.BackpackOpenMessage", remap = false)
public abstract class SophisticatedBackpackOpenMessageMixin {

    @Inject(
        method = "openBackpack(Lnet/minecraft/server/level/ServerPlayer;Lnet/p3pp3rf1y/sophisticatedbackpacks/common/gui/BackpackContext;)V",
        at = @At("HEAD"),
        cancellable = true,
        remap = false,
        require = 0
    )
    private static void obtelio$blockLockedBackpackOpen(ServerPlayer player, @Coerce Object context, CallbackInfo ci) {
        ItemStack backpack = obtelio$resolveBackpackStack(player, context);
        if (backpack == null || backpack.m_41619_()) return;
        if (SophisticatedBackpacksPhaseLockCompat.shouldBlockBackpackStack(player, backpack)) {
            ci.cancel();
        }
    }

    /**
     * Targets the lambda inside findAndOpenFirstBackpack by name. For a blocked stack it forces
     * that lambda to return false instead of running its body.
     */
    @Inject(
        method = "lambda$findAndOpenFirstBackpack$3(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/item/ItemStack;Ljava/lang/String;Ljava/lang/String;I)Z",
        at = @At("HEAD"),
        cancellable = true,
        remap = false,
        require = 0
    )
    private static void obtelio$skipLockedWhenScanning(ServerPlayer player, ItemStack backpack, String handlerName, String identifier, int slot, CallbackInfoReturnable<Boolean> cir) {
        if (backpack == null || backpack.m_41619_()) return;
        if (SophisticatedBackpacksPhaseLockCompat.shouldBlockBackpackStack(player, backpack)) {
            cir.setReturnValue(false);
        }
    }

    private static ItemStack obtelio$resolveBackpackStack(ServerPlayer player, Object context) {
        if (context == null) return null;
        try {
            // Calls getBackpackWrapper(Player) on the context and getBackpack() on the result. A
            // null at any step, a result that is not an ItemStack, or any thrown error gives null,
            // and the caller then lets the open proceed.
            Object wrapper = context.getClass().getMethod("getBackpackWrapper", Player.class).invoke(context, player);
            if (wrapper == null) return null;
            Object stack = wrapper.getClass().getMethod("getBackpack").invoke(wrapper);
            return stack instanceof ItemStack itemStack ? itemStack : null;
        } catch (Throwable ignored) {
            return null;
        }
    }
}

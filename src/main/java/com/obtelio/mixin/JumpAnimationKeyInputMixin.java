/*
 * Checks three client fields at the head of Jump Animation's key handler and cancels the handler
 * if any of them is null. As a result, the rest of onKeyInput only runs with all three set.
 */
package com.obtelio.mixin;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.InputEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Guards Jump Animation's client key handler: the handler is skipped while
 * the player, world or gameMode is null.
 */
@Pseudo
@Mixin(targets = "com.saltywater.jumpanimation.JumpAnimationClient", remap = false)
public abstract class JumpAnimationKeyInputMixin {
    @Inject(
        method = "onKeyInput(Lnet/minecraftforge/client/event/InputEvent$Key;)V",
        at = @At("HEAD"),
        cancellable = true,
        remap = false,
        require = 1
    )
    private void obtelio$guardAgainstNullGameMode(InputEvent.Key event, CallbackInfo ci) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null || client.f_91073_ == null || client.f_91072_ == null) {
            ci.cancel();
        }
    }
}

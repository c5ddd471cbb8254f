package com.obtelio.mixin;

import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * StarCatcher's Angler's Hat modifier checks for the "reliquified_artifacts"
 * mod id before adding its fish to the pool. This redirect also accepts the
 * "rarcompat" mod id for that check.
 */
@Mixin(targets = "com.wdiscute.starcatcher.registry.catchmodifiers.AnglersHatModifier", remap = false)
public class AnglersHatModifierMixin {

    @Redirect(
        method = "addToFishedItems",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraftforge/fml/ModList;isLoaded(Ljava/lang/String;)Z"
        ),
        remap = false
    )
    private boolean obtelio$acceptRarCompat(ModList instance, String modid) {
        // Any other mod id, or any id that is already loaded, returns the vanilla answer
        // unchanged.
        boolean original = instance.isLoaded(modid);
        if (!original && "reliquified_artifacts".equals(modid)) {
            // This applies only when reliquified_artifacts is absent. The answer then depends on
            // rarcompat alone.
            return instance.isLoaded("rarcompat");
        }
        return original;
    }
}

/*
 * Stops a server player from entering a dimension that is locked for them, but only while the
 * phase-lock data is loaded and the stages bridge is available, and never for bypassed players.
 * onTravel cancels the travel event before it happens. onChanged catches a change that went
 * through anyway and moves the player back. Both look up the target's stage in the same
 * dimensionStages map and send a DIMENSION message; a missing entry passes a null stage.
 */
package com.obtelio.phaselock.handler;

import com.obtelio.ObteLio;
import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.PhaseLockMessages;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Blocks travel into locked dimensions:
 * - primary hook via {@link EntityTravelToDimensionEvent} (cancellable)
 * - safety net via {@link PlayerEvent.PlayerChangedDimensionEvent} (teleport back)
 */
public final class DimensionLockHandler {

    private DimensionLockHandler() {}

    private static boolean enabled() {
        return PhaseLockManager.isLoaded() && GameStagesBridge.isAvailable();
    }

    private static boolean bypass(Player p) {
        return PhaseLockManager.isBypassed(p);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTravel(EntityTravelToDimensionEvent event) {
        if (!enabled()) return;
        // Non-server players are ignored; the pattern also binds the player used below.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (bypass(player)) return;

        if (!PhaseLockManager.isDimensionLockedForPlayer(player, event.getDimension())) return;

        // Cancelling here stops the travel from starting, so onChanged does not fire for it.
        event.setCanceled(true);
        // The map is keyed by the string form of the key's m_135782_ value, so any entry spelled
        // differently gives null.
        String stage = PhaseLockManager.dimensionStages().get(event.getDimension().m_135782_().toString());
        PhaseLockMessages.send(player, PhaseLockMessages.Kind.DIMENSION, stage, null, event.getDimension().m_135782_().toString());
        if (PhaseLockManager.isDebug()) {
            ObteLio.LOGGER.info("[PhaseLock] Blocked dimension travel to '{}' for {}",
                    event.getDimension().m_135782_(), player.m_36316_().getName());
        }
    }

    /**
     * Safety net: if the dimension change happened anyway (wasn't cancelled),
     * teleport the player back to the dimension they came from.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onChanged(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!enabled()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (bypass(player)) return;

        if (!PhaseLockManager.isDimensionLockedForPlayer(player, event.getTo())) return;

        String stage = PhaseLockManager.dimensionStages().get(event.getTo().m_135782_().toString());
        // The stage is read before the player is moved; the player is moved back before the
        // message is sent.
        returnPlayer(player, event.getFrom());
        PhaseLockMessages.send(player, PhaseLockMessages.Kind.DIMENSION, stage, null, event.getTo().m_135782_().toString());
        if (PhaseLockManager.isDebug()) {
            ObteLio.LOGGER.info("[PhaseLock] Safety-returned {} out of locked dimension '{}'",
                    player.m_36316_().getName(), event.getTo().m_135782_());
        }
    }

    private static void returnPlayer(ServerPlayer player, ResourceKey<Level> from) {
        ServerLevel target = player.f_8924_.m_129880_(from);
        // If the origin level cannot be found, the player goes to the level returned by m_129783_.
        if (target == null) target = player.f_8924_.m_129783_();

        // Use the respawn point only if it lies in the target dimension, otherwise the world spawn.
        BlockPos pos = player.m_8961_();
        if (pos == null || target.m_46472_() != player.m_8963_()) {
            pos = target.m_220360_();
        }

        // Block coordinates are centred, so x 10 becomes 10.5.
        double x = pos.m_123341_() + 0.5;
        // Y is kept at least one above the target's m_141937_ value; for example, with -64 there
        // and a position Y of -70, y becomes -63.
        double y = Math.max(target.m_141937_() + 1, pos.m_123342_());
        double z = pos.m_123343_() + 0.5;

        // The player keeps their own m_146908_ and m_146909_ values through the teleport.
        player.m_8999_(target, x, y, z, player.m_146908_(), player.m_146909_());
    }
}

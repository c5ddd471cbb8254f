package com.obtelio.phaselock.handler;

import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.network.PhaseLockNetwork;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Pushes the set of phase stages each player holds to their client. Sends a
 * snapshot on login, dimension change and respawn, plus a periodic resync
 * every 60 server ticks.
 */
public final class StageSyncHandler {

    /**
     * Holds only static handlers and is never instantiated.
     */
    private StageSyncHandler() {}

    private static boolean enabled() {
        // This is the same gate as the event handlers; no snapshot is sent while it is false.
        return PhaseLockManager.isLoaded() && GameStagesBridge.isAvailable();
    }

    private static Set<String> currentStages(ServerPlayer player) {
        // A fresh set is built on each call. Only stages the manager knows are tested, so other
        // GameStages stages never reach the client.
        Set<String> have = new HashSet<>();
        for (String stage : PhaseLockManager.stages()) {
            if (GameStagesBridge.hasStage(player, stage)) have.add(stage);
        }
        return have;
    }

    private static void push(ServerPlayer player) {
        if (!enabled()) return;
        PhaseLockNetwork.syncTo(player, currentStages(player));
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) push(sp);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) push(sp);
    }

    @SubscribeEvent
    public static void onChangedDim(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) push(sp);
    }

    /** Periodic resync to pick up stage changes between the other events. */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!enabled()) return;
        // The resync runs on ticks 0, 60, 120 and so on, so a stage change shows up on the client
        // within 60 ticks.
        if (e.getServer().m_129921_() % 60 != 0) return; // ~3s
        for (ServerPlayer sp : e.getServer().m_6846_().m_11314_()) {
            // Each player gets the full set of stages they hold, not only what changed.
            push(sp);
        }
    }
}

package com.obtelio.phaselock;

import com.obtelio.ObteLio;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/**
 * Reflection bridge for the GameStages mod.
 *
 * ObteLio compiles without a hard GameStages dependency — if the mod
 * is missing at runtime, init() logs a warning and marks the bridge
 * unavailable. When present, this binds:
 *
 *   - net.darkhax.gamestages.GameStageHelper#hasStage(Player, String)  → required
 *   - net.darkhax.gamestages.GameStageHelper#addStage(ServerPlayer, String...) → optional,
 *     used by the eye milestone unlock path
 */
public final class GameStagesBridge {

    private GameStagesBridge() {}

    /**
     * Written only by init(). Until it runs, hasStage() answers true for every player and
     * grantStage() returns false.
     */
    private static boolean available = false;
    private static Method hasStageMethod = null;
    private static Method addStageMethod = null;

    /** Inspect the runtime classpath and bind the GameStages helper methods. */
    public static void init() {
        // Checked before Class.forName so that a missing mod never reaches reflective class
        // loading.
        if (!ModList.get().isLoaded("gamestages")) {
            ObteLio.LOGGER.warn("[PhaseLock] GameStages is not installed — Phase Locks DISABLED.");
            available = false;
            return;
        }
        try {
            Class<?> helper = Class.forName("net.darkhax.gamestages.GameStageHelper");
            // hasStage is required. If this lookup throws, the outer catch leaves the bridge
            // unavailable even though the mod is loaded.
            hasStageMethod = helper.getMethod("hasStage", Player.class, String.class);
            // addStage is optional; without it stages cannot be granted.
            try {
                // addStage takes String..., which reflection sees as a single String[] parameter.
                addStageMethod = helper.getMethod("addStage", ServerPlayer.class, String[].class);
                ObteLio.LOGGER.info("[PhaseLock] GameStages addStage() bound — eye milestones can grant stages.");
            } catch (Throwable t) {
                addStageMethod = null;
                ObteLio.LOGGER.warn("[PhaseLock] GameStages addStage() NOT found — eye milestones will not auto-grant stages.");
            }
            // Set only after hasStage is bound. A missing addStage still enables locks, just
            // without granting.
            available = true;
            ObteLio.LOGGER.info("[PhaseLock] GameStages detected — Phase Locks ENABLED.");
        } catch (Throwable t) {
            available = false;
            ObteLio.LOGGER.error("[PhaseLock] Failed to bind GameStages API — Phase Locks DISABLED.", t);
        }
    }

    public static boolean isAvailable() { return available; }

    /**
     * @return true if GameStages is unavailable, the arguments are null/empty,
     *         or the player has the stage.
     *
     * Reflection failures log at ERROR level and are treated as "player has".
     */
    public static boolean hasStage(Player player, String stage) {
        if (!available || player == null || stage == null || stage.isEmpty()) return true;
        try {
            // The method is static, so the receiver is null. A null result would fail on unboxing
            // inside the try and so also count as "player has".
            return (Boolean) hasStageMethod.invoke(null, player, stage);
        } catch (Throwable t) {
            ObteLio.LOGGER.error("[PhaseLock] hasStage() reflection call failed for stage '{}'", stage, t);
            // Treat as "player has" so a runtime API change doesn't lock the
            // entire pack down with no recourse.
            return true;
        }
    }

    /**
     * Grant a stage to a player. Returns false if ObteLio can't grant
     * (no addStage method bound, or runtime exception).
     */
    public static boolean grantStage(ServerPlayer player, String stage) {
        if (!available || addStageMethod == null || player == null || stage == null || stage.isEmpty()) {
            return false;
        }
        try {
            // The stage must go in its own String[]. Passing the bare String would not match the
            // String[] parameter, and invoke would throw.
            addStageMethod.invoke(null, player, new String[] { stage });
            // True means the call returned without throwing, not that the player lacked the stage
            // before.
            return true;
        } catch (Throwable t) {
            ObteLio.LOGGER.error("[PhaseLock] grantStage() reflection call failed for stage '{}'", stage, t);
            return false;
        }
    }
}

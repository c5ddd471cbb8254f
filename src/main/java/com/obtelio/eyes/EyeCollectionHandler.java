/*
 * Tracks eye crafting on the server and keeps every client's view of each player's eye count
 * current. A craft goes from onCrafted to collect, which stores the eye in EyeData, messages the
 * crafter, posts to the kill feed, grants reached milestone stages and broadcasts the new count.
 * Login, respawn and a periodic tick resync also push counts through EyeNetwork. All these paths
 * share LAST_SENT, the per-player cache of the last count sent: broadcast uses it to skip repeats,
 * and logout and respawn clear entries from it.
 */
package com.obtelio.eyes;

import com.obtelio.ObteLio;
import com.obtelio.eyes.network.EyeNetwork;
import com.obtelio.killfeed.KillFeedEvents;
import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseLockManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server-side logic: detect eye crafts, persist them, fire milestone stages.
 *
 *  - A newly crafted eye is broadcast to every online player immediately.
 *  - On login, the player receives the whole server's eye counts and everyone
 *    receives the new player's count.
 *  - A periodic full-resync every 200 ticks (10 s) sends every online player's
 *    count to every online player.
 */
public final class EyeCollectionHandler {

    private EyeCollectionHandler() {}

    /**
     * If the config value can't be read yet and throws IllegalStateException, the system acts as
     * enabled instead of failing the event.
     */
    private static boolean enabled() {
        try { return EyeConfig.ENABLED.get(); } catch (IllegalStateException e) { return true; }
    }

    // Cache last-broadcast per player so we don't spam packets if count didn't move.
    private static final Map<UUID, Integer> LAST_SENT = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!enabled()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        String eyeId = EyeRegistry.eyeId(event.getCrafting());
        if (eyeId == null) return;
        collect(player, eyeId);
    }

    /**
     * On login: immediately send the entire server's eye map to this player AND
     * send this player's count to the entire server.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!enabled()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_20194_() == null) return;
        // Stages are re-evaluated on every login, so a player whose stored count already meets a
        // threshold gets any stage they lack, even if they craft nothing this session.
        checkMilestones(player);

        // Send the full server snapshot to THIS player (they don't know anyone else's count).
        List<ServerPlayer> players = player.m_20194_().m_6846_().m_11314_();
        Map<UUID, Integer> snapshot = new HashMap<>();
        for (ServerPlayer p : players) {
            snapshot.put(p.m_20148_(), EyeData.count(p));
        }
        EyeNetwork.sendSnapshotTo(player, snapshot);

        // Also send THIS player's count to EVERYONE (so they see the new arrival).
        int self = EyeData.count(player);
        // Each target gets a one-entry map keyed by the joiner's UUID, so the other clients learn
        // only about the new arrival.
        for (ServerPlayer target : players) {
            EyeNetwork.sendSnapshotTo(target, Map.of(player.m_20148_(), self));
        }
        // Recording the sent count means that a broadcast right after login with the same count is
        // skipped.
        LAST_SENT.put(player.m_20148_(), self);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!enabled()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Force a re-broadcast even if the count is unchanged.
        LAST_SENT.remove(player.m_20148_());
        broadcast(player);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Dropping the entry means a later broadcast for this UUID, after the player rejoins, is
        // never suppressed by a stale count.
        LAST_SENT.remove(player.m_20148_());
    }

    private static void collect(ServerPlayer player, String eyeId) {
        // addEye returns false for an eye already held, so crafting a duplicate produces no
        // message, kill-feed post, stage check or broadcast.
        if (!EyeData.addEye(player, eyeId)) return;

        int count = EyeData.count(player);
        announce(player, eyeId, count);
        KillFeedEvents.postEyeCollected(player, eyeId, count);
        checkMilestones(player);
        broadcast(player);
    }

    private static void announce(ServerPlayer player, String eyeId, int count) {
        // Strips the namespace for display, so "endrem:witch_eye" shows as "witch_eye"; the total
        // is shown against a fixed 16, the size of EyeRegistry.EYE_IDS.
        String pretty = eyeId.replace("endrem:", "");
        player.m_213846_(Component.m_237113_(
                "§6✦ §dEye crafted! §7(" + pretty + ") §7— total: §e" + count + "§7/§e16"
        ));
    }

    /** Re-check milestones (used by /eyes add). */
    public static void recheck(ServerPlayer player) {
        if (player == null) return;
        checkMilestones(player);
    }

    /**
     * Thresholds come from PhaseLockManager.eyeMilestones(), keyed by required count with the
     * stage name as value. Every reached threshold whose stage is missing gets granted, so a count
     * of 7 against thresholds 3, 6 and 9 grants the first two stages if they are absent.
     */
    private static void checkMilestones(ServerPlayer player) {
        boolean grant;
        try { grant = EyeConfig.GRANT_MILESTONE_STAGES.get(); }
        catch (IllegalStateException e) { grant = true; }
        if (!grant || !GameStagesBridge.isAvailable()) return;
        int count = EyeData.count(player);
        for (var milestone : PhaseLockManager.eyeMilestones().entrySet()) {
            if (count >= milestone.getKey() && !GameStagesBridge.hasStage(player, milestone.getValue())) {
                // The chat message is sent only when grantStage reports success; a failed grant
                // stays silent and is tried again on the next check.
                if (GameStagesBridge.grantStage(player, milestone.getValue())) {
                    player.m_213846_(Component.m_237113_(
                            "§6✦ §dEye Power §6✦ §7You reached §e" + milestone.getKey()
                                    + " Eyes §7and unlocked stage §b" + milestone.getValue() + "§7!"
                    ));
                }
            }
        }
    }

    /** Sends the player's new count to every online player. */
    private static void broadcast(ServerPlayer player) {
        if (player.m_20194_() == null) return;
        int count = EyeData.count(player);
        Integer prev = LAST_SENT.get(player.m_20148_());
        // A null prev means no entry, as after logout or respawn, and then the count is always
        // sent.
        if (prev != null && prev == count) return;  // no-op if unchanged
        LAST_SENT.put(player.m_20148_(), count);
        EyeNetwork.broadcast(player.m_20194_(), player.m_20148_(), count);
        if (ObteLio.LOGGER.isDebugEnabled()) {
            ObteLio.LOGGER.debug("[Eyes] Broadcast {} = {} eyes",
                    player.m_36316_().getName(), count);
        }
    }

    // Periodic full-resync — sends every online player's current count to every online
    // player, every 200 ticks (10 s).
    private static int resyncTimer = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!enabled()) return;
        // Because of the pre-increment, ticks 1 to 199 return and the 200th resets the counter and
        // proceeds; while the system is disabled, ticks return before the counter moves.
        if (++resyncTimer < 200) return;
        resyncTimer = 0;

        MinecraftServer server = event.getServer();
        if (server == null) return;
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        Map<UUID, Integer> snapshot = new HashMap<>();
        for (ServerPlayer p : players) {
            snapshot.put(p.m_20148_(), EyeData.count(p));
        }
        for (ServerPlayer target : players) {
            EyeNetwork.sendSnapshotTo(target, snapshot);
        }
        // Storing the full snapshot means later broadcasts for these players are skipped until
        // their counts differ from what was just sent.
        LAST_SENT.putAll(snapshot);  // refresh cache
    }
}

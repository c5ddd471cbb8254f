package com.obtelio.phaselock;

import com.obtelio.phaselock.config.MessagesConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Helpers for sending lock-denied messages to a player with cooldown
 * so we don't spam when a player hammers the same locked slot.
 */
public final class PhaseLockMessages {

    private PhaseLockMessages() {}

    public enum Kind { ITEM, DIMENSION, RECIPE, EQUIPMENT }

    /**
     * One entry per player UUID, shared by all message kinds, so an item denial also silences a
     * dimension denial inside the window. Entries leave only through clearCooldown().
     */
    private static final Map<UUID, Long> lastSent = new HashMap<>();

    /** True if this player's last lock message is still inside the cooldown window. */
    private static boolean onCooldown(ServerPlayer player) {
        MessagesConfig m = PhaseLockManager.messages();
        long now = player.m_9236_().m_46467_();
        Long prev = lastSent.get(player.m_20148_());
        if (prev != null && (now - prev) < m.messageCooldownTicks) {
            return true;
        }
        lastSent.put(player.m_20148_(), now);
        return false;
    }

    /**
     * Send a "this item/dimension/recipe is locked" line to a player.
     *
     * @param stage      the stage id (for substitution)
     * @param itemName   the locked item id (for substitution; may be empty)
     * @param dimName    the locked dimension id (for substitution; may be empty)
     */
    public static void send(ServerPlayer player, Kind kind, String stage, String itemName, String dimName) {
        if (player == null) return;
        // Checked before any line is built, so the prefix, body and stage line are suppressed
        // together.
        if (onCooldown(player)) return;
        MessagesConfig m = PhaseLockManager.messages();
        String body;
        switch (kind) {
            case DIMENSION -> body = m.dimensionLocked;
            case RECIPE    -> body = m.recipeLocked;
            case EQUIPMENT -> body = m.equipmentLocked;
            // ITEM lands here too.
            default        -> body = m.itemLocked;
        }
        if (m.prefix != null && !m.prefix.isEmpty()) {
            player.m_213846_(Component.m_237113_(m.apply(m.prefix, stage, itemName, dimName)));
        }
        player.m_213846_(Component.m_237113_(m.apply(body, stage, itemName, dimName)));
        if (m.stageLine != null && !m.stageLine.isEmpty()) {
            player.m_213846_(Component.m_237113_(m.apply(m.stageLine, stage, itemName, dimName)));
        }
    }

    /**
     * Action-bar variant — sends just the main body line, no prefix,
     * and without the chat cooldown.
     */
    public static void actionBar(ServerPlayer player, Kind kind, String stage, String itemName, String dimName) {
        // Neither reads nor writes lastSent, so action-bar messages never start or extend the chat
        // cooldown.
        if (player == null) return;
        MessagesConfig m = PhaseLockManager.messages();
        String body;
        switch (kind) {
            case DIMENSION -> body = m.dimensionLocked;
            case RECIPE    -> body = m.recipeLocked;
            case EQUIPMENT -> body = m.equipmentLocked;
            default        -> body = m.itemLocked;
        }
        player.m_5661_(Component.m_237113_(m.apply(body, stage, itemName, dimName)), true);
    }

    /** Drop a player's lock-message cooldown. */
    public static void clearCooldown(UUID uuid) {
        lastSent.remove(uuid);
    }
}

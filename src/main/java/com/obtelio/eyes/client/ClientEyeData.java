package com.obtelio.eyes.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client-side mirror of players' eye counts, fed by the EyeCountPacket.
 */
public final class ClientEyeData {

    private ClientEyeData() {}

    /**
     * Concurrent map; entries are written by EyeCountPacket handling and read by the badge
     * renderer.
     */
    private static final Map<UUID, Integer> COUNTS = new ConcurrentHashMap<>();

    public static void set(UUID playerId, int count) {
        // ConcurrentHashMap rejects null keys, so a null id is dropped here instead of throwing.
        if (playerId != null) COUNTS.put(playerId, count);
    }

    /** Count for a player, or -1 if we have no data yet for them. */
    public static int get(UUID playerId) {
        Integer v = COUNTS.get(playerId);
        return v == null ? -1 : v;
    }

    public static void clear() {
        COUNTS.clear();
    }
}

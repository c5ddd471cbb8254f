/*
 * Loads the switches that exempt a player from PhaseLock checks. fromJson starts from the field
 * defaults and overrides only keys present with non-null values, and isBypassed is then asked per
 * player.
 */
package com.obtelio.phaselock.config;

import com.google.gson.JsonObject;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Which players bypass PhaseLock (creative, spectator, operators). */
public final class BypassConfig {
    public boolean creative = false;
    public boolean spectator = true;
    public boolean operators = false;

    public static BypassConfig fromJson(JsonObject o) {
        BypassConfig c = new BypassConfig();
        if (o == null) return c;
        c.creative = bool(o, "creative", c.creative);
        c.spectator = bool(o, "spectator", c.spectator);
        c.operators = bool(o, "operators", c.operators);
        return c;
    }

    /**
     * Any one matching switch is enough. With the defaults, only a player whose m_5833_ is true is
     * bypassed. A null player is never bypassed.
     */
    public boolean isBypassed(Player player) {
        if (player == null) return false;
        if (player.m_5833_() && spectator) return true;
        if (player.m_7500_() && creative) return true;
        if (operators && isOperator(player)) return true;
        return false;
    }

    /**
     * Only a ServerPlayer with a non-null m_20194_ can count as an operator; every other player
     * returns false.
     */
    private static boolean isOperator(Player player) {
        if (player instanceof ServerPlayer sp) {
            if (sp.m_20194_() == null) return false;
            return sp.m_20194_().m_6846_().m_11303_(sp.m_36316_());
        }
        return false;
    }

    /**
     * A missing key or a JSON null keeps the default.
     */
    private static boolean bool(JsonObject o, String k, boolean def) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsBoolean() : def; }
}

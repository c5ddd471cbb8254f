/*
 * Holds the furnace switches, all true by default. fromJson overrides each switch only when its
 * key is present with a non-null value, and a null object yields the defaults unchanged.
 */
package com.obtelio.phaselock.config;

import com.google.gson.JsonObject;

public final class FurnaceConfig {
    public boolean enabled = true;
    public boolean blockIfInputLocked = true;
    public boolean blockIfOutputLocked = true;
    public boolean pauseInsteadOfDeleting = true;
    public boolean neverDeleteFurnaceOutputs = true;
    public boolean blockHopperAutomation = true;

    public static FurnaceConfig fromJson(JsonObject o) {
        FurnaceConfig c = new FurnaceConfig();
        if (o == null) return c;
        c.enabled = bool(o, "enabled", c.enabled);
        c.blockIfInputLocked = bool(o, "blockIfInputLocked", c.blockIfInputLocked);
        c.blockIfOutputLocked = bool(o, "blockIfOutputLocked", c.blockIfOutputLocked);
        c.pauseInsteadOfDeleting = bool(o, "pauseInsteadOfDeleting", c.pauseInsteadOfDeleting);
        c.neverDeleteFurnaceOutputs = bool(o, "neverDeleteFurnaceOutputs", c.neverDeleteFurnaceOutputs);
        c.blockHopperAutomation = bool(o, "blockHopperAutomation", c.blockHopperAutomation);
        return c;
    }

    /**
     * A key present with JSON null keeps the default. For example, "enabled": null leaves the
     * enabled switch on.
     */
    private static boolean bool(JsonObject o, String k, boolean def) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsBoolean() : def; }
}

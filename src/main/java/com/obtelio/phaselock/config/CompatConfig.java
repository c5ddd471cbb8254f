/*
 * Holds the per-mod compatibility switches for Sophisticated Backpacks and Create, all true by
 * default. fromJson builds the defaults first, then reads the sophisticatedBackpacks and create
 * sub-objects if they are present. A missing sub-object or key leaves the matching fields
 * unchanged, so a partial file overrides only what it names.
 */
package com.obtelio.phaselock.config;

import com.google.gson.JsonObject;

public final class CompatConfig {
    /**
     * Final, so each nested object is created once per CompatConfig; fromJson changes their fields
     * rather than replacing them.
     */
    public final SophisticatedBackpacks sophisticatedBackpacks = new SophisticatedBackpacks();
    public final Create create = new Create();

    /**
     * Read by SophisticatedBackpacksPhaseLockCompat. enabled and blockOpenHotkey gate both checks,
     * while blockOpenFromInventory and blockOpenFromCurios only widen the search in
     * findLockedBackpack.
     */
    public static final class SophisticatedBackpacks {
        public boolean enabled = true;
        public boolean blockOpenHotkey = true;
        public boolean blockOpenFromCurios = true;
        public boolean blockOpenFromInventory = true;
    }

    public static final class Create {
        public boolean enabled = true;
        public boolean blockMechanicalCrafter = true;
        public boolean blockIfAnyInputLocked = true;
        public boolean blockIfOutputLocked = true;
        public boolean neverDeleteOutputs = true;
    }

    public static CompatConfig fromJson(JsonObject o) {
        CompatConfig c = new CompatConfig();
        if (o == null) return c;
        JsonObject sb = obj(o, "sophisticatedBackpacks");
        if (sb != null) {
            c.sophisticatedBackpacks.enabled = bool(sb, "enabled", c.sophisticatedBackpacks.enabled);
            c.sophisticatedBackpacks.blockOpenHotkey = bool(sb, "blockOpenHotkey", c.sophisticatedBackpacks.blockOpenHotkey);
            c.sophisticatedBackpacks.blockOpenFromCurios = bool(sb, "blockOpenFromCurios", c.sophisticatedBackpacks.blockOpenFromCurios);
            c.sophisticatedBackpacks.blockOpenFromInventory = bool(sb, "blockOpenFromInventory", c.sophisticatedBackpacks.blockOpenFromInventory);
        }
        JsonObject cr = obj(o, "create");
        if (cr != null) {
            c.create.enabled = bool(cr, "enabled", c.create.enabled);
            c.create.blockMechanicalCrafter = bool(cr, "blockMechanicalCrafter", c.create.blockMechanicalCrafter);
            c.create.blockIfAnyInputLocked = bool(cr, "blockIfAnyInputLocked", c.create.blockIfAnyInputLocked);
            c.create.blockIfOutputLocked = bool(cr, "blockIfOutputLocked", c.create.blockIfOutputLocked);
            c.create.neverDeleteOutputs = bool(cr, "neverDeleteOutputs", c.create.neverDeleteOutputs);
        }
        return c;
    }

    /**
     * Returns null when the key is absent or holds a non-object. For example, "create": true is
     * treated by fromJson as no section at all.
     */
    private static JsonObject obj(JsonObject o, String key) { return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null; }
    /**
     * Unlike the bool helpers in the other config classes, this one accepts a null object and
     * returns the default.
     */
    private static boolean bool(JsonObject o, String key, boolean def) { return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBoolean() : def; }
}

/*
 * Holds the default lock toggles for one phase pack, which PhaseItemRule copies into each item
 * rule through its defaults constructor. fromJson starts from a fresh instance and reads each key
 * with bool(), so a key that is absent or JSON null keeps its field initializer. applyOverrides
 * changes the instance it is called on. Calling it on a copy() therefore changes one item's
 * settings and leaves the pack-level defaults untouched for the items that follow.
 */
package com.obtelio.phaselock;

import com.google.gson.JsonObject;

/**
 * The {@code defaults} block of a phase pack file. Sets the default action
 * toggles applied to every item entry that doesn't override them inline.
 * All toggles default to {@code true}.
 */
public final class PhaseLockDefaults {

    /**
     * These two are phrased as permissions rather than blocks, but like every boolean here they
     * start true, and PhaseItemRule receives them under the same names.
     */
    public boolean              allowInventory             = true;
    public boolean              allowPickup                = true;

    public boolean              blockRightClick            = true;
    public boolean              blockAttack                = true;
    public boolean              blockBlockBreaking         = true;

    public boolean              blockEquipment             = true;
    /**
     * This is the only toggle that is not a boolean. OnBlockedEquip.parse trims its input and
     * ignores case, so a value of " cancel " resolves to CANCEL.
     */
    public PhaseItemRule.OnBlockedEquip onBlockedEquip     = PhaseItemRule.OnBlockedEquip.DROP;
    public boolean              blockOffhand               = true;
    public boolean              blockCurios                = true;

    public boolean              blockCraftingUse           = true;
    public boolean              blockSmithingUse           = true;
    public boolean              blockEnchantingUse         = true;
    public boolean              blockAnvilUse              = true;
    public boolean              blockGrindstoneUse         = true;
    public boolean              blockStonecutterUse        = true;
    public boolean              blockOutputIfResultLocked  = true;
    public boolean              blockOutputIfAnyInputLocked = true;

    public boolean              blockPassiveWhileHeld      = true;
    public boolean              blockPassiveWhileEquipped  = true;

    /**
     * A null object returns every initializer value unchanged. As an example, {"blockAttack":
     * false} yields an instance where only blockAttack is false and onBlockedEquip stays DROP.
     */
    public static PhaseLockDefaults fromJson(JsonObject o) {
        PhaseLockDefaults d = new PhaseLockDefaults();
        if (o == null) return d;
        // Each call passes the field's current value as the fallback, so one key never affects
        // another.
        d.allowInventory             = bool(o, "allowInventory", d.allowInventory);
        d.allowPickup                = bool(o, "allowPickup",    d.allowPickup);
        d.blockRightClick            = bool(o, "blockRightClick",  d.blockRightClick);
        d.blockAttack                = bool(o, "blockAttack",      d.blockAttack);
        d.blockBlockBreaking         = bool(o, "blockBlockBreaking", d.blockBlockBreaking);
        d.blockEquipment             = bool(o, "blockEquipment",   d.blockEquipment);
        // A JSON null is skipped, and parse() falls back to the current value, so an unknown name
        // leaves DROP in place.
        if (o.has("onBlockedEquip") && !o.get("onBlockedEquip").isJsonNull()) d.onBlockedEquip = PhaseItemRule.OnBlockedEquip.parse(o.get("onBlockedEquip").getAsString(), d.onBlockedEquip);
        d.blockOffhand               = bool(o, "blockOffhand",     d.blockOffhand);
        d.blockCurios                = bool(o, "blockCurios",      d.blockCurios);
        d.blockCraftingUse           = bool(o, "blockCraftingUse",   d.blockCraftingUse);
        d.blockSmithingUse           = bool(o, "blockSmithingUse",   d.blockSmithingUse);
        d.blockEnchantingUse         = bool(o, "blockEnchantingUse", d.blockEnchantingUse);
        d.blockAnvilUse              = bool(o, "blockAnvilUse",      d.blockAnvilUse);
        d.blockGrindstoneUse         = bool(o, "blockGrindstoneUse", d.blockGrindstoneUse);
        d.blockStonecutterUse        = bool(o, "blockStonecutterUse", d.blockStonecutterUse);
        d.blockOutputIfResultLocked  = bool(o, "blockOutputIfResultLocked",  d.blockOutputIfResultLocked);
        d.blockOutputIfAnyInputLocked = bool(o, "blockOutputIfAnyInputLocked", d.blockOutputIfAnyInputLocked);
        d.blockPassiveWhileHeld      = bool(o, "blockPassiveWhileHeld",     d.blockPassiveWhileHeld);
        d.blockPassiveWhileEquipped  = bool(o, "blockPassiveWhileEquipped", d.blockPassiveWhileEquipped);
        return d;
    }

    /** Returns a copy so per-item overrides can mutate without changing these defaults. */
    public PhaseLockDefaults copy() {
        // Every field is copied by hand. A new field must be added here, in fromJson, in
        // applyOverrides and in both PhaseItemRule constructors, or copies will quietly carry its
        // initializer instead of the pack value.
        PhaseLockDefaults d = new PhaseLockDefaults();
        d.allowInventory             = allowInventory;
        d.allowPickup                = allowPickup;
        d.blockRightClick            = blockRightClick;
        d.blockAttack                = blockAttack;
        d.blockBlockBreaking         = blockBlockBreaking;
        d.blockEquipment             = blockEquipment;
        d.onBlockedEquip             = onBlockedEquip;
        d.blockOffhand               = blockOffhand;
        d.blockCurios                = blockCurios;
        d.blockCraftingUse           = blockCraftingUse;
        d.blockSmithingUse           = blockSmithingUse;
        d.blockEnchantingUse         = blockEnchantingUse;
        d.blockAnvilUse              = blockAnvilUse;
        d.blockGrindstoneUse         = blockGrindstoneUse;
        d.blockStonecutterUse        = blockStonecutterUse;
        d.blockOutputIfResultLocked  = blockOutputIfResultLocked;
        d.blockOutputIfAnyInputLocked = blockOutputIfAnyInputLocked;
        d.blockPassiveWhileHeld      = blockPassiveWhileHeld;
        d.blockPassiveWhileEquipped  = blockPassiveWhileEquipped;
        return d;
    }

    /** Apply per-item overrides on top of these defaults. */
    public void applyOverrides(JsonObject o) {
        // The object must not be null, because the onBlockedEquip step calls o.has on it directly,
        // without going through bool().
        allowInventory             = bool(o, "allowInventory",  allowInventory);
        allowPickup                = bool(o, "allowPickup",     allowPickup);
        blockRightClick            = bool(o, "blockRightClick", blockRightClick);
        blockAttack                = bool(o, "blockAttack",     blockAttack);
        blockBlockBreaking         = bool(o, "blockBlockBreaking", blockBlockBreaking);
        blockEquipment             = bool(o, "blockEquipment",  blockEquipment);
        // On an unknown name the fallback is this instance's current value, not DROP. Pack
        // defaults of CANCEL combined with an item value of "bogus" therefore leave CANCEL in
        // place.
        if (o.has("onBlockedEquip") && !o.get("onBlockedEquip").isJsonNull()) onBlockedEquip = PhaseItemRule.OnBlockedEquip.parse(o.get("onBlockedEquip").getAsString(), onBlockedEquip);
        blockOffhand               = bool(o, "blockOffhand",    blockOffhand);
        blockCurios                = bool(o, "blockCurios",     blockCurios);
        blockCraftingUse           = bool(o, "blockCraftingUse",   blockCraftingUse);
        blockSmithingUse           = bool(o, "blockSmithingUse",   blockSmithingUse);
        blockEnchantingUse         = bool(o, "blockEnchantingUse", blockEnchantingUse);
        blockAnvilUse              = bool(o, "blockAnvilUse",      blockAnvilUse);
        blockGrindstoneUse         = bool(o, "blockGrindstoneUse", blockGrindstoneUse);
        blockStonecutterUse        = bool(o, "blockStonecutterUse", blockStonecutterUse);
        blockOutputIfResultLocked  = bool(o, "blockOutputIfResultLocked",  blockOutputIfResultLocked);
        blockOutputIfAnyInputLocked = bool(o, "blockOutputIfAnyInputLocked", blockOutputIfAnyInputLocked);
        blockPassiveWhileHeld      = bool(o, "blockPassiveWhileHeld",     blockPassiveWhileHeld);
        blockPassiveWhileEquipped  = bool(o, "blockPassiveWhileEquipped", blockPassiveWhileEquipped);
    }

    /**
     * Falls back to def when the object is null, the key is absent or the value is JSON null. Any
     * other value goes to Gson's getAsBoolean, so an array or object value throws instead of
     * falling back.
     */
    private static boolean bool(JsonObject o, String key, boolean def) {
        // For a JSON string, Gson parses the text with Boolean.parseBoolean. This means "true" in
        // any case gives true, while any other text, such as "yes", gives false.
        return (o != null && o.has(key) && !o.get(key).isJsonNull()) ? o.get(key).getAsBoolean() : def;
    }
}

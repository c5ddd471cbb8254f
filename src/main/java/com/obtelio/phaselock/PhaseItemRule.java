package com.obtelio.phaselock;

/**
 * One entry in a phase pack — locks a single item behind a GameStages stage.
 *
 * Per-axis action toggles are taken from {@link PhaseLockDefaults} (all
 * {@code true}, "block this") unless given explicitly.
 */
public final class PhaseItemRule {

    /**
     * All fields are final, so a rule never changes after construction.
     */
    public final String  requiredStage;
    public final String  message;

    public final boolean allowInventory;
    public final boolean allowPickup;
    public final boolean blockRightClick;
    public final boolean blockAttack;
    public final boolean blockBlockBreaking;

    public final boolean blockEquipment;
    public final OnBlockedEquip onBlockedEquip;
    /** Block locked items in the player's off-hand slot. */
    public final boolean blockOffhand;
    /** Block locked curios while they're slotted. */
    public final boolean blockCurios;

    /** Block placing this item into crafting-table input slots. */
    public final boolean blockCraftingUse;
    /** Block placing this item into smithing-table input slots. */
    public final boolean blockSmithingUse;
    /** Block placing this item into the enchanting-table slots. */
    public final boolean blockEnchantingUse;
    /** Block placing this item into anvil inputs. */
    public final boolean blockAnvilUse;
    /** Block placing this item into grindstone inputs. */
    public final boolean blockGrindstoneUse;
    /** Block placing this item into stonecutter inputs. */
    public final boolean blockStonecutterUse;
    /** Block taking a locked result from the output slot. */
    public final boolean blockOutputIfResultLocked;
    /** Block taking a result when ANY input ingredient is locked. */
    public final boolean blockOutputIfAnyInputLocked;

    /** Block passive effects while the item is held. */
    public final boolean blockPassiveWhileHeld;
    /** Block passive effects while the item is equipped. */
    public final boolean blockPassiveWhileEquipped;

    public enum OnBlockedEquip {
        DROP, MOVE_TO_INVENTORY, CANCEL;
        /**
         * Input is trimmed and upper-cased, so " drop " gives DROP. Null or any other spelling,
         * such as "move-to-inventory", gives the fallback rather than an error.
         */
        public static OnBlockedEquip parse(String raw, OnBlockedEquip fallback) {
            if (raw == null) return fallback;
            switch (raw.trim().toUpperCase()) {
                case "DROP":              return DROP;
                case "MOVE_TO_INVENTORY": return MOVE_TO_INVENTORY;
                case "CANCEL":            return CANCEL;
                default:                  return fallback;
            }
        }
    }

    /**
     * Values are read from d once, here. Changing d afterwards does not affect this rule.
     */
    public PhaseItemRule(String requiredStage, String message, PhaseLockDefaults d) {
        this(requiredStage, message,
                d.allowInventory, d.allowPickup, d.blockRightClick, d.blockAttack, d.blockBlockBreaking,
                d.blockEquipment, d.onBlockedEquip, d.blockOffhand, d.blockCurios,
                d.blockCraftingUse, d.blockSmithingUse, d.blockEnchantingUse,
                d.blockAnvilUse, d.blockGrindstoneUse, d.blockStonecutterUse,
                d.blockOutputIfResultLocked, d.blockOutputIfAnyInputLocked,
                d.blockPassiveWhileHeld, d.blockPassiveWhileEquipped);
    }

    /**
     * Every toggle is a boolean, so swapping two arguments still compiles. Keep call sites in
     * exactly the same order as this parameter list, and keep the list in step with the fields and
     * with PhaseLockDefaults.
     */
    public PhaseItemRule(String requiredStage, String message,
                         boolean allowInventory, boolean allowPickup,
                         boolean blockRightClick, boolean blockAttack, boolean blockBlockBreaking,
                         boolean blockEquipment, OnBlockedEquip onBlockedEquip,
                         boolean blockOffhand, boolean blockCurios,
                         boolean blockCraftingUse, boolean blockSmithingUse, boolean blockEnchantingUse,
                         boolean blockAnvilUse, boolean blockGrindstoneUse, boolean blockStonecutterUse,
                         boolean blockOutputIfResultLocked, boolean blockOutputIfAnyInputLocked,
                         boolean blockPassiveWhileHeld, boolean blockPassiveWhileEquipped) {
        this.requiredStage             = requiredStage;
        this.message                   = message;
        this.allowInventory            = allowInventory;
        this.allowPickup               = allowPickup;
        this.blockRightClick           = blockRightClick;
        this.blockAttack               = blockAttack;
        this.blockBlockBreaking        = blockBlockBreaking;
        this.blockEquipment            = blockEquipment;
        this.onBlockedEquip            = onBlockedEquip;
        this.blockOffhand              = blockOffhand;
        this.blockCurios               = blockCurios;
        this.blockCraftingUse          = blockCraftingUse;
        this.blockSmithingUse          = blockSmithingUse;
        this.blockEnchantingUse        = blockEnchantingUse;
        this.blockAnvilUse             = blockAnvilUse;
        this.blockGrindstoneUse        = blockGrindstoneUse;
        this.blockStonecutterUse       = blockStonecutterUse;
        this.blockOutputIfResultLocked = blockOutputIfResultLocked;
        this.blockOutputIfAnyInputLocked = blockOutputIfAnyInputLocked;
        this.blockPassiveWhileHeld     = blockPassiveWhileHeld;
        this.blockPassiveWhileEquipped = blockPassiveWhileEquipped;
    }
}

/*
 * Declares one copper_gear section of seven boolean keys, all defaulting to true, and builds the
 * spec that ObteLio registers. The static block defines each value on one builder and builds SPEC
 * last. The values throw until a file is loaded; CopperGear falls back to defaults when that
 * happens.
 */
package com.obtelio.copper;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Runtime config for copper gear registration + placement. Edit via
 * {@code config/obtelio-coppergear.toml}.
 */
public final class CopperGearConfig {

    /**
     * Built once in the static block. The defined values become readable once the file is loaded
     * (CopperGear.init loads it for the registration switches).
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Master switch; when false, CopperGear.init returns before any item is registered.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue REGISTER_TOOLS;
    public static final ForgeConfigSpec.BooleanValue REGISTER_ARMOR;
    public static final ForgeConfigSpec.BooleanValue REGISTER_HORSE_ARMOR;
    public static final ForgeConfigSpec.BooleanValue ADD_RECIPES;
    /**
     * Checked on every creative tab build event, so changing it only affects tab contents built
     * afterwards.
     */
    public static final ForgeConfigSpec.BooleanValue ADD_CREATIVE_TAB_PLACEMENT;
    /**
     * Consulted only when ENABLED is true, and it only matters if copperagebackport is loaded.
     */
    public static final ForgeConfigSpec.BooleanValue DISABLE_IF_COPPERAGE_LOADED;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // push opens the copper_gear section, so each key below is stored as copper_gear.<key> in
        // the TOML file.
        b.comment("Sharv Tweaks copper gear — registers copper tools/armor under the minecraft: namespace,",
                "1:1 with Copper Age Backport, so you don't need the external mod.",
                "WARNING: registering items under minecraft: is intentional here per modpack design.")
          .push("copper_gear");

        ENABLED = b
                .comment("Master switch for the whole copper gear module.")
                .define("enabled", true);

        REGISTER_TOOLS = b
                .comment("Register copper sword/pickaxe/axe/shovel/hoe + copper_nugget.")
                .define("registerCopperTools", true);

        REGISTER_ARMOR = b
                .comment("Register copper helmet/chestplate/leggings/boots.")
                .define("registerCopperArmor", true);

        REGISTER_HORSE_ARMOR = b
                .comment("Register copper horse armor.")
                .define("registerCopperHorseArmor", true);

        ADD_RECIPES = b
                .comment("Add crafting recipes for the copper gear.")
                .define("addRecipes", true);

        ADD_CREATIVE_TAB_PLACEMENT = b
                .comment("Place copper items into the vanilla creative tabs (between stone and iron).")
                .define("addCreativeTabPlacement", true);

        DISABLE_IF_COPPERAGE_LOADED = b
                .comment("If true, skip registering when Copper Age Backport is installed,",
                         "to avoid duplicate minecraft: ids.")
                .define("disableIfCopperAgeBackportLoaded", true);

        // pop must close the section before build; otherwise the spec is built while copper_gear
        // is still open.
        b.pop();
        // SPEC is assigned last, after every value is defined. It is what ObteLio registers as
        // obtelio-coppergear.toml.
        SPEC = b.build();
    }

    /**
     * Holds only static config values, so it is never instantiated.
     */
    private CopperGearConfig() {}
}

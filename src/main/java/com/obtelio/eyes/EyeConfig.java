/*
 * Declares the Forge config spec for the eye system: one "eyes" section holding the master switch,
 * nametag badge options, the milestone-stage toggle and a scan interval. The static block defines
 * every value between push and pop and then builds SPEC; the public fields are read at runtime,
 * and reading one before the config is loaded throws IllegalStateException, which
 * EyeCollectionHandler catches.
 */
package com.obtelio.eyes;

import net.minecraftforge.common.ForgeConfigSpec;

public final class EyeConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue SHOW_UNDER_NAME;
    public static final ForgeConfigSpec.ConfigValue<String> ICON_ITEM;
    public static final ForgeConfigSpec.BooleanValue HIDE_WHEN_ZERO;
    public static final ForgeConfigSpec.ConfigValue<String> LABEL;
    public static final ForgeConfigSpec.BooleanValue GRANT_MILESTONE_STAGES;
    public static final ForgeConfigSpec.IntValue SCAN_INTERVAL_TICKS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // push("eyes") nests every key defined after it under an "eyes" section until the matching
        // pop.
        b.comment("Eye-collection system for End Remastered.",
                  "Counts distinct eye types each player has collected (persisted per-player),",
                  "shows an eye icon + count under the player's name (rendered client-side, so",
                  "everyone on the modpack sees it), and grants milestone GameStages.")
         .push("eyes");

        ENABLED = b.comment("Master switch for the eye-collection system.")
                .define("enabled", true);

        SHOW_UNDER_NAME = b.comment("Render an eye icon + count line under each player's nametag.")
                .define("showUnderName", true);

        ICON_ITEM = b.comment("Item whose texture is used as the eye icon in the badge.",
                              "Any item id works; defaults to an End Remastered eye.")
                .define("iconItem", "endrem:witch_eye");

        HIDE_WHEN_ZERO = b.comment("Hide the badge entirely for players with 0 eyes.")
                .define("hideWhenZero", false);

        LABEL = b.comment("Text shown next to the eye icon under the player's name.",
                          "Rendered as \"<label>: <count>\" (e.g. \"Ojos: 5\").")
                .define("label", "Ojos");

        GRANT_MILESTONE_STAGES = b.comment(
                        "Grant GameStages one/two/three/four/five when eye thresholds (3/6/9/12/16)",
                        "are reached, feeding the Phase Locks progression.")
                .define("grantMilestoneStages", true);

        // Accepted range is 5 to 600 ticks, with a default of 40, which is 2 seconds at 20 ticks
        // per second.
        SCAN_INTERVAL_TICKS = b.comment(
                        "How often (ticks) to scan inventories for newly-obtained eyes.",
                        "20 ticks = 1 second. Pickups are detected instantly regardless.")
                .defineInRange("scanIntervalTicks", 40, 5, 600);

        // Closes the section opened by push; build runs only after every define, because each
        // value belongs to the spec it produces.
        b.pop();
        SPEC = b.build();
    }

    private EyeConfig() {}
}

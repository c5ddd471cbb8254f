/*
 * Declares the mod's Forge configuration as one spec built once in a static initializer, keeping a
 * public static handle for each option so other code can read it by field. Every option lives in a
 * "killWidget" section, and the three message templates sit in a nested "messages" subsection. The
 * builder's push and pop calls set that nesting, and the order of the define calls sets the order
 * of keys in the file. SPEC is assigned last, so it covers every option defined above it.
 */
package com.obtelio.killfeed;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public final class KillFeedConfig {
    /**
     * Holds the finished spec. It is assigned only after every define call and both pops in the
     * static block have run.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.ConfigValue<String> ANCHOR;
    public static final ForgeConfigSpec.IntValue X_OFFSET;
    public static final ForgeConfigSpec.IntValue Y_OFFSET;
    public static final ForgeConfigSpec.IntValue WIDTH;
    public static final ForgeConfigSpec.IntValue HEIGHT;
    public static final ForgeConfigSpec.IntValue SPACING;
    public static final ForgeConfigSpec.IntValue DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue SLIDE_TICKS;
    public static final ForgeConfigSpec.IntValue EXIT_SLIDE_TICKS;
    public static final ForgeConfigSpec.IntValue MAX_QUEUE;

    public static final ForgeConfigSpec.BooleanValue SHOW_PLAYER_DEATHS;
    public static final ForgeConfigSpec.BooleanValue SHOW_MOB_DEATHS;
    public static final ForgeConfigSpec.BooleanValue SHOW_ENVIRONMENT_DEATHS;
    public static final ForgeConfigSpec.BooleanValue SHOW_BOSS_DEFEATS;
    public static final ForgeConfigSpec.BooleanValue SHOW_EYE_COLLECTED;
    public static final ForgeConfigSpec.BooleanValue AUTO_DETECT_BOSS_BARS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MANUAL_BOSSES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_BOSSES;

    public static final ForgeConfigSpec.BooleanValue PLAY_SOUND;
    public static final ForgeConfigSpec.ConfigValue<String> SOUND;

    public static final ForgeConfigSpec.ConfigValue<String> BACKGROUND_COLOR;
    public static final ForgeConfigSpec.ConfigValue<String> BORDER_COLOR;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_COLOR;
    public static final ForgeConfigSpec.ConfigValue<String> KILLER_COLOR;
    public static final ForgeConfigSpec.ConfigValue<String> VICTIM_COLOR;
    public static final ForgeConfigSpec.ConfigValue<String> MOB_COLOR;
    public static final ForgeConfigSpec.ConfigValue<String> BOSS_COLOR;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ICONS;

    public static final ForgeConfigSpec.ConfigValue<String> MSG_PLAYER_KILLED_PLAYER;
    public static final ForgeConfigSpec.ConfigValue<String> MSG_MOB_KILLED_PLAYER;
    public static final ForgeConfigSpec.ConfigValue<String> MSG_BOSS_DEFEATED;

    static {
        // One local builder collects every definition. Each define call adds a key under whichever
        // section path is open at that moment.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Opens the outer section. It stays open until the second pop, so every key down to the
        // message templates is stored under "killWidget".
        b.push("killWidget");
        ENABLED = b.define("enabled", true);
        ANCHOR = b.define("anchor", "TOP_RIGHT");
        // The two range arguments after the default bound the accepted value, here 0 to 10000
        // pixels, and Forge checks loaded values against them.
        X_OFFSET = b.defineInRange("xOffset", 8, 0, 10000);
        Y_OFFSET = b.defineInRange("yOffset", 8, 0, 10000);
        WIDTH = b.defineInRange("width", 260, 80, 1000);
        HEIGHT = b.defineInRange("height", 30, 12, 200);
        SPACING = b.defineInRange("spacing", 4, 0, 100);
        // The default of 140 ticks is 7 seconds at Minecraft's standard 20 ticks per second.
        DURATION_TICKS = b.comment("How long the killfeed entry stays fully visible after sliding in.").defineInRange("durationTicks", 140, 10, 2000);
        SLIDE_TICKS = b.comment("Slide-in duration in ticks.").defineInRange("slideTicks", 12, 1, 200);
        EXIT_SLIDE_TICKS = b.comment("Slide-out duration in ticks. Higher values make the exit slower.").defineInRange("exitSlideTicks", 32, 1, 200);
        // The queue size is limited to 1 through 20 entries, with 5 as the default.
        MAX_QUEUE = b.defineInRange("maxQueue", 5, 1, 20);

        SHOW_PLAYER_DEATHS = b.define("showPlayerDeaths", true);
        SHOW_MOB_DEATHS = b.define("showMobDeaths", true);
        SHOW_ENVIRONMENT_DEATHS = b.comment("Show deaths caused by fall damage, lava, drowning, void, etc.").define("showEnvironmentDeaths", true);
        SHOW_BOSS_DEFEATS = b.define("showBossDefeats", true);
        SHOW_EYE_COLLECTED = b.comment("Show a killfeed notice when a player crafts an End Remastered eye.").define("showEyeCollected", true);
        AUTO_DETECT_BOSS_BARS = b.define("autoDetectBossBars", true);
        // The validator only checks that each element is a String. The entries are not checked
        // against any id format, and the default list is empty.
        MANUAL_BOSSES = b.defineList("manualBosses", List.of(), obj -> obj instanceof String);
        // The defaults are two namespaced entity ids.
        EXCLUDED_BOSSES = b.defineList("excludedBosses", List.of("mowziesmobs:naga", "mowziesmobs:foliaath"), obj -> obj instanceof String);

        PLAY_SOUND = b.define("playSound", true);
        SOUND = b.define("sound", "minecraft:ui.toast.in");

        BACKGROUND_COLOR = b.define("backgroundColor", "#AA000000");
        BORDER_COLOR = b.comment("Kept for config compatibility; the current killfeed design does not draw a border.").define("borderColor", "#00000000");
        TEXT_COLOR = b.define("textColor", "#FFFFFFFF");
        KILLER_COLOR = b.define("killerColor", "#55AAFF");
        VICTIM_COLOR = b.define("victimColor", "#FF5555");
        MOB_COLOR = b.define("mobColor", "#FFAA00");
        BOSS_COLOR = b.define("bossColor", "#AA55FF");
        // The validator accepts any String, so an entry without '=' passes the config check here.
        ICONS = b.comment("Manual icon overrides, entries are 'entity_id=item_id'.").defineList("killWidgetIcons", List.of(
                "mowziesmobs:frostmaw=mowziesmobs:ice_crystal",
                "mowziesmobs:ferrous_wroughtnaut=mowziesmobs:wrought_axe",
                "mowziesmobs:umvuthi=mowziesmobs:sol_visage",
                "bosses_of_mass_destruction:void_blossom=bosses_of_mass_destruction:void_thorn"
        ), obj -> obj instanceof String);

        // Opens the nested "messages" section, so these keys end up under killWidget.messages.
        // Each template uses braced placeholders such as {killer} and {victim}.
        b.push("messages");
        MSG_PLAYER_KILLED_PLAYER = b.define("playerKilledPlayer", "{killer} eliminó a {victim}");
        MSG_MOB_KILLED_PLAYER = b.define("mobKilledPlayer", "{victim} fue eliminado por {killer}");
        MSG_BOSS_DEFEATED = b.define("bossDefeated", "{player} derrotó a {boss}");
        // The first pop closes "messages" and the second closes "killWidget". Each pop must match
        // a push so that the builder's path is back at the root before build.
        b.pop();
        b.pop();

        SPEC = b.build();
    }

    /**
     * The private constructor stops the class from being instantiated, so its fields are only
     * reached statically.
     */
    private KillFeedConfig() {
    }
}

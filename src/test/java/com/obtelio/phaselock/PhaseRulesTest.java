/*
 * Writes a phases.json that touches nearly every section. The defaults and one override are built
 * by reflection over PhaseItemRule's boolean fields. Results are read back through
 * PhaseLockManager's static accessors, the /obtelio phases commands, the bypass check and
 * PhaseLockMessages. Tests that rewrite the file restore BASE through reload in finally blocks,
 * because all tests share the loaded rules.
 */
package com.obtelio.phaselock;

import static com.obtelio.phaselock.PhaseLockManager.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 4 and 5: phases.json rules, reload, malformed file, /obtelio phases; rules: defaults/overrides, config sections, lock messages. */
class PhaseRulesTest {
    @TempDir static Path dir;
    static Host host;
    static final Item LOG = new Item(new Item.Properties()), GEM = new Item(new Item.Properties());
    /**
     * Takes every public boolean field by reflection, so any new toggle is set in the JSON and
     * checked in the defaults test without further edits.
     */
    static final List<Field> TOGGLES = Arrays.stream(PhaseItemRule.class.getFields()).filter(f -> f.getType() == boolean.class).toList();
    /**
     * BASE mixes valid and invalid entries. The stageEyes value "x", milestone "abc" and milestone
     * "5" with an empty name are dropped, " 12 " is trimmed to 12, and "Bad Dim", "Bad Id!", {"x":
     * 1} and the non-object stage junk add nothing. The first %s sets every toggle false in
     * defaults, the second every toggle true for iron_ingot.
     */
    static final String BASE = """
            {"bypass": {"creative": true, "spectator": false, "operators": false},
             "messages": {"prefix": "P", "itemLocked": "I {eyes}/{stage}", "dimensionLocked": "D {dimension} {item} {eyes}",
                          "stageLine": "S {stage}", "messageCooldownTicks": 10},
             "stageEyes": {"two": 6, "x": "bad"},
             "eyeMilestones": {"3": "nether", " 12 ": "end", "abc": "bad", "5": ""},
             "furnace": {"enabled": false}, "compat": {"create": {"blockMechanicalCrafter": false}, "sophisticatedBackpacks": true},
             "defaults": {%s, "onBlockedEquip": "cancel"},
             "stages": {
              "two": {"message": "m2", "dimensions": ["minecraft:the_nether", "Bad Dim"], "items": ["minecraft:netherite_ingot", "#minecraft:logs",
                {"item": "minecraft:iron_ingot", "message": "iron!", "onBlockedEquip": " move_to_inventory ", %s}, "minecraft:raw_iron", "Bad Id!", {"x": 1}]},
              "three": {"items": ["examplemod:*"]}, "four": {"items": ["minecraft:oak_log"]}, "junk": 5}}
            """.formatted(flags(false), flags(true));

    static String flags(boolean v) {
        return TOGGLES.stream().map(f -> "\"" + f.getName() + "\": " + v).collect(Collectors.joining(", "));
    }

    @BeforeAll
    static void start() throws Exception {
        ForgeRegistries.ITEMS.register(new ResourceLocation("examplemod", "log"), LOG);
        ForgeRegistries.ITEMS.register(new ResourceLocation("examplemod", "gem"), GEM);
        TagKey<Item> logs = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", "logs"));
        // Tagging both logs as minecraft:logs makes the tag rule compete with the exact and
        // mod-wide rules.
        ForgeRegistries.ITEMS.addToTag(logs, Items.OAK_LOG);
        ForgeRegistries.ITEMS.addToTag(logs, LOG);
        Files.createDirectories(dir.resolve("config/obtelio"));
        Files.writeString(dir.resolve("config/obtelio/phases.json"), BASE);
        host = Host.start(dir, List.of("gamestages"), List.of("Steve", "Alex"));
    }

    static String stage(Item item) { return requiredStageFor(new ItemStack(item)); }

    static void reload(String json) throws Exception {
        Files.writeString(configPath(), json);
        load();
    }

    @Test
    void rulesResolveExactOverTagOverModAndReloadAndMalformedFileLeavesNothing() throws Exception {
        // Oak log is listed exactly under four and also matches #minecraft:logs under two, and the
        // exact entry wins. examplemod:log matches the tag under two and examplemod:* under three,
        // and the tag wins. The gem matches only the mod wildcard.
        assertEquals(List.of("four", "two", "three", "two"), List.of(stage(Items.OAK_LOG), stage(LOG), stage(GEM), stage(Items.NETHERITE_INGOT)));
        assertNull(stage(Items.STICK));
        assertEquals(List.of("two", "three", "four"), stages());
        assertEquals(Map.of("minecraft:the_nether", "two"), dimensionStages());
        try {
            reload(BASE.replace("minecraft:oak_log", "minecraft:stick"));
            assertEquals(List.of("two", "four"), List.of(stage(Items.OAK_LOG), stage(Items.STICK)));
            // A truncated file makes load return false and leaves no rules or dimensions behind,
            // rather than keeping the previous set.
            Files.writeString(configPath(), "{\"stages\": {\"two\": [");
            assertFalse(load());
            assertFalse(isLoaded());
            assertNull(stage(Items.NETHERITE_INGOT));
            assertTrue(dimensionStages().isEmpty());
        } finally {
            reload(BASE);
        }
    }

    @Test
    void phasesCommandsRunForOperatorsOnly() {
        ServerPlayer steve = host.localPlayer(), alex = host.player("Alex");
        List<String> chat = steve.chat();
        assertEquals(1, host.run(steve, "obtelio phases reload"));
        // Three stages, six item rules (four under two, one each under three and four) and one
        // dimension remain once the invalid entries are dropped.
        assertTrue(chat.get(chat.size() - 1).endsWith("3 stages, 6 item rules, 1 dimensions."));
        assertEquals(1, host.run(steve, "obtelio phases list"));
        assertTrue(chat.contains("§etwo§7: §f4 §7item rule(s), §f1 §7dimension(s)"));
        steve.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.NETHERITE_INGOT));
        assertEquals(1, host.run(steve, "obtelio phases check"));
        assertTrue(chat.containsAll(List.of("§7Required stage: §etwo", "§7Currently locked: §cyes")));
        steve.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertEquals(0, host.run(steve, "obtelio phases check"));
        assertTrue(chat.get(chat.size() - 1).endsWith("Hold an item in your main hand."));
        assertEquals(1, host.run(steve, "obtelio phases debug on"));
        assertTrue(isDebug());
        // Alex's commands return 0, so debug stays on until Steve turns it off.
        assertEquals(0, host.run(alex, "obtelio phases debug off"));
        assertEquals(0, host.run(alex, "obtelio phases list"));
        assertTrue(isDebug());
        assertFalse(alex.chat().contains("§6=== Phase Locks ==="));
        assertEquals(1, host.run(steve, "obtelio phases debug off"));
        assertFalse(isDebug());
    }

    @Test
    void defaultsReachEveryEntryAndOverridesOnlyTheirOwn() throws Exception {
        // iron_ingot carries the all-true override and raw_iron inherits only the all-false
        // defaults, so every toggle must differ between them.
        PhaseItemRule iron = getItemRule(new ItemStack(Items.IRON_INGOT)), raw = getItemRule(new ItemStack(Items.RAW_IRON));
        for (Field f : TOGGLES) {
            assertTrue(f.getBoolean(iron), f.getName());
            assertFalse(f.getBoolean(raw), f.getName());
        }
        assertEquals(List.of(PhaseItemRule.OnBlockedEquip.MOVE_TO_INVENTORY, PhaseItemRule.OnBlockedEquip.CANCEL), List.of(iron.onBlockedEquip, raw.onBlockedEquip));
        // Messages fall back from entry to stage to a built-in text. Iron has its own, raw iron
        // takes stage two's m2, and the gem under stage three gets the built-in one.
        assertEquals(List.of("iron!", "m2", "You haven't unlocked this yet."), List.of(iron.message, raw.message, getItemRule(new ItemStack(GEM)).message));
        try {
            // With both onBlockedEquip values null, each rule falls back to DROP.
            reload(BASE.replace("\"cancel\"", "null").replace("\" move_to_inventory \"", "null"));
            assertEquals(List.of(PhaseItemRule.OnBlockedEquip.DROP, PhaseItemRule.OnBlockedEquip.DROP),
                    List.of(getItemRule(new ItemStack(Items.IRON_INGOT)).onBlockedEquip, getItemRule(new ItemStack(Items.RAW_IRON)).onBlockedEquip));
        } finally {
            reload(BASE);
        }
    }

    @Test
    void configSectionsBypassFurnaceCompatAndEyeMilestones() throws Exception {
        ServerPlayer steve = host.localPlayer(), alex = host.player("Alex");
        assertEquals(Map.of(3, "nether", 12, "end"), eyeMilestones());
        // Fields left out of the file keep their defaults, so blockIfInputLocked and
        // create.enabled read true. The bare true given for sophisticatedBackpacks reads as
        // enabled.
        assertFalse(furnace().enabled);
        assertTrue(furnace().blockIfInputLocked);
        assertFalse(compat().create.blockMechanicalCrafter);
        assertTrue(compat().create.enabled && compat().sophisticatedBackpacks.enabled);
        try {
            // BASE bypasses creative players only. Once spectator and operators are switched on,
            // spectator Alex and Steve are both bypassed, while Alex back in survival is not.
            assertFalse(isBypassed(alex) || isBypassed(steve));
            alex.setGameMode(GameType.CREATIVE);
            assertTrue(isBypassed(alex));
            alex.setGameMode(GameType.SPECTATOR);
            assertFalse(isBypassed(alex));
            reload(BASE.replace("\"spectator\": false, \"operators\": false", "\"spectator\": true, \"operators\": true"));
            assertTrue(isBypassed(alex) && isBypassed(steve));
            alex.setGameMode(GameType.SURVIVAL);
            assertFalse(isBypassed(alex));
        } finally {
            alex.setGameMode(GameType.SURVIVAL);
            reload(BASE);
        }
    }

    @Test
    void lockMessagesFillTemplatesAndKeepOneCooldownPerPlayer() {
        ServerPlayer alex = host.player("Alex");
        List<String> chat = alex.chat();
        int n = chat.size();
        // The item send prints the prefix, the item line with stage two's 6 eyes, and the stage
        // line. The dimension send right after it is swallowed by the 10-tick cooldown, which
        // applies per player across kinds.
        PhaseLockMessages.send(alex, PhaseLockMessages.Kind.ITEM, "two", null, null);
        PhaseLockMessages.send(alex, PhaseLockMessages.Kind.DIMENSION, "x", "gem", "minecraft:the_end");
        assertEquals(List.of("P", "I 6/two", "S two"), chat.subList(n, chat.size()));
        host.tick(10);
        PhaseLockMessages.send(alex, PhaseLockMessages.Kind.DIMENSION, "x", "gem", "minecraft:the_end");
        // After 10 ticks the dimension line fills in the dimension and the item, and the eyes show
        // "?" because stage x has no valid eye count.
        assertEquals(List.of("P", "D minecraft:the_end gem ?", "S x"), chat.subList(n + 3, chat.size()));
    }
}

/*
 * Loads the phases.json gating config into static state and answers, at runtime, which stage an
 * item or dimension needs and whether a player has reached it. load() wipes all state, writes the
 * packaged default if the file is absent, then parse() reads each section. Each stage's items list
 * becomes exact-id, tag or mod-wildcard rules, and its dimensions list becomes a
 * dimension-to-stage map. getItemRule resolves an item with precedence exact, then tag, then mod
 * wildcard, and memoizes the result until the next load. Stage checks go to GameStagesBridge and
 * bypass checks to the loaded BypassConfig.
 */
package com.obtelio.phaselock;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtelio.ObteLio;
import com.obtelio.phaselock.config.BypassConfig;
import com.obtelio.phaselock.config.CompatConfig;
import com.obtelio.phaselock.config.FurnaceConfig;
import com.obtelio.phaselock.config.MessagesConfig;
import com.obtelio.phaselock.config.TooltipConfig;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Static-only holder: every lookup reads whatever state the most recent load() left behind, and
 * the accessors hand out the live collections and current config objects.
 */
public final class PhaseLockManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // ---------------- Loaded config state ----------------
    private static PhaseLockDefaults defaults = new PhaseLockDefaults();
    /**
     * Like defaults above, each config object here is replaced rather than mutated by clear() and
     * parse(), so a caller that keeps a reference from an accessor across a reload keeps reading
     * the old settings.
     */
    private static BypassConfig bypass = new BypassConfig();
    private static TooltipConfig tooltip = new TooltipConfig();
    private static MessagesConfig messages = new MessagesConfig();
    private static FurnaceConfig furnace = new FurnaceConfig();
    private static CompatConfig compat = new CompatConfig();
    /**
     * Not reset by clear(): a reload keeps the current value, including one set through setDebug,
     * unless phases.json has a primitive debug entry.
     */
    private static boolean debug = false;
    /**
     * False from the start of every load() until parse() returns normally; after a failed load it
     * stays false while the maps keep whatever parse() added before the error.
     */
    private static boolean loaded = false;

    /** Stage names in the order they appear in the JSON ("one", "two", ...). */
    private static final List<String> stageOrder = new ArrayList<>();
    /** Stage name -> friendly message. */
    private static final Map<String, String> stageMessages = new HashMap<>();

    /** Exact item id ("namespace:path") -> rule. */
    private static final Map<String, PhaseItemRule> exactRules = new HashMap<>();
    /** Item tag id -> rule (in addition order; first match by list order wins). */
    private static final Map<ResourceLocation, PhaseItemRule> tagRules = new LinkedHashMap<>();
    /** Mod id -> rule ("namespace:*"). */
    private static final Map<String, PhaseItemRule> modRules = new HashMap<>();

    /** Dimension id -> stage name. */
    private static final Map<String, String> dimensionStages = new LinkedHashMap<>();

    /** Dynamic eye milestones: crafted-eye count -> stage to grant. */
    private static final TreeMap<Integer, String> eyeMilestones = new TreeMap<>();

    /** Memoizes item -> matched rule (null = no rule). Invalidated on reload. */
    private static final Map<Item, PhaseItemRule> resolveCache = new HashMap<>();

    // ---------------- Accessors ----------------

    private PhaseLockManager() {}

    /**
     * Callers can use this to tell the empty state left by a failed reload apart from a loaded
     * file that simply has no rules.
     */
    public static boolean isLoaded() {
        return loaded;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Live toggle for verbose logging. */
    public static void setDebug(boolean enabled) {
        // Takes effect at once, but the next load() overwrites it whenever phases.json carries a
        // primitive debug value.
        debug = enabled;
    }

    public static List<String> stages() {
        // Returns the live list, which clear() empties in place instead of replacing, so a held
        // reference follows each reload; it holds only stages whose value was a JSON object, in
        // file order.
        return stageOrder;
    }

    public static BypassConfig bypass() {
        return bypass;
    }

    public static TooltipConfig tooltip() {
        return tooltip;
    }

    public static MessagesConfig messages() {
        return messages;
    }

    public static FurnaceConfig furnace() {
        return furnace;
    }

    public static CompatConfig compat() {
        return compat;
    }

    public static TreeMap<Integer, String> eyeMilestones() {
        // Sorted ascending by eye count whatever the file order, so with the default config
        // floorEntry(7) would yield 6 -> netherite and higherKey(12) would yield 13.
        return eyeMilestones;
    }

    /** Friendly message for a stage, or a generic fallback. */
    public static String stageMessage(String stage) {
        // The fallback covers names that are not a stage in the loaded file; a stage whose message
        // is absent or JSON null already stores this same text from parse().
        return stageMessages.getOrDefault(stage, "You haven't unlocked this yet.");
    }

    /** Dimension id -> stage mapping. */
    public static Map<String, String> dimensionStages() {
        // Live, mutable map in file order; a dimension listed under two stages maps only to the
        // later one.
        return dimensionStages;
    }

    /** Total number of item rules (exact + tag + mod) for diagnostics. */
    public static int itemRuleCount() {
        // Counts rule entries, not items: one tag or mod wildcard counts once however many items
        // it covers, and an id repeated across stages counts once because the later put replaced
        // the earlier.
        return exactRules.size() + tagRules.size() + modRules.size();
    }

    /** Count of item rules gated behind a given stage. */
    public static int itemCountForStage(String stage) {
        // Uses the same entry-based counting as itemRuleCount; stage names are compared
        // case-sensitively.
        int n = 0;
        for (PhaseItemRule r : exactRules.values()) if (r.requiredStage.equals(stage)) n++;
        for (PhaseItemRule r : tagRules.values()) if (r.requiredStage.equals(stage)) n++;
        for (PhaseItemRule r : modRules.values()) if (r.requiredStage.equals(stage)) n++;
        return n;
    }

    /** Count of dimensions gated behind a given stage. */
    public static int dimCountForStage(String stage) {
        int n = 0;
        for (String s : dimensionStages.values()) if (s.equals(stage)) n++;
        return n;
    }

    // ---------------- Load / reload ----------------

    /** Absolute path of the phases config file. */
    public static Path configPath() {
        // Only builds the path; load() is what creates the folder and file.
        return FMLPaths.CONFIGDIR.get().resolve("obtelio").resolve("phases.json");
    }

    /** Packaged fallback config, copied to {@link #configPath()} on first run if missing. */
    private static final String DEFAULT_CONFIG = "{\n" +
"  \"debug\": false,\n" +
"\n" +
"  \"bypass\": {\n" +
"    \"creative\": false,\n" +
"    \"spectator\": true,\n" +
"    \"operators\": false\n" +
"  },\n" +
"\n" +
"  \"tooltip\": {\n" +
"    \"enabled\": true,\n" +
"    \"lockedNameColor\": \"red\",\n" +
"    \"lockedNameMode\": \"KEEP_ITEM_NAME\",\n" +
"    \"hideAttributes\": true,\n" +
"    \"hideEnchantments\": true,\n" +
"    \"hideModifiers\": true,\n" +
"    \"hideAdvancedTooltipInfo\": false,\n" +
"    \"strictHideAll\": false,\n" +
"    \"showRequiredStage\": true,\n" +
"    \"showDecoratedMessage\": true\n" +
"  },\n" +
"\n" +
"  \"messages\": {\n" +
"    \"prefix\": \"§6✦ §dEye Power §6✦\",\n" +
"    \"itemLocked\": \"§cThis item is sealed. §7You need §e{eyes} Eyes §7to use it.\",\n" +
"    \"dimensionLocked\": \"§cThis dimension is sealed. §7You need §e{eyes} Eyes §7to enter.\",\n" +
"    \"recipeLocked\": \"§cThis craft is sealed. §7You need §e{eyes} Eyes §7to complete it.\",\n" +
"    \"equipmentLocked\": \"§cYou are not strong enough to equip this yet. §7Required: §e{eyes} Eyes§7.\",\n" +
"    \"stageLine\": \"§8Required stage: §b{stage}\",\n" +
"    \"missingStageLine\": \"§8Complete more quests to unlock this power.\",\n" +
"    \"messageCooldownTicks\": 40\n" +
"  },\n" +
"\n" +
"  \"stageEyes\": {\n" +
"    \"one\": 3,\n" +
"    \"two\": 6,\n" +
"    \"three\": 9,\n" +
"    \"four\": 12,\n" +
"    \"five\": 16\n" +
"  },\n" +
"\n" +
"  \"_comment_eyeMilestones\": \"Dynamic eye milestones: '<eyeCount>': '<stageName>'. When a player CRAFTS enough eyes to reach a count, the mapped stage is granted (feeds GameStages + these unlocks). Edit freely and run '/obtelio phases reload'. Example progression below — change stage names to match your own GameStages.\",\n" +
"  \"eyeMilestones\": {\n" +
"    \"3\": \"nether\",\n" +
"    \"6\": \"netherite\",\n" +
"    \"12\": \"end\",\n" +
"    \"13\": \"celestisynth\",\n" +
"    \"14\": \"voidscape\",\n" +
"    \"15\": \"eeeab\",\n" +
"    \"16\": \"wither_storm\"\n" +
"  },\n" +
"\n" +
"  \"furnace\": {\n" +
"    \"enabled\": true,\n" +
"    \"blockIfInputLocked\": true,\n" +
"    \"blockIfOutputLocked\": true,\n" +
"    \"pauseInsteadOfDeleting\": true,\n" +
"    \"neverDeleteFurnaceOutputs\": true,\n" +
"    \"blockHopperAutomation\": true\n" +
"  },\n" +
"\n" +
"  \"compat\": {\n" +
"    \"sophisticatedBackpacks\": {\n" +
"      \"enabled\": true,\n" +
"      \"blockOpenHotkey\": true,\n" +
"      \"blockOpenFromCurios\": true,\n" +
"      \"blockOpenFromInventory\": true\n" +
"    },\n" +
"    \"create\": {\n" +
"      \"enabled\": true,\n" +
"      \"blockMechanicalCrafter\": true,\n" +
"      \"blockIfAnyInputLocked\": true,\n" +
"      \"blockIfOutputLocked\": true,\n" +
"      \"neverDeleteOutputs\": true\n" +
"    }\n" +
"  },\n" +
"\n" +
"  \"defaults\": {\n" +
"    \"allowInventory\": true,\n" +
"    \"allowPickup\": true,\n" +
"\n" +
"    \"blockRightClick\": true,\n" +
"    \"blockAttack\": true,\n" +
"    \"blockBlockBreaking\": true,\n" +
"\n" +
"    \"blockEquipment\": true,\n" +
"    \"onBlockedEquip\": \"DROP\",\n" +
"\n" +
"    \"blockOffhand\": true,\n" +
"    \"blockCurios\": true,\n" +
"\n" +
"    \"blockCraftingUse\": true,\n" +
"    \"blockSmithingUse\": true,\n" +
"    \"blockEnchantingUse\": true,\n" +
"    \"blockAnvilUse\": true,\n" +
"    \"blockGrindstoneUse\": true,\n" +
"    \"blockStonecutterUse\": true,\n" +
"\n" +
"    \"blockOutputIfResultLocked\": true,\n" +
"    \"blockOutputIfAnyInputLocked\": true,\n" +
"\n" +
"    \"blockPassiveWhileHeld\": true,\n" +
"    \"blockPassiveWhileEquipped\": true\n" +
"  },\n" +
"\n" +
"  \"stages\": {\n" +
"    \"one\": {\n" +
"      \"message\": \"You need at least 3 eyes to use this.\",\n" +
"      \"items\": [],\n" +
"      \"dimensions\": [\n" +
"        \"minecraft:the_nether\",\n" +
"        \"undergarden:undergarden\"\n" +
"      ]\n" +
"    },\n" +
"\n" +
"    \"two\": {\n" +
"      \"message\": \"You need at least 6 eyes to use this.\",\n" +
"      \"items\": [\n" +
"        \"minecraft:netherite_ingot\",\n" +
"        \"minecraft:netherite_scrap\",\n" +
"        \"minecraft:ancient_debris\",\n" +
"        \"minecraft:netherite_helmet\",\n" +
"        \"minecraft:netherite_chestplate\",\n" +
"        \"minecraft:netherite_leggings\",\n" +
"        \"minecraft:netherite_boots\",\n" +
"        \"minecraft:netherite_sword\",\n" +
"        \"minecraft:netherite_pickaxe\",\n" +
"        \"minecraft:netherite_axe\",\n" +
"        \"minecraft:netherite_shovel\",\n" +
"        \"minecraft:netherite_hoe\"\n" +
"      ],\n" +
"      \"dimensions\": []\n" +
"    },\n" +
"\n" +
"    \"three\": {\n" +
"      \"message\": \"You need at least 9 eyes to use this.\",\n" +
"      \"items\": [],\n" +
"      \"dimensions\": []\n" +
"    },\n" +
"\n" +
"    \"four\": {\n" +
"      \"message\": \"You need at least 12 eyes to use this.\",\n" +
"      \"items\": [\n" +
"        \"minecraft:elytra\"\n" +
"      ],\n" +
"      \"dimensions\": [\n" +
"        \"minecraft:the_end\"\n" +
"      ]\n" +
"    },\n" +
"\n" +
"    \"five\": {\n" +
"      \"message\": \"You need all 16 eyes to use this.\",\n" +
"      \"items\": [],\n" +
"      \"dimensions\": []\n" +
"    }\n" +
"  }\n" +
"}\n";

    /**
     * (Re)loads phases.json from the config dir, replacing all state. Returns true on success.
     * A missing file is created from the default; a malformed file leaves loaded=false.
     */
    public static boolean load() {
        // Clearing first means a read or parse failure below leaves no rules from the previous
        // load active.
        clear();
        Path path = configPath();
        try {
            // Only an absent file triggers the write; an empty or broken file is read as-is and
            // fails in parse.
            if (!Files.exists(path)) {
                // Creates the obtelio subfolder. An existing file is never overwritten.
                Files.createDirectories(path.getParent());
                // Written verbatim; keys such as _comment_eyeMilestones do no harm because parse()
                // reads only the keys it names.
                Files.writeString(path, DEFAULT_CONFIG, StandardCharsets.UTF_8);
                ObteLio.LOGGER.info("[PhaseLock] Wrote default config: {}", path);
            }

            try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, which parse() turns into an
                // IllegalStateException; malformed JSON throws a Gson runtime exception, so both
                // end in the second catch below.
                JsonObject root = GSON.fromJson(r, JsonObject.class);
                parse(root);
            }
            // Reached whenever parse() returns normally, including a file with no stages section.
            loaded = true;
            ObteLio.LOGGER.info("[PhaseLock] Config loaded: {} stage(s), {} item rule(s), {} dimension(s).",
                    stageOrder.size(), itemRuleCount(), dimensionStages.size());
            return true;
        } catch (IOException e) {
            ObteLio.LOGGER.error("[PhaseLock] Failed to read config: {}", path, e);
            return false;
        } catch (Exception e) {
            ObteLio.LOGGER.error("[PhaseLock] Failed to parse config (check JSON syntax): {}", path, e);
            return false;
        }
    }

    /**
     * Resets every map and config object except debug; resolveCache must be emptied too, or it
     * would keep returning rules from the previous file.
     */
    private static void clear() {
        stageOrder.clear();
        stageMessages.clear();
        exactRules.clear();
        tagRules.clear();
        modRules.clear();
        dimensionStages.clear();
        eyeMilestones.clear();
        resolveCache.clear();
        defaults = new PhaseLockDefaults();
        bypass = new BypassConfig();
        tooltip = new TooltipConfig();
        messages = new MessagesConfig();
        furnace = new FurnaceConfig();
        compat = new CompatConfig();
        loaded = false;
    }

    private static void parse(JsonObject root) {
        if (root == null) throw new IllegalStateException("phases.json is empty/invalid");

        // Read first so the debug logging in the stage loop below already follows the new file.
        if (root.has("debug") && root.get("debug").isJsonPrimitive()) {
            debug = root.get("debug").getAsBoolean();
        }

        // Must run before the stages loop, because addItemEntry copies these defaults for every
        // item rule. Only defaults gets an empty object when its section is absent; the other
        // sections receive null. A section that is present but not an object makes getAsJsonObject
        // throw and fails the whole load.
        defaults = PhaseLockDefaults.fromJson(root.has("defaults") ? root.getAsJsonObject("defaults") : new JsonObject());
        bypass = BypassConfig.fromJson(root.has("bypass") ? root.getAsJsonObject("bypass") : null);
        tooltip = TooltipConfig.fromJson(root.has("tooltip") ? root.getAsJsonObject("tooltip") : null);
        // stageEyes has no holder of its own; it is passed to MessagesConfig together with the
        // messages section.
        messages = MessagesConfig.fromJson(root.has("messages") ? root.getAsJsonObject("messages") : null,
                root.has("stageEyes") ? root.getAsJsonObject("stageEyes") : null);
        furnace = FurnaceConfig.fromJson(root.has("furnace") ? root.getAsJsonObject("furnace") : null);
        compat = CompatConfig.fromJson(root.has("compat") ? root.getAsJsonObject("compat") : null);

        if (root.has("eyeMilestones") && root.get("eyeMilestones").isJsonObject()) {
            JsonObject milestones = root.getAsJsonObject("eyeMilestones");
            for (Map.Entry<String, JsonElement> e : milestones.entrySet()) {
                try {
                    // Keys are trimmed before parsing, so " 6" and "6" both become 6 and the later
                    // one wins; a non-integer key or a value getAsString cannot read lands in the
                    // catch, and only that entry is dropped.
                    int count = Integer.parseInt(e.getKey().trim());
                    String stage = e.getValue().getAsString();
                    // A blank stage name is skipped without a warning.
                    if (stage != null && !stage.isBlank()) eyeMilestones.put(count, stage.trim());
                } catch (Exception ex) {
                    ObteLio.LOGGER.warn("[PhaseLock] Skipping invalid eyeMilestones entry '{}': {}", e.getKey(), ex.getMessage());
                }
            }
            ObteLio.LOGGER.info("[PhaseLock] Loaded {} eye milestones.", eyeMilestones.size());
        }

        // Returning here still lets load() report success with zero stages, items and dimensions;
        // eye milestones read above are kept.
        if (!root.has("stages")) {
            ObteLio.LOGGER.warn("[PhaseLock] No 'stages' object found in config.");
            return;
        }
        // Gson keeps members in file order, which fixes stageOrder and makes the later stage win
        // when an item id, tag, mod or dimension is listed twice.
        JsonObject stages = root.getAsJsonObject("stages");
        for (Map.Entry<String, JsonElement> e : stages.entrySet()) {
            String stage = e.getKey();
            // A skipped stage gets no entry in stageOrder or stageMessages.
            if (!e.getValue().isJsonObject()) {
                ObteLio.LOGGER.warn("[PhaseLock] Stage '{}' is not an object — skipped.", stage);
                continue;
            }
            JsonObject stageObj = e.getValue().getAsJsonObject();
            stageOrder.add(stage);

            String msg = stageObj.has("message") && !stageObj.get("message").isJsonNull()
                    ? stageObj.get("message").getAsString() : "You haven't unlocked this yet.";
            // Stored before items and dimensions are read, so every stage that dimensionStages
            // points to has an entry here.
            stageMessages.put(stage, msg);
            if (debug) ObteLio.LOGGER.info("[PhaseLock] Loading stage '{}'", stage);

            // ---- Items ----
            if (stageObj.has("items") && stageObj.get("items").isJsonArray()) {
                for (JsonElement itemEl : stageObj.getAsJsonArray("items")) {
                    // Each entry is isolated: a bad entry is logged and skipped while the rest of
                    // the stage still loads.
                    try {
                        addItemEntry(stage, msg, itemEl);
                    } catch (Exception ex) {
                        ObteLio.LOGGER.warn("[PhaseLock] Invalid item entry in stage '{}': {} ({})", stage, itemEl, ex.getMessage());
                    }
                }
            }

            // ---- Dimensions ----
            if (stageObj.has("dimensions") && stageObj.get("dimensions").isJsonArray()) {
                for (JsonElement dimEl : stageObj.getAsJsonArray("dimensions")) {
                    // Unlike item entries there is no per-element catch, so an element getAsString
                    // cannot read aborts parse() and the whole load fails.
                    String dim = dimEl.getAsString();
                    // A null result marks the id as unusable, and only that entry is skipped.
                    if (ResourceLocation.m_135820_(dim) == null) {
                        ObteLio.LOGGER.warn("[PhaseLock] Invalid dimension id '{}' in stage '{}'", dim, stage);
                        continue;
                    }
                    // Keyed by the string as written, which isDimensionLockedForPlayer compares
                    // against the string form of the dimension key.
                    dimensionStages.put(dim, stage);
                    if (debug) ObteLio.LOGGER.info("[PhaseLock]   dimension '{}' -> stage '{}'", dim, stage);
                }
            }
        }
    }

    /** Adds one entry of a stage's items list (string or override object). */
    private static void addItemEntry(String stage, String stageMsg, JsonElement el) {
        // Copied so per-entry overrides change only this rule and never the shared defaults that
        // later entries start from.
        PhaseLockDefaults flags = defaults.copy();
        String message = stageMsg;
        String matcher;

        if (el.isJsonPrimitive()) {
            matcher = el.getAsString();
        } else if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            // Thrown errors here are caught by parse(), which logs and skips just this entry.
            if (!obj.has("item")) throw new IllegalArgumentException("override object missing 'item'");
            matcher = obj.get("item").getAsString();
            // A JSON null message keeps the stage message.
            if (obj.has("message") && !obj.get("message").isJsonNull()) {
                message = obj.get("message").getAsString();
            }
            flags.applyOverrides(obj);
        } else {
            throw new IllegalArgumentException("entry must be a string or object");
        }

        PhaseItemRule rule = new PhaseItemRule(stage, message, flags);
        // The prefix is tested first, so "#minecraft:logs" becomes tag minecraft:logs, and even
        // "#foo:*" is read as a tag. "create:*" becomes mod rule create, and anything else is an
        // exact id.
        if (matcher.startsWith("#")) {
            ResourceLocation tagId = ResourceLocation.m_135820_(matcher.substring(1));
            if (tagId == null) throw new IllegalArgumentException("bad tag id: " + matcher);
            tagRules.put(tagId, rule);
            if (debug) ObteLio.LOGGER.info("[PhaseLock]   tag '{}' -> stage '{}'", matcher, stage);
        } else if (matcher.endsWith(":*")) {
            // Strips the two-character ":*" suffix; the mod id is not validated, so it matches
            // nothing unless some registered item carries that namespace.
            String modid = matcher.substring(0, matcher.length() - 2);
            modRules.put(modid, rule);
            if (debug) ObteLio.LOGGER.info("[PhaseLock]   mod '{}:*' -> stage '{}'", modid, stage);
        } else {
            if (ResourceLocation.m_135820_(matcher) == null) throw new IllegalArgumentException("bad item id: " + matcher);
            // Keyed by the raw string while computeRule looks up id.toString(), so an exact rule
            // matches only when written as the full "namespace:path".
            exactRules.put(matcher, rule);
            if (debug) ObteLio.LOGGER.info("[PhaseLock]   item '{}' -> stage '{}'", matcher, stage);
        }
    }

    // ---------------- Runtime resolution ----------------

    /**
     * Resolves the gating rule for a stack, or null if no rule matches.
     * Precedence: exact item -> item tag (in config order) -> mod wildcard. Cached per item.
     */
    public static PhaseItemRule getItemRule(ItemStack stack) {
        // Null stacks and stacks for which m_41619_ returns true never have a rule and are not
        // cached.
        if (stack == null || stack.m_41619_()) return null;
        Item item = stack.m_41720_();
        // containsKey rather than a null check, because a null result is cached too; items with no
        // rule are resolved only once per load.
        if (resolveCache.containsKey(item)) return resolveCache.get(item);

        PhaseItemRule rule = computeRule(stack, item);
        // Keyed by Item even though tag matching reads the stack, so the first result is reused
        // for every stack of that item until clear().
        resolveCache.put(item, rule);
        return rule;
    }

    private static PhaseItemRule computeRule(ItemStack stack, Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        // An item with no key in the Forge item registry gets no rule, and that null is cached.
        if (id == null) return null;

        // Exact ids win first: with the default config plus a "minecraft:*" entry in stage one,
        // minecraft:netherite_sword still resolves to stage two.
        PhaseItemRule exact = exactRules.get(id.toString());
        if (exact != null) return exact;

        if (!tagRules.isEmpty()) {
            // Tags are tested in insertion order, and the first match wins; a tag listed again in
            // a later stage replaces the rule but keeps its original position in the
            // LinkedHashMap.
            for (Map.Entry<ResourceLocation, PhaseItemRule> e : tagRules.entrySet()) {
                TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, e.getKey()); // Registries.ITEM
                if (stack.m_204117_(tag)) return e.getValue();
            }
        }

        // Mod wildcards are consulted last, only when no exact id or tag matched.
        PhaseItemRule mod = modRules.get(id.m_135827_());
        if (mod != null) return mod;

        return null;
    }

    /** True if this item is currently locked for the player (rule exists and stage not achieved). */
    public static boolean isItemLockedForPlayer(Player player, ItemStack stack) {
        // No bypass check here; callers that honour bypass must also call isBypassed.
        PhaseItemRule rule = getItemRule(stack);
        if (rule == null) return false;
        // The stage check is not cached, so gaining or losing a stage takes effect on the next
        // call even though the rule lookup is memoized.
        return !GameStagesBridge.hasStage(player, rule.requiredStage);
    }

    /** True if this dimension is currently locked for the player. */
    public static boolean isDimensionLockedForPlayer(Player player, ResourceKey<Level> dimension) {
        if (dimension == null) return false;
        // Compared with the config strings, so this string form must equal the id exactly as
        // written in phases.json.
        String dimId = dimension.m_135782_().toString();
        String stage = dimensionStages.get(dimId);
        if (stage == null) return false;
        return !GameStagesBridge.hasStage(player, stage);
    }

    /** Friendly message for entering a locked dimension. */
    public static String dimensionMessage(ResourceKey<Level> dimension) {
        // A null dimension and an ungated dimension both get the short "Locked." text.
        if (dimension == null) return "Locked.";
        String stage = dimensionStages.get(dimension.m_135782_().toString());
        if (stage == null) return "Locked.";
        // This fallback text differs from the one in stageMessage.
        return stageMessages.getOrDefault(stage, "You haven't unlocked this dimension yet.");
    }

    /** True if the player has the required stage (routes through GameStagesBridge). */
    public static boolean hasRequiredStage(Player player, String stage) {
        // A plain pass-through with no bypass check.
        return GameStagesBridge.hasStage(player, stage);
    }

    /** True if the player bypasses all phase restrictions. */
    public static boolean isBypassed(Player player) {
        // Delegates to whichever BypassConfig the last load installed, or the fresh default one
        // left by clear().
        return bypass.isBypassed(player);
    }

    /** The stage name an item requires. Null when not gated. */
    public static String requiredStageFor(ItemStack stack) {
        // Null both for ungated items and for stacks getItemRule rejects.
        PhaseItemRule rule = getItemRule(stack);
        return rule == null ? null : rule.requiredStage;
    }

    // ---------------- Messages ----------------

    /** Sends a lock message to the player's action bar. */
    public static void sendLockMessage(ServerPlayer player, String message) {
        // A null player or empty message makes this a no-op; the text is sent unchanged, so
        // placeholders such as {eyes} must already be filled in by the caller.
        if (player == null || message == null || message.isEmpty()) return;
        player.m_5661_(Component.m_237113_(message), true);
    }
}

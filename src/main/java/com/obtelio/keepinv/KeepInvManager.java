/*
 * Holds the per-world keep-inventory settings in static state, a lower-cased entry set plus three
 * flags, and mirrors them to a JSON file located through the bound server. bindAndLoad must run
 * first: until a server is stored, configPath is null, load only warns, and save does nothing. add
 * and remove rewrite the whole file only when the set actually changed. save also refuses to write
 * until a load has succeeded, so a file that failed to parse is not overwritten. isWhitelisted
 * answers from the set alone, matching name or UUID.
 */
package com.obtelio.keepinv;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtelio.ObteLio;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Per-world config {@code <world>/serverconfig/obtelio_keepinventory.json}
 * (the in-game command saves it). Schema:
 * <pre>
 * {
 *   "keepXp": false,
 *   "keepCurios": true,
 *   "preventCorpse": false,
 *   "players": [ "name_or_uuid", ... ]
 * }
 * </pre>
 *
 * <p>Players are matched by username or UUID string (case-insensitive).
 */
public final class KeepInvManager {
    private KeepInvManager() {}

    /**
     * Pretty printing keeps the saved file readable for hand edits followed by a reload.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // entries (name or uuid), lower-cased for matching
    private static final Set<String> ENTRIES = new LinkedHashSet<>();
    /**
     * These defaults hold only before the first load; load sets each flag from the file and falls
     * back to these same values for missing keys.
     */
    private static boolean keepXp = false;
    private static boolean keepCurios = true;
    private static boolean preventCorpse = false;
    /**
     * Set true only by a load that read and parsed the file; save checks it.
     */
    private static boolean loaded = false;
    private static MinecraftServer server = null;

    // ── public knobs ──────────────────────────────────────────────────────────

    public static boolean keepXp() { return keepXp; }
    public static boolean keepCurios() { return keepCurios; }
    public static boolean preventCorpse() { return preventCorpse; }
    public static boolean isLoaded() { return loaded; }
    /** Entry list as stored (lower-cased). */
    public static Set<String> entries() { return ENTRIES; }

    /**
     * The server must be stored before loading, because configPath derives the file location from
     * it.
     */
    public static void bindAndLoad(MinecraftServer srv) {
        server = srv;
        load();
    }

    /**
     * Clears the set and marks the state unloaded, so saves stop until the next bindAndLoad.
     */
    public static void unbind() {
        // release the server reference + in-memory state so another world doesn't see this keep-list
        server = null;
        loaded = false;
        ENTRIES.clear();
    }

    // ── whitelist ─────────────────────────────────────────────────────────────

    private static Path configPath() {
        // Null means no server is bound; load and save both treat that as nothing to read or
        // write.
        if (server == null) return null;
        return server.m_129843_(LevelResource.f_78182_).resolve("serverconfig")
            .resolve("obtelio_keepinventory.json");
    }

    /**
     * Both sides are lower-cased with Locale.ROOT, so the stored alex matches a player named ALEX
     * whatever the default locale is. A UUID entry matches the hyphenated toString form.
     */
    public static boolean isWhitelisted(ServerPlayer player) {
        if (player == null) return false;
        String name = player.m_36316_().getName().toLowerCase(Locale.ROOT);
        String uuid = player.m_20148_().toString().toLowerCase(Locale.ROOT);
        return ENTRIES.contains(name) || ENTRIES.contains(uuid);
    }

    /**
     * Saves only when the set changed, so adding Alex when alex is present returns false and
     * leaves the file untouched.
     */
    public static boolean add(String entry) {
        boolean changed = ENTRIES.add(entry.toLowerCase(Locale.ROOT));
        if (changed) save();
        return changed;
    }

    /**
     * Removes only the exact lower-cased string, so removing a name leaves a UUID entry for the
     * same player.
     */
    public static boolean remove(String entry) {
        boolean changed = ENTRIES.remove(entry.toLowerCase(Locale.ROOT));
        if (changed) save();
        return changed;
    }

    // ── config IO ─────────────────────────────────────────────────────────────

    private static final String DEFAULT_CONFIG = """
        {
          "_comment": "Per-world keep-inventory. Players here keep their full inventory + curios on death in every dimension, and (optionally) keep XP. List by name or UUID. Edit and run '/obtelio keepinv reload', or use '/obtelio keepinv add|remove <player>'.",
          "keepXp": false,
          "keepCurios": true,
          "preventCorpse": false,
          "players": [
          ]
        }
        """;

    /**
     * Clearing first makes a reload replace the list rather than merge into it. A missing file is
     * created from DEFAULT_CONFIG and read back like any other, giving an empty list with default
     * flags.
     */
    public static void load() {
        ENTRIES.clear();
        Path path = configPath();
        if (path == null) {
            // No server bound yet: nothing to read, leave the config unloaded.
            ObteLio.LOGGER.warn("[KeepInv] No server bound yet \u2014 config not loaded.");
            return;
        }
        try {
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, DEFAULT_CONFIG, StandardCharsets.UTF_8);
                ObteLio.LOGGER.info("[KeepInv] Created per-world keep_inventory config at {}", path);
            }
            String content = Files.readString(path, StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(content).getAsJsonObject();
            // Missing keys fall back to keepXp false, keepCurios true and preventCorpse false, so
            // {"keepCurios": false} yields all three false. A value getAsBoolean rejects throws
            // into the outer catch.
            keepXp = root.has("keepXp") && root.get("keepXp").getAsBoolean();
            keepCurios = !root.has("keepCurios") || root.get("keepCurios").getAsBoolean();
            preventCorpse = root.has("preventCorpse") && root.get("preventCorpse").getAsBoolean();
            // A players key that is absent or not an array leaves the set empty without failing
            // the load.
            if (root.has("players") && root.get("players").isJsonArray()) {
                root.getAsJsonArray("players").forEach(el -> {
                    // An element getAsString rejects, such as a nested object, is skipped alone.
                    // Entries differing only in case collapse into one.
                    try {
                        ENTRIES.add(el.getAsString().toLowerCase(Locale.ROOT));
                    } catch (Exception ignored) {}
                });
            }
            loaded = true;
            ObteLio.LOGGER.info("[KeepInv] Loaded {} player(s) for this world. keepXp={}, keepCurios={}",
                ENTRIES.size(), keepXp, keepCurios);
        } catch (Exception e) {
            // The set was already cleared above, so a failed reload leaves no entries in memory
            // until the file is fixed and reloaded.
            ObteLio.LOGGER.error("[KeepInv] Failed to load per-world keep_inventory config", e);
            loaded = false;  // not loaded, so save() leaves the file as it is
        }
    }

    /**
     * Writes the full state as a fresh object, so any keys besides the comment and these four are
     * dropped. Players are written in insertion order.
     */
    public static void save() {
        Path path = configPath();
        // With no server bound, or a file that failed to load, changes stay in memory only.
        if (path == null || !loaded) return;
        try {
            Files.createDirectories(path.getParent());
            JsonObject root = new JsonObject();
            root.addProperty("_comment", "Per-world keep-inventory. Players here keep their full inventory + curios on death in every dimension, and (optionally) keep XP. List by name or UUID. Edit and run '/obtelio keepinv reload', or use '/obtelio keepinv add|remove'.");
            root.addProperty("keepXp", keepXp);
            root.addProperty("keepCurios", keepCurios);
            root.addProperty("preventCorpse", preventCorpse);
            JsonArray arr = new JsonArray();
            for (String e : ENTRIES) arr.add(e);
            root.add("players", arr);
            Files.writeString(path, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ObteLio.LOGGER.error("[KeepInv] Failed to save per-world keep_inventory config", e);
        }
    }
}

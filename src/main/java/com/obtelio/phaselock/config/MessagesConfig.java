/*
 * Builds the chat message templates and the stage-to-eye-count table from two separate JSON
 * objects, then renders templates for sending. fromJson fills the defaults and overrides each
 * template key present with a non-null value. It also clamps messageCooldownTicks to zero or more.
 * apply resolves {eyes} through eyesFor, so the stage table must be loaded for eye counts to
 * appear.
 */
package com.obtelio.phaselock.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Message templates. Placeholders are replaced at send time:
 * {stage} stage id, {eyes} eye count, {item} locked item name,
 * {dimension} dimension display name.
 */
public final class MessagesConfig {
    public String prefix = "§6✦ §dEye Power §6✦";
    public String itemLocked = "§cThis item is sealed. §7You need §e{eyes} Eyes §7to use it.";
    public String dimensionLocked = "§cThis dimension is sealed. §7You need §e{eyes} Eyes §7to enter.";
    public String recipeLocked = "§cThis craft is sealed. §7You need §e{eyes} Eyes §7to complete it.";
    public String equipmentLocked = "§cYou are not strong enough to equip this yet. §7Required: §e{eyes} Eyes§7.";
    public String stageLine = "§8Required stage: §b{stage}";
    public String missingStageLine = "§8Complete more quests to unlock this power.";
    /**
     * Clamped to at least 0 by fromJson, so a value of -5 in the file becomes 0.
     */
    public int messageCooldownTicks = 40;
    /**
     * Keeps the order in which entries appear in the JSON object.
     */
    public final Map<String, Integer> stageEyes = new LinkedHashMap<>();

    public static MessagesConfig fromJson(JsonObject msgObj, JsonObject stageEyesObj) {
        MessagesConfig c = new MessagesConfig();
        if (msgObj != null) {
            c.prefix = str(msgObj, "prefix", c.prefix);
            c.itemLocked = str(msgObj, "itemLocked", c.itemLocked);
            c.dimensionLocked = str(msgObj, "dimensionLocked", c.dimensionLocked);
            c.recipeLocked = str(msgObj, "recipeLocked", c.recipeLocked);
            c.equipmentLocked = str(msgObj, "equipmentLocked", c.equipmentLocked);
            c.stageLine = str(msgObj, "stageLine", c.stageLine);
            c.missingStageLine = str(msgObj, "missingStageLine", c.missingStageLine);
            if (msgObj.has("messageCooldownTicks") && msgObj.get("messageCooldownTicks").isJsonPrimitive())
                c.messageCooldownTicks = Math.max(0, msgObj.get("messageCooldownTicks").getAsInt());
        }
        if (stageEyesObj != null) {
            // An entry whose value cannot be read as an int is dropped without notice. For
            // example, {"a": 3, "b": "x"} keeps only a=3.
            for (Map.Entry<String, JsonElement> e : stageEyesObj.entrySet()) {
                try { c.stageEyes.put(e.getKey(), e.getValue().getAsInt()); } catch (Exception ignored) {}
            }
        }
        return c;
    }

    /**
     * Returns -1 for an unknown or null stage, which apply renders as "?".
     */
    public int eyesFor(String stage) {
        Integer n = stageEyes.get(stage);
        return n == null ? -1 : n.intValue();
    }

    /** Fills every placeholder. Unknown stages render eyes as "?". */
    public String apply(String template, String stage, String item, String dimension) {
        // A null template renders as empty text, and a null stage, item or dimension becomes an
        // empty string. For example, the template "Need {eyes} for {stage}" with stage "s" mapped
        // to 3 gives "Need 3 for s".
        if (template == null) return "";
        int eyes = eyesFor(stage);
        String eyesStr = eyes >= 0 ? Integer.toString(eyes) : "?";
        return template
                .replace("{stage}", stage == null ? "" : stage)
                .replace("{eyes}", eyesStr)
                .replace("{item}", item == null ? "" : item)
                .replace("{dimension}", dimension == null ? "" : dimension);
    }

    private static String str(JsonObject o, String k, String def) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def; }
}

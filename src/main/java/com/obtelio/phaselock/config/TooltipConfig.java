/*
 * Controls how locked items appear in tooltips, with the defaults set on the fields. fromJson
 * starts from those defaults, and each boolean is overridden only when its key is present and
 * non-null. lockedNameColor and lockedNameMode are read as strings, trimmed and upper-cased, and
 * fall back when the text does not name a valid value.
 */
package com.obtelio.phaselock.config;

import com.google.gson.JsonObject;

import net.minecraft.ChatFormatting;

public final class TooltipConfig {
    public boolean enabled = true;
    public ChatFormatting lockedNameColor = ChatFormatting.RED;
    public LockedNameMode lockedNameMode = LockedNameMode.KEEP_ITEM_NAME;
    public boolean hideAttributes = true;
    public boolean hideEnchantments = true;
    public boolean hideModifiers = true;
    public boolean hideAdvancedTooltipInfo = false;
    public boolean strictHideAll = false;
    public boolean showRequiredStage = true;
    public boolean showDecoratedMessage = true;

    public enum LockedNameMode {
        KEEP_ITEM_NAME, REPLACE_WITH_MESSAGE;
        /**
         * Trims and upper-cases the text before valueOf, so " replace_with_message " parses to
         * REPLACE_WITH_MESSAGE. A name that matches no constant returns def.
         */
        static LockedNameMode parse(String raw, LockedNameMode def) {
            if (raw == null) return def;
            try { return LockedNameMode.valueOf(raw.trim().toUpperCase()); } catch (IllegalArgumentException e) { return def; }
        }
    }

    public static TooltipConfig fromJson(JsonObject o) {
        TooltipConfig c = new TooltipConfig();
        if (o == null) return c;
        c.enabled = bool(o, "enabled", c.enabled);
        // An invalid color falls back to RED, not to the current value, whereas lockedNameMode
        // falls back to its current value.
        if (o.has("lockedNameColor")) c.lockedNameColor = parseColor(o.get("lockedNameColor").getAsString(), ChatFormatting.RED);
        if (o.has("lockedNameMode")) c.lockedNameMode = LockedNameMode.parse(o.get("lockedNameMode").getAsString(), c.lockedNameMode);
        c.hideAttributes = bool(o, "hideAttributes", c.hideAttributes);
        c.hideEnchantments = bool(o, "hideEnchantments", c.hideEnchantments);
        c.hideModifiers = bool(o, "hideModifiers", c.hideModifiers);
        c.hideAdvancedTooltipInfo = bool(o, "hideAdvancedTooltipInfo", c.hideAdvancedTooltipInfo);
        c.strictHideAll = bool(o, "strictHideAll", c.strictHideAll);
        c.showRequiredStage = bool(o, "showRequiredStage", c.showRequiredStage);
        c.showDecoratedMessage = bool(o, "showDecoratedMessage", c.showDecoratedMessage);
        return c;
    }

    /**
     * The trimmed, upper-cased text goes to m_126657_. The result is kept only if it is non-null
     * and m_126664_ is true; otherwise def is returned.
     */
    private static ChatFormatting parseColor(String raw, ChatFormatting def) {
        if (raw == null) return def;
        ChatFormatting cf = ChatFormatting.m_126657_(raw.trim().toUpperCase());
        return cf != null && cf.m_126664_() ? cf : def;
    }

    private static boolean bool(JsonObject o, String k, boolean def) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsBoolean() : def; }
}

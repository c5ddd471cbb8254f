package com.obtelio.phaselock.client;

import com.mojang.datafixers.util.Either;
import com.obtelio.phaselock.PhaseItemRule;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.config.MessagesConfig;
import com.obtelio.phaselock.config.TooltipConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client-side tooltip filtering for stage-locked items. Gated on
 * {@link PhaseLockManager#tooltip()} config flags so opt-in behaviour stays opt-in.
 */
@Mod.EventBusSubscriber(modid = "obtelio", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PhaseLockTooltipHandler {
    private PhaseLockTooltipHandler() {}

    /**
     * Keywords matched (lowercased contains) against attribute/modifier lines, in English and Spanish.
     */
    private static final String[] ATTR_KEYS = {
            "attack damage", "attack speed", "attack range", "armor", "armor toughness",
            "knockback resistance", "reach", "entity reach", "block reach", "attack reach",
            "range", "movement speed", "luck", "max health", "swim speed", "step height",
            "daño de ataque", "velocidad de ataque", "armadura", "alcance de ataque",
            "resistencia", "alcance", "dureza", "vida máxima", "velocidad de movimiento",
            "suerte", "rango",
    };

    /** Returns true if this stack should be treated as stage-locked for the local player. */
    private static boolean lockedForClient(ItemStack stack) {
        // Locked only when tooltips are enabled, the stack needs a stage, and the client does not
        // hold that stage.
        TooltipConfig t = PhaseLockManager.tooltip();
        if (!t.enabled) return false;
        String stage = PhaseLockManager.requiredStageFor(stack);
        if (stage == null) return false;
        return !ClientStageData.hasStage(stage);
    }

    /**
     * Rewrites the item tooltip of a locked stack at the lowest priority, so it sees the lines
     * added by other listeners: recolors or replaces the name, hides attribute / enchantment
     * lines and appends the lock messages.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;
        if (!PhaseLockManager.isLoaded()) return;
        if (!lockedForClient(stack)) return;
        TooltipConfig t = PhaseLockManager.tooltip();
        MessagesConfig m = PhaseLockManager.messages();
        PhaseItemRule rule = PhaseLockManager.getItemRule(stack);
        // Without a rule there is no stage to put in the messages, so the tooltip stays unchanged.
        if (rule == null) return;
        String stage = rule.requiredStage;
        List<Component> lines = event.getToolTip();
        if (lines.isEmpty()) return;

        // 1) Replace line 0 (item name) based on config mode.
        if (t.lockedNameMode == TooltipConfig.LockedNameMode.REPLACE_WITH_MESSAGE) {
            // Color codes are stripped from the configured text so only lockedNameColor styles the
            // name.
            String text = m.apply(m.itemLocked, stage, stack.m_41786_().getString(), null);
            lines.set(0, Component.m_237113_(stripCodes(text))
                    .m_130940_(t.lockedNameColor));
        } else {
            Component original = lines.get(0);
            lines.set(0, original.m_6881_().m_130940_(t.lockedNameColor));
        }

        // 2) Hide attributes / enchants.
        if (t.hideAttributes || t.hideEnchantments || t.hideModifiers) {
            if (t.strictHideAll) {
                // Strict mode: drop everything after the first line except the mod name line
                // (italic) if hideAdvancedTooltipInfo is off.
                for (int i = lines.size() - 1; i >= 1; i--) {
                    if (!t.hideAdvancedTooltipInfo && isModNameLine(lines.get(i))) continue;
                    lines.remove(i);
                }
            } else {
                for (int i = lines.size() - 1; i >= 1; i--) {
                    String raw = lines.get(i).getString().toLowerCase(Locale.ROOT).trim();
                    // Blank lines are dropped whenever any hide flag is set, even if no other
                    // check would match.
                    if (raw.isEmpty()) { lines.remove(i); continue; }
                    if (t.hideAttributes && matchesAttribute(raw)) { lines.remove(i); continue; }
                    // The hand headers go with the attribute lines they introduce.
                    if (t.hideAttributes && (raw.startsWith("when in main hand")
                            || raw.startsWith("when in off hand") || raw.startsWith("cuando está en la mano"))) {
                        lines.remove(i);
                        continue;
                    }
                    // When the stack has enchantments, this removes nearly every non-italic line
                    // the earlier checks did not catch.
                    if (t.hideEnchantments && isLikelyEnchantLine(stack, lines.get(i))) { lines.remove(i); continue; }
                    // Hide "Chance to Inflict <Effect>" and similar effect lines.
                    if (t.hideEnchantments && isHiddenEffectLine(lines.get(i))) { lines.remove(i); continue; }
                }
            }
        }

        // 3) Decorated lock message + required stage, appended at the tail.
        if (t.showDecoratedMessage) {
            // Appended after filtering, so step 2 never removes the lock messages.
            lines.add(Component.m_237113_(nullToEmpty(m.prefix)));
            lines.add(Component.m_237113_(m.apply(m.itemLocked, stage, stack.m_41786_().getString(), null)));
        }
        if (t.showRequiredStage) {
            lines.add(Component.m_237113_(m.apply(m.stageLine, stage, null, null)));
            lines.add(Component.m_237113_(m.apply(m.missingStageLine, stage, null, null)));
        }
    }

    /**
     * Catches effect lines that don't follow the generic attribute pattern, e.g.
     * "On Hit Chance to Inflict Fire Effect", by translation key or by text.
     */
    private static boolean isHiddenEffectLine(Component line) {
        if (line == null) return false;
        if (hasEffectTranslationKey(line)) return true;
        String s = line.getString().toLowerCase(Locale.ROOT);
        return s.contains("chance to inflict") || s.contains("probabilidad de infligir");
    }

    /**
     * Looks at this component's key and then, recursively, at its siblings. The key must start
     * with "effect." or "item." and end with ".effect" or ".item_tooltip". Any exception counts as
     * no match.
     */
    private static boolean hasEffectTranslationKey(Component component) {
        try {
            if (component.m_214077_() instanceof TranslatableContents tc) {
                String key = tc.m_237508_();
                if (key != null && (key.endsWith(".item_tooltip") || key.endsWith(".effect"))
                        && (key.startsWith("effect.") || key.startsWith("item."))) {
                    return true;
                }
            }
            for (Component sibling : component.m_7360_()) {
                if (hasEffectTranslationKey(sibling)) return true;
            }
        } catch (Throwable ignored) { }
        return false;
    }

    private static boolean isModNameLine(Component line) {
        // Mod name lines are detected by their italic style.
        try {
            // Any italic line counts, including italic lore lines, not only the mod name.
            return line.m_7383_() != null && line.m_7383_().m_131161_();
        } catch (Throwable t) { return false; }
    }

    /**
     * Expects lowercased input. The second check needs a leading '+', '-' or digit: "-0.2 speed"
     * matches, but "speed boost" does not.
     */
    private static boolean matchesAttribute(String lower) {
        for (String k : ATTR_KEYS) {
            if (lower.contains(k)) return true;
        }
        // Bare modifier lines like:
        //   "0.83 Range", "3 Mining Speed Range", "2 Block Range"
        //   "+1.5 Reach", "-0.2 Speed", "+4 Armor"
        String s = lower.trim();
        if (!s.isEmpty()) {
            char c0 = s.charAt(0);
            boolean startsWithModifier = c0 == '+' || c0 == '-' || Character.isDigit(c0);
            if (startsWithModifier && (
                    s.contains("range") || s.contains("reach") || s.contains("alcance")
                            || s.contains("rango") || s.contains("damage") || s.contains("daño")
                            || s.contains("speed") || s.contains("velocidad") || s.contains("armor")
                            || s.contains("armadura") || s.contains("health") || s.contains("vida")
                            || s.contains("luck") || s.contains("suerte"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any non-blank, non-italic line, except a single token containing ':' such
     * as "minecraft:stone".
     */
    private static boolean isLikelyEnchantLine(ItemStack stack, Component line) {
        // Only filter enchants if the stack actually has some; otherwise allow the line.
        if (!stack.m_41793_()) return false;
        // Enchant lines are non-italic text, not a bare "namespace:id" token.
        String s = line.getString();
        if (s.isBlank()) return false;
        if (line.m_7383_() != null && line.m_7383_().m_131161_()) return false;
        if (s.contains(":") && !s.contains(" ")) return false;
        return true;
    }

    private static String stripCodes(String s) {
        // Removes '§' together with the character after it, e.g. "§cLocked" becomes "Locked".
        return s == null ? "" : s.replaceAll("§.", "");
    }

    private static String nullToEmpty(String s) {
        // Only maps null to ""; other text is returned unchanged.
        return s == null ? "" : s;
    }

    /**
     * Filters the gathered tooltip elements of a locked stack at the lowest priority, after
     * other listeners have added theirs.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onGatherComponents(RenderTooltipEvent.GatherComponents event) {
        ItemStack stack = event.getItemStack();
        if (stack == null || stack.m_41619_()) return;
        if (!lockedForClient(stack)) return;
        TooltipConfig t = PhaseLockManager.tooltip();
        if (!t.enabled) return;
        PhaseItemRule rule = PhaseLockManager.getItemRule(stack);
        if (rule == null) return;

        List<Either<FormattedText, TooltipComponent>> elements = event.getTooltipElements();
        // Element 0 is the name, so one element or fewer leaves nothing to filter.
        if (elements.size() <= 1) return; // no lines to strip

        // Normal mode: only remove "chance to inflict" effect lines; keep everything else intact.
        if (!t.strictHideAll) {
            // Normal mode acts only when hideEnchantments is set. Elements that are not text are
            // always kept.
            if (!t.hideEnchantments) return;
            for (int i = elements.size() - 1; i >= 1; i--) {
                Optional<FormattedText> text = elements.get(i).left();
                if (text.isEmpty()) continue;
                String s = text.get().getString().toLowerCase(Locale.ROOT);
                if (s.contains("chance to inflict") || s.contains("probabilidad de infligir")) {
                    elements.remove(i);
                }
            }
            return;
        }

        // Strict mode: drop everything except the name (line 0), our lock lines, and the
        // mod name line if hideAdvancedTooltipInfo is off.
        if (!t.hideAttributes && !t.hideEnchantments && !t.hideModifiers) return;
        // Strings are compared after trimming. Raw and code-stripped forms are both in the set, so
        // a lock line matches whether or not its § codes are still present.
        Set<String> keep = ourLockLines(stack, rule.requiredStage);
        for (int i = elements.size() - 1; i >= 1; i--) {
            Either<FormattedText, TooltipComponent> element = elements.get(i);
            Optional<FormattedText> text = element.left();
            if (text.isPresent()) {
                String s = text.get().getString().trim();
                if (keep.contains(s)) continue;
                // If modNameOf returns "", a blank line equals it and is kept as the mod name
                // line.
                if (!t.hideAdvancedTooltipInfo && s.equalsIgnoreCase(modNameOf(stack))) continue;
            }
            // In strict mode every element that is not text is removed.
            elements.remove(i);
        }
    }

    /**
     * Returns the set of plain-text lines our handler adds so we can keep them when filtering.
     */
    private static Set<String> ourLockLines(ItemStack stack, String stage) {
        MessagesConfig m = PhaseLockManager.messages();
        Set<String> set = new HashSet<>();
        // Must build the same strings as step 3 of onTooltip. If the two drift apart, strict mode
        // removes the lock lines. All four lines are added whatever the show flags say.
        String name = stack.m_41786_().getString();
        set.add(nullToEmpty(m.prefix).trim());
        set.add(m.apply(m.itemLocked, stage, name, null).trim());
        set.add(m.apply(m.stageLine, stage, null, null).trim());
        set.add(m.apply(m.missingStageLine, stage, null, null).trim());
        // Also the plain-text versions after stripping config color codes
        set.add(stripCodes(nullToEmpty(m.prefix)).trim());
        set.add(stripCodes(m.apply(m.itemLocked, stage, name, null)).trim());
        set.add(stripCodes(m.apply(m.stageLine, stage, null, null)).trim());
        set.add(stripCodes(m.apply(m.missingStageLine, stage, null, null)).trim());
        return set;
    }

    /** Returns the mod display name of the item (e.g. "Minecraft" or "Create") for preservation. */
    private static String modNameOf(ItemStack stack) {
        try {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (id == null) return "";
            String ns = id.m_135827_();
            // The "minecraft" namespace is given a fixed display name. An unknown namespace falls
            // back to the raw namespace, and any exception yields "".
            if ("minecraft".equals(ns)) return "Minecraft";
            return ModList.get().getModContainerById(ns)
                    .map(c -> c.getModInfo().getDisplayName()).orElse(ns);
        } catch (Throwable t) {
            return "";
        }
    }
}

/*
 * Fixes the sixteen recognised eye ids in the endrem namespace and maps item stacks to them
 * through the Forge item registry. eyeId returns the matching id string or null, and isEye is the
 * boolean form of the same test.
 */
package com.obtelio.eyes;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Hardcoded list of the 16 End Remastered eye items.
 */
public final class EyeRegistry {

    private EyeRegistry() {}

    public static final Set<String> EYE_IDS = new LinkedHashSet<>();

    static {
        String[] eyes = {
                "witch_eye", "magical_eye", "rogue_eye", "evil_eye",
                "cursed_eye", "corrupted_eye", "cold_eye", "old_eye",
                "lost_eye", "nether_eye", "guardian_eye", "undead_eye",
                "exotic_eye", "cryptic_eye", "black_eye", "wither_eye"
        };
        // Each short name gets the endrem: prefix, so EYE_IDS holds full ids such as
        // "endrem:witch_eye" that can be compared with a registry key's string form.
        for (String e : eyes) EYE_IDS.add("endrem:" + e);
    }

    /** True if the item is one of our recognized End Remastered eyes. */
    public static boolean isEye(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && EYE_IDS.contains(id.toString());
    }

    /** Returns the eye id for an item stack, or null if it isn't a recognized eye. */
    public static String eyeId(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // An item with no registry key counts as not an eye, and an empty or null stack returns
        // null earlier.
        if (id == null) return null;
        String s = id.toString();
        return EYE_IDS.contains(s) ? s : null;
    }
}

/*
 * Armor material with a single enum constant, so all copper armor shares one set of values. Most
 * values are constants; only the first getter is computed, from a four-entry table times 11.
 */
package com.obtelio.copper;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.NotNull;

public enum CopperArmorMaterial implements ArmorMaterial
{
    INSTANCE;

    /**
     * Indexed by the armor type's slot index, so that index must stay within 0..3 or the lookup
     * throws.
     */
    private static final int[] BASE_DURABILITY = new int[]{13, 15, 16, 11};
    private static final int DURABILITY_MULT = 11;

    @Override
    public int m_266425_(ArmorItem.Type type)
    {
        // An index of 1 gives 15 * 11 = 165, and an index of 3 gives 11 * 11 = 121.
        return BASE_DURABILITY[type.m_266308_().m_20749_()] * DURABILITY_MULT;
    }

    @Override
    public int m_7366_(ArmorItem.Type type)
    {
        return switch (type) {
            case BOOTS -> 1;
            case LEGGINGS -> 3;
            case CHESTPLATE -> 4;
            case HELMET -> 2;
            // Any other type value returns 0 rather than throwing.
            default -> 0;
        };
    }

    @Override
    public int m_6646_()
    {
        return 8;
    }

    @Override
    public @NotNull SoundEvent m_7344_()
    {
        return SoundEvents.f_11677_;
    }

    @Override
    public @NotNull Ingredient m_6230_()
    {
        return Ingredient.m_43929_(Items.f_151052_);
    }

    @Override
    public @NotNull String m_6082_()
    {
        // Returns a name in the minecraft namespace, matching the items registered there.
        return "minecraft:copper";
    }

    @Override
    public float m_6651_()
    {
        return 0.0F;
    }

    @Override
    public float m_6649_()
    {
        return 0.0F;
    }
}

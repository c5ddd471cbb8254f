/*
 * Gives the copper tools one shared Tier: each override returns a fixed number and the repair
 * ingredient matches a single item. CopperGearTest reads the five numbers back in this order as
 * 190, 5.0, 1.0, 1 and 13.
 */
package com.obtelio.copper;

import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.NotNull;

/**
 * Single-instance tool tier shared by the copper tools; copper sits between stone and iron.
 */
public enum CopperTier implements Tier
{
    INSTANCE;

    @Override
    public int m_6609_()
    {
        return 190;
    }

    @Override
    public float m_6624_()
    {
        return 5.0F;
    }

    @Override
    public float m_6631_()
    {
        return 1.0F;
    }

    @Override
    public int m_6604_()
    {
        return 1;
    }

    @Override
    public int m_6601_()
    {
        return 13;
    }

    @Override
    public @NotNull Ingredient m_6282_()
    {
        return Ingredient.m_43929_(Items.f_151052_);
    }
}

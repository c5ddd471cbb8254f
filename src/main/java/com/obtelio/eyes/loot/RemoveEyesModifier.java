/*
 * Global loot modifier that strips every stack EyeRegistry.isEye accepts from generated loot; its
 * JSON form carries only the base conditions.
 */
package com.obtelio.eyes.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.obtelio.eyes.EyeRegistry;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class RemoveEyesModifier extends LootModifier {

    /**
     * codecStart reads only the conditions array, which the constructor passes on to LootModifier.
     */
    public static final Codec<RemoveEyesModifier> CODEC = RecordCodecBuilder.create(
            inst -> codecStart(inst).apply(inst, RemoveEyesModifier::new));

    public RemoveEyesModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // removeIf edits the incoming list in place and the same list is returned; if nothing
        // matches, the loot passes through unchanged.
        loot.removeIf(EyeRegistry::isEye);
        return loot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}

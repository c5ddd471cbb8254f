package com.obtelio.eyes.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class EyeLootModifiers {

    private EyeLootModifiers() {}

    /**
     * Loot modifier codecs under the "obtelio" namespace; nothing is registered until
     * register(modBus) is called.
     */
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "obtelio");

    /**
     * Loot modifier JSON refers to this codec as obtelio:remove_eyes.
     */
    public static final RegistryObject<Codec<RemoveEyesModifier>> REMOVE_EYES =
            SERIALIZERS.register("remove_eyes", () -> RemoveEyesModifier.CODEC);

    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }
}

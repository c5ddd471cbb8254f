/*
 * Forwards Curios equip events from the Forge event bus to CuriosPhaseLockCompat; each call to
 * register subscribes one more instance.
 */
package com.obtelio.phaselock.compat;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.event.CurioEquipEvent;

public final class CuriosEventBridge {
    private CuriosEventBridge() {}

    public static void register() {
        MinecraftForge.EVENT_BUS.register(new CuriosEventBridge());
    }

    @SubscribeEvent
    public void onCurioEquip(CurioEquipEvent event) {
        CuriosPhaseLockCompat.onCurioEquip(event);
    }
}

package com.obtelio.phaselock.handler;

import com.obtelio.mixin.AbstractFurnaceMenuAccessor;
import com.obtelio.phaselock.PhaseLockManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Records the player who opened a furnace UI as the furnace's "owner" for ownership-based
 * gating. The owner UUID is stamped onto the furnace container instance via
 * {@link FurnaceOwnerAccessor}.
 *
 * <p>Per-instance owners only (no global map). If two players open the same furnace in quick
 * succession, the second wins.
 */
public final class FurnaceOwnerHandler {

    private FurnaceOwnerHandler() {}

    @SubscribeEvent
    public static void onOpen(PlayerContainerEvent.Open event) {
        // Only isLoaded is checked, so owners are stamped even while the stage bridge is
        // unavailable.
        if (!PhaseLockManager.isLoaded()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getContainer() instanceof AbstractFurnaceMenu furnaceMenu)) return;

        Container container = ((AbstractFurnaceMenuAccessor) furnaceMenu).obtelio$getContainer();
        // Containers that do not implement FurnaceOwnerAccessor are left without an owner, and
        // FurnaceLockHandler treats them as ownerless.
        if (container instanceof FurnaceOwnerAccessor accessor) {
            // Overwrites any previous owner, so the most recent opener wins.
            accessor.obtelio$setOwner(player.m_20148_());
        }
    }

}

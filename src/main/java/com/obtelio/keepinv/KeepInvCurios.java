package com.obtelio.keepinv;

import com.obtelio.ObteLio;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandlerModifiable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Optional Curios integration. Curios stores equipped trinkets in its own capability,
 * so vanilla inventory restore alone would not cover them. We snapshot/restore them by slot index.
 *
 * <p>The Curios API is only called when the {@code curios} mod is loaded; any failure is logged.
 */
final class KeepInvCurios {
    private KeepInvCurios() {}

    /**
     * Checked before every Curios call. Without the mod, snapshot returns an empty map and restore
     * does nothing.
     */
    private static boolean available() {
        return ModList.get().isLoaded("curios");
    }

    /** Copy of every equipped-curios stack, keyed by linear slot index. */
    static Map<Integer, ItemStack> snapshot(ServerPlayer player) {
        // A new map is returned on every call. It is empty when Curios is absent, the player has
        // no curios inventory, or the API throws.
        Map<Integer, ItemStack> out = new HashMap<>();
        if (!available()) return out;
        // Throwable is caught, not just Exception, so errors such as linkage failures are logged
        // instead of propagating out of the death handling.
        try {
            CuriosApi.getCuriosInventory(player).ifPresent((ICuriosItemHandler handler) -> {
                IItemHandlerModifiable curios = handler.getEquippedCurios();
                for (int i = 0; i < curios.getSlots(); i++) {
                    ItemStack stack = curios.getStackInSlot(i);
                    if (!stack.m_41619_()) out.put(i, stack.m_41777_());
                }
            });
        } catch (Throwable t) {
            ObteLio.LOGGER.error("[KeepInv] Curios snapshot failed", t);
        }
        return out;
    }

    /** Put snapshotted curios back into the freshly-respawned player's equipped handler. */
    static void restore(ServerPlayer player, Map<Integer, ItemStack> byIndex) {
        if (!available() || byIndex == null || byIndex.isEmpty()) return;
        try {
            CuriosApi.getCuriosInventory(player).ifPresent((ICuriosItemHandler handler) -> {
                IItemHandlerModifiable curios = handler.getEquippedCurios();
                for (Map.Entry<Integer, ItemStack> e : byIndex.entrySet()) {
                    int idx = e.getKey();
                    // Indices are linear over the new player's equipped handler. Any index at or
                    // beyond its current slot count is skipped silently.
                    if (idx >= 0 && idx < curios.getSlots()) {
                        curios.setStackInSlot(idx, e.getValue());
                    }
                }
            });
        } catch (Throwable t) {
            ObteLio.LOGGER.error("[KeepInv] Curios restore failed", t);
        }
    }
}

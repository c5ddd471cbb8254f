package com.obtelio.phaselock.handler;

import com.obtelio.ObteLio;
import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseItemRule;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.PhaseLockMessages;
import com.obtelio.phaselock.compat.CuriosPhaseLockCompat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/**
 * Gates locked items in equipment slots (head/chest/legs/feet/offhand) plus Curios.
 * Runs as a per-player sweep.
 */
public final class EquipmentHandler {

    private EquipmentHandler() {}

    /**
     * Read once when the class loads; the Curios compat call is made only when this is true.
     */
    private static final boolean CURIOS_LOADED = ModList.get().isLoaded("curios");

    /**
     * Sweeps the player's equipment for locked items and removes them.
     */
    public static void sweep(ServerPlayer player) {
        // Worn armor
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = player.m_6844_(slot);
            PhaseItemRule rule = PhaseLockManager.getItemRule(stack);
            // Worn armor is gated by blockEquipment; the offhand uses its own blockOffhand flag
            // below.
            if (rule == null || !rule.blockEquipment) continue;
            if (GameStagesBridge.hasStage(player, rule.requiredStage)) continue;

            // The slot is emptied before relocate, so the stack is never both worn and in the
            // inventory or on the ground. A copy is relocated, so the log still names the item.
            player.m_8061_(slot, ItemStack.f_41583_);
            relocate(player, stack.m_41777_(), rule);
            // One message per removed item, so several locked pieces in one sweep send several
            // messages.
            notifyOnce(player, rule);
        }

        // Offhand
        ItemStack off = player.m_6844_(EquipmentSlot.OFFHAND);
        PhaseItemRule offRule = PhaseLockManager.getItemRule(off);
        if (offRule != null && offRule.blockOffhand && !GameStagesBridge.hasStage(player, offRule.requiredStage)) {
            player.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
            relocate(player, off.m_41777_(), offRule);
            notifyOnce(player, offRule);
        }

        // Curios
        if (CURIOS_LOADED) {
            CuriosPhaseLockCompat.removeLockedCurios(player);
        }
    }

    /**
     * Empty or null stacks are ignored. DROP always drops; any other mode tries the inventory
     * first and drops on failure.
     */
    static void relocate(ServerPlayer player, ItemStack stack, PhaseItemRule rule) {
        if (stack == null || stack.m_41619_()) return;
        switch (rule.onBlockedEquip) {
            case DROP -> player.m_36176_(stack, false);
            default -> {
                // Try to add to inventory; if it doesn't fit, drop.
                if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
            }
        }
        if (PhaseLockManager.isDebug()) {
            ObteLio.LOGGER.info("[PhaseLock] Un-equipped locked item '{}' from {} ({})",
                    stack.m_41720_(), player.m_36316_().getName(), rule.onBlockedEquip);
        }
    }

    private static void notifyOnce(ServerPlayer player, PhaseItemRule rule) {
        PhaseLockMessages.send(player, PhaseLockMessages.Kind.EQUIPMENT, rule.requiredStage, null, null);
    }
}

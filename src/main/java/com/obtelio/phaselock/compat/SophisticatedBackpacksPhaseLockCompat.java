/*
 * Decides on the server whether a player may open a Sophisticated Backpacks backpack, and messages
 * the player when not. Both public checks pass the same gates in order: that mod loaded,
 * PhaseLockManager loaded, GameStagesBridge available, player not bypassed, and the compat section
 * enabled with blockOpenHotkey set. Any failed gate lets the open through.
 * shouldBlockBackpackStack tests one given stack, while shouldBlockBackpackOpen searches the
 * player through findLockedBackpack. Both rely on lockedBackpack, and a non-null result makes them
 * send an ITEM message and return true.
 */
package com.obtelio.phaselock.compat;

import com.obtelio.ObteLio;
import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseItemRule;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.PhaseLockMessages;
import com.obtelio.phaselock.config.CompatConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class SophisticatedBackpacksPhaseLockCompat {
    private SophisticatedBackpacksPhaseLockCompat() {
    }

    /**
     * Tests only the stack passed in, so blockOpenFromInventory and blockOpenFromCurios play no
     * part here. A null player, a null stack or a stack whose m_41619_ is true returns false
     * before any config is read.
     */
    public static boolean shouldBlockBackpackStack(ServerPlayer player, ItemStack stack) {
        if (player == null || stack == null || stack.m_41619_()) return false;
        if (!ModList.get().isLoaded("sophisticatedbackpacks")) return false;
        if (!PhaseLockManager.isLoaded() || !GameStagesBridge.isAvailable()) return false;
        if (PhaseLockManager.isBypassed(player)) return false;
        CompatConfig.SophisticatedBackpacks cfg = PhaseLockManager.compat().sophisticatedBackpacks;
        if (!cfg.enabled || !cfg.blockOpenHotkey) return false;
        LockedBackpack locked = lockedBackpack(player, stack);
        if (locked == null) return false;
        PhaseLockMessages.send(player, PhaseLockMessages.Kind.ITEM, locked.rule.requiredStage, locked.stack.m_41786_().getString(), null);
        if (PhaseLockManager.isDebug()) ObteLio.LOGGER.info("[PhaseLock/SophisticatedBackpacks] Blocked opening locked backpack '{}' for {} (stage '{}')", locked.stack.m_41720_(), player.m_36316_().getName(), locked.rule.requiredStage);
        return true;
    }

    /**
     * For when no particular stack is known. findLockedBackpack returns the first locked backpack
     * in its search order, so the message names that one even if several are locked.
     */
    public static boolean shouldBlockBackpackOpen(ServerPlayer player) {
        if (player == null) return false;
        if (!ModList.get().isLoaded("sophisticatedbackpacks")) return false;
        if (!PhaseLockManager.isLoaded() || !GameStagesBridge.isAvailable()) return false;
        if (PhaseLockManager.isBypassed(player)) return false;
        CompatConfig.SophisticatedBackpacks cfg = PhaseLockManager.compat().sophisticatedBackpacks;
        if (!cfg.enabled || !cfg.blockOpenHotkey) return false;
        LockedBackpack locked = findLockedBackpack(player);
        if (locked == null) return false;
        PhaseLockMessages.send(player, PhaseLockMessages.Kind.ITEM, locked.rule.requiredStage, locked.stack.m_41786_().getString(), null);
        if (PhaseLockManager.isDebug()) ObteLio.LOGGER.info("[PhaseLock/SophisticatedBackpacks] Blocked locked backpack open '{}' for {} (stage '{}')", locked.stack.m_41720_(), player.m_36316_().getName(), locked.rule.requiredStage);
        return true;
    }

    /**
     * Search order is f_35974_ (only when blockOpenFromInventory is set), then m_21205_, then
     * m_21206_. Curios is searched last, and only when that mod is loaded and blockOpenFromCurios
     * is set. Returns null when nothing matches.
     */
    private static LockedBackpack findLockedBackpack(ServerPlayer player) {
        // The search returns on the first locked stack, so later sources are not examined once any
        // source matches.
        if (PhaseLockManager.compat().sophisticatedBackpacks.blockOpenFromInventory) for (ItemStack stack : player.m_150109_().f_35974_) { LockedBackpack b = lockedBackpack(player, stack); if (b != null) return b; }
        LockedBackpack main = lockedBackpack(player, player.m_21205_()); if (main != null) return main;
        LockedBackpack off = lockedBackpack(player, player.m_21206_()); if (off != null) return off;
        // The Curios result is returned as is, null included, so this line ends the search whether
        // or not a curio matched.
        if (ModList.get().isLoaded("curios") && PhaseLockManager.compat().sophisticatedBackpacks.blockOpenFromCurios) return CuriosPhaseLockCompat.findLockedCurioInNamespace(player, "sophisticatedbackpacks");
        return null;
    }

    /**
     * Filters by the item's registry namespace, not by its class. Any item whose id namespace is
     * sophisticatedbackpacks counts, while an item from another namespace returns null even if it
     * has a rule. Null also comes back for empty stacks, items with no registry key, items with no
     * rule, or when GameStagesBridge reports that the player already has the rule's stage.
     */
    public static LockedBackpack lockedBackpack(ServerPlayer player, ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null || !"sophisticatedbackpacks".equals(id.m_135827_())) return null;
        PhaseItemRule rule = PhaseLockManager.getItemRule(stack);
        if (rule == null) return null;
        if (GameStagesBridge.hasStage(player, rule.requiredStage)) return null;
        return new LockedBackpack(stack, rule);
    }

    /**
     * Result pair from lockedBackpack. The constructor stores the checked stack reference itself,
     * not a copy.
     */
    public static final class LockedBackpack {
        public final ItemStack stack;
        public final PhaseItemRule rule;
        public LockedBackpack(ItemStack stack, PhaseItemRule rule) { this.stack = stack; this.rule = rule; }
    }
}

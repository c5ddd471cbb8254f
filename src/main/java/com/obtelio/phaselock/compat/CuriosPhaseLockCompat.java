/*
 * Enforces stage locks on Curios slots for server players. Equip events are denied when the
 * stack's rule has blockCurios set and the player lacks its stage. removeLockedCurios sweeps every
 * slot and moves locked stacks out, while hasLockedCurio and findLockedCurioInNamespace only
 * inspect. Every public entry point does nothing unless the manager is loaded and GameStages is
 * available, and bypassed players are skipped.
 */
package com.obtelio.phaselock.compat;

import com.obtelio.ObteLio;
import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseItemRule;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.PhaseLockMessages;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioEquipEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** Optional Curios slot guards. */
public final class CuriosPhaseLockCompat {
    private CuriosPhaseLockCompat() {}

    /**
     * Non-server entities, bypassed players, stacks without a rule and rules without blockCurios
     * all return before the stage lookup. So DENY and the EQUIPMENT message only happen for a real
     * lock.
     */
    public static void onCurioEquip(CurioEquipEvent event) {
        if (!enabled()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (PhaseLockManager.isBypassed(player)) return;
        ItemStack stack = event.getStack();
        PhaseItemRule rule = PhaseLockManager.getItemRule(stack);
        if (rule == null || !rule.blockCurios) return;
        if (GameStagesBridge.hasStage(player, rule.requiredStage)) return;
        event.setResult(Event.Result.DENY);
        PhaseLockMessages.send(player, PhaseLockMessages.Kind.EQUIPMENT, rule.requiredStage, stack.m_41786_().getString(), null);
        if (PhaseLockManager.isDebug()) ObteLio.LOGGER.info("[PhaseLock] Denied curio equip '{}' for {} (stage '{}')",
                stack.m_41720_(), player.m_36316_().getName(), rule.requiredStage);
    }

    public static boolean hasLockedCurio(ServerPlayer player) {
        if (!enabled() || PhaseLockManager.isBypassed(player)) return false;
        LazyOptional<ICuriosItemHandler> cap = CuriosApi.getCuriosInventory(player);
        // A one-element array lets the lambda set the result, because a captured local must stay
        // effectively final. The return inside the lambda leaves the lambda, which ends the scan
        // at the first locked stack. When the capability is absent, ifPresent runs nothing and
        // false is returned.
        final boolean[] found = {false};
        cap.ifPresent(handler -> {
            for (var e : handler.getCurios().entrySet()) {
                IDynamicStackHandler stacks = e.getValue().getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (isLocked(player, stack)) { found[0] = true; return; }
                }
            }
        });
        return found[0];
    }

    public static void removeLockedCurios(ServerPlayer player) {
        if (!enabled() || PhaseLockManager.isBypassed(player)) return;
        LazyOptional<ICuriosItemHandler> cap = CuriosApi.getCuriosInventory(player);
        cap.ifPresent(handler -> {
            for (var e : handler.getCurios().entrySet()) {
                IDynamicStackHandler stacks = e.getValue().getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (!isLocked(player, stack)) continue;
                    // isLocked has just confirmed that a rule with blockCurios exists, so rule is
                    // not null here.
                    PhaseItemRule rule = PhaseLockManager.getItemRule(stack);
                    // The slot is emptied before relocating, so the stack is never in the slot and
                    // the inventory at once. A copy is relocated, so the message still names it.
                    stacks.setStackInSlot(i, ItemStack.f_41583_);
                    relocate(player, stack.m_41777_(), rule);
                    PhaseLockMessages.send(player, PhaseLockMessages.Kind.EQUIPMENT, rule.requiredStage, stack.m_41786_().getString(), null);
                    if (PhaseLockManager.isDebug()) ObteLio.LOGGER.info("[PhaseLock] Removed locked curio '{}' from slot {}:{} for {}",
                            stack.m_41720_(), e.getKey(), i, player.m_36316_().getName());
                }
            }
        });
    }

    /** Returns the first locked curio in the given mod namespace, or null. */
    public static SophisticatedBackpacksPhaseLockCompat.LockedBackpack findLockedCurioInNamespace(ServerPlayer player,
            String namespace) {
        if (!enabled() || PhaseLockManager.isBypassed(player)) return null;
        final SophisticatedBackpacksPhaseLockCompat.LockedBackpack[] found = {null};
        LazyOptional<ICuriosItemHandler> cap = CuriosApi.getCuriosInventory(player);
        cap.ifPresent(handler -> {
            for (var e : handler.getCurios().entrySet()) {
                IDynamicStackHandler stacks = e.getValue().getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (stack == null || stack.m_41619_()) continue;
                    ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                    if (id == null || !id.m_135827_().equals(namespace)) continue;
                    PhaseItemRule rule = PhaseLockManager.getItemRule(stack);
                    if (rule != null && rule.blockCurios && !GameStagesBridge.hasStage(player, rule.requiredStage)) {
                        found[0] = new SophisticatedBackpacksPhaseLockCompat.LockedBackpack(stack, rule);
                        return;
                    }
                }
            }
        });
        return found[0];
    }

    /**
     * Despite its name, this removes locked curios rather than only checking them.
     */
    public static void checkCuriosSlots(ServerPlayer player) {
        removeLockedCurios(player);
    }

    private static boolean enabled() { return PhaseLockManager.isLoaded() && GameStagesBridge.isAvailable(); }

    /**
     * Applies the same three conditions as onCurioEquip, minus the bypass check, which the callers
     * do themselves.
     */
    private static boolean isLocked(ServerPlayer player, ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        PhaseItemRule rule = PhaseLockManager.getItemRule(stack);
        return rule != null && rule.blockCurios && !GameStagesBridge.hasStage(player, rule.requiredStage);
    }

    private static void relocate(ServerPlayer player, ItemStack stack, PhaseItemRule rule) {
        if (stack == null || stack.m_41619_()) return;
        // DROP goes straight to the drop call. Any other mode first tries the inventory insert
        // call and falls back to the same drop call when the insert returns false.
        switch (rule.onBlockedEquip) {
            case DROP -> player.m_36176_(stack, false);
            default -> { if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false); }
        }
    }
}

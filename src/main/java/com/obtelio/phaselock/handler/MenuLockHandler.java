package com.obtelio.phaselock.handler;

import com.obtelio.ObteLio;
import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseItemRule;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.PhaseLockMessages;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Gate for menu outputs and, optionally, menu inputs. The main entry point is
 * {@link #shouldBlockTakingOutput(ServerPlayer, AbstractContainerMenu, int)}, which blocks
 * taking a result that is stage-locked or was made from stage-locked inputs.
 *
 * <p><b>Furnaces are excluded.</b> They are gated separately by {@link FurnaceLockHandler}.
 */
public final class MenuLockHandler {

    private MenuLockHandler() {}

    private static boolean enabled() {
        return PhaseLockManager.isLoaded() && GameStagesBridge.isAvailable();
    }

    private static boolean bypass(Player p) {
        return PhaseLockManager.isBypassed(p);
    }

    // ---------------------------------------------------------------------
    //  Menu classification
    // ---------------------------------------------------------------------

    private static boolean isFurnaceMenu(AbstractContainerMenu menu) {
        return menu instanceof AbstractFurnaceMenu;
    }

    /**
     * Slot indices considered the "output" of this menu's craft. Returns {@code null} for menus
     * not known here; furnace menus yield an empty list.
     */
    public static List<Integer> outputSlots(AbstractContainerMenu menu) {
        // An empty list rather than null, so furnace menus never fall through to the slot-name
        // heuristic.
        if (isFurnaceMenu(menu)) return List.of();
        // Must agree with inputSlots, e.g. smithing inputs are 0-2 and its result is 3.
        if (menu instanceof SmithingMenu)    return List.of(3);
        if (menu instanceof AnvilMenu)       return List.of(2);
        if (menu instanceof GrindstoneMenu)  return List.of(2);
        if (menu instanceof StonecutterMenu) return List.of(1);
        if (menu instanceof CraftingMenu)    return List.of(0);
        if (menu instanceof InventoryMenu)   return List.of(0);
        // Null marks an unknown menu; isOutputSlot and scanOpenMenu then fall back to the
        // heuristic.
        return null;
    }

    /**
     * Slot indices that hold the input items used by this menu's craft. Used by the per-slot
     * input gate.
     */
    public static List<Integer> inputSlots(AbstractContainerMenu menu) {
        if (isFurnaceMenu(menu)) return List.of();
        if (menu instanceof SmithingMenu)    return List.of(0, 1, 2);
        if (menu instanceof AnvilMenu)       return List.of(0, 1);
        if (menu instanceof GrindstoneMenu)  return List.of(0, 1);
        if (menu instanceof StonecutterMenu) return List.of(0);
        if (menu instanceof CraftingMenu)    return List.of(1, 2, 3, 4, 5, 6, 7, 8, 9);
        if (menu instanceof InventoryMenu)   return List.of(1, 2, 3, 4);
        // Enchanting has input slots but no outputSlots entry, so its outputs are found only
        // through the heuristic.
        if (menu instanceof EnchantmentMenu) return List.of(0, 1); // enchant + lapis
        return null;
    }

    /**
     * The matching per-menu flag in {@link PhaseItemRule}. Menus without a dedicated flag
     * fall back to the crafting flag.
     */
    public static boolean menuInputFlag(PhaseItemRule rule, AbstractContainerMenu menu) {
        if (menu instanceof SmithingMenu)    return rule.blockSmithingUse;
        if (menu instanceof AnvilMenu)       return rule.blockAnvilUse;
        if (menu instanceof GrindstoneMenu)  return rule.blockGrindstoneUse;
        if (menu instanceof StonecutterMenu) return rule.blockStonecutterUse;
        if (menu instanceof EnchantmentMenu) return rule.blockEnchantingUse;
        if (menu instanceof CraftingMenu)    return rule.blockCraftingUse;
        if (menu instanceof InventoryMenu)   return rule.blockCraftingUse; // inventory crafting grid uses the crafting flag
        return rule.blockCraftingUse; // unknown menu: default to crafting flag
    }

    // ---------------------------------------------------------------------
    //  Take-output gate
    // ---------------------------------------------------------------------

    /**
     * Checks whether taking the item in the given output slot should be blocked. Two cases block:
     * <ol>
     *   <li>The result itself is stage-locked.</li>
     *   <li>Any input is stage-locked and its rule gates this menu.</li>
     * </ol>
     * When blocking, the player is notified and the menu state is broadcast.
     *
     * @return {@code true} to block vanilla logic. {@code false} otherwise.
     */
    public static boolean shouldBlockTakingOutput(ServerPlayer player, AbstractContainerMenu menu,
                                                   int outputSlotIndex) {
        // Disabled gating or a bypassed player never blocks.
        if (!enabled() || bypass(player)) return false;
        if (menu == null || isFurnaceMenu(menu)) return false;
        // An out-of-range index returns false instead of throwing.
        if (outputSlotIndex < 0 || outputSlotIndex >= menu.f_38839_.size()) return false;

        Slot outSlot = menu.f_38839_.get(outputSlotIndex);
        ItemStack result = outSlot.m_7993_();
        if (result.m_41619_()) return false;

        // 1. Direct block: result itself is stage-locked.
        PhaseItemRule resultRule = PhaseLockManager.getItemRule(result);
        // The direct check runs first, so the message names the result rather than an input.
        if (resultRule != null && resultRule.blockOutputIfResultLocked
                && !GameStagesBridge.hasStage(player, resultRule.requiredStage)) {
            blockMsg(player, resultRule, result);
            // Broadcasting resyncs the client after the take is refused.
            menu.m_38946_();
            return true;
        }

        // 2. Indirect: any input is stage-locked.
        List<Integer> inputs = inputSlots(menu);
        if (inputs != null) {
            // Stops at the first qualifying input; only that input is reported.
            for (int idx : inputs) {
                if (idx < 0 || idx >= menu.f_38839_.size()) continue;
                ItemStack in = menu.f_38839_.get(idx).m_7993_();
                if (in.m_41619_()) continue;
                PhaseItemRule inRule = PhaseLockManager.getItemRule(in);
                // An input blocks only if its rule gates this menu type and sets
                // blockOutputIfAnyInputLocked; players holding the stage pass.
                if (inRule != null && menuInputFlag(inRule, menu)
                        && inRule.blockOutputIfAnyInputLocked
                        && !GameStagesBridge.hasStage(player, inRule.requiredStage)) {
                    blockMsg(player, inRule, in);
                    menu.m_38946_();
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------
    //  Input gate
    // ---------------------------------------------------------------------

    /**
     * Returns {@code true} if the given stack is an input the player may not place into a
     * particular gated menu slot. Each menu type uses its own per-menu flag.
     */
    public static boolean shouldBlockInsertingInput(ServerPlayer player, AbstractContainerMenu menu,
                                                    int slotIndex, ItemStack stack) {
        if (!enabled() || bypass(player)) return false;
        if (menu == null || isFurnaceMenu(menu)) return false;
        if (stack == null || stack.m_41619_()) return false;

        List<Integer> inputs = inputSlots(menu);
        // Only listed slots are gated. Unknown menus never block, and neither do slots outside the
        // list, e.g. crafting table slot 10 onward.
        if (inputs == null || !inputs.contains(slotIndex)) return false;

        PhaseItemRule rule = PhaseLockManager.getItemRule(stack);
        if (rule == null) return false;

        // Unlike the output gate, blockOutputIfAnyInputLocked plays no part here.
        if (!menuInputFlag(rule, menu)) return false;

        if (GameStagesBridge.hasStage(player, rule.requiredStage)) return false;

        // A message is sent on every refused insert.
        blockMsg(player, rule, stack);
        return true;
    }

    // ---------------------------------------------------------------------
    //  Slot reader - fallback for menus without known output slots.
    // ---------------------------------------------------------------------

    /**
     * Returns true if this slot looks like a result/output slot (never in furnace menus).
     * For unknown menus, falls back to a {@link ResultSlot} check and a class-name heuristic.
     */
    public static boolean isOutputSlot(AbstractContainerMenu menu, int slotIndex) {
        if (menu == null || isFurnaceMenu(menu)) return false;
        List<Integer> outs = outputSlots(menu);
        // Known menus answer by index alone; the heuristic runs only for unknown menus.
        if (outs != null) return outs.contains(slotIndex);
        if (slotIndex < 0 || slotIndex >= menu.f_38839_.size()) return false;
        Slot s = menu.f_38839_.get(slotIndex);
        if (s instanceof ResultSlot) return true;
        // Case-insensitive match on the slot class's simple name, e.g. a class named FooOutputSlot
        // counts.
        String n = s.getClass().getSimpleName().toLowerCase();
        return n.contains("result") || n.contains("output");
    }

    // ---------------------------------------------------------------------
    //  Notify
    // ---------------------------------------------------------------------

    private static void blockMsg(ServerPlayer player, PhaseItemRule rule, ItemStack stack) {
        // The player sees the stack's display name; the log records the item instead.
        String item = stack.m_41786_().getString();
        PhaseLockMessages.send(player, PhaseLockMessages.Kind.RECIPE, rule.requiredStage, item, null);
        if (PhaseLockManager.isDebug()) {
            ObteLio.LOGGER.info("[PhaseLock] Blocked menu output/input '{}' for {} (stage '{}')",
                    stack.m_41720_(), player.m_36316_().getName(), rule.requiredStage);
        }
    }

    // ---------------------------------------------------------------------
    //  Open-menu scan
    // ---------------------------------------------------------------------

    /**
     * Re-validates the player's open menu: for every output slot holding a result that is
     * stage-locked, or made from stage-locked inputs, the menu state is broadcast.
     */
    public static void scanOpenMenu(ServerPlayer player) {
        if (!enabled() || bypass(player)) return;
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null || isFurnaceMenu(menu)) return;

        List<Integer> outs = outputSlots(menu);
        // For an unknown menu, every slot is tested with isOutputSlot.
        if (outs == null) {
            for (int i = 0; i < menu.f_38839_.size(); i++) {
                if (!isOutputSlot(menu, i)) continue;
                broadcastIfLocked(player, menu, i);
            }
        } else {
            for (int idx : outs) {
                broadcastIfLocked(player, menu, idx);
            }
        }
    }

    /**
     * Repeats shouldBlockTakingOutput's two checks but sends no message and leaves the slot
     * untouched; a match only triggers a broadcast. Keep both in step.
     */
    private static void broadcastIfLocked(ServerPlayer player, AbstractContainerMenu menu, int idx) {
        if (idx < 0 || idx >= menu.f_38839_.size()) return;
        Slot slot = menu.f_38839_.get(idx);
        ItemStack result = slot.m_7993_();
        if (result.m_41619_()) return;

        boolean block = false;

        PhaseItemRule resultRule = PhaseLockManager.getItemRule(result);
        if (resultRule != null && resultRule.blockOutputIfResultLocked
                && !GameStagesBridge.hasStage(player, resultRule.requiredStage)) {
            block = true;
        }

        // Indirect: any input is stage-locked (skip if already blocked by the direct rule).
        if (!block) {
            List<Integer> inputs = inputSlots(menu);
            if (inputs != null) {
                for (int i : inputs) {
                    if (i < 0 || i >= menu.f_38839_.size()) continue;
                    ItemStack in = menu.f_38839_.get(i).m_7993_();
                    if (in.m_41619_()) continue;
                    PhaseItemRule inRule = PhaseLockManager.getItemRule(in);
                    if (inRule != null && menuInputFlag(inRule, menu) && inRule.blockOutputIfAnyInputLocked
                            && !GameStagesBridge.hasStage(player, inRule.requiredStage)) {
                        block = true;
                        break;
                    }
                }
            }
        }

        if (block) {
            menu.m_38946_();
        }
    }
}

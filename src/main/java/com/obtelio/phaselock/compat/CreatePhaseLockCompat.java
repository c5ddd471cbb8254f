/*
 * Decides whether a Create Mechanical Crafter craft should be refused under stage rules.
 * shouldBlockMechanicalCraft returns false unless Create is loaded, the manager is loaded, the
 * level flag f_46443_ is not set and the Create compat config turns blocking on. It then checks
 * the output rule, then each input stack read by reflection from the grouped items' "grid" map. A
 * rule counts as unlocked when any player in the server level is bypassed or has the stage. The
 * reflected field is looked up once and kept in a static for later calls.
 */
package com.obtelio.phaselock.compat;

import com.obtelio.ObteLio;
import com.obtelio.phaselock.PhaseItemRule;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.config.CompatConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/** Optional Create-aware helper deciding whether a Mechanical Crafter craft is blocked. */
public final class CreatePhaseLockCompat {
    /**
     * Filled on the first call and reused after that, so every groupedItems object passed in is
     * read with the field found on the first one's class.
     */
    private static Field groupedGridField;

    private CreatePhaseLockCompat() {}

    /**
     * Returns true to block. The output is checked before the inputs, so when both are locked only
     * the output is logged.
     */
    public static boolean shouldBlockMechanicalCraft(Level level, Object groupedItems, ItemStack result) {
        if (!ModList.get().isLoaded("create")) return false;
        if (!PhaseLockManager.isLoaded()) return false;
        if (level == null || level.f_46443_) return false;
        CompatConfig.Create cfg = PhaseLockManager.compat().create;
        if (!cfg.enabled || !cfg.blockMechanicalCrafter) return false;

        // The output check ignores blockCraftingUse, so any rule on the result is enough to block
        // it.
        if (cfg.blockIfOutputLocked && result != null && !result.m_41619_()) {
            PhaseItemRule outRule = PhaseLockManager.getItemRule(result);
            if (outRule != null && !isUnlockedInLevel(level, outRule)) {
                if (PhaseLockManager.isDebug()) ObteLio.LOGGER.info("[PhaseLock/Create] Blocked mechanical craft output '{}' (requires stage '{}')",
                        result.m_41720_(), outRule.requiredStage);
                return true;
            }
        }

        if (cfg.blockIfAnyInputLocked) {
            for (ItemStack in : inputStacks(groupedItems)) {
                if (in == null || in.m_41619_()) continue;
                PhaseItemRule inRule = PhaseLockManager.getItemRule(in);
                // Inputs only block when their rule also has blockCraftingUse set.
                if (inRule != null && inRule.blockCraftingUse && !isUnlockedInLevel(level, inRule)) {
                    if (PhaseLockManager.isDebug()) ObteLio.LOGGER.info("[PhaseLock/Create] Blocked mechanical craft input '{}' (requires stage '{}')",
                            in.m_41720_(), inRule.requiredStage);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The check covers the whole level, not the crafter's owner: one player anywhere in it with
     * the stage unlocks the craft for all. For example, with two players of whom one has the
     * stage, this returns true. A server level with no players returns false, so the craft is
     * blocked. Levels that are not server levels count as unlocked.
     */
    private static boolean isUnlockedInLevel(Level level, PhaseItemRule rule) {
        if (rule == null) return true;
        if (level instanceof ServerLevel serverLevel) {
            for (ServerPlayer player : serverLevel.m_6907_()) {
                if (PhaseLockManager.isBypassed(player) || PhaseLockManager.hasRequiredStage(player, rule.requiredStage)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Any failure, such as a missing field or denied access, is caught and gives an empty list, so
     * the input check then finds nothing to block. Map values that are not ItemStacks are skipped.
     */
    private static Collection<ItemStack> inputStacks(Object groupedItems) {
        if (groupedItems == null) return List.of();
        try {
            if (groupedGridField == null) {
                // getDeclaredField only searches the runtime class itself, not its superclasses.
                groupedGridField = groupedItems.getClass().getDeclaredField("grid");
                groupedGridField.setAccessible(true);
            }
            Object raw = groupedGridField.get(groupedItems);
            if (raw instanceof Map<?, ?> map) {
                List<ItemStack> stacks = new ArrayList<>();
                for (Object value : map.values()) {
                    if (value instanceof ItemStack stack) stacks.add(stack);
                }
                return stacks;
            }
        } catch (Throwable t) {
            if (PhaseLockManager.isDebug()) ObteLio.LOGGER.warn("[PhaseLock/Create] Could not inspect Mechanical Crafter grid", t);
        }
        return List.of();
    }
}

/*
 * Decides each tick whether a furnace may keep cooking, given its input and result stacks and the
 * UUID recorded for its owner. It allows cooking whenever phase lock is not loaded, the bridge is
 * missing or the furnace config is off. Only stacks with an item rule whose check is enabled can
 * pause cooking. If the owner resolves, bypass or the required stages allow cooking. Otherwise
 * blockHopperAutomation alone decides.
 */
package com.obtelio.phaselock.handler;

import com.obtelio.ObteLio;
import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseItemRule;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.config.FurnaceConfig;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Server-side logic for furnace locking.
 */
public final class FurnaceLockHandler {

    private FurnaceLockHandler() {}

    /**
     * Returns {@code true} if the furnace is ALLOWED to process this tick (i.e. neither the input
     * nor the output carries a locked item the owner hasn't unlocked). Returns {@code false}
     * to pause cooking.
     */
    public static boolean canFurnaceProcess(Level level, UUID ownerUuid,
                                            ItemStack input, ItemStack result) {
        if (!PhaseLockManager.isLoaded() || !GameStagesBridge.isAvailable()) return true;
        FurnaceConfig fc = PhaseLockManager.furnace();
        if (!fc.enabled) return true;

        // A null or empty stack gets no rule, so it can never pause cooking.
        PhaseItemRule inputRule = (input != null && !input.m_41619_()) ? PhaseLockManager.getItemRule(input) : null;
        PhaseItemRule outputRule = (result != null && !result.m_41619_()) ? PhaseLockManager.getItemRule(result) : null;

        boolean inputConcern  = fc.blockIfInputLocked  && inputRule  != null;
        boolean outputConcern = fc.blockIfOutputLocked && outputRule != null;
        // Example: blockIfInputLocked is true, the input has a rule and the output has none, so
        // only the input stage is checked.
        if (!inputConcern && !outputConcern) return true;

        // A null result for any reason sends the furnace down the ownerless path below.
        ServerPlayer owner = resolveOwner(level, ownerUuid);
        if (owner != null) {
            if (PhaseLockManager.isBypassed(owner)) return true;
            // Input is checked before output, so when both are locked, the debug log names the
            // input.
            if (inputConcern && !GameStagesBridge.hasStage(owner, inputRule.requiredStage)) {
                debugPause("input", input, owner);
                return false;
            }
            if (outputConcern && !GameStagesBridge.hasStage(owner, outputRule.requiredStage)) {
                debugPause("output", result, owner);
                return false;
            }
            return true;
        }

        // Ownerless furnace (automation).
        if (fc.blockHopperAutomation && (inputConcern || outputConcern)) {
            if (PhaseLockManager.isDebug()) {
                ObteLio.LOGGER.info("[PhaseLock] Paused ownerless furnace (automation) for locked recipe '{}' -> '{}'",
                        input == null ? "?" : input.m_41720_(), result == null ? "?" : result.m_41720_());
            }
            return false;
        }
        // With automation blocking off, a locked recipe cooks freely when no owner resolves.
        return true;
    }

    private static ServerPlayer resolveOwner(Level level, UUID ownerUuid) {
        if (ownerUuid == null) return null;
        // Returns null when there is no level, or when its f_46443_ flag is set.
        if (level == null || level.f_46443_) return null;
        if (level.m_7654_() == null) return null;
        return level.m_7654_().m_6846_().m_11259_(ownerUuid);
    }

    /**
     * Logs only in debug mode; which is either "input" or "output".
     */
    private static void debugPause(String which, ItemStack stack, ServerPlayer owner) {
        if (PhaseLockManager.isDebug()) {
            ObteLio.LOGGER.info("[PhaseLock] Paused furnace ({} '{}' locked) for {}",
                    which, stack.m_41720_(), owner.m_36316_().getName());
        }
    }
}

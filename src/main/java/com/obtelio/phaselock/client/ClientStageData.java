package com.obtelio.phaselock.client;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Client-side copy of the local player's stages, read by {@link PhaseLockTooltipHandler}
 * to decide whether a tooltip should show the locked version.
 */
public final class ClientStageData {
    private ClientStageData() {}

    /**
     * volatile so a set published by setStages or clear is seen by readers on other threads
     * without locking. A published set is never modified afterwards.
     */
    private static volatile Set<String> stages = Collections.emptySet();

    public static void setStages(Set<String> newStages) {
        // The set is copied so later changes to the caller's set are not seen here. A null
        // argument becomes an empty set.
        stages = newStages == null ? Collections.emptySet() : new HashSet<>(newStages);
    }

    public static boolean hasStage(String stage) {
        return stage != null && stages.contains(stage);
    }

    public static void clear() {
        stages = Collections.emptySet();
    }
}

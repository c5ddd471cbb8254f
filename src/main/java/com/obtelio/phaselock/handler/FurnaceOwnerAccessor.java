package com.obtelio.phaselock.handler;

import java.util.UUID;

/**
 * Lets the owner UUID be stamped onto a furnace container instance.
 */
public interface FurnaceOwnerAccessor {
    /**
     * Each call replaces any owner set earlier.
     */
    void obtelio$setOwner(UUID ownerUuid);
}

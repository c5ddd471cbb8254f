package com.obtelio.keepinv;

import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class KeepInvServerHooks {
    private KeepInvServerHooks() {}

    @SubscribeEvent
    public static void onServerStarting(ServerAboutToStartEvent event) {
        // Bound at ServerAboutToStartEvent so the list is in place before any player joins.
        KeepInvManager.bindAndLoad(event.getServer());
    }

    // Unbind on server stop so the keep-list and server reference don't carry over to another world.
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clearing here means a world opened next starts from its own file, not this one's list.
        KeepInvManager.unbind();
    }
}

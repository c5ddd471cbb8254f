/*
 * Client-only glue for the kill feed: init adds a mod-bus listener that registers the overlay's
 * render method above all GUI layers under "obtelio_killfeed", and receive passes each incoming
 * packet to the overlay's add.
 */
package com.obtelio.killfeed.client;

import com.obtelio.killfeed.network.KillFeedPacket;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.IEventBus;

@OnlyIn(Dist.CLIENT)
public final class KillFeedClient {
    private KillFeedClient() {
    }

    public static void init(IEventBus modBus) {
        modBus.addListener(KillFeedClient::registerOverlay);
    }

    private static void registerOverlay(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("obtelio_killfeed", KillFeedOverlay::render);
    }

    public static void receive(KillFeedPacket packet) {
        KillFeedOverlay.add(packet);
    }
}

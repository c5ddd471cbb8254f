package com.obtelio.killfeed.client;

import com.obtelio.killfeed.network.KillFeedPacket;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
final class KillFeedNotification {
    final KillFeedPacket packet;
    /**
     * Starts at 0. There is one notification per received packet.
     */
    int age;

    KillFeedNotification(KillFeedPacket packet) {
        this.packet = packet;
    }
}

package com.obtelio.killfeed.client;

import com.obtelio.killfeed.network.KillFeedPacket;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
final class KillFeedNotification {
    final KillFeedPacket packet;
    /**
     * The client level's game time when the packet was received. There is one notification per
     * received packet.
     */
    final long addedAt;

    KillFeedNotification(KillFeedPacket packet, long addedAt) {
        this.packet = packet;
        this.addedAt = addedAt;
    }
}

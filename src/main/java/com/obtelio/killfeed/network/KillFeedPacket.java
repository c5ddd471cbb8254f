/*
 * Carries one kill-feed event from the server to clients. The factories decide which fields each
 * event type fills, and the constructor replaces nulls with defaults. encode and decode mirror
 * each other field for field, and handle passes the decoded packet to KillFeedClient on the
 * client's main thread. A null UUID travels as the all-zero UUID and decodes back to null, so
 * encode and decode must always be changed together.
 */
package com.obtelio.killfeed.network;

import com.obtelio.killfeed.client.KillFeedClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Single unified packet for the server-wide kill feed.
 *
 * Server -> all clients. The packet always carries an "actor" (the killer /
 * dying player / defeating player depending on type). Only PLAYER_KILL fills
 * the victim fields; the other types carry their mob, cause, boss name or
 * progress string in otherName.
 */
public final class KillFeedPacket {

    public final Type type;
    public final UUID actorUuid;
    public final String actorName;
    public final UUID victimUuid;    // null for every type except PLAYER_KILL
    public final String victimName;
    public final String otherName;   // mob name, env cause, boss name, or progress
    public final String otherIconItem;
    public final List<UUID> assistantUuids;  // only for BOSS_DEFEATED

    public enum Type {
        PLAYER_KILL,        // P kills P
        MOB_KILL,           // a player died to a mob
        ENVIRONMENT_DEATH,  // died without a mob source
        BOSS_DEFEATED,      // a player defeated a boss
        EYE_COLLECTED       // a player collected an eye
    }

    /**
     * Null names become "" and a null icon becomes "minecraft:barrier", so encode can write every
     * string field without its own null checks. assistants is copied into an unmodifiable list, so
     * later changes to the caller's list do not reach the packet.
     */
    private KillFeedPacket(Type type,
                           UUID actorUuid, String actorName,
                           UUID victimUuid, String victimName,
                           String otherName, String otherIconItem,
                           List<UUID> assistantUuids) {
        this.type = type;
        this.actorUuid = actorUuid;
        this.actorName = actorName == null ? "" : actorName;
        this.victimUuid = victimUuid;
        this.victimName = victimName == null ? "" : victimName;
        this.otherName = otherName == null ? "" : otherName;
        this.otherIconItem = otherIconItem == null ? "minecraft:barrier" : otherIconItem;
        this.assistantUuids = assistantUuids == null ? List.of()
                : Collections.unmodifiableList(new ArrayList<>(assistantUuids));
    }

    // ---- Factories ----

    public static KillFeedPacket playerKill(UUID killerUuid, String killerName,
                                            UUID victimUuid, String victimName) {
        // The killer is the actor and the dead player fills the victim fields. otherName stays
        // empty and the icon is fixed to a player head.
        return new KillFeedPacket(Type.PLAYER_KILL,
                killerUuid, killerName,
                victimUuid, victimName,
                "", "minecraft:player_head",
                List.of());
    }

    public static KillFeedPacket mobKill(UUID victimUuid, String victimName,
                                         String mobName, String mobIconItem) {
        // Here the actor is the player who died, and victimUuid is null. The mob's name and icon
        // go into otherName and otherIconItem. Example: mobKill(id, "P1", "Zombie", null) yields
        // actorName "P1", otherName "Zombie" and icon "minecraft:barrier".
        return new KillFeedPacket(Type.MOB_KILL,
                victimUuid, victimName, null, "",
                mobName, mobIconItem, List.of());
    }

    public static KillFeedPacket environmentDeath(UUID victimUuid, String victimName,
                                                  String causeName, String causeIconItem) {
        return new KillFeedPacket(Type.ENVIRONMENT_DEATH,
                victimUuid, victimName, null, "",
                causeName, causeIconItem, List.of());
    }

    public static KillFeedPacket bossDefeated(UUID playerUuid, String playerName,
                                              String bossName, String bossIconItem,
                                              List<UUID> assistants) {
        // A null assistants list becomes an empty list in the constructor.
        return new KillFeedPacket(Type.BOSS_DEFEATED,
                playerUuid, playerName, null, "",
                bossName, bossIconItem, assistants);
    }

    public static KillFeedPacket eyeCollected(UUID playerUuid, String playerName,
                                              String progress, String eyeIconItem) {
        return new KillFeedPacket(Type.EYE_COLLECTED,
                playerUuid, playerName, null, "",
                progress, eyeIconItem, List.of());
    }

    // ---- Encoding ----

    public static void encode(KillFeedPacket msg, FriendlyByteBuf buf) {
        // The write order must match the read order in decode: type, actor UUID and name, victim
        // UUID and name, otherName, icon, then a count followed by that many UUIDs.
        buf.m_130068_(msg.type);
        buf.m_130077_(msg.actorUuid == null ? new UUID(0, 0) : msg.actorUuid);
        buf.m_130070_(msg.actorName);
        buf.m_130077_(msg.victimUuid == null ? new UUID(0, 0) : msg.victimUuid);
        buf.m_130070_(msg.victimName);
        buf.m_130070_(msg.otherName);
        buf.m_130070_(msg.otherIconItem);
        buf.m_130130_(msg.assistantUuids.size());
        for (UUID u : msg.assistantUuids) {
            buf.m_130077_(u == null ? new UUID(0, 0) : u);
        }
    }

    public static KillFeedPacket decode(FriendlyByteBuf buf) {
        Type type = buf.m_130066_(Type.class);
        UUID actorId = buf.m_130259_();
        // The all-zero UUID written for a missing actor is turned back into null. An actor whose
        // real UUID is all zeros comes back as null in the same way.
        if (actorId.getMostSignificantBits() == 0 && actorId.getLeastSignificantBits() == 0) {
            actorId = null;
        }
        String actorName = buf.m_130277_();
        UUID victimId = buf.m_130259_();
        if (victimId.getMostSignificantBits() == 0 && victimId.getLeastSignificantBits() == 0) {
            victimId = null;
        }
        String victimName = buf.m_130277_();
        String otherName = buf.m_130277_();
        String otherIcon = buf.m_130277_();
        // Zero UUIDs are dropped here rather than kept as null, so the list can come out shorter
        // than n. For example, three assistants with one null encode as three UUIDs and decode as
        // two.
        int n = buf.m_130242_();
        List<UUID> assistants = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            UUID u = buf.m_130259_();
            if (u.getMostSignificantBits() == 0 && u.getLeastSignificantBits() == 0) continue;
            assistants.add(u);
        }
        return new KillFeedPacket(type, actorId, actorName,
                victimId, victimName, otherName, otherIcon, assistants);
    }

    // ---- Client handler ----

    public static void handle(KillFeedPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // enqueueWork runs the body on the main thread rather than the network thread.
        // DistExecutor then calls KillFeedClient.receive only on a physical client, so on a
        // dedicated server the queued work does nothing.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> KillFeedClient.receive(msg)));
        // The packet is marked handled at once, before the queued work has run.
        c.setPacketHandled(true);
    }
}

// Stand-in for Minecraft's PlayerList: who is online, who is an operator, joining, leaving and respawning.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, ServerPlayer> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return players; }

    @Nullable public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    @Nullable public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.m_36316_().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public boolean m_11303_(GameProfile profile) { return ops.contains(profile.getId()); }

    public void op(GameProfile profile) { ops.add(profile.getId()); }

    /** Offline mode: the UUID derives from the name, as vanilla does without authentication. */
    public static GameProfile offlineProfile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** A returning player comes back as they left, dead or alive, as the game saves and reloads player data. */
    public ServerPlayer join(GameProfile profile) {
        ServerPlayer player = saved.remove(profile.getId());
        if (player == null) {
            ServerLevel level = server.m_129783_();
            player = new ServerPlayer(server, level, profile);
            // New players land on the spawn block's centre, where vanilla scatters them within the
            // spawn radius.
            player.moveTo(level.m_220360_().m_123341_() + 0.5, level.m_220360_().m_123342_(), level.m_220360_().m_123343_() + 0.5, 0, 0);
        }
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        saved.put(player.m_20148_(), player);
    }

    /** A new player object replaces the old one, as after death or leaving the End; Clone then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer old, boolean conqueredEnd) {
        ServerLevel level = server.m_129880_(old.m_8963_());
        if (level == null) level = server.m_129783_();
        // Only PlayerPersisted data carries over; Minecraft's restoreFrom also copies inventory,
        // experience and more, all of it when leaving the End.
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.moveTo(level.m_220360_().m_123341_() + 0.5, level.m_220360_().m_123342_(), level.m_220360_().m_123343_() + 0.5, 0, 0);
        players.set(players.indexOf(old), fresh);
        // As Forge's ServerPlayer.restoreFrom: the "PlayerPersisted" part of the persistent data survives the respawn.
        if (old.getPersistentData().m_128441_("PlayerPersisted")) {
            fresh.getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").copy());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !conqueredEnd));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, conqueredEnd));
        return fresh;
    }
}

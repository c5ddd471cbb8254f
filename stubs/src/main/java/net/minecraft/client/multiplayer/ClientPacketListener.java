// Stand-in for Minecraft's ClientPacketListener: the client's tab list of online players.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();

    @Nullable public PlayerInfo m_104949_(UUID id) { return players.get(id); }

    public void addPlayer(GameProfile profile) { players.put(profile.getId(), new PlayerInfo(profile)); }
}

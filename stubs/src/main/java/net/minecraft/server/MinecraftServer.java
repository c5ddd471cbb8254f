// Stand-in for Minecraft's integrated server: levels by dimension, the player list, commands, map data and the tick loop.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Map<Integer, MapItemSavedData> maps = new HashMap<>();
    private int tickCount;

    public MinecraftServer(Path worldDir, Collection<ResourceKey<Level>> dimensions) {
        this.worldDir = worldDir;
        for (ResourceKey<Level> dim : dimensions) {
            levels.put(dim, new ServerLevel(this, dim, registryAccess, dim == Level.OVERWORLD ? -64 : 0));
        }
    }

    public PlayerList m_6846_() { return playerList; }
    public int m_129921_() { return tickCount; }
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    @Nullable public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public RegistryAccess registryAccess() { return registryAccess; }
    public Commands getCommands() { return commands; }

    public int addMapData(MapItemSavedData data) {
        int id = maps.size();
        maps.put(id, data);
        return id;
    }

    @Nullable public MapItemSavedData getMapData(int id) { return maps.get(id); }

    /** One game tick: server tick START, each level and its players (START and END), server tick END. */
    public void tickServer() {
        tickCount++;
        // haveTime always reports true here, where the real server passes whether tick time
        // remains.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        // No LevelTickEvent is posted around each level's tick here, unlike Forge's server loop.
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
    }

    public List<ServerPlayer> players() { return playerList.m_11314_(); }
}

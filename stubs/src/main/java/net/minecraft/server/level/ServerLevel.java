// Stand-in for Minecraft's ServerLevel: a server dimension with its entities, spawn and placed structures.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final int minBuildHeight;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, Holder<Structure>> structures = new LinkedHashMap<>();
    /**
     * The spawn is fixed at 0, 64, 0 and this class never changes it, where Minecraft reads it
     * from level data.
     */
    private BlockPos spawn = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess, int minBuildHeight) {
        super(dimension, false, registryAccess);
        this.server = server;
        this.minBuildHeight = minBuildHeight;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public int m_141937_() { return minBuildHeight; }
    public BlockPos m_220360_() { return spawn; }

    public List<ServerPlayer> m_6907_() {
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_9236_() == this).toList();
    }

    public List<Entity> entities() { return entities; }

    /** Adds the entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean addFreshEntity(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    /** Worldgen is not rebuilt: a structure exists where the host or a test places it. */
    public void placeStructure(ResourceKey<Structure> key, BlockPos pos) {
        Holder<Structure> holder = m_9598_().<Structure>m_175515_(Registries.f_256944_).m_203636_(key)
                .map(h -> (Holder<Structure>) h)
                .orElseGet(() -> m_9598_().<Structure>m_175515_(Registries.f_256944_).register(key.m_135782_(), new Structure()));
        structures.put(pos, holder);
    }

    public Map<BlockPos, Holder<Structure>> placedStructures() { return structures; }

    /**
     * Only game time advances here, where Minecraft's ServerLevel.tick also runs weather,
     * entities, block ticks and chunks.
     */
    public void tick() { gameTime++; }
}

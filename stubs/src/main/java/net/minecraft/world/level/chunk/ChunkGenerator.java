// Stand-in for Minecraft's ChunkGenerator: finds the nearest structure among those placed in the level.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    /** radius is in chunks, as in vanilla. */
    @Nullable
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos origin, int radius, boolean skipKnown) {
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestDist = (radius * 16.0) * (radius * 16.0);
        // Only structures the level has recorded are seen, and skipKnown is unused; vanilla also
        // locates ungenerated ones from placement rules.
        for (Map.Entry<BlockPos, Holder<Structure>> e : level.placedStructures().entrySet()) {
            if (!structures.contains(e.getValue())) continue;
            double d = new BlockPos(e.getKey().m_123341_(), origin.m_123342_(), e.getKey().m_123343_()).distSqr(origin);
            if (d <= bestDist && (best == null || d < bestDist)) {
                best = Pair.of(e.getKey(), e.getValue());
                bestDist = d;
            }
        }
        return best;
    }
}

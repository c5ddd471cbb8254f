// Stand-in for GameStages' GameStageHelper: the stages each player has unlocked, kept by player UUID.
package net.darkhax.gamestages;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class GameStageHelper {
    /**
     * Stages sit in one static map, not in saved player data; no events fire and nothing syncs,
     * unlike GameStages.
     */
    private static final Map<UUID, Set<String>> STAGES = new HashMap<>();

    private GameStageHelper() {}

    public static boolean hasStage(Player player, String stage) {
        return STAGES.getOrDefault(player.m_20148_(), Set.of()).contains(stage);
    }

    public static void addStage(ServerPlayer player, String... stages) {
        STAGES.computeIfAbsent(player.m_20148_(), id -> new HashSet<>()).addAll(Set.of(stages));
    }

    public static void removeStage(ServerPlayer player, String... stages) {
        STAGES.getOrDefault(player.m_20148_(), new HashSet<>()).removeAll(Set.of(stages));
    }
}

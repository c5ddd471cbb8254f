/*
 * Starts the test Host once with gamestages installed and one player, then checks the state a
 * normal load leaves: the phaselock, killfeed and eyes channels each registered with exactly one
 * message, the GameStages bridge bound, the phase manager loaded, and default config files written
 * into the temp directory.
 */
package com.obtelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseLockManager;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the mod loads as the game loads it. */
class ModLoadTest {
    @TempDir static Path dir;

    @BeforeAll
    static void start() throws Exception {
        Host.start(dir, List.of("gamestages"), List.of("Steve"));
    }

    @Test
    void loadRegistersChannelsBindsGameStagesAndWritesDefaultPhases() throws Exception {
        for (String channel : List.of("phaselock", "killfeed", "eyes")) {
            assertEquals(1, NetworkRegistry.channels().get(new ResourceLocation("obtelio", channel)).messages().size(), channel);
        }
        assertTrue(GameStagesBridge.isAvailable());
        assertTrue(PhaseLockManager.isLoaded());
        // The eyeMilestones key shows that the default phases.json content was written, not merely
        // an empty file.
        assertTrue(Files.readString(dir.resolve("config/obtelio/phases.json")).contains("\"eyeMilestones\""));
        assertTrue(Files.exists(dir.resolve("config/obtelio-killfeed.toml")));
    }
}

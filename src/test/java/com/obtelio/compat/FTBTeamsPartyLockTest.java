/*
 * Starts the Host with FTB Teams installed and checks that, once the server is up, the FTB Teams
 * API reports party creation as allowed only through the API.
 */
package com.obtelio.compat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;

import host.Host;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 25: with FTB Teams installed, party creation is API-only once the server has started. */
class FTBTeamsPartyLockTest {
    @TempDir static Path dir;

    @Test
    void partyCreationIsApiOnlyAfterStart() throws Exception {
        Host.start(dir, List.of("ftbteams"), List.of("Steve"));
        assertTrue(FTBTeamsAPI.api().isPartyCreationFromAPIOnly());
    }
}

/*
 * Starts the Host with copperagebackport installed and checks that CopperGear stays inactive and
 * adds no copper items.
 */
package com.obtelio.copper;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: with Copper Age Backport installed no copper gear is registered or placed. */
class CopperBackportSkipTest {
    @TempDir static Path dir;

    @Test
    void installedBackportSkipsRegistration() throws Exception {
        Host host = Host.start(dir, List.of("copperagebackport"), List.of("Steve"));
        assertFalse(CopperGear.isActive());
        // The lookahead lets copper_ingot through but fails on any other path starting with
        // copper_, such as copper_sword.
        assertTrue(ForgeRegistries.ITEMS.getKeys().stream().noneMatch(id -> id.getPath().matches("copper_(?!ingot).*")));
        // Two entries is that tab without copper: CopperGearTest sees iron_nugget, copper_nugget
        // and gold_nugget there.
        assertEquals(2, host.tabs.get(CreativeModeTabs.f_256968_).keys().size());
    }
}

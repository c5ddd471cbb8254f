/*
 * Writes an obtelio-coppergear.toml with armour registration and tab placement turned off before
 * starting the Host, then checks that tools and horse armour are still registered, the helmet is
 * not, and no copper lands in the vanilla tabs.
 */
package com.obtelio.copper;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2/3 config: registerCopperArmor = false registers no armour; addCreativeTabPlacement = false keeps the rest out of the vanilla tabs. */
class CopperTabConfigTest {
    @TempDir static Path dir;

    @Test
    void armourAndPlacementSwitchedOffFromTheFile() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/obtelio-coppergear.toml"), "[copper_gear]\naddCreativeTabPlacement = false\nregisterCopperArmor = false\n");
        Host host = Host.start(dir, List.of(), List.of("Steve"));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("copper_sword")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("copper_horse_armor")));
        assertFalse(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("copper_helmet")));
        // 8, 5 and 2 are the 14, 9 and 3 entries CopperGearTest sees in its three tabs minus their
        // 6, 4 and 1 copper items.
        assertEquals(List.of(8, 5, 2), host.tabs.values().stream().map(t -> t.keys().size()).toList());
    }
}

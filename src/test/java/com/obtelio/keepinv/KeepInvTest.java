/*
 * Starts one Host with Curios and three players and checks the keepinv feature through its
 * commands and its per-world JSON file under world/serverconfig. run sends an obtelio keepinv
 * subcommand as the local player and returns the last chat line that player got, so most asserts
 * read command replies. The tests share the file and the players, and several rewrite the file on
 * disk before a reload command reads it.
 */
package com.obtelio.keepinv;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import top.theillusivec4.curios.api.CuriosApi;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 21 and 22: listed players keep gear, curios and XP on death; the keepinv commands and the per-world file. */
class KeepInvTest {
    @TempDir static Path dir;
    static Host host;
    static Path file;
    static ServerPlayer op;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(dir, List.of("curios"), List.of("Steve", "Alex", "Bob"));
        file = dir.resolve("world/serverconfig/obtelio_keepinventory.json");
        op = host.localPlayer();
    }

    static String run(String command) {
        host.run(op, "obtelio keepinv " + command);
        return op.chat().get(op.chat().size() - 1);
    }

    static ItemStack ring(ServerPlayer p) {
        ItemStack[] out = {ItemStack.f_41583_};
        // Reads Curios slot 1, the slot the ring is equipped into below; without a Curios
        // inventory the empty stack is returned.
        CuriosApi.getCuriosInventory(p).ifPresent(h -> out[0] = h.getEquippedCurios().getStackInSlot(1));
        return out[0];
    }

    @Test
    void listedPlayerKeepsEverythingUnlistedPlayerDrops() throws Exception {
        run("add Steve");
        // The file is edited on disk and then reloaded, so keepXp changes through the file instead
        // of a command; \w+ matches its current true or false.
        Files.writeString(file, Files.readString(file).replaceAll("\"keepXp\": \\w+", "\"keepXp\": true"));
        run("reload");
        List<ServerPlayer> respawned = new java.util.ArrayList<>();
        for (ServerPlayer p : List.of(op, host.player("Alex"))) {
            p.m_150109_().f_35974_.set(3, new ItemStack(Items.DIAMOND_SWORD));
            p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
            p.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.GOLD_NUGGET, 5));
            assertTrue(CuriosApi.tryEquip(p, "ring", 1, new ItemStack(Items.IRON_INGOT)));
            p.f_36078_ = 7;
            // 100 damage is fatal here, and respawn returns a new player object, which is why the
            // asserts read from the respawned list.
            p.hurt(new DamageSource("fall", null), 100);
            respawned.add(host.server.m_6846_().respawn(p, false));
        }
        ServerPlayer steve = respawned.get(0), alex = respawned.get(1);
        assertEquals(Items.DIAMOND_SWORD, steve.m_150109_().f_35974_.get(3).m_41720_());
        assertEquals(Items.IRON_HELMET, steve.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals(5, steve.m_6844_(EquipmentSlot.OFFHAND).getCount());
        assertEquals(Items.IRON_INGOT, ring(steve).m_41720_());
        assertEquals(7, steve.f_36078_);
        // Only Alex dropped items: the level holds his sword, helmet and nuggets and nothing from
        // Steve.
        assertEquals(List.of(Items.DIAMOND_SWORD, Items.IRON_HELMET, Items.GOLD_NUGGET),
                host.server.m_129783_().entities().stream().map(e -> ((ItemEntity) e).m_32055_().m_41720_()).toList());
        assertTrue(alex.m_150109_().f_35974_.get(3).m_41619_());
    }

    @Test
    void listedPlayerWhoLeavesFromTheDeathScreenGetsItBackOnRespawn() {
        run("add Alex");
        try {
            ServerPlayer alex = host.player("Alex");
            alex.m_150109_().f_35974_.set(3, new ItemStack(Items.GOLD_NUGGET, 3));
            alex.hurt(new DamageSource("fall", null), 100);
            host.server.m_6846_().remove(alex);
            // Alex dies, leaves before respawning, then joins and respawns as a new player, and
            // the kept stack must still come back.
            ServerPlayer back = host.server.m_6846_().respawn(host.server.m_6846_().join(alex.m_36316_()), false);
            assertEquals(3, back.m_150109_().f_35974_.get(3).getCount());
        } finally {
            run("remove Alex");
        }
    }

    @Test
    void commandsEditThePerWorldFile() throws Exception {
        assertTrue(run("add Bob").contains("Added"));
        assertEquals("\u00A77[KeepInv] Bob was already on the list.", run("add Bob"));
        run("addName HeroBrine");
        assertTrue(run("addName herobrine").contains("already on the list"));
        // add for a name no connected player has fails with 0.
        assertEquals(0, host.run(op, "obtelio keepinv add Nobody"));
        String saved = Files.readString(file);
        // Names are stored lower-cased: "bob" and "herobrine" appear and the typed "Bob" does not,
        // and addName matched herobrine regardless of case.
        assertTrue(saved.contains("\"bob\"") && saved.contains("\"herobrine\"") && !saved.contains("Bob"), saved);
        run("removeName HEROBRINE");
        run("remove Bob");
        assertFalse(Files.readString(file).matches("(?s).*\"(bob|herobrine|nobody)\".*"));
        Files.writeString(file, "{\"players\": [\"Zed\"]}");
        // A hand-written file is read on reload, and list shows the stored name lower-cased as
        // zed.
        assertTrue(run("reload").contains("1 player(s)"));
        assertEquals("\u00A77Players: \u00A7fzed", run("list"));
    }

    @Test
    void loadReadsHandWrittenFiles() throws Exception {
        ServerPlayer bob = host.player("Bob");
        Files.writeString(file, "{\"keepXp\": true, \"keepCurios\": false, \"players\": \"bob\"}");
        run("reload");
        assertTrue(KeepInvManager.keepXp());
        assertFalse(KeepInvManager.keepCurios());
        // players given as a string instead of an array yields no entries, while the two flags are
        // still read.
        assertTrue(KeepInvManager.entries().isEmpty());
        Files.writeString(file, "{\"players\": [{}, \"" + bob.m_20148_().toString().toUpperCase() + "\"]}");
        run("reload");
        // A file without the flags falls back to keepXp false and keepCurios true; the empty
        // object entry is skipped and an upper-case UUID still matches Bob.
        assertFalse(KeepInvManager.keepXp());
        assertTrue(KeepInvManager.keepCurios());
        assertTrue(KeepInvManager.isWhitelisted(bob));
        assertFalse(KeepInvManager.isWhitelisted(host.player("Alex")));
    }
}

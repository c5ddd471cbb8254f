/*
 * Starts a host with two players and a config that lists minecraft:wither as a manual boss. Deaths
 * are driven through hurt calls, and the frame string from Feed is compared with the expected one.
 * Each test drains the feed first, because both share one static host and entries left by the
 * other test would still show. Expected frames list entries newest first, so the last kill comes
 * first.
 */
package com.obtelio.killfeed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Host;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 23: player, mob, environment deaths and boss defeats reach the local client's kill feed. */
class KillFeedEventsTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/obtelio-killfeed.toml"), "[killWidget]\nmanualBosses = [\"minecraft:wither\"]\n");
        host = Host.start(dir, List.of(), List.of("Steve", "Alex"));
    }

    static ServerPlayer alex() { return host.server.m_6846_().respawn(host.player("Alex"), false); }

    static LivingEntity mob(String type, boolean bossBar) {
        EntityType<?> t = EntityType.register(type);
        // With bossBar true, the anonymous subclass carries a ServerBossEvent field, which is how
        // these tests give a mob a boss bar. The plain branch has none.
        return bossBar ? new LivingEntity(t, host.server.m_129783_()) { final ServerBossEvent bar = new ServerBossEvent(null); }
                : new LivingEntity(t, host.server.m_129783_());
    }

    /**
     * A null killer becomes a "fall" source and a non-null one a "mob" source. The 100 damage ends
     * each victim here in one hit, as the expected entries show.
     */
    static void kill(LivingEntity victim, Entity by) { victim.hurt(new DamageSource(by == null ? "fall" : "mob", by), 100); }

    @Test
    void eachDeathKindPostsOneEntry() {
        Feed.drain(host);
        ServerPlayer steve = host.localPlayer();
        kill(alex(), steve);
        kill(alex(), new LivingEntity(EntityType.ZOMBIE, host.server.m_129783_()));
        kill(alex(), null);
        LivingEntity wither = mob("minecraft:wither", false);
        // Alex hurts the Wither first, so when Steve lands the kill Alex is shown as an assist:
        // "Asistió" and an [8] head in the expected string.
        wither.hurt(new DamageSource("mob", host.player("Alex")), 5);
        kill(wither, steve);
        assertEquals("[16]|Steve derrotó a =ffffffff|minecraft:barrier|Wither=ffaa55ff|Asistió=ffffffff[8]"
                + "[16]|Alex murió por =ffffffff|minecraft:barrier|fall=ffffaa00"
                + "[16]|Alex fue eliminado por =ffffffff|minecraft:zombie_spawn_egg|Zombie=ffffaa00"
                + "[16]|Steve =ffffffff|minecraft:diamond_sword| eliminó a =ffffffff[16]|Alex=ffffffff", Feed.of(host));
    }

    @Test
    void bossNeedsBarOrListNotExcludedAndAPlayerKiller() {
        Feed.drain(host);
        ServerPlayer steve = host.localPlayer();
        // None of these three posts anything. The naga has a bar and a player killer, the husk has
        // neither a bar nor a list entry, and the elder guardian has a bar but no killer.
        kill(mob("mowziesmobs:naga", true), steve);
        kill(mob("minecraft:husk", false), steve);
        kill(mob("minecraft:elder_guardian", true), null);
        assertEquals("", Feed.of(host));
        // Once mowziesmobs:ice_crystal is registered, the Frostmaw entry shows it as its icon
        // instead of minecraft:barrier.
        ForgeRegistries.ITEMS.register(new ResourceLocation("mowziesmobs:ice_crystal"), new Item(new Item.Properties()));
        kill(mob("mowziesmobs:frostmaw", true), steve);
        assertEquals("[16]|Steve derrotó a =ffffffff|mowziesmobs:ice_crystal|Frostmaw=ffaa55ff", Feed.of(host));
    }
}

/*
 * Configures the overlay with a two-entry queue, a ten-tick lifetime, a five-tick exit slide, mob
 * deaths switched off and three colour settings. It then checks what reaches the client: frames
 * captured through Feed, sounds recorded on the client, and the span of a box's filled rectangles.
 * The last test runs KillFeedPacket encode and decode on one buffer without rendering. Tests share
 * the static host, so each rendering test drains the feed first.
 */
package com.obtelio.killfeed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obtelio.killfeed.network.KillFeedNetwork;
import com.obtelio.killfeed.network.KillFeedPacket;
import host.Host;
import io.netty.buffer.Unpooled;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 23 (a SHOW_* switch off) and 24: the client overlay's queue, ageing, sound and configured colours; KillFeedPacket wire rules. */
class KillFeedOverlayTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // textColor keeps its alpha byte, giving 80ff0000 in frames. The six-digit mobColor gains
        // an opaque ff, giving ff00ff00. The unparsable bossColor leaves the ffaa55ff seen in the
        // other test's boss entries.
        Files.writeString(dir.resolve("config/obtelio-killfeed.toml"), "[killWidget]\nmaxQueue = 2\ndurationTicks = 10\nexitSlideTicks = 5\n"
                + "showMobDeaths = false\ntextColor = \"#80FF0000\"\nmobColor = \"00ff00\"\nbossColor = \"not hex\"\n");
        host = Host.start(dir, List.of(), List.of("Steve", "Alex"));
    }

    /**
     * Maps every sound the client recorded to its id. Tests slice the list from a saved size so
     * that sounds from earlier tests are ignored.
     */
    static List<String> sounds() { return host.client.f_91073_.playedSounds.stream().map(s -> s.getLocation().toString()).toList(); }

    @Test
    void queueKeepsNewestEntriesAgesThemOutAndPlaysASoundEach() {
        Feed.drain(host);
        int before = sounds().size();
        for (String name : List.of("Ann", "Ben", "Cid")) {
            KillFeedNetwork.sendToAll(host.server, KillFeedPacket.eyeCollected(null, name, "3/16", "minecraft:ender_eye"));
        }
        // Each packet plays ui.toast.in, even the third one, which overflows the two-slot queue.
        assertEquals(List.of("minecraft:ui.toast.in", "minecraft:ui.toast.in", "minecraft:ui.toast.in"), sounds().subList(before, sounds().size()));
        String bad = "=80ff0000|minecraft:barrier|3/16=ffaa55ff";
        // Only Cid and Ben remain, because the two-entry queue dropped the oldest, Ann.
        assertEquals("[16]|Cid consiguió un ojo " + bad + "[16]|Ben consiguió un ojo " + bad, Feed.of(host));
        for (int frame = 0; frame < 50; frame++) Feed.of(host);
        // Fourteen ticks is one short of durationTicks 10 plus exitSlideTicks 5, so both entries
        // still draw. The fifteenth tick removes them. The fifty untimed frames before this show
        // that rendering alone does not age entries.
        host.tick(14);
        assertEquals(2, Feed.of(host).split("consiguió").length - 1);
        host.tick(1);
        assertEquals("", Feed.of(host));
    }

    @Test
    void boxesTakeAtLeastTheConfiguredWidth() {
        Feed.drain(host);
        KillFeedNetwork.sendToAll(host.server, KillFeedPacket.eyeCollected(null, "Ann", "3/16", "minecraft:ender_eye"));
        // Holds the smallest left edge and the largest right edge of any filled rectangle, so the
        // difference is the full width of the background drawn.
        int[] span = {Integer.MAX_VALUE, 0};
        host.overlays.get("obtelio_killfeed").render(new ForgeGui(), new GuiGraphics() {
            @Override public void m_280509_(int x1, int y1, int x2, int y2, int color) {
                span[0] = Math.min(span[0], x1);
                span[1] = Math.max(span[1], x2);
            }
        }, 0, 400, 300);
        // The background fills the right 55% of the box: 260 - round(260 * 0.45) for the default width 260.
        assertEquals(143, span[1] - span[0]);
    }

    @Test
    void switchedOffMobDeathsSendNothing() {
        Feed.drain(host);
        int before = sounds().size();
        // A zombie kill with showMobDeaths off posts no entry and plays no sound. The lava death
        // that follows still posts, and its cause uses mobColor.
        host.server.m_6846_().respawn(host.player("Alex"), false)
                .hurt(new DamageSource("mob", new LivingEntity(EntityType.ZOMBIE, host.server.m_129783_())), 100);
        assertEquals("", Feed.of(host));
        assertEquals(before, sounds().size());
        host.server.m_6846_().respawn(host.player("Alex"), false).hurt(new DamageSource("lava", null), 100);
        assertEquals("[16]|Alex murió por =80ff0000|minecraft:barrier|lava=ff00ff00", Feed.of(host));
    }

    @Test
    void packetRoundTripTurnsZeroUuidsToNullAndDropsNullAssistants() {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The assistant list holds a null between two ids. After decoding, only a and b remain.
        KillFeedPacket.encode(KillFeedPacket.bossDefeated(null, "Steve", "Wither", null, Arrays.asList(a, null, b)), buf);
        KillFeedPacket.encode(KillFeedPacket.playerKill(a, null, b, "Alex"), buf);
        KillFeedPacket p = KillFeedPacket.decode(buf), q = KillFeedPacket.decode(buf);
        // Both packets decode back to back from one buffer with nothing left over, so each decode
        // reads exactly what its encode wrote. Null ids come back null, null names come back
        // empty, and missing icons take barrier for a boss and player_head for a player kill.
        assertEquals(0, buf.readableBytes());
        assertEquals(Arrays.asList(KillFeedPacket.Type.BOSS_DEFEATED, null, "Steve", null, "", "Wither", "minecraft:barrier", List.of(a, b)),
                Arrays.asList(p.type, p.actorUuid, p.actorName, p.victimUuid, p.victimName, p.otherName, p.otherIconItem, p.assistantUuids));
        assertEquals(Arrays.asList(KillFeedPacket.Type.PLAYER_KILL, a, "", b, "Alex", "", "minecraft:player_head", List.of()),
                Arrays.asList(q.type, q.actorUuid, q.actorName, q.victimUuid, q.victimName, q.otherName, q.otherIconItem, q.assistantUuids));
    }
}

/*
 * Prepares config files and five endrem items before one shared Host starts with gamestages and
 * three players. The tests then drive the eye feature through craft events, commands, ticks, the
 * name-tag render event and loot generation. phases.json ties two eyes to the nether stage, and
 * obtelio-eyes.toml sets the badge label and hideWhenZero. The tests share server and client
 * state, so each works on a player the others leave alone: Steve, Eve, Alex or Bob.
 */
package com.obtelio.eyes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.obtelio.eyes.client.ClientEyeData;
import com.obtelio.killfeed.Feed;
import host.Host;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.darkhax.gamestages.GameStageHelper;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 17-20: eye crafts, client counts, /obtelio eyes, the name-tag badge (hideWhenZero) and eye-free loot. */
class EyesTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config/obtelio"));
        Files.writeString(dir.resolve("config/obtelio/phases.json"), "{\"eyeMilestones\": {\"2\": \"nether\"}}");
        Files.writeString(dir.resolve("config/obtelio-eyes.toml"), "[eyes]\nhideWhenZero = true\nlabel = \"Eyes\"\n");
        for (String id : List.of("witch_eye", "evil_eye", "cold_eye", "rogue_eye", "witch_pupil")) {
            // The items are registered before Host.start so they already exist when the mod loads;
            // witch_pupil serves as an endrem item that is not an eye.
            ForgeRegistries.ITEMS.register(new ResourceLocation("endrem", id), new Item(new Item.Properties()));
        }
        host = Host.start(dir, List.of("gamestages"), List.of("Steve", "Alex", "Bob"));
    }

    static ItemStack stack(String id) { return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id))); }

    /**
     * Posts the same ItemCraftedEvent a real craft would, with an empty nine-slot container as the
     * grid.
     */
    static void craft(ServerPlayer p, String id) { MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, stack(id), new SimpleContainer(9))); }

    /**
     * Runs as the local player and returns the command's result, which the asserts read as 1 for
     * success and 0 for failure.
     */
    static int run(String eyes) { return host.run(host.localPlayer(), "obtelio eyes " + eyes); }

    @Test
    void craftedEyeIsRecordedOnceAnnouncedFedSyncedAndCountsToMilestones() {
        ServerPlayer steve = host.localPlayer();
        int said = steve.chat().size();
        // The second witch_eye craft adds no chat line, which shows a repeated eye is counted
        // once.
        craft(steve, "endrem:witch_eye");
        craft(steve, "endrem:witch_eye");
        craft(steve, "endrem:witch_pupil");
        // witch_pupil did not raise the count, so the stage is still missing before the second
        // distinct eye.
        assertFalse(GameStageHelper.hasStage(steve, "nether"));
        craft(steve, "endrem:evil_eye");
        // Expected chat: one line per new eye with the running total, then the milestone line when
        // the total reaches the 2 set in phases.json.
        assertEquals(List.of("§6✦ §dEye crafted! §7(witch_eye) §7— total: §e1§7/§e16", "§6✦ §dEye crafted! §7(evil_eye) §7— total: §e2§7/§e16",
                "§6✦ §dEye Power §6✦ §7You reached §e2 Eyes §7and unlocked stage §bnether§7!"), steve.chat().subList(said, steve.chat().size()));
        assertTrue(GameStageHelper.hasStage(steve, "nether"));
        assertEquals(2, ClientEyeData.get(steve.m_20148_()));
        // The feed holds the newest entry first, so evil_eye at 2/16 comes before witch_eye at
        // 1/16.
        assertTrue(Feed.of(host).contains("[16]|Steve consiguió un ojo =ffffffff|endrem:evil_eye|2/16=ffaa55ff"
                + "[16]|Steve consiguió un ojo =ffffffff|endrem:witch_eye|1/16=ffaa55ff"));
    }

    @Test
    void countsReachTheClientOnLoginRespawnAndEvery200Ticks() {
        PlayerList list = host.server.m_6846_();
        UUID eve = PlayerList.offlineProfile("Eve").getId();
        // -1 means the client holds no count for that UUID yet, as opposed to a known 0.
        assertEquals(-1, ClientEyeData.get(eve));
        craft(list.join(PlayerList.offlineProfile("Eve")), "endrem:cold_eye");
        // Clearing before each step makes every later assert depend on a fresh sync: first a
        // respawn, then another player's login, then the timer.
        ClientEyeData.clear();
        list.respawn(host.player("Eve"), false);
        assertEquals(1, ClientEyeData.get(eve));
        ClientEyeData.clear();
        GameProfile steve = host.localPlayer().m_36316_();
        list.remove(host.localPlayer());
        list.join(steve);
        assertEquals(1, ClientEyeData.get(eve));
        int ticks = 0;
        // Ticks one at a time until the periodic sync arrives, which must take at most 200 ticks.
        for (ClientEyeData.clear(); ClientEyeData.get(eve) < 0; ticks++) host.tick(1);
        assertTrue(ticks <= 200);
        ClientEyeData.clear();
        // From that sync the next one comes exactly 200 ticks later: after 199 nothing has
        // arrived, after one more the count is back.
        host.tick(199);
        assertEquals(-1, ClientEyeData.get(eve));
        host.tick(1);
        assertEquals(1, ClientEyeData.get(eve));
    }

    @Test
    void eyesCommandsEditListResyncAndSuggestIds() throws Exception {
        ServerPlayer alex = host.player("Alex");
        UUID id = alex.m_20148_();
        assertEquals(1, run("add Alex witch_eye"));
        assertEquals(1, run("add Alex endrem:cold_eye"));
        // dragon_eye is not a valid id, so the command fails with 0 and the list output below
        // carries the error line.
        assertEquals(0, run("add Alex dragon_eye"));
        assertEquals(2, ClientEyeData.get(id));
        // Two eyes added by command cross the same milestone that crafting does.
        assertTrue(GameStageHelper.hasStage(alex, "nether"));
        run("list");
        String told = String.join("\n", host.localPlayer().chat());
        assertTrue(told.contains("'endrem:dragon_eye' is not a valid eye id.") && told.contains("§fAlex§7: §e2§7/16 §8(witch_eye, cold_eye)"), told);
        assertEquals(1, run("remove Alex witch_eye"));
        assertEquals(List.of("endrem:cold_eye"), List.copyOf(EyeData.getCollected(alex)));
        assertEquals(1, ClientEyeData.get(id));
        // Alex running reset on himself returns 0; the same reset run by the local player succeeds
        // and tells Alex.
        assertEquals(0, host.run(alex, "obtelio eyes reset"));
        run("reset Alex");
        assertEquals(0, EyeData.count(alex));
        assertTrue(alex.chat().contains("§6✦ §dEye Power §6✦ §7Your eye progress was reset."));
        ClientEyeData.clear();
        run("resync");
        // After resync a player with no eyes is sent as 0 instead of staying at -1.
        assertEquals(0, ClientEyeData.get(id));
        CommandDispatcher<CommandSourceStack> d = host.server.getCommands().getDispatcher();
        // Completion for the prefix endrem:co lists both matching ids in this order, corrupted_eye
        // included though setup never registered it.
        assertEquals(List.of("endrem:cold_eye", "endrem:corrupted_eye"), d.getCompletionSuggestions(d.parse("obtelio eyes remove Alex endrem:co",
                CommandSourceStack.of(host.localPlayer()))).get().getList().stream().map(Suggestion::getText).toList());
    }

    @Test
    void badgeShowsLabelCountAndIconButNotForZeroEyes() {
        List<String> texts = new ArrayList<>();
        int[] vertices = {0};
        // The stub Font records each string passed to m_271703_ instead of drawing it.
        host.client.f_91062_ = new Font() {
            @Override public int m_271703_(String t, float x, float y, int c, boolean s, Matrix4f m, MultiBufferSource b, DisplayMode d, int bg, int l) {
                texts.add(t);
                return 0;
            }
        };
        // A proxy VertexConsumer counts m_5752_ calls and returns itself so chained calls keep
        // working.
        VertexConsumer vc = (VertexConsumer) Proxy.newProxyInstance(VertexConsumer.class.getClassLoader(), new Class<?>[] {VertexConsumer.class},
                (p, m, a) -> {
                    if (m.getName().equals("m_5752_")) vertices[0]++;
                    return p;
                });
        ServerPlayer server = host.player("Bob");
        // A client-side Player with Bob's profile stands where the server Bob is, so the render
        // event concerns him.
        Player bob = new Player(host.client.f_91073_, server.m_36316_());
        bob.moveTo(server.m_20185_(), server.m_20186_(), server.m_20189_(), 0, 0);
        Runnable tag = () -> MinecraftForge.EVENT_BUS.post(new RenderNameTagEvent(bob, bob.m_5446_(), new PoseStack(), t -> vc, 0xF000F0));
        tag.run();
        // Zero eyes with hideWhenZero set draws no text at all.
        assertEquals(List.of(), texts);
        craft(host.player("Bob"), "endrem:rogue_eye");
        tag.run();
        assertEquals(List.of("Eyes: 1"), texts);
        // One eye gives the configured label with its count, and four m_5752_ calls come from
        // drawing the icon.
        assertEquals(4, vertices[0]);
    }

    @Test
    void generatedLootLosesOnlyTheEyes() {
        List<ItemStack> loot = host.generateLoot(host.server.m_129783_(),
                List.of(stack("endrem:witch_eye"), new ItemStack(Items.DIAMOND_SWORD), stack("endrem:evil_eye"), stack("endrem:witch_pupil")));
        // Only the two eye stacks vanish; the sword and witch_pupil keep their order.
        assertEquals(List.of(Items.DIAMOND_SWORD, stack("endrem:witch_pupil").m_41720_()), loot.stream().map(ItemStack::m_41720_).toList());
    }
}

/*
 * Checks that the local player's phase stages reach ClientStageData and that locked items'
 * tooltips are rewritten on the client until that stage arrives. Both tests share one Host started
 * once over a class-wide temp directory, so a stage granted in one test stays held in the next
 * unless it is removed. The helpers post Forge client events over lists that the handlers edit in
 * place, then read back the lines as strings or the element count.
 */
package com.obtelio.phaselock.handler;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.datafixers.util.Either;
import com.obtelio.phaselock.client.ClientStageData;

import host.Host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.darkhax.gamestages.GameStageHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12 (stage sync to the client) and 13 (locked-item tooltips on the client). */
class ClientStagesTooltipTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(dir, List.of("gamestages"), List.of("Steve", "Alex"));
    }

    @Test
    void stagesReachLocalClientOnLoginRespawnDimensionChangeAndResync() {
        ServerPlayer steve = host.localPlayer();
        GameStageHelper.addStage(steve, "one", "nether"); // "nether" is no phase stage
        // Granting the stage alone does not reach the client; the sync comes with the login event
        // posted next.
        assertFalse(ClientStageData.hasStage("one"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(steve));
        assertTrue(ClientStageData.hasStage("one"));
        assertFalse(ClientStageData.hasStage("nether"));

        GameStageHelper.addStage(steve, "three");
        // The respawn call returns a different ServerPlayer, so steve is reassigned and later
        // grants go to the live player.
        steve = host.server.m_6846_().respawn(steve, false);
        assertTrue(ClientStageData.hasStage("three"));

        GameStageHelper.addStage(steve, "four");
        assertTrue(steve.changeDimension(host.server.m_129880_(Level.NETHER)));
        assertTrue(ClientStageData.hasStage("four"));

        GameStageHelper.addStage(steve, "five");
        GameStageHelper.removeStage(steve, "one");
        GameStageHelper.addStage(host.player("Alex"), "two");
        // No event marks the grant of "five", the removal of "one" or Alex's grant, so only the
        // resync within these 60 ticks can carry them.
        host.tick(60);
        assertTrue(ClientStageData.hasStage("five"));
        assertFalse(ClientStageData.hasStage("one"));
        assertFalse(ClientStageData.hasStage("two"), "another player's stages stay off this client");
    }

    /**
     * Returns plain strings, so colours set through a Style are lost, while section-sign codes
     * written into the text remain.
     */
    static List<String> tooltip(ItemStack stack, List<Component> lines) {
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, host.client.f_91074_, lines, TooltipFlag.NORMAL));
        return lines.stream().map(Component::getString).toList();
    }

    static int gathered(ItemStack stack) {
        // Two text lines and one non-text element; a locked item comes back with 2 elements, an
        // unlocked one with all 3.
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>(List.of(Either.left(FormattedText.of("Blade")),
                Either.left(FormattedText.of("On Hit: Chance to Inflict Wither")), Either.right(new TooltipComponent() {})));
        MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(stack, 320, 240, elements, 200));
        return elements.size();
    }

    static List<Component> lines(ItemStack stack) {
        return new ArrayList<>(List.of(stack.m_41786_(), Component.m_237113_(""), Component.m_237113_("When in Main Hand:"),
                Component.m_237113_(" 8 Attack Damage"), Component.m_237113_(" 1.6 Attack Speed"), Component.m_237113_("Forged in lava")));
    }

    @Test
    void lockedTooltipRewrittenUntilClientHasStage() {
        ItemStack sword = new ItemStack(Items.NETHERITE_SWORD), iron = new ItemStack(Items.IRON_SWORD);
        List<String> ironBefore = lines(iron).stream().map(Component::getString).toList();
        List<Component> locked = lines(sword);
        // The blank line and the three attribute lines are dropped, the name and lore are kept,
        // and four lock lines are appended, so six lines in give six out.
        assertEquals(List.of(sword.m_41786_().getString(), "Forged in lava", "§6✦ §dEye Power §6✦",
                "§cThis item is sealed. §7You need §e6 Eyes §7to use it.", "§8Required stage: §btwo",
                "§8Complete more quests to unlock this power."), tooltip(sword, locked));
        // The red name is set on the style, which getString cannot show, so it is checked on the
        // component itself.
        assertEquals(ChatFormatting.RED, locked.get(0).m_7383_().color());
        assertEquals(ironBefore, tooltip(iron, lines(iron)));
        assertEquals(2, gathered(sword));
        assertEquals(3, gathered(iron));

        ServerPlayer steve = host.localPlayer();
        GameStageHelper.addStage(steve, "two");
        host.tick(60);
        try {
            List<Component> open = lines(sword);
            // The list is edited in place, so the expected strings come from a fresh, untouched
            // copy.
            assertEquals(lines(sword).stream().map(Component::getString).toList(), tooltip(sword, open));
            assertNull(open.get(0).m_7383_().color());
            assertEquals(3, gathered(sword));
        } finally {
            GameStageHelper.removeStage(steve, "two");
            host.tick(60);
        }
    }
}

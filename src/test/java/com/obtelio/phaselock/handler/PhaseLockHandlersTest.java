/*
 * Runs MenuLockHandler's slot checks, FurnaceLockHandler and dimension travel refusal on a live
 * Host whose phase config is written first. Stage "one" seals the Nether. Stage "two" seals the
 * netherite ingot and sword everywhere, and netherite scrap only where its flags leave blocking
 * on, which here means smithing and furnaces. Each test takes its own player, so stages granted in
 * one test don't change what another sees. A menu's broadcasts counter shows how often it was
 * re-sent, including by the per-tick scan of open menus.
 */
package com.obtelio.phaselock.handler;

import static com.obtelio.phaselock.handler.MenuLockHandler.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.darkhax.gamestages.GameStageHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 8, 9 (menu and enchanting locks), 10 (furnace locks), 11 (dimension locks), with the per-menu slot rules. */
class PhaseLockHandlersTest {
    @TempDir static Path dir;
    static Host host;
    /**
     * Ingot and sword are locked by stage two, scrap only for smithing and furnaces, and the two
     * iron stacks not at all.
     */
    static final ItemStack SWORD = new ItemStack(Items.NETHERITE_SWORD), INGOT = new ItemStack(Items.NETHERITE_INGOT),
            SCRAP = new ItemStack(Items.NETHERITE_SCRAP), IRON = new ItemStack(Items.IRON_INGOT), RAW = new ItemStack(Items.RAW_IRON);

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config/obtelio"));
        // Scrap is gated by smithing only.
        Files.writeString(dir.resolve("config/obtelio/phases.json"), "{\"stages\":{\"one\":{\"dimensions\":[\"minecraft:the_nether\"]},"
                + "\"two\":{\"items\":[\"minecraft:netherite_ingot\",\"minecraft:netherite_sword\",{\"item\":\"minecraft:netherite_scrap\","
                + "\"blockCraftingUse\":false,\"blockAnvilUse\":false,\"blockGrindstoneUse\":false,\"blockStonecutterUse\":false,\"blockEnchantingUse\":false}]}}}");
        // Six players, so each test can take fresh ones with no stages granted.
        host = Host.start(dir, List.of("gamestages"), List.of("Steve", "Alex", "Bob", "Cara", "Dan", "Eve"));
    }

    @Test
    void craftingResultAndGridInputRefusedUntilStage() {
        ServerPlayer p = host.player("Alex");
        CraftingMenu menu = new CraftingMenu(0, p.m_150109_());
        p.openMenu(menu);
        // Slot 0 is the crafting result; a sword there stands for a locked craft.
        menu.f_38839_.get(0).set(SWORD.m_41777_());
        assertTrue(isOutputSlot(menu, 0));
        assertTrue(shouldBlockTakingOutput(p, menu, 0));
        assertEquals(1, menu.broadcasts);
        assertTrue(p.chat().stream().anyMatch(l -> l.contains("This craft is sealed")), p.chat().toString());
        // Slot 5 is in the grid: a locked ingot is refused there, raw iron is not.
        assertTrue(shouldBlockInsertingInput(p, menu, 5, INGOT));
        assertFalse(shouldBlockInsertingInput(p, menu, 5, RAW));
        host.tick(1);
        assertEquals(2, menu.broadcasts, "the per-tick scan re-sends a menu holding a locked result");

        GameStageHelper.addStage(p, "two");
        host.tick(1);
        assertFalse(shouldBlockTakingOutput(p, menu, 0));
        assertFalse(shouldBlockInsertingInput(p, menu, 5, INGOT));
        // After the grant, a further tick leaves the count at 2, because the scan re-sends only
        // menus whose result is still locked.
        assertEquals(2, menu.broadcasts);
    }

    @Test
    void slotMapsPerMenuTypeFurnaceExclusionAndUnknownMenuHeuristic() {
        ServerPlayer p = host.player("Bob");
        Inventory inv = p.m_150109_();
        // menu, its result slot (-1: none), one input slot
        Object[][] cases = {{new SmithingMenu(0, inv), 3, 2}, {new AnvilMenu(0, inv), 2, 1}, {new GrindstoneMenu(0, inv), 2, 1},
                {new StonecutterMenu(0, inv), 1, 0}, {new InventoryMenu(inv), 0, 4}, {new CraftingMenu(0, inv), 0, 9},
                {new EnchantmentMenu(0, inv), -1, 1}};
        // For each row, the result slot is an output and the input slot is not. The ingot is
        // refused in the input but accepted in the menu's last slot, a player slot, and scrap is
        // refused only in smithing. In the anvil row, for example, slot 2 is the output and slot 1
        // accepts scrap because blockAnvilUse is false.
        for (Object[] c : cases) {
            AbstractContainerMenu m = (AbstractContainerMenu) c[0];
            int out = (int) c[1], in = (int) c[2];
            String n = m.getClass().getSimpleName();
            if (out >= 0) assertTrue(isOutputSlot(m, out), n);
            assertFalse(isOutputSlot(m, in), n);
            assertTrue(shouldBlockInsertingInput(p, m, in, INGOT), n);
            assertFalse(shouldBlockInsertingInput(p, m, m.f_38839_.size() - 1, INGOT), n + " player slot");
            assertEquals(m instanceof SmithingMenu, shouldBlockInsertingInput(p, m, in, SCRAP), n + " flag");
        }
        assertFalse(isOutputSlot(new EnchantmentMenu(0, inv), 0));

        CraftingMenu craft = new CraftingMenu(0, inv);
        craft.f_38839_.get(0).set(new ItemStack(Items.STICK));
        // Slot 9 is the last grid slot; scrap there leaves the stick result takeable because
        // blockCraftingUse is false for scrap.
        craft.f_38839_.get(9).set(SCRAP.m_41777_());
        assertFalse(shouldBlockTakingOutput(p, craft, 0), "scrap does not gate crafting");
        craft.f_38839_.get(9).set(INGOT.m_41777_());
        // The grid is judged as well as the result: an ingot there blocks taking a plain stick.
        assertTrue(shouldBlockTakingOutput(p, craft, 0), "a locked input blocks an unlocked result");
        // An index past the last slot gives false, not an exception.
        assertFalse(shouldBlockTakingOutput(p, craft, 99));

        FurnaceMenu furnace = new FurnaceMenu(0, inv, new FurnaceBlockEntity());
        furnace.f_38839_.get(2).set(INGOT.m_41777_());
        // Even with a locked ingot in it, the furnace's slot 2 is not an output here; furnaces are
        // covered by FurnaceLockHandler in the next test.
        assertFalse(isOutputSlot(furnace, 2));
        assertFalse(shouldBlockTakingOutput(p, furnace, 2));

        class TrayOutputSlot extends Slot { TrayOutputSlot() { super(new SimpleContainer(1), 0, 0, 0); } }
        class TakeSlot extends ResultSlot { TakeSlot() { super(new SimpleContainer(1), 0, 0, 0); } }
        // An unknown menu: addContainer adds slots 0 and 1, then slot 2 is a ResultSlot subclass
        // and slot 3 is a plain Slot subclass that differs only in its class name, yet both count
        // as outputs.
        AbstractContainerMenu modded = new AbstractContainerMenu() {{ addContainer(2, -1); addSlot(new TakeSlot()); addSlot(new TrayOutputSlot()); }};
        assertTrue(isOutputSlot(modded, 2));
        assertTrue(isOutputSlot(modded, 3));
        assertFalse(isOutputSlot(modded, 1));
        // An unknown menu's inputs are not refused, even for a locked ingot.
        assertFalse(shouldBlockInsertingInput(p, modded, 0, INGOT));
        p.openMenu(modded);
        modded.f_38839_.get(3).set(SWORD.m_41777_());
        host.tick(1);
        assertEquals(1, modded.broadcasts);
    }

    @Test
    void furnaceFollowsOwnerStagesAndOwnerlessFurnacePauses() {
        ServerPlayer p = host.player("Cara");
        ServerLevel level = host.server.m_129783_();
        FurnaceBlockEntity furnace = new FurnaceBlockEntity();
        furnace.setLevel(level);
        p.openMenu(new FurnaceMenu(0, p.m_150109_(), furnace));
        UUID owner = furnace.owner();
        assertEquals(p.m_20148_(), owner);
        // The arguments are level, owner, input and result: scrap input is refused since no flag
        // frees it for furnaces, a locked ingot result is refused, and raw iron into iron passes.
        assertFalse(FurnaceLockHandler.canFurnaceProcess(level, owner, SCRAP, IRON));
        assertFalse(FurnaceLockHandler.canFurnaceProcess(level, owner, RAW, INGOT));
        assertTrue(FurnaceLockHandler.canFurnaceProcess(level, owner, RAW, IRON));
        assertFalse(FurnaceLockHandler.canFurnaceProcess(level, UUID.randomUUID(), SCRAP, INGOT), "an owner who is not online counts as none");
        assertTrue(FurnaceLockHandler.canFurnaceProcess(level, null, RAW, IRON));

        GameStageHelper.addStage(p, "two");
        assertTrue(FurnaceLockHandler.canFurnaceProcess(level, owner, SCRAP, INGOT));
        // After the grant, the owner's furnace may make an ingot from scrap, but an ownerless one
        // still refuses locked items.
        assertFalse(FurnaceLockHandler.canFurnaceProcess(level, null, SCRAP, INGOT));
    }

    @Test
    void netherTravelRefusedAndSafetyNetSendsBackUntilStage() {
        ServerLevel nether = host.server.m_129880_(Level.NETHER);
        ServerPlayer dan = host.player("Dan"), eve = host.player("Eve");
        assertFalse(dan.changeDimension(nether));
        assertSame(Level.OVERWORLD, dan.m_9236_().m_46472_());
        assertTrue(dan.chat().stream().anyMatch(l -> l.contains("This dimension is sealed")), dan.chat().toString());

        // Eve is moved by a different call than changeDimension, yet the safety net still returns
        // her to the Overworld, at x 0.5 rather than the requested 10.
        eve.m_8999_(nether, 10, 70, 10, 0, 0);
        assertSame(Level.OVERWORLD, eve.m_9236_().m_46472_());
        assertEquals(0.5, eve.m_20185_());
        assertTrue(eve.chat().stream().anyMatch(l -> l.contains("This dimension is sealed")), eve.chat().toString());

        GameStageHelper.addStage(dan, "one");
        assertTrue(dan.changeDimension(nether));
        assertSame(Level.NETHER, dan.m_9236_().m_46472_());
        assertTrue(eve.changeDimension(host.server.m_129880_(Level.END)), "the End is not locked here");
    }
}

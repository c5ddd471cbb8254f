/*
 * Registers two sophisticatedbackpacks items and locks that whole mod, the netherite ingot and the
 * netherite sword under stage two. Netherite scrap is locked as well but exempt from crafting use.
 * The two compat predicates are then called directly. The backpack check judges one stack for one
 * player, while the crafter check takes a level, a grid object and an optional result, and its
 * answer depends on the stages of the players in that level.
 */
package com.obtelio.phaselock.compat;

import static com.obtelio.phaselock.compat.CreatePhaseLockCompat.shouldBlockMechanicalCraft;
import static com.obtelio.phaselock.compat.SophisticatedBackpacksPhaseLockCompat.shouldBlockBackpackStack;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.darkhax.gamestages.GameStageHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 15 (Sophisticated Backpacks) and 16 (Create Mechanical Crafter). */
class BackpackCreateCompatTest {
    @TempDir static Path dir;
    static Host host;
    static final Item BACKPACK = new Item(new Item.Properties()), IRON_BACKPACK = new Item(new Item.Properties());

    /** Stands for Create's RecipeGridHandler.GroupedItems: crafter positions to stacks. */
    static final class GroupedItems {
        /**
         * Maps insertion indices 0, 1, … to one-item stacks in the order the constructor received
         * them.
         */
        private final Map<Object, ItemStack> grid = new HashMap<>();

        GroupedItems(Item... items) { for (Item i : items) grid.put(grid.size(), new ItemStack(i)); }
    }

    @BeforeAll
    static void start() throws Exception {
        ForgeRegistries.ITEMS.register(new ResourceLocation("sophisticatedbackpacks", "backpack"), BACKPACK);
        ForgeRegistries.ITEMS.register(new ResourceLocation("sophisticatedbackpacks", "iron_backpack"), IRON_BACKPACK);
        Files.createDirectories(dir.resolve("config/obtelio"));
        Files.writeString(dir.resolve("config/obtelio/phases.json"), "{\"stages\":{\"two\":{\"items\":[\"sophisticatedbackpacks:*\","
                + "\"minecraft:netherite_ingot\",\"minecraft:netherite_sword\",{\"item\":\"minecraft:netherite_scrap\",\"blockCraftingUse\":false}]}}}");
        host = Host.start(dir, List.of("gamestages", "sophisticatedbackpacks", "create"), List.of("Steve", "Alex", "Bob"));
    }

    @Test
    void lockedBackpacksRefusedUntilStage() {
        ServerPlayer p = host.player("Alex");
        // The first refusal also sends the sealed-item chat line.
        assertTrue(shouldBlockBackpackStack(p, new ItemStack(BACKPACK)));
        assertTrue(p.chat().stream().anyMatch(l -> l.contains("This item is sealed")), p.chat().toString());
        assertTrue(shouldBlockBackpackStack(p, new ItemStack(IRON_BACKPACK)));
        // A locked item that is not a backpack is not refused by this check, and the empty stack
        // is not refused either.
        assertFalse(shouldBlockBackpackStack(p, new ItemStack(Items.NETHERITE_SWORD)), "locked, but no backpack");
        assertFalse(shouldBlockBackpackStack(p, ItemStack.f_41583_));
        GameStageHelper.addStage(p, "two");
        assertFalse(shouldBlockBackpackStack(p, new ItemStack(BACKPACK)));
        assertFalse(shouldBlockBackpackStack(p, new ItemStack(IRON_BACKPACK)));
    }

    @Test
    void mechanicalCraftBlockedUntilAPlayerInTheLevelHasStage() {
        ServerLevel end = host.server.m_129880_(Level.END);
        GroupedItems locked = new GroupedItems(Items.NETHERITE_INGOT, Items.STICK), plain = new GroupedItems(Items.STICK, Items.STICK);
        ItemStack iron = new ItemStack(Items.IRON_INGOT), sword = new ItemStack(Items.NETHERITE_SWORD);
        // An empty End blocks the locked grid, because no player there holds stage two.
        assertTrue(shouldBlockMechanicalCraft(end, locked, iron), "nobody in the End");
        ServerPlayer bob = host.player("Bob");
        assertTrue(bob.changeDimension(end));
        // With Bob in the End but without the stage, a locked input, a locked output, or a locked
        // input with a null result each block the craft, while an all-unlocked craft passes.
        assertTrue(shouldBlockMechanicalCraft(end, locked, iron));
        assertTrue(shouldBlockMechanicalCraft(end, plain, sword));
        assertTrue(shouldBlockMechanicalCraft(end, locked, null), "no recipe result: inputs alone");
        assertFalse(shouldBlockMechanicalCraft(end, plain, iron));
        // Scrap's blockCraftingUse false exempts it as an input only, not as an output.
        assertFalse(shouldBlockMechanicalCraft(end, new GroupedItems(Items.NETHERITE_SCRAP), iron), "scrap does not gate crafting");
        assertTrue(shouldBlockMechanicalCraft(end, plain, new ItemStack(Items.NETHERITE_SCRAP)), "but a locked output always does");
        // An object that is not a GroupedItems grid passes, since there is nothing to check.
        assertFalse(shouldBlockMechanicalCraft(end, "no grid here", iron));

        // One staged player in the level lifts the block there, but the overworld, which Bob has
        // left, still blocks.
        GameStageHelper.addStage(bob, "two");
        assertFalse(shouldBlockMechanicalCraft(end, locked, iron));
        assertFalse(shouldBlockMechanicalCraft(end, plain, sword));
        assertTrue(shouldBlockMechanicalCraft(host.server.m_129783_(), locked, sword), "Bob left the overworld");
    }
}

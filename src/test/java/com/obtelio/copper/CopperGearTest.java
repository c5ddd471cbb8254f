/*
 * Starts one Host with no extra mods and checks the copper items under the minecraft namespace:
 * the eleven ids exist, the pickaxe carries CopperTier's values, the armour pieces have the
 * expected durability and defence, and the items sit at fixed places in three vanilla creative
 * tabs. The last test builds its own tab map and posts the tab event itself to see where items go
 * when their anchors are absent.
 */
package com.obtelio.copper;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 and 3: copper gear registered under minecraft: with its stats and placed in the vanilla tabs (26: no map without Undergarden). */
class CopperGearTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(dir, List.of(), List.of("Steve"));
    }

    static Item item(String path) {
        // Every lookup is prefixed with copper_ in the minecraft namespace, so item("sword") looks
        // up minecraft:copper_sword.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "copper_" + path));
    }

    static List<String> ids(MutableHashedLinkedMap<ItemStack, ?> tab) {
        // Reduces each stack to its item's registry path, keeping tab order, so the asserts
        // compare plain names.
        return tab.keys().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).getPath()).toList();
    }

    @Test
    void registersElevenItemsWithTierAndArmourStats() {
        for (String p : List.of("sword", "pickaxe", "axe", "shovel", "hoe", "nugget", "helmet", "chestplate", "leggings", "boots", "horse_armor")) {
            assertNotNull(item(p), p);
        }
        Tier tier = ((TieredItem) item("pickaxe")).m_43314_();
        // The ints and floats are boxed as Integer and Float on both sides, so each value must
        // match in type as well as number.
        assertEquals(List.of(190, 5.0F, 1.0F, 1, 13), List.of(tier.m_6609_(), tier.m_6624_(), tier.m_6631_(), tier.m_6604_(), tier.m_6601_()));
        assertTrue(tier.m_6282_().test(new ItemStack(Items.f_151052_)));
        assertFalse(tier.m_6282_().test(new ItemStack(Items.IRON_INGOT)));
        // Durabilities 121, 176, 165 and 143 are 11, 16, 15 and 13 times 11.
        assertEquals(List.of("HELMET 121/2", "CHESTPLATE 176/4", "LEGGINGS 165/3", "BOOTS 143/1"),
                List.of("helmet", "chestplate", "leggings", "boots").stream().map(p -> (ArmorItem) item(p))
                        .map(a -> a.getType() + " " + a.getDurability() + "/" + a.getDefense()).toList());
        assertFalse(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("obtelio", "catacombs_map")));
    }

    @Test
    void placesCopperBesideVanillaAnchors() {
        // Each copper entry sits right after the stone or leather entry it follows, and the four
        // armour pieces stay together before chainmail.
        assertEquals(List.of("wooden_sword", "stone_sword", "copper_sword", "iron_sword", "leather_helmet", "copper_helmet",
                "copper_chestplate", "copper_leggings", "copper_boots", "chainmail_helmet", "iron_helmet",
                "leather_horse_armor", "copper_horse_armor", "iron_horse_armor"), ids(host.tabs.get(CreativeModeTabs.f_256797_)));
        assertEquals(List.of("stone_shovel", "stone_pickaxe", "stone_axe", "stone_hoe", "copper_shovel", "copper_pickaxe",
                "copper_axe", "copper_hoe", "iron_shovel"), ids(host.tabs.get(CreativeModeTabs.f_256869_)));
        assertEquals(List.of("iron_nugget", "copper_nugget", "gold_nugget"), ids(host.tabs.get(CreativeModeTabs.f_256968_)));
    }

    @Test
    void appendsWhereAnAnchorIsAbsent() {
        // A bare tab holding only the stone sword and the iron horse armour, so the leather
        // anchors seen in the test above are absent.
        MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> tab = new MutableHashedLinkedMap<>(ItemStack::isSameItemSameTags);
        tab.put(new ItemStack(Items.f_42425_), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        tab.put(new ItemStack(Items.IRON_HORSE_ARMOR), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        host.modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256797_, tab));
        // The sword still lands after stone_sword, while the armour pieces and the horse armour,
        // whose anchors are absent, are appended at the end in this order.
        assertEquals(List.of("stone_sword", "copper_sword", "iron_horse_armor", "copper_helmet", "copper_chestplate",
                "copper_leggings", "copper_boots", "copper_horse_armor"), ids(tab));
    }
}

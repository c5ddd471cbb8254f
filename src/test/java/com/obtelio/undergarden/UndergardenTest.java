/*
 * Checks the obtelio Catacombs Map on a Host started with the undergarden mod. The map is listed
 * in a creative tab with a two-line translated tooltip, using it marks a placed catacombs
 * structure or fails with a message, and a Stoneborn trader gets one trade selling it for
 * regalium. The regalium item is registered under undergarden:regalium_crystal before the host
 * starts, and the map is looked up by its id only once the host is up.
 */
package com.obtelio.undergarden;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 26 and 27: the Catacombs Map (registration, tools tab, use, tooltip) and the Stoneborn trade for it. */
class UndergardenTest {
    @TempDir static Path dir;
    static Host host;
    static Item map, regalium = new Item(new Item.Properties());

    @BeforeAll
    static void start() throws Exception {
        ForgeRegistries.ITEMS.register(new ResourceLocation("undergarden", "regalium_crystal"), regalium);
        host = Host.start(dir, List.of("undergarden"), List.of("Steve", "Alex"));
        map = ForgeRegistries.ITEMS.getValue(new ResourceLocation("obtelio", "catacombs_map"));
    }

    @Test
    void mapIsInToolsTabWithTranslatedTooltip() {
        assertTrue(host.tabs.get(CreativeModeTabs.f_256869_).contains(new ItemStack(map)));
        List<Component> tip = new ArrayList<>();
        // A null level is passed, so the tooltip has to come out without one.
        map.m_7373_(new ItemStack(map), null, tip, TooltipFlag.NORMAL);
        assertEquals(List.of("Leads to the nearest Undergarden catacombs.", "Use it to mark the catacombs on a map."),
                tip.stream().map(Component::getString).toList());
    }

    @Test
    void usingTheMapMarksPlacedCatacombsElseFails() {
        ServerPlayer steve = host.localPlayer(), alex = host.player("Alex");
        ServerLevel overworld = host.server.m_129783_();
        // The structure sits in the Overworld at x 300, z -500; Alex is sent to the Nether, where
        // none is placed, so his use must fail.
        overworld.placeStructure(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("undergarden", "catacombs")), new BlockPos(300, 20, -500));
        alex.m_8999_(host.server.m_129880_(Level.NETHER), 0, 64, 0, 0, 0);
        for (ServerPlayer p : List.of(steve, alex)) {
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(map));
            map.m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND);
        }
        ItemStack filled = steve.m_21205_();
        MapItemSavedData data = MapItem.getSavedData(filled, overworld);
        // The map is centred within 256 blocks on each axis: centre x in 44..556 and centre z in
        // -756..-244.
        assertTrue(Math.abs(data.centerX - 300) <= 256 && Math.abs(data.centerZ + 500) <= 256);
        // The marker is the first compound (tag type 10) in the stack's Decorations list and sits
        // on the structure's exact x and z.
        CompoundTag marker = filled.getTag().m_128437_("Decorations", 10).getCompound(0);
        assertEquals(List.of(MapDecoration.Type.TARGET_X.ordinal(), 300.0, -500.0),
                List.of(marker.getInt("type"), marker.getDouble("x"), marker.getDouble("z")));
        assertEquals(List.of("The map reveals the nearest catacombs!"), steve.actionBar());
        assertTrue(steve.m_36335_().isOnCooldown(map));
        // On failure the blank map stays in Alex's hand.
        assertEquals(map, alex.m_21205_().m_41720_());
        assertEquals(List.of("No catacombs could be found nearby."), alex.actionBar());
    }

    /**
     * A minimal Merchant whose offers the test reads directly, built with the zombie type and no
     * level.
     */
    static class Trader extends Entity implements Merchant {
        final MerchantOffers offers = new MerchantOffers();

        Trader() { super(EntityType.ZOMBIE, null); }

        @Override public MerchantOffers m_6616_() { return offers; }
    }

    /**
     * Differs from Trader only in its class name, yet it gets the trade while a plain Trader gets
     * none.
     */
    static class Stoneborn extends Trader {}

    @Test
    void stonebornGetsOneRegaliumTradeForTheMap() {
        ServerLevel undergarden = host.server.m_129880_(Level.key("undergarden:undergarden"));
        Trader stoneborn = new Stoneborn(), trader = new Trader();
        // The Stoneborn is added twice yet ends with one offer, so a repeated add does not stack
        // the trade.
        for (Trader t : List.of(stoneborn, stoneborn, trader)) undergarden.addFreshEntity(t);
        assertEquals(1, stoneborn.offers.size());
        MerchantOffer offer = stoneborn.offers.get(0);
        assertEquals(List.of(regalium, 64, map, 1), List.of(offer.getBaseCostA().m_41720_(), offer.getBaseCostA().getCount(),
                offer.getResult().m_41720_(), offer.getResult().getCount()));
        assertTrue(trader.offers.isEmpty());
    }
}

package com.obtelio.undergarden.trade;

import com.obtelio.ObteLio;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Patches Stoneborn mobs via EntityJoinLevelEvent.
 * If the entity implements Merchant, add the offer directly via MerchantOffers.
 * If it has a getOffers method accessible via reflection, add to its result.
 */
public final class StonebornTradeHandler {

    private StonebornTradeHandler() {}

    private static final ResourceLocation REGALIUM_ID =
        new ResourceLocation("undergarden", "regalium_crystal");

    private static final String TAG = "obtelio_trade_checked";

    /**
     * Left empty on purpose: the offer is added to each entity as it joins a level.
     */
    public static void registerTrades() { /* no-op */ }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        if (event.getLevel().m_5776_()) return;

        // Must be a Stoneborn type
        String className = entity.getClass().getName().toLowerCase();
        // Matching is on a lowercased class-name substring, so any class containing "stoneborn",
        // including subclasses from other sources, is patched.
        if (!className.contains("stoneborn")) return;

        // Avoid processing the same entity twice (entity can join multiple levels)
        if (entity.m_19880_().contains(TAG)) return;
        // The marker is set before the offer is built, so an entity whose offer fails or is
        // missing is never retried.
        entity.m_20049_(TAG);

        // Try direct Merchant cast first
        if (entity instanceof Merchant merchant) {
            MerchantOffer offer = createOffer();
            if (offer != null) merchant.m_6616_().add(offer);
            // Merchants stop here, so the reflective path runs only for non-Merchant entities.
            return;
        }

        // Otherwise try to get offers via reflection and add to the returned group
        try {
            // Returns the first method with either name, subclass first; parameter types are not
            // checked, and any failing call is swallowed below.
            Method m = findMethod(entity.getClass(), "getOffers", "m_6616_");
            if (m != null) {
                m.setAccessible(true);
                Object result = m.invoke(entity);
                if (result instanceof MerchantOffers offers) {
                    MerchantOffer offer = createOffer();
                    if (offer != null) offers.add(offer);
                }
            }
        } catch (Exception ignored) {}
    }

    @Nullable
    private static MerchantOffer createOffer() {
        Item regalium = ForgeRegistries.ITEMS.getValue(REGALIUM_ID);
        // No offer is made when the item is not registered or resolves to Items.f_41852_.
        if (regalium == null || regalium == Items.f_41852_) return null;
        // A stack of 64 regalium crystals buys one catacombs map.
        return new MerchantOffer(
            new ItemStack(regalium, 64),
            new ItemStack(ObteLio.CATACOMBS_MAP.get()),
            3, 30, 0.0f
        );
    }

    @Nullable
    private static Method findMethod(Class<?> cls, String... names) {
        Class<?> c = cls;
        while (c != null) {
            for (Method m : c.getDeclaredMethods())
                for (String n : names)
                    if (m.getName().equals(n)) return m;
            c = c.getSuperclass();
        }
        return null;
    }
}

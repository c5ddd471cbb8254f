// Stand-in for Minecraft's Merchant: an entity with trade offers.
package net.minecraft.world.item.trading;

public interface Merchant {
    MerchantOffers m_6616_();
}

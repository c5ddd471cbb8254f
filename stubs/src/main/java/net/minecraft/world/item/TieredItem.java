// Stand-in for Minecraft's TieredItem: an item made of a tool tier.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    /**
     * Attack damage and speed are discarded here; vanilla swords and digger tools turn them into
     * attack attribute modifiers.
     */
    public TieredItem(Tier tier, float attackDamageBaseline, float attackSpeed, Properties properties) {
        super(properties.m_41487_(1));
        this.tier = tier;
    }

    public Tier m_43314_() { return tier; }
}

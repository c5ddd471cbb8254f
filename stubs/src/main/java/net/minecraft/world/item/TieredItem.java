// Stand-in for Minecraft's TieredItem: an item made of a tool tier, with its attack stats.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;
    private final float attackDamage;
    private final float attackSpeed;

    public TieredItem(Tier tier, float attackDamageBaseline, float attackSpeed, Properties properties) {
        super(properties.m_41487_(1));
        this.tier = tier;
        this.attackDamage = attackDamageBaseline + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }

    public Tier m_43314_() { return tier; }
    public float getAttackDamage() { return attackDamage; }
    public float getAttackSpeed() { return attackSpeed; }
}

// Stand-in for Minecraft's HorseArmorItem: horse armour with its protection and texture name.
package net.minecraft.world.item;

public class HorseArmorItem extends Item {
    private final int protection;
    private final String identifier;

    public HorseArmorItem(int protection, String identifier, Properties properties) {
        super(properties);
        this.protection = protection;
        this.identifier = identifier;
    }

    public int getProtection() { return protection; }
    public String getIdentifier() { return identifier; }
}

// Stand-in for Minecraft's HorseArmorItem: horse armour.
package net.minecraft.world.item;

public class HorseArmorItem extends Item {
    public HorseArmorItem(int protection, String identifier, Properties properties) {
        // Ignores protection and identifier, which Minecraft keeps for the armour value and the
        // texture.
        super(properties);
    }
}

// Stand-in for Minecraft's Items: the vanilla items the mod and its tests use, registered under their real ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42127_ = register("barrier", new Item(new Item.Properties()));
    /**
     * A plain Item here, so instanceof ArmorItem checks fail, while Minecraft's chainmail helmet
     * is an ArmorItem.
     */
    public static final Item f_42464_ = register("chainmail_helmet", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_151052_ = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item f_42749_ = register("iron_nugget", new Item(new Item.Properties()));
    /**
     * A plain Item here, while Minecraft's leather horse armour is a HorseArmorItem.
     */
    public static final Item f_42654_ = register("leather_horse_armor", new Item(new Item.Properties().m_41487_(1)));
    /**
     * A plain Item here, so instanceof HoeItem checks fail, while Minecraft's stone hoe is a
     * HoeItem.
     */
    public static final Item f_42429_ = register("stone_hoe", new Item(new Item.Properties().m_41487_(1)));
    /**
     * The swords here are plain Items, while Minecraft makes each of them a SwordItem.
     */
    public static final Item f_42425_ = register("stone_sword", new Item(new Item.Properties().m_41487_(1)));
    public static final Item WOODEN_SWORD = register("wooden_sword", new Item(new Item.Properties().m_41487_(1)));
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().m_41487_(1)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().m_41487_(1)));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new Item(new Item.Properties().m_41487_(1)));
    public static final Item STONE_SHOVEL = register("stone_shovel", new Item(new Item.Properties().m_41487_(1)));
    public static final Item STONE_PICKAXE = register("stone_pickaxe", new Item(new Item.Properties().m_41487_(1)));
    public static final Item STONE_AXE = register("stone_axe", new Item(new Item.Properties().m_41487_(1)));
    public static final Item IRON_SHOVEL = register("iron_shovel", new Item(new Item.Properties().m_41487_(1)));
    public static final Item LEATHER_HELMET = register("leather_helmet", new Item(new Item.Properties().m_41487_(1)));
    public static final Item IRON_HELMET = register("iron_helmet", new Item(new Item.Properties().m_41487_(1)));
    public static final Item NETHERITE_HELMET = register("netherite_helmet", new Item(new Item.Properties().m_41487_(1)));
    public static final Item ELYTRA = register("elytra", new Item(new Item.Properties().m_41487_(1)));
    public static final Item IRON_HORSE_ARMOR = register("iron_horse_armor", new Item(new Item.Properties().m_41487_(1)));
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item(new Item.Properties()));
    public static final Item NETHERITE_SCRAP = register("netherite_scrap", new Item(new Item.Properties()));
    public static final Item OAK_LOG = register("oak_log", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item PLAYER_HEAD = register("player_head", new Item(new Item.Properties()));
    public static final Item ZOMBIE_SPAWN_EGG = register("zombie_spawn_egg", new Item(new Item.Properties()));
    public static final Item MAP = register("map", new Item(new Item.Properties()));
    public static final Item FILLED_MAP = register("filled_map", new MapItem(new Item.Properties()));

    private Items() {}

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
        return item;
    }
}

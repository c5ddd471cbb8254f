package com.obtelio.copper;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.obtelio.ObteLio;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.HorseArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers copper tools/armor under the {@code minecraft:} namespace.
 *
 * <p>Registration can be toggled in {@code obtelio-coppergear.toml};
 * it is skipped when Copper Age Backport (copperagebackport) is installed
 * and {@code copper_gear.disableIfCopperAgeBackportLoaded = true}.
 */
public final class CopperGear {

    private CopperGear() {}

    // IMPORTANT: the MODID here MUST be "minecraft" so IDs become
    // minecraft:copper_sword etc.
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "minecraft");

    // Null when the module or the matching group is not registered
    public static RegistryObject<Item> COPPER_SWORD;
    public static RegistryObject<Item> COPPER_PICKAXE;
    public static RegistryObject<Item> COPPER_AXE;
    public static RegistryObject<Item> COPPER_SHOVEL;
    public static RegistryObject<Item> COPPER_HOE;
    public static RegistryObject<Item> COPPER_NUGGET;

    public static RegistryObject<Item> COPPER_HELMET;
    public static RegistryObject<Item> COPPER_CHESTPLATE;
    public static RegistryObject<Item> COPPER_LEGGINGS;
    public static RegistryObject<Item> COPPER_BOOTS;

    public static RegistryObject<Item> COPPER_HORSE_ARMOR;

    /** True if we actually registered items (for other systems to no-op). */
    private static boolean active = false;

    /**
     * True once init passes both skip checks, even if all three groups are off. Callers must still
     * null-check each item field.
     */
    public static boolean isActive() { return active; }

    /**
     * Called from the {@link ObteLio} constructor so the DeferredRegister
     * is attached to the mod bus.
     */
    public static void init(IEventBus modBus) {
        // Forge loads COMMON configs only after the mods are constructed, so the file is read
        // here for the switches below; an absent file leaves the defaults.
        CommentedFileConfig file = CommentedFileConfig.of(FMLPaths.CONFIGDIR.get().resolve("obtelio-coppergear.toml"), TomlFormat.instance());
        file.load();
        CopperGearConfig.SPEC.setConfig(file);

        // Master switch
        if (!safeGetBool(CopperGearConfig.ENABLED, true)) {
            ObteLio.LOGGER.info("[CopperGear] Disabled by config.");
            return;
        }

        // If a prior backport is installed under the same ids, skip to avoid crashes
        if (safeGetBool(CopperGearConfig.DISABLE_IF_COPPERAGE_LOADED, true)) {
            // The mod is only looked for when the config flag allows it; the flag defaults to
            // true.
            if (ModList.get().isLoaded("copperagebackport")) {
                ObteLio.LOGGER.warn("[CopperGear] Copper Age Backport is installed — "
                        + "skipping registration to avoid duplicate minecraft: ids.");
                return;
            }
        }

        // Set before any group registers. Nothing past this point returns early.
        active = true;

        // Each group defaults to on. A group's fields stay null when it is off.
        final boolean tools = safeGetBool(CopperGearConfig.REGISTER_TOOLS, true);
        final boolean armor = safeGetBool(CopperGearConfig.REGISTER_ARMOR, true);
        final boolean horse = safeGetBool(CopperGearConfig.REGISTER_HORSE_ARMOR, true);

        if (tools) {
            // Attack speeds add to the base of 4.0. Sword: 4 - 2.4 = 1.6 per second; pickaxe 1.2,
            // axe 0.9, shovel 1.0, hoe 3.0.
            COPPER_SWORD   = ITEMS.register("copper_sword",   () -> new SwordItem(CopperTier.INSTANCE, 3, -2.4F, new Item.Properties()));
            COPPER_PICKAXE = ITEMS.register("copper_pickaxe", () -> new PickaxeItem(CopperTier.INSTANCE, 1, -2.8F, new Item.Properties()));
            COPPER_AXE     = ITEMS.register("copper_axe",     () -> new AxeItem(CopperTier.INSTANCE, 6.0F, -3.1F, new Item.Properties()));
            COPPER_SHOVEL  = ITEMS.register("copper_shovel",  () -> new ShovelItem(CopperTier.INSTANCE, 1.5F, -3.0F, new Item.Properties()));
            COPPER_HOE     = ITEMS.register("copper_hoe",     () -> new HoeItem(CopperTier.INSTANCE, -2, -1.0F, new Item.Properties()));
            // The nugget belongs to the tools switch. Turning tools off also drops it from the
            // registry and from the Ingredients tab.
            COPPER_NUGGET  = ITEMS.register("copper_nugget",  () -> new Item(new Item.Properties()));
        }

        if (armor) {
            COPPER_HELMET     = ITEMS.register("copper_helmet",     () -> new ArmorItem(CopperArmorMaterial.INSTANCE, ArmorItem.Type.HELMET, new Item.Properties()));
            COPPER_CHESTPLATE = ITEMS.register("copper_chestplate", () -> new ArmorItem(CopperArmorMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
            COPPER_LEGGINGS   = ITEMS.register("copper_leggings",   () -> new ArmorItem(CopperArmorMaterial.INSTANCE, ArmorItem.Type.LEGGINGS, new Item.Properties()));
            COPPER_BOOTS      = ITEMS.register("copper_boots",      () -> new ArmorItem(CopperArmorMaterial.INSTANCE, ArmorItem.Type.BOOTS, new Item.Properties()));
        }

        if (horse) {
            COPPER_HORSE_ARMOR = ITEMS.register("copper_horse_armor",
                    () -> new HorseArmorItem(4, "copper", new Item.Properties().m_41487_(1)));
        }

        // Attached after all entries are added. It is only reached when active, so a disabled
        // module never attaches the minecraft: register.
        ITEMS.register(modBus);
        ObteLio.LOGGER.info("[CopperGear] Registered copper gear under minecraft: namespace.");
    }

    // Config values throw IllegalStateException until the config is loaded;
    // fall back to the given default then.
    private static boolean safeGetBool(ForgeConfigSpec.BooleanValue value, boolean def) {
        try {
            return value.get();
        } catch (IllegalStateException notLoadedYet) {
            return def;
        }
    }
}

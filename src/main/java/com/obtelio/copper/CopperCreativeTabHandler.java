package com.obtelio.copper;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Places copper items into the vanilla creative tabs between the stone and
 * iron tiers. Easy to tweak: change the {@link #after}/{@link #before}
 * anchored items below.
 */
public final class CopperCreativeTabHandler {

    private CopperCreativeTabHandler() {}

    /**
     * Mod-bus listener for tab contents. It does nothing unless copper items were registered and
     * placement is enabled in config.
     */
    public static void onBuildContents(BuildCreativeModeTabContentsEvent event) {
        // Checked first because every RegistryObject field stays null while this is false.
        if (!CopperGear.isActive()) return;
        // Config controls; default true
        if (!CopperGearConfig.ADD_CREATIVE_TAB_PLACEMENT.get()) return;

        ResourceKey<CreativeModeTab> key = event.getTabKey();

        // ---- Combat / Equipment tab ----
        if (key == CreativeModeTabs.f_256797_) {
            after(event,  Items.f_42425_, CopperGear.COPPER_SWORD);
            // Each putBefore lands directly before the anchor. Listing helmet to boots therefore
            // leaves them in that order just ahead of it.
            before(event, Items.f_42464_, CopperGear.COPPER_HELMET);
            before(event, Items.f_42464_, CopperGear.COPPER_CHESTPLATE);
            before(event, Items.f_42464_, CopperGear.COPPER_LEGGINGS);
            before(event, Items.f_42464_, CopperGear.COPPER_BOOTS);
            after(event,  Items.f_42654_, CopperGear.COPPER_HORSE_ARMOR);
        }

        // ---- Tools tab ----
        if (key == CreativeModeTabs.f_256869_) {
            // Each putAfter lands directly after the anchor and pushes earlier inserts back.
            // Listing hoe first yields shovel, pickaxe, axe, hoe after the anchor.
            after(event,  Items.f_42429_, CopperGear.COPPER_HOE);
            after(event,  Items.f_42429_, CopperGear.COPPER_AXE);
            after(event,  Items.f_42429_, CopperGear.COPPER_PICKAXE);
            after(event,  Items.f_42429_, CopperGear.COPPER_SHOVEL);
        }

        // ---- Ingredients tab ----
        if (key == CreativeModeTabs.f_256968_) {
            after(event, Items.f_42749_, CopperGear.COPPER_NUGGET);
        }
    }

    // --- helpers ----------------------------------------------------------
    // Entries that were not registered (module toggled off) are skipped.
    private static void after(BuildCreativeModeTabContentsEvent event, Item anchor, RegistryObject<Item> toAdd) {
        // toAdd is null when its group was switched off, and not present when the register never
        // populated it.
        if (toAdd == null || !toAdd.isPresent()) return;
        try {
            // Any exception from putAfter, not only a missing anchor, takes the unanchored path.
            event.getEntries().putAfter(anchor.m_7968_(), toAdd.get().m_7968_(),
                    CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        } catch (Exception e) {
            // fall back if the anchor item isn't in the tab
            event.m_246326_(toAdd.get());
        }
    }

    /**
     * Mirror of after, inserting ahead of the anchor instead.
     */
    private static void before(BuildCreativeModeTabContentsEvent event, Item anchor, RegistryObject<Item> toAdd) {
        if (toAdd == null || !toAdd.isPresent()) return;
        try {
            event.getEntries().putBefore(anchor.m_7968_(), toAdd.get().m_7968_(),
                    CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        } catch (Exception e) {
            event.m_246326_(toAdd.get());
        }
    }
}

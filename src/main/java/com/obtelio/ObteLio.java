/*
 * Entry point that Forge constructs once at load time. The constructor registers three COMMON
 * config files and starts the copper gear and eye loot modifier modules on the mod bus. It adds
 * the catacombs map item, its creative tab listener and the trade handler only when Undergarden is
 * loaded, runs the kill feed client setup only on the client, and subscribes the phase lock, kill
 * feed, eye, keep-inventory and FTB Teams handlers to the game event bus. Later, commonSetup
 * registers the three network channels and queues the work that must run on the main thread.
 */
package com.obtelio;

import com.obtelio.compat.FTBTeamsPartyLock;
import com.obtelio.copper.CopperCreativeTabHandler;
import com.obtelio.copper.CopperGear;
import com.obtelio.copper.CopperGearConfig;
import com.obtelio.eyes.EyeCollectionHandler;
import com.obtelio.eyes.EyeConfig;
import com.obtelio.eyes.loot.EyeLootModifiers;
import com.obtelio.eyes.network.EyeNetwork;
import com.obtelio.keepinv.KeepInvHandler;
import com.obtelio.keepinv.KeepInvServerHooks;
import com.obtelio.killfeed.KillFeedConfig;
import com.obtelio.killfeed.KillFeedEvents;
import com.obtelio.killfeed.client.KillFeedClient;
import com.obtelio.killfeed.network.KillFeedNetwork;
import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.compat.CuriosEventBridge;
import com.obtelio.phaselock.handler.DimensionLockHandler;
import com.obtelio.phaselock.handler.FurnaceOwnerHandler;
import com.obtelio.phaselock.handler.MenuLockHandler;
import com.obtelio.phaselock.handler.PhaseLockCommands;
import com.obtelio.phaselock.handler.PhaseLockEvents;
import com.obtelio.phaselock.handler.StageSyncHandler;
import com.obtelio.phaselock.network.PhaseLockNetwork;
import com.obtelio.undergarden.item.CatacombsMapItem;
import com.obtelio.undergarden.trade.StonebornTradeHandler;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The annotation reuses MODID, so the mod id, the logger name and the namespace of ITEMS are all
 * the same string.
 */
@Mod(ObteLio.MODID)
public class ObteLio {

    public static final String MODID = "obtelio";
    /**
     * Shared logger; other classes such as CopperGear and FTBTeamsPartyLock write through
     * ObteLio.LOGGER rather than their own.
     */
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    // Undergarden map registration
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    /**
     * The entry only fills once ITEMS is attached to the mod bus, which happens only when
     * Undergarden is loaded; addCreativeTab is registered under the same check, so it never reads
     * an unfilled entry.
     */
    public static final RegistryObject<Item> CATACOMBS_MAP =
            ITEMS.register("catacombs_map", CatacombsMapItem::new);

    /**
     * The suppression silences removal warnings from the loader calls in this constructor.
     */
    @SuppressWarnings("removal")
    public ObteLio() {
        // Passed to each module so that registries and lifecycle listeners attach to this mod's
        // own bus, while gameplay handlers below go on MinecraftForge.EVENT_BUS.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // ── Configs ───────────────────────────────────────────────────────
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON, CopperGearConfig.SPEC, "obtelio-coppergear.toml");
        // Each spec gets its own file name; CopperGear.init also reads obtelio-coppergear.toml
        // directly, because its registration switches are needed before Forge loads COMMON
        // configs.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON, KillFeedConfig.SPEC, "obtelio-killfeed.toml");
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON, EyeConfig.SPEC, "obtelio-eyes.toml");

        // ── Module: Copper Gear ───────────────────────────────────────────
        // CopperGear registers its own DeferredRegister internally
        CopperGear.init(modBus);
        // Creative tab placement for our own copper gear
        modBus.addListener(CopperCreativeTabHandler::onBuildContents);

        // ── Module: Eyes (loot modifiers registered on mod bus) ──────────
        EyeLootModifiers.register(modBus);

        // ── Undergarden map item (optional — only if Undergarden loaded) ──
        if (ModList.get().isLoaded("undergarden")) {
            // Without Undergarden this register is never attached, so catacombs_map is not added
            // to the registry at all.
            ITEMS.register(modBus);
            modBus.addListener(this::addCreativeTab);
            // Passing a Class subscribes only its static @SubscribeEvent methods, which is why no
            // instance is created; the same holds for every class registered below.
            MinecraftForge.EVENT_BUS.register(StonebornTradeHandler.class);
        }

        // Runs after every mod has been constructed, so the network registration and queued work
        // inside commonSetup happen after all registries in this constructor are attached.
        modBus.addListener(this::commonSetup);

        // ── Client-only setup ─────────────────────────────────────────────
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                KillFeedClient.init(modBus));

        // ── Module: Phase Lock (server forge bus) ─────────────────────────
        MinecraftForge.EVENT_BUS.register(PhaseLockEvents.class);
        // Handlers are subscribed unconditionally, so they receive game events whether or not the
        // optional mods checked elsewhere are present.
        MinecraftForge.EVENT_BUS.register(MenuLockHandler.class);
        MinecraftForge.EVENT_BUS.register(DimensionLockHandler.class);
        MinecraftForge.EVENT_BUS.register(FurnaceOwnerHandler.class);
        MinecraftForge.EVENT_BUS.register(PhaseLockCommands.class);
        MinecraftForge.EVENT_BUS.register(StageSyncHandler.class);

        // ── Module: Kill Feed ─────────────────────────────────────────────
        MinecraftForge.EVENT_BUS.register(KillFeedEvents.class);

        // ── Module: Eyes ──────────────────────────────────────────────────
        MinecraftForge.EVENT_BUS.register(EyeCollectionHandler.class);

        // ── Module: KeepInventory ─────────────────────────────────────────
        MinecraftForge.EVENT_BUS.register(KeepInvHandler.class);
        MinecraftForge.EVENT_BUS.register(KeepInvServerHooks.class);

        // ── Module: FTB Teams party-lock ──────────────────────────────────
        // Disable FTB Teams party creation at runtime via
        // FTBTeamsAPI.api().setPartyCreationFromAPIOnly(true), so quest
        // progress stays individual. Open Parties and Claims (OPAC) parties
        // are not touched.
        MinecraftForge.EVENT_BUS.register(FTBTeamsPartyLock.class);

        // Reached only if every module setup above returned without throwing.
        LOGGER.info("[ObteLio] Initialized.");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // The three channels are registered directly in the setup event, before any of the work
        // queued below runs.
        PhaseLockNetwork.register();
        KillFeedNetwork.register();
        EyeNetwork.register();

        if (ModList.get().isLoaded("undergarden")) {
            // enqueueWork defers trade registration to the main thread instead of the thread
            // handling this setup event.
            event.enqueueWork(StonebornTradeHandler::registerTrades);
        }

        // The three steps run in one queued task in this order, so GameStagesBridge.init finishes
        // before PhaseLockManager.load, and the Curios bridge comes after both.
        event.enqueueWork(() -> {
            GameStagesBridge.init();
            PhaseLockManager.load();
            // The ModList check keeps CuriosEventBridge from being touched when Curios is not
            // installed.
            if (ModList.get().isLoaded("curios")) {
                CuriosEventBridge.register();
                LOGGER.info("[PhaseLock] Curios integration enabled.");
            }
        });
    }

    private void addCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Keys are compared by reference; only the tab whose key is this constant receives the
        // map, and every other tab is left unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(CATACOMBS_MAP);
        }
    }
}

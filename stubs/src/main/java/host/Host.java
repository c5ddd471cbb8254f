// Stand-in for the game that loads the mod (Minecraft client with its integrated server, and Forge's mod loader):
// finds and constructs the mod, runs the loading events, starts the server, joins players, ticks and runs commands.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.apache.logging.log4j.core.config.Configurator;

public final class Host {
    /** The vanilla tabs the mod places items in, with the vanilla neighbours of its anchors. */
    private static final Map<ResourceKey<CreativeModeTab>, List<Item>> VANILLA_TABS = Map.of(
            CreativeModeTabs.f_256797_, List.of(Items.WOODEN_SWORD, Items.f_42425_, Items.IRON_SWORD, Items.LEATHER_HELMET,
                    Items.f_42464_, Items.IRON_HELMET, Items.f_42654_, Items.IRON_HORSE_ARMOR),
            CreativeModeTabs.f_256869_, List.of(Items.STONE_SHOVEL, Items.STONE_PICKAXE, Items.STONE_AXE, Items.f_42429_, Items.IRON_SHOVEL),
            CreativeModeTabs.f_256968_, List.of(Items.f_42749_, Items.GOLD_NUGGET));
    private static boolean started;

    public final Path gameDir;
    public final String modId;
    public final Object mod;
    public final IEventBus modBus = new EventBus();
    public final MinecraftServer server;
    public final Minecraft client;
    public final Map<ResourceKey<CreativeModeTab>, MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility>> tabs = new LinkedHashMap<>();
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    public final List<IGlobalLootModifier> lootModifiers = new ArrayList<>();
    private final UUID localPlayer;

    /**
     * Starts the game in gameDir with the other mods in installedMods and the named players joined (the first is
     * the local player). Static game state lives for the whole JVM, so one game per JVM, as with the real game.
     */
    public static synchronized Host start(Path gameDir, Collection<String> installedMods, List<String> players) throws Exception {
        if (started) throw new IllegalStateException("The game was already started in this JVM");
        if (players.isEmpty()) throw new IllegalArgumentException("At least the local player must join");
        started = true;
        return new Host(gameDir, installedMods, players);
    }

    private Host(Path gameDir, Collection<String> installedMods, List<String> players) throws Exception {
        this.gameDir = gameDir.toAbsolutePath();
        Configurator.setRootLevel(org.apache.logging.log4j.Level.INFO);
        FMLPaths.setGameDir(this.gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        ConfigTracker.INSTANCE.reset();
        // Vanilla content is registered before any mod's, as the game's bootstrap does.
        Objects.requireNonNull(Items.f_41852_);
        Objects.requireNonNull(SoundEvents.f_11677_);
        Objects.requireNonNull(EntityType.PLAYER);

        // 1. The mod: mods.toml names it; its @Mod class and @EventBusSubscriber classes are found by scanning.
        URL modsToml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        Config modInfo;
        try (InputStream in = modsToml.openStream()) {
            modInfo = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).<List<Config>>get("mods").get(0);
        }
        modId = modInfo.get("modId");
        Map<String, String> mods = new LinkedHashMap<>();
        mods.put("minecraft", "Minecraft");
        mods.put("forge", "Forge");
        mods.put(modId, modInfo.getOrElse("displayName", modId));
        installedMods.forEach(id -> mods.putIfAbsent(id, id));
        ModList.set(mods);
        Language.getInstance().load(modId);

        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (!bytes.contains("Lnet/minecraftforge/fml/common/Mod")) continue;
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                Class<?> c = Class.forName(name, false, Host.class.getClassLoader());
                Mod m = c.getAnnotation(Mod.class);
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (m != null && m.value().equals(modId)) modClass = c;
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) subscribers.add(c);
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found under " + root);
        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        mod = modClass.getConstructor().newInstance();
        for (Class<?> c : subscribers) {
            (c.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }

        // 2. Registries, COMMON configs, common setup, creative tabs, HUD overlays.
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) modBus.post(new RegisterEvent(registry));
        // Only COMMON configs are loaded here, while Forge also loads CLIENT configs on the client
        // and SERVER configs as each world starts.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        // Only the common setup event is posted, while Forge also posts FMLClientSetupEvent on the
        // client, so client-setup handlers never run here.
        modBus.post(setup);
        setup.runQueuedWork();
        for (ResourceKey<CreativeModeTab> key : List.of(CreativeModeTabs.f_256797_, CreativeModeTabs.f_256869_, CreativeModeTabs.f_256968_)) {
            MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries = new MutableHashedLinkedMap<>(ItemStack::isSameItemSameTags);
            VANILLA_TABS.get(key).forEach(item -> entries.put(new ItemStack(item), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS));
            modBus.post(new BuildCreativeModeTabContentsEvent(key, entries));
            tabs.put(key, entries);
        }
        modBus.post(new RegisterGuiOverlaysEvent(overlays));

        // 3. The integrated server, its data (global loot modifiers), its commands, then the players.
        List<ResourceKey<Level>> dimensions = new ArrayList<>(List.of(Level.OVERWORLD, Level.NETHER, Level.END));
        if (ModList.get().isLoaded("undergarden")) dimensions.add(Level.key("undergarden:undergarden"));
        server = new MinecraftServer(this.gameDir.resolve("world"), dimensions);
        loadLootModifiers();
        // Of the server start events only ServerAboutToStartEvent is posted, while Forge also
        // posts ServerStartingEvent and ServerStartedEvent, so their handlers never run here.
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));

        client = Minecraft.m_91087_();
        ClientPacketListener connection = new ClientPacketListener();
        client.setConnection(connection);
        GameProfile local = PlayerList.offlineProfile(players.get(0));
        localPlayer = local.getId();
        client.f_91073_ = new ClientLevel(Level.OVERWORLD);
        client.f_91074_ = new LocalPlayer(client.f_91073_, local);
        client.f_91072_ = new MultiPlayerGameMode();
        server.m_6846_().op(local);
        for (String name : players) {
            GameProfile profile = PlayerList.offlineProfile(name);
            connection.addPlayer(profile);
            server.m_6846_().join(profile);
        }
        syncClientPlayer();
    }

    /** The client's player stands where the server's does. */
    private void syncClientPlayer() {
        ServerPlayer p = localPlayer();
        client.f_91074_.moveTo(p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_());
    }

    /** data/forge/loot_modifiers/global_loot_modifiers.json lists modifiers; each is decoded by its type's codec. */
    private void loadLootModifiers() throws IOException {
        Enumeration<URL> lists = Host.class.getClassLoader().getResources("data/forge/loot_modifiers/global_loot_modifiers.json");
        while (lists.hasMoreElements()) {
            for (JsonElement entry : readJson(lists.nextElement()).getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(entry.getAsString());
                URL file = Host.class.getClassLoader().getResource("data/" + id.m_135827_() + "/loot_modifiers/" + id.getPath() + ".json");
                if (file == null) throw new IllegalStateException("Missing loot modifier " + id);
                JsonObject json = readJson(file);
                Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
                if (codec == null) throw new IllegalStateException("Unknown loot modifier type " + json.get("type"));
                lootModifiers.add(codec.decode(json));
            }
        }
    }

    private static JsonObject readJson(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** What happens to loot generated in a level: every global loot modifier gets its turn. */
    public ObjectArrayList<ItemStack> generateLoot(ServerLevel level, List<ItemStack> loot) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>(loot);
        for (IGlobalLootModifier modifier : lootModifiers) out = modifier.apply(out, new LootContext(level));
        return out;
    }

    public ServerPlayer localPlayer() { return server.m_6846_().m_11259_(localPlayer); }

    public ServerPlayer player(String name) { return server.m_6846_().getPlayerByName(name); }

    /** Runs a command line as the player typed it. */
    public int run(ServerPlayer player, String command) {
        return server.getCommands().performPrefixedCommand(CommandSourceStack.of(player), command);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            client.f_91073_.tick();
            syncClientPlayer();
        }
    }

    /**
     * Only ServerStoppedEvent is posted and the server is not shut down, while Forge posts
     * ServerStoppingEvent first.
     */
    public void stop() { MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server)); }

    /** The README's start: game dir and player names as arguments, other mods in -Dmods=a,b; commands on stdin. */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) throw new IllegalArgumentException("usage: Host <gameDir> <player> [player...]");
        List<String> mods = Arrays.stream(System.getProperty("mods", "").split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
        Host host = start(Path.of(args[0]), mods, List.of(args).subList(1, args.length));
        ScheduledExecutorService game = Executors.newSingleThreadScheduledExecutor();
        // A tick that throws is only printed and the schedule goes on, while the real server stops
        // with a crash report.
        game.scheduleAtFixedRate(() -> {
            try {
                host.tick(1);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String command = line.trim();
            if (!command.isEmpty()) game.submit(() -> host.run(host.localPlayer(), command)).get();
        }
        game.submit(host::stop).get();
        game.shutdownNow();
    }
}

// Stand-in for Forge's ConfigTracker: remembers registered configs and loads them from a config directory.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();

    private ConfigTracker() {}

    public void trackConfig(ModConfig config) { configs.add(config); }

    /** configDir is made by FMLPaths when the game directory is set. */
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig c : configs)
            if (c.getType() == type) c.getSpec().load(configDir.resolve(c.getFileName()));
    }

    public void reset() { configs.clear(); }
}

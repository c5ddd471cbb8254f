// Stand-in for Forge's ModList: the installed mods, taken from the host's installed-mods setting.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class ModList {
    private static ModList instance = new ModList(Map.of());
    private final Map<String, ModContainer> mods;

    private ModList(Map<String, ModContainer> mods) { this.mods = mods; }

    public static ModList get() { return instance; }

    /** modIds maps each installed mod id to its display name. */
    public static void set(Map<String, String> modIds) {
        Map<String, ModContainer> mods = new LinkedHashMap<>();
        modIds.forEach((id, name) -> mods.put(id, new ModContainer(id, name)));
        instance = new ModList(mods);
    }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }
}

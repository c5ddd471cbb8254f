// Stand-in for Forge's ModContainer: one loaded mod and its info.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

public final class ModContainer {
    private final IModInfo info;

    ModContainer(String modId, String displayName) {
        info = new IModInfo() {
            @Override public String getModId() { return modId; }
            @Override public String getDisplayName() { return displayName; }
        };
    }

    public IModInfo getModInfo() { return info; }
}

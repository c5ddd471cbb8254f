// Stand-in for Minecraft's LevelResource: a path inside the world save.
package net.minecraft.world.level.storage;

public record LevelResource(String getId) {
    public static final LevelResource f_78182_ = new LevelResource(".");
}

// Stand-in for Minecraft's MapDecoration: a marker on a map.
package net.minecraft.world.level.saveddata.maps;

public record MapDecoration(Type type, double x, double z) {
    public enum Type { PLAYER, FRAME, RED_MARKER, BLUE_MARKER, TARGET_X, TARGET_POINT, PLAYER_OFF_MAP, PLAYER_OFF_LIMITS, MANSION, MONUMENT }
}

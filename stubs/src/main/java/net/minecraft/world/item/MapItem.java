// Stand-in for Minecraft's MapItem: filled maps whose data (centre, scale, dimension) the server keeps by id.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Properties properties) { super(properties); }

    /** Like vanilla, the centre snaps to the map grid of the given scale. */
    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        int size = 128 * (1 << scale);
        int centerX = Math.floorDiv(x + 64, size) * size + size / 2 - 64;
        int centerZ = Math.floorDiv(z + 64, size) * size + size / 2 - 64;
        MapItemSavedData data = new MapItemSavedData(centerX, centerZ, scale, trackingPosition, unlimitedTracking, level.m_46472_());
        stack.getOrCreateTag().putInt("map", level.m_7654_().addMapData(data));
        return stack;
    }

    /** The biome preview is a picture; the stand-in only notes that it was asked for. */
    public static void m_42850_(ServerLevel level, ItemStack stack) {
        MapItemSavedData data = getSavedData(stack, level);
        if (data != null) data.previewRendered = true;
    }

    @Nullable
    public static MapItemSavedData getSavedData(ItemStack stack, Level level) {
        return stack.getTag() == null || !stack.getTag().m_128441_("map") ? null : level.m_7654_().getMapData(stack.getTag().getInt("map"));
    }
}

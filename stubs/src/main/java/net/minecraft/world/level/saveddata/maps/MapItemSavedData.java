// Stand-in for Minecraft's MapItemSavedData: a map's centre, scale and dimension; markers live on the stack, as in vanilla.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MapItemSavedData {
    public final int centerX, centerZ;
    public final byte scale;
    public final boolean trackingPosition, unlimitedTracking;
    public final ResourceKey<Level> dimension;
    public boolean previewRendered;

    public MapItemSavedData(int centerX, int centerZ, byte scale, boolean trackingPosition, boolean unlimitedTracking, ResourceKey<Level> dimension) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
        this.trackingPosition = trackingPosition;
        this.unlimitedTracking = unlimitedTracking;
        this.dimension = dimension;
    }

    public static void m_77925_(ItemStack stack, BlockPos pos, String id, MapDecoration.Type type) {
        ListTag list = stack.getOrCreateTag().m_128437_("Decorations", 10);
        CompoundTag marker = new CompoundTag();
        marker.putString("id", id);
        // An int here; vanilla writes the type as a byte and also sets display.MapColor for
        // mansion and monument markers.
        marker.putInt("type", type.ordinal());
        marker.putDouble("x", pos.m_123341_());
        marker.putDouble("z", pos.m_123343_());
        marker.putDouble("rot", 180.0);
        list.add(marker);
        stack.getOrCreateTag().m_128365_("Decorations", list);
    }
}

// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod names, registered under their real ids.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    public static final SoundEvent f_11677_ = register("item.armor.equip_iron");
    public static final SoundEvent UI_TOAST_IN = register("ui.toast.in");

    private SoundEvents() {}

    private static SoundEvent register(String path) {
        SoundEvent sound = new SoundEvent(new ResourceLocation("minecraft", path));
        ForgeRegistries.SOUND_EVENTS.register(sound.getLocation(), sound);
        return sound;
    }
}

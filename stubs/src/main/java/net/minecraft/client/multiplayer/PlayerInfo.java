// Stand-in for Minecraft's PlayerInfo: a tab-list entry with the player's skin.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public record PlayerInfo(GameProfile profile) {
    /**
     * Always the default skin; the game uses the player's own skin once it is loaded.
     */
    public ResourceLocation m_105337_() { return DefaultPlayerSkin.m_118627_(profile.getId()); }
}

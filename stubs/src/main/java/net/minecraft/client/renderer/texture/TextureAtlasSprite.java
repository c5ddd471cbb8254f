// Stand-in for Minecraft's TextureAtlasSprite: a sprite's UV bounds on its atlas.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(float m_118409_, float m_118410_, float m_118411_, float m_118412_) {}

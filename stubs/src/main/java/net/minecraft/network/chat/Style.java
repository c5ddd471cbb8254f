// Stand-in for Minecraft's Style: colour and italics of a component.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

/**
 * Keeps only colour and italics, unlike Minecraft's fuller Style.
 */
public record Style(@Nullable ChatFormatting color, boolean italic) {
    public static final Style EMPTY = new Style(null, false);

    public boolean m_131161_() { return italic; }

    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.ITALIC) return new Style(color, true);
        if (f == ChatFormatting.RESET) return EMPTY;
        return f.m_126664_() ? new Style(f, italic) : this;
    }
}

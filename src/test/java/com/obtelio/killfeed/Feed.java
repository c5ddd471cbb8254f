/*
 * Captures one frame of the kill-feed overlay as a flat string: the subclass swaps three draw
 * calls for appends to a shared builder and leaves all other drawing to GuiGraphics. Tests call of
 * to snapshot the feed and drain to clear it between cases, then compare exact token sequences.
 */
package com.obtelio.killfeed;

import host.Host;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.registries.ForgeRegistries;

/** Reads the local client's kill feed by drawing its HUD overlay: "|text=colour", "|icon item id", "[size]" per head. */
public class Feed extends GuiGraphics {
    final StringBuilder out = new StringBuilder();

    @Override public int m_280056_(Font f, String s, int x, int y, int c, boolean sh) {
        // The colour goes through Integer.toHexString, so 0xFFFFFFFF is recorded as "ffffffff" and
        // leading zero digits are dropped.
        out.append('|').append(s).append('=').append(Integer.toHexString(c));
        return 0;
    }

    @Override public void m_280480_(ItemStack s, int x, int y) { out.append('|').append(ForgeRegistries.ITEMS.getKey(s.m_41720_())); }

    @Override public void m_280411_(ResourceLocation t, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) {
        // Only blits sampled from u = 8 leave a token, their width in brackets. Blits from other
        // offsets record nothing, so every [16] or [8] in an expected string comes from this
        // offset.
        if (u == 8) out.append('[').append(w).append(']');
    }

    /** One frame of the feed, entries newest first. */
    public static String of(Host host) {
        Feed g = new Feed();
        host.overlays.get("obtelio_killfeed").render(new ForgeGui(), g, 0, 400, 300);
        return g.out.toString();
    }

    /** Ticks until every entry has aged out, then draws once to drop them. */
    public static void drain(Host host) {
        host.tick(200);
        of(host);
    }
}

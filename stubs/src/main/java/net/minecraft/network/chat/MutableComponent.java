// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(ComponentContents contents) { this.contents = contents; }

    public MutableComponent m_130940_(ChatFormatting format) { style = style.applyFormat(format); return this; }

    public MutableComponent setStyle(Style style) { this.style = style; return this; }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }

    @Override public ComponentContents m_214077_() { return contents; }
    @Override public List<Component> m_7360_() { return siblings; }
    @Override public Style m_7383_() { return style; }
    /**
     * Gives the plain text, where Minecraft's MutableComponent prints its contents, siblings and
     * style.
     */
    @Override public String toString() { return getString(); }
}

// Stand-in for Minecraft's Component: chat text with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends FormattedText {
    ComponentContents m_214077_();

    List<Component> m_7360_();

    Style m_7383_();

    default MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(m_214077_()).setStyle(m_7383_());
        copy.m_7360_().addAll(m_7360_());
        return copy;
    }

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(m_214077_().text());
        for (Component c : m_7360_()) sb.append(c.getString());
        return sb.toString();
    }

    static MutableComponent m_237113_(String text) { return new MutableComponent(new LiteralContents(text)); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(new TranslatableContents(key)); }
}

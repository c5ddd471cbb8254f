// Stand-in for Minecraft's TranslatableContents: a translation key resolved through the language table.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;

/**
 * Takes no format arguments, unlike Minecraft's TranslatableContents.
 */
public final class TranslatableContents implements ComponentContents {
    private final String key;

    public TranslatableContents(String key) { this.key = key; }

    public String m_237508_() { return key; }

    @Override public String text() { return Language.getInstance().getOrDefault(key); }
}

// Stand-in for Minecraft's SharedSuggestionProvider: suggests the candidates matching what was typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /** A candidate matches when the typed text starts it or starts one of its parts after a '_', as in the game. */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String c : candidates) {
            String lower = c.toLowerCase(Locale.ROOT);
            boolean match = lower.startsWith(typed);
            for (int i = 0; !match && i < lower.length(); i++) {
                if (lower.charAt(i) == '_' && lower.startsWith(typed, i + 1)) match = true;
            }
            if (match) builder.suggest(c);
        }
        return builder.buildFuture();
    }
}

// Stand-in for Brigadier's SuggestionsBuilder: collects completions for the text typed from a start position.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final int start;
    private final String remaining;
    private final String remainingLowerCase;
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        // The start is clamped here, so a start past the end gives empty remaining text, where
        // Brigadier's substring would throw.
        this.start = Math.min(start, input.length());
        this.remaining = input.substring(this.start);
        this.remainingLowerCase = remaining.toLowerCase(Locale.ROOT);
    }

    public String getRemaining() { return remaining; }
    public String getRemainingLowerCase() { return remainingLowerCase; }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(remaining)) texts.add(text);
        return this;
    }

    public Suggestions build() { return new Suggestions(texts); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}

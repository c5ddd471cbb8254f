// Stand-in for Brigadier's Suggestions: a sorted, de-duplicated list of completions.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Comparator<String> ORDER = String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder());
    private final List<Suggestion> list;

    /**
     * Only the texts are kept, whereas Brigadier's Suggestions also carry the StringRange of input
     * they replace.
     */
    Suggestions(List<String> texts) {
        List<Suggestion> sorted = new ArrayList<>();
        texts.stream().distinct().sorted(ORDER).forEach(t -> sorted.add(new Suggestion(t)));
        this.list = List.copyOf(sorted);
    }

    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    @Override public String toString() { return list.toString(); }
}

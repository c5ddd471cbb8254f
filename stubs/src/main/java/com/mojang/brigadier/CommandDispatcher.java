// Stand-in for Brigadier's CommandDispatcher: parses and runs command lines through literal and argument nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContext.ParsedNode;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /**
     * Returns the node the root holds under that name after adding; Brigadier returns the freshly
     * built node.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return root.getChild(built.getName()) instanceof LiteralCommandNode<S> merged ? merged : built;
    }


    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), source, List.of());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Runs only the final node's command; Brigadier also follows redirects and forks, which this
     * stub never does.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (context.getNodes().isEmpty()) throw BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND.createWithContext(reader);
            throw BuiltInExceptions.DISPATCHER_UNKNOWN_ARGUMENT.createWithContext(reader);
        }
        Command<S> command = context.getCommand();
        if (command == null) throw BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND.createWithContext(reader);
        return command.run(context);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContext<S> context = parse.getContext();
        String input = parse.getReader().getString();
        int cursor = input.length();
        // The parent is the deepest node finished before the cursor; the partly typed word starts right after it.
        CommandNode<S> parent = root;
        int start = 0;
        List<ParsedNode<S>> finished = new ArrayList<>();
        for (ParsedNode<S> parsed : context.getNodes()) {
            if (parsed.end() >= cursor) break;
            parent = parsed.node();
            start = parsed.end() + 1;
            finished.add(parsed);
        }
        CommandContext<S> soFar = new CommandContext<>(context.getSource(), input, finished);
        int from = start;
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try {
                futures.add(child.listSuggestions(soFar, new SuggestionsBuilder(input, from))
                        .exceptionally(e -> new SuggestionsBuilder(input, from).build()));
            } catch (CommandSyntaxException ignored) {
                // a provider that cannot suggest here contributes nothing
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenApply(v -> {
            SuggestionsBuilder merged = new SuggestionsBuilder(input, from);
            for (CompletableFuture<Suggestions> future : futures) {
                for (Suggestion suggestion : future.join().getList()) merged.suggest(suggestion.getText());
            }
            return merged.build();
        });
    }

    /**
     * Redirects are never followed here, whereas Brigadier continues parsing at a node's redirect
     * target.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, S source, List<ParsedNode<S>> soFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> candidates = new ArrayList<>();
        int cursor = original.getCursor();
        for (CommandNode<S> child : relevantChildren(node, original, source)) {
            StringReader reader = new StringReader(original.getString());
            reader.setCursor(cursor);
            Object value;
            try {
                value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw BuiltInExceptions.DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR.createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            List<ParsedNode<S>> nodes = new ArrayList<>(soFar);
            nodes.add(new ParsedNode<>(child, cursor, reader.getCursor(), value));
            if (reader.canRead(2)) {
                reader.skip();
                candidates.add(parseNodes(child, reader, source, nodes));
            } else {
                candidates.add(new ParseResults<>(new CommandContext<>(source, reader.getString(), nodes), reader, Map.of()));
            }
        }
        if (candidates.isEmpty()) {
            return new ParseResults<>(new CommandContext<>(source, original.getString(), soFar), original, errors);
        }
        // Prefer a parse that used all the input, then one without errors; otherwise keep tree order.
        candidates.sort(Comparator.<ParseResults<S>, Boolean>comparing(r -> r.getReader().canRead())
                .thenComparing(r -> !r.getExceptions().isEmpty()));
        return candidates.get(0);
    }

    // Visible children to try: a literal matching the next word wins alone, else every visible argument node.
    private List<CommandNode<S>> relevantChildren(CommandNode<S> node, StringReader reader, S source) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        String word = space < 0 ? rest : rest.substring(0, space);
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode && literal.canUse(source)) return List.of(literal);
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode) && child.canUse(source)) arguments.add(child);
        }
        return arguments;
    }
}

// Stand-in for Brigadier's CommandContext: the source and parsed nodes/argument values of a command line.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import java.lang.invoke.MethodType;
import java.util.List;

public class CommandContext<S> {
    // One node matched on the input, the text range [start, end) it covered and, for arguments, its parsed value.
    public record ParsedNode<S>(CommandNode<S> node, int start, int end, Object value) {}

    private final S source;
    private final List<ParsedNode<S>> nodes;

    /**
     * The input argument is not stored here, unlike Brigadier's context, which keeps the command
     * line and returns it from getInput.
     */
    public CommandContext(S source, String input, List<ParsedNode<S>> nodes) {
        this.source = source;
        this.nodes = List.copyOf(nodes);
    }

    public S getSource() { return source; }
    public List<ParsedNode<S>> getNodes() { return nodes; }

    public Command<S> getCommand() {
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1).node().getCommand();
    }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedNode<S> found = null;
        for (ParsedNode<S> parsed : nodes) {
            if (parsed.node() instanceof ArgumentCommandNode && parsed.node().getName().equals(name)) found = parsed;
        }
        if (found == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Class<?> boxed = clazz.isPrimitive() ? MethodType.methodType(clazz).wrap().returnType() : clazz;
        Object value = found.value();
        if (!boxed.isInstance(value)) {
            String actual = value == null ? "null" : value.getClass().getName();
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + actual + ", not " + clazz.getName());
        }
        return (V) value;
    }
}

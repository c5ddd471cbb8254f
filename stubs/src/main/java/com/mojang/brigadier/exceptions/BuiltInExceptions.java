// Stand-in holder for Brigadier's built-in errors used by the reader, the nodes and the dispatcher.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public final class BuiltInExceptions {
    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_COMMAND = simple("Unknown or incomplete command");
    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
    public static final SimpleCommandExceptionType DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR = simple("Expected whitespace to end one argument");
    public static final SimpleCommandExceptionType READER_EXPECTED_START_OF_QUOTE = simple("Expected quote to start a string");
    public static final SimpleCommandExceptionType READER_EXPECTED_END_OF_QUOTE = simple("Unclosed quoted string");
    /**
     * This has a fixed message here, while Brigadier's invalid-escape error is a dynamic type that
     * names the offending character.
     */
    public static final SimpleCommandExceptionType READER_INVALID_ESCAPE = simple("Invalid escape sequence in quoted string");
    public static final DynamicCommandExceptionType LITERAL_INCORRECT =
            new DynamicCommandExceptionType(literal -> new LiteralMessage("Expected literal " + literal));

    private BuiltInExceptions() {}

    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }
}

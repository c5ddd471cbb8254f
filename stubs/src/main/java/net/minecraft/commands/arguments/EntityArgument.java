// Stand-in for Minecraft's EntityArgument: a single online player, by name or @s.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String selector = ctx.getArgument(name, String.class);
        // Only @s is read as a selector; @p, @a and the others are looked up as player names and
        // fail, unlike the game.
        if (selector.equals("@s")) return ctx.getSource().m_81375_();
        ServerPlayer player = ctx.getSource().m_81377_().m_6846_().getPlayerByName(selector);
        if (player == null) throw NO_PLAYERS_FOUND.create();
        return player;
    }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            return "@" + reader.readUnquotedString();
        }
        return reader.readUnquotedString();
    }

    @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> ctx, SuggestionsBuilder builder) {
        // Suggests online player names only, never the @ selectors the game offers.
        if (ctx.getSource() instanceof CommandSourceStack src) {
            return SharedSuggestionProvider.m_82970_(src.m_81377_().m_6846_().m_11314_().stream().map(p -> p.m_36316_().getName()).toList(), builder);
        }
        return Suggestions.empty();
    }
}

// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private final MinecraftServer server;
    @Nullable private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** A player's source: operators get level 4, as in single player with cheats on. */
    public static CommandSourceStack of(ServerPlayer player) {
        return new CommandSourceStack(player.f_8924_, player, player.f_8924_.m_6846_().m_11303_(player.m_36316_()) ? 4 : 0);
    }

    @Nullable public Entity m_81373_() { return player; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw NOT_PLAYER.create();
        return player;
    }

    public MinecraftServer m_81377_() { return server; }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /**
     * Flattens the message to red text; the game keeps the component and styles it red.
     */
    public void m_81352_(Component message) { tell(Component.m_237113_("\u00A7c" + message.getString())); }

    /**
     * Ignores allowLogging, so no copy goes to operators as it does in the game.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) { tell(message.get()); }

    private void tell(Component message) {
        if (player != null) player.m_213846_(message);
        else System.out.println("[Server] " + message.getString().replaceAll("\u00A7.", ""));
    }
}

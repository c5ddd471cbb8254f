/*
 * Builds a brigadier subtree under keepinv with six executing nodes, each calling one static
 * handler here. Every handler hands the work to KeepInvManager, which owns the keep-list and its
 * file, then reports the result through a chat message built in a supplier. The player variants
 * resolve an online entity argument and use its name. The Name variants take one raw word as
 * typed.
 */
package com.obtelio.keepinv;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The {@code keepinv} command subtree:
 * <pre>
 *   add &lt;player&gt;     ensure the player keeps inventory on death
 *   remove &lt;player&gt;  stop keeping them
 *   addName &lt;name&gt;   add by raw name/UUID (offline / by-name)
 *   removeName &lt;name&gt; remove by raw name/UUID
 *   list               show configured players + settings
 *   reload             re-read obtelio_keepinventory.json
 * </pre>
 */
public final class KeepInvCommands {
    private KeepInvCommands() {}

    /**
     * Returns the builder without registering it, so the caller must attach it to its own tree.
     * Only the argument nodes carry executes, so a bare add or remove with no argument has nothing
     * to run.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.m_82127_("keepinv")
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(KeepInvCommands::addPlayer)))
            .then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(KeepInvCommands::removePlayer)))
            .then(Commands.m_82127_("addName")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                    .executes(KeepInvCommands::addName)))
            .then(Commands.m_82127_("removeName")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                    .executes(KeepInvCommands::removeName)))
            .then(Commands.m_82127_("list")
                .executes(KeepInvCommands::list))
            .then(Commands.m_82127_("reload")
                .executes(KeepInvCommands::reload));
    }

    /**
     * Lookup failure throws CommandSyntaxException back to brigadier. The name is stored, not the
     * UUID, and the manager lower-cases it, so adding Alex stores alex and a later add of ALEX
     * reports already on the list.
     */
    private static int addPlayer(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        boolean added = KeepInvManager.add(player.m_36316_().getName());
        ctx.getSource().m_288197_(() -> Component.m_237113_(added
            ? "\u00A7a[KeepInv] Added \u00A7f" + player.m_36316_().getName() + "\u00A7a to the keep-inventory list."
            : "\u00A77[KeepInv] " + player.m_36316_().getName() + " was already on the list."), true);
        // Returns 1 whether or not the list changed; only the message text shows the outcome.
        return 1;
    }

    /**
     * Removes by name only, so an entry that was added as a UUID string stays in place and this
     * reports not on the list.
     */
    private static int removePlayer(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        boolean removed = KeepInvManager.remove(player.m_36316_().getName());
        ctx.getSource().m_288197_(() -> Component.m_237113_(removed
            ? "\u00A7a[KeepInv] Removed \u00A7f" + player.m_36316_().getName() + "\u00A7a from the keep-inventory list."
            : "\u00A77[KeepInv] " + player.m_36316_().getName() + " was not on the list."), true);
        return 1;
    }

    /**
     * A brigadier word allows letters, digits and _ - . + but no spaces, so a hyphenated UUID
     * fits. Nothing checks that the word belongs to a real player.
     */
    private static int addName(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        boolean added = KeepInvManager.add(name);
        ctx.getSource().m_288197_(() -> Component.m_237113_(added
            ? "\u00A7a[KeepInv] Added \u00A7f" + name + "\u00A7a (by name/UUID)."
            : "\u00A77[KeepInv] " + name + " was already on the list."), true);
        return 1;
    }

    private static int removeName(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        boolean removed = KeepInvManager.remove(name);
        ctx.getSource().m_288197_(() -> Component.m_237113_(removed
            ? "\u00A7a[KeepInv] Removed \u00A7f" + name + "\u00A7a."
            : "\u00A77[KeepInv] " + name + " was not on the list."), true);
        return 1;
    }

    /**
     * Shows the stored lower-cased entries in insertion order, so a player added as Alex is listed
     * as alex. An empty set gets a placeholder line.
     */
    private static int list(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        src.m_288197_(() -> Component.m_237113_("\u00A76=== Keep-Inventory ==="), false);
        src.m_288197_(() -> Component.m_237113_(
            "\u00A77keepXp: " + col(KeepInvManager.keepXp()) + " \u00A77| "
            + "keepCurios: " + col(KeepInvManager.keepCurios()) + " \u00A77| "
            + "preventCorpse: " + col(KeepInvManager.preventCorpse())), false);
        if (KeepInvManager.entries().isEmpty()) {
            src.m_288197_(() -> Component.m_237113_("\u00A77(no players)"), false);
        } else {
            src.m_288197_(() -> Component.m_237113_("\u00A77Players: \u00A7f"
                + String.join(", ", KeepInvManager.entries())), false);
        }
        return 1;
    }

    /**
     * load() clears the set before reading. If no server is bound or the file fails to parse, the
     * reported count can drop, even to zero.
     */
    private static int reload(CommandContext<CommandSourceStack> ctx) {
        KeepInvManager.load();
        ctx.getSource().m_288197_(() -> Component.m_237113_("\u00A7a[KeepInv] Reloaded: \u00A7f"
            + KeepInvManager.entries().size() + " player(s)."), true);
        return 1;
    }

    /**
     * Renders a flag as on or off, each with its own formatting prefix.
     */
    private static String col(boolean b) { return b ? "\u00A7aon" : "\u00A7coff"; }
}

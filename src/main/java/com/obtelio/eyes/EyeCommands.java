/*
 * Builds the /eyes command tree and implements its subcommands: listing each player's eyes,
 * forcing a resync, and resetting, removing or adding eyes. Every changing subcommand edits
 * EyeData first and then calls resyncAll, which sends one full snapshot of all players' counts to
 * every player so that clients reflect the change at once. add also calls
 * EyeCollectionHandler.recheck so milestone stages follow the new count. Typed eye ids pass
 * through normalize, so the bare name without a namespace is accepted too.
 */
package com.obtelio.eyes;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.obtelio.eyes.network.EyeNetwork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * /eyes — list, resync, reset, remove and add collected eyes.
 */
public final class EyeCommands {

    private EyeCommands() {}

    /** Brigadier suggests autocomplete for eye ids in remove/add. */
    private static final SuggestionProvider<CommandSourceStack> EYE_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(EyeRegistry.EYE_IDS, builder);

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // remove and add take the eye id as a greedy string, which takes the rest of the input, so
        // the id is everything after the player argument; each chain ends in an executes that maps
        // to one handler method.
        return Commands.m_82127_("eyes")
                // show who collected which eyes
                .then(Commands.m_82127_("list")
                        .executes(EyeCommands::list))
                // re-send every player's eye count to every client
                .then(Commands.m_82127_("resync")
                        .executes(EyeCommands::resync))
                // /eyes reset [player] — clear ALL collected eyes (defaults to self)
                .then(Commands.m_82127_("reset")
                        .executes(ctx -> reset(ctx, ctx.getSource().m_81375_()))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> reset(ctx, EntityArgument.m_91474_(ctx, "player")))))
                // /eyes remove <player> <eyeId> — take a single eye back
                .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("eyeId", StringArgumentType.greedyString())
                                        .suggests(EYE_SUGGESTIONS)
                                        .executes(EyeCommands::remove))))
                // /eyes add <player> <eyeId> — give a single eye
                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("eyeId", StringArgumentType.greedyString())
                                        .suggests(EYE_SUGGESTIONS)
                                        .executes(EyeCommands::add))));
    }

    private static int list(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        MinecraftServer server = src.m_81377_();
        src.m_288197_(() -> Component.m_237113_("§6=== Eye counts (server-side) ==="), false);
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            int count = EyeData.count(p);
            // Ids are joined in stored order and lose their namespace only in the displayed text;
            // a player with no eyes gets no bracketed part.
            String eyes = String.join(", ", EyeData.getCollected(p));
            src.m_288197_(() -> Component.m_237113_("§f" + p.m_36316_().getName()
                    + "§7: §e" + count + "§7/16"
                    + (eyes.isEmpty() ? "" : " §8(" + eyes.replace("endrem:", "") + ")")), false);
        }
        // Returns 1, a success, however many players were listed, including none.
        return 1;
    }

    private static int resync(CommandContext<CommandSourceStack> ctx) {
        resyncAll(ctx.getSource());
        ctx.getSource().m_288197_(() ->
                Component.m_237113_("§a[Eyes] Re-synced counts to all clients."), true);
        return 1;
    }

    private static int reset(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        // clear returns the number of eyes removed, 0 if the player had none, and that number goes
        // into the feedback; resyncAll runs even when nothing changed.
        int removed = EyeData.clear(target);
        resyncAll(ctx.getSource());
        ctx.getSource().m_288197_(() ->
                Component.m_237113_("§a[Eyes] Reset §f" + target.m_36316_().getName()
                        + "§a — removed §e" + removed + "§a eye(s)."), true);
        // The target is told separately, so a player who resets themselves receives both messages.
        target.m_213846_(Component.m_237113_(
                "§6✦ §dEye Power §6✦ §7Your eye progress was reset."
        ));
        return 1;
    }

    private static int remove(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
        // After normalize, "witch_eye" and "endrem:witch_eye" remove the same entry; the id isn't
        // checked against EYE_IDS here, so an unknown id just reports that the player didn't have
        // it.
        String eyeId = normalize(StringArgumentType.getString(ctx, "eyeId"));
        boolean removed = EyeData.removeEye(target, eyeId);
        resyncAll(ctx.getSource());
        // The count in the message is read from EyeData after removeEye, so a player with six eyes
        // shows 5/16.
        ctx.getSource().m_288197_(() -> Component.m_237113_(removed
                ? "§a[Eyes] Removed §e" + eyeId.replace("endrem:", "")
                + "§a from §f" + target.m_36316_().getName() + "§a (now " + EyeData.count(target) + "/16)."
                : "§7[Eyes] " + target.m_36316_().getName() + " didn't have §e"
                + eyeId.replace("endrem:", "") + "§7."), true);
        return 1;
    }

    private static int add(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
        String eyeId = normalize(StringArgumentType.getString(ctx, "eyeId"));
        // Unlike remove, add rejects ids not in EYE_IDS and returns 0; for example "witch" becomes
        // "endrem:witch" and is refused.
        if (!EyeRegistry.EYE_IDS.contains(eyeId)) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "§c[Eyes] '" + eyeId + "' is not a valid eye id."));
            return 0;
        }
        boolean added = EyeData.addEye(target, eyeId);
        // recheck runs before resyncAll and even when the eye was already held; it grants only
        // stages the player lacks whose thresholds the count meets.
        EyeCollectionHandler.recheck(target);  // re-fire milestones if they cross a threshold
        resyncAll(ctx.getSource());
        ctx.getSource().m_288197_(() -> Component.m_237113_(added
                ? "§a[Eyes] Gave §e" + eyeId.replace("endrem:", "")
                + "§a to §f" + target.m_36316_().getName() + "§a (now " + EyeData.count(target) + "/16)."
                : "§7[Eyes] " + target.m_36316_().getName() + " already had §e"
                + eyeId.replace("endrem:", "") + "§7."), true);
        return 1;
    }

    /** Accepts "witch_eye" or "endrem:witch_eye" — promotes the short form. */
    private static String normalize(String id) {
        // Null or empty input is returned unchanged, and any id with a colon stays as typed, so
        // "minecraft:ender_eye" stays and then fails the check in add.
        if (id == null || id.isEmpty()) return id;
        return id.contains(":") ? id : "endrem:" + id;
    }

    /** Re-broadcasts every online player's current eye count to every online player. */
    private static void resyncAll(CommandSourceStack src) {
        // Builds the same full snapshot as the handler's periodic resync, but doesn't update
        // EyeCollectionHandler's LAST_SENT cache.
        List<ServerPlayer> players = src.m_81377_().m_6846_().m_11314_();
        Map<UUID, Integer> snapshot = new HashMap<>();
        for (ServerPlayer p : players) snapshot.put(p.m_20148_(), EyeData.count(p));
        for (ServerPlayer target : players) {
            EyeNetwork.sendSnapshotTo(target, snapshot);
        }
    }
}

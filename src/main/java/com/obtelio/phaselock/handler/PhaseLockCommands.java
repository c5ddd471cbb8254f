/*
 * Registers an admin command tree under the obtelio root and implements the phases subcommands
 * that reload, summarize, inspect and toggle debug for the phase-lock data held in
 * PhaseLockManager. onRegisterCommands hands the event's dispatcher to register, which builds one
 * literal tree with a source check on the root. That check therefore gates every subcommand,
 * including the branches from KeepInvCommands.build and EyeCommands.build. Each handler reads
 * PhaseLockManager and GameStagesBridge state at call time and reports through chat components. It
 * returns 1 on success and 0 when it stops early or fails, as Brigadier's integer command result.
 */
package com.obtelio.phaselock.handler;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.obtelio.eyes.EyeCommands;
import com.obtelio.keepinv.KeepInvCommands;
import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseItemRule;
import com.obtelio.phaselock.PhaseLockManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * {@code /obtelio phases reload | list | check | debug <on|off>}
 */
public final class PhaseLockCommands {

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private PhaseLockCommands() {}

    /**
     * Runs each time Forge fires RegisterCommandsEvent, so the tree is registered again on every
     * dispatcher the event supplies.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate sits on the root literal, so it also applies to the KeepInv and
        // Eye branches. Debug on and off are two literals sharing setDebug with a constant flag,
        // so no argument is parsed.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("obtelio")
                .requires(s -> s.m_6761_(2))

                .then(Commands.m_82127_("phases")
                        .then(Commands.m_82127_("reload").executes(PhaseLockCommands::reload))
                        .then(Commands.m_82127_("list").executes(PhaseLockCommands::list))
                        .then(Commands.m_82127_("check").executes(PhaseLockCommands::check))
                        .then(Commands.m_82127_("debug")
                                .then(Commands.m_82127_("on").executes(c -> setDebug(c.getSource(), true)))
                                .then(Commands.m_82127_("off").executes(c -> setDebug(c.getSource(), false)))))

                .then(KeepInvCommands.build())
                .then(EyeCommands.build());

        dispatcher.register(root);
    }

    /* ------------------------------ handlers ------------------------------ */

    private static int reload(CommandContext<CommandSourceStack> ctx) {
        // load reports failure as false. The counts in the success message are read after it
        // returns, so they describe the data just loaded.
        boolean ok = PhaseLockManager.load();
        if (ok) {
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                    "§a[PhaseLock] Reloaded: §f" + PhaseLockManager.stages().size()
                            + " stages, " + PhaseLockManager.itemRuleCount() + " item rules, "
                            + PhaseLockManager.dimensionStages().size() + " dimensions."), true);
        } else {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "§c[PhaseLock] Reload failed — check the server log for JSON errors."));
        }
        // Maps the load result to the command result: 1 after a successful reload, 0 after a
        // failed one.
        return ok ? 1 : 0;
    }

    private static int list(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // Stops with 0 until PhaseLockManager reports loaded data.
        if (!PhaseLockManager.isLoaded()) {
            src.m_81352_(Component.m_237113_("§c[PhaseLock] Not loaded."));
            return 0;
        }
        src.m_288197_(() -> Component.m_237113_("§6=== Phase Locks ==="), false);
        // When GameStages is missing, PhaseLockEvents.enabled() is false and no lock is enforced,
        // hence the "locks disabled" label.
        src.m_288197_(() -> Component.m_237113_("§7GameStages: "
                + (GameStagesBridge.isAvailable() ? "§aavailable" : "§cMISSING (locks disabled)")), false);
        // Prints one line per stage, in the order stages() yields them, with the item-rule and
        // dimension counts for that stage.
        for (String stage : PhaseLockManager.stages()) {
            int items = PhaseLockManager.itemCountForStage(stage);
            int dims  = PhaseLockManager.dimCountForStage(stage);
            src.m_288197_(() -> Component.m_237113_(
                    "§e" + stage + "§7: §f" + items + " §7item rule(s), §f" + dims + " §7dimension(s)"), false);
        }
        return 1;
    }

    private static int check(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // Only a player source has a main hand to inspect; any other source gets the error and 0.
        if (!(src.m_81373_() instanceof ServerPlayer player)) {
            src.m_81352_(Component.m_237113_("§cOnly players can run this."));
            return 0;
        }
        ItemStack stack = player.m_21205_();
        // An empty main hand is rejected before the registry lookup.
        if (stack.m_41619_()) {
            src.m_81352_(Component.m_237113_("§cHold an item in your main hand."));
            return 0;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // The rule is looked up from the whole stack, the same call PhaseLockEvents makes, so the
        // report matches what the event handlers see for this stack.
        PhaseItemRule rule = PhaseLockManager.getItemRule(stack);

        src.m_288197_(() -> Component.m_237113_("§6=== Check: §f" + id + " §6==="), false);
        // A null rule means no phase restricts this stack; the command still counts as a success.
        if (rule == null) {
            src.m_288197_(() -> Component.m_237113_("§aNot restricted by any phase."), false);
            return 1;
        }
        boolean hasStage = GameStagesBridge.hasStage(player, rule.requiredStage);
        boolean bypassed = PhaseLockManager.isBypassed(player);
        src.m_288197_(() -> Component.m_237113_("§7Required stage: §e" + rule.requiredStage), false);
        src.m_288197_(() -> Component.m_237113_("§7Player has stage: " + (hasStage ? "§ayes" : "§cno")), false);
        src.m_288197_(() -> Component.m_237113_("§7Bypassed (creative/spec/op): " + (bypassed ? "§ayes" : "§cno")), false);
        // Follows the event handlers' test: locked only when the stage is missing and the player
        // is not bypassed. For example, hasStage=false and bypassed=false prints yes, while either
        // being true prints no. The individual block flags are not part of this line; they are
        // listed below.
        src.m_288197_(() -> Component.m_237113_("§7Currently locked: " + ((!hasStage && !bypassed) ? "§cyes" : "§ano")), false);
        src.m_288197_(() -> Component.m_237113_("§7Flags: §frightClick=" + rule.blockRightClick
                + ", attack=" + rule.blockAttack + ", break=" + rule.blockBlockBreaking
                + ", equip=" + rule.blockEquipment + "(" + rule.onBlockedEquip + ")"
                + ", offhand=" + rule.blockOffhand + ", curios=" + rule.blockCurios), false);
        src.m_288197_(() -> Component.m_237113_("§7Menu flags: §fcraft=" + rule.blockCraftingUse
                + ", smith=" + rule.blockSmithingUse + ", anvil=" + rule.blockAnvilUse
                + ", grind=" + rule.blockGrindstoneUse + ", stonecut=" + rule.blockStonecutterUse
                + ", ench=" + rule.blockEnchantingUse), false);
        return 1;
    }

    private static int setDebug(CommandSourceStack src, boolean on) {
        // The flag lives in PhaseLockManager, not per player. While it is on, PhaseLockEvents.deny
        // logs each blocked use for every player.
        PhaseLockManager.setDebug(on);
        src.m_288197_(() -> Component.m_237113_("§7[PhaseLock] Debug logging: " + (on ? "§aON" : "§cOFF")), true);
        return 1;
    }
}

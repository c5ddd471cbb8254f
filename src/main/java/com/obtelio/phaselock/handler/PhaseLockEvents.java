/*
 * Enforces phase item locks on the server by cancelling Forge player events. A handler cancels
 * when the involved stack has a PhaseItemRule with the matching flag set and the player lacks that
 * rule's requiredStage. Each handler first returns unless enabled() holds and the player is not
 * bypassed, then looks up the rule. Interactions use the event's stack; attacks and breaking use
 * the main-hand stack; pickup uses the ground item's stack. HIGHEST priority makes these listeners
 * run before lower-priority ones on the same event. The END phase of the player tick drives
 * MenuLockHandler every tick and EquipmentHandler every fourth tick.
 */
package com.obtelio.phaselock.handler;

import com.obtelio.ObteLio;
import com.obtelio.phaselock.GameStagesBridge;
import com.obtelio.phaselock.PhaseItemRule;
import com.obtelio.phaselock.PhaseLockManager;
import com.obtelio.phaselock.PhaseLockMessages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Restricts use of locked items via {@code blockRightClick}, {@code blockAttack},
 * {@code blockBlockBreaking} and {@code allowPickup}. The {@code blockEquipment} family
 * is handled on the player tick by {@link EquipmentHandler}.
 *
 * <p>Active only while the phase locks are loaded and GameStages is available.</p>
 */
public final class PhaseLockEvents {

    /**
     * Private constructor; only the static event methods are used.
     */
    private PhaseLockEvents() {}

    /* ------------------------------ shared ------------------------------ */

    private static boolean enabled() {
        // Read on every event, so while either condition is false every handler here returns
        // without effect.
        return PhaseLockManager.isLoaded() && GameStagesBridge.isAvailable();
    }

    private static boolean bypass(Player p) {
        // Same bypass test that /obtelio phases check reports to the player.
        return PhaseLockManager.isBypassed(p);
    }

    /** Shows the item-lock action-bar hint to the player. */
    private static void deny(Player player, PhaseItemRule rule) {
        // Plain item locks use Kind.ITEM and pass no item name.
        deny(player, rule, PhaseLockMessages.Kind.ITEM, null);
    }

    private static void deny(Player player, PhaseItemRule rule,
                             PhaseLockMessages.Kind kind, String itemName) {
        // On the client side the player is not a ServerPlayer, so no hint or log line is produced;
        // the caller's cancellation still stands.
        if (!(player instanceof ServerPlayer sp)) return;
        // No own cooldown; any throttling is left to PhaseLockMessages
        PhaseLockMessages.actionBar(sp, kind, rule.requiredStage, itemName, null);
        // Logs each blocked use only while debug is switched on through the phases debug command.
        if (PhaseLockManager.isDebug()) {
            ObteLio.LOGGER.info("[PhaseLock] BLOCKED use for {} (stage '{}')",
                    sp.m_36316_().getName(), rule.requiredStage);
        }
    }

    /* ------------------------------ locked item interaction ------------------------------ */

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!enabled() || bypass(event.getEntity())) return;
        PhaseItemRule rule = PhaseLockManager.getItemRule(event.getItemStack());
        // Cancels only when all three hold: a rule exists for the held stack, blockRightClick is
        // set, and the stage is missing.
        if (rule != null && rule.blockRightClick
                && !GameStagesBridge.hasStage(event.getEntity(), rule.requiredStage)) {
            event.setCanceled(true);
            // Once the event is cancelled, FAIL is the result the interaction returns.
            event.setCancellationResult(InteractionResult.FAIL);
            deny(event.getEntity(), rule);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!enabled() || bypass(event.getEntity())) return;
        PhaseItemRule rule = PhaseLockManager.getItemRule(event.getItemStack());
        // Same test as onRightClickItem, so a locked item also cannot be used on a block.
        if (rule != null && rule.blockRightClick
                && !GameStagesBridge.hasStage(event.getEntity(), rule.requiredStage)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            deny(event.getEntity(), rule);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!enabled() || bypass(event.getEntity())) return;
        PhaseItemRule rule = PhaseLockManager.getItemRule(event.getItemStack());
        // Cancels without setting a cancellation result, unlike the two right-click handlers.
        if (rule != null && rule.blockRightClick
                && !GameStagesBridge.hasStage(event.getEntity(), rule.requiredStage)) {
            event.setCanceled(true);
            deny(event.getEntity(), rule);
        }
    }

    /**
     * Block attacks while the player holds the locked item in the main hand.
     * Three paths are blocked:
     * <ul>
     *   <li>{@link AttackEntityEvent} — the player's melee attack</li>
     *   <li>{@link LivingAttackEvent} — damage whose source entity is the player</li>
     *   <li>{@link LivingHurtEvent} — the same check again when the target is hurt</li>
     * </ul>
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttackEntity(AttackEntityEvent event) {
        // The rule comes from the main-hand stack, not from an event stack.
        if (!enabled() || bypass(event.getEntity())) return;
        Player p = event.getEntity();
        PhaseItemRule rule = PhaseLockManager.getItemRule(p.m_21205_());
        if (rule != null && rule.blockAttack
                && !GameStagesBridge.hasStage(p, rule.requiredStage)) {
            event.setCanceled(true);
            deny(p, rule);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        // This handler and onLivingHurt act only when the damage comes from a Player, and check
        // bypass once that player is known. They cancel silently, with no hint. The rule is read
        // from the attacker's main hand at damage time, not from whatever dealt the damage.
        if (!enabled()) return;
        if (!(event.getSource().m_7639_() instanceof Player p) || bypass(p)) return;
        PhaseItemRule rule = PhaseLockManager.getItemRule(p.m_21205_());
        if (rule != null && rule.blockAttack && !GameStagesBridge.hasStage(p, rule.requiredStage)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        // Repeats the attack test at hurt time against the current main-hand stack, so a player's
        // damage is checked again even when LivingAttackEvent did not cancel it.
        if (!enabled()) return;
        if (!(event.getSource().m_7639_() instanceof Player p) || bypass(p)) return;
        PhaseItemRule rule = PhaseLockManager.getItemRule(p.m_21205_());
        if (rule != null && rule.blockAttack && !GameStagesBridge.hasStage(p, rule.requiredStage)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!enabled() || bypass(event.getEntity())) return;
        PhaseItemRule rule = PhaseLockManager.getItemRule(event.getEntity().m_21205_());
        if (rule != null && rule.blockBlockBreaking
                && !GameStagesBridge.hasStage(event.getEntity(), rule.requiredStage)) {
            // Mining speed is set to 0 and the event is also cancelled. No hint is sent here;
            // onBlockBreak sends it.
            event.setNewSpeed(0.0F);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!enabled() || bypass(event.getPlayer())) return;
        PhaseItemRule rule = PhaseLockManager.getItemRule(event.getPlayer().m_21205_());
        if (rule != null && rule.blockBlockBreaking
                && !GameStagesBridge.hasStage(event.getPlayer(), rule.requiredStage)) {
            // Cancels the break itself and shows the hint, covering a break that still reaches
            // this event.
            event.setCanceled(true);
            deny(event.getPlayer(), rule);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (!enabled() || bypass(event.getEntity())) return;
        // The rule is read from the stack inside the item entity being picked up, not from the
        // player's hand.
        ItemStack stack = event.getItem().m_32055_();
        PhaseItemRule rule = PhaseLockManager.getItemRule(stack);
        // Cancel if rule exists, allowPickup is false, and player lacks the stage
        if (rule != null && !rule.allowPickup
                && !GameStagesBridge.hasStage(event.getEntity(), rule.requiredStage)) {
            // No hint is sent, so the item just stays on the ground.
            event.setCanceled(true);
        }
    }

    /* ------------------------------ periodic equipment sweep + menu scan ------------------------------ */

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase passes, so the checks run once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!enabled()) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Bypassed players skip both the menu scan and the equipment sweep.
        if (bypass(player)) return;

        // Menu validation runs every tick
        MenuLockHandler.scanOpenMenu(player);

        // Equipment sweep runs every 4 ticks
        if ((player.f_19797_ & 0x3) != 0) return;
        // Reached only when f_19797_ has its two low bits clear, i.e. is a multiple of 4. For
        // example, 8 & 0x3 is 0 and sweeps, while 9 & 0x3 is 1 and has already returned.
        EquipmentHandler.sweep(player);
    }
}

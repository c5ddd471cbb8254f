package com.obtelio.keepinv;

import com.obtelio.ObteLio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Strips a whitelisted player's death penalty: keeps the inventory (and offhand)
 * + Curios equipped gear and (optionally) experience.
 *
 * <p>On death the inventory is snapshotted and cleared, drops are cancelled, and
 * on respawn ({@code PlayerEvent.Clone}) the snapshot is restored.
 */
public final class KeepInvHandler {
    private KeepInvHandler() {}

    // uuid -> snapshot awaiting respawn
    private static final Map<UUID, Snapshot> SNAPSHOTS = new ConcurrentHashMap<>();

    /**
     * Each list mirrors one inventory list slot for slot, so restore writes back by index.
     */
    private static final class Snapshot {
        final List<ItemStack> main = new ArrayList<>();
        final List<ItemStack> armor = new ArrayList<>();
        final List<ItemStack> offhand = new ArrayList<>();
        Map<Integer, ItemStack> curios = Collections.emptyMap();
        int xpLevel;
        float xpProgress;
        int xpTotal;
    }

    // ── death: snapshot + clear inventory ─────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeath(LivingDeathEvent event) {
        // HIGHEST priority so the inventory is emptied before lower-priority death listeners run.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!KeepInvManager.isWhitelisted(player)) return;

        Snapshot snap = new Snapshot();
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.f_35974_.size(); i++) snap.main.add(inv.f_35974_.get(i).m_41777_());
        for (int i = 0; i < inv.f_35975_.size(); i++) snap.armor.add(inv.f_35975_.get(i).m_41777_());
        for (int i = 0; i < inv.f_35976_.size(); i++) snap.offhand.add(inv.f_35976_.get(i).m_41777_());
        // XP is captured whatever keepXp says. The flag is only read at respawn, so toggling it
        // between death and respawn takes effect.
        snap.xpLevel = player.f_36078_;
        snap.xpProgress = player.f_36080_;
        snap.xpTotal = player.f_36079_;

        // Clear the real inventory so nothing can drop or be duplicated on death.
        for (int i = 0; i < inv.f_35974_.size(); i++) inv.f_35974_.set(i, ItemStack.f_41583_);
        for (int i = 0; i < inv.f_35975_.size(); i++) inv.f_35975_.set(i, ItemStack.f_41583_);
        for (int i = 0; i < inv.f_35976_.size(); i++) inv.f_35976_.set(i, ItemStack.f_41583_);

        // A second death before respawning overwrites the earlier snapshot for this UUID.
        SNAPSHOTS.put(player.m_20148_(), snap);
    }

    // Snapshot the Curios trinkets (if kept), then cancel all death drops for whitelisted players.
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onDrops(LivingDropsEvent event) {
        // receiveCanceled lets this run even if another listener already cancelled the drops.
        // Curios attach only if onDeath already stored a snapshot for this UUID.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!KeepInvManager.isWhitelisted(player)) return;
        if (KeepInvManager.keepCurios()) {
            Map<Integer, ItemStack> curios = KeepInvCurios.snapshot(player);
            Snapshot snap = SNAPSHOTS.get(player.m_20148_());
            // An empty curios result leaves the default empty map, so restore skips Curios
            // entirely.
            if (snap != null && !curios.isEmpty()) snap.curios = curios;
        }
        // Cancelling removes every drop of this death, not only inventory items.
        event.setCanceled(true);
    }

    // ── respawn: restore inventory + curios ───────────────────────────────────

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Clone also fires on leaving the End. Only death clones consume a snapshot, so a pending
        // one survives that kind of clone.
        if (!event.isWasDeath()) return;
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) return;

        // remove rather than get, so a snapshot is restored at most once.
        Snapshot snap = SNAPSHOTS.remove(event.getOriginal().m_20148_());
        if (snap == null) return;

        Inventory inv = newPlayer.m_150109_();
        // Bounded by both sizes, so a length mismatch truncates instead of throwing.
        for (int i = 0; i < snap.main.size() && i < inv.f_35974_.size(); i++) {
            inv.f_35974_.set(i, snap.main.get(i));
        }
        for (int i = 0; i < snap.armor.size() && i < inv.f_35975_.size(); i++) {
            inv.f_35975_.set(i, snap.armor.get(i));
        }
        for (int i = 0; i < snap.offhand.size() && i < inv.f_35976_.size(); i++) {
            inv.f_35976_.set(i, snap.offhand.get(i));
        }

        if (KeepInvManager.keepCurios() && !snap.curios.isEmpty()) {
            KeepInvCurios.restore(newPlayer, snap.curios);
        }
        if (KeepInvManager.keepXp()) {
            newPlayer.f_36078_ = snap.xpLevel;
            newPlayer.f_36080_ = snap.xpProgress;
            newPlayer.f_36079_ = snap.xpTotal;
        }

        if (ObteLio.LOGGER.isDebugEnabled()) {
            ObteLio.LOGGER.debug("[KeepInv] Restored inventory+curios to respawned {}.", newPlayer.m_36316_().getName());
        }
    }

    // ── XP ────────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onXpDrop(LivingExperienceDropEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!KeepInvManager.isWhitelisted(player)) return;
        // XP is suppressed only when keepXp is on. With it off, the normal XP drop still happens
        // while the items are kept.
        if (KeepInvManager.keepXp()) event.setCanceled(true);
    }

    // ── housekeeping ──────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Discards any pending snapshot for a living player. One who leaves from the death screen
        // keeps it, to be restored when they respawn after logging back in.
        if (event.getEntity() instanceof ServerPlayer player && !player.m_21224_()) SNAPSHOTS.remove(player.m_20148_());
    }
}

/*
 * Builds kill feed packets from server events and sends each one to every player through
 * KillFeedNetwork. onHurt records which players hurt a boss in BOSS_ATTACKERS, and onDeath takes
 * that entry out again to list the assistants of a boss kill. postEyeCollected is a plain static
 * entry point for eye progress. Every send first passes on(), so once the config is loaded the
 * master ENABLED switch and the switch for that kind must both be true.
 */
package com.obtelio.killfeed;

import com.obtelio.killfeed.network.KillFeedNetwork;
import com.obtelio.killfeed.network.KillFeedPacket;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server side of the kill feed: turns deaths, boss defeats and eye crafts into a KillFeedPacket for every player.
 */
public final class KillFeedEvents {

    private KillFeedEvents() {}

    /** Whether a class (or a superclass) holds a ServerBossEvent field; looked up once per class, not per hit. */
    private static final ClassValue<Boolean> HAS_BOSS_BAR = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            // Walks up the superclass chain until getSuperclass returns null, so a boss bar field
            // declared in a parent class also counts; isAssignableFrom accepts subclasses of
            // ServerBossEvent too.
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (ServerBossEvent.class.isAssignableFrom(f.getType())) return true;
                }
            }
            return false;
        }
    };

    /** Boss UUID -> players who hurt it, until it dies. */
    private static final Map<UUID, Set<UUID>> BOSS_ATTACKERS = new ConcurrentHashMap<>();

    // Config values throw IllegalStateException until the config is loaded; every switch defaults to on.
    private static boolean on(ForgeConfigSpec.BooleanValue value) {
        try {
            // ENABLED is checked first, so turning it off hides every kind of entry whatever the
            // kind's own switch says.
            return KillFeedConfig.ENABLED.get() && value.get();
        } catch (IllegalStateException notLoadedYet) {
            return true;
        }
    }

    private static List<? extends String> list(ForgeConfigSpec.ConfigValue<List<? extends String>> value) {
        try {
            return value.get();
        } catch (IllegalStateException notLoadedYet) {
            // Falls back to the list given in the spec, so boss and icon lookups still work before
            // the file is read.
            return value.getDefault();
        }
    }

    /**
     * The count is sent as text out of 16, e.g. count 2 becomes "2/16"; nothing here checks it
     * against 16.
     */
    public static void postEyeCollected(ServerPlayer player, String eyeId, int count) {
        if (!on(KillFeedConfig.SHOW_EYE_COLLECTED)) return;
        // The progress goes out as otherName and the eye item is the icon.
        KillFeedNetwork.sendToAll(player.m_20194_(), KillFeedPacket.eyeCollected(
                player.m_20148_(), player.m_36316_().getName(), count + "/16", eyeId));
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        // Only hits whose m_7639_ entity is a Player are kept; the set from newKeySet ignores
        // repeat hits, so each player appears once per boss.
        if (event.getSource().m_7639_() instanceof Player attacker && isBoss(event.getEntity())) {
            BOSS_ATTACKERS.computeIfAbsent(event.getEntity().m_20148_(), id -> ConcurrentHashMap.newKeySet())
                    .add(attacker.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        Entity killer = event.getSource().m_7639_();
        // The entry is removed before any branch, so it is dropped on every death, even when the
        // victim is a player or no packet is sent.
        Set<UUID> hurtBy = BOSS_ATTACKERS.remove(dead.m_20148_());
        MinecraftServer server = dead.m_20194_();

        // Player victims end at the return below, so a player never reaches the boss branch.
        if (dead instanceof ServerPlayer victim) {
            String name = victim.m_36316_().getName();
            if (killer instanceof Player k) {
                if (on(KillFeedConfig.SHOW_PLAYER_DEATHS)) KillFeedNetwork.sendToAll(server,
                        KillFeedPacket.playerKill(k.m_20148_(), k.m_36316_().getName(), victim.m_20148_(), name));
            } else if (killer != null) {
                if (on(KillFeedConfig.SHOW_MOB_DEATHS)) KillFeedNetwork.sendToAll(server,
                        KillFeedPacket.mobKill(victim.m_20148_(), name, killer.m_5446_().getString(), iconFor(killer)));
            } else if (on(KillFeedConfig.SHOW_ENVIRONMENT_DEATHS)) {
                // No icon, so the packet's barrier default shows.
                KillFeedNetwork.sendToAll(server,
                        KillFeedPacket.environmentDeath(victim.m_20148_(), name, event.getSource().m_19385_(), null));
            }
            return;
        }

        if (killer instanceof Player k && isBoss(dead) && on(KillFeedConfig.SHOW_BOSS_DEFEATS)) {
            // The killer is filtered out of the attackers: hurtBy {A, B} with killer A gives
            // assistants [B], and a boss with no recorded hits gives an empty list.
            List<UUID> assistants = hurtBy == null ? List.of()
                    : hurtBy.stream().filter(id -> !id.equals(k.m_20148_())).toList();
            KillFeedNetwork.sendToAll(server, KillFeedPacket.bossDefeated(k.m_20148_(), k.m_36316_().getName(),
                    dead.m_5446_().getString(), iconFor(dead), assistants));
        }
    }

    /** Excluded ids never count; listed ids always do; otherwise a boss bar field makes a boss when auto-detect is on. */
    private static boolean isBoss(Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // An unregistered type is never a boss, and the excluded list is read before the manual
        // list, so an id in both lists is not a boss.
        if (id == null || list(KillFeedConfig.EXCLUDED_BOSSES).contains(id.toString())) return false;
        if (list(KillFeedConfig.MANUAL_BOSSES).contains(id.toString())) return true;
        return on(KillFeedConfig.AUTO_DETECT_BOSS_BARS) && HAS_BOSS_BAR.get(entity.getClass());
    }

    /** The ICONS override for the entity's type, else its spawn egg when registered, else null. */
    private static String iconFor(Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) return null;
        for (String entry : list(KillFeedConfig.ICONS)) {
            // Entries have the form type=icon; eq > 0 skips entries without '=' or with an empty
            // key, and the first match wins, e.g. "a:b = c:d" for type a:b yields "c:d" after
            // trimming.
            int eq = entry.indexOf('=');
            if (eq > 0 && entry.substring(0, eq).trim().equals(id.toString())) return entry.substring(eq + 1).trim();
        }
        // The fallback keeps the m_135827_ part of the type id and appends "_spawn_egg" to its
        // path, e.g. path zombie becomes zombie_spawn_egg.
        ResourceLocation egg = new ResourceLocation(id.m_135827_(), id.getPath() + "_spawn_egg");
        return ForgeRegistries.ITEMS.containsKey(egg) ? egg.toString() : null;
    }
}

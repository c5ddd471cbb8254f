/*
 * Stores each player's set of collected eye ids as a string list in their persistent NBT, nested
 * under PlayerPersisted, then obtelio, then collectedEyes. Every operation reads the whole list
 * into a LinkedHashSet through getCollected, changes that set and writes it back through write,
 * which replaces the stored list. count is the set's size, so an id stored twice counts once.
 */
package com.obtelio.eyes;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player persistent eye collection. Stored in the player's persistent data under
 * {@code PlayerPersisted}. Counts reach clients through
 * {@link com.obtelio.eyes.network.EyeNetwork}.
 */
public final class EyeData {

    private static final String ROOT = "obtelio";
    private static final String KEY = "collectedEyes";

    private EyeData() {}

    /**
     * Creates the PlayerPersisted compound on first use, so reads on a fresh player find an empty
     * compound.
     */
    private static CompoundTag forgePersisted(ServerPlayer player) {
        CompoundTag persisted = player.getPersistentData();
        if (!persisted.m_128441_("PlayerPersisted")) {
            persisted.m_128365_("PlayerPersisted", new CompoundTag());
        }
        return persisted.m_128469_("PlayerPersisted");
    }

    public static Set<String> getCollected(ServerPlayer player) {
        // LinkedHashSet keeps the stored order, which is the order eyes were added; a missing
        // obtelio compound or list gives an empty set.
        Set<String> out = new LinkedHashSet<>();
        CompoundTag forge = forgePersisted(player);
        if (forge.m_128441_(ROOT)) {
            CompoundTag ours = forge.m_128469_(ROOT);
            if (ours.m_128441_(KEY)) {
                ListTag list = ours.m_128437_(KEY, 8);
                for (int i = 0; i < list.size(); i++) out.add(list.m_128778_(i));
            }
        }
        return out;
    }

    /** Returns true if the eye was newly added. */
    public static boolean addEye(ServerPlayer player, String eyeId) {
        // A null id is rejected without touching stored data, and an id already present returns
        // false without writing.
        if (eyeId == null) return false;
        Set<String> have = getCollected(player);
        if (!have.add(eyeId)) return false;
        write(player, have);
        return true;
    }

    public static int count(ServerPlayer player) {
        return getCollected(player).size();
    }

    /**
     * Remove a specific eye from a player's collection. Returns true if it was
     * present and removed, false if they didn't have it.
     */
    public static boolean removeEye(ServerPlayer player, String eyeId) {
        if (eyeId == null) return false;
        Set<String> have = getCollected(player);
        if (!have.remove(eyeId)) return false;
        write(player, have);
        return true;
    }

    /** Wipe every collected eye for the player. Returns the number removed. */
    public static int clear(ServerPlayer player) {
        Set<String> have = getCollected(player);
        int n = have.size();
        // Nothing is written when the set is already empty, and 0 is returned.
        if (n > 0) write(player, new LinkedHashSet<>());
        return n;
    }

    private static void write(ServerPlayer player, Set<String> eyes) {
        CompoundTag forge = forgePersisted(player);
        // Reuses an existing obtelio compound, so other keys stored beside collectedEyes survive;
        // only the list under KEY is replaced.
        CompoundTag ours = forge.m_128441_(ROOT) ? forge.m_128469_(ROOT) : new CompoundTag();
        ListTag list = new ListTag();
        for (String e : eyes) list.add(StringTag.m_129297_(e));
        ours.m_128365_(KEY, list);
        forge.m_128365_(ROOT, ours);
    }
}

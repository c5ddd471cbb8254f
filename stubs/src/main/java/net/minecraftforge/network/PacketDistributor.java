// Stand-in for Forge's PacketDistributor: who a packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/**
 * Unlike Forge, a target here only lists its recipients and sends nothing.
 */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {}

    public PacketTarget with(Supplier<ServerPlayer> player) { return new PacketTarget(() -> List.of(player.get())); }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {}
}

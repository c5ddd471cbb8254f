// Stand-in for Minecraft's LootContext: the level loot is generated in.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

public record LootContext(ServerLevel getLevel) {}

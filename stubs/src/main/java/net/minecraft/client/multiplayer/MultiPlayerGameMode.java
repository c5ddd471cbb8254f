// Stand-in for Minecraft's MultiPlayerGameMode: present while the client is in a world.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {}

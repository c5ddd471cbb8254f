// Stand-in for Minecraft's Structure: a kind of generated structure (worldgen itself is not rebuilt).
package net.minecraft.world.level.levelgen.structure;

public class Structure {}

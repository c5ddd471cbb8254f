// Stand-in for Forge's ForgeGui: the in-game HUD that overlays draw on.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {}

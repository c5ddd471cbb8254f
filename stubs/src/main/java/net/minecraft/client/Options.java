// Stand-in for Minecraft's client Options: only the camera type is used.
package net.minecraft.client;

public class Options {
    /**
     * Always first person here; the game returns the player's chosen view.
     */
    public CameraType m_92176_() { return CameraType.FIRST_PERSON; }
}

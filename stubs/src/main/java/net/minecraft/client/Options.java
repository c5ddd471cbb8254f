// Stand-in for Minecraft's client Options: only the camera type is used.
package net.minecraft.client;

public class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { return cameraType; }

    public void setCameraType(CameraType type) { cameraType = type; }
}

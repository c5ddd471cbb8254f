// Stand-in for Forge's FMLEnvironment: the side this process runs (the host is a client with its integrated server).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * In this stub the side is fixed to CLIENT and can be reassigned, unlike Forge, where the
     * field is final and set from the launch.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}

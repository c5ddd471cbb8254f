// Stand-in for Minecraft's EntityRenderDispatcher: the camera sits at the local player.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Minecraft mc;

    public EntityRenderDispatcher(Minecraft mc) { this.mc = mc; }

    /**
     * Always the identity rotation here, where the game returns the camera's rotation.
     */
    public Quaternionf m_253208_() { return new Quaternionf(); }

    public double m_114471_(Entity entity) { return mc.f_91074_ == null ? 0 : mc.f_91074_.distanceToSqr(entity); }
}

// Stand-in for Minecraft's BlockEntity: block data bound to a level.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;

public class BlockEntity {
    @Nullable private Level level;

    @Nullable public Level m_58904_() { return level; }

    public void setLevel(Level level) { this.level = level; }
}

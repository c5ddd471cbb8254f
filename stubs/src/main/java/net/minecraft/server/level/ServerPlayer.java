// Stand-in for Minecraft's ServerPlayer: a connected player; chat and action-bar lines it receives are kept and printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final List<String> chat = new ArrayList<>();
    private final List<String> actionBar = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public void m_213846_(Component message) { receive(chat, "", message); }

    @Override public void m_5661_(Component message, boolean onActionBar) {
        receive(onActionBar ? actionBar : chat, onActionBar ? " action bar" : "", message);
    }

    private void receive(List<String> into, String where, Component message) {
        String text = message.getString();
        into.add(text);
        System.out.println("[" + m_36316_().getName() + where + "] " + text.replaceAll("\u00A7.", ""));
    }

    /** Chat lines received, section-sign codes included. */
    public List<String> chat() { return chat; }

    public List<String> actionBar() { return actionBar; }

    /** Nothing sets a bed or anchor here, so players respawn at the overworld's spawn. */
    public ResourceKey<Level> m_8963_() { return Level.OVERWORLD; }

    @Nullable public BlockPos m_8961_() { return null; }

    /** Moving to another level fires PlayerChangedDimensionEvent, as Forge does. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ResourceKey<Level> from = level.m_46472_();
        level = target;
        moveTo(x, y, z, yRot, xRot);
        if (from != target.m_46472_()) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, target.m_46472_()));
        }
    }

    /** Travel through a portal: EntityTravelToDimensionEvent may cancel it; otherwise the player lands at the target's spawn. */
    public boolean changeDimension(ServerLevel target) {
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, target.m_46472_()))) return false;
        BlockPos spawn = target.m_220360_();
        m_8999_(target, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, m_146908_(), m_146909_());
        return true;
    }

    public void openMenu(AbstractContainerMenu menu) {
        f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
    }

    public void tick() {
        // Only the tick counter and cooldowns advance here; Minecraft's ServerPlayer does much
        // more each tick.
        f_19797_++;
        m_36335_().tick();
    }

    @Override protected void dropExperience() {
        // Passes no attacking player and drops no orbs, where Minecraft passes the last player
        // attacker and awards the orbs.
        MinecraftForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, null, Math.min(f_36078_ * 7, 100)));
    }
}

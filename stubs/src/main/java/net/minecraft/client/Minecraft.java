// Stand-in for Minecraft's client: the local player, its level, options and the (drawing-free) render helpers.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;

public class Minecraft {
    private static Minecraft instance = new Minecraft();

    public Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    @Nullable public LocalPlayer f_91074_;
    @Nullable public ClientLevel f_91073_;
    @Nullable public MultiPlayerGameMode f_91072_;
    @Nullable private ClientPacketListener connection;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this);
    private final ItemRenderer itemRenderer = new ItemRenderer();

    public static Minecraft m_91087_() { return instance; }

    /** The host starts a fresh client for each game. */
    public static Minecraft reset() { return instance = new Minecraft(); }

    /**
     * Returns whatever setConnection stored, even with no player; the game takes the connection
     * from the local player and gives null without one.
     */
    @Nullable public ClientPacketListener m_91403_() { return connection; }
    public void setConnection(@Nullable ClientPacketListener connection) { this.connection = connection; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    public ItemRenderer m_91291_() { return itemRenderer; }
}

package com.obtelio.eyes.client;

import com.obtelio.ObteLio;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Draws the eye badge for players from {@link RenderNameTagEvent}, skipping denied
 * tags, the local player in first person, distant players and invisible players.
 */
@Mod.EventBusSubscriber(modid = "obtelio", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EyeNameTagHandler {

    private EyeNameTagHandler() {}

    private static boolean loggedOnce = false;

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        // Only players get a badge; name tags of other entities are left untouched.
        if (!(event.getEntity() instanceof Player player)) return;
        // Respects other handlers that denied this name tag.
        if (event.getResult() == Event.Result.DENY) return;
        Minecraft mc = Minecraft.m_91087_();
        boolean isSelf = player == mc.f_91074_;
        boolean thirdPerson = isSelf && !mc.f_91066_.m_92176_().m_90612_();
        /* Skip the local player while in first person. */
        if (isSelf && !thirdPerson) return;
        /* Distance cap: 64 blocks (squared 4096). */
        double maxDistSq = 64.0 * 64.0;
        if (mc.m_91290_().m_114471_(player) > maxDistSq) return;
        if (player.m_20145_()) return;
        // Logs once per game run to confirm the event fires, without logging every frame.
        if (!loggedOnce) {
            loggedOnce = true;
            ObteLio.LOGGER.info("[Eyes] Nametag badge renderer active (RenderNameTagEvent).");
        }
        // Passes the event's pose stack, buffer and light so the badge is drawn with the name
        // tag's transform and lighting.
        EyeBadgeRenderer.render(player, event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
    }
}

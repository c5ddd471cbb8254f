/*
 * Draws a player's eye count as a one-line badge, an item icon followed by "label: count", above
 * the player. render reads the config (using built-in defaults while it is unavailable) and takes
 * the count from ClientEyeData. It then transforms the pose stack and emits the icon quad and the
 * text with one shared matrix. The icon is resolved from a configured item id to an ItemStack,
 * cached per distinct id, then mapped to its model's sprite.
 */
package com.obtelio.eyes.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.obtelio.eyes.EyeConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

/**
 * Draws the eye badge — {label}: {count} preceded by the eye item — at a player's
 * name tag, billboarded toward the camera. Called by {@link EyeNameTagHandler}
 * from RenderNameTagEvent.
 */
public final class EyeBadgeRenderer {

    private EyeBadgeRenderer() {}

    /** {@code poseStack}/{@code buffer}/{@code packedLight} come from the
     *  RenderNameTagEvent; falls back to defaults if the config is not loaded yet. */
    public static void render(Player player, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // All four settings are read in one try block, so if any read throws
        // IllegalStateException, every value falls back to the defaults below together.
        boolean enabled, show, hideWhenZero;
        String label;
        try {
            enabled = EyeConfig.ENABLED.get();
            show = EyeConfig.SHOW_UNDER_NAME.get();
            hideWhenZero = EyeConfig.HIDE_WHEN_ZERO.get();
            label = EyeConfig.LABEL.get();
        } catch (IllegalStateException ignored) {
            show = true;
            enabled = true;
            hideWhenZero = false;
            label = "Ojos";
        }
        if (!enabled || !show) return;

        int count = ClientEyeData.get(player.m_20148_());
        // Players with no received count (-1) are shown as 0; hideWhenZero drops the badge for 0.
        if (count < 0) count = 0;
        if (hideWhenZero && count == 0) return;

        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        String text = label + ": " + count;
        int iconSize = 8;
        int gap = 2;
        int textWidth = font.m_92895_(text);
        // The icon, gap and text form one row centred on x=0: with textWidth 30, totalW is 40 and
        // half is 20, so the icon spans -20 to -12 and the text starts at -10.
        float totalW = iconSize + gap + textWidth;
        float half = totalW / 2f;
        float textY = 10f; // vertical offset of the badge line in scaled units

        // Every early return comes before this call, so any path that reaches it also reaches the
        // m_85849_ call at the end.
        poseStack.m_85836_();
        // Lift above the player's head (y=0 is the feet), then face the camera.
        poseStack.m_252880_(0.0F, player.m_20206_() + 0.5F, 0.0F);
        poseStack.m_252781_(mc.m_91290_().m_253208_());
        poseStack.m_85841_(-0.025f, -0.025f, 0.025f);

        Matrix4f pose = poseStack.m_85850_().m_252922_();

        TextureAtlasSprite sprite = iconSprite();
        // A null sprite (no item, an unknown id or a failed model lookup) drops only the icon; the
        // text keeps its offset past the icon's slot.
        if (sprite != null) {
            VertexConsumer vc = buffer.m_6299_(RenderType.m_110497_(InventoryMenu.f_39692_));
            float ix0 = -half, ix1 = ix0 + iconSize;
            float iy0 = textY - 1f, iy1 = iy0 + iconSize;
            float iu0 = sprite.m_118409_(), iu1 = sprite.m_118410_(), iv0 = sprite.m_118411_(), iv1 = sprite.m_118412_();
            quad(vc, pose, ix0, iy0, ix1, iy1, iu0, iv0, iu1, iv1, packedLight);
        }

        float tx = -half + iconSize + gap;
        font.m_271703_(text, tx, textY, 0xFFFFFF, false, pose, buffer, Font.DisplayMode.NORMAL, 0, packedLight);

        poseStack.m_85849_();
    }

    /* Textured, untinted quad for the eye icon. */
    private static void quad(VertexConsumer vc, Matrix4f m, float x0, float y0, float x1, float y1,
                             float u0, float v0, float u1, float v1, int light) {
        // Corners go (x0,y0), (x0,y1), (x1,y1), (x1,y0) with matching UV corners and opaque white
        // colour, so the sprite keeps its own colours.
        vc.m_252986_(m, x0, y0, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(u0, v0).m_85969_(light).m_5752_();
        vc.m_252986_(m, x0, y1, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(u0, v1).m_85969_(light).m_5752_();
        vc.m_252986_(m, x1, y1, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(u1, v1).m_85969_(light).m_5752_();
        vc.m_252986_(m, x1, y0, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(u1, v0).m_85969_(light).m_5752_();
    }

    private static TextureAtlasSprite iconSprite() {
        ItemStack stack = icon();
        if (stack.m_41619_()) return null;
        try {
            // Any failure in the model lookup is caught as Throwable and yields null, which leaves
            // a text-only badge.
            BakedModel rendered = Minecraft.m_91087_().m_91291_().m_174264_(stack, null, null, 0);
            return rendered.m_6160_();
        } catch (Throwable t) {
            return null;
        }
    }

    private static String cachedIconId = null;
    private static ItemStack cachedIcon = ItemStack.f_41583_;

    private static ItemStack icon() {
        String id;
        try {
            id = EyeConfig.ICON_ITEM.get();
        } catch (IllegalStateException e) {
            id = "endrem:witch_eye";
        }
        // The id is re-resolved only when it differs from the last one seen, so a config change
        // applies on the next render without a registry lookup on every call.
        if (!id.equals(cachedIconId)) {
            cachedIconId = id;
            ResourceLocation rl = ResourceLocation.m_135820_(id);
            // An id that parses to null or names no registered item caches the empty stack, which
            // iconSprite turns into null.
            Item item = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
            cachedIcon = item == null ? ItemStack.f_41583_ : new ItemStack(item);
        }
        return cachedIcon;
    }
}

/*
 * Client-side HUD feed of kill and event notices, held in one static deque shared by add and
 * render. add puts each packet at the head with a timestamp read from
 * Minecraft.m_91087_().f_91073_.m_46467_(), trims the tail to MAX_QUEUE and may play a sound.
 * render walks the deque from newest to oldest and drops expired entries. For each remaining entry
 * it gets the box size from measure, the slide from slideOffset and the fade from alphaForAge,
 * stacks the boxes from the anchor corner and draws each through renderOne. Both add and render
 * dereference f_91073_ without a null check, so that field must be set whenever either is called.
 */
package com.obtelio.killfeed.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.obtelio.killfeed.KillFeedConfig;
import com.obtelio.killfeed.network.KillFeedPacket;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
@OnlyIn(Dist.CLIENT)
public final class KillFeedOverlay {
    /**
     * The newest entry sits at the head. render iterates from head to tail, so the newest box is
     * nearest the anchor edge, and add trims from the tail, so the oldest entries go first when
     * the queue overflows.
     */
    private static final Deque<KillFeedNotification> NOTIFICATIONS = new ArrayDeque<>();

    private KillFeedOverlay() {
    }

    /**
     * Packets that arrive while the feed is disabled are discarded, not held back, so they never
     * appear later.
     */
    public static void add(KillFeedPacket data) {
        if (!KillFeedConfig.ENABLED.get()) {
            return;
        }

        NOTIFICATIONS.addFirst(new KillFeedNotification(data, Minecraft.m_91087_().f_91073_.m_46467_()));
        // With MAX_QUEUE 5, a sixth add removes the oldest entry. A MAX_QUEUE of 0 or less empties
        // the deque, including the entry just added.
        while (NOTIFICATIONS.size() > KillFeedConfig.MAX_QUEUE.get()) {
            NOTIFICATIONS.removeLast();
        }

        if (KillFeedConfig.PLAY_SOUND.get()) {
            Minecraft mc = Minecraft.m_91087_();
            // An id string that yields null, or an id with no registered sound, skips the sound
            // rather than throwing. The sound plays at the local player's position on the MASTER
            // channel, at volume 0.35 and pitch 1.
            ResourceLocation id = ResourceLocation.m_135820_(KillFeedConfig.SOUND.get());
            SoundEvent sound = id == null ? null : ForgeRegistries.SOUND_EVENTS.getValue(id);
            if (mc.f_91074_ != null && sound != null) {
                mc.f_91074_.m_9236_().m_7785_(mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(), sound, SoundSource.MASTER, 0.35F, 1.0F, false);
            }
        }
    }

    public static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        if (!KillFeedConfig.ENABLED.get() || NOTIFICATIONS.isEmpty()) {
            return;
        }

        int width = KillFeedConfig.WIDTH.get();
        int height = KillFeedConfig.HEIGHT.get();
        int spacing = KillFeedConfig.SPACING.get();
        int x = KillFeedConfig.X_OFFSET.get();
        int y = KillFeedConfig.Y_OFFSET.get();
        // Only the substrings LEFT and BOTTOM are tested. A value such as TOP_RIGHT, or any other
        // text, places boxes on the right edge, stacked down from the top.
        String anchor = KillFeedConfig.ANCHOR.get().toUpperCase(Locale.ROOT);
        Font font = Minecraft.m_91087_().f_91062_;
        long now = Minecraft.m_91087_().f_91073_.m_46467_();
        int stackOffset = 0;

        // An explicit iterator is used so expired entries can be removed during the walk without a
        // concurrent modification error.
        Iterator<KillFeedNotification> iterator = NOTIFICATIONS.iterator();
        while (iterator.hasNext()) {
            KillFeedNotification notification = iterator.next();
            // Age is the number of client game ticks since the entry was added, whatever the frame
            // rate. Entries are only dropped while this method gets past its early return, so
            // while the feed is disabled they expire on the first draw after it is re-enabled.
            int age = (int) (now - notification.addedAt);
            // Both values are clamped to at least 1 and re-read for every entry, so a config
            // change takes effect on the next frame.
            int duration = Math.max(1, KillFeedConfig.DURATION_TICKS.get());
            int exit = Math.max(1, KillFeedConfig.EXIT_SLIDE_TICKS.get());
            // At age duration + exit, the exit slide and the fade have reached their end, so the
            // entry is dropped. Dropped entries skip the stackOffset update, so the boxes below
            // close the gap at once.
            if (age >= duration + exit) {
                iterator.remove();
                continue;
            }

            RenderMetrics metrics = measure(font, notification.packet, screenWidth, x, width, height);
            // The slide distance is the box width plus the offset plus 8, which starts the box
            // fully off-screen. With width 150 and X_OFFSET 10 the distance is 168. On the left,
            // boxX starts at 10 - 168 = -158, so the right edge sits at -8. On the right, boxX
            // starts at screenWidth + 8.
            float slide = slideOffset(age, partialTick, metrics.width + x + 8, duration);
            float alpha = alphaForAge(age, partialTick, duration);
            int boxX = anchor.contains("LEFT")
                    ? x - (int) slide
                    : screenWidth - metrics.width - x + (int) slide;
            // At the top the stack grows downward from y. At the bottom each box is lifted by the
            // heights and spacing of the boxes drawn before it, so the stack grows upward.
            int boxY = anchor.contains("BOTTOM") ? screenHeight - y - stackOffset - metrics.height : y + stackOffset;
            renderOne(graphics, font, notification.packet, boxX, boxY, metrics.width, metrics.height, alpha);
            stackOffset += metrics.height + spacing;
        }
    }

    /**
     * Computes the box size by adding the widths of the same pieces, in the same order, that
     * renderOne lays out for each type. If renderOne's layout changes and this does not, the
     * content no longer fits the box. Every type not matched by the earlier branches,
     * BOSS_DEFEATED included, takes the last branch. For MOB_KILL with an actor string 100 wide
     * and an other name 40 wide, contentWidth is 16+3+100+3+16+3+40 = 181, giving a box 185 wide.
     */
    private static RenderMetrics measure(Font font, KillFeedPacket data, int screenWidth, int configuredX, int width, int height) {
        int gap = 3;
        int rightPadding = 2;
        int leftPadding = 2;
        int head = 16;
        int contentWidth;
        if (data.type == KillFeedPacket.Type.PLAYER_KILL) {
            String actor = data.actorName + " ";
            String verb = " eliminó a ";
            contentWidth = head + gap
                    + font.m_92895_(actor)
                    + gap + 16
                    + gap + font.m_92895_(verb)
                    + gap + head
                    + gap + font.m_92895_(data.victimName);
        } else if (data.type == KillFeedPacket.Type.MOB_KILL) {
            String actor = data.actorName + " fue eliminado por ";
            contentWidth = head + gap
                    + font.m_92895_(actor)
                    + gap + head
                    + gap + font.m_92895_(data.otherName);
        } else if (data.type == KillFeedPacket.Type.ENVIRONMENT_DEATH) {
            String actor = data.actorName + " murió por ";
            contentWidth = head + gap
                    + font.m_92895_(actor)
                    + gap + head
                    + gap + font.m_92895_(data.otherName);
        } else if (data.type == KillFeedPacket.Type.EYE_COLLECTED) {
            String actor = data.actorName + " consiguió un ojo ";
            contentWidth = head + gap
                    + font.m_92895_(actor)
                    + gap + 16
                    + gap + font.m_92895_(data.otherName);
        } else {
            String actor = data.actorName + " derrotó a ";
            contentWidth = head + gap
                    + font.m_92895_(actor)
                    + gap + head
                    + gap + font.m_92895_(data.otherName);
        }
        // Padding is added and the result is held to at least 96, however short the text.
        int actualWidth = Math.max(96, contentWidth + leftPadding + rightPadding);
        int actualHeight = height;
        // A boss entry with assistants gets a second row: a label scaled by 0.7, then 8-pixel
        // heads with 1-pixel gaps. A label 50 wide with three assistants needs 35+3+24+2 = 64.
        // Such a box is at least 36 tall, or height + 8 when that is larger.
        if (data.type == KillFeedPacket.Type.BOSS_DEFEATED && !data.assistantUuids.isEmpty()) {
            int assistantHead = 8;
            int assistantGap = 1;
            float scale = 0.7F;
            String label = data.assistantUuids.size() == 1 ? "Asistió" : "Asistieron";
            int assistWidth = Math.round(font.m_92895_(label) * scale) + gap
                    + data.assistantUuids.size() * assistantHead
                    + Math.max(0, data.assistantUuids.size() - 1) * assistantGap;
            actualWidth = Math.max(actualWidth, assistWidth + leftPadding + rightPadding);
            actualHeight = Math.max(height + 8, 36);
        }
        int maxWidth = Math.max(96, screenWidth - configuredX - 2);
        // The configured width is the least a box takes. The result never exceeds maxWidth, which
        // is itself never below 96. For example, screenWidth 320 and X_OFFSET 10 give a cap of 308.
        actualWidth = Math.min(Math.max(actualWidth, width), maxWidth);
        return new RenderMetrics(actualWidth, actualHeight);
    }

    /**
     * The entry phase runs while age is below SLIDE_TICKS and eases from the full distance down to
     * 0. After that the box holds still until age passes durationTicks, then eases back out over
     * EXIT_SLIDE_TICKS. Adding partialTick gives smooth motion between ticks. With SLIDE_TICKS 10,
     * age 5 and partialTick 0, t is 0.5, easeOutCubic gives 0.875, and the offset is width ×
     * 0.125. The entry test comes first, so a SLIDE_TICKS longer than the duration takes
     * precedence over the exit.
     */
    private static float slideOffset(int age, float partialTick, int width, int durationTicks) {
        int entry = Math.max(1, KillFeedConfig.SLIDE_TICKS.get());
        int exit = Math.max(1, KillFeedConfig.EXIT_SLIDE_TICKS.get());
        if (age < entry) {
            float t = (age + partialTick) / entry;
            return width * (1.0F - easeOutCubic(t));
        }
        if (age > durationTicks) {
            float t = (age - durationTicks + partialTick) / exit;
            return width * easeInCubic(Math.min(1.0F, t));
        }
        return 0.0F;
    }

    /**
     * Alpha stays at 1 through age durationTicks, then falls along an ease-out curve, so most of
     * the fade happens early. With EXIT_SLIDE_TICKS 10, age duration + 1 and partialTick 0, t is
     * 0.1 and alpha is 0.729. By t = 0.5, alpha is 0.125.
     */
    private static float alphaForAge(int age, float partialTick, int durationTicks) {
        int exit = Math.max(1, KillFeedConfig.EXIT_SLIDE_TICKS.get());
        if (age <= durationTicks) {
            return 1.0F;
        }
        float t = (age - durationTicks + partialTick) / exit;
        return 1.0F - easeOutCubic(Math.min(1.0F, t));
    }

    /**
     * The input is clamped to 0..1, so the curve maps 0 to 0 and 1 to 1 and never overshoots.
     */
    private static float easeOutCubic(float value) {
        value = Math.max(0.0F, Math.min(1.0F, value));
        float inverse = 1.0F - value;
        return 1.0F - inverse * inverse * inverse;
    }

    private static float easeInCubic(float value) {
        value = Math.max(0.0F, Math.min(1.0F, value));
        return value * value * value;
    }

    /**
     * The content row is right-aligned inside the box: the cursor starts at right - contentWidth,
     * but never left of x + 2. Each piece then advances the cursor by its width plus the gap. The
     * contentWidth sums here repeat the ones in measure.
     */
    private static void renderOne(GuiGraphics graphics, Font font, KillFeedPacket data, int x, int y, int width, int height, float alpha) {
        alpha = Math.max(0.0F, Math.min(1.0F, alpha));
        drawGradientBackground(graphics, x, y, width, height, alpha);

        int rightPadding = 2;
        int gap = 3;
        int right = x + width - rightPadding;
        boolean hasAssist = data.type == KillFeedPacket.Type.BOSS_DEFEATED && !data.assistantUuids.isEmpty();
        // Without an assist row, icon and text are centred vertically. With height 24 the icon
        // sits at y + 4 and the text at y + 8. With an assist row the top line moves to y + 3 and
        // y + 6 so the row below has room.
        int topIconY = hasAssist ? y + 3 : y + (height - 16) / 2;
        int topTextY = hasAssist ? y + 6 : y + (height - 8) / 2;

        if (data.type == KillFeedPacket.Type.PLAYER_KILL) {
            String actor = data.actorName + " ";
            String verb = " eliminó a ";
            int contentWidth = 16 + gap + font.m_92895_(actor)
                    + gap + 16
                    + gap + font.m_92895_(verb)
                    + gap + 16
                    + gap + font.m_92895_(data.victimName);
            int cursor = Math.max(x + 2, right - contentWidth);
            int textColor = withAlpha(color(KillFeedConfig.TEXT_COLOR.get(), 0xFFFFFFFF), alpha);

            drawFlatPlayerHead(graphics, data.actorUuid, cursor, topIconY, 16, alpha);
            cursor += 16 + gap;
            graphics.m_280056_(font, actor, cursor, topTextY, textColor, false);
            cursor += font.m_92895_(actor) + gap;

            // Player kills always show a fixed sword icon instead of an item from the packet.
            renderItem(graphics, "minecraft:diamond_sword", cursor, topIconY, alpha);
            cursor += 16 + gap;
            graphics.m_280056_(font, verb, cursor, topTextY, textColor, false);
            cursor += font.m_92895_(verb) + gap;

            drawFlatPlayerHead(graphics, data.victimUuid, cursor, topIconY, 16, alpha);
            cursor += 16 + gap;
            graphics.m_280056_(font, data.victimName, cursor, topTextY, textColor, false);
        } else if (data.type == KillFeedPacket.Type.MOB_KILL) {
            String actor = data.actorName + " fue eliminado por ";
            int contentWidth = 16 + gap + font.m_92895_(actor)
                    + gap + 16
                    + gap + font.m_92895_(data.otherName);
            int cursor = Math.max(x + 2, right - contentWidth);

            drawFlatPlayerHead(graphics, data.actorUuid, cursor, topIconY, 16, alpha);
            cursor += 16 + gap;
            graphics.m_280056_(font, actor, cursor, topTextY, withAlpha(color(KillFeedConfig.TEXT_COLOR.get(), 0xFFFFFFFF), alpha), false);
            cursor += font.m_92895_(actor) + gap;
            renderItem(graphics, data.otherIconItem, cursor, topIconY, alpha);
            cursor += 16 + gap;
            // MOB_KILL and ENVIRONMENT_DEATH colour the other name with MOB_COLOR. EYE_COLLECTED
            // and the last branch use BOSS_COLOR.
            graphics.m_280056_(font, data.otherName, cursor, topTextY, withAlpha(color(KillFeedConfig.MOB_COLOR.get(), 0xFFFFAA00), alpha), false);
        } else if (data.type == KillFeedPacket.Type.ENVIRONMENT_DEATH) {
            String actor = data.actorName + " murió por ";
            int contentWidth = 16 + gap + font.m_92895_(actor)
                    + gap + 16
                    + gap + font.m_92895_(data.otherName);
            int cursor = Math.max(x + 2, right - contentWidth);

            drawFlatPlayerHead(graphics, data.actorUuid, cursor, topIconY, 16, alpha);
            cursor += 16 + gap;
            graphics.m_280056_(font, actor, cursor, topTextY, withAlpha(color(KillFeedConfig.TEXT_COLOR.get(), 0xFFFFFFFF), alpha), false);
            cursor += font.m_92895_(actor) + gap;
            renderItem(graphics, data.otherIconItem, cursor, topIconY, alpha);
            cursor += 16 + gap;
            graphics.m_280056_(font, data.otherName, cursor, topTextY, withAlpha(color(KillFeedConfig.MOB_COLOR.get(), 0xFFFFAA00), alpha), false);
        } else if (data.type == KillFeedPacket.Type.EYE_COLLECTED) {
            String actor = data.actorName + " consiguió un ojo ";
            int contentWidth = 16 + gap + font.m_92895_(actor)
                    + gap + 16
                    + gap + font.m_92895_(data.otherName);
            int cursor = Math.max(x + 2, right - contentWidth);

            drawFlatPlayerHead(graphics, data.actorUuid, cursor, topIconY, 16, alpha);
            cursor += 16 + gap;
            graphics.m_280056_(font, actor, cursor, topTextY, withAlpha(color(KillFeedConfig.TEXT_COLOR.get(), 0xFFFFFFFF), alpha), false);
            cursor += font.m_92895_(actor) + gap;
            renderItem(graphics, data.otherIconItem, cursor, topIconY, alpha);
            cursor += 16 + gap;
            graphics.m_280056_(font, data.otherName, cursor, topTextY, withAlpha(color(KillFeedConfig.BOSS_COLOR.get(), 0xFFAA55FF), alpha), false);
        } else {
            String actor = data.actorName + " derrotó a ";
            int contentWidth = 16 + gap + font.m_92895_(actor)
                    + gap + 16
                    + gap + font.m_92895_(data.otherName);
            int cursor = Math.max(x + 2, right - contentWidth);

            drawFlatPlayerHead(graphics, data.actorUuid, cursor, topIconY, 16, alpha);
            cursor += 16 + gap;
            graphics.m_280056_(font, actor, cursor, topTextY, withAlpha(color(KillFeedConfig.TEXT_COLOR.get(), 0xFFFFFFFF), alpha), false);
            cursor += font.m_92895_(actor) + gap;
            renderItem(graphics, data.otherIconItem, cursor, topIconY, alpha);
            cursor += 16 + gap;
            graphics.m_280056_(font, data.otherName, cursor, topTextY, withAlpha(color(KillFeedConfig.BOSS_COLOR.get(), 0xFFAA55FF), alpha), false);
            // hasAssist is true only for BOSS_DEFEATED, so only this branch can draw the assist
            // row.
            if (hasAssist) {
                renderAssistRow(graphics, font, data.assistantUuids, x, y, width, height, alpha);
            }
        }
    }

    /**
     * The row width is computed the same way as assistWidth in measure, and the row is
     * right-aligned along the bottom of the box. The 8-pixel heads start at y + height - 10, which
     * leaves 2 pixels below them.
     */
    private static void renderAssistRow(GuiGraphics graphics, Font font, List<UUID> assistants, int x, int y, int width, int height, float alpha) {
        String label = assistants.size() == 1 ? "Asistió" : "Asistieron";
        int headSize = 8;
        int gap = 1;
        float labelScale = 0.7F;
        int labelWidth = Math.round(font.m_92895_(label) * labelScale);
        int right = x + width - 2;
        int rowWidth = labelWidth + 3 + assistants.size() * headSize + Math.max(0, assistants.size() - 1) * gap;
        int cursor = Math.max(x + 2, right - rowWidth);
        int textY = y + height - 9;
        int headY = y + height - 10;

        drawScaledString(graphics, font, label, cursor, textY, labelScale, withAlpha(color(KillFeedConfig.TEXT_COLOR.get(), 0xFFFFFFFF), alpha));
        cursor += labelWidth + 3;

        for (UUID uuid : assistants) {
            drawFlatPlayerHead(graphics, uuid, cursor, headY, headSize, alpha);
            cursor += headSize + gap;
        }
    }

    /**
     * Translating before scaling keeps the string's position in unscaled screen pixels. The pop
     * restores the pose, so later draws are not scaled.
     */
    private static void drawScaledString(GuiGraphics graphics, Font font, String text, int x, int y, float scale, int color) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280056_(font, text, 0, 0, color, false);
        graphics.m_280168_().m_85849_();
    }

    /**
     * The left 45% of the box stays empty, a gradient from transparent to the background colour
     * spans 45% to 82%, and the rest is solid. At x 0 with width 200, the gradient runs over
     * 90..164 and the solid fill over 164..200. The entry's fade scales the colour's own alpha,
     * which defaults to 0xAA.
     */
    private static void drawGradientBackground(GuiGraphics graphics, int x, int y, int width, int height, float alpha) {
        int to = withAlpha(color(KillFeedConfig.BACKGROUND_COLOR.get(), 0xAA000000), alpha);
        // Same colour with zero alpha, so the fade keeps the background hue
        int fromAlpha = to & 0x00FFFFFF;
        int start = x + Math.round(width * 0.45F);
        int fadeEnd = x + Math.round(width * 0.82F);
        if (fadeEnd > start) {
            fillHorizontalGradient(graphics, start, y, fadeEnd, y + height, fromAlpha, to);
        }
        if (x + width > fadeEnd) {
            graphics.m_280509_(fadeEnd, y, x + width, y + height, to);
        }
    }

    /**
     * Fills one-pixel columns, with t running from 0 in the first column to 1 in the last. A span
     * of 0 or less still draws one column, in the to colour.
     */
    private static void fillHorizontalGradient(GuiGraphics graphics, int x1, int y1, int x2, int y2, int from, int to) {
        int width = Math.max(1, x2 - x1);
        for (int i = 0; i < width; i++) {
            float t = width == 1 ? 1.0F : (float) i / (float) (width - 1);
            graphics.m_280509_(x1 + i, y1, x1 + i + 1, y2, lerpColor(from, to, t));
        }
    }

    /**
     * Interpolates each ARGB channel separately. The unsigned shift keeps an alpha above 0x7F from
     * sign-extending.
     */
    private static int lerpColor(int from, int to, float t) {
        t = Math.max(0.0F, Math.min(1.0F, t));
        int fa = from >>> 24;
        int fr = (from >>> 16) & 0xFF;
        int fg = (from >>> 8) & 0xFF;
        int fb = from & 0xFF;
        int ta = to >>> 24;
        int tr = (to >>> 16) & 0xFF;
        int tg = (to >>> 8) & 0xFF;
        int tb = to & 0xFF;
        int a = fa + Math.round((ta - fa) * t);
        int r = fr + Math.round((tr - fr) * t);
        int g = fg + Math.round((tg - fg) * t);
        int b = fb + Math.round((tb - fb) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Uses the skin from the m_104949_ entry when one exists. Otherwise it falls back to
     * DefaultPlayerSkin.m_118627_, passing a zero UUID when uuid is null. It draws the 8x8 regions
     * at (8,8) and (40,8) of the 64x64 texture, the second on top of the first, then resets the
     * shader colour to opaque white so later draws are not faded.
     */
    private static void drawFlatPlayerHead(GuiGraphics graphics, UUID uuid, int x, int y, int size, float alpha) {
        ResourceLocation skin = null;
        Minecraft mc = Minecraft.m_91087_();
        if (uuid != null && mc.m_91403_() != null) {
            PlayerInfo info = mc.m_91403_().m_104949_(uuid);
            if (info != null) {
                skin = info.m_105337_();
            }
        }
        if (skin == null) {
            skin = DefaultPlayerSkin.m_118627_(uuid == null ? new UUID(0L, 0L) : uuid);
        }
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
        graphics.m_280411_(skin, x, y, size, size, 8.0F, 8.0F, 8, 8, 64, 64);
        graphics.m_280411_(skin, x, y, size, size, 40.0F, 8.0F, 8, 8, 64, 64);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    /**
     * The fade is applied through the shader colour and reset afterwards, in the same way as the
     * player heads.
     */
    private static void renderItem(GuiGraphics graphics, String itemId, int x, int y, float alpha) {
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
        graphics.m_280480_(itemIcon(itemId), x, y);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    /**
     * An unparseable id, or one that finds no registered item, falls back to Items.f_42127_.
     */
    private static ItemStack itemIcon(String itemId) {
        ResourceLocation id = ResourceLocation.m_135820_(itemId);
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) {
            item = Items.f_42127_;
        }
        return new ItemStack(item);
    }

    /**
     * Scales the colour's existing alpha rather than replacing it. For example, 0xAA (170) × 0.5
     * rounds to 85, which is 0x55.
     */
    private static int withAlpha(int color, float alphaMultiplier) {
        alphaMultiplier = Math.max(0.0F, Math.min(1.0F, alphaMultiplier));
        int a = color >>> 24;
        int newA = Math.round(a * alphaMultiplier);
        return (color & 0x00FFFFFF) | (newA << 24);
    }

    /**
     * Accepts hex with or without a leading '#'. Six digits get full alpha, so "#FF8800" becomes
     * 0xFFFF8800, and eight digits are read as ARGB, so "80FF0000" stays 0x80FF0000. Other lengths
     * are used as parsed, so "FFF" gives alpha 0. A null or non-hex value returns the fallback.
     */
    private static int color(String value, int fallback) {
        try {
            String raw = value.trim();
            if (raw.startsWith("#")) {
                raw = raw.substring(1);
            }
            long parsed = Long.parseLong(raw, 16);
            if (raw.length() == 6) {
                parsed |= 0xFF000000L;
            }
            return (int) parsed;
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * The size measure computes, passed back to render for placement and to renderOne for drawing.
     */
    private record RenderMetrics(int width, int height) {
    }
}

/*
 * Draws a centred 320 by 200 tablet window that shows the local player's own tablet video, or a
 * status hint, and closes on certain clicks or keys. Each frame it dims the screen, paints border,
 * background and title bar, then looks up the TabletEntry for the local player's UUID in
 * TabletAudioManager. From the state of that entry's VideoPlayer it picks either the no-media,
 * loading, buffering or audio-only hint, or the current frame. The frame is fitted below the title
 * bar by letterbox and drawn through the ResourceLocation that TextureManager returns for the
 * player's texture id. winX and winY are set by m_7856_ and read by both drawing and hit tests, so
 * m_7856_ must run before rendering or input.
 */
package com.talverix.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.talverix.client.TextureManager;
import com.talverix.client.tablet.TabletAudioManager;
import com.talverix.client.tablet.TabletEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.watermedia.api.player.videolan.VideoPlayer;

@OnlyIn(Dist.CLIENT)
public class TabletVideoScreen extends Screen {

    private static final int WIN_W = 320;
    private static final int WIN_H = 200;
    private static final int TITLE_H = 14;
    private static final int BG_COLOR = 0xFF141720;
    private static final int BORDER_COLOR = 0xFF333852;
    private static final int TITLE_BG = 0xFF1E2233;
    private static final int HINT_COLOR = 0x88FFFFFF;
    private static final int CLOSE_COLOR = 0xFFCC4444;
    private static final int CLOSE_HOVER = 0xFFFF6666;
    private static final int TITLE_COLOR = 0xFFCCCCCC;

    private int winX;
    private int winY;

    public TabletVideoScreen() {
        super(Component.m_237115_("playermusic.gui.tablet_video_title"));
    }

    @Override
    protected void m_7856_() {
        // Integer division centres the window; if the area is narrower than WIN_W the offset goes
        // negative and the window overhangs the left edge.
        winX = (this.f_96543_ - WIN_W) / 2;
        winY = (this.f_96544_ - WIN_H) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Painting order matters: the border is a rectangle one pixel larger on every side, and
        // the background drawn over it leaves only that one-pixel edge visible.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x88000000);
        g.m_280509_(winX - 1, winY - 1, winX + WIN_W + 1, winY + WIN_H + 1, BORDER_COLOR);
        g.m_280509_(winX, winY, winX + WIN_W, winY + WIN_H, BG_COLOR);
        g.m_280509_(winX, winY, winX + WIN_W, winY + TITLE_H, TITLE_BG);

        g.m_280056_(this.f_96547_, this.f_96539_.getString(), winX + 4, winY + 3, TITLE_COLOR, false);

        int closeCol = isOverClose(mx, my) ? CLOSE_HOVER : CLOSE_COLOR;
        g.m_280056_(this.f_96547_, "\u2715", winX + WIN_W - 10, winY + 3, closeCol, false);

        // The video area is the window minus the title bar, 320 by 186.
        int videoX = winX;
        int videoY = winY + TITLE_H;
        int videoW = WIN_W;
        int videoH = WIN_H - TITLE_H;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            drawHint(g, Component.m_237115_("playermusic.gui.no_media"), videoX, videoY, videoW, videoH);
            return;
        }

        // Only the entry keyed by the local player's own UUID is shown, so another player's tablet
        // never appears on this screen.
        TabletEntry entry = TabletAudioManager.getEntry(mc.f_91074_.m_20148_());
        if (entry == null) {
            drawHint(g, Component.m_237115_("playermusic.gui.no_media"), videoX, videoY, videoW, videoH);
            return;
        }

        VideoPlayer vp = entry.getMediaPlayer();
        // A player that exists but does not yet report isSafeUse counts as still loading.
        if (vp == null || !vp.isSafeUse()) {
            drawHint(g, Component.m_237115_("playermusic.gui.loading"), videoX, videoY, videoW, videoH);
            return;
        }

        vp.preRender();

        int texId = vp.texture();
        int vw = vp.width();
        int vh = vp.height();
        // A frame is drawn only when the texture id and both dimensions are positive, which also
        // keeps letterbox from dividing by zero; otherwise a loading or buffering player shows the
        // buffering hint and anything else is treated as audio only.
        if (texId > 0 && vw > 0 && vh > 0) {
            int[] rect = letterbox(vw, vh, videoW, videoH);
            int rx = videoX + rect[0];
            int ry = videoY + rect[1];
            ResourceLocation loc = TextureManager.getOrCreate(texId, vw, vh);
            // Blending is switched on only for this blit and turned off again, so later fills draw
            // without it.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // Texture size is passed as the target size, so the whole frame is stretched into the
            // letterboxed rectangle.
            g.m_280163_(loc, rx, ry, 0f, 0f, rect[2], rect[3], rect[2], rect[3]);
            RenderSystem.disableBlend();
        } else if (vp.isBuffering() || vp.isLoading()) {
            drawHint(g, Component.m_237115_("playermusic.gui.buffering"), videoX, videoY, videoW, videoH);
        } else {
            drawHint(g, Component.m_237115_("playermusic.gui.audio_only"), videoX, videoY, videoW, videoH);
        }
    }

    // Fits the video into the area keeping its aspect ratio; returns {offsetX, offsetY, width, height}
    private static int[] letterbox(int vw, int vh, int sw, int sh) {
        // Callers must pass positive vw and vh. For a 1920 by 1080 video in 320 by 186 the scale
        // is min(0.1667, 0.1722), which gives 320 by 180 at offset {0, 3}.
        float scale = Math.min((float) sw / vw, (float) sh / vh);
        int rw = (int) (vw * scale);
        int rh = (int) (vh * scale);
        return new int[]{(sw - rw) / 2, (sh - rh) / 2, rw, rh};
    }

    private void drawHint(GuiGraphics g, Component text,
                          int x, int y, int w, int h) {
        // The text is centred on the area's midpoint, and half of f_92710_ is subtracted so the
        // line sits vertically centred.
        g.m_280653_(this.f_96547_, text,
                x + w / 2, y + h / 2 - this.f_96547_.f_92710_ / 2, HINT_COLOR);
    }

    private boolean isOverClose(int mx, int my) {
        // The hit box spans x from winX+308 to winX+318 and y from winY+1 to winY+13, inclusive,
        // slightly wider than the glyph drawn at winX+310.
        int cx = winX + WIN_W - 12;
        return mx >= cx && mx <= cx + 10 && my >= winY + 1 && my <= winY + TITLE_H - 1;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Tests run in order: a left click on the close box, then any click outside the window,
        // then a right click anywhere; only other clicks inside reach the superclass.
        if (button == 0 && isOverClose((int) mx, (int) my)) {
            this.m_7379_();
            return true;
        }
        if (mx < winX || mx > winX + WIN_W || my < winY || my > winY + WIN_H) {
            this.m_7379_();
            return true;
        }
        if (button == 1) {
            this.m_7379_();
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape or E closes the screen
        if (keyCode == 256 || keyCode == 69) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}

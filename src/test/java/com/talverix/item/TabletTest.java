/*
 * Exercises the tablet item end to end through the Host harness: the settings screen and its
 * buttons, the tags saved on the held stack, the client entries in TabletAudioManager that play a
 * synced URL, the sneak-use video window, the in-hand renderer and the tooltip. A 1 s silent WAV
 * and two blank PNGs of 64×32 and 31×93 pixels are written once for the class and shared through
 * static fields. Most tests build stacks with tablet(), hand them to a player, then tick the host
 * so the server's broadcast, which the broadcast test times at every five ticks, reaches the
 * client before the entry is read.
 */
package com.talverix.item;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.talverix.client.TextureManager;
import com.talverix.client.screen.TabletScreen;
import com.talverix.client.screen.TabletVideoScreen;
import com.talverix.client.tablet.TabletAudioManager;
import com.talverix.client.tablet.TabletEntry;

import host.Host;
import host.Recorder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.creative.creativecore.common.gui.controls.simple.GuiButton;
import team.creative.creativecore.common.gui.controls.simple.GuiCheckBox;
import team.creative.creativecore.common.gui.controls.simple.GuiSteppedSlider;
import team.creative.creativecore.common.gui.controls.simple.GuiTextfield;
import team.creative.creativecore.common.gui.integration.GuiScreenIntegration;

class TabletTest {
    static String wav, png, tall;

    @BeforeAll
    static void media(@TempDir Path dir) throws Exception {
        File f = dir.resolve("a.wav").toFile();
        // 8000 one-byte frames at 8000 Hz give a 1 s clip, which the media player later reports as
        // a duration of 1000.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000]), new AudioFormat(8000, 8, 1, true, false), 8000), AudioFileFormat.Type.WAVE, f);
        wav = f.toURI().toString();
        png = image(dir, 64, 32);
        tall = image(dir, 31, 93);
    }

    static String image(Path dir, int w, int h) throws Exception {
        File f = dir.resolve(w + ".png").toFile();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.toURI().toString();
    }

    // An active tablet with this url, volume and distances.
    static ItemStack tablet(String url, int volume, int min, int max) {
        ItemStack stack = new ItemStack(ModItems.TABLET.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("url", url);
        tag.m_128405_("volume", volume);
        tag.m_128379_("active", true);
        tag.m_128405_("minDist", min);
        tag.m_128405_("maxDist", max);
        return stack;
    }

    // The connected player uses the main-hand tablet and gets its settings screen.
    static TabletScreen open() {
        Host.useItem(MAIN_HAND);
        return (TabletScreen) ((GuiScreenIntegration) Host.client.f_91080_).layer;
    }

    static List<String> draw() {
        // Renders once and returns the recorded draw calls as strings, such as text '...' x y
        // colour or blit texture x y width height.
        return Host.render().gui.drawn;
    }

    @Test
    void screenSendsTheFormAndItsButtonsToTheServer() throws Exception {
        Host.start();
        Host.give(MAIN_HAND, new ItemStack(ModItems.TABLET.get()));
        TabletScreen s = open();
        GuiTextfield url = s.get("url");
        GuiSteppedSlider vol = s.get("volume");
        GuiCheckBox active = s.get("active"), muted = s.get("muted");
        Consumer<String> press = name -> s.<GuiButton>get(name).mouseClicked(0);
        // A blank tablet opens with an empty URL, volume 100, distances 0 and 16, loop on and
        // inactive.
        assertEquals(List.of("", 100.0, 0.0, 16.0, true, false), List.of(url.getText(), vol.getValue(),
                s.<GuiSteppedSlider>get("minDistance").getValue(), s.<GuiSteppedSlider>get("maxDistance").getValue(), s.<GuiCheckBox>get("loop").value, active.value));
        url.setText(wav);
        vol.setValue(40);
        active.value = muted.value = true;
        press.accept("save");
        // After save the server player's main-hand stack holds the form: URL, volume 40, active
        // and muted, not paused.
        ItemStack st = Host.player.m_21120_(MAIN_HAND);
        assertEquals(List.of(wav, 40, true, true, false), List.of(TabletItem.getUrl(st), TabletItem.getVolume(st), TabletItem.isActive(st), TabletItem.isMuted(st), TabletItem.isPaused(st)));
        // The client entry exists right after save, with no tick, and carries the muted flag and
        // URL.
        TabletEntry e = TabletAudioManager.getEntry(Host.player.m_20148_());
        assertTrue(e.muted);
        assertEquals(wav, e.url);
        // Unticking active does not stop pause from marking the tablet active: pause toggles
        // paused, play clears it and stop clears both and removes the entry.
        active.value = false;
        press.accept("pause");
        assertTrue(TabletItem.isPaused(st) && TabletItem.isActive(st) && e.paused);
        press.accept("pause");
        assertFalse(TabletItem.isPaused(st) || !TabletItem.isActive(st));
        press.accept("pause");
        press.accept("play");
        assertTrue(!TabletItem.isPaused(st) && TabletItem.isActive(st) && !e.paused);
        press.accept("pause");
        press.accept("stop");
        assertFalse(TabletItem.isPaused(st) || TabletItem.isActive(st));
        assertNull(TabletAudioManager.getEntry(Host.player.m_20148_()));
        // reload drops these form edits and reads the stack back, so the URL, volume 40, muted and
        // the inactive state left by stop return.
        url.setText("x");
        vol.setValue(5);
        muted.value = false;
        active.value = true;
        press.accept("reload");
        assertEquals(List.of(wav, 40.0, true, false), List.of(url.getText(), vol.getValue(), muted.value, active.value));
    }

    @Test
    void urlOver128CharactersShowsAndSavesWhole() throws Exception {
        Host.start();
        // 6 + 194 characters make a 200-character URL, past 128, which is shown whole in the text
        // field and saved whole on both the server and client stacks.
        String url = "file:/" + "a".repeat(194);
        Host.give(MAIN_HAND, tablet(url, 100, 0, 16));
        TabletScreen s = open();
        assertEquals(url, s.<GuiTextfield>get("url").getText());
        s.<GuiButton>get("save").mouseClicked(0);
        assertEquals(url, TabletItem.getUrl(Host.player.m_21120_(MAIN_HAND)));
        assertEquals(url, TabletItem.getUrl(Host.client.f_91074_.m_21120_(MAIN_HAND)));
    }

    @Test
    void pauseAndReloadReadTheTabletNowInHand() throws Exception {
        Host.start();
        Host.give(MAIN_HAND, new ItemStack(ModItems.TABLET.get()));
        TabletScreen s = open();
        Consumer<String> press = name -> s.<GuiButton>get(name).mouseClicked(0);
        s.<GuiTextfield>get("url").setText(wav);
        press.accept("play");
        press.accept("pause");
        ItemStack st = Host.player.m_21120_(MAIN_HAND);
        assertTrue(TabletItem.isActive(st) && TabletItem.isPaused(st));
        press.accept("pause");
        assertTrue(TabletItem.isActive(st) && !TabletItem.isPaused(st));
        GuiSteppedSlider vol = s.get("volume");
        vol.setValue(40);
        press.accept("save");
        vol.setValue(5);
        press.accept("reload");
        assertEquals(40.0, vol.getValue());
    }

    @Test
    void clientEntryPlaysTheSyncedTabletAndFollowsIt() throws Exception {
        Host.start();
        Host.give(MAIN_HAND, tablet(wav, 40, 0, 16));
        Host.tick(5);
        UUID id = Host.player.m_20148_();
        var vp = TabletAudioManager.getEntry(id).getMediaPlayer();
        assertTrue(vp.isPlaying());
        assertEquals(1000, vp.getDuration());
        assertEquals(40, vp.getVolume());
        CompoundTag tag = Host.player.m_21120_(MAIN_HAND).m_41783_();
        // The server stack's tag is edited in place; the next broadcast within five ticks carries
        // paused, loop off and muted to the media player.
        tag.m_128379_("paused", true);
        tag.m_128379_("loop", false);
        tag.m_128379_("muted", true);
        Host.tick(5);
        assertTrue(vp.isPaused() && !vp.getRepeatMode() && vp.isMuted());
        // An empty URL removes the entry and releases its media player, which isSafeUse then
        // reports false.
        tag.m_128359_("url", "");
        Host.tick(5);
        assertNull(TabletAudioManager.getEntry(id));
        assertFalse(vp.isSafeUse());
        tag.m_128359_("url", wav);
        tag.m_128379_("active", false);
        Host.tick(5);
        assertNull(TabletAudioManager.getEntry(id));
        tag.m_128379_("active", true);
        Host.tick(5);
        // A new media player was made for the re-created entry, so it is fetched again before
        // leaving the world releases it.
        vp = TabletAudioManager.getEntry(id).getMediaPlayer();
        Host.leaveWorld();
        assertFalse(vp.isSafeUse());
    }

    @Test
    void serverBroadcastsHeldTabletsEveryFiveTicksWithin128Blocks() throws Exception {
        Host.start();
        // Near at x 127 and Far at z 128 straddle the 128-block range: only Near's off-hand tablet
        // gets a client entry.
        ServerPlayer near = Host.addPlayer("Near", UUID.randomUUID(), 127, 64, 0);
        ServerPlayer far = Host.addPlayer("Far", UUID.randomUUID(), 0, 64, 128);
        near.m_21008_(OFF_HAND, tablet(wav, 100, 0, 16));
        far.m_21008_(MAIN_HAND, tablet(wav, 100, 0, 16));
        // Ticks one at a time until the first broadcast lands, at most 5; the next comes five
        // ticks later, so the URL change shows after 5 ticks and not after 4.
        for (int i = 0; i < 5 && TabletAudioManager.getEntry(near.m_20148_()) == null; i++) Host.tick(1);
        near.m_21206_().m_41783_().m_128359_("url", png);
        Host.tick(4);
        assertEquals(wav, TabletAudioManager.getEntry(near.m_20148_()).url);
        Host.tick(1);
        assertEquals(png, TabletAudioManager.getEntry(near.m_20148_()).url);
        assertNull(TabletAudioManager.getEntry(far.m_20148_()));
    }

    @Test
    void droppingAnActiveTabletStopsIt() throws Exception {
        Host.start();
        ItemStack stack = tablet(wav, 100, 0, 16);
        stack.m_41783_().m_128379_("paused", true);
        // The stack returned from the drop has active and paused cleared but keeps its URL.
        ItemStack dropped = Host.player.m_36176_(stack, false).m_32055_();
        assertFalse(TabletItem.isActive(dropped) || TabletItem.isPaused(dropped));
        assertEquals(wav, TabletItem.getUrl(dropped));
    }

    @Test
    void sneakUseShowsTheVideoWindow() throws Exception {
        Host.start();
        Host.give(MAIN_HAND, new ItemStack(ModItems.TABLET.get()));
        Host.player.m_20260_(true);
        Host.client.f_91074_.m_20260_(true);
        Host.useItem(MAIN_HAND);
        assertInstanceOf(TabletVideoScreen.class, Host.client.f_91080_);
        assertFalse(Host.client.m_91104_());
        // Status text moves left 3 pixels per extra character (165 for 16 characters, 183 for 10,
        // 177 for 12), which fits text centred at 6 pixels per character.
        assertTrue(draw().contains("text 'No media playing' 165 123 #88FFFFFF"));
        Host.give(MAIN_HAND, tablet("not a uri", 100, 0, 16));
        Host.tick(5);
        assertTrue(draw().contains("text 'Loading...' 183 123 #88FFFFFF"));
        Host.give(MAIN_HAND, tablet(wav, 100, 0, 16));
        // Only the server ticks until the entry has the WAV URL, and the window shows Buffering...
        // until one client tick, after which it shows Audio only.
        for (int i = 0; i < 5 && !wav.equals(TabletAudioManager.getEntry(Host.player.m_20148_()).url); i++) Host.server.tick();
        assertTrue(draw().contains("text 'Buffering...' 177 123 #88FFFFFF"));
        Host.client.tick();
        assertTrue(draw().contains("text 'Audio only' 183 123 #88FFFFFF"));
        Host.give(MAIN_HAND, tablet(png, 100, 0, 16));
        Host.tick(5);
        int tex = TabletAudioManager.getEntry(Host.player.m_20148_()).getMediaPlayer().texture();
        // Both blits match the largest aspect-keeping fit in a 320×186 box at (53, 34), centred:
        // 64×32 scales ×5 to 320×160 at y 34 + (186 − 160) / 2 = 47, and 31×93 scales ×2 to 62×186
        // at x 53 + (320 − 62) / 2 = 182.
        assertTrue(draw().contains("blit playermusic:dynamic/video_" + tex + " 53 47 320 160"));
        Host.give(MAIN_HAND, tablet(tall, 100, 0, 16));
        Host.tick(5);
        tex = TabletAudioManager.getEntry(Host.player.m_20148_()).getMediaPlayer().texture();
        assertTrue(draw().contains("blit playermusic:dynamic/video_" + tex + " 182 34 62 186"));
    }

    @Test
    void videoWindowClosesOnItsMarkOutsideRightClickEscapeAndE() throws Exception {
        Host.start();
        Host.give(MAIN_HAND, new ItemStack(ModItems.TABLET.get()));
        Host.player.m_20260_(true);
        Host.client.f_91074_.m_20260_(true);
        // Each closer is tried on a freshly opened window: left click at (361, 21) or (52, 100),
        // right click (button 1), GLFW key 256 (Escape) or 69 (E).
        for (Consumer<Screen> close : List.<Consumer<Screen>>of(s -> s.m_6375_(361, 21, 0), s -> s.m_6375_(52, 100, 0),
                s -> s.m_6375_(100, 100, 1), s -> s.m_7933_(256, 0, 0), s -> s.m_7933_(69, 0, 0))) {
            Host.useItem(MAIN_HAND);
            Screen s = Host.client.f_91080_;
            // These must not close it: (360, 21) is one pixel left of the closing click at (361,
            // 21), and key 68 is D.
            s.m_6375_(360, 21, 0);
            s.m_6375_(53, 220, 0);
            s.m_7933_(68, 0, 0);
            assertSame(s, Host.client.f_91080_);
            close.accept(s);
            assertNull(Host.client.f_91080_);
        }
    }

    @Test
    void rendererDrawsTheModelAndTheFrameInHand() throws Exception {
        Host.start();
        Host.give(MAIN_HAND, tablet(png, 100, 0, 16));
        Host.tick(5);
        int tex = TabletAudioManager.getEntry(Host.player.m_20148_()).getMediaPlayer().texture();
        List<Object> textures = new ArrayList<>();
        // GUI and GROUND draw no frame vertices; both hand contexts draw four vertices on the
        // video texture at z 0.374.
        for (ItemDisplayContext ctx : List.of(ItemDisplayContext.GUI, ItemDisplayContext.GROUND, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, ItemDisplayContext.THIRD_PERSON_LEFT_HAND)) {
            Recorder r = new Recorder();
            Host.client.m_91291_().renderStatic(Host.client.f_91074_.m_21120_(MAIN_HAND), ctx, new PoseStack(), r, 0, 0);
            assertEquals("model /assets/playermusic/models/item/tablet.json", r.requested.get(0).name());
            for (Recorder.Vertex v : r.vertices) {
                assertEquals(0.374, v.z(), 1e-6);
                textures.add(Host.client.m_91097_().getTexture(v.type().texture()));
            }
            textures.add(r.vertices.size());
        }
        // Looking the location up again with the same texture id gives the texture the hand frames
        // used; cleanup then drops it.
        var loc = TextureManager.getOrCreate(tex, 1, 1);
        var texture = Host.client.m_91097_().getTexture(loc);
        // Per context: GUI and GROUND add only their vertex count 0; each hand context adds four
        // textures and then 4.
        assertEquals(List.of(0, 0, texture, texture, texture, texture, 4, texture, texture, texture, texture, 4), textures);
        TextureManager.cleanup(tex);
        assertNull(Host.client.m_91097_().getTexture(loc));
    }

    @Test
    void tooltipShowsItsTwoLines() throws Exception {
        Host.start();
        List<Component> lines = new ArrayList<>();
        ModItems.TABLET.get().m_7373_(new ItemStack(ModItems.TABLET.get()), Host.client.f_91073_, lines, null);
        assertEquals(List.of("Use to set up music for yourself", "Sneak and use to watch the video"), lines.stream().map(Component::getString).toList());
    }

    @Test
    void volumeFallsOffBetweenTheDistancesAndScalesByMaster() throws Exception {
        Host.start();
        ServerPlayer bob = Host.addPlayer("Bob", UUID.randomUUID(), 0, 64, 0);
        List<Integer> volumes = new ArrayList<>();
        // Each row is {Bob's x, minDist, maxDist, master}; swapping minDist and maxDist gives the
        // same 57, Bob at x 11 and 12 gets 0, and master 0.5 halves the first row's 100 to 50.
        for (double[] c : new double[][]{{4, 4, 10, 1}, {7, 4, 10, 1}, {7, 10, 4, 1}, {10.5, 4, 10, 1}, {11, 4, 10, 1}, {12, 4, 10, 1}, {4, 4, 10, .5}}) {
            bob.m_6034_(c[0], 64, 0);
            bob.m_21008_(MAIN_HAND, tablet(wav, 100, (int) c[1], (int) c[2]));
            Host.client.f_91066_.volumes.put(SoundSource.MASTER, (float) c[3]);
            Host.tick(5);
            volumes.add(TabletAudioManager.getEntry(bob.m_20148_()).getMediaPlayer().getVolume());
        }
        assertEquals(List.of(100, 57, 57, 7, 0, 0, 50), volumes);
    }

    @Test
    void entryWithoutSyncForOver200TicksIsReleased() throws Exception {
        Host.start();
        Host.give(MAIN_HAND, tablet(wav, 100, 0, 16));
        for (int i = 0; i < 5 && TabletAudioManager.getEntry(Host.player.m_20148_()) == null; i++) Host.tick(1);
        TabletEntry e = TabletAudioManager.getEntry(Host.player.m_20148_());
        var vp = e.getMediaPlayer();
        Host.give(MAIN_HAND, ItemStack.f_41583_);
        // With the hand emptied no sync arrives: the entry survives 199 ticks and is released on
        // the 200th.
        Host.tick(199);
        assertSame(e, TabletAudioManager.getEntry(Host.player.m_20148_()));
        Host.tick(1);
        assertNull(TabletAudioManager.getEntry(Host.player.m_20148_()));
        assertFalse(vp.isSafeUse());
    }

    @Test
    void mainHandTabletWinsForScreenSaveAndBroadcast() throws Exception {
        Host.start();
        Host.give(MAIN_HAND, tablet(wav, 100, 0, 16));
        Host.give(OFF_HAND, tablet(png, 100, 0, 16));
        TabletScreen s = open();
        // With tablets in both hands the screen reads the main hand's WAV, and save changes only
        // its volume.
        assertEquals(wav, s.<GuiTextfield>get("url").getText());
        s.<GuiSteppedSlider>get("volume").setValue(30);
        s.<GuiButton>get("save").mouseClicked(0);
        assertEquals(30, TabletItem.getVolume(Host.player.m_21120_(MAIN_HAND)));
        assertEquals(100, TabletItem.getVolume(Host.player.m_21120_(OFF_HAND)));
        Host.tick(5);
        assertEquals(wav, TabletAudioManager.getEntry(Host.player.m_20148_()).url);
        // Once the main hand is emptied, the next broadcast sends the off-hand PNG tablet instead.
        Host.give(MAIN_HAND, ItemStack.f_41583_);
        Host.tick(5);
        assertEquals(png, TabletAudioManager.getEntry(Host.player.m_20148_()).url);
    }
}

/*
 * Tests the radio end to end inside Host's running server and client. The tests cover placement
 * and saving, the screen's save, reload and playback buttons, the client display following the
 * tile, rendering, URL edge cases, network packets, server tick counting and volume falloff.
 * Before each test, Host starts again and places a radio at P with the player at its default
 * rotation. Media files are written to a temporary directory, and the display's VideoPlayer is
 * read through reflection to check what it was told to do.
 */
package com.talverix.block;

import static org.junit.jupiter.api.Assertions.*;

import com.talverix.blockentity.DisplayTile;
import com.talverix.client.display.Display;
import com.talverix.client.screen.RadioScreen;
import com.talverix.network.DisplayNetwork;
import com.talverix.network.ModNetworking;
import com.talverix.network.RadioDataPacketToServer;
import com.talverix.network.packets.ActivePacket;
import com.talverix.network.packets.DisplayVisiblePacket;

import host.Host;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.watermedia.api.player.videolan.VideoPlayer;

import team.creative.creativecore.common.gui.controls.simple.GuiButton;
import team.creative.creativecore.common.gui.controls.simple.GuiCheckBox;
import team.creative.creativecore.common.gui.controls.simple.GuiSteppedSlider;
import team.creative.creativecore.common.gui.controls.simple.GuiTextfield;
import team.creative.creativecore.common.gui.integration.GuiScreenIntegration;

class RadioTest {
    /**
     * P and Q are five blocks apart along x at the same height, so in the renderer checks any
     * vertex with x below 2 belongs to P.
     */
    static final BlockPos P = new BlockPos(0, 64, 3), Q = new BlockPos(5, 64, 3);
    @TempDir Path dir;

    @BeforeEach
    void start() throws Exception {
        Host.start();
        place(P);
    }

    /**
     * Puts a radio item in the main hand and has Host place it, so the facing comes from the
     * player's rotation at that moment.
     */
    static void place(BlockPos p) {
        Host.give(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.RADIO_ITEM.get()));
        Host.place(p);
    }

    /**
     * The server tile and the client tile are looked up separately, so a test can check that a
     * change reached each side.
     */
    static DisplayTile sv(BlockPos p) { return (DisplayTile) Host.server.m_129783_().m_7702_(p); }
    static DisplayTile cl(BlockPos p) { return (DisplayTile) Host.client.f_91073_.m_7702_(p); }

    /**
     * Uses the block and reads the creativecore layer of the client screen that opens; the cast
     * fails if no radio screen opened.
     */
    static RadioScreen open(BlockPos p) {
        Host.useBlock(p);
        return (RadioScreen) ((GuiScreenIntegration) Host.client.f_91080_).layer;
    }

    static void click(RadioScreen s, String name) { s.<GuiButton>get(name).mouseClicked(0); }

    // Types the URL, checks Active and saves, as a player would.
    static DisplayTile play(BlockPos p, String url) {
        // Afterwards the screen is closed, so the client has no screen and later ticks are not
        // paused by one.
        var s = open(p);
        s.<GuiTextfield>get("url").setText(url);
        s.<GuiCheckBox>get("active").value = true;
        click(s, "save");
        Host.client.m_91152_(null);
        return cl(p);
    }

    /**
     * Reads Display's private field player by its name, so renaming that field breaks these tests.
     */
    static VideoPlayer vp(Display d) throws Exception {
        var f = Display.class.getDeclaredField("player");
        f.setAccessible(true);
        return (VideoPlayer) f.get(d);
    }

    /**
     * 8000 Hz, 8-bit mono PCM takes 8 bytes per millisecond, so ms*8 zero bytes last exactly ms
     * milliseconds; wav(10000) lasts 200 ticks of 50 ms.
     */
    String wav(int ms) throws Exception {
        File f = dir.resolve(ms + ".wav").toFile();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[ms * 8]), new AudioFormat(8000, 8, 1, true, false), ms * 8),
                AudioFileFormat.Type.WAVE, f);
        return f.toURI().toString();
    }

    /**
     * A 4x2 image gives the display a frame to draw.
     */
    String png() throws Exception {
        File f = dir.resolve("a.png").toFile();
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.toURI().toString();
    }

    @Test
    void placingFacesThePlayerAndSettingsSurviveSaving() {
        // At yaw 90 the radio at Q faces EAST, while P, placed at the default yaw, faces NORTH.
        Host.player.m_146922_(90);
        place(Q);
        assertEquals(Direction.NORTH, cl(P).getDirection());
        assertEquals(Direction.EAST, cl(Q).getDirection());
        var s = sv(Q);
        assertEquals(Direction.EAST, s.getDirection());
        s.setUrl("file:/a.wav"); s.setVolume(40); s.setMinVolumeDistance(3); s.setMaxVolumeDistance(20); s.setActive(true);
        s.setPaused(true); s.setLoop(false); s.setMuted(true); s.setDisplayVisible(false); s.setTick(9); s.setTickMax(30);
        CompoundTag tag = s.saveWithoutMetadata();
        // The saved tag also stores the max volume distance under renderDistance.
        assertEquals(20, tag.m_128451_("renderDistance"));
        var n = new DisplayTile(Q, s.m_58900_());
        // Loading the tag into a new tile must restore every setting.
        n.m_142466_(tag);
        assertEquals("file:/a.wav 40 3 20 true true false true false 9 30", n.getUrl() + " " + n.getVolume() + " " + n.getMinVolumeDistance() + " "
                + n.getMaxVolumeDistance() + " " + n.isActive() + " " + n.isPaused() + " " + n.isLoop() + " " + n.isMuted() + " "
                + n.isDisplayVisible() + " " + n.getTick() + " " + n.getTickMax());
        // Loading an empty tag makes the display visible again, so a missing key counts as
        // visible.
        n.m_142466_(new CompoundTag());
        assertTrue(n.isDisplayVisible());
    }

    @Test
    void screenSavesReloadsAndControlsPlayback() {
        var sv = sv(P);
        // When the screen opens, it must show the values the server tile had at that moment.
        sv.setUrl("file:/x.wav"); sv.setVolume(30); sv.setTickMax(50); sv.setDirty();
        var s = open(P);
        assertSame(cl(P), s.tile);
        assertEquals("file:/x.wav", s.<GuiTextfield>get("url").getText());
        assertEquals(30, s.<GuiSteppedSlider>get("volume").getValue());
        s.<GuiTextfield>get("url").setText("file:/y.wav");
        s.<GuiSteppedSlider>get("volume").setValue(70);
        s.<GuiSteppedSlider>get("minDistance").setValue(5);
        // A max distance of 0 is saved as 1, as the assertion below expects.
        s.<GuiSteppedSlider>get("maxDistance").setValue(0);
        // Flips all five checkboxes away from their defaults.
        for (String c : new String[] {"active", "paused", "loop", "muted", "displayVisible"}) s.<GuiCheckBox>get(c).value ^= true;
        click(s, "save");
        // Saving a new URL resets the tick to 0 and the length to unknown (-1) on both sides.
        for (var t : new DisplayTile[] {sv, cl(P)}) {
            assertEquals("file:/y.wav 70 5 1 true true false true 0 -1", t.getUrl() + " " + t.getVolume() + " " + t.getMinVolumeDistance() + " "
                    + t.getMaxVolumeDistance() + " " + t.isActive() + " " + t.isPaused() + " " + t.isLoop() + " " + t.isMuted() + " "
                    + t.getTick() + " " + t.getTickMax());
        }
        assertFalse(cl(P).isDisplayVisible());
        s.<GuiTextfield>get("url").setText("z");
        s.<GuiSteppedSlider>get("maxDistance").setValue(30);
        s.<GuiCheckBox>get("muted").value = false;
        // Reload throws away the unsaved edits and fills the fields again from the tile.
        click(s, "reload");
        assertEquals("file:/y.wav", s.<GuiTextfield>get("url").getText());
        assertEquals(1, s.<GuiSteppedSlider>get("maxDistance").getValue());
        assertTrue(s.<GuiCheckBox>get("muted").value);
        // Saving the same URL keeps the position.
        sv.setTickMax(50); sv.setTick(5); sv.setDirty();
        click(s, "save");
        assertEquals(5, sv.getTick());
        // Play clears pause on both tiles, pause toggles it, and stop resets active, paused and
        // tick.
        click(s, "play");
        assertTrue(sv.isActive() && !sv.isPaused() && !cl(P).isPaused());
        click(s, "pause");
        assertTrue(sv.isPaused() && cl(P).isPaused());
        click(s, "pause");
        assertFalse(sv.isPaused());
        click(s, "stop");
        for (var t : new DisplayTile[] {sv, cl(P)}) assertEquals("false false 0", t.isActive() + " " + t.isPaused() + " " + t.getTick());
    }

    @Test
    void displayPlaysTheUrlAndFollowsTheTile() throws Exception {
        // With a silent 10 s file, both tiles know the length of 200 ticks after three ticks.
        var c = play(P, wav(10000));
        var sv = sv(P);
        Host.tick(3);
        var v = vp(c.activeDisplay());
        // The length is reported, then the server counts.
        assertEquals(200, sv.getTickMax());
        assertEquals(200, c.getTickMax());
        // Ten server ticks give tick 10 and 500 ms in the player, at 50 ms per tick.
        Host.tick(10);
        assertEquals(10, sv.getTick());
        assertEquals(500, v.getTime());
        assertTrue(!v.isPaused() && v.getRepeatMode() && !v.isMuted());
        // Changes to the tile reach the player on the next tick.
        sv.setPaused(true); sv.setLoop(false); sv.setMuted(true); sv.setDirty();
        Host.tick(1);
        assertTrue(v.isPaused() && !v.getRepeatMode() && v.isMuted());
        sv.setPaused(false); sv.setDirty();
        // Any open client screen pauses playback, even though the tile is not paused.
        Host.client.f_91080_ = new Screen(Component.m_237113_("")) {};
        Host.tick(1);
        assertTrue(v.isPaused());
        Host.client.f_91080_ = null;
        // At this spot the test expects the distance falloff to give a volume of 50.
        Host.client.f_91074_.m_6034_(0.5, 64.5, 12);
        Host.tick(1);
        assertEquals(50, v.getVolume());
        // Far from the tile's time: the player seeks to it, a part tick included.
        Host.client.partialTick = 0.5f;
        Host.render();
        // Tick 150 is far from the player's time, so the player seeks; with the half frame the
        // target is 151*50+25.
        sv.setTick(150); sv.setDirty();
        Host.tick(1);
        assertEquals(151 * 50 + 25, v.getTime());
        // After tick 170 the test expects no seek: the player only moves on by one tick, to
        // 152*50+25.
        sv.setTick(170); sv.setDirty();
        Host.tick(1);
        assertEquals(152 * 50 + 25, v.getTime());
        // A new URL starts over with an unknown length, which its display reports.
        play(P, wav(2000));
        assertEquals(-1, sv.getTickMax());
        Host.tick(3);
        assertEquals(40, sv.getTickMax());
        v = vp(c.activeDisplay());
        // Removing the block must release the player.
        Host.server.m_129783_().m_7471_(P, false);
        assertFalse(v.isSafeUse());
        place(P);
        c = play(P, wav(10000));
        Host.tick(3);
        v = vp(c.activeDisplay());
        // Unloading the chunk also releases the player and leaves the tile without a display.
        Host.client.f_91073_.unloadChunk(new ChunkPos(P));
        assertFalse(v.isSafeUse());
        assertNull(c.activeDisplay());
    }

    @Test
    void rendererDrawsTheFrameOnTheScreenFace() throws Exception {
        // At yaw 180 the radio at Q faces SOUTH, so its screen is on the +z side.
        Host.player.m_146922_(180);
        place(Q);
        play(P, png());
        play(Q, png());
        Host.tick(3);
        var r = Host.render();
        // Two radios with one front face each, and four vertices per face.
        assertEquals(8, r.vertices.size());
        for (var v : r.vertices) {
            boolean north = v.x() < 2;
            assertEquals("dynamic/video_" + vp(cl(north ? P : Q).activeDisplay()).texture(), v.type().texture().m_135815_());
            assertEquals(15728880, v.light());
            // The screen plane, 4/16 into the block, is pushed 0.001 outward: to 3.249 for the
            // north radio and 3.751 for the south one.
            assertEquals(north ? 3.249 : 3.751, v.z(), 1e-4);
            assertEquals(north ? -1 : 1, v.nz());
            // Both facings cover x 3/16..13/16 and y 3/16..9/16, which is the screen box from
            // RadioBlock.
            assertTrue(Math.abs(v.x() % 1 - 3 / 16.0) < 1e-4 || Math.abs(v.x() % 1 - 13 / 16.0) < 1e-4);
            assertTrue(Math.abs(v.y() - 64 - 3 / 16.0) < 1e-4 || Math.abs(v.y() - 64 - 9 / 16.0) < 1e-4);
        }
        var s = open(P);
        // With P hidden and Q given an audio file, nothing is drawn, even though Q still has a
        // display.
        s.<GuiCheckBox>get("displayVisible").value = false;
        click(s, "save");
        play(Q, wav(1000));
        Host.tick(3);
        assertNotNull(cl(Q).activeDisplay());
        assertTrue(Host.render().vertices.isEmpty());
    }

    @Test
    void invalidUrlShowsAndPlaysNothing() {
        // The spaces leave the URL without a URI: there is no display and nothing is drawn, though
        // the tile stays active.
        var c = play(P, "http://exa mple.com/a b.mp3");
        assertNull(c.getUri());
        Host.tick(5);
        assertTrue(c.isActive());
        assertNull(c.activeDisplay());
        assertTrue(Host.render().vertices.isEmpty());
    }

    @Test
    void clearedUrlShowsNothingUntilAUrlIsTypedBack() throws Exception {
        String url = wav(2000);
        var c = play(P, url);
        Host.tick(3);
        // An empty URL keeps the display absent tick after tick; typing the URL back brings the
        // display back, and the length is reported again.
        play(P, "");
        for (int i = 0; i < 10; i++) {
            Host.tick(1);
            assertNull(c.activeDisplay());
        }
        play(P, url);
        Host.tick(3);
        assertNotNull(c.activeDisplay());
        assertEquals(40, sv(P).getTickMax());
    }

    @Test
    void showVideoReachesTheServerAndItsUpdates() {
        var s = open(P);
        s.<GuiCheckBox>get("displayVisible").value = false;
        click(s, "save");
        // A later server update must not undo the hidden flag.
        sv(P).setDirty();
        assertFalse(sv(P).isDisplayVisible());
        assertFalse(cl(P).isDisplayVisible());
    }

    @Test
    void urlOver128CharactersShowsAndSavesWhole() {
        // A URL of 200 characters, more than 128, must pass through the screen and both tiles
        // unchanged.
        String url = "file:/" + "a".repeat(194);
        sv(P).setUrl(url);
        sv(P).setDirty();
        var s = open(P);
        assertEquals(url, s.<GuiTextfield>get("url").getText());
        click(s, "save");
        assertEquals(url, sv(P).getUrl());
        assertEquals(url, cl(P).getUrl());
    }

    @Test
    void mainChannelRadioMessagesUpdateTheTileWithin64Blocks() {
        // z 67 is 64 blocks from P's z. The volume of 150 comes back as 100, and the max distance
        // of 80 comes back as 64.
        Host.player.m_6034_(0, 64, 67);
        ModNetworking.sendToServer(new RadioDataPacketToServer(P, "u", 150, 8, 5, 80, true, true, false, true, 7, 40));
        for (var t : new DisplayTile[] {sv(P), cl(P)}) {
            assertEquals("u 100 5 64 true true false true 7 40", t.getUrl() + " " + t.getVolume() + " " + t.getMinVolumeDistance() + " "
                    + t.getMaxVolumeDistance() + " " + t.isActive() + " " + t.isPaused() + " " + t.isLoop() + " " + t.isMuted() + " "
                    + t.getTick() + " " + t.getTickMax());
        }
        // One block further away, both the data packet and the visibility packet are ignored.
        Host.player.m_6034_(0, 64, 68);
        ModNetworking.sendToServer(new RadioDataPacketToServer(P, "far", 1, 8, 1, 8, false, false, true, false, 0, -1));
        assertEquals("u", sv(P).getUrl());
        assertEquals("u", cl(P).getUrl());
        ModNetworking.sendToServer(new DisplayVisiblePacket(P, false, true));
        assertTrue(sv(P).isDisplayVisible());
        // Back in range, the visibility packet with bounce reaches both tiles.
        Host.player.m_6034_(0, 64, 67);
        ModNetworking.sendToServer(new DisplayVisiblePacket(P, false, true));
        assertFalse(sv(P).isDisplayVisible());
        assertFalse(cl(P).isDisplayVisible());
    }

    @Test
    void networkMethodsReachTheOtherSide() {
        var s = sv(P);
        var c = cl(P);
        // Client calls with bounce reach the server; volumeUp from 98 stops at 100, and volumeDown
        // from 3 stops at 0.
        c.setActiveNetwork(true, true);
        c.setPauseNetwork(true, true);
        c.loopNetwork(true, false);
        c.setVolume(98);
        c.volumeUp(true);
        assertEquals("true true false 100", s.isActive() + " " + s.isPaused() + " " + s.isLoop() + " " + s.getVolume());
        c.setVolume(3);
        c.volumeDown(true);
        assertEquals(0, s.getVolume());
        // Calls made on the server tile reach the client: the client gets muted true, loop true,
        // volume 5 (from 0) and time 5 of 9, while the server tile keeps muted false.
        s.setMuteNetwork(false, true);
        s.volumeUp(false);
        s.syncTime(false, 5, 9);
        s.loopNetwork(false, true);
        assertEquals("true true 5 5 9", c.isMuted() + " " + c.isLoop() + " " + c.getVolume() + " " + c.getTick() + " " + c.getTickMax());
        assertFalse(s.isMuted());
        // Stop sent from the client resets active, paused and tick on the server.
        c.setStopNetwork(true);
        assertEquals("false false 0", s.isActive() + " " + s.isPaused() + " " + s.getTick());
        // The test expects setActiveNetwork(false, true) on the server tile to leave the client
        // tile active.
        s.setActiveNetwork(false, true);
        assertFalse(s.isActive());
        assertTrue(c.isActive());
        // Without bounce only the server tile changes.
        c.setActive(false);
        // With bounce false, the server applies the change and sends nothing on to the client.
        DisplayNetwork.sendServer(new ActivePacket(P, true, false));
        assertTrue(s.isActive());
        assertFalse(c.isActive());
    }

    @Test
    void tileCountsAndWrapsWithLoop() {
        // With tickMax 3 and loop on, the tick runs 1, 2, 3 and then wraps to 0; with loop off it
        // stops at 3.
        var s = sv(P);
        s.setActive(true); s.setTickMax(3);
        Host.tick(3);
        assertEquals(3, s.getTick());
        Host.tick(1);
        assertEquals(0, s.getTick());
        s.setLoop(false);
        Host.tick(5);
        assertEquals(3, s.getTick());
        // A tick of -4 comes out as 1 after one tick.
        s.setTick(-4);
        Host.tick(1);
        assertEquals(1, s.getTick());
        // Pausing stops the count.
        s.setPaused(true);
        Host.tick(1);
        assertEquals(1, s.getTick());
        // With an unknown length (-1), the tick goes from 2 to 0 in two ticks.
        s.setPaused(false); s.setTickMax(-1); s.setTick(2);
        Host.tick(2);
        assertEquals(0, s.getTick());
        // An inactive tile does not count.
        s.setTickMax(10); s.setActive(false);
        Host.tick(2);
        assertEquals(0, s.getTick());
    }

    @Test
    void volumeFallsOffBetweenMinAndMaxDistance() throws Exception {
        var c = play(P, wav(10000));
        var s = sv(P);
        // Volume 80 with range 4..12; the player stands 4, 8, 12, 12.5 and 30 blocks from the
        // block centre at z 3.5.
        s.setVolume(80); s.setMinVolumeDistance(4); s.setMaxVolumeDistance(12); s.setDirty();
        Host.tick(3);
        var v = vp(c.activeDisplay());
        int[] at = new int[5];
        for (int i = 0; i < 5; i++) {
            Host.client.f_91074_.m_6034_(0.5, 64.5, 3.5 + new double[] {4, 8, 12, 12.5, 30}[i]);
            Host.tick(1);
            at[i] = v.getVolume();
        }
        // Inside min the volume is 80. Then 80*(1-4/9) gives 44, 80*(1-8/9) gives 8, 80*(1-8.5/9)
        // gives 4, and past max+1 the volume is 0.
        assertArrayEquals(new int[] {80, 44, 8, 4, 0}, at);
        // Bounds given in reverse act as 4..12, so distance 8 gives 44 again.
        s.setMinVolumeDistance(12); s.setMaxVolumeDistance(4); s.setDirty();
        Host.client.f_91074_.m_6034_(0.5, 64.5, 11.5);
        Host.tick(1);
        assertEquals(44, v.getVolume());
        // A master volume of 0.5 halves the 80 heard inside min, giving 40.
        Host.client.f_91066_.volumes.put(SoundSource.MASTER, 0.5f);
        Host.client.f_91074_.m_6034_(0.5, 64.5, 3.5);
        Host.tick(1);
        assertEquals(40, v.getVolume());
    }
}

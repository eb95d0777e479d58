/*
 * Runs /playmusic and /stopmusic through the Host harness and checks their chat replies, the
 * note-block sound sent back to a player sender, and what GlobalAudioPlayer and AudioPlayerManager
 * then report. Each test starts the host and writes two silent WAV clips to a fresh temp folder,
 * using their file URIs as music URLs. Time moves only through Host.tick, so playback, pausing and
 * a clip's end are checked against counted ticks.
 */
package com.talverix.command;

import static org.junit.jupiter.api.Assertions.*;

import com.talverix.client.AudioPlayerManager;
import com.talverix.client.GlobalAudioPlayer;

import host.Host;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.UUID;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MusicCommandsTest {
    @TempDir
    Path dir;
    String a;
    /**
     * File URI of clip b: 4000 frames at 8000 frames per second is 0.5 s, or 10 ticks.
     */
    String b;

    @BeforeEach
    void start() throws Exception {
        Host.start();
        a = wav("a", 8000);
        b = wav("b", 4000);
    }

    // A silent 8 kHz mono WAV of the given frames (8000 = 1 s = 20 ticks).
    String wav(String name, int frames) throws Exception {
        var file = dir.resolve(name + ".wav").toFile();
        // An 8-bit mono frame is one byte, so a zeroed array of frames bytes is that many frames
        // of signed-PCM silence.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames]), new AudioFormat(8000, 8, 1, true, false), frames),
                AudioFileFormat.Type.WAVE, file);
        return file.toURI().toString();
    }

    /**
     * An empty list makes get(-1) throw, so this is only called after a command has sent a reply.
     */
    static String last(java.util.List<Component> messages) {
        return messages.get(messages.size() - 1).getString();
    }

    static Level.PlayedSound sound() {
        var sounds = Host.server.m_129783_().playedSounds;
        return sounds.get(sounds.size() - 1);
    }

    @Test
    void playMusicPlaysTheUrlOnEachSelectedClient() {
        Host.addPlayer("Bob", UUID.randomUUID(), 5, 64, 5);
        // The URL is quoted because a file URI holds ':' and '/', which unquoted command words
        // cannot contain; with Bob added, @a selects two players.
        assertEquals(1, Host.command("/playmusic \"" + a + "\" @a 40"));
        assertEquals("Playing music for 2 player(s): " + a + " (volume 40)", last(Host.server.messages));
        // Run from the server console, the command plays no sound.
        assertTrue(Host.server.m_129783_().playedSounds.isEmpty());
        assertEquals(a, GlobalAudioPlayer.getCurrentUrl());
        assertEquals(40, GlobalAudioPlayer.getVolume());
        Host.tick(1);
        assertTrue(GlobalAudioPlayer.isPlaying());

        // Permission level 2 lets the player run the command; at level 1 below both commands
        // return 0.
        Host.player.permissionLevel = 2;
        Host.player.m_6034_(3, 70, -2);
        assertEquals(1, Host.command(Host.player, "/playmusic \"" + b + "\" @s"));
        assertEquals("Playing music for 1 player(s): " + b + " (volume 100)", last(Host.player.messages));
        // A successful player command plays a pling at pitch 1 at the sender's position; the
        // failure case below plays bass at pitch 0.5.
        assertEquals(new BlockPos(3, 70, -2), sound().pos());
        assertEquals(1f, sound().pitch());
        assertEquals("minecraft:block.note_block.pling", sound().sound().location().toString());
        assertEquals(b, GlobalAudioPlayer.getCurrentUrl());
        assertEquals(100, GlobalAudioPlayer.getVolume());
    }

    @Test
    void stopMusicStopsEachSelectedClient() {
        Host.addPlayer("Bob", UUID.randomUUID(), 5, 64, 5);
        Host.command("/playmusic \"" + a + "\" @a");
        Host.tick(1);
        assertEquals(1, Host.command("/stopmusic @a"));
        assertEquals("Music stopped for 2 player(s)", last(Host.server.messages));
        assertNull(GlobalAudioPlayer.getCurrentUrl());
        assertFalse(GlobalAudioPlayer.isPlaying());
    }

    @Test
    void badInputFailsWithoutSendingAnything() {
        Host.command("/playmusic \"" + a + "\" @a");
        Host.player.permissionLevel = 2;
        assertEquals(0, Host.command(Host.player, "/playmusic \" \" @s"));
        assertEquals("Invalid URL", last(Host.player.messages));
        assertEquals("minecraft:block.note_block.bass", sound().sound().location().toString());
        assertEquals(0.5f, sound().pitch());
        assertEquals(a, GlobalAudioPlayer.getCurrentUrl());

        // Volume is bounded to 0..100 inclusive: 101 and -1 both fail with the range message.
        assertEquals(0, Host.command("/playmusic \"" + b + "\" @a 101"));
        assertEquals("Integer must not be more than 100, found 101", last(Host.server.messages));
        assertEquals(0, Host.command("/playmusic \"" + b + "\" @a -1"));
        assertEquals("Integer must not be less than 0, found -1", last(Host.server.messages));
        assertEquals(0, Host.command("/playmusic \"" + b + "\" Nobody"));
        assertEquals("Syntax error: No player was found", last(Host.server.messages));
        assertEquals(0, Host.command("/stopmusic Nobody"));
        assertEquals("Syntax error: No player was found", last(Host.server.messages));
        assertEquals(a, GlobalAudioPlayer.getCurrentUrl());

        Host.player.permissionLevel = 1;
        assertEquals(0, Host.command(Host.player, "/playmusic \"" + b + "\" @s"));
        assertEquals(0, Host.command(Host.player, "/stopmusic @s"));
        assertEquals(a, GlobalAudioPlayer.getCurrentUrl());
    }

    @Test
    void globalPlayerPausesWithTheGameEndsIsReplacedAndStopsOnUnload() {
        Host.command("/playmusic \"" + a + "\" @a 40");
        // Ten of clip a's 20 ticks play before the Pause screen is set.
        Host.tick(10);
        Host.client.m_91152_(new Screen(Component.m_237113_("Pause")) {});
        Host.tick(1);
        assertFalse(GlobalAudioPlayer.isPlaying());
        // Thirty paused ticks would pass the clip's end, yet the URL stays a, so paused time does
        // not use up the clip.
        Host.tick(30);
        assertEquals(a, GlobalAudioPlayer.getCurrentUrl());
        Host.client.m_91152_(null);
        Host.tick(1);
        assertTrue(GlobalAudioPlayer.isPlaying());

        // A new /playmusic replaces clip a at once, without a tick, with the new URL and volume.
        Host.command("/playmusic \"" + b + "\" @a 30");
        assertEquals(b, GlobalAudioPlayer.getCurrentUrl());
        assertEquals(30, GlobalAudioPlayer.getVolume());
        // Clip b is 10 ticks long: after 9 it still plays, and by 12 it has ended and cleared the
        // URL.
        Host.tick(9);
        assertTrue(GlobalAudioPlayer.isPlaying());
        Host.tick(3);
        assertNull(GlobalAudioPlayer.getCurrentUrl());
        assertFalse(GlobalAudioPlayer.isPlaying());

        Host.command("/playmusic \"" + a + "\" @a");
        Host.leaveWorld();
        assertNull(GlobalAudioPlayer.getCurrentUrl());
    }

    @Test
    void audioPlayerManagerPlaysTicksAndStops() {
        AudioPlayerManager.playMusic(b, 50);
        Host.tick(1);
        AudioPlayerManager.tick();
        assertTrue(AudioPlayerManager.isPlaying());
        assertEquals(b, AudioPlayerManager.getCurrentUrl());
        AudioPlayerManager.stopMusic();
        assertFalse(AudioPlayerManager.isPlaying());
        assertNull(AudioPlayerManager.getCurrentUrl());

        AudioPlayerManager.playMusic(b, 50);
        // Eleven ticks pass the 10-tick length of clip b, so the next tick() clears the URL.
        Host.tick(11);
        AudioPlayerManager.tick();
        assertNull(AudioPlayerManager.getCurrentUrl());
    }
}

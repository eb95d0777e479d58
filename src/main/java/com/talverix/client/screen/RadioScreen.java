/*
 * Builds a CreativeCore panel for editing a DisplayTile's playback settings and controlling its
 * playback from the client. create() lays out the controls top to bottom and fills each one from
 * the tile's current getters. It also assigns the control fields, so reloadValues and
 * sendFullUpdate need create() to have run first. Play, Pause and Stop send packets through
 * DisplayNetwork straight away without reading the form, Save sends the whole form, and Reload
 * copies the tile's values back into the form. Apart from calling setDirty, the screen changes no
 * tile state directly; every change leaves as a packet.
 */
package com.talverix.client.screen;

import com.talverix.blockentity.DisplayTile;
import com.talverix.network.DisplayNetwork;
import com.talverix.network.ModNetworking;
import com.talverix.network.packets.ActivePacket;
import com.talverix.network.packets.DisplayVisiblePacket;
import com.talverix.network.packets.PausePacket;
import com.talverix.network.packets.RadioDataPacket;
import com.talverix.network.packets.StopPacket;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import team.creative.creativecore.common.gui.GuiLayer;
import team.creative.creativecore.common.gui.GuiParent;
import team.creative.creativecore.common.gui.controls.simple.GuiButton;
import team.creative.creativecore.common.gui.controls.simple.GuiCheckBox;
import team.creative.creativecore.common.gui.controls.simple.GuiLabel;
import team.creative.creativecore.common.gui.controls.simple.GuiSteppedSlider;
import team.creative.creativecore.common.gui.controls.simple.GuiTextfield;
import team.creative.creativecore.common.gui.flow.GuiFlow;
import team.creative.creativecore.common.gui.style.GuiStyle;
import team.creative.creativecore.common.gui.style.display.DisplayColor;
import team.creative.creativecore.common.gui.style.display.StyleDisplay;

/**
 * A GuiLayer fixed at WIDTH by HEIGHT whose children stack vertically; it holds one tile for its
 * whole life and reads it again on each button press.
 */
public class RadioScreen extends GuiLayer {

    /**
     * Callbacks read this tile when clicked, so Play and Pause send the tile's tick at click time,
     * not the tick from when the screen opened.
     */
    public final DisplayTile tile;
    /**
     * This and the control fields below are assigned in create() and are null until then.
     */
    private GuiTextfield urlField;
    private GuiSteppedSlider volumeSlider;
    private GuiSteppedSlider minDistanceSlider;
    private GuiSteppedSlider maxDistanceSlider;
    private GuiCheckBox activeCheck;
    private GuiCheckBox pausedCheck;
    private GuiCheckBox loopCheck;
    private GuiCheckBox mutedCheck;
    private GuiCheckBox displayVisibleCheck;

    private static final int WIDTH = 260;
    private static final int HEIGHT = 280;

    public RadioScreen(DisplayTile tile) {
        super("radio_screen", WIDTH, HEIGHT);
        this.tile = tile;
        // STACK_Y puts each add() below the previous one, so the order of add calls in create() is
        // the on-screen order from top to bottom.
        this.flow = GuiFlow.STACK_Y;
    }

    @Override
    public void create() {
        GuiLabel titleLabel = new GuiLabel("title").setTranslate("playermusic.gui.radio_title");
        add(titleLabel);

        addSpacer(5);

        GuiParent urlSection = new GuiParent(GuiFlow.STACK_Y);

        GuiLabel urlLabel = new GuiLabel("url_label").setTranslate("playermusic.gui.url");
        urlSection.add(urlLabel);

        urlField = new GuiTextfield("url", tile.getUrl());
        urlField.setMaxStringLength(512);
        // The text is set again: the field cut it to its default maximum when it was built.
        urlField.setText(tile.getUrl());
        urlField.setDim(240, 18);
        urlField.setExpandableX();
        urlSection.add(urlField);

        add(urlSection);

        addSpacer(8);

        GuiLabel audioLabel = new GuiLabel("audio_settings_label").setTranslate("playermusic.gui.audio_settings");
        add(audioLabel);

        addSpacer(3);

        GuiParent volumeParent = new GuiParent(GuiFlow.STACK_X);
        GuiLabel volLabel = new GuiLabel("vol_label").setTranslate("playermusic.gui.volume").setDim(50, 16);
        volumeParent.add(volLabel);

        // Spans 0 to 100 and starts at the tile's volume; sendFullUpdate casts its value to int,
        // so a fractional position is truncated.
        volumeSlider = new GuiSteppedSlider("volume", tile.getVolume(), 0, 100);
        volumeSlider.setTooltip(List.of(Component.m_237115_("playermusic.gui.volume.tooltip")));
        volumeParent.add(volumeSlider.setExpandableX());
        add(volumeParent);

        addSpacer(5);

        GuiLabel distanceLabel = new GuiLabel("dist_label").setTranslate("playermusic.gui.audio_range");
        add(distanceLabel);

        GuiParent rangeParent = new GuiParent(GuiFlow.STACK_X);
        GuiLabel minLabel = new GuiLabel("min_label").setTranslate("playermusic.gui.min").setDim(35, 16);
        rangeParent.add(minLabel);
        // Each distance slider spans 0 to 64 on its own; nothing on this screen relates the min
        // value to the max value.
        minDistanceSlider = new GuiSteppedSlider("minDistance", tile.getMinVolumeDistance(), 0, 64);
        minDistanceSlider.setTooltip(List.of(Component.m_237115_("playermusic.gui.distance_min")));
        rangeParent.add(minDistanceSlider.setDim(80, 16));

        rangeParent.add(createHorizontalSpacer(10));

        GuiLabel maxLabel = new GuiLabel("max_label").setTranslate("playermusic.gui.max").setDim(35, 16);
        rangeParent.add(maxLabel);
        maxDistanceSlider = new GuiSteppedSlider("maxDistance", tile.getMaxVolumeDistance(), 0, 64);
        maxDistanceSlider.setTooltip(List.of(Component.m_237115_("playermusic.gui.distance_max")));
        rangeParent.add(maxDistanceSlider.setDim(80, 16));

        add(rangeParent);

        addSpacer(8);

        GuiLabel optionsLabel = new GuiLabel("options_label").setTranslate("playermusic.gui.options");
        add(optionsLabel);

        addSpacer(3);

        GuiParent checkParent1 = new GuiParent(GuiFlow.STACK_X);
        // Each checkbox starts from the matching tile getter; its public value field is what
        // sendFullUpdate reads and reloadValues overwrites.
        activeCheck = new GuiCheckBox("active", tile.isActive());
        activeCheck.setTranslate("playermusic.gui.active");
        checkParent1.add(activeCheck);

        checkParent1.add(createHorizontalSpacer(15));

        pausedCheck = new GuiCheckBox("paused", tile.isPaused());
        pausedCheck.setTranslate("playermusic.gui.paused");
        checkParent1.add(pausedCheck);

        checkParent1.add(createHorizontalSpacer(15));

        loopCheck = new GuiCheckBox("loop", tile.isLoop());
        loopCheck.setTranslate("playermusic.gui.loop");
        checkParent1.add(loopCheck);

        add(checkParent1);

        addSpacer(5);

        GuiParent checkParent2 = new GuiParent(GuiFlow.STACK_X);
        mutedCheck = new GuiCheckBox("muted", tile.isMuted());
        mutedCheck.setTranslate("playermusic.gui.muted");
        checkParent2.add(mutedCheck);

        checkParent2.add(createHorizontalSpacer(15));

        displayVisibleCheck = new GuiCheckBox("displayVisible", tile.isDisplayVisible());
        displayVisibleCheck.setTranslate("playermusic.gui.show_video");
        displayVisibleCheck.setTooltip(List.of(Component.m_237115_("playermusic.gui.show_video.tooltip")));
        checkParent2.add(displayVisibleCheck);

        add(checkParent2);

        addSpacer(10);

        GuiLabel playbackLabel = new GuiLabel("playback_label").setTranslate("playermusic.gui.playback_controls");
        add(playbackLabel);

        addSpacer(5);

        GuiParent buttonParent = new GuiParent(GuiFlow.STACK_X);

        // Play sends ActivePacket with true, then PausePacket with false and tile.getTick() read
        // at click time. Neither packet carries the form's fields, so unsaved edits stay on the
        // screen until Save.
        GuiButton playButton = new GuiButton("play", button -> {
            DisplayNetwork.sendServer(new ActivePacket(tile.m_58899_(), true, true));
            DisplayNetwork.sendServer(new PausePacket(tile.m_58899_(), false, tile.getTick(), true));
        });
        playButton.setTranslate("playermusic.gui.play");
        playButton.setDim(75, 22);
        buttonParent.add(playButton);

        buttonParent.add(createHorizontalSpacer(10));

        // The toggle starts from the tile's isPaused, not the paused checkbox: a paused tile gets
        // false and an unpaused one gets true. Two presses before the tile's state changes send
        // the same value twice.
        GuiButton pauseButton = new GuiButton("pause", button -> {
            DisplayNetwork.sendServer(new PausePacket(tile.m_58899_(), !tile.isPaused(), tile.getTick(), true));
        });
        pauseButton.setTranslate("playermusic.gui.pause");
        pauseButton.setDim(75, 22);
        buttonParent.add(pauseButton);

        buttonParent.add(createHorizontalSpacer(10));

        // Stop sends only the m_58899_ value and true; like Play and Pause, it ignores the form.
        GuiButton stopButton = new GuiButton("stop", button -> {
            DisplayNetwork.sendServer(new StopPacket(tile.m_58899_(), true));
        });
        stopButton.setTranslate("playermusic.gui.stop");
        stopButton.setDim(75, 22);
        buttonParent.add(stopButton);

        add(buttonParent);

        addSpacer(10);

        GuiParent saveParent = new GuiParent(GuiFlow.STACK_X);

        // Save sends the form as it stands, including edits the user has not yet confirmed
        // anywhere else.
        GuiButton saveButton = new GuiButton("save", button -> {
            sendFullUpdate();
        });
        saveButton.setTranslate("playermusic.gui.save");
        saveButton.setTooltip(List.of(Component.m_237115_("playermusic.gui.save.tooltip")));
        saveButton.setDim(120, 24);
        saveParent.add(saveButton);

        saveParent.add(createHorizontalSpacer(10));

        // Reload discards form edits by copying the tile's values back in; it sends nothing.
        GuiButton reloadButton = new GuiButton("reload", button -> {
            reloadValues();
        });
        reloadButton.setTranslate("playermusic.gui.reload");
        reloadButton.setTooltip(List.of(Component.m_237115_("playermusic.gui.reload.tooltip")));
        reloadButton.setDim(120, 24);
        saveParent.add(reloadButton);

        add(saveParent);
    }

    /**
     * A zero-width parent of the given height; in the STACK_Y flow it adds that much vertical gap
     * between rows.
     */
    private void addSpacer(int height) {
        GuiParent spacer = new GuiParent();
        spacer.setDim(0, height);
        add(spacer);
    }

    /**
     * Returned rather than added, so the caller can place it inside a STACK_X row, where its width
     * becomes a horizontal gap.
     */
    private GuiParent createHorizontalSpacer(int width) {
        GuiParent spacer = new GuiParent();
        spacer.setDim(width, 1);
        return spacer;
    }

    /**
     * Reads every tile getter again at click time, so the form shows the tile's state now rather
     * than at open time. Checkbox state is written through the public value field directly.
     */
    private void reloadValues() {
        urlField.setText(tile.getUrl());
        volumeSlider.setValue(tile.getVolume());
        minDistanceSlider.setValue(tile.getMinVolumeDistance());
        maxDistanceSlider.setValue(tile.getMaxVolumeDistance());
        activeCheck.value = tile.isActive();
        pausedCheck.value = tile.isPaused();
        loopCheck.value = tile.isLoop();
        mutedCheck.value = tile.isMuted();
        displayVisibleCheck.value = tile.isDisplayVisible();
    }

    /**
     * Display visibility goes to the server in a DisplayVisiblePacket, which updates the clients.
     * Everything else goes to the server in one RadioDataPacket, with slider values truncated to
     * int and the tile's current tick and tick max.
     */
    private void sendFullUpdate() {
        // This packet goes through ModNetworking, while the rest of this screen's packets use
        // DisplayNetwork. It is sent before the data packet.
        ModNetworking.sendToServer(new DisplayVisiblePacket(tile.m_58899_(), displayVisibleCheck.value, true));
        // The int casts drop any fraction, so a slider resting at 12.7 goes out as 12. The
        // checkboxes are read from their value fields as the user left them.
        DisplayNetwork.sendServer(new RadioDataPacket(tile.m_58899_(), urlField.getText(),
                (int) volumeSlider.getValue(),
                (int) maxDistanceSlider.getValue(),
                (int) minDistanceSlider.getValue(),
                (int) maxDistanceSlider.getValue(),
                activeCheck.value, pausedCheck.value, loopCheck.value, mutedCheck.value,
                tile.getTick(), tile.getTickMax()));
        // Marks the tile this screen holds dirty right after the sends, without waiting for any
        // reply.
        tile.setDirty();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public StyleDisplay getBackground(GuiStyle style, StyleDisplay display) {
        // Returns the same fixed colour for any style or display passed in, so the theme's
        // background is not used.
        return new DisplayColor(0.08f, 0.09f, 0.12f, 0.96f);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public StyleDisplay getBorder(GuiStyle style, StyleDisplay display) {
        // Like the background, this fixed border colour is returned for any style or display.
        return new DisplayColor(0.20f, 0.22f, 0.30f, 1.0f);
    }
}

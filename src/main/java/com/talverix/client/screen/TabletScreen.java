/*
 * Builds a CreativeCore panel that edits playback settings stored on a held TabletItem stack and
 * sends them to the server. create() fills every control through TabletItem's static readers from
 * the stack given at construction, and assigns the control fields that later callbacks use. Play,
 * Pause, Stop and Save each send one TabletDataPacket built from the whole form, naming the hand
 * rather than the stack. Play, Pause and Stop override only the active and paused flags. Pause and
 * Reload replace the stack field with a fresh read from the hand when clicked.
 */
package com.talverix.client.screen;

import com.talverix.item.TabletItem;
import com.talverix.network.ModNetworking;
import com.talverix.network.TabletDataPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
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
 * Fixed at WIDTH by HEIGHT with vertically stacked children, like RadioScreen, but tied to a hand
 * instead of a tile.
 */
public class TabletScreen extends GuiLayer {

    /**
     * Read again from the hand by Pause and Reload: the server's inventory sync after each packet
     * puts a new stack in the client's hand.
     */
    private ItemStack stack;
    /**
     * Final: every packet carries this hand, and Pause and Reload read the stack back through it.
     */
    private final InteractionHand hand;

    private GuiTextfield urlField;
    private GuiSteppedSlider volumeSlider;
    private GuiSteppedSlider minDistSlider;
    private GuiSteppedSlider maxDistSlider;
    private GuiCheckBox activeCheck;
    private GuiCheckBox pausedCheck;
    private GuiCheckBox loopCheck;
    private GuiCheckBox mutedCheck;

    private static final int WIDTH = 270;
    private static final int HEIGHT = 320;

    public TabletScreen(ItemStack stack, InteractionHand hand) {
        super("tablet_screen", WIDTH, HEIGHT);
        // This stack is the source create() reads; by the time Pause or Reload runs, the field may
        // hold a different object.
        this.stack = stack;
        this.hand = hand;
        this.flow = GuiFlow.STACK_Y;
    }

    @Override
    public void create() {
        GuiLabel title = new GuiLabel("title").setTranslate("playermusic.gui.tablet_title");
        add(title);

        addSpacer(5);
        addDivider();

        GuiParent urlSection = new GuiParent(GuiFlow.STACK_Y);
        urlSection.add(new GuiLabel("url_label").setTranslate("playermusic.gui.url"));
        urlField = new GuiTextfield("url", TabletItem.getUrl(stack));
        urlField.setMaxStringLength(512);
        // The text is set again: the field cut it to its default maximum when it was built.
        urlField.setText(TabletItem.getUrl(stack));
        urlField.setDim(246, 25);
        urlField.setExpandableX();
        urlSection.add(urlField);
        add(urlSection);

        addSpacer(9);
        addDivider();

        add(new GuiLabel("audio_settings_label").setTranslate("playermusic.gui.audio_settings"));
        addSpacer(3);

        GuiParent volumeParent = new GuiParent(GuiFlow.STACK_X);
        volumeParent.add(new GuiLabel("vol_label").setTranslate("playermusic.gui.volume").setDim(50, 16));
        // Volume spans 0 to 100 and the distance sliders below span 0 to 64, the same ranges as
        // RadioScreen.
        volumeSlider = new GuiSteppedSlider("volume", TabletItem.getVolume(stack), 0, 100);
        volumeSlider.setTooltip(List.of(Component.m_237115_("playermusic.gui.volume.tooltip")));
        volumeParent.add(volumeSlider.setExpandableX());
        add(volumeParent);

        addSpacer(7);
        add(new GuiLabel("dist_label").setTranslate("playermusic.gui.audio_range"));
        addSpacer(3);

        GuiParent rangeParent = new GuiParent(GuiFlow.STACK_X);
        rangeParent.add(new GuiLabel("min_label").setTranslate("playermusic.gui.min").setDim(28, 16));
        minDistSlider = new GuiSteppedSlider("minDistance", TabletItem.getMinDistance(stack), 0, 64);
        minDistSlider.setTooltip(List.of(Component.m_237115_("playermusic.gui.distance_min")));
        rangeParent.add(minDistSlider.setDim(90, 16));
        rangeParent.add(createHSpacer(10));
        rangeParent.add(new GuiLabel("max_label").setTranslate("playermusic.gui.max").setDim(28, 16));
        maxDistSlider = new GuiSteppedSlider("maxDistance", TabletItem.getMaxDistance(stack), 0, 64);
        maxDistSlider.setTooltip(List.of(Component.m_237115_("playermusic.gui.distance_max")));
        rangeParent.add(maxDistSlider.setDim(90, 16));
        add(rangeParent);

        addSpacer(8);
        addDivider();

        add(new GuiLabel("options_label").setTranslate("playermusic.gui.options"));
        addSpacer(4);

        GuiParent checkRow1 = new GuiParent(GuiFlow.STACK_X);
        activeCheck = new GuiCheckBox("active", TabletItem.isActive(stack));
        activeCheck.setTranslate("playermusic.gui.active");
        checkRow1.add(activeCheck);
        checkRow1.add(createHSpacer(18));
        pausedCheck = new GuiCheckBox("paused", TabletItem.isPaused(stack));
        pausedCheck.setTranslate("playermusic.gui.paused");
        checkRow1.add(pausedCheck);
        checkRow1.add(createHSpacer(18));
        loopCheck = new GuiCheckBox("loop", TabletItem.isLoop(stack));
        loopCheck.setTranslate("playermusic.gui.loop");
        checkRow1.add(loopCheck);
        add(checkRow1);

        addSpacer(5);

        // The second row holds only the muted option; the tablet form has no display-visibility
        // control.
        GuiParent checkRow2 = new GuiParent(GuiFlow.STACK_X);
        mutedCheck = new GuiCheckBox("muted", TabletItem.isMuted(stack));
        mutedCheck.setTranslate("playermusic.gui.muted");
        checkRow2.add(mutedCheck);

        add(checkRow2);

        addSpacer(8);
        addDivider();

        add(new GuiLabel("playback_label").setTranslate("playermusic.gui.playback_controls"));
        addSpacer(5);

        GuiParent buttonRow = new GuiParent(GuiFlow.STACK_X);
        // Play sends active true and paused false whatever the checkboxes show; the other fields
        // go out with it, including any unsaved URL edit.
        GuiButton playBtn = new GuiButton("play", b -> sendUpdate(true, false));
        playBtn.setTranslate("playermusic.gui.play").setDim(78, 22);
        buttonRow.add(playBtn);
        buttonRow.add(createHSpacer(8));
        GuiButton pauseBtn = new GuiButton("pause", b -> {
            // The stack is refreshed first so the toggle starts from the item's latest paused
            // flag, not the one create() saw. For example, if the held stack says paused, this
            // sends paused false and keeps its active flag.
            stack = Minecraft.m_91087_().f_91074_.m_21120_(hand);
            sendUpdate(TabletItem.isActive(stack), !TabletItem.isPaused(stack));
        });
        pauseBtn.setTranslate("playermusic.gui.pause").setDim(78, 22);
        buttonRow.add(pauseBtn);
        buttonRow.add(createHSpacer(8));
        // Stop sends the form with active false and paused false.
        GuiButton stopBtn = new GuiButton("stop", b -> sendUpdate(false, false));
        stopBtn.setTranslate("playermusic.gui.stop").setDim(78, 22);
        buttonRow.add(stopBtn);
        add(buttonRow);

        addSpacer(10);

        GuiParent saveRow = new GuiParent(GuiFlow.STACK_X);
        // Save is the only send that takes active and paused from the checkboxes.
        GuiButton saveBtn = new GuiButton("save", b -> sendFullUpdate());
        saveBtn.setTranslate("playermusic.gui.save");
        saveBtn.setTooltip(List.of(Component.m_237115_("playermusic.gui.save.tooltip")));
        saveBtn.setDim(125, 24);
        saveRow.add(saveBtn);
        saveRow.add(createHSpacer(10));
        // Reload sends nothing; it only copies the held stack's values into the form.
        GuiButton reloadBtn = new GuiButton("reload", b -> reloadValues());
        reloadBtn.setTranslate("playermusic.gui.reload");
        reloadBtn.setTooltip(List.of(Component.m_237115_("playermusic.gui.reload.tooltip")));
        reloadBtn.setDim(125, 24);
        saveRow.add(reloadBtn);
        add(saveRow);
    }

    private void addSpacer(int h) {
        GuiParent s = new GuiParent();
        s.setDim(0, h);
        add(s);
    }
    /**
     * Adds a 260-wide, 1-high parent and then a 4-high spacer, so each divider takes 5 units of
     * height before flow spacing; the 260 is not derived from WIDTH.
     */
    private void addDivider() {
        GuiParent div = new GuiParent();
        div.setDim(260, 1);
        add(div);
        addSpacer(4);
    }
    /**
     * Returned for a STACK_X row, where its width becomes the gap.
     */
    private GuiParent createHSpacer(int w) {
        GuiParent sp = new GuiParent();
        sp.setDim(w, 1);
        return sp;
    }

    /**
     * Reads the stack again through the same call Pause uses, so after Save or another packet the
     * form shows the current item values rather than the values from when the screen opened.
     */
    private void reloadValues() {
        stack = Minecraft.m_91087_().f_91074_.m_21120_(hand);
        urlField.setText(TabletItem.getUrl(stack));
        volumeSlider.setValue(TabletItem.getVolume(stack));
        minDistSlider.setValue(TabletItem.getMinDistance(stack));
        maxDistSlider.setValue(TabletItem.getMaxDistance(stack));
        activeCheck.value = TabletItem.isActive(stack);
        pausedCheck.value = TabletItem.isPaused(stack);
        loopCheck.value = TabletItem.isLoop(stack);
        mutedCheck.value = TabletItem.isMuted(stack);
    }

    /**
     * Builds the packet from every form field except the two flags, which the caller passes in;
     * the int casts truncate, so a slider at 63.6 is sent as 63.
     */
    private void sendUpdate(boolean active, boolean paused) {
        ModNetworking.INSTANCE.sendToServer(new TabletDataPacket(hand, urlField.getText(),
                (int) volumeSlider.getValue(), active, paused,
                loopCheck.value, mutedCheck.value,
                (int) minDistSlider.getValue(), (int) maxDistSlider.getValue()));
    }

    /**
     * Equivalent to sendUpdate(activeCheck.value, pausedCheck.value). Unlike RadioScreen's save,
     * it sends no tick and marks nothing dirty.
     */
    private void sendFullUpdate() {
        ModNetworking.INSTANCE.sendToServer(new TabletDataPacket(hand, urlField.getText(),
                (int) volumeSlider.getValue(), activeCheck.value, pausedCheck.value,
                loopCheck.value, mutedCheck.value,
                (int) minDistSlider.getValue(), (int) maxDistSlider.getValue()));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public StyleDisplay getBackground(GuiStyle style, StyleDisplay display) {
        // Same fixed background colour as RadioScreen, returned for any style or display.
        return new DisplayColor(0.08f, 0.09f, 0.12f, 0.96f);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public StyleDisplay getBorder(GuiStyle style, StyleDisplay display) {
        // Same fixed border colour as RadioScreen.
        return new DisplayColor(0.20f, 0.22f, 0.30f, 1.0f);
    }
}

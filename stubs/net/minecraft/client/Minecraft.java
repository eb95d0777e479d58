// Stand-in for Minecraft's client: level, player, options, screen, textures and renderers on the host thread.
package net.minecraft.client;

import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.watermedia.api.player.videolan.VideoPlayer;

public class Minecraft implements Executor {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public float partialTick;
    private final Thread thread = Thread.currentThread();
    private final TextureManager textureManager = new TextureManager();
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }
    public float m_91297_() { return partialTick; }
    public boolean m_18695_() { return Thread.currentThread() == thread; }

    /**
     * Work always runs at once on the calling thread, while Minecraft queues work handed in from
     * other threads.
     */
    @Override
    public void execute(Runnable work) { work.run(); }

    /**
     * The old screen gets no removal call, and null with no level stays null rather than becoming
     * Minecraft's title screen.
     */
    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public TextureManager m_91097_() { return textureManager; }
    public ModelManager m_91304_() { return modelManager; }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }
    public EntityModelSet m_167973_() { return entityModels; }

    public void tick() {
        VideoPlayer.tickAll();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) f_91073_.tickBlockEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}

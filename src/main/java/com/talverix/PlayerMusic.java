/*
 * Registers the mod's content and networking and connects it to game events. The constructor puts
 * the block, block-entity and item deferred registers on the mod bus and adds the setup listeners.
 * It then registers this instance on the Forge bus so that the @SubscribeEvent methods receive
 * game events. Common setup registers two network channels, and client setup binds the radio
 * renderer. Every fifth server tick, each player holding a tablet has its settings sent to clients
 * within 128 blocks. Client and render ticks drive the audio managers and fill the static counters
 * exposed by the helpers at the bottom.
 */
package com.talverix;

import com.mojang.logging.LogUtils;
import com.talverix.block.ModBlocks;
import com.talverix.blockentity.ModBlockEntities;
import com.talverix.client.GlobalAudioPlayer;
import com.talverix.client.renderer.DisplayRenderer;
import com.talverix.client.tablet.TabletAudioManager;
import com.talverix.command.MusicCommands;
import com.talverix.item.ModItems;
import com.talverix.item.TabletItem;
import com.talverix.network.DisplayNetwork;
import com.talverix.network.ModNetworking;
import com.talverix.network.TabletSyncPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

@Mod("playermusic")
public class PlayerMusic {
    public static final String MOD_ID = "playermusic";
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final long SYNC_TIME = 1000L;
    /**
     * Static value written by onRenderTick and read through deltaFrames(); it keeps its last value
     * on frames where no update happens.
     */
    private static float deltaFrames = 0.0f;
    /**
     * Static client tick counter, read through getTicks(); it only grows while onClientTick's
     * conditions hold.
     */
    private static int ticks = 0;
    /**
     * Counts server tick ends. After int overflow the value goes negative, but % 5 still reaches 0
     * every fifth increment (2147483645, then -2147483646 five steps later), so the broadcast
     * cadence holds.
     */
    private int tabletBroadcastCounter = 0;

    /**
     * The registers must be attached here, before the registry events fire; deferred entries added
     * later would not be registered.
     */
    public PlayerMusic() {
        var modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        var forgeEventBus = MinecraftForge.EVENT_BUS;

        // Registros
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModItems.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        // The client setup listener is only added on the client distribution, so a dedicated
        // server never runs clientSetup.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(this::clientSetup);
        }

        // Without this call none of the @SubscribeEvent instance methods below would ever be
        // invoked.
        forgeEventBus.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the registration to the main thread instead of running it during
        // parallel mod setup.
        event.enqueueWork(() -> {
            ModNetworking.register();
            DisplayNetwork.register();
            LOGGER.info("PlayerMusic network registered");
        });
    }

    private void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Binds a DisplayRenderer factory to the RADIO block-entity type, so every radio tile
            // on the client is drawn by it.
            BlockEntityRenderers.m_173590_(ModBlockEntities.RADIO.get(), DisplayRenderer::new);
            LOGGER.info("DisplayRenderer registered");
        });
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase is handled. ticks advances only while mc.f_91073_ is non-null and
        // m_91104_ returns false, but both audio managers are ticked on every START.
        if (event.phase == TickEvent.Phase.START) {
            var mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null && !mc.m_91104_()) ticks++;

            if (FMLEnvironment.dist == Dist.CLIENT) {
                GlobalAudioPlayer.tick();
                TabletAudioManager.tick();
            }
        }
    }

    /**
     * Server-side tick: every 5 ticks, broadcast the state of every connected
     * player who is currently holding a Tablet to nearby clients.
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Handling only END gives exactly one counter increment per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        tabletBroadcastCounter++;
        // A broadcast goes out on counter values 5, 10, 15 and so on; at the standard 20 ticks per
        // second that is four per second.
        if (tabletBroadcastCounter % 5 != 0) return;
        var server = ServerLifecycleHooks.getCurrentServer();
        // There is no current server at some points in the lifecycle; in that case nothing is
        // sent.
        if (server == null) return;
        for (var player : server.m_6846_().m_11314_()) {
            broadcastTabletState(player);
        }
    }

    /**
     * A player holding no tablet gets no packet at all, so clients see no update for them. The
     * packet is built from four player getters followed by ten TabletItem getters read from the
     * found stack.
     */
    private void broadcastTabletState(ServerPlayer player) {
        var tablet = findTablet(player);
        if (tablet == null) return;

        var pkt = new TabletSyncPacket(
                player.m_20148_(),
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                TabletItem.getUrl(tablet),
                TabletItem.getVolume(tablet),
                TabletItem.isActive(tablet),
                TabletItem.isPaused(tablet),
                TabletItem.isLoop(tablet),
                TabletItem.isMuted(tablet),
                TabletItem.getMinDistance(tablet),
                TabletItem.getMaxDistance(tablet)
        );
        // Sends to clients within a radius of 128.0 around the player's m_20183_() position in
        // level m_284548_().
        ModNetworking.sendToNearby(player.m_284548_(), player.m_20183_(), 128.0, pkt);
    }

    /**
     * Checks hands in InteractionHand.values() order, so the main hand wins when both hands hold a
     * tablet. Returns null when neither hand holds one.
     */
    private ItemStack findTablet(ServerPlayer player) {
        for (var hand : InteractionHand.values()) {
            var stack = player.m_21120_(hand);
            if (stack.m_41720_() instanceof TabletItem) return stack;
        }
        return null;
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Runs on every command registration event, so the music commands are rebuilt on each
        // dispatcher that is handed in.
        MusicCommands.register(event.getDispatcher());
        LOGGER.info("Music commands registered");
    }

    @SubscribeEvent
    public void onWorldUnload(LevelEvent.Unload event) {
        // Acts only when the level's m_5776_() is true and the game is running on the client. It
        // stops global playback and releases every tablet audio source when the world unloads.
        if (event.getLevel().m_5776_() && FMLEnvironment.dist == Dist.CLIENT) {
            GlobalAudioPlayer.onClientDisconnect();
            TabletAudioManager.releaseAll();
        }
    }

    @SubscribeEvent
    public void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            var mc = Minecraft.m_91087_();
            // deltaFrames is refreshed only at START and only while mc.f_91073_ is non-null.
            if (mc.f_91073_ != null) deltaFrames = mc.m_91297_();
        }
    }

    public static float deltaFrames() { return deltaFrames; }
    public static int getTicks() { return ticks; }

    /**
     * Any null argument yields Double.MAX_VALUE, so range checks against a distance limit treat
     * the position as out of range.
     */
    public static double getDistance(Level level, BlockPos pos, Vec3 playerPos) {
        if (level == null || pos == null || playerPos == null) return Double.MAX_VALUE;
        var tileCenter = Vec3.m_82512_(pos);
        return tileCenter.m_82554_(playerPos);
    }

    /**
     * Builds an id in this mod's namespace; for example, resource("radio") gives
     * playermusic:radio.
     */
    public static ResourceLocation resource(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}

// The stand-in host: loads the mod as Forge does, runs one integrated server and client, and reads console commands.
package host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Host {
    public static Object mod;
    public static MinecraftServer server;
    public static Minecraft client;
    public static ServerPlayer player;

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            command(line);
            tick(20);
        }
        leaveWorld();
    }

    // Loads the mod on the first call; every call then starts a new world with one connected player.
    public static void start() throws Exception {
        if (mod == null) loadMod();
        if (client != null && client.f_91073_ != null) leaveWorld();
        server = new MinecraftServer();
        ServerLifecycleHooks.currentServer = server;
        client = new Minecraft();
        client.f_91073_ = new ClientLevel();
        UUID id = UUID.randomUUID();
        player = addPlayer("Dev", id, 0, 64, 0);
        client.f_91074_ = new LocalPlayer(client.f_91073_, id, "Dev");
        client.f_91074_.m_6034_(0, 64, 0);
        client.f_91073_.players.add(client.f_91074_);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
    }

    private static void loadMod() throws Exception {
        URL toml = Host.class.getResource("/META-INF/mods.toml");
        String text;
        try (InputStream stream = toml.openStream()) {
            text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first modId in mods.toml is loaded, whereas Forge loads a mod for every
        // [[mods]] entry the file declares.
        Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
        if (!matcher.find()) throw new IllegalStateException("mods.toml names no modId");
        String modId = matcher.group(1);
        Language.load(modId);
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(f -> f.toString().endsWith(".class")).<Class<?>>map(f -> {
                String name = root.relativize(f).toString().replace('/', '.');
                try {
                    return Class.forName(name.substring(0, name.length() - 6), false, Host.class.getClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    return null;
                }
            }).filter(c -> c != null).toList();
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> type : classes) {
            Mod annotation = type.getAnnotation(Mod.class);
            if (annotation != null && annotation.value().equals(modId)) mod = type.getConstructor().newInstance();
        }
        if (mod == null) throw new IllegalStateException("No @Mod class for " + modId);
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(modId) || !List.of(subscriber.value()).contains(FMLEnvironment.dist)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        ForgeRegistries.IN_ORDER.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new FMLCommonSetupEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) modBus.post(new FMLClientSetupEvent());
    }

    // A server player; only the one whose UUID the client's player shares has a client.
    public static ServerPlayer addPlayer(String name, UUID id, double x, double y, double z) {
        ServerPlayer added = new ServerPlayer(server.m_129783_(), id, name);
        added.m_6034_(x, y, z);
        server.m_6846_().m_11314_().add(added);
        server.m_129783_().players.add(added);
        return added;
    }

    public static void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
            if (client.f_91073_ != null) client.tick();
        }
    }

    public static Recorder render() {
        Recorder recorder = new Recorder();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        if (client.f_91073_ != null) BlockEntityRenderers.renderAll(client.f_91073_, recorder, client.partialTick);
        if (client.f_91080_ != null) client.f_91080_.m_88315_(recorder.gui, 0, 0, client.partialTick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
        return recorder;
    }

    public static int command(String command) {
        return server.m_129892_().performPrefixedCommand(server.m_129893_(), command);
    }

    public static int command(ServerPlayer source, String command) {
        return server.m_129892_().performPrefixedCommand(source.createCommandSourceStack(), command);
    }

    // Puts a stack in the connected player's hand on both sides.
    public static void give(InteractionHand hand, ItemStack stack) {
        player.m_21008_(hand, stack);
        client.f_91074_.m_21008_(hand, stack.m_41777_());
    }

    // The connected player places the block item it holds in its main hand.
    public static void place(BlockPos pos) {
        BlockItem item = (BlockItem) player.m_21120_(InteractionHand.MAIN_HAND).m_41720_();
        item.place(new BlockPlaceContext(server.m_129783_(), player, pos));
    }

    // The connected player right-clicks a block: first on its client, then on the server.
    public static void useBlock(BlockPos pos) {
        for (Level level : List.<Level>of(client.f_91073_, server.m_129783_())) {
            BlockState state = level.m_8055_(pos);
            var user = level.f_46443_ ? client.f_91074_ : player;
            state.m_60734_().m_6227_(state, level, pos, user, InteractionHand.MAIN_HAND, new BlockHitResult(pos));
        }
    }

    // The connected player uses the item in a hand: first on its client, then on the server.
    public static void useItem(InteractionHand hand) {
        client.f_91074_.m_21120_(hand).m_41720_().m_7203_(client.f_91073_, client.f_91074_, hand);
        player.m_21120_(hand).m_41720_().m_7203_(server.m_129783_(), player, hand);
    }

    public static void leaveWorld() {
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(client.f_91073_));
        client.m_91152_(null);
        client.f_91073_ = null;
        client.f_91074_ = null;
    }
}

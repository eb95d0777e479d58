/*
 * Defines a tablet item whose settings live in its stack's tag and are read back through static
 * getters, each giving a default when the tag or key is absent. Using it opens the tablet GUI on
 * the server side when the player is not sneaking, and a video screen on the client side when
 * sneaking. A Forge event handler clears the active and paused flags whenever an active tablet
 * appears in the world as an item entity. On the client, a custom item renderer is supplied and
 * built on first use.
 */
package com.talverix.item;

import com.talverix.PlayerMusic;
import com.talverix.client.renderer.TabletItemRenderer;
import com.talverix.client.screen.TabletScreen;
import com.talverix.client.screen.TabletVideoScreen;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import team.creative.creativecore.common.gui.GuiLayer;
import team.creative.creativecore.common.gui.creator.GuiCreator;
import team.creative.creativecore.common.gui.creator.ItemGuiCreator;

@Mod.EventBusSubscriber(modid = "playermusic", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TabletItem extends Item implements ItemGuiCreator {

    public TabletItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // This is the non-client branch, since the else branch calls the client-only
        // openVideoScreen. It opens the item GUI through the library opener; create below is this
        // class's ItemGuiCreator hook.
        if (!level.f_46443_) {
            if (!player.m_6144_()) {
                GuiCreator.ITEM_OPENER.open(player, hand);
            }
        } else {
            // Sneaking is checked on both sides with opposite outcomes, so a single use never
            // opens both screens.
            if (player.m_6144_()) {
                openVideoScreen();
            }
        }
        // The held stack is returned unchanged, and the side flag is passed as the second argument
        // so the result differs between client and server.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
    
    @Override
    public GuiLayer create(CompoundTag nbt, Player player) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        // The main hand wins when both hands hold a tablet, as it does on the server. If neither
        // hand does, the main-hand stack is used anyway.
        if (!(player.m_21120_(hand).m_41720_() instanceof TabletItem) && player.m_21206_().m_41720_() instanceof TabletItem) {
            hand = InteractionHand.OFF_HAND;
        }
        
        ItemStack itemStack = player.m_21120_(hand);
        return new TabletScreen(itemStack, hand);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, @Nullable Level worldIn,
                        List<Component> tooltip, TooltipFlag flagIn) {
        tooltip.add(Component.m_237115_("item.playermusic.tablet.desc1"));
        tooltip.add(Component.m_237115_("item.playermusic.tablet.desc2"));
    }

    // ── Auto-detener audio cuando la tablet se tira al suelo ─────────────────

    @SubscribeEvent
    public static void onItemEntitySpawned(EntityJoinLevelEvent event) {
        // The level check, the two type checks and isActive each return early, so only active
        // tablet stacks entering as item entities are touched.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ItemEntity itemEntity)) return;

        ItemStack stack = itemEntity.m_32055_();
        if (!(stack.m_41720_() instanceof TabletItem)) return;
        if (!isActive(stack)) return;

        // Resetear estado activo y pausado
        CompoundTag tag = stack.m_41784_();
        // Both flags are cleared, so isActive and isPaused read false for the dropped stack, while
        // other keys such as url and volume are kept.
        tag.m_128379_("active", false);
        tag.m_128379_("paused", false);
        itemEntity.m_32045_(stack); // sincroniza el stack modificado con el itemEntity

        PlayerMusic.LOGGER.debug("[TabletItem] Tablet tirada al suelo — audio detenido automáticamente");
    }

    // ── Cliente ───────────────────────────────────────────────────────────────

    @OnlyIn(Dist.CLIENT)
    private static void openVideoScreen() {
        Minecraft.m_91087_().m_91152_(new TabletVideoScreen());
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // The renderer is built on the first getCustomRenderer call and reused afterwards, so
            // the Minecraft instance is read only when rendering first needs it.
            private TabletItemRenderer renderer;
            
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    Minecraft mc = Minecraft.m_91087_();
                    renderer = new TabletItemRenderer(mc.m_167982_(), mc.m_167973_());
                }
                return renderer;
            }
        });
    }

    // ── NBT helpers ───────────────────────────────────────────────────────────

    public static String getUrl(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // An absent tag or key yields an empty string, so callers never receive null.
        return (tag != null && tag.m_128441_("url")) ? tag.m_128461_("url") : "";
    }

    public static int getVolume(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Full volume, 100, applies when nothing is stored.
        return (tag != null && tag.m_128441_("volume")) ? tag.m_128451_("volume") : 100;
    }

    public static boolean isActive(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing tag reads as false, and the same holds for paused and muted below.
        return tag != null && tag.m_128471_("active");
    }

    public static boolean isPaused(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("paused");
    }

    public static boolean isLoop(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Loop defaults to true: a missing tag or a missing key both yield true, and only a stored
        // false turns looping off.
        return tag == null || !tag.m_128441_("loop") || tag.m_128471_("loop");
    }

    public static boolean isMuted(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("muted");
    }

    public static int getMinDistance(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return (tag != null && tag.m_128441_("minDist")) ? tag.m_128451_("minDist") : 0;
    }

    public static int getMaxDistance(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // With no stored values the distance range is 0 to 16.
        return (tag != null && tag.m_128441_("maxDist")) ? tag.m_128451_("maxDist") : 16;
    }
}

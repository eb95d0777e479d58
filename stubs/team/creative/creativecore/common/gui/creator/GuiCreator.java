// Stand-in for CreativeCore's GuiCreator openers: the server asks the player's client to build and show the layer.
package team.creative.creativecore.common.gui.creator;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import team.creative.creativecore.common.gui.GuiLayer;
import team.creative.creativecore.common.gui.integration.GuiScreenIntegration;

public class GuiCreator {
    public static final ItemOpener ITEM_OPENER = new ItemOpener();
    public static final BlockOpener BLOCK_OPENER = new BlockOpener();

    private static Minecraft clientOf(Player player) {
        return player instanceof ServerPlayer server && server.hasClient() ? Minecraft.m_91087_() : null;
    }

    /**
     * Builds and shows the layer straight on the local client, and the openers pass an empty tag,
     * while CreativeCore sends the client an open packet.
     */
    private static void show(Minecraft mc, GuiLayer layer) {
        if (layer == null) return;
        layer.create();
        mc.m_91152_(new GuiScreenIntegration(layer));
    }

    public static class ItemOpener {
        public void open(Player player, InteractionHand hand) {
            Minecraft mc = clientOf(player);
            if (mc != null && mc.f_91074_.m_21120_(hand).m_41720_() instanceof ItemGuiCreator creator)
                show(mc, creator.create(new CompoundTag(), mc.f_91074_));
        }
    }

    public static class BlockOpener {
        public void open(Player player, BlockPos pos) {
            Minecraft mc = clientOf(player);
            if (mc == null) return;
            BlockState state = mc.f_91073_.m_8055_(pos);
            if (state != null && state.m_60734_() instanceof BlockGuiCreator creator)
                show(mc, creator.create(new CompoundTag(), mc.f_91073_, pos, state, mc.f_91074_));
        }
    }
}

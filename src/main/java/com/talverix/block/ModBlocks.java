/*
 * Declares deferred registers for blocks, items and creative tabs under the mod id and fills them
 * with the radio block, its block item and a creative tab. Each entry is a supplier, so the
 * objects are only built when their registry event runs. The tab's icon and contents resolve the
 * registered items lazily at that time. register() has to be called with the mod bus during
 * construction for any of these entries to exist.
 */
package com.talverix.block;

import com.talverix.PlayerMusic;
import com.talverix.item.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, PlayerMusic.MOD_ID);
    /**
     * This item register is separate from ModItems; the radio's block item lives here under the
     * name "radio".
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, PlayerMusic.MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, PlayerMusic.MOD_ID);

    // Radio block
    public static final RegistryObject<Block> RADIO = BLOCKS.register("radio",
            () -> new RadioBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(1.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));

    // BlockItems
    public static final RegistryObject<Item> RADIO_ITEM = ITEMS.register("radio",
            () -> new BlockItem(RADIO.get(), new Item.Properties()));

    // Creative mode tab
    public static final RegistryObject<CreativeModeTab> PLAYER_MUSIC_TAB =
            CREATIVE_MODE_TABS.register("playermusic_tab",
                    () -> CreativeModeTab.builder()
                            .m_257941_(Component.m_237115_("itemGroup.playermusic"))
                            .m_257737_(() -> RADIO_ITEM.get().m_7968_())
                            .m_257501_((parameters, output) -> {
                                // Items appear in the tab in the order they are output: the radio
                                // first, then the tablet from ModItems.
                                output.m_246326_(RADIO_ITEM.get());
                                output.m_246326_(ModItems.TABLET.get());
                            })
                            .m_257652_());

    /**
     * Attaches all three registers. It has to be called exactly once, before the registry events
     * are fired.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        CREATIVE_MODE_TABS.register(modBus);
    }
}

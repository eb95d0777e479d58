/*
 * Starts the mod through Host and checks what it registered under the playermusic namespace. The
 * radio block must be a RadioBlock, and the radio item a BlockItem for that same block instance.
 * The tablet must be a TabletItem, and the radio block entity type must be the one
 * ModBlockEntities holds.
 */
package com.talverix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.talverix.block.ModBlocks;
import com.talverix.block.RadioBlock;
import com.talverix.blockentity.ModBlockEntities;
import com.talverix.item.ModItems;
import com.talverix.item.TabletItem;

import host.Host;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void loadingTheModRegistersItsBlockItemsBlockEntityAndTab() throws Exception {
        Host.start();

        var radio = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("playermusic", "radio"));
        assertInstanceOf(RadioBlock.class, radio);
        var radioItem = assertInstanceOf(BlockItem.class, ForgeRegistries.ITEMS.getValue(new ResourceLocation("playermusic", "radio")));
        assertSame(radio, radioItem.getBlock());
        assertInstanceOf(TabletItem.class, ForgeRegistries.ITEMS.getValue(new ResourceLocation("playermusic", "tablet")));
        assertSame(ModBlockEntities.RADIO.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(new ResourceLocation("playermusic", "radio")));

        // The tab's title must read PlayerMusic and its icon must be the radio item. Its items
        // must be exactly the radio and then the tablet, in that order.
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("playermusic", "playermusic_tab"));
        assertEquals("PlayerMusic", tab.getDisplayName().getString());
        assertSame(radioItem, tab.getIconItem().m_41720_());
        assertEquals(List.of(ModBlocks.RADIO_ITEM.get(), ModItems.TABLET.get()),
                tab.getDisplayItems().stream().map(stack -> stack.m_41720_()).toList());
    }
}

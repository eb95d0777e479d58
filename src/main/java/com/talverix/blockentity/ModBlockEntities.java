/*
 * Registers the single block-entity type "radio", which creates DisplayTile instances and is bound
 * to ModBlocks.RADIO. register() must be called with the mod bus during construction.
 */
package com.talverix.blockentity;

import com.talverix.PlayerMusic;
import com.talverix.block.ModBlocks;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, PlayerMusic.MOD_ID);

    /**
     * The supplier looks up ModBlocks.RADIO.get() only at registry time, after blocks exist.
     */
    public static final RegistryObject<BlockEntityType<DisplayTile>> RADIO =
            BLOCK_ENTITIES.register("radio",
                    () -> BlockEntityType.Builder.m_155273_(DisplayTile::new, ModBlocks.RADIO.get())
                            .m_58966_(null));

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
    }
}

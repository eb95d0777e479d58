package com.talverix.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registro de items del mod
 * <p>
 * Contiene:
 * - Tablet: Tablet portátil para configurar música
 */
public class ModItems {
    
    /**
     * Entries exist only after ITEMS is attached to the event bus in register().
     */
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "playermusic");
    
    // === TABLET ===

    public static final RegistryObject<Item> TABLET = ITEMS.register("tablet",
        () -> new TabletItem(new Item.Properties()
            .m_41487_(1))); // No stackeable
    
    /**
     * Registra todos los items en el event bus
     */
    public static void register(IEventBus eventBus) {
        // This must run while the mod is loading, before registry events fire. Otherwise TABLET is
        // never registered.
        ITEMS.register(eventBus);
    }
}

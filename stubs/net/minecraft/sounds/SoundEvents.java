// Stand-in for Minecraft's SoundEvents: the two note block sounds that the commands play.
package net.minecraft.sounds;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final Supplier<SoundEvent> f_12209_ = () -> new SoundEvent(new ResourceLocation("block.note_block.bass"));
    public static final Supplier<SoundEvent> f_12210_ = () -> new SoundEvent(new ResourceLocation("block.note_block.pling"));
}

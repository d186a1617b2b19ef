// Stand-in for Minecraft: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Each Holder here builds a new SoundEvent on every value() call.
 */
public final class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent("minecraft:entity.player.levelup");
    public static final SoundEvent ANVIL_LAND = new SoundEvent("minecraft:block.anvil.land");
    public static final Holder<SoundEvent> NOTE_BLOCK_HAT = () -> new SoundEvent("minecraft:block.note_block.hat");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = () -> new SoundEvent("minecraft:ui.button.click");

    private SoundEvents() {
    }
}

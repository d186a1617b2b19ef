// Stand-in for Minecraft: plays a sound by printing its id and pitch.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        System.out.println("sound " + sound.sound().id() + " pitch " + sound.pitch());
    }
}

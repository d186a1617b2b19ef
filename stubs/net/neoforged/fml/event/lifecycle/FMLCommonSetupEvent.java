// Stand-in for NeoForge: common setup, after registration.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    /** Runs the work on the main thread, which here is now. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}

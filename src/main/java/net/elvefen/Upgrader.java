/*
 * Mod entry-point class holding the mod id "upgrader"; its init hook does nothing.
 */
package net.elvefen;

/** Mod entry point. */
public final class Upgrader {
    public static final String MODID = "upgrader";

    public static void init() {
    }

    private Upgrader() {
    }
}

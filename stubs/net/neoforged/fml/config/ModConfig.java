// Stand-in for NeoForge: a registered config and its file.
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(ModConfigSpec getSpec, String fileName) {
    public enum Type {
        COMMON
    }

    /** Reads config/FILE, writing it back with defaults for what is missing or invalid. */
    public void load() throws java.io.IOException {
        java.nio.file.Files.createDirectories(Path.of("config"));
        getSpec.load(Path.of("config", fileName));
    }
}

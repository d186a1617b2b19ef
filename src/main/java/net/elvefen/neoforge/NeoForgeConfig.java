/*
 * Declares the mod's COMMON config spec for NeoForge and copies its values into the loader-neutral
 * UpgraderConfig. Every entry is defined on one shared builder, and the spec is built after them.
 * onLoad runs on load and on reload. It parses the two pair lists and copies the blacklist into a
 * set, then passes all eleven values to UpgraderConfig.apply in that method's argument order.
 */
package net.elvefen.neoforge;

import java.util.List;
import java.util.Set;

import net.elvefen.UpgraderConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/** The COMMON config; one entry per UpgraderConfig field, named after it, with the same defaults. */
public final class NeoForgeConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The range lets houseEdge go above 1. The chance it scales is still clamped into
     * minChance..maxChance afterwards.
     */
    private static final ModConfigSpec.DoubleValue HOUSE_EDGE = BUILDER.defineInRange("houseEdge", 0.9, 0.0, 10.0);
    private static final ModConfigSpec.DoubleValue MIN_CHANCE = BUILDER.defineInRange("minChance", 0.001, 0.0, 1.0);
    /**
     * A file may set minChance above maxChance. UpgraderConfig.apply then raises maxChance to
     * minChance, as the tests check with 0.5 and 0.2.
     */
    private static final ModConfigSpec.DoubleValue MAX_CHANCE = BUILDER.defineInRange("maxChance", 0.9, 0.0, 1.0);
    /**
     * Each result packet sends this to the client as the wheel's spin time in ticks.
     */
    private static final ModConfigSpec.IntValue SPIN_TICKS = BUILDER.defineInRange("spinTicks", 70, 1, 1200);
    /** "modid:item=worth" entries. */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> VALUE_OVERRIDES =
            BUILDER.defineListAllowEmpty("valueOverrides", List.of(), () -> "", String.class::isInstance);
    /** Item ids left out of the catalog; by default a few creative-only vanilla items. */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLIST =
            BUILDER.defineListAllowEmpty("blacklist", List.of("minecraft:bedrock", "minecraft:barrier",
                    "minecraft:command_block", "minecraft:chain_command_block", "minecraft:repeating_command_block",
                    "minecraft:structure_block", "minecraft:structure_void", "minecraft:jigsaw", "minecraft:light",
                    "minecraft:debug_stick"), () -> "", String.class::isInstance);
    /**
     * A value outside 1..99 falls back to the default, so 500 in the file gives 64. The menu also
     * caps a count at the target's max stack size.
     */
    private static final ModConfigSpec.IntValue MAX_TARGET_COUNT = BUILDER.defineInRange("maxTargetCount", 64, 1, 99);
    /**
     * This limit and attemptWindowSeconds both default to 0. A window of 0 turns the limit off, as
     * the tests check.
     */
    private static final ModConfigSpec.IntValue ATTEMPT_LIMIT =
            BUILDER.defineInRange("attemptLimit", 0, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.IntValue ATTEMPT_WINDOW_SECONDS =
            BUILDER.defineInRange("attemptWindowSeconds", 0, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.DoubleValue GLOBAL_VALUE_MULTIPLIER =
            BUILDER.defineInRange("globalValueMultiplier", 1.0, 0.0, 1e9);
    /** "modid:item=multiplier" entries. */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> VALUE_MULTIPLIERS =
            BUILDER.defineListAllowEmpty("valueMultipliers", List.of(), () -> "", String.class::isInstance);

    // Built after every entry above, which static initialisers run in textual order.
    public static final ModConfigSpec SPEC = BUILDER.build();

    private NeoForgeConfig() {
    }

    /** Loading and reloading: hands every value to UpgraderConfig. */
    public static void onLoad(ModConfigEvent event) {
        // Skips the event when it belongs to a config whose spec is not this one.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        // parsePairs skips malformed entries and trims spaces, and a later duplicate key wins. The
        // blacklist becomes an unmodifiable set of ids.
        UpgraderConfig.apply(HOUSE_EDGE.get(), MIN_CHANCE.get(), MAX_CHANCE.get(), SPIN_TICKS.get(),
                UpgraderConfig.parsePairs(VALUE_OVERRIDES.get()), Set.copyOf(BLACKLIST.get()),
                MAX_TARGET_COUNT.get(), ATTEMPT_LIMIT.get(), ATTEMPT_WINDOW_SECONDS.get(),
                GLOBAL_VALUE_MULTIPLIER.get(), UpgraderConfig.parsePairs(VALUE_MULTIPLIERS.get()));
    }
}

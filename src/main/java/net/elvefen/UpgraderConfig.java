/*
 * Holds the gameplay settings as public static fields that other code reads directly. apply
 * replaces every field in one call, and parsePairs turns "id=number" strings into the maps that
 * apply takes. apply clamps the count settings, keeps the chance range ordered and copies each
 * collection into an immutable one. It then calls ItemValues.invalidate, so the item value cache
 * is cleared after each reload.
 */
package net.elvefen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.elvefen.value.ItemValues;

/**
 * Mutable, runtime-reloadable gameplay settings, replaced as a whole by {@link #apply}.
 */
public final class UpgraderConfig {
    public static double houseEdge = 0.9;
    public static double minChance = 0.001;
    public static double maxChance = 0.9;
    public static int spinTicks = 70;
    public static Map<String, Double> valueOverrides = Map.of();
    public static Set<String> blacklist = Set.of();
    public static int maxTargetCount = 64;
    /** Both attempt-limit knobs > 0 enable the limit. */
    public static int attemptLimit = 0;
    public static int attemptWindowSeconds = 0;
    /** Multiplies every item's computed worth. */
    public static double globalValueMultiplier = 1.0;
    /** Per-item worth multipliers, "modid:item=multiplier". */
    public static Map<String, Double> valueMultipliers = Map.of();

    private UpgraderConfig() {
    }

    public static void apply(double houseEdge, double minChance, double maxChance, int spinTicks,
            Map<String, Double> valueOverrides, Set<String> blacklist, int maxTargetCount,
            int attemptLimit, int attemptWindowSeconds, double globalValueMultiplier,
            Map<String, Double> valueMultipliers) {
        // maxTargetCount is kept at 1 or more; negative attempt settings become 0, and 0 turns the
        // limit off in AttemptLimiter.
        UpgraderConfig.maxTargetCount = Math.max(1, maxTargetCount);
        UpgraderConfig.attemptLimit = Math.max(0, attemptLimit);
        UpgraderConfig.attemptWindowSeconds = Math.max(0, attemptWindowSeconds);
        UpgraderConfig.houseEdge = houseEdge;
        UpgraderConfig.minChance = minChance;
        // The clamp range must never be inverted, whichever side a config edit moves.
        UpgraderConfig.maxChance = Math.max(maxChance, minChance);
        UpgraderConfig.spinTicks = spinTicks;
        UpgraderConfig.valueOverrides = Map.copyOf(valueOverrides);
        UpgraderConfig.blacklist = Set.copyOf(blacklist);
        // Zero, negative and NaN multipliers all fail the > 0 test and fall back to 1.0.
        UpgraderConfig.globalValueMultiplier = globalValueMultiplier > 0 ? globalValueMultiplier : 1.0;
        UpgraderConfig.valueMultipliers = Map.copyOf(valueMultipliers);
        ItemValues.invalidate();
    }

    /** Parses {@code "modid:item=0.115"} entries; malformed entries are skipped, not fatal. */
    public static Map<String, Double> parsePairs(List<? extends String> entries) {
        Map<String, Double> result = new HashMap<>();
        for (String entry : entries) {
            int equals = entry.indexOf('=');
            // Skips entries with no '=' (indexOf returns -1) and entries with an empty key such as
            // "=2".
            if (equals <= 0) {
                continue;
            }
            try {
                // Key and number are both trimmed; a later duplicate key overwrites an earlier
                // one, and an entry whose number fails to parse is dropped.
                result.put(entry.substring(0, equals).trim(), Double.parseDouble(entry.substring(equals + 1).trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }
}

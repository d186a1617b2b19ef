package net.elvefen.value;

import net.elvefen.UpgraderConfig;
import net.minecraft.util.Mth;

/** Win chance of an upgrade; a win is a landing angle below chance * 360. */
public final class UpgradeOdds {
    /** houseEdge * input / target, clamped into [minChance, maxChance]. */
    public static double chance(double inputValue, double targetValue) {
        // A target worth nothing is beaten by anything; this also keeps 0 / 0 (NaN) out of the clamp.
        if (targetValue <= 0) {
            return UpgraderConfig.maxChance;
        }
        return Mth.clamp(UpgraderConfig.houseEdge * inputValue / targetValue,
                UpgraderConfig.minChance, UpgraderConfig.maxChance);
    }

    private UpgradeOdds() {
    }
}

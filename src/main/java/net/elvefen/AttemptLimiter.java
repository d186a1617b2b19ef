/*
 * Enforces a sliding-window cap on upgrade attempts per player, kept as a static map from player
 * UUID to a queue of attempt timestamps in milliseconds. record drops expired entries and appends
 * the current time, cooldownRemaining prunes the same queue and reports how long until its oldest
 * entry leaves the window, and forget discards a player's queue. Both limits are read from
 * UpgraderConfig on every call, so a config reload takes effect at once.
 */
package net.elvefen;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** Per-player timestamps for the server-enforced upgrade-attempt rate limit. */
public final class AttemptLimiter {
    private static final Map<UUID, Deque<Long>> ATTEMPTS = new HashMap<>();

    private AttemptLimiter() {
    }

    /** Seconds until the player may attempt again, or 0 if allowed now. Limiting disabled when either knob is ≤ 0. */
    public static int cooldownRemaining(ServerPlayer player) {
        int limit = UpgraderConfig.attemptLimit;
        int windowSeconds = UpgraderConfig.attemptWindowSeconds;
        if (limit <= 0 || windowSeconds <= 0) {
            return 0;
        }
        Deque<Long> attempts = ATTEMPTS.get(player.getUUID());
        if (attempts == null) {
            return 0;
        }
        long windowMillis = windowSeconds * 1000L;
        prune(attempts, windowMillis);
        if (attempts.isEmpty()) {
            // Dropping a queue with no live attempts keeps the map from retaining idle players.
            ATTEMPTS.remove(player.getUUID());
            return 0;
        }
        if (attempts.size() < limit) {
            return 0;
        }
        long nextAllowed = attempts.peekFirst() + windowMillis;
        // Rounds up to whole seconds with a floor of 1: with a 60 s window and the oldest attempt
        // 59.2 s old, 800 ms remain and (800 + 999) / 1000 gives 1.
        return (int) Math.max(1L, (nextAllowed - System.currentTimeMillis() + 999L) / 1000L);
    }

    public static void record(ServerPlayer player) {
        if (UpgraderConfig.attemptLimit <= 0 || UpgraderConfig.attemptWindowSeconds <= 0) {
            return;
        }
        Deque<Long> attempts = ATTEMPTS.computeIfAbsent(player.getUUID(), ignored -> new ArrayDeque<>());
        prune(attempts, UpgraderConfig.attemptWindowSeconds * 1000L);
        attempts.addLast(System.currentTimeMillis());
    }

    public static void forget(UUID playerId) {
        ATTEMPTS.remove(playerId);
    }

    private static void prune(Deque<Long> attempts, long windowMillis) {
        long cutoff = System.currentTimeMillis() - windowMillis;
        // Entries are appended at the tail, so expired ones collect at the head; an entry exactly
        // windowMillis old already counts as expired.
        while (!attempts.isEmpty() && attempts.peekFirst() <= cutoff) {
            attempts.removeFirst();
        }
    }
}

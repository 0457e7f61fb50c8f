// Stand-in for the maker's crankedutils library, which is not served; written from its callers: weighted random picks.
package net.selvalor.crankedutils.utils;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomUtils {
    private RandomUtils() {
    }

    /** A key picked with a likelihood in proportion to its chance; null for an empty map. */
    public static <T> T getRandomItem(Map<T, Double> chances) {
        double total = chances.values().stream().mapToDouble(Double::doubleValue).sum();
        double roll = ThreadLocalRandom.current().nextDouble() * total;
        T last = null;
        for (Map.Entry<T, Double> entry : chances.entrySet()) {
            last = entry.getKey();
            roll -= entry.getValue();
            if (roll < 0) return last;
        }
        return last;
    }
}

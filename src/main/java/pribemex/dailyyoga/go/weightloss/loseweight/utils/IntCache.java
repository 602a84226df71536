package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import java.util.HashMap;

/**
 * Simple integer cache with key-value pairs
 */
public class IntCache {
    private static final HashMap<String, Integer> cache = new HashMap<>();

    /**
     * Clears all cached values
     */
    public static void clear() {
        cache.clear();
    }

    /**
     * Checks if a key has a different value than expected
     */
    public static boolean hasDifferentValue(String key, int value) {
        Integer cachedValue = cache.get(key);
        if (cachedValue == null) {
            return false;
        }
        return cachedValue != value;
    }

    /**
     * Checks if a long ID matches known values
     */
    public static boolean isKnownId(Long id) {
        return id != null && id != 0 && (
                id == 653 || id == 654 || id == 655 ||
                id == 723 || id == 2277 || id == 2276
        );
    }

    /**
     * Stores a value in the cache
     */
    public static void putValue(String key, int value) {
        if (hasDifferentValue(key, value)) {
            return;
        }
        cache.put(key, value);
    }
}

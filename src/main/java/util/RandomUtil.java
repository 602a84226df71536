/*
 * Shares one Random; nextInt throws IllegalArgumentException when bound is zero or negative.
 */
package util;

import java.util.Random;

/** Random picks for the workout (a tip, a hint). */
public final class RandomUtil {
    private static final Random RANDOM = new Random();

    private RandomUtil() {
    }

    /** A number from 0 up to, not including, bound. */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}

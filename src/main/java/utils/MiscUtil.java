package utils;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Small helpers used by the other utilities.
 */
public final class MiscUtil {

    /**
     * A random whole number from min to max, both included.
     */
    public static int getRandomNumberFrom(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }
}

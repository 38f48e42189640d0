/*
 * Static fail-fast guards: checkNotNull throws NullPointerException with the given message and
 * otherwise returns its argument, so it can wrap an assignment, and checkState throws
 * IllegalStateException when the condition is false.
 */
package me.obmebex.fastgo.utils;

public class XPreconditionsUtil {
    private XPreconditionsUtil() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}

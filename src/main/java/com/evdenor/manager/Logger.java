/*
 * Static logging front end that joins any number of objects into one message and writes it to the
 * Android log under a single tag, filtered by a fixed minimum level.
 */
package com.evdenor.manager;

import android.util.Log;

public final class Logger {

    private static boolean enabled = true;

    public static int verbose(Object... msg) {
        return print(Log.VERBOSE, msg);
    }

    public static int debug(Object... msg) {
        return print(Log.DEBUG, msg);
    }

    public static int info(Object... msg) {
        return print(Log.INFO, msg);
    }

    public static int warning(Object... msg) {
        return print(Log.WARN, msg);
    }

    public static int error(Object... msg) {
        return print(Log.ERROR, msg);
    }

    /**
     * The INFO threshold filters by priority: VERBOSE (2) and DEBUG (3) are below INFO (4), so
     * verbose and debug calls print nothing and return 0, while info, warning and error pass.
     */
    private static int logLevel = Log.INFO;

    private static int print(int priority, Object... msg) {
        if (enabled && logLevel <= priority) {
            StringBuilder logMessage = new StringBuilder();
            // Parts are appended with no separator, so ("a", 1) gives "a1".
            for (Object object : msg) {
                logMessage.append(object);
            }
            // All output uses the tag "evdenor". Returns the byte count from Log.println, or 0 when
            // the message is filtered out.
            return Log.println(priority, "evdenor", logMessage.toString());
        }
        return 0;
    }
}

/*
 * Static logging front end: each method copies the shared LogImpl into a local and returns
 * silently when it is null. It writes through android.util.Log only when the configured level
 * reaches that method's threshold. Setting the JVM system property stub_enabled to "true" leaves
 * impl null, which turns every call into a no-op and every enabled check false.
 */
package com.samsung.android.sdk.friends.f;

import android.util.Log;

public final class Logger {
    private static LogImpl impl;

    static {
        if (!"true".equals(System.getProperty("stub_enabled"))) {
            Logger.impl = new LogImpl();
        }
    }

    public static void debug(final String tag, final String fmt, final Object... args) {
        final LogImpl impl = Logger.impl;
        // Thresholds: error needs a level above 0, warning 2, debug 4 and verbose 5; a null format
        // is dropped.
        if (impl != null && fmt != null && impl.level >= 4) {
            String message;
            if (args.length > 0) {
                message = LogImpl.format(fmt, args);
            } else {
                message = fmt;
            }
            Log.d(impl.tagWith(tag), message);
        }
    }

    public static boolean isDebugEnabled() {
        final LogImpl impl = Logger.impl;
        return impl != null && impl.isDebugEnabled();
    }

    public static void error(final String tag, final String message, final Object... args) {
        final LogImpl impl = Logger.impl;
        if (impl != null && message != null && impl.level > 0) {
            String formatted;
            if (args.length > 0) {
                formatted = LogImpl.format(message, args);
            } else {
                formatted = message;
            }
            Log.e(impl.tagWith(tag), formatted);
        }
    }

    public static void logException(final String tag, final Throwable throwable) {
        final LogImpl impl = Logger.impl;
        if (impl != null && throwable != null) {
            // Only the exception's simple class name is logged, at warning level, not its message.
            // The stack trace is printed only when debug is enabled.
            impl.warn(tag, "Exception: " + throwable.getClass().getSimpleName());
            if (impl.isDebugEnabled()) {
                throwable.printStackTrace();
            }
        }
    }

    public static boolean isVerboseEnabled() {
        final LogImpl impl = Logger.impl;
        return impl != null && impl.level >= 5;
    }

    public static void verbose(final String tag, final String message, final Object... args) {
        final LogImpl impl = Logger.impl;
        if (impl != null && message != null && impl.level >= 5) {
            String formatted;
            if (args.length > 0) {
                formatted = LogImpl.format(message, args);
            } else {
                formatted = message;
            }
            Log.v(impl.tagWith(tag), formatted);
        }
    }

    public static void warn(final String tag, final String message, final Object... args) {
        final LogImpl impl = Logger.impl;
        if (impl != null) {
            // Delegates so the warning-level check and formatting stay in LogImpl.
            impl.warn(tag, message, args);
        }
    }
}

/*
 * Holds the logging settings, read once from system properties at construction: a numeric level in
 * LEVELS order (0 none to 5 verbose), a string-masking flag and a tag prefix. Logger reads level
 * directly to gate its calls and uses tagWith and format to build each line, while warn does its
 * own gating.
 */
package com.samsung.android.sdk.friends.f;

import android.os.SystemProperties;
import android.util.Log;

import java.util.Locale;

final class LogImpl {
    private static final String[] LEVELS;
    private final String tag;
    private final boolean maskStrings;
    final int level;

    static {
        LEVELS = new String[]{"none", "error", "warning", "info", "debug", "verbose"};
    }

    LogImpl() {
        this.level = this.resolveLevel();
        // Masking defaults to on for non-dev builds; a system property can override it
        boolean defaultToMaskStrings = !ProductMode.isDevBuild();
        final String mcf_log_safe_string = SystemProperties.get("debug.mate.log.safe_string", "");
        // Only the exact strings "false" and "true" override the default; any other value,
        // including unset, keeps the build-based default.
        if ("false".equals(mcf_log_safe_string)) {
            defaultToMaskStrings = false;
        } else if ("true".equals(mcf_log_safe_string)) {
            defaultToMaskStrings = true;
        }
        this.maskStrings = defaultToMaskStrings;
        // Dots and hyphens are stripped from the version, giving the prefix "FSdk|13505|" before
        // each caller tag.
        this.tag = "FSdk|" + "1.3.5.05".replaceAll("[.-]", "") + "|";
    }

    static String format(final String message, final Object... args) {
        // Uses the device default locale, so numeric arguments may render with local digits or
        // separators.
        return String.format(Locale.getDefault(), message, args);
    }

    private static boolean isDebugDevice() {
        final String ro_debug_level = SystemProperties.get("ro.debug_level", "");
        return ro_debug_level.equals("0x494d") || ro_debug_level.equals("0x4948");
    }

    // Default level is info on dev builds or debug devices, warning otherwise;
    // a known level name in the system property overrides it
    private int resolveLevel() {
        int level = ProductMode.isDevBuild() ? 3 : (isDebugDevice() ? 3 : 2);
        final String mcf_log_sdk = SystemProperties.get("debug.mate.log.sdk", "");
        if (!"".equals(mcf_log_sdk)) {
            int i;
            // Exact, case-sensitive match against LEVELS; for example, "debug" stops at i = 4 and
            // returns 4.
            for (i = 0; i < LogImpl.LEVELS.length; ++i) {
                if (LogImpl.LEVELS[i].equals(mcf_log_sdk)) {
                    level = i;
                    break;
                }
            }
            // An unknown name runs the loop to i = 6, so the build-based default is kept; for
            // example, "DEBUG" gives 2 or 3.
            if (i < 6) {
                return i;
            }
        }
        return level;
    }

    String tagWith(final String message) {
        return this.tag + message;
    }

    final void warn(final String tag, final String fmt, final Object... args) {
        if (fmt != null && this.level >= 2) {
            String message;
            // Without args the text is logged as is, so a literal % never goes through
            // String.format.
            if (args.length > 0) {
                message = format(fmt, args);
            } else {
                message = fmt;
            }
            Log.w(this.tagWith(tag), message);
        }
    }

    final boolean isDebugEnabled() {
        return this.level >= 4;
    }
}

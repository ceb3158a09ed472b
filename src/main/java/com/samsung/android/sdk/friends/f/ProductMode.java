/*
 * Decides once, at class load, whether the device runs a development build, and caches the answer
 * in a static field.
 */
package com.samsung.android.sdk.friends.f;

import android.os.Build;
import android.os.Debug;
import android.os.SystemProperties;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ProductMode {
    private static final boolean isDevBuild;

    static {
        isDevBuild = checkDevBuild();
    }

    static boolean isDevBuild() {
        return isDevBuild;
    }

    private static boolean checkDevBuild() {
        try {
            // From API 24 a reflective Debug method returns the answer directly. Up to API 23 a
            // different method returns 1 for a ship build, so any other value means dev.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final Method method = Debug.class.getMethod("semIsProductDev");
                if (method != null) {
                    return (Boolean) method.invoke(null);
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                final Method method = Debug.class.getMethod("isProductShip");
                if (method != null) {
                    return 1 != (int) method.invoke(null);
                }
            }
        } catch (final NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Reflection failures fall through to the system property check below.
            e.printStackTrace();
        }
        // Fallback: the build counts as dev unless ro.product_ship is exactly "true"; an unset
        // property reads as "false", which means dev.
        return !"true".equals(SystemProperties.get("ro.product_ship", "false"));
    }
}

package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 颜色资源读取 (androidx ContextCompat)
 */
public final class ThemeAttributes {
    public static final Object lock = new Object();

    public static final class ColorLookup {
        public static int getColor(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }
    }

    public static final class ColorHelper {
        public static int getColor(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }
    }

    public static final class ColorCompat {
        public static int getColor(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }
    }
}

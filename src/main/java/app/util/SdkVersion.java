package app.util;

import android.os.Build;

/*
 设备安卓版本判断
 */

public final class SdkVersion {

    /**
     * Api 31 or later, or an S preview build.
     */
    @android.annotation.TargetApi(
            Build.VERSION_CODES.S)
    public static boolean isAtLeastS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                || (!"REL".equals(Build.VERSION.CODENAME)
                && Build.VERSION.CODENAME.compareTo("S") >= 0);
    }
}

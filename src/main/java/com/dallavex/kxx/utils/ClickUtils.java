package com.dallavex.kxx.utils;

import android.os.SystemClock;

public class ClickUtils {
    private static long lastClickTime;

    /** True for a click within half a second after the last one. */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        lastClickTime = time;
        return interval >= 0 && interval < 500;
    }
}

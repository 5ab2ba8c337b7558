/*
 * Shows a short toast through the application context, so no activity needs to be in front.
 */
package com.dallavex.kxx.utils;

import android.widget.Toast;

import com.dallavex.kxx.App;

public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}

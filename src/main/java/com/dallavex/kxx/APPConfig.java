/*
 * Persists the signed-in user's name and VIP flag in SPUtils settings and reads the is_city_free
 * flag. clear() resets name and VIP flag but leaves is_city_free as it was.
 */
package com.dallavex.kxx;

import com.dallavex.kxx.utils.SPUtils;

public class APPConfig {

    public static String getUserName() {
        // The empty default means nobody is signed in, which StartActivity checks with
        // TextUtils.isEmpty.
        return (String) SPUtils.getParam("username", "");
    }

    public static void setUserName(String userName) {
        SPUtils.setParam("username", userName);
    }

    /** Charged unless the server or a free network marked the user's city free (is_city_free). */
    public static boolean isToll() {
        return !(boolean) SPUtils.getParam("is_city_free", false);
    }

    public static boolean isVip() {
        return (boolean) SPUtils.getParam("is_vip", false);
    }

    public static void setVip(boolean vip) {
        SPUtils.setParam("is_vip", vip);
    }

    public static void clear() {
        setUserName("");
        setVip(false);
    }
}

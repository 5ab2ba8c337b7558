/*
 * Small date helpers built around the "yyyy-MM-dd" text form and the device's current date and
 * year.
 */
package com.dallavex.kxx.ui.customerview.mypicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {

    /** "yyyy-MM-dd" → [year, month 1-12, day]. */
    public static List<Integer> getDateForString(String date) {
        List<Integer> parts = new ArrayList<>();
        // Any part that isn't a plain integer makes Integer.parseInt throw NumberFormatException.
        for (String part : date.split("-")) {
            parts.add(Integer.parseInt(part));
        }
        return parts;
    }

    public static String getToday() {
        // Locale.ENGLISH keeps the output in ASCII digits whatever the device language, so
        // getDateForString can read it back.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}

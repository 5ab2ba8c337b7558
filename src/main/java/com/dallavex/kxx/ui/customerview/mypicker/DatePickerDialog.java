/*
 * The Builder collects the initial selection and the latest allowed day, and create() wraps a
 * DatePicker in an AlertDialog whose buttons report to the listener. The selection setters take a
 * zero-based month and day. The maximum and the reported date use months 1-12 and days from 1, so
 * callers convert between the two.
 */
package com.dallavex.kxx.ui.customerview.mypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/** Picks one day, no later than the maximum set. */
public class DatePickerDialog {

    public interface OnDateSelectedListener {
        /** dates: year, month 1-12, day. */
        void onDateSelected(int[] dates);

        /**
         * Called when the negative button is pressed.
         */
        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectYear;
        private int selectMonth;
        private int selectDay;
        private int maxYear;
        private int maxMonth;
        private int maxDay;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int year) {
            selectYear = year;
            return this;
        }

        /** month: index 0-11. */
        public Builder setSelectMonth(int month) {
            selectMonth = month;
            return this;
        }

        /** day: index from 0. */
        public Builder setSelectDay(int day) {
            selectDay = day;
            return this;
        }

        public Builder setMaxYear(int year) {
            maxYear = year;
            return this;
        }

        /** month: 1-12. */
        public Builder setMaxMonth(int month) {
            maxMonth = month;
            return this;
        }

        /** day: from 1. */
        public Builder setMaxDay(int day) {
            maxDay = day;
            return this;
        }

        public Dialog create() {
            DatePicker picker = new DatePicker(context);
            Calendar max = Calendar.getInstance();
            // Calendar months are zero-based, so maxMonth 3 becomes 2. The 23:59:59 time keeps the
            // whole last day selectable.
            max.set(maxYear, maxMonth - 1, maxDay, 23, 59, 59);
            picker.setMaxDate(max.getTimeInMillis());
            // selectMonth goes in as is because DatePicker months are 0-11. selectDay + 1 turns
            // the zero-based index into a day of month, so 4 becomes the 5th.
            picker.updateDate(selectYear, selectMonth, selectDay + 1);
            return new AlertDialog.Builder(context)
                    .setView(picker)
                    .setPositiveButton("确定", (dialog, which) -> listener.onDateSelected(
                            new int[]{picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()}))
                    .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                    .create();
        }
    }
}

/*
 * Builds a new dialog on each show. Five NumberPicker wheels share one horizontal row. Changes on
 * the year and month wheels keep the day wheel's maximum equal to that month's length, and the
 * positive button reads all wheels at the moment it is pressed. Settings are held in fields that
 * show reads, so they must be set before show to take effect.
 */
package com.lannonia.keqiaoapplication.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import cn.addapp.pickers.common.LineConfig;

/**
 * A dialog of five wheels (year, month, day, hour, minute) within the given ranges; the submit
 * button hands the picked values, zero-padded, to the listener.
 */
public class DateTimePicker {

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private int startYear = 2000, endYear = 2100, startHour = 0, endHour = 23;
    /**
     * Initial wheel values. The constructor replaces year with the current year, and wheel clamps
     * each value into its wheel's range.
     */
    private int year, month = 1, day = 1, hour, minute;
    private String title = "";
    private int textColor = 0xFF000000, submitColor = 0xFF000000;
    private OnYearMonthDayTimePickListener listener;
    private LineConfig lineConfig;

    /** mode: the caller's wheel mode (year-month-day with 24-hour time). */
    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
        year = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void setDateRangeStart(int y, int m, int d) {
        startYear = y;
    }

    public void setDateRangeEnd(int y, int m, int d) {
        endYear = y;
    }

    public void setTimeRangeStart(int h, int m) {
        startHour = h;
    }

    public void setTimeRangeEnd(int h, int m) {
        endHour = h;
    }

    public void setSelectedItem(int y, int m, int d, int h, int min) {
        year = y;
        month = m;
        day = d;
        hour = h;
        minute = min;
    }

    public void setTitleText(String text) {
        title = text;
    }

    public void setSelectedTextColor(int color) {
        textColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitColor = color;
    }

    // The wheels always share the width equally and keep the platform's pressed colour.
    public void setPressedTextColor(int color) {
    }

    public void setWeightEnable(boolean enable) {
    }

    public void setLineConfig(LineConfig config) {
        lineConfig = config;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    /**
     * Out-of-range values are clamped: a selected year of 1990 with startYear 2000 opens at 2000.
     * Width 0 with weight 1 splits the row equally. The formatter pads displayed values, so 7
     * shows as "07".
     */
    private NumberPicker wheel(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setFormatter(v -> String.format("%02d", v));
        picker.setTextColor(textColor);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        if (lineConfig != null && lineConfig.isVisible()) {
            GradientDrawable line = new GradientDrawable();
            // The configured alpha replaces the colour's own alpha: colour 0xFF112233 with alpha
            // 0x80 gives 0x80112233.
            line.setColor((lineConfig.getColor() & 0xFFFFFF) | (lineConfig.getAlpha() << 24));
            line.setSize(2, 1);
            row.setDividerDrawable(line);
            row.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        NumberPicker y = wheel(row, startYear, endYear, year);
        NumberPicker m = wheel(row, 1, 12, month);
        NumberPicker d = wheel(row, 1, 31, day);
        NumberPicker h = wheel(row, startHour, endHour, hour);
        NumberPicker min = wheel(row, 0, 59, minute);
        // Calendar months are zero-based, hence the − 1. February gives 29 in leap years and 28
        // otherwise. NumberPicker lowers the current day when it exceeds the new maximum.
        NumberPicker.OnValueChangeListener days = (p, o, n) ->
                d.setMaxValue(new GregorianCalendar(y.getValue(), m.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        y.setOnValueChangedListener(days);
        m.setOnValueChangedListener(days);
        // Applies the month limit once before display, because the day wheel was created with 31.
        days.onValueChange(m, 0, 0);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (DialogInterface di, int which) -> {
                    if (listener != null) {
                        // The year is passed unpadded and the other fields are padded to two
                        // digits.
                        listener.onDateTimePicked(String.valueOf(y.getValue()), String.format("%02d", m.getValue()),
                                String.format("%02d", d.getValue()), String.format("%02d", h.getValue()),
                                String.format("%02d", min.getValue()));
                    }
                })
                .show();
        // getButton returns the button only once the dialog has been shown, so this has to follow
        // show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(submitColor);
    }
}

// Stand-in for the ycuwq DatePicker (com.ycuwq:datepicker): year, month and day NumberPickers in a row.
package com.ycuwq.datepicker.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePicker extends LinearLayout {
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private OnDateSelectedListener listener;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        year = wheel(1900, 2100);
        month = wheel(1, 12);
        day = wheel(1, 31);
        Calendar today = Calendar.getInstance();
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
                if (listener != null) {
                    listener.onDateSelected(getYear(), getMonth(), getDay());
                }
            }
        };
        year.setOnValueChangedListener(changed);
        month.setOnValueChangedListener(changed);
        day.setOnValueChangedListener(changed);
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    // The day wheel ends at the last day of the chosen month.
    private void fitDays() {
        day.setMaxValue(new GregorianCalendar(getYear(), getMonth() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    // month is 1-based (1 = January). Does not call the listener.
    public void setDate(int year, int month, int day) {
        this.year.setValue(year);
        this.month.setValue(month);
        fitDays();
        this.day.setValue(day);
    }

    public int getYear() {
        return year.getValue();
    }

    public int getMonth() {
        return month.getValue();
    }

    public int getDay() {
        return day.getValue();
    }

    // "yyyy-MM-dd"; LocationActivity appends HourAndMinutePicker.gettime() to it.
    public String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}

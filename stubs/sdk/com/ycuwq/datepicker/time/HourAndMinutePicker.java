// Stand-in for the ycuwq HourAndMinutePicker (com.ycuwq:datepicker, with the app's gettime()): hour and minute NumberPickers.
package com.ycuwq.datepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class HourAndMinutePicker extends LinearLayout {
    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute);
    }

    private final NumberPicker hour;
    private final NumberPicker minute;
    private OnTimeSelectedListener listener;

    public HourAndMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hour = wheel(23);
        minute = wheel(59);
        Calendar now = Calendar.getInstance();
        setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onTimeSelected(getHour(), getMinute());
                }
            }
        };
        hour.setOnValueChangedListener(changed);
        minute.setOnValueChangedListener(changed);
    }

    private NumberPicker wheel(int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    // Does not call the listener.
    public void setTime(int hour, int minute) {
        this.hour.setValue(hour);
        this.minute.setValue(minute);
    }

    public int getHour() {
        return hour.getValue();
    }

    public int getMinute() {
        return minute.getValue();
    }

    // " HH:mm", with the leading space that separates it from DatePicker.getDate() in LocationActivity's label.
    public String gettime() {
        return String.format(Locale.US, " %02d:%02d", getHour(), getMinute());
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }
}

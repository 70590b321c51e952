package com.velsarix.findpeople.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A text that counts down to a moment: setlongtime(end) shows the time left as mm:ss and updates
 * it every second until it reaches 00:00.
 */
public class CountdownView extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endtime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endtime - System.currentTimeMillis();
            if (left <= 0) {
                setText("00:00");
                return;
            }
            // Rounded up, so the last second shows 00:01 rather than 00:00.
            long seconds = (left + 999) / 1000;
            setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, left - (seconds - 1) * 1000);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts counting down to endtime, in milliseconds since the epoch. A new call replaces the
     * previous countdown.
     */
    public void setlongtime(long endtime) {
        this.endtime = endtime;
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endtime > 0) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}

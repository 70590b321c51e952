package com.velsarix.findpeople.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velsarix.findpeople.R;

/**
 * The loading dialog shown while a request runs, and the short notice after feedback is sent. One
 * instance holds at most one dialog; showing again replaces it, and closedialog may be called at
 * any time, also when nothing is showing.
 */
public class Showbuffer {
    private Dialog dialog;
    private Lifecycle lifecycle;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A screen that closes while the dialog shows takes the dialog with it.
     */
    private final LifecycleEventObserver observer = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                closedialog();
            }
        }
    };

    public Showbuffer showdialog(Context context) {
        show(context, "加载中…", true, false);
        return this;
    }

    /**
     * The same loading dialog in the gold of the membership pages.
     */
    public Showbuffer showdialoggolden(Context context) {
        show(context, "正在获取会员套餐…", true, true);
        return this;
    }

    /**
     * Tells the user that the feedback request was answered; it closes itself after two seconds.
     */
    public void showdialogsuccessfail(Context context) {
        show(context, "提交完成，感谢您的反馈", false, false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closedialog();
            }
        }, 2000);
    }

    public void closedialog() {
        handler.removeCallbacksAndMessages(null);
        if (lifecycle != null) {
            lifecycle.removeObserver(observer);
            lifecycle = null;
        }
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window of the screen is already gone; there is nothing left to close.
            }
        }
        dialog = null;
    }

    private void show(Context context, String text, boolean loading, boolean golden) {
        closedialog();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_showbuffer, null);
        TextView buffertext = view.findViewById(R.id.buffertext);
        buffertext.setText(text);
        view.findViewById(R.id.bufferprogress).setVisibility(loading ? View.VISIBLE : View.GONE);
        if (golden) {
            view.findViewById(R.id.bufferbox).setBackgroundColor(Color.parseColor("#F5C66B"));
            buffertext.setTextColor(Color.parseColor("#5A3A00"));
        }
        dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setContentView(view);
        // Back may hide it, a touch beside it may not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (context instanceof LifecycleOwner) {
            lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.addObserver(observer);
        }
    }
}

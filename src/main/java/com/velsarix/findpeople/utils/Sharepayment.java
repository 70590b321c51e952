/*
 * Builds a payment picker on each showDialog call: the layout is inflated, placed in a Dialog
 * anchored to the bottom with the BottomDialog style and animation, and each enabled channel row
 * is filled through setchannel. The instance keeps no state, so every call makes a new sheet. Rows
 * whose flag is off are left as the layout defines them, with no text or click handler set here.
 */
package com.velsarix.findpeople.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.MemberPricesBean;

/**
 * The bottom sheet that picks how to pay for a plan. Only the channels whose status flag is on are
 * listed, each with its own price. Choosing one closes the sheet and calls the matching method;
 * cancel, back and a touch beside the sheet call onCancel.
 */
public class Sharepayment {

    /**
     * Each way out of the sheet wired here calls at most one of these methods.
     */
    public interface OnClicklistener {
        void onClickwx();

        void onClickzfb();

        void onClickhfzfb();

        void onCancel();
    }

    /**
     * The bean and listener must not be null; every handler keeps the listener and calls it after
     * the sheet closes.
     */
    public void showDialog(Activity activity, MemberPricesBean.PersonalvipBean bean, final OnClicklistener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sharepayment, null);
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        dialog.setContentView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onCancel();
            }
        });
        if (bean.isWxStatus()) {
            setchannel(view, R.id.paywx, "微信支付", bean.getWxprice(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing rather than cancelling keeps onCancel from also running after a
                    // channel is chosen.
                    dialog.dismiss();
                    listener.onClickwx();
                }
            });
        }
        if (bean.isZfbStatus()) {
            // This row shows getPrice, while the other two rows use their own price getters.
            setchannel(view, R.id.payzfb, "支付宝支付", bean.getPrice(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onClickzfb();
                }
            });
        }
        if (bean.isHfStatus()) {
            setchannel(view, R.id.payhfzfb, "支付宝扫码支付", bean.getHfzfbprice(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onClickhfzfb();
                }
            });
        }
        view.findViewById(R.id.paycancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not run the cancel listener, so onCancel is called once, here.
                dialog.dismiss();
                listener.onCancel();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // Set after show so the sheet spans the screen width and its height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setchannel(View view, int id, String name, String price, View.OnClickListener onClickListener) {
        TextView textView = view.findViewById(id);
        // For example "微信支付" with price "9.9" gives "微信支付    ￥9.9"; the price string is shown
        // exactly as given.
        textView.setText(name + "    ￥" + price);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(onClickListener);
    }
}

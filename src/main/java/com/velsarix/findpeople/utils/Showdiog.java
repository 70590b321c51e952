package com.velsarix.findpeople.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velsarix.findpeople.R;

/**
 * The app's message dialogs: a title, a text and one or two buttons. Dialogs that take an
 * OnClickListeners cannot be dismissed with back, so exactly one of its two methods runs. In the
 * link and track dialogs the highlighted button, the caller's main action, calls onCancel.
 */
public class Showdiog {

    public interface OnClickListeners {
        void onCancel();

        void determine();
    }

    /**
     * The app cannot start without a network. The dialog cannot be dismissed, and its only button
     * closes the dialog and the screen that showed it.
     */
    public void shownowifitime(final Context context, String message) {
        show(context, "温馨提示", message, null, null, "确定", new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }, false);
    }

    /**
     * Explains why the app asks for the location: agreeing calls determine (the caller then asks
     * for the permission), declining calls onCancel.
     */
    public void showpermissionlocation(Context context, final OnClickListeners listeners) {
        show(context, "位置权限使用说明",
                "为了记录您的位置并在您授权的好友之间共享位置和轨迹，需要使用手机的定位权限。只有在您同意后才会开始定位，位置信息只用于上述功能。",
                "不同意", new Runnable() {
                    @Override
                    public void run() {
                        listeners.onCancel();
                    }
                }, "同意", new Runnable() {
                    @Override
                    public void run() {
                        listeners.determine();
                    }
                }, false);
    }

    /**
     * Asks for background location, which can only be granted on the app's settings page; going
     * there calls determine.
     */
    public void showpermissionopen(Context context, final OnClickListeners listeners) {
        show(context, "开启后台定位",
                "软件在后台时也需要定位才能持续记录位置。请在设置页面的“权限-位置信息”中选择“始终允许”。",
                "暂不开启", new Runnable() {
                    @Override
                    public void run() {
                        listeners.onCancel();
                    }
                }, "去设置", new Runnable() {
                    @Override
                    public void run() {
                        listeners.determine();
                    }
                }, false);
    }

    /**
     * The server's answer to a trial request.
     */
    public void showontrialmess(Context context, String message) {
        show(context, "试用提示", message, null, null, "我知道了", null, true);
    }

    /**
     * Refunds are for members only.
     */
    public void shownovip(Context context) {
        show(context, "温馨提示", "您当前还不是会员，没有可以申请退款的订单。", null, null, "我知道了", null, true);
    }

    /**
     * Outside service hours: the main button (writing an email instead) calls onCancel, closing
     * calls determine.
     */
    public void showloadlinknoworktime(Context context, final OnClickListeners listeners) {
        show(context, "客服休息中",
                "在线客服的服务时间为工作日 10:00-12:00 和 14:00-17:00。现在可以通过邮箱联系我们，客服上班后会尽快回复您。",
                "关闭", new Runnable() {
                    @Override
                    public void run() {
                        listeners.determine();
                    }
                }, "邮箱联系", new Runnable() {
                    @Override
                    public void run() {
                        listeners.onCancel();
                    }
                }, false);
    }

    /**
     * Before opening the online service: the main button (entering the service page) calls
     * onCancel, closing calls determine.
     */
    public void showloadlink(Context context, String title, final OnClickListeners listeners) {
        show(context, title,
                "即将为您接入在线客服。客服按排队顺序接待，接入后请直接描述您遇到的问题。",
                "取消", new Runnable() {
                    @Override
                    public void run() {
                        listeners.determine();
                    }
                }, "进入咨询", new Runnable() {
                    @Override
                    public void run() {
                        listeners.onCancel();
                    }
                }, false);
    }

    /**
     * A friend has no track in the chosen time. The "定位优化" button calls onCancel.
     */
    public void showlookDialog(Context context, final OnClickListeners listeners) {
        showlook(context, "这段时间内暂未查到好友的位置记录。请提醒对方打开手机定位，并允许本软件在后台运行。", listeners);
    }

    /**
     * The user has no own track in the chosen time. The "定位优化" button calls onCancel.
     */
    public void showlookmyDialog(Context context, final OnClickListeners listeners) {
        showlook(context, "这段时间内暂未查到您的位置记录。请打开手机定位，并允许本软件在后台运行。", listeners);
    }

    private void showlook(Context context, String message, final OnClickListeners listeners) {
        show(context, "暂无轨迹", message, "我知道了", new Runnable() {
            @Override
            public void run() {
                listeners.determine();
            }
        }, "定位优化", new Runnable() {
            @Override
            public void run() {
                listeners.onCancel();
            }
        }, false);
    }

    /**
     * The result of an ad reward, or the reason there is none.
     */
    public void showgetreward(Context context, String message) {
        show(context, "奖励提示", message, null, null, "我知道了", null, true);
    }

    /**
     * A message with the caller's button text: that button calls determine, closing calls
     * onCancel.
     */
    public void showadtishi(Context context, String message, String button, final OnClickListeners listeners) {
        show(context, "温馨提示", message, "关闭", new Runnable() {
            @Override
            public void run() {
                listeners.onCancel();
            }
        }, button, new Runnable() {
            @Override
            public void run() {
                listeners.determine();
            }
        }, false);
    }

    /**
     * Builds and shows the dialog. A null left text hides the left button; each button closes the
     * dialog before its action, if any, runs. Nothing is shown over a screen that is already finishing.
     */
    private void show(Context context, String title, String message, String lefttext, final Runnable left,
                      String righttext, final Runnable right, boolean cancelable) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_showdiog, null);
        ((TextView) view.findViewById(R.id.dialogtitle)).setText(title);
        ((TextView) view.findViewById(R.id.dialogmessage)).setText(message);
        Button leftbutton = view.findViewById(R.id.dialogleft);
        if (lefttext == null) {
            leftbutton.setVisibility(View.GONE);
        } else {
            leftbutton.setText(lefttext);
            leftbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    left.run();
                }
            });
        }
        Button rightbutton = view.findViewById(R.id.dialogright);
        rightbutton.setText(righttext);
        rightbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (right != null) {
                    right.run();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
        // Four fifths of the screen width, as the app's other dialogs.
        dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels / 5 * 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

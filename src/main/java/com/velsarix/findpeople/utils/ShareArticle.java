/*
 * Shares the invitation link stored under "InvitationUrl" as a WeChat web page. It can send the
 * link straight into a chat (shareweixin) or offer a bottom sheet that also allows posting to
 * moments and copying to the clipboard. Each path first reads the link through invitationurl,
 * which stops with a toast when the link is empty. share then checks that WeChat is installed
 * before sending a message with a fixed title built from the app name and a fixed description.
 */
package com.velsarix.findpeople.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.view.sonview.my.ContactmeActivity;
import com.velsarix.findpeople.wxapi.WXEntryActivity;

/**
 * Shares the user's invitation link (SP "InvitationUrl", stored with the user info) through
 * WeChat, or copies it.
 */
public class ShareArticle {

    /**
     * Sends the invitation link to a WeChat chat.
     */
    public void shareweixin(Activity activity) {
        // Skips the sheet and goes directly to the chat scene.
        share(activity, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * A bottom sheet offering a WeChat chat, the WeChat moments and copying the link.
     */
    public void showDialog(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sharearticle, null);
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        dialog.setContentView(view);
        view.findViewById(R.id.sharewechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share(activity, SendMessageToWX.Req.WXSceneSession);
            }
        });
        view.findViewById(R.id.sharemoments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share(activity, SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        view.findViewById(R.id.sharecopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Copying needs no WeChat, so it checks only the link; an empty link shows the
                // failure toast and copies nothing.
                String url = invitationurl(activity);
                if (url == null) {
                    return;
                }
                ContactmeActivity.copyToClipboard(activity, url);
                Toast.makeText(activity, "邀请链接已复制", Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.sharecancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window is pinned to the bottom edge with its own animation.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // The width is set to fill the screen once the dialog is shown.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The invitation link, or null (with a toast) when there is none yet.
     */
    private String invitationurl(Activity activity) {
        String url = SharedUtil.getString("InvitationUrl");
        // TextUtils.isEmpty treats a missing (null) entry and an empty one alike.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "邀请链接获取失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return null;
        }
        return url;
    }

    private void share(Activity activity, int scene) {
        String url = invitationurl(activity);
        if (url == null) {
            return;
        }
        // The api object is created and registered with the app id on every share before it is
        // used to send.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        // Without the WeChat client the share ends with a toast and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = "邀请你使用" + activity.getString(R.string.app_name);
        message.description = "下载并互相授权后，就能随时看到彼此的位置，守护家人朋友的安全。";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each request its own transaction text, which the WeChat SDK
        // returns with its reply.
        req.transaction = "invite" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to one chat, while WXSceneTimeline posts to moments.
        req.scene = scene;
        api.sendReq(req);
    }
}

/*
 * getversions sends joinType and the stored appStore to the version endpoint and compares the
 * reply's version with the installed versionName through comparename. Only a strictly greater
 * version opens the update dialog, whose button hands the url to another app.
 */
package com.velsarix.findpeople.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.view.main.activity.WelcomeActivity;

import java.math.BigInteger;

/**
 * 版本检查, and the comparison of dot-separated numbers it rests on.
 */
public class VersionUtil {

    /**
     * True when a is greater than b, comparing the dot-separated numbers part by part ("1.10" >
     * "1.9", "19.9" > "9.9"); a missing part counts as 0, and only the digits of a part count.
     */
    public static boolean comparename(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        // The dot is escaped because split takes a regex; trailing empty parts are dropped, so
        // "1.2." gives two parts.
        String[] partsa = a.trim().split("\\.");
        String[] partsb = b.trim().split("\\.");
        // Walking the longer list pads the shorter one with zeros: "1.2" vs "1.2.0" ends equal and
        // gives false, while "1.2.1" vs "1.2" gives true at the third part.
        int length = Math.max(partsa.length, partsb.length);
        for (int i = 0; i < length; i++) {
            // BigInteger keeps parts of any length from overflowing.
            BigInteger numa = i < partsa.length ? toNumber(partsa[i]) : BigInteger.ZERO;
            BigInteger numb = i < partsb.length ? toNumber(partsb[i]) : BigInteger.ZERO;
            int compare = numa.compareTo(numb);
            if (compare != 0) {
                return compare > 0;
            }
        }
        // Equal versions give false, so the installed version never offers an update to itself.
        return false;
    }

    private static BigInteger toNumber(String part) {
        // Letters are dropped, not treated as a stop: "3beta" is 3, "2a1" is 21, and a part with
        // no digits is 0.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits);
    }

    /**
     * Asks the server for the newest version and, when it is greater than the installed one,
     * offers the update in a dialog.
     */
    public void getversions(final Activity activity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("joinType", activity.getString(R.string.joinType));
        jsonObject.put("appStore", SharedUtil.getString("appStore"));
        Getmtdate.getmktdate("/Publicapi/User/getVersion", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String body) {
                JSONObject reply = JSONObject.parseObject(body);
                // Anything but code 1 with an info object ends the check silently.
                if (reply == null || reply.getIntValue("code") != 1) {
                    return;
                }
                JSONObject info = reply.getJSONObject("info");
                if (info == null) {
                    return;
                }
                String version = info.getString("version");
                String installed = WelcomeActivity.getPackageInfo(activity).versionName;
                Log.d("print", "VersionUtil>>>>---版本--->" + version + " / " + installed);
                // A missing version is null and comparename answers false, so no dialog appears.
                if (comparename(version, installed)) {
                    showUpdateDialog(activity, info.getString("content"), info.getString("url"));
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed check is only logged; the user sees nothing.
                Log.d("print", "VersionUtil>>>>---版本检查失败--->" + e);
            }
        });
    }

    private void showUpdateDialog(final Activity activity, String content, final String url) {
        // Closing does nothing beyond the dismiss that Showdiog already performs.
        new Showdiog().showadtishi(activity, content, "立即更新", new Showdiog.OnClickListeners() {
            @Override
            public void onCancel() {

            }

            @Override
            public void determine() {
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(activity, "下载地址无效", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(activity, "未找到可打开下载地址的应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

/*
 * Reads an install-attribution record for a package from the content provider at PROVIDER_URI and
 * returns its raw track id string. The first row's columns at the indexes below are logged. The
 * track-id column is kept only when the row has more than INDEX_TRACKID columns. A non-empty track
 * id is then parsed as JSON, and its "callback" value is stored in SharedUtil under the key
 * "callback".
 */
package com.velsarix.findpeople.view.main.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.velsarix.findpeople.utils.SharedUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Getcallback {
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    // second column index is the time when user enters AppGallery
    private static final int INDEX_ENTER_AG_TIME = 1;
    // third column index is the time when the installation finishes
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    // fourth column index is the time when the download starts
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    // fifth column index is the track id
    private static final int INDEX_TRACKID = 4;

    public static String getTrackId(String packageName, Context context) {
        Log.d("printhuawei", ">>>>-----获取-------->");
        String channelID = null;
        Cursor cursor = null;
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // The package name goes in as a selection argument while the selection itself is null,
            // so matching is left to the provider.
            cursor = contentResolver.query(uri, null, null,
                    new String[]{packageName}, null);

            if (cursor != null) {
                cursor.moveToFirst();
                Log.i("printhuawei", "packageName= " + packageName);
                // The column count must exceed 4 so that index 4 exists. A row with fewer columns
                // leaves channelID null.
                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    Log.i("printhuawei", "enter AppGallery time = " + cursor.getString(INDEX_ENTER_AG_TIME));
                    Log.i("printhuawei", "installed time = " + cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                    Log.i("printhuawei", "download time = " + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    Log.i("printhuawei", "track id = " + cursor.getString(INDEX_TRACKID));
                    channelID = cursor.getString(INDEX_TRACKID);
                    //解析json格式的string channelID获取里面的内容
                } else {
                    Log.e("printhuawei", "AppGallery not support");
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Any query failure is swallowed and leaves channelID null, so parsing is skipped and null
        // is returned.
        if (!TextUtils.isEmpty(channelID)) {
            try {
                JSONObject jsonObject = new JSONObject(channelID);
                // getString throws if "channel" is missing, which jumps to the catch before the
                // callback is stored. The raw string is still returned.
                String channel = jsonObject.getString("channel");
                Log.i("printhuawei", "json channel id = " + channel);

                Log.i("printhuawei", "json callback = " + jsonObject.get("callback"));
                // The callback is stored before taskid, subTaskId and RTAID are read, so a missing
                // later key does not undo this write.
                SharedUtil.putString("callback", jsonObject.get("callback").toString());

                Log.i("printhuawei", "json taskid = " + jsonObject.get("taskid"));
                Log.i("printhuawei", "json subTaskId = " + jsonObject.get("subTaskId"));
                Log.i("printhuawei", "json RTAID = " + jsonObject.get("RTAID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The unparsed JSON string is returned, not the extracted channel value.
        return channelID;
    }

}

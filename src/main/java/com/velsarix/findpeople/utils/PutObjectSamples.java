/*
 * Uploads one local file with an HTTP PUT on the shared OkHttpClient and reports the result
 * through Putimage. The target address is built from the current server base, the bucket, and the
 * prefix joined to the file name, and that same address is handed to onSuccess. A missing file or
 * an unusable base address is reported through onFailure, just like a network error. Callbacks are
 * posted to the main thread.
 */
package com.velsarix.findpeople.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velsarix.findpeople.api.ApiRetrofit;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件: PUTs a local file to <server>/<bucket>/<prefix><file name>, where it is served back;
 * the callbacks run on the main thread.
 */
public class PutObjectSamples {
    private final String bucket;
    private final String prefix;
    private final String localPath;
    private final Putimage putimage;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PutObjectSamples(Context context, String bucket, String prefix, String localPath, Putimage putimage) {
        this.bucket = bucket;
        this.prefix = prefix;
        this.localPath = localPath;
        this.putimage = putimage;
    }

    /**
     * Starts the upload; onSuccess(url) with the object's address after an HTTP 2xx reply,
     * onFailure() otherwise.
     */
    public void asyncPutObjectFromLocalFile() {
        File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            failure();
            return;
        }
        // HttpUrl.parse answers null for text that is not an http or https address, so a bad
        // stored server ends here.
        HttpUrl base = HttpUrl.parse(ApiRetrofit.getBaseUrl());
        if (base == null) {
            failure();
            return;
        }
        final String url = base.newBuilder()
                .addPathSegment(bucket)
                .addPathSegments(prefix + file.getName())
                .build()
                .toString();
        // The type is guessed from the file extension, falling back to a generic binary type when
        // the name gives none.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
        Request request = new Request.Builder().url(url).put(body).build();
        ApiRetrofit.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("print", "PutObjectSamples>>>>---上传失败--->" + e);
                failure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the status is used, so the body is closed unread straight away to free the
                // connection.
                boolean successful = response.isSuccessful();
                response.close();
                // OkHttp runs this callback on its own thread, hence the post to the main-thread
                // handler.
                if (successful) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            putimage.onSuccess(url);
                        }
                    });
                } else {
                    Log.d("print", "PutObjectSamples>>>>---上传失败--->" + response.code());
                    failure();
                }
            }
        });
    }

    private void failure() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                putimage.onFailure();
            }
        });
    }

    public interface Putimage {
        void onSuccess(String url);

        void onFailure();
    }
}

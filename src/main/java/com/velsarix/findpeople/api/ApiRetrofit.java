package com.velsarix.findpeople.api;

import android.text.TextUtils;

import com.velsarix.findpeople.AppContext;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.utils.SharedUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one HTTP stack: a single OkHttpClient, and a Retrofit service for the base address
 * that is current when getApiService() is called (rebuilt when the address changes).
 */
public class ApiRetrofit {
    private static ApiRetrofit instance;

    private final OkHttpClient client;
    private String serviceBase;
    private ApiService apiService;

    private ApiRetrofit() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized ApiRetrofit getInstance() {
        if (instance == null) {
            instance = new ApiRetrofit();
        }
        return instance;
    }

    /**
     * The service for the current base address.
     */
    public synchronized ApiService getApiService() {
        String base = getBaseUrl() + "/";
        if (apiService == null || !base.equals(serviceBase)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
            serviceBase = base;
        }
        return apiService;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * The server address without a trailing "/": SP BASE_SERVER_URL once a host was chosen,
     * otherwise the built-in server_url.
     */
    public static String getBaseUrl() {
        String base = SharedUtil.getString("BASE_SERVER_URL");
        if (TextUtils.isEmpty(base)) {
            base = AppContext.getContext().getString(R.string.server_url);
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /**
     * base + path, joined with exactly one "/".
     */
    public static String getUrl(String path) {
        if (path.startsWith("/")) {
            return getBaseUrl() + path;
        }
        return getBaseUrl() + "/" + path;
    }
}

package com.velsarix.findpeople.utils;

import com.velsarix.findpeople.api.ApiRetrofit;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Posts JSON text to a path of the current server and hands the reply text to a listener on the
 * main thread: onNext(body) then onCompleted() for an HTTP 2xx reply, onError(e) alone otherwise.
 */
public class Getmtdate {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * @param path     a server path such as "/Newtool/Positioning/myMessage"
     * @param jsonBody the request as JSON text
     */
    public static void getmktdate(String path, String jsonBody, final OndateListener listener) {
        Observable<String> observable;
        try {
            RequestBody body = RequestBody.create(JSON, jsonBody);
            observable = ApiRetrofit.getInstance().getApiService()
                    .post(ApiRetrofit.getUrl(path), body)
                    .map(new Func1<ResponseBody, String>() {
                        @Override
                        public String call(ResponseBody responseBody) {
                            // a 2xx reply without a body (204, 205)
                            if (responseBody == null) {
                                return "";
                            }
                            try {
                                return responseBody.string();
                            } catch (IOException e) {
                                throw Exceptions.propagate(e);
                            } finally {
                                responseBody.close();
                            }
                        }
                    });
        } catch (Exception e) {
            // e.g. an invalid server address: reported like any other failure
            observable = Observable.error(e);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        listener.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(String s) {
                        listener.onNext(s);
                    }
                });
    }

    public interface OndateListener {
        void onNext(String body);

        void onCompleted();

        void onError(Throwable e);
    }
}

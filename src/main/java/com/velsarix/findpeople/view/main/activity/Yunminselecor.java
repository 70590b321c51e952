/*
 * Picks a working server base URL. getyuing asks the API for backup hosts, stores the raw reply in
 * SharedUtil, builds a candidate list from that reply plus six fixed hosts, and probes them on a
 * new thread through getsevices. getsevices tries hosts in order from urlpossion and saves the
 * first one answering HTTP 200 as BASE_SERVER_URL. It reports the result to the listener through
 * the handler. The singleton keeps urllist and urlpossion across calls.
 */
package com.velsarix.findpeople.view.main.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velsarix.findpeople.entity.Yunmingentity;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.SharedUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Yunminselecor {
    private static Yunminselecor yunminselecor;
    /**
     * Index of the next host to probe. It only ever increases, by one per failed host.
     */
    private int urlpossion = 0;
    /**
     * Candidate hosts in probe order. getyuing appends to the list and nothing clears it, so
     * repeated calls add further entries.
     */
    private List<String> urllist = new ArrayList<>();
    /**
     * Bound to the Looper of the thread that first calls getInstance, which therefore needs a
     * Looper. Results posted here run on that thread rather than the probing thread.
     */
    private Handler handler = new Handler();

    /**
     * 获取单例对象.
     *
     */
    public static Yunminselecor getInstance() {
        // Double-checked creation: the second null test inside the lock stops two threads that
        // both passed the first test from each creating an instance.
        if (yunminselecor == null) {
            synchronized (Object.class) {
                if (yunminselecor == null) {
                    yunminselecor = new Yunminselecor();
                }
            }
        }
        return yunminselecor;
    }

    public void getyuing(final OnClickListeners onClickListeners) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("joinType", "39");
        Getmtdate.getmktdate("/Publicapi/User/getBeiyongHost", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String dpmianBean) {
                Log.d("print", this.getClass().getSimpleName() + ">>>>-------备用域名------>" + dpmianBean);
                SharedUtil.putString("Yunmingentity", dpmianBean);
                Log.d("print", this.getClass().getSimpleName() + ">>>>---Yunmingentity---------->" + SharedUtil.getString("Yunmingentity"));
                // The reply is read back from SharedUtil and parsed with Gson. Each InfoBean host
                // is appended before the fixed hosts, so server-supplied hosts are probed first.
                Yunmingentity yunmingentitymy = new Gson().fromJson(SharedUtil.getString("Yunmingentity"), Yunmingentity.class);
                List<Yunmingentity.InfoBean> yumingelist = yunmingentitymy.getInfo();
                for (Yunmingentity.InfoBean yuming : yumingelist) {
                    urllist.add(yuming.getHost());
                }
                //手工添加地址 备用
                urllist.add("https://host-a.example");
                urllist.add("https://host-b.example");
                urllist.add("https://host-c.example");
                urllist.add("https://host-d.example");
                urllist.add("https://host-e.example");
                urllist.add("https://host-f.example");
                Log.d("print", this.getClass().getSimpleName() + ">>>>------集合------->" + urllist.toString());
                // Probing does blocking network I/O, so it runs on a new thread instead of the
                // thread delivering this callback.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getsevices(urllist, onClickListeners);
                    }
                }.start();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {


                // Without a server reply, only the six fixed hosts are added to the list.
                urllist.add("https://host-a.example");
                urllist.add("https://host-b.example");
                urllist.add("https://host-c.example");
                urllist.add("https://host-d.example");
                urllist.add("https://host-e.example");
                urllist.add("https://host-f.example");
                Log.d("print", this.getClass().getSimpleName() + ">>>>------集合------->" + urllist.toString());
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Wraps the caller's listener so success is forwarded first. The
                        // backup-host request is then sent again, and its reply is only stored in
                        // SharedUtil; urllist is not rebuilt.
                        getsevices(urllist, new OnClickListeners() {
                            @Override
                            public void onsuccess(String message) {
                                onClickListeners.onsuccess(message);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("joinType", "39");
                                Getmtdate.getmktdate("/Publicapi/User/getBeiyongHost", jsonObject.toString(), new Getmtdate.OndateListener() {
                                    @Override
                                    public void onNext(String dpmianBean) {
                                        Log.d("print", this.getClass().getSimpleName() + ">>>>-------备用域名------>" + dpmianBean);
                                        SharedUtil.putString("Yunmingentity", dpmianBean);
                                    }

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });

                            }

                            @Override
                            public void onerror() {
                                onClickListeners.onerror();
                            }
                        });

                    }
                }.start();
            }
        });
    }

    public void getsevices(final List<String> urllist, final OnClickListeners onClickListeners) {

        // Once urlpossion passes the last index, every host has failed and onerror is posted. For
        // example, with 8 hosts, position 8 ends the search.
        if (urlpossion > urllist.size() - 1) {
            Log.d("print", this.getClass().getSimpleName() + ">>>>----域名全部不可以用--------->");
            handler.post(new Runnable() {
                @Override
                public void run() {

                    onClickListeners.onerror();

                }
            });
            return;

        }
        Log.d("print", this.getClass().getSimpleName() + ">>>>----域名--------->" + urlpossion + urllist.get(urlpossion));
        HttpURLConnection connection = null;
        int code;
        try {
            URL url = new URL(urllist.get(urlpossion));
            connection = (HttpURLConnection) url.openConnection();
            // A host that accepts the connection but never answers counts as failed after 5 s.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            code = connection.getResponseCode();
            connection.disconnect();
            // Only 200 counts as success. Any other code, such as 404, moves on to the next host.
            if (code == HttpURLConnection.HTTP_OK) {
                Log.d("print", this.getClass().getSimpleName() + ">>>>----域名可以用--------->" + urllist.get(urlpossion));
                SharedUtil.putString("BASE_SERVER_URL", urllist.get(urlpossion));
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The listener receives the same host that was just saved as
                        // BASE_SERVER_URL.
                        onClickListeners.onsuccess(urllist.get(urlpossion));

                    }
                });

            } else {
                // Each failure recurses once, so probing N hosts nests up to N calls on the
                // probing thread.
                urlpossion++;
                Log.d("print", this.getClass().getSimpleName() + ">>>>----域名不可以用--------->" + code);
                getsevices(urllist, onClickListeners);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a timeout or a malformed URL, also closes the connection and
            // moves on to the next host.
            if (connection != null) {
                connection.disconnect();
            }
            urlpossion++;
            Log.d("print", this.getClass().getSimpleName() + ">>>>----域名不可以用----- e.---->" + e);
            getsevices(urllist, onClickListeners);
        }


    }

    /**
     * Result callbacks for getsevices: onsuccess receives the chosen host, and onerror fires when
     * no host answered with 200.
     */
    public interface OnClickListeners {
        void onsuccess(String message);

        void onerror();
    }

    /**
     * 获取应用内的线程
     * Looper.getMainLooper().getThread()
     * 获取当前处于的线程
     * Thread.currentThread()
     * 上述两个可以通过比较得到当前线程是否是应用内的线程
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}

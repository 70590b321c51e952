// Stand-in for Alipay's PayTask (com.alipay.sdk): no payment can be made here, so every payment ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    // Answers "6001", the code for a payment the user left, whatever the order.
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}

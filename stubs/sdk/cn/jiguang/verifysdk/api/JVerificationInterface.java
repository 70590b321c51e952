// Stand-in for JVerification's JVerificationInterface (cn.jiguang.sdk:jverification): one-key sign-in with the number the device reports.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class JVerificationInterface {
    private static final int CODE_TOKEN = 6000;
    private static final int CODE_FAILED = 6001;

    static JVerifyUIConfig uiConfig;
    private static Handler handler;
    private static Runnable pending;

    // True only when the device reports its own phone number.
    public static boolean checkVerifyEnable(Context context) {
        return !TextUtils.isEmpty(lineNumber(context));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    // Posts 6000 with the device's number as the token, or 6001 when there is no number, to the
    // main thread.
    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        final String number = lineNumber(context);
        final String operator = operatorName(context);
        handler = new Handler(Looper.getMainLooper());
        pending = new Runnable() {
            @Override
            public void run() {
                if (pending == this) {
                    pending = null;
                }
                if (TextUtils.isEmpty(number)) {
                    listener.onResult(CODE_FAILED, "the device reports no phone number", operator, null);
                } else {
                    listener.onResult(CODE_TOKEN, number, operator, null);
                }
            }
        };
        handler.post(pending);
    }

    // Withdraws a result that has not been delivered yet.
    public static void dismissLoginAuthActivity() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    private static String lineNumber(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }

    private static String operatorName(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? "" : manager.getSimOperatorName();
        } catch (Exception e) {
            return "";
        }
    }
}

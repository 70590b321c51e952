// Stand-in for JVerification's LoginSettings (cn.jiguang.sdk:jverification): options of one sign-in request.
package cn.jiguang.verifysdk.api;

/**
 * loginAuth in this stub never reads these, so no timeout fires and no page event arrives.
 */
public class LoginSettings {
    boolean autoFinish;
    int timeout;
    AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
    }
}

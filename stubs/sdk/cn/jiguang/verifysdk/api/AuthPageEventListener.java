// Stand-in for JVerification's AuthPageEventListener (cn.jiguang.sdk:jverification): events of the sign-in page.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}

// Stand-in for JVerification's VerifyListener (cn.jiguang.sdk:jverification): receives the one-key sign-in result.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}

// Stand-in for JVerification's JVerifyUIClickCallback (cn.jiguang.sdk:jverification): a tap on a custom view of the sign-in page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}

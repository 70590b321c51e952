package com.velsarix.findpeople.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velsarix.findpeople.entity.Codeentity;
import com.velsarix.findpeople.entity.FirstEvent;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.SharedUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's answers to the app's requests. A successful sign-in answer binds the WeChat
 * account to the signed-in user (its code goes to the server), and the user info is then
 * refreshed. The screen has no view of its own and always closes at once.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * The app's id at the WeChat open platform (a placeholder: no id has been issued).
     */
    public static final String WX_APP_ID = "wx0000000000000000";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Hands the intent to the SDK, which calls onReq or onResp; an intent it cannot read closes
     * the screen right away.
     */
    private void handleIntent(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                bindWx(getApplicationContext(), ((SendAuth.Resp) baseResp).code);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "已取消微信授权", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    /**
     * Runs after this screen has closed, so it keeps only the application context.
     */
    private static void bindWx(final Context context, String code) {
        JSONObject object = new JSONObject();
        object.put("userToken", SharedUtil.getString("userID"));
        object.put("code", code);
        Getmtdate.getmktdate("/Newtool/Loginchange/bindWx", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String s) {
                Codeentity codeentity = new Gson().fromJson(s, Codeentity.class);
                if (codeentity.getCode() == 1) {
                    EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                } else {
                    Toast.makeText(context, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompleted() {
                Log.d("print", "WXEntryActivity>>>>-----绑定微信完成-------->");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("print", "WXEntryActivity>>>>-----绑定微信-------->" + e);
                Toast.makeText(context, "网络故障，微信绑定失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

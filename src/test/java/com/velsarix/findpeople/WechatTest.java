/*
 * Drives the app's WeChat callback activities by calling their onResp directly with SDK response
 * objects. A cancelled sign-in answer only shows a toast and leaves the placeholder name; an OK
 * answer with a code finishes the activity, and the name later becomes the server's bound one.
 * Only an OK payment answer posts the sticky FirstEvent "success", which is gone once
 * MembersActivity finishes after the server counts the phone as a member.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velsarix.findpeople.entity.FirstEvent;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.sonview.my.MembersActivity;
import com.velsarix.findpeople.wxapi.WXEntryActivity;
import com.velsarix.findpeople.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** WeChat's sign-in answer binds the account; its paid answer completes membership. */
public class WechatTest extends AppTestBase {

    @Test
    public void signInAnswerBindsWechatThroughTheServer() {
        login("13800002001");
        MainActivity main = startMain();
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_bar_5);
        // A placeholder nickname marks the account as not yet bound.
        waitUntil("the user info", () -> "绑定微信".equals(SharedUtil.getString("username")));

        WXEntryActivity entry = start(WXEntryActivity.class);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        assertEquals("已取消微信授权", toast());
        settle();
        // After settle(), the unchanged placeholder shows a cancelled answer bound nothing.
        assertEquals("绑定微信", SharedUtil.getString("username"));

        SendAuth.Resp signedIn = new SendAuth.Resp();
        signedIn.errCode = BaseResp.ErrCode.ERR_OK;
        signedIn.code = "wx-auth-code";
        entry.onResp(signedIn);
        // Asserted right after onResp, so the activity finishes at once, before the server's
        // answer the next wait needs.
        assertTrue(entry.isFinishing());
        // The bound name ends in 2001, the last four digits of the phone signed in above.
        waitUntil("the bound name", () -> "微信用户2001".equals(SharedUtil.getString("username")));
    }

    @Test
    public void paidAnswerTurnsTheMembersScreenIntoItsSuccessFlow() {
        String phone = "13800002002";
        login(phone);
        WXPayEntryActivity pay = start(WXPayEntryActivity.class);
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        pay.onResp(cancelled);
        assertEquals("支付已取消", toast());
        assertNull(EventBus.getDefault().getStickyEvent(FirstEvent.class));

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        pay.onResp(paid);
        assertEquals("success", EventBus.getDefault().getStickyEvent(FirstEvent.class).getMsg());

        // Done before MembersActivity starts, since the success flow is awaited as soon as it
        // opens.
        server.makeMember(phone, 30);   // the payment notice reached the server
        MembersActivity members = start(MembersActivity.class);
        waitUntil("the success flow", members::isFinishing);
        assertEquals("会员开通成功", toast());
        assertTrue(SharedUtil.getBoolean("ismember"));
        // A sticky event stays in EventBus until removed, so null here means it will not reach a
        // later subscriber again.
        assertNull(EventBus.getDefault().getStickyEvent(FirstEvent.class));
    }
}

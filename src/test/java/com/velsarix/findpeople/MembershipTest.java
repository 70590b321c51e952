/*
 * Exercises MembersActivity and MembersnewActivity against the test server: plan tiles filled from
 * its goods list, an order created for the chosen plan and channel, and the one-time trial. Prices
 * and plans arrive asynchronously, so each test waits on a price text before asserting. message()
 * reads the app's own dialog text and returns "" until that dialog is on top, which lets waitUntil
 * poll on it.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.sonview.my.MembersActivity;
import com.velsarix.findpeople.view.sonview.my.MembersnewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The members screens' plans, an order left unpaid, the one-time trial. */
public class MembershipTest extends AppTestBase {

    @Test
    public void plansLoadAndAChosenPlanMakesAnUnpaidOrder() {
        login("13800001301");
        MembersActivity members = start(MembersActivity.class);
        View root = members.getWindow().getDecorView();
        // The third tile's price is the last one filled in, so the test waits on it before
        // checking the rest.
        waitUntil("the plans", () -> text(root, R.id.pricetext3).equals("￥158"));
        // One tile a goods name in weight order, each at its cheapest channel's price.
        assertEquals("月度会员", text(root, R.id.timetext1));
        assertEquals("季度会员", text(root, R.id.timetext2));
        assertEquals("年度会员", text(root, R.id.timetext3));
        assertEquals("￥26", text(root, R.id.pricetext1));
        assertEquals("￥0.86元/天", text(root, R.id.datetiem1));
        assertEquals("￥298", text(root, R.id.pricedatetext3));

        click(root, R.id.purchase3);
        assertTrue(root.findViewById(R.id.purchase3).isSelected());
        assertFalse(root.findViewById(R.id.purchase2).isSelected());
        click(root, R.id.openmember);
        // The protocol checkbox must be ticked before any payment sheet opens.
        assertEquals("请先勾选服务条例", toast());

        ((CheckBox) root.findViewById(R.id.protocol)).setChecked(true);
        click(root, R.id.openmember);
        View sheet = latestDialog().getWindow().getDecorView();
        // The two channels have different prices: the tile showed the cheaper 158, while this
        // channel charges 168.
        assertEquals("支付宝支付    ￥168", text(sheet, R.id.payzfb));
        assertEquals("支付宝扫码支付    ￥158", text(sheet, R.id.payhfzfb));
        click(sheet, R.id.payzfb);

        waitUntil("the order", () -> server.orders().size() == 1);
        Map<String, String> order = server.orders().get(0);
        assertEquals("年度会员", order.get("goodsName"));
        assertEquals("zfb", order.get("payType"));
        // The order's amount follows the channel that was picked, not the price shown on the tile.
        assertEquals("168", order.get("amount"));
        settle();
        // Alipay answers 6001 (left unpaid), so the success flow never runs.
        assertFalse(members.isFinishing());
        assertNotEquals("会员开通成功", toast());
        assertFalse(SharedUtil.getBoolean("ismember"));
    }

    @Test
    public void theTrialIsGrantedOnce() {
        login("13800001302");
        SharedUtil.putString("appStore", "华为");   // the store whose trial row asks the server
        MembersActivity members = start(MembersActivity.class);
        View root = members.getWindow().getDecorView();

        click(root, R.id.ontrial);
        // Polls until the app dialog is on top, since message() returns "" before then.
        waitUntil("the trial", () -> message().startsWith("试用开通成功"));
        assertTrue(SharedUtil.getBoolean("ismember"));

        // Dismissed so the next message can only come from the dialog opened by the second
        // request.
        latestDialog().dismiss();
        click(root, R.id.ontrial);
        waitUntil("the refusal", () -> message().equals("您已领取过试用，请开通会员继续使用"));
    }

    @Test
    public void switch131OpensTheNewMembersScreenWithItsPlans() {
        login("13800001303");
        // With the 131 flag set, MembersActivity finishes during start and opens
        // MembersnewActivity instead.
        SharedUtil.putBoolean("131", true);
        MembersActivity members = start(MembersActivity.class);
        assertTrue(members.isFinishing());

        MembersnewActivity fresh = startNext(members, MembersnewActivity.class);
        View root = fresh.getWindow().getDecorView();
        waitUntil("the plans", () -> text(root, R.id.pricetext2).equals("￥65"));
        assertEquals("季度会员", text(root, R.id.timetext2));
        assertEquals("￥0.43元/天", text(root, R.id.datetiem3));
    }

    /** The message of the latest app dialog, or "" while another dialog is on top. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either no dialog at all or a dialog without dialogmessage yields "".
        View text = dialog == null ? null : dialog.findViewById(R.id.dialogmessage);
        return text == null ? "" : text(dialog.getWindow().getDecorView(), R.id.dialogmessage);
    }
}

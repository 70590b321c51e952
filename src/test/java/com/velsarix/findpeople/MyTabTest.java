/*
 * Drives the my tab for an account on the test server and checks the member card's labels, the
 * sign-out button and the account-deletion dialog against the values kept in SharedUtil. Tests log
 * in and, where needed, set membership on the server before opening the tab. They then wait for
 * the card to fill in from the tab's user-info reply before reading it. Posting the shuaxinguser
 * event makes an already open tab reload the account, which is how a second login is brought onto
 * the card.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.velsarix.findpeople.entity.FirstEvent;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.fragment.MyFragment;
import com.velsarix.findpeople.view.sonview.my.login.LoginActivity;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The my tab's member card, sign-out and account deletion. */
public class MyTabTest extends AppTestBase {
    /**
     * Two numbers a digit apart; only ME is ever made a member here, so OTHER shows how a fresh
     * account's card looks after ME's.
     */
    private static final String ME = "13800007777", OTHER = "13800007778";

    @Test
    public void cardShowsMembershipAndSignOutClearsIt() {
        login(ME);
        // Thirty days of membership are set on the server before the tab opens, so the tab's first
        // user-info reply already carries them.
        server.makeMember(ME, 30);
        MyFragment tab = openMyTab();
        View root = tab.getView();
        // The card fills in asynchronously, so reads wait for the member label instead of
        // asserting at once.
        waitUntil("the member card", () -> text(root, R.id.memberdatenumbers).equals("尊贵会员"));
        // The due date is today plus 30 days: 30 * 86_400_000 = 2,592,000,000 ms, beyond the int
        // range, hence the long literal; formatted as yyyy-MM-dd it must lead the label, ahead of
        // its suffix.
        String due = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86_400_000L));
        assertEquals(due + "到期", text(root, R.id.memberdatenumber));
        assertEquals(ME, text(root, R.id.myphone));

        // Sign-out clears the stored user ID and phone number and resets the card and the button
        // in place, without reopening the tab.
        click(root, R.id.signoutid);
        assertNull(SharedUtil.getString("userID"));
        assertNull(SharedUtil.getString("phonenumber"));
        assertEquals("您还不是尊贵会员", text(root, R.id.memberdatenumbers));
        assertEquals("点击登录", text(root, R.id.myphone));
        assertEquals("立即登录", text(root, R.id.signoutid));
        // The server still holds ME's token, so sign-out here only forgets the account locally.
        assertNotNull(server.tokenOf(ME));
        // Signed out, the same button leads to login; a number that never was a member keeps none
        // of the last account's membership.
        click(root, R.id.signoutid);
        // The code login: enter the number, ask for a code, read it back from the server and
        // submit; the login screen finishing marks success.
        LoginActivity login = startNext(tab.getActivity(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.loginphone)).setText(OTHER);
        click(login.getWindow().getDecorView(), R.id.getcode);
        waitUntil("the code", () -> server.lastCode(OTHER) != null);
        ((EditText) login.findViewById(R.id.logincode)).setText(server.lastCode(OTHER));
        click(login.getWindow().getDecorView(), R.id.loginbtn);
        waitUntil("the login to finish", login::isFinishing);
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertNotNull(SharedUtil.getString("membershipduetime"));
        // The refresh event makes the tab, still open from before, load the card of the account
        // now signed in.
        EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
        waitUntil("the other account's card", () -> text(root, R.id.myphone).equals(OTHER));
        assertEquals("您还不是尊贵会员", text(root, R.id.memberdatenumber));
        // memberstate 0 marks a number that never held membership, against 1 for the expired
        // member in the next test.
        assertEquals(0, SharedUtil.getInt("memberstate"));
    }

    @Test
    public void cardOfAnExpiredMember() {
        // Expired before the tab opens, so every user-info reply answers for the same state.
        login(ME);
        server.makeMember(ME, 0);
        MyFragment tab = openMyTab();
        View root = tab.getView();
        waitUntil("the expired member's card", () -> text(root, R.id.memberdatenumber).equals("您还不是尊贵会员"));
        assertEquals("您还不是尊贵会员", text(root, R.id.memberdatenumbers));
        // An expired member keeps memberstate 1 with ismember false, which sets it apart from a
        // never-member (0) and from a current member (ismember true).
        assertEquals(1, SharedUtil.getInt("memberstate"));
        assertFalse(SharedUtil.getBoolean("ismember"));
    }

    @Test
    public void accountDeletionAsksThenRemovesTheAccountAndSignsOut() {
        login(ME);
        MyFragment tab = openMyTab();
        View root = tab.getView();
        // The tab's own user-info reply, which would otherwise show the account again after the deletion.
        waitUntil("the never-member card", () -> text(root, R.id.memberdatenumber).equals("您还不是尊贵会员"));
        // The deletion row first asks in a dialog; cancel must close it and leave the account on
        // the server.
        click(root, R.id.cancellation);
        Dialog ask = latestDialog();
        ask.findViewById(R.id.cancel).performClick();
        // settle lets the dismissal run before the dialog's state is read.
        settle();
        assertFalse(ask.isShowing());
        assertNotNull(server.tokenOf(ME));

        click(root, R.id.cancellation);
        Dialog again = latestDialog();
        again.findViewById(R.id.agree).performClick();
        // Agreeing removes the account on the server and signs out locally; each is awaited on its
        // own, as neither is done when the click returns.
        waitUntil("the deletion", () -> server.tokenOf(ME) == null);
        waitUntil("the local sign-out", () -> SharedUtil.getString("userID") == null);
        assertEquals("注销成功", toast());
        assertEquals("立即登录", text(root, R.id.signoutid));
        // With no account left, the row leads to login.
        click(root, R.id.cancellation);
        // Without an account the same row opens the one-key login screen, not the code login
        // screen that the signed-out button opens in the first test.
        nextStarted(tab.getActivity(), OneKeyLoginActivity.class);
    }

    @Test
    public void signOutButtonHiddenWhileSignedOutComesBackWithTheAccount() {
        MyFragment tab = openMyTab();
        View root = tab.getView();
        // Opened with no account, the sign-out button is gone, whereas signing out inside an open
        // tab turns it into the login button.
        assertEquals(View.GONE, root.findViewById(R.id.signoutid).getVisibility());
        login(ME);
        // The refresh event makes the open tab read the new account, bringing the button back with
        // its sign-out text.
        EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
        waitUntil("the account's card", () -> text(root, R.id.myphone).equals(ME));
        assertEquals("退出登录", text(root, R.id.signoutid));
        assertEquals(View.VISIBLE, root.findViewById(R.id.signoutid).getVisibility());
    }

    private MyFragment openMyTab() {
        // bottom_navigation_bar_5 is the navigation item that holds MyFragment.
        return openTab(R.id.bottom_navigation_bar_5, MyFragment.class);
    }
}

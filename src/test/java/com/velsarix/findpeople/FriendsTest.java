/*
 * Drives the app's friend and message screens against the per-test backend from AppTestBase. The
 * server is seeded directly: friendships go in through server.befriend, and pending requests are
 * posted as the sender's account by request. The screens are then opened either through mainTab,
 * which logs in as ME first, or started directly. Each action is checked twice: once in the
 * visible rows, toasts and dialogs, and once by asking the server through post. answerAndDelete
 * holds the shared request-handling steps, so the message tab and the message screen are checked
 * with the same sequence.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velsarix.findpeople.entity.MessageBean;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.fragment.HomeFragment;
import com.velsarix.findpeople.view.main.fragment.MessageFragment;
import com.velsarix.findpeople.view.sonview.home.AddFriendActivity;
import com.velsarix.findpeople.view.sonview.home.MessageActivity;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Friends on the home tab, adding a friend, and the messages. */
public class FriendsTest extends AppTestBase {
    /**
     * Every number is 11 digits starting with 138, so these numbers pass AddFriendActivity's
     * length and format checks. ME is the signed-in account; the rest act as friends or
     * requesters.
     */
    private static final String ME = "13800000001", A = "13800000002", B = "13800000003",
            C = "13800000004", D = "13800000005", E = "13800000006";

    /**
     * A sits in group 1 and B in group 2, while C's pending group-1 request to ME is what raises
     * the request dialog once the tab loads.
     */
    @Test
    public void homeTabListsFriendsByGroupAgreesToTheRequestAndRenamesAndDeletes() {
        server.befriend(ME, A, 1);
        server.befriend(ME, B, 2);
        request(C, ME, 1);
        View home = mainTab(R.id.bottom_navigation_bar_1, HomeFragment.class);
        RecyclerView list = home.findViewById(R.id.recycler);
        waitUntil("the friends", () -> list.getAdapter().getItemCount() == 2);   // A and the add row
        assertEquals(A, text(row(list, 0), R.id.friendphone));
        // The second group button swaps the list to group 2, so row 0 now shows B instead of A.
        click(home, R.id.textbt2);
        assertTrue(home.findViewById(R.id.textbt2).isSelected());
        assertEquals(B, text(row(list, 0), R.id.friendphone));
        // A group without friends shows its own invitation.
        click(home, R.id.textbt3);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("邀请另一半，陪伴关心", text(home, R.id.tv_no_date));

        // The request dialog comes from an asynchronous fetch, so the wait is for a dialog that
        // actually holds the request text.
        waitUntil("the request dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textcont) != null);
        Dialog request = latestDialog();
        assertTrue(text(request.getWindow().getDecorView(), R.id.textcont).contains(C));
        // Tapping the tab again shows the stored request once more; each dialog's buttons close that dialog.
        click(home.getRootView(), R.id.bottom_navigation_bar_1);
        Dialog again = latestDialog();
        assertNotSame(request, again);
        // Agreeing in the older dialog must close only that dialog and leave the newer one open.
        // The list then grows to A, C and the add row, back on group 1.
        request.findViewById(R.id.agree).performClick();
        assertFalse(request.isShowing());
        assertTrue(again.isShowing());
        waitUntil("C among the friends", () -> list.getAdapter().getItemCount() == 3);
        assertTrue(home.findViewById(R.id.textbt1).isSelected());
        assertEquals(C, text(row(list, 1), R.id.friendphone));
        // Once the request has been answered, no message id is left in storage. The server must
        // also list ME among C's friends.
        assertNull(SharedUtil.getString("Messageid"));
        assertTrue(post("/Newtool/Positioning/friendTwoList", C).contains(ME));

        // Row 0 is A; the rename dialog's confirm sends the new name and reloads the row.
        click(row(list, 0), R.id.friendrename);
        Dialog rename = latestDialog();
        ((EditText) rename.findViewById(R.id.name)).setText("老王");
        rename.findViewById(R.id.confirm).performClick();
        waitUntil("the new name", () -> "老王".equals(text(row(list, 0), R.id.friendname)));
        assertFalse(rename.isShowing());

        // Row 1 is C; after the delete is confirmed, the list drops back to two rows and the
        // renamed A is still first.
        click(row(list, 1), R.id.frienddelete);
        latestDialog().findViewById(R.id.confirm).performClick();
        waitUntil("C to be gone", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("老王", text(row(list, 0), R.id.friendname));
        assertFalse(post("/Newtool/Positioning/friendTwoList", C).contains(ME));
    }

    @Test
    public void homeTabSendsTheSignedOutToLoginAndSaysWhenTheNetworkFails() {
        // Nobody is logged in here, so the tab shows the sign-in prompt and hides the friends
        // area. The add button only toasts and then starts OneKeyLoginActivity.
        HomeFragment tab = openTab(R.id.bottom_navigation_bar_1, HomeFragment.class);
        MainActivity main = (MainActivity) tab.getActivity();
        View home = tab.getView();
        assertEquals("你当前暂未登录", text(home, R.id.location));
        assertEquals(View.VISIBLE, home.findViewById(R.id.yanshily).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.myfriendly).getVisibility());
        click(home, R.id.addbtn);
        assertEquals("请登录后在进行操作", toast());
        nextStarted(main, OneKeyLoginActivity.class);

        // Pointing requests at a closed port makes the fresh tab's friend fetch fail, which hides
        // the list behind the no-network text.
        SharedUtil.putString("BASE_SERVER_URL", closedHost());
        View offline = mainTab(R.id.bottom_navigation_bar_1, HomeFragment.class);
        waitUntil("the failure", () -> "暂无网络".equals(text(offline, R.id.tv_no_date)));
        assertEquals(View.GONE, offline.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void addFriendRefusesBadAndOwnNumbersAndRequestsOrInvites() {
        login(ME);
        // Membership is set up front, so only the number checks and the server decide the outcome
        // here.
        SharedUtil.putBoolean("ismember", true);
        server.register(A);
        AddFriendActivity add = start(AddFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddFriendActivity.class).putExtra("friendGroup", "2"));
        View root = add.getWindow().getDecorView();
        EditText phone = add.findViewById(R.id.phone);
        // The field being typed into holds the focus, which the button's keyboard hiding needs.
        shadowOf(add).setCurrentFocus(phone);
        // Ten digits fail the length check, a number starting with 128 fails the format check, and
        // ME's own number is refused. None of these gets as far as a confirmation dialog.
        phone.setText("1380000000");
        click(root, R.id.add_friend);
        assertEquals("请输入11位数手机号码", toast());
        phone.setText("12800000000");
        click(root, R.id.add_friend);
        assertEquals("请输入正确的手机号码", toast());
        phone.setText(ME);
        click(root, R.id.add_friend);
        assertEquals("不能添加自己为好友", toast());
        assertNull(ShadowDialog.getLatestDialog());

        // A is registered, so agreeing sends a request, which lands in A's inbox on the server.
        phone.setText(A);
        click(root, R.id.add_friend);
        latestDialog().findViewById(R.id.agree).performClick();
        waitUntil("the request", () -> "好友申请已发送，请等待对方同意".equals(toast()));
        String inbox = post("/Newtool/Positioning/myMessage", A);
        assertTrue(inbox, inbox.contains("用户" + ME + "请求添加您为家人"));

        // This number was never registered, so the server's answer turns into an invitation dialog
        // with a confirm button, alongside the explanatory toast.
        phone.setText("13900000009");
        click(root, R.id.add_friend);
        latestDialog().findViewById(R.id.agree).performClick();
        waitUntil("the invitation", () -> latestDialog().findViewById(R.id.confirm) != null);
        assertTrue(latestDialog().isShowing());
        assertEquals("您添加的手机账号并未注册账户，请您邀请对方下载APP进行授权", toast());
    }

    @Test
    public void addFriendNeedsLoginAndMembershipAndNamesAnExistingFriend() {
        // Started with no login and no friendGroup extra.
        AddFriendActivity add = start(AddFriendActivity.class);
        ((EditText) add.findViewById(R.id.phone)).setText(A);
        shadowOf(add).setCurrentFocus(add.findViewById(R.id.phone));
        click(add.getWindow().getDecorView(), R.id.add_friend);
        assertEquals("请登登录后再操作", toast());

        // Logged in but not a member: the screen closes and leaves the showjurisdiction flag set
        // for whichever screen comes next.
        login(ME);
        click(add.getWindow().getDecorView(), R.id.add_friend);
        assertTrue(add.isFinishing());
        assertTrue(SharedUtil.getBoolean("showjurisdiction"));

        SharedUtil.putBoolean("ismember", true);
        // A is already a friend, so the server refuses and its message is toasted. The
        // confirmation dialog stays the latest one, meaning no second dialog opened.
        server.befriend(ME, A, 1);
        AddFriendActivity again = start(AddFriendActivity.class);
        ((EditText) again.findViewById(R.id.phone)).setText(A);
        shadowOf(again).setCurrentFocus(again.findViewById(R.id.phone));
        click(again.getWindow().getDecorView(), R.id.add_friend);
        Dialog confirm = latestDialog();
        confirm.findViewById(R.id.agree).performClick();
        waitUntil("the server's message", () -> "你们已是好友关系".equals(toast()));
        assertSame(confirm, ShadowDialog.getLatestDialog());
    }

    @Test
    public void messageTabListsRequestsAndRefusesAgreesAndDeletes() {
        // Three requests, with E the newest, so the rows read E, D, C.
        request(C, ME, 1);
        request(D, ME, 2);
        request(E, ME, 1);
        View tab = mainTab(R.id.bottom_navigation_bar_2, MessageFragment.class);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitUntil("the messages", () -> list.getAdapter().getItemCount() == 3);
        assertTrue(text(row(list, 0), R.id.messagecontent).contains(E));
        assertEquals("等待您的处理", text(row(list, 0), R.id.messagestate));
        answerAndDelete(list);
        // After deleting C, D and E remain. The second list is empty and shows its own text.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.addbtn).getVisibility());
        click(tab, R.id.textbt2);
        assertEquals("暂无消息", text(tab, R.id.tv_no_date));
        assertEquals(View.GONE, list.getVisibility());
        // The tab's own button brings back the first list, its rows shown.
        click(tab.getRootView(), R.id.bottom_navigation_bar_2);
        assertTrue(tab.findViewById(R.id.textbt1).isSelected());
        waitUntil("the messages again", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void messageScreenListsRequestsAndRefusesAgreesAndDeletes() {
        request(C, ME, 1);
        request(D, ME, 2);
        request(E, ME, 1);
        login(ME);
        // myMessage returns the rows newest first as well, so index 1 is D's message. That id is
        // stored as the pending message before the screen opens.
        String idOfD = new Gson().fromJson(post("/Newtool/Positioning/myMessage", ME), MessageBean.class)
                .getData().get(1).getMessageid();
        SharedUtil.putString("Messageid", idOfD);
        MessageActivity screen = start(MessageActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil("the messages", () -> list.getAdapter().getItemCount() == 3);
        answerAndDelete(list);
        // D was agreed to inside answerAndDelete, and by that point the stored message id is
        // expected to be cleared.
        assertNull(SharedUtil.getString("Messageid"));
        click(screen.getWindow().getDecorView(), R.id.textbt2);
        assertTrue(screen.findViewById(R.id.textbt2).isSelected());
        assertFalse(screen.findViewById(R.id.textbt1).isSelected());
    }

    @Test
    public void messageScreenShowsTheNetworkFailureAndThenAnEmptyInbox() {
        login(ME);
        // The screen's first load goes to a closed port and shows the pull-to-refresh failure
        // text.
        SharedUtil.putString("BASE_SERVER_URL", closedHost());
        MessageActivity screen = start(MessageActivity.class);
        View root = screen.getWindow().getDecorView();
        waitUntil("the failure", () -> "网络断开，请检查网络后下拉刷新".equals(text(root, R.id.tv_no_date)));
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());

        // With the real address restored, a refresh reaches the server, which has no messages for
        // ME.
        SharedUtil.putString("BASE_SERVER_URL", server.address());
        ((RefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
        waitUntil("the empty inbox", () -> "暂无消息".equals(text(root, R.id.tv_no_date)));
    }

    /** Rows E, D, C (newest first): refuse E, agree to D, delete C, checking the server each time. */
    private void answerAndDelete(RecyclerView list) {
        // Refusing E changes its state text and hides its agree button, and ME's friend list on
        // the server does not gain E.
        click(row(list, 0), R.id.messagerefuse);
        waitUntil("the refusal", () -> "已拒绝".equals(text(row(list, 0), R.id.messagestate)));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.messageagree).getVisibility());
        assertFalse(post("/Newtool/Positioning/friendTwoList", ME).contains(E));

        // Row 1 is D; agreeing makes D a friend on the server.
        click(row(list, 1), R.id.messageagree);
        waitUntil("the agreement", () -> "已同意".equals(text(row(list, 1), R.id.messagestate)));
        assertEquals("已同意好友申请", toast());
        assertTrue(post("/Newtool/Positioning/friendTwoList", ME).contains(D));

        // Row 2 is C; deleting removes the row and C's message on the server.
        click(row(list, 2), R.id.messagedelete);
        waitUntil("the deletion", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", toast());
        assertFalse(post("/Newtool/Positioning/myMessage", ME).contains(C));
    }

    /** Logs in as ME, opens the main screen on the given tab and returns that fragment's view. */
    private View mainTab(int tab, Class<? extends Fragment> fragment) {
        // Login comes before the main screen starts, so the tab's first load already runs as ME.
        login(ME);
        return openTab(tab, fragment).getView();
    }

    /**
     * The recipient is registered first so the request has an account to reach; post registers the
     * sender as the request's author.
     */
    private void request(String from, String to, int group) {
        server.register(to);
        String reply = post("/Newtool/Positioning/requestTwoFriend", from, "beinvitedPhone", to, "friendGroup", "" + group);
        assertTrue(reply, reply.contains("\"code\":1"));
    }

}

/*
 * Covers OneKeyLoginActivity, which signs in with the device's line number, and LoginActivity's
 * phone-and-code flow, both against the test server. deviceNumber sets the number through
 * Robolectric's TelephonyManager shadow and has to be called before the activity starts. A success
 * shows as the server's token stored under userID together with the stored phone number. A refusal
 * leaves userID null and the activity open.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.sonview.my.login.LoginActivity;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** One-key login with the device's number and SMS login, and the rules under them. */
public class LoginTest extends AppTestBase {
    private static final String PHONE = "13912345678";

    private static void deviceNumber(String number) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's line number is what the one-key screen reads as the device's number.
        shadowOf(tm).setLine1Number(number);
    }

    @Test
    public void oneKeyLoginWithTheDeviceNumberStoresTheTokenAndFetchesTheUser() {
        deviceNumber(PHONE);
        OneKeyLoginActivity oneKey = start(OneKeyLoginActivity.class);
        // The activity finishes only after the whole sign-in, including the user info fetch, so
        // finishing marks completion.
        waitUntil("the one-key login to finish", oneKey::isFinishing);
        assertEquals(server.tokenOf(PHONE), SharedUtil.getString("userID"));
        // finish waits for the user info, which stored the decoded number.
        assertEquals(PHONE, SharedUtil.getString("phonenumber"));
        // The flag is recorded once a one-key sign-in succeeds.
        assertTrue(SharedUtil.getBoolean("showOnekeylook"));
    }

    @Test
    public void oneKeyLoginFallsBackToSmsWithoutANumberAndShowsTheServersRefusal() {
        OneKeyLoginActivity noNumber = start(OneKeyLoginActivity.class);
        // With no line number, the activity finishes during start and hands over to the SMS login
        // screen.
        assertTrue(noNumber.isFinishing());
        nextStarted(noNumber, LoginActivity.class);

        // A number the server will not sign in with: its message shows and nothing is stored.
        deviceNumber("10086");
        OneKeyLoginActivity refused = start(OneKeyLoginActivity.class);
        // The toast comes from the server's reply, so the test polls for it.
        waitUntil("the refusal", () -> "登录失败，请换个方式登录".equals(toast()));
        assertNull(SharedUtil.getString("userID"));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void smsLoginRefusesAWrongNumberThenSignsInWithTheServersCode() {
        // A stored fix from before the login is uploaded with the login.
        SharedUtil.putString("latitude", "31.230416");
        SharedUtil.putString("longitude", "121.473701");
        SharedUtil.putString("address", "上海市黄浦区人民广场");
        SharedUtil.putString("positionway", "GPS");
        LoginActivity login = start(LoginActivity.class);
        EditText phone = login.findViewById(R.id.loginphone);
        // Ten digits, one short of the eleven in PHONE, so the format check refuses it before any
        // request is made.
        phone.setText("1391234567");
        click(login.getWindow().getDecorView(), R.id.getcode);
        assertEquals("请输入正确的手机号码", toast());
        // Settling lets any stray request reach the server; a null lastCode then proves no code
        // was sent.
        settle();
        assertNull(server.lastCode("1391234567"));

        phone.setText(PHONE);
        click(login.getWindow().getDecorView(), R.id.getcode);
        // The button is disabled as soon as it is clicked, for the countdown that follows.
        assertFalse(login.findViewById(R.id.getcode).isEnabled());
        waitUntil("the code to be sent", () -> "验证码已发送".equals(toast()));
        assertNotNull(server.lastCode(PHONE));
        ((EditText) login.findViewById(R.id.logincode)).setText(server.lastCode(PHONE));
        click(login.getWindow().getDecorView(), R.id.loginbtn);

        waitUntil("the login to finish", login::isFinishing);
        assertEquals(server.tokenOf(PHONE), SharedUtil.getString("userID"));
        assertEquals(PHONE, SharedUtil.getString("phonenumber"));
        // A new account is not a member.
        assertFalse(SharedUtil.getBoolean("ismember"));
        waitUntil("the stored fix to upload", () -> !server.places(PHONE).isEmpty());
        // The first uploaded place carries the address and positionway stored before login.
        assertEquals("上海市黄浦区人民广场", server.places(PHONE).get(0).get("placeName"));
        assertEquals("GPS", server.places(PHONE).get(0).get("positionway"));
    }

    @Test
    public void smsLoginRefusesAnEmptyOrWrongCodeAndTheCountdownEnablesTheButtonAgain() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.loginphone)).setText(PHONE);
        click(login.getWindow().getDecorView(), R.id.loginbtn);
        assertEquals("请输入验证码", toast());

        click(login.getWindow().getDecorView(), R.id.getcode);
        waitUntil("the code to be sent", () -> server.lastCode(PHONE) != null);
        // Picks a code certain to differ from the real one: 1111 if the real code is 0000,
        // otherwise 0000.
        String wrong = server.lastCode(PHONE).equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.logincode)).setText(wrong);
        click(login.getWindow().getDecorView(), R.id.loginbtn);
        waitUntil("the server's message", () -> "验证码错误".equals(toast()));
        assertNull(SharedUtil.getString("userID"));
        assertFalse(login.isFinishing());

        // The countdown started by the earlier code request keeps running through the failed
        // login.
        assertTrue(text(login.getWindow().getDecorView(), R.id.getcode).endsWith("秒后重新获取"));
        assertFalse(login.findViewById(R.id.getcode).isEnabled());
        // Advancing 61,000 ms lets the countdown finish, which re-enables the button and restores
        // its label.
        run(61_000);
        assertTrue(login.findViewById(R.id.getcode).isEnabled());
        assertEquals("获取验证码", text(login.getWindow().getDecorView(), R.id.getcode));
    }
}

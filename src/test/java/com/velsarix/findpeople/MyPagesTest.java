/*
 * Covers the my and tools pages plus install attribution. Feedback uploads a picked image to the
 * test server's object store and sends its URL with the text. The contact page copies numbers,
 * opens policy pages through WebViewActivity, and builds the service-page intent from settings it
 * loads asynchronously into fields that the tests read and overwrite by reflection. openAndClose
 * clicks a row, takes the screen it started and closes it with imgclose. The attribution test
 * registers AppGalleryRow as a content provider and changes its static row between calls to
 * Getcallback.getTrackId.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.exifinterface.media.ExifInterface;

import com.google.gson.Gson;
import com.velsarix.findpeople.entity.Linkentity;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.activity.Getcallback;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.activity.WebViewActivity;
import com.velsarix.findpeople.view.main.fragment.MyFragment;
import com.velsarix.findpeople.view.main.fragment.ToolFragment;
import com.velsarix.findpeople.view.sonview.my.ContactmeActivity;
import com.velsarix.findpeople.view.sonview.my.EmailActivity;
import com.velsarix.findpeople.view.sonview.my.FeedbackActivity;
import com.velsarix.findpeople.view.sonview.my.SetcentreActivity;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;
import com.velsarix.findpeople.view.sonview.my.question.QuestionActivity;
import com.velsarix.findpeople.view.sonview.my.refund.RefundListActivity;
import com.velsarix.findpeople.view.sonview.tool.AddContactActivity;
import com.velsarix.findpeople.view.sonview.tool.CompassActivity;
import com.velsarix.findpeople.view.sonview.tool.SosActivity;
import com.velsarix.findpeople.view.sonview.tool.WechatvoiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

/** Feedback, contact, the web page, tools and plain screens, install attribution. */
public class MyPagesTest extends AppTestBase {

    @Test
    public void feedbackRefusesShortTextsAndSendsThePickedImage() throws Exception {
        login("13800001501");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        View root = feedback.getWindow().getDecorView();
        EditText text = root.findViewById(R.id.feeaback);
        // An empty text gives one toast; the three characters of 太短了 fall under the five-character
        // minimum and give another.
        click(root, R.id.submission);
        assertEquals("请填写宝贵意见", toast());
        text.setText("太短了");
        click(root, R.id.submission);
        assertEquals("反馈中最少输入5个字", toast());

        // With storage permission granted, idjust opens the picker straight away instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(root, R.id.idjust);
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A photo whose EXIF says "rotate 90": the upload is turned upright, the user's own file is not.
        File image = new File(feedback.getFilesDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // 20 wide by 10 high; after the 90° turn the upload must be 10 by 20, as checked
            // below.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(image.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Read after the EXIF write, so the comparison below shows the app left the user's file
        // untouched.
        byte[] picked = Files.readAllBytes(image.toPath());
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Dialog uploading = latestDialog();
        // The upload shows a dialog until it finishes, so its closing marks completion.
        waitUntil("the upload", () -> !uploading.isShowing());
        assertArrayEquals(picked, Files.readAllBytes(image.toPath()));
        assertEquals(1, server.objects().size());
        String key = server.objects().keySet().iterator().next();
        // Only the prefix and the _shot.jpg suffix are fixed; the part in between varies.
        assertTrue(key, key.startsWith("/exampleco/feedbackimage/") && key.endsWith("_shot.jpg"));
        Bitmap uploaded = BitmapFactory.decodeByteArray(server.objects().get(key), 0, server.objects().get(key).length);
        assertEquals(10, uploaded.getWidth());
        assertEquals(20, uploaded.getHeight());
        // close1 appears once an image is attached.
        assertEquals(View.VISIBLE, root.findViewById(R.id.close1).getVisibility());

        text.setText("定位很准，希望增加提醒");
        click(root, R.id.submission);
        waitUntil("the feedback", () -> server.feedback().size() == 1);
        Map<String, String> sent = server.feedback().get(0);
        assertEquals("定位很准，希望增加提醒", sent.get("content"));
        // The image URL sent is the server address followed by the uploaded object's key.
        assertEquals(server.address() + key, sent.get("resourceUrl1"));
        waitUntil("the form to close", feedback::isFinishing);
    }

    @Test
    public void contactCopiesNumbersAndOpensPolicyAndEmailPages() {
        login("13800001601");
        ContactmeActivity contact = start(ContactmeActivity.class);
        View root = contact.getWindow().getDecorView();
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        click(root, R.id.wechatnumber);
        assertEquals("客服QQ复制成功", toast());
        // Copying the QQ number shows a toast and puts 123456789 on the clipboard; the phone row
        // copies its own number.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(root, R.id.phone);
        assertEquals("01000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(root, R.id.policy);
        Intent policy = nextStarted(contact, WebViewActivity.class);
        assertEquals("寻人定位用户协议", policy.getStringExtra("title"));
        assertEquals(contact.getString(R.string.userPolicy), policy.getStringExtra("url"));
        click(root, R.id.privacyPolicy);
        Intent privacy = nextStarted(contact, WebViewActivity.class);
        assertEquals("寻人定位隐私政策", privacy.getStringExtra("title"));
        assertEquals(contact.getString(R.string.privacyPolicy), privacy.getStringExtra("url"));

        // The email address arrives from the server into the emilstr field, read by reflection;
        // until then the email row has nothing to show.
        waitUntil("the service address", () -> ReflectionHelpers.getField(contact, "emilstr") != null);
        click(root, R.id.emailcopy);
        EmailActivity email = startNext(contact, EmailActivity.class);
        // Opening the email page also finishes the contact page.
        assertTrue(contact.isFinishing());
        View page = email.getWindow().getDecorView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.emailry).getVisibility());
        assertEquals("邮箱：kefu@exampleco.example", text(page, R.id.emiltext));
    }

    @Test
    public void serviceQueueOpensTheServicePageWithFiguresFromTheSettings() {
        login("13800001602");
        ContactmeActivity contact = start(ContactmeActivity.class);
        // The service settings land in the response field, which must be set before statlinkweb
        // can build the page intent.
        waitUntil("the service settings", () -> ReflectionHelpers.getField(contact, "response") != null);
        // The settings give 3 to 12 people ahead and a wait of exactly 2.
        contact.statlinkweb("在线客服", false);
        latestDialog().findViewById(R.id.dialogright).performClick();
        Intent page = nextStarted(contact, WebViewActivity.class);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("https://exampleco.example/kefu/chat?channel=app&phone="));
        int people = page.getIntExtra("people", -1);
        // The queue size is drawn from the settings' range, so only the bounds 3 and 12 are
        // asserted.
        assertTrue("people " + people, people >= 3 && people <= 12);
        assertEquals(2, page.getIntExtra("timenumber", -1));

        // Settings without the service address open the page's empty state.
        ReflectionHelpers.setField(contact, "response", new Gson().fromJson("{\"info\":{}}", Linkentity.class));
        contact.statlinkweb("在线客服", false);
        latestDialog().findViewById(R.id.dialogright).performClick();
        assertTrue(nextStarted(contact, WebViewActivity.class).getBooleanExtra("nadate", false));
    }

    @Test
    public void webPageLoadsItsUrlOrShowsTheEmptyState() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "会员服务协议").putExtra("url", "https://exampleco.example/policy/vip.html");
        WebViewActivity page = start(WebViewActivity.class, intent);
        View root = page.getWindow().getDecorView();
        assertEquals("会员服务协议", text(root, R.id.titletext));
        WebView web = root.findViewById(R.id.webview);
        // The Robolectric shadow records the last URL the WebView loaded.
        assertEquals("https://exampleco.example/policy/vip.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, root.findViewById(R.id.nodatatext).getVisibility());
        click(root, R.id.imgclose);
        assertTrue(page.isFinishing());

        Intent empty = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "在线客服").putExtra("nadate", true).putExtra("url", "https://exampleco.example/kefu");
        View none = start(WebViewActivity.class, empty).getWindow().getDecorView();
        assertEquals("在线客服", text(none, R.id.titletext));
        assertEquals(View.GONE, none.findViewById(R.id.webview).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.nodatatext).getVisibility());
        // In the empty state the WebView is hidden and never loads anything, even though a URL was
        // passed.
        assertNull(shadowOf((WebView) none.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void toolsAndPlainScreensOpenFromTheirRowsAndClose() {
        String phone = "13800001801";
        login(phone);
        server.makeMember(phone, 30);
        MainActivity main = startMain();
        View bar = main.getWindow().getDecorView();
        // The tool rows require membership, so the test waits for the member state before
        // clicking.
        waitUntil("the member state", () -> SharedUtil.getBoolean("ismember"));

        click(bar, R.id.bottom_navigation_bar_4);
        View tools = main.getSupportFragmentManager().findFragmentByTag(ToolFragment.class.getName()).getView();
        openAndClose(main, tools, R.id.seekhelp, AddContactActivity.class);
        openAndClose(main, tools, R.id.police, SosActivity.class);
        openAndClose(main, tools, R.id.compass, CompassActivity.class);
        openAndClose(main, tools, R.id.wechatvoice, WechatvoiceActivity.class);

        click(bar, R.id.bottom_navigation_bar_5);
        View my = main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView();
        openAndClose(main, my, R.id.rl4, SetcentreActivity.class);
        openAndClose(main, my, R.id.rl8, QuestionActivity.class);
        openAndClose(main, my, R.id.rl9, RefundListActivity.class);

        SharedUtil.putString("userID", null);   // signed out meanwhile
        click(tools, R.id.police);
        nextStarted(main, OneKeyLoginActivity.class);
        // Signed out, the SOS row opens the one-key login with this toast instead of opening
        // SosActivity.
        assertEquals("请登录后在进行操作", toast());
    }

    /**
     * Clicks a row, takes the screen it started and checks that imgclose on that screen finishes
     * it.
     */
    private void openAndClose(Activity host, View rows, int row, Class<? extends Activity> screen) {
        click(rows, row);
        Activity opened = startNext(host, screen);
        click(opened.getWindow().getDecorView(), R.id.imgclose);
        assertTrue(screen.getSimpleName(), opened.isFinishing());
    }

    @Test
    public void installAttributionStoresTheStoresCallback() {
        Context context = RuntimeEnvironment.getApplication();
        // No provider is registered yet, so there is no track id and no callback is stored.
        assertNull(Getcallback.getTrackId("com.velsarix.findpeople", context));
        assertNull(SharedUtil.getString("callback"));

        // Registers AppGalleryRow under the store's authority so getTrackId's query reaches it.
        Robolectric.buildContentProvider(AppGalleryRow.class).create("com.huawei.appmarket.commondata");
        AppGalleryRow.row = new Object[]{"pkg", "1700000000", "1700000100"};   // a store without track ids
        // A row with only three columns has no trackId column, so the result is still null.
        assertNull(Getcallback.getTrackId("com.velsarix.findpeople", context));

        String track = "{\"channel\":\"hw\",\"callback\":\"cb-42\",\"taskid\":\"t1\",\"subTaskId\":\"s1\",\"RTAID\":\"r1\"}";
        AppGalleryRow.row = new Object[]{"pkg", "1700000000", "1700000100", "1699999999", track};
        // The fifth column comes back unchanged, and its callback field (cb-42) is stored.
        assertEquals(track, Getcallback.getTrackId("com.velsarix.findpeople", context));
        assertEquals("cb-42", SharedUtil.getString("callback"));
    }

    /** AppGallery's common-data provider: answers one row, as the store does for an installed app. */
    public static class AppGalleryRow extends ContentProvider {
        /**
         * Static, so the test can swap in a new row between queries without going back through the
         * provider.
         */
        static Object[] row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The column names are cut to the row's length, so a three-value row yields a cursor
            // with no downloadTime or trackId column.
            String[] columns = {"packageName", "enterTime", "installedTime", "downloadTime", "trackId"};
            String[] used = new String[row.length];
            System.arraycopy(columns, 0, used, 0, row.length);
            MatrixCursor cursor = new MatrixCursor(used);
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

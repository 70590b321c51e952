/*
 * Collects user feedback, which is text of at least 5 characters, an optional contact number and
 * one optional image, and posts it to addSuggestions through putfeedback. The image goes through
 * the storage-permission check, Matisse's picker, onActivityResult and a background upload. A
 * successful upload stores the returned URL in photoPath, which is later sent as resourceUrl1.
 * photoPath holds "x" when no upload has succeeded or the image was removed, so a submit made
 * before the upload finishes sends "x".
 */
package com.velsarix.findpeople.view.sonview.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.Codeentity;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.MyGlideEngine;
import com.velsarix.findpeople.utils.PhotoBitmapUtils;
import com.velsarix.findpeople.utils.PutObjectSamples;
import com.velsarix.findpeople.utils.SDCardUtil;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showbuffer;
import com.velsarix.findpeople.view.main.activity.BaseActivity;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackActivity extends BaseActivity {
    /**
     * Storage permissions required before the gallery opens; if any is missing, all are requested
     * together under code 111.
     */
    String[] mPermissionList = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private ImageView idjust;
    private EditText numerphone;
    private ImageView close1;
    private EditText emailedit;
    private EditText feeaback;
    private TextView textnumber;
    private String photoPath = "x";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FeedbackActivity.this.finish();
            }
        });
         numerphone = findViewById(R.id.numerphone);
        emailedit = findViewById(R.id.emailedit);
        emailedit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button submission = findViewById(R.id.submission);
        idjust = findViewById(R.id.idjust);
        idjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The picker opens at once when the permissions are already held; otherwise
                // onRequestPermissionsResult opens it after the user answers.
                if (checkDangerousPermissions(mPermissionList)){
                    callGallery();
                }
            }
        });
        close1 = findViewById(R.id.close1);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Removing the image restores the placeholder and the "x" marker, so a later
                // submit sends "x" as the image value.
                close1.setVisibility(View.GONE);
                idjust.setImageResource(R.drawable.icon_imageadd);
                photoPath = "x";
            }
        });
        textnumber = findViewById(R.id.textnumber);
        feeaback = findViewById(R.id.feeaback);
        //输入框获取焦点
        feeaback.requestFocus();
        //监听输入框改变
        feeaback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // The counter shows the current length against 200, for example 37/200. The
                // button's selected state only changes its look, because the click handler checks
                // the text again.
                textnumber.setText(editable.length() + "/200");
                if (editable.length() == 0) {
                    submission.setSelected(false);
                } else {
                    submission.setSelected(true);
                }
            }
        });
        submission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String feebackstryion = feeaback.getText().toString();
                String number = SharedUtil.getString("phonenumber");
                String string = numerphone.getText().toString();
                if (!TextUtils.isEmpty(feebackstryion)) {
                    // A contact number typed in the form is sent in place of the account's own.
                    if (!TextUtils.isEmpty(string)) {
                        number = string;
                    }
                    // When neither a typed nor a stored number is available, "x" is sent as the
                    // phone.
                    if (TextUtils.isEmpty(number)) {
                        number = "x";
                    }
                    // Length is counted in chars, so "abcd" is rejected with a toast and "abcde"
                    // is submitted.
                    if (feebackstryion.length() < 5) {
                        Toast.makeText(FeedbackActivity.this, "反馈中最少输入5个字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    putfeedback(feebackstryion, number, photoPath);
                } else {
                    Toast.makeText(FeedbackActivity.this, "请填写宝贵意见", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 提交反馈信息
     */
    private void putfeedback(String feebackstryion, String number, String photoPath) {
        // Posts the stored user token, the text, the image URL or "x", and the chosen contact
        // number; the reply's code decides whether the screen closes.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("content", feebackstryion);
        jsonObject.put("resourceUrl1",photoPath);
        jsonObject.put("phone", number);
        Getmtdate.getmktdate("/Newtool/User/addSuggestions", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Toast.makeText(FeedbackActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Codeentity feedback = new Gson().fromJson(s, Codeentity.class);
                System.out.println(feedback);
                // The result dialog is shown for every parsed response, but the screen closes only
                // on code 1. Network errors keep the form open with a notice.
                new Showbuffer().showdialogsuccessfail(FeedbackActivity.this);
                if (feedback.getCode() == 1) {
                    FeedbackActivity.this.finish();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void callGallery(){
        // Opens Matisse for a single JPEG, PNG or GIF. Request code 1 has to match the check in
        // onActivityResult. Camera capture uses the FileProvider authority made of the package
        // name plus .provider, the same authority shareTxtFile uses.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)//是否开启显示序号
                .maxSelectable(1)
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .captureStrategy(
                        new CaptureStrategy(true, getApplicationContext().getPackageName() +
                                ".provider"))
                .forResult(1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an intent are ignored. Only the first returned URI
        // is used, which is the only one because maxSelectable is 1.
        if (RESULT_OK == resultCode && data != null) {
            if (requestCode==1){
                List<Uri> objects = Matisse.obtainResult(data);
                // This local photoPath is a copy of the picked image. The field is replaced only by the
                // URL returned from a successful upload.
                String photoPath = SDCardUtil.getphonepath(FeedbackActivity.this, objects.get(0));
                Glide.with(this).load(photoPath).into(idjust);
                close1.setVisibility(View.VISIBLE);
                // This loading dialog is closed in both upload callbacks, on success and on
                // failure.
                Showbuffer showbuffer  = new Showbuffer().showdialog(this);
                // Rotation fixing and the upload run off the main thread. The preview and the
                // remove button appear before either of them finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // amendRotatePhoto works on the same copied path that is uploaded next, so
                        // the upload sends the file after the rotation step.
                        PhotoBitmapUtils.amendRotatePhoto(photoPath, FeedbackActivity.this);
                        new PutObjectSamples(FeedbackActivity.this, "exampleco", "feedbackimage/", photoPath, new PutObjectSamples.Putimage() {
                            @Override
                            public void onSuccess(String photoPathss) {
                                Log.d("print",getClass().getSimpleName()+">>>>---上传图片成功---------->"+"下载地址"+photoPathss);
                                // Only a successful upload replaces the field. A failure keeps its
                                // earlier value, either "x" or the URL from a previous upload.
                                FeedbackActivity.this.photoPath = photoPathss;
                                showbuffer.closedialog();

                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(FeedbackActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                                showbuffer.closedialog();
                            }
                        }).asyncPutObjectFromLocalFile();
                    }
                }).start();
            }
        }
    }
    public boolean isEmail(String email){
        if (null==email){
            return false;
        }
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = null;
        Matcher m = null;
        p = Pattern.compile(regex);
        m = p.matcher(email);
        return m.matches();
    }

    /**
     * 分享文件
     */
    public void shareTxtFile(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, "日志未生成", Toast.LENGTH_SHORT).show();
            return;
        }
        // If the file is missing, a toast is shown and nothing is shared. The send intent is
        // limited to one fixed package, so no app chooser is shown.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.tencent.mm");
        shareIntent.setType("text/plain");
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
        } else {
            fileUri = Uri.fromFile(new File(filePath));
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        context.startActivity(shareIntent);
    }
    /**
     * 检查权限
     */
    public boolean checkDangerousPermissions(String[] arrAuthStr) {
        // Below Marshmallow, permissions are granted at install time, so the gallery can open
        // immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        // Stops at the first permission that is not granted, requests the whole list under code
        // 111 and returns false; the gallery then opens from onRequestPermissionsResult.
        for (String permStr : mPermissionList) {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat
                    .checkSelfPermission(this, permStr)) {
            } else {
                ActivityCompat.requestPermissions(this,
                        mPermissionList, 111);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first result, which is read storage, decides whether the gallery opens.
            case 111:
                // 如果请求被取消，那么result数组将是空的
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callGallery();
                } else {
                    // shouldShowRequestPermissionRationale is false, for example, after a denial
                    // with don't ask again. In that case the toast points the user to the settings
                    // screen; in other cases a denial ends without any message.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Toast.makeText(this,"请前往设置界面打开读取存储权限,需要授权才能访问相册",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}

/*
 * Lets a signed-in member send a friend request by phone number, and offers a share invitation
 * when the number has no account. The add button checks the number's length and format and hides
 * the keyboard. showAddTextDialog then checks login, membership and self-adding before it opens a
 * confirm dialog. Confirming posts the request to the requestTwoFriend path through Getmtdate, and
 * onNext picks a notice or the invite dialog from the reply's code and message.
 */
package com.velsarix.findpeople.view.sonview.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.RequestFriend;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.ShareArticle;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.activity.BaseActivity;
import com.velsarix.findpeople.view.sonview.my.login.LoginActivity;

public class AddFriendActivity extends BaseActivity {

    private EditText phone;
    private TextView tishitext;
    private TextView add_friend,tv_sign_in;
    /**
     * Group value sent with every request; read once in onCreate from the "friendGroup" extra, or
     * "1" when the extra is absent.
     */
    private String friendGroup;
    /**
     * Kept as a field so the confirm button, whose listener is set before the dialog is built, can
     * dismiss it; each showdiogshare call replaces it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        Window window = getWindow();
        // From Lollipop (API 21) on, the layout is drawn under a transparent status bar; older
        // versions only get the translucent status flag.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        tv_sign_in=findViewById(R.id.tv_sign_in);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.shareweixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareArticle().shareweixin(AddFriendActivity.this);
            }
        });
        friendGroup=getIntent().getStringExtra("friendGroup");
        if(friendGroup==null){
            friendGroup="1";
        }
        phone=findViewById(R.id.phone);
        add_friend=findViewById(R.id.add_friend);
        add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked first: a 10-character entry gets the 11-digit notice, and only
                // entries of 11 or more characters reach the LoginActivity.isChinaMobile check.
                if(phone.getText().toString().length()>=11){
                    if(LoginActivity.isChinaMobile(phone.getText().toString())){
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //强制隐藏键盘
                        showAddTextDialog();
                    }else {
                        Toast.makeText(AddFriendActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(AddFriendActivity.this,"请输入11位数手机号码",Toast.LENGTH_SHORT).show();
                }
            }
        });
        tishitext=findViewById(R.id.tishitext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so a value stored under "123str" while the screen was away
        // shows on return; an empty or missing value keeps the layout's text.
        if(!TextUtils.isEmpty(SharedUtil.getString("123str"))){
            tishitext.setText(SharedUtil.getString("123str"));
        }
    }
    /**
     * Three checks run in order, and each one ends the call: with no stored userID a login notice
     * is shown; a non-member sets the "showjurisdiction" flag and closes this screen; a number
     * that contains the stored own number is refused.
     */
    private void showAddTextDialog() {
        if(SharedUtil.getString("userID")==null){
            Toast.makeText(this,"请登登录后再操作",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!SharedUtil.getBoolean("ismember")) {
            SharedUtil.putBoolean("showjurisdiction",true);
            finish();
            return;
        }
        // Uses contains, not equals, so any trimmed entry that includes the stored number is
        // refused, not only an exact match.
        if(phone.getText().toString().trim().contains(SharedUtil.getString("phonenumber"))){
            Toast.makeText(this,"不能添加自己为好友",Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View dialogContentView = View.inflate(this, R.layout.dialog_add_friend, null);
        dialog.setContentView(dialogContentView);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // Width is four fifths of the screen, with the division done first: 1080 px gives 1080 / 5
        // = 216, and 216 * 4 = 864 px. Height follows the content.
        dialogWindow.setLayout(getResources().getDisplayMetrics().widthPixels / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body holds userToken from the stored userID, the friendGroup fixed in
                // onCreate, and the trimmed number.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userToken", SharedUtil.getString("userID"));
                jsonObject.put("friendGroup", friendGroup);
                jsonObject.put("beinvitedPhone", phone.getText().toString().trim());
                Getmtdate.getmktdate("/Newtool/Positioning/requestTwoFriend", jsonObject.toString(), new Getmtdate.OndateListener() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(AddFriendActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String s) {
                        // Code 1 shows the server's message. Any other code goes to the branches
                        // below.
                        RequestFriend requestFriend = new Gson().fromJson(s, RequestFriend.class);
                        if (requestFriend.getCode() == 1) {
                            Toast.makeText(AddFriendActivity.this, requestFriend.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // The self-add check is run again when the reply arrives; a match
                            // shows the refusal and nothing else.
                            if(phone.getText().toString().trim().contains(SharedUtil.getString("phonenumber"))){
                                Toast.makeText(AddFriendActivity.this,"不能添加自己为好友",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Any failure message other than the already-friends one is treated as
                            // an unregistered number, so the invite dialog opens with a notice.
                            // The already-friends message is shown as it was sent.
                            if(!requestFriend.getMsg().contains("你们已是好友关系")){
                                showdiogshare();
                                Toast.makeText(AddFriendActivity.this, "您添加的手机账号并未注册账户，请您邀请对方下载APP进行授权", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(AddFriendActivity.this, requestFriend.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
              // Closes at once after the request is issued, without waiting for the reply. Network
              // errors are told in a notice.
              dialog.dismiss();
            }
        });

    }
    /**
     * 邀请分享弹窗
     * */
    public void showdiogshare(){
        // Builds the invite dialog from dialog_sharely. It is not cancelable, so its confirm
        // button, which dismisses it before it calls the share, is the only way to close it.
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_sharely, null);
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                /**
                 * 分享
                 * */
                new ShareArticle().shareweixin(AddFriendActivity.this);
            }
        });
        alertDialog = new AlertDialog.Builder(this,R.style.TransparentDialog)

                .setView(dialog)
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}

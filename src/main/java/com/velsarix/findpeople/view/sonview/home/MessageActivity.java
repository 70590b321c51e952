/*
 * Shows the signed-in user's messages in a pull-to-refresh list and lets the user delete, accept
 * or refuse them. Each refresh posts the stored userID to the myMessage path, then either fills
 * MessageAdapter or shows an empty or failure state. Accept and refuse post the message id with
 * state "1" or "2" to agreeApply behind a Showbuffer wait dialog, then reload the whole list.
 * Delete goes through ApiRetrofit and removes the row by message id. The two tab buttons only
 * change which one looks selected.
 */
package com.velsarix.findpeople.view.sonview.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.adapter.MessageAdapter;
import com.velsarix.findpeople.api.ApiRetrofit;
import com.velsarix.findpeople.entity.Codeentity;
import com.velsarix.findpeople.entity.MessageBean;
import com.velsarix.findpeople.entity.RequestFriend;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showbuffer;
import com.velsarix.findpeople.view.main.activity.BaseActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private RefreshLayout refreshLayout;
    private SwipeRecyclerView recyclerView;
    private MessageAdapter adapter;
    private TextView tv_no_date;
    private ImageView icon_novisitor;

    /**
     * These are the tab button ids. For example, settype(R.id.textbt2) leaves textbt1 unselected
     * and textbt2 selected.
     */
    private int[] rids = {R.id.textbt1, R.id.textbt2};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Window window = getWindow();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_date=findViewById(R.id.tv_no_date);
        icon_novisitor=findViewById(R.id.image_no_visitor);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLongPressDragEnabled(false); // 拖拽排序，默认关闭。
        recyclerView.setItemViewSwipeEnabled(false); // 侧滑删除，默认关闭。
        adapter = new MessageAdapter(this);
        // These are the row actions from MessageAdapter. A plain row click does nothing.
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onClickdelete(View view, int position, MessageBean.DataBean dataBean) {
               // The row of this message is removed only when the server answers code 1, wherever
               // it sits by then; errors leave the list unchanged and say so.
               deletenews(position,dataBean.getMessageid());
            }

            @Override
            public void onClickagree(View view, MessageBean.DataBean dataBean) {
                showagreeApplyDialog(dataBean);
            }

            @Override
            public void onClickrefuse(View view, MessageBean.DataBean dataBean) {
                agreeApply(dataBean,"2");
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Starts a refresh when the screen opens. Loading is done by the onRefresh listener set
        // below, which calls initData for this first refresh and for every pull.
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        for (int id : rids) {
            MessageActivity.this.findViewById(id).setOnClickListener(this);
        }
        // textbt1 starts out selected. Switching tabs neither reloads nor filters the list.
        settype(R.id.textbt1);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textbt1:
                settype(R.id.textbt1);
                break;
            case R.id.textbt2:
                settype(R.id.textbt2);
                break;
        }
    }
    public void settype(int id) {
        for (int rid : rids) {
            findViewById(rid).setSelected(id == rid);
        }
    }
    /**
     * 删除
     *
     * */
    private void deletenews(final int posstion, String messageid){
        // The call runs on the io scheduler and its reply arrives on the Android main thread,
        // where the adapter and notices are touched. A reply with a code other than 1 changes
        // nothing and shows no notice.
        ApiRetrofit.getInstance().getApiService().deletenews(SharedUtil.getString("userID"),messageid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MessageActivity.this,"网络故障",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                if(codeentity.getCode()==1){
                    adapter.remove(messageid);
                    Toast.makeText(MessageActivity.this,codeentity.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
    /**
     * 获取消息列表
     * */
    private void initData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        // The only body field is userToken, taken from the stored userID.
        Getmtdate.getmktdate("/Newtool/Positioning/myMessage", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list is hidden and the refresh-failed image and the pull-again
                // hint are shown. The refresh spinner is ended here too, as onCompleted does on
                // the normal path.
                icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                icon_novisitor.setVisibility(View.VISIBLE);
                tv_no_date.setText("网络断开，请检查网络后下拉刷新");
                tv_no_date.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onNext(String s) {
                MessageBean messageBean=new Gson().fromJson(s,MessageBean.class);
                // The list is shown only for code 1 with at least one message. Code 1 with an
                // empty list, and any other code, both show the no-messages state, and the adapter
                // keeps its previous data.
                if(messageBean.getCode()==1&&messageBean.getData().size()>0){
                    adapter.setDatas(messageBean.getData());
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else {
                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    tv_no_date.setText("暂无消息");
                    tv_no_date.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
       /**
        * One wait dialog serves the whole activity. agreeApply opens it at the start, and it is
        * closed on completion or on error.
        */
       private final Showbuffer showbuffer=new Showbuffer();

    /**
     * Accepts at once by sending state "1"; no confirmation is asked.
     */
    private void showagreeApplyDialog(MessageBean.DataBean date) {
        /**
         * 接受申请
         * */
        agreeApply(date,"1");
    }

    /**
     * 同意或者拒绝好友请求
     * */
    private void agreeApply(final MessageBean.DataBean date, String type){
        // type is "1" to accept (from showagreeApplyDialog) or "2" to refuse (from onClickrefuse).
        showbuffer.showdialog(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("messageid", date.getMessageid());
        jsonObject.put("state", type);
        Getmtdate.getmktdate("/Newtool/Positioning/agreeApply", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            // An error only closes the wait dialog; no notice is shown and the list is not
            // reloaded.
            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
            }

            @Override
            public void onNext(String s) {
                RequestFriend requestFriend = new Gson().fromJson(s, RequestFriend.class);
                // Because contains is used, a stored "Messageid" string that holds this id among
                // other text is cleared whole to null.
                if(SharedUtil.getString("Messageid")!=null&&SharedUtil.getString("Messageid").contains(date.getMessageid())){
                    SharedUtil.putString("Messageid",null);
                }
                // The server's message is shown whatever its code, and the list is then reloaded
                // from the server rather than edited in place.
                Toast.makeText(MessageActivity.this, requestFriend.getMsg(), Toast.LENGTH_SHORT).show();
                initData();
            }
        });
    }
}

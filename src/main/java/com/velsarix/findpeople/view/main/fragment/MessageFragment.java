/*
 * Shows a pull-to-refresh list of the user's messages under two tabs, and lets the user delete a
 * message or accept or refuse a friend request from it. Pulling the list, choosing the first tab,
 * or receiving a FirstEvent whose message is "MessageFragment" each ends in initData. initData
 * posts the stored user ID as userToken and then shows either the list or an empty or failure
 * placeholder. The field type selects the tab: 1 fetches from the server, while 2 shows a fixed
 * empty placeholder without any request. Accept and refuse send the same request with state 1 or 2
 * and then reload through initData. Deletion removes the row locally once the server answers code
 * 1.
 */
package com.velsarix.findpeople.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.velsarix.findpeople.entity.FirstEvent;
import com.velsarix.findpeople.entity.MessageBean;
import com.velsarix.findpeople.entity.RequestFriend;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showbuffer;
import com.velsarix.findpeople.view.sonview.home.AddFriendActivity;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageFragment extends Fragment implements View.OnClickListener{

   private View view;
    private RefreshLayout refreshLayout;
    /**
     * Selected tab: 1 loads messages from the server in initData, 2 shows the empty placeholder
     * without any request.
     */
    int type=1;
    /**
     * The two tab buttons; settype walks this array to keep exactly one of them selected.
     */
    private int[] rids = {R.id.textbt1,R.id.textbt2};
    private MessageAdapter adapter;
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    private SwipeRecyclerView recyclerView;
    private LinearLayout addbtn;
    private TextView addbtntext;

    /**
     * Progress dialog shared by refuseApply and agreeApply; each opens it before its request and
     * closes it on completion or error.
     */
    private final Showbuffer showbuffer=new Showbuffer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields set here are read later by the click, event and network callbacks, so
        // those callbacks assume the view has already been created.
        view = inflater.inflate(R.layout.fragment_message, container, false);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        recyclerView = (SwipeRecyclerView)view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLongPressDragEnabled(false);
        recyclerView.setItemViewSwipeEnabled(false);

        adapter = new MessageAdapter(getContext());
        // Row actions from the adapter: refuse and agree act on the request carried by the row,
        // delete passes the row's message id, and plain row clicks do nothing.
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onClickrefuse(View v, MessageBean.DataBean bean) {
               refuseApply(bean);
            }

            @Override
            public void onClickagree(View v, MessageBean.DataBean bean) {
               showagreeApplyDialog(bean);
            }

            @Override
            public void onClickdelete(View v,int posstion, MessageBean.DataBean bean) {
            deletenews(posstion,bean.getMessageid());
            }

            @Override
            public void onClick(View v, int posstion) {

            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout=view.findViewById(R.id.refreshLayout);
        // Lets the refresh header be pulled to 1.5 times its own height.
        refreshLayout.setHeaderMaxDragRate(1.5f);
        // Every pull, and every autoRefresh call, reloads through initData, which reads type to
        // decide what to show.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                 initData();
            }
        });

        for (int rid : rids) {
            view.findViewById(rid).setOnClickListener(this);
        }
        // Starts on the first tab, so the selected button matches type 1 before the first
        // automatic load.
        settype(R.id.textbt1);
        refreshLayout.autoRefresh();
        addbtn=view.findViewById(R.id.addbtn);
        addbtntext=view.findViewById(R.id.addbtntext);
        // A null stored user ID is treated as logged out: the login screen opens with a "please
        // log in first" toast; otherwise AddFriendActivity opens with friendGroup set to "1".
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")==null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent=new Intent(getContext(), AddFriendActivity.class);
                    intent.putExtra("friendGroup","1");
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so events arrive only while the fragment is
        // resumed; EventBus throws if the same subscriber is registered twice, which this pairing
        // avoids.
        EventBus.getDefault().register(this);
        // The add button is shown only when the stored ismember flag is false, and this is
        // rechecked on each resume.
        if (!SharedUtil.getBoolean("ismember")){
            addbtn.setVisibility(View.VISIBLE);
        }else {
            addbtn.setVisibility(View.GONE);
        }
    }
    /**
     * Delivered on the main thread so it can touch views. Only the "MessageFragment" message
     * counts: it returns to the first tab, reloads, and reapplies the ismember rule for the add
     * button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent firstEvent){
        if (firstEvent.getMsg().equals("MessageFragment")){
            settype(R.id.textbt1);
            type=1;
            refreshLayout.autoRefresh();
            if (!SharedUtil.getBoolean("ismember")){
                addbtn.setVisibility(View.VISIBLE);
            }else {
                addbtn.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Both tabs hide the placeholder first; the first tab reloads through the refresh header,
        // while the second calls initData directly, which for type 2 just shows its own
        // placeholder.
        switch (v.getId()){
            case R.id.textbt1:
                settype(R.id.textbt1);
                type=1;
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                refreshLayout.autoRefresh();
                break;
            case R.id.textbt2:
                settype(R.id.textbt2);
                type=2;
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                initData();
                break;
        }
    }
    /**
     * Selects only the button whose id matches; for example settype(R.id.textbt2) leaves textbt1
     * unselected and textbt2 selected.
     */
    public void settype(int id) {
        for (int rid : rids) {
            view.findViewById(rid).setSelected(id == rid);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void deletenews(int posstion,String messageid) {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the adapter and toasts can be touched.
        ApiRetrofit.getInstance().getApiService().deletenews(SharedUtil.getString("userID"), messageid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getContext(),"网络故障",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                // Only code 1 removes the row, by message id, and shows the server's message; any
                // other code leaves the list unchanged with no feedback.
                if (codeentity.getCode()==1){
                    adapter.remove(messageid);
                    Toast.makeText(getContext(),codeentity.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initData(){
        // The second tab never touches the network: it ends the refresh and swaps the list for an
        // empty placeholder.
        if (type==2){
            refreshLayout.finishRefresh();
            icon_novisitor.setImageResource(R.drawable.icon_novisitor5);
            icon_novisitor.setVisibility(View.VISIBLE);
            tv_no_date.setText("暂无消息");
            tv_no_date.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        JSONObject object = new JSONObject();
        object.put("userToken", SharedUtil.getString("userID"));
        Getmtdate.getmktdate("/Newtool/Positioning/myMessage", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list is hidden behind a network-error placeholder asking for a
                // pull to refresh, and the refresh is ended here as well so the header does not
                // keep spinning.
                icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                icon_novisitor.setVisibility(View.VISIBLE);
                tv_no_date.setText("网络断开，请检查网络后下拉刷新");
                tv_no_date.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onNext(String s) {
                MessageBean messagebean = new Gson().fromJson(s, MessageBean.class);
                // The list is shown only when code is 1 and at least one message came back; code 1
                // with an empty list gets the same empty placeholder as any other code.
                if(messagebean.getCode()==1&&messagebean.getData().size()>0){
                    adapter.setDatas(messagebean.getData());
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
    private void refuseApply(MessageBean.DataBean bean) {
        // The dialog stays up until onCompleted or onError closes it.
        showbuffer.showdialog(getContext());
        JSONObject object = new JSONObject();
        object.put("userToken", SharedUtil.getString("userID"));
        object.put("messageid", bean.getMessageid());
        // State "2" marks a refusal; agreeApply sends the same request with "1".
        object.put("state", "2");
        Getmtdate.getmktdate("/Newtool/Positioning/agreeApply", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
            }
            @Override
            public void onNext(String s) {
                RequestFriend requestFriend = new Gson().fromJson(s, RequestFriend.class);
                Toast.makeText(getContext(),requestFriend.getMsg(),Toast.LENGTH_SHORT).show();
                // Reloads the list so it reflects the server's state after the request was
                // handled.
                initData();
            }
        });
    }
    private void showagreeApplyDialog( MessageBean.DataBean bean){
       // Agreeing goes straight to the request with no confirmation step.
       agreeApply(bean);
    }
    private void agreeApply(MessageBean.DataBean bean) {
        showbuffer.showdialog(getContext());
        JSONObject object = new JSONObject();
        object.put("userToken", SharedUtil.getString("userID"));
        object.put("messageid", bean.getMessageid());
        // State "1" accepts the request on the same endpoint refuseApply uses.
        object.put("state", "1");
        Getmtdate.getmktdate("/Newtool/Positioning/agreeApply", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
            }

            @Override
            public void onNext(String s) {
                RequestFriend requestFriend = new Gson().fromJson(s, RequestFriend.class);
                Toast.makeText(getContext(),requestFriend.getMsg(),Toast.LENGTH_SHORT).show();
                initData();
            }
        });
    }
}

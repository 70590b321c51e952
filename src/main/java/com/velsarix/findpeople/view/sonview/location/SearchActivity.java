/*
 * Runs a place-search screen with a text field, a stored search history, hot-word chips and a
 * paged list of matching address records loaded from the server. Every way of starting a search (a
 * history chip, a hot-word chip, the search icon, the keyboard's search action) goes through
 * onsearch. For members, onsearch resets to page 1, starts searchaddress and pushes the term onto
 * a history list capped at 15 that is saved as JSON under "searchnamelist". searchaddress and the
 * footer's load-more share the fields searchname and page, and the subscriber moves page on after
 * each completed response. Focusing the field swaps the results for the history panel, and tapping
 * a result opens LocationActivity.
 */
package com.velsarix.findpeople.view.sonview.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.adapter.AddresssearchAdapter;
import com.velsarix.findpeople.adapter.HistoryAdapter;
import com.velsarix.findpeople.adapter.WordAdapter;
import com.velsarix.findpeople.api.ApiRetrofit;
import com.velsarix.findpeople.entity.Addresssentity;
import com.velsarix.findpeople.entity.Groupnameentity;
import com.velsarix.findpeople.entity.Hotwordentity;
import com.velsarix.findpeople.utils.NetWorkUtils;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.sin.SignForInster;
import com.velsarix.findpeople.view.main.activity.BaseActivity;
import com.velsarix.findpeople.view.sonview.home.LocationActivity;
import com.velsarix.findpeople.view.sonview.my.MembersActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity {
    private EditText searchedittext;
    private ImageView historyimage,icon_novisitor;
    /**
     * Term of the last submitted search. Load-more reuses it, so later pages query the same text
     * even if the field has been edited since.
     */
    private  String searchname;
    /**
     * Index of the next page to request, starting at 1. onsearch resets it and onCompleted
     * increments it, so it still holds the requested page while onNext runs.
     */
    private int page=1;
    private RecyclerView rllist,wordry,recyclerView;
    private HistoryAdapter historyAdapter;
    private RefreshLayout refreshLayout;
    private AddresssearchAdapter adapter;
    private ImageView delete;
    private LinearLayout historyly;
    private FrameLayout relist;
    private TextView historytext,tv_no_date;
    /**
     * History, most recent first. On focus it is replaced by the list parsed from storage, and
     * onsearch and the delete dialog change it in place.
     */
    private List<String> list=new ArrayList<>();
    private WordAdapter wordadapter;
    private ProgressBar bufferid;
    /**
     * Both come from the launching intent. friendid is null unless a "beinvitedUid" extra was
     * passed, and only then is it sent with requests and passed on to LocationActivity.
     */
    private String friendid,namestr;
    /**
     * Handle of the current search request, kept so that the next request can unsubscribe it.
     */
    private Subscription searchsubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Window window=this.getWindow();
        // From Lollipop on, the layout draws under a transparent status bar. On KitKat only the
        // translucent-status flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent=getIntent();
        friendid=intent.getStringExtra("beinvitedUid");
        namestr=intent.getStringExtra("name");

        relist=findViewById(R.id.relist);
        tv_no_date =findViewById(R.id.tv_no_date);
        icon_novisitor=findViewById(R.id.image_no_visitor);
        bufferid=findViewById(R.id.bufferid);
        recyclerView=findViewById(R.id.rl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new AddresssearchAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddresssearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Addresssentity.DataBean datas) {
                // The result's add time goes to LocationActivity under the key "startTiemLong",
                // spelled as it stands.
                Intent intent=new Intent(SearchActivity.this, LocationActivity.class);
                // The name is always passed; friendid as well when the search is of a friend's places.
                if(friendid!=null){
                intent.putExtra("friendid",friendid);
                }
                intent.putExtra("name",namestr);
                intent.putExtra("startTiemLong",datas.getAddTime());
                startActivity(intent);
            }
        });
        refreshLayout=findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        // Pull-to-refresh is off. Only the footer's load-more fetches pages after the first, using
        // the stored searchname and page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                searchaddress(searchname);
            }
        });


        searchedittext=findViewById(R.id.searchedittext);
        searchedittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        historyly=findViewById(R.id.historyly);
        delete=findViewById(R.id.delete);
        delete .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdogdelete();
            }
        });
        historyimage=findViewById(R.id.historyimage);
        historytext=findViewById(R.id.historytext);
        rllist=findViewById(R.id.rllist);
        // History chips are laid out in a four-column vertical staggered grid, as are the hot
        // words below.
        rllist.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        historyAdapter=new HistoryAdapter(this);
        rllist.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String str) {
                // The text has to be set first, because onsearch reads the term from the field and
                // not from the tapped item.
                searchedittext.setText(str);
                onsearch();
            }
        });


        wordry=findViewById(R.id.rv);
        wordry.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        wordadapter=new WordAdapter(this);
        wordry.setAdapter(wordadapter);
        wordadapter.setOnItemClickListener(new WordAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion,String name) {
                searchedittext.setText(name);
               onsearch();
            }
        });

        // Hot words are requested once, when the screen is created.
        gethotWordsList();
        ImageView searchtext=findViewById(R.id.searchtext);
        searchtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onsearch();
            }
        });
        searchedittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onsearch();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });
        searchedittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus changes the view. onsearch clears focus, and that does not
                // hide the results it has just shown.
                if (hasFocus){
                    relist.setVisibility(View.GONE);
                    bufferid.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    historyly.setVisibility(View.VISIBLE);
                    String string= SharedUtil.getString("searchnamelist");
                    // A null stored value clears the in-memory list. Otherwise the list is
                    // replaced by the one parsed from the JSON, which onsearch later writes back.
                    if (string!=null){
                        Groupnameentity entity=new Gson().fromJson(string,Groupnameentity.class);
                        list=entity.getList();
                    }else {
                        list.clear();
                    }

                   // An empty history shows the placeholder image and text and hides the delete
                   // button and the grid. A non-empty one does the reverse.
                   if (list.size()==0){
                       historyimage.setVisibility(View.VISIBLE);
                       delete.setVisibility(View.GONE);
                       historytext.setVisibility(View.VISIBLE);
                       historyAdapter.setDatas(list);
                       rllist.setVisibility(View.GONE);
                   }else {
                       historyimage.setVisibility(View.GONE);
                       delete.setVisibility(View.VISIBLE);
                       historytext.setVisibility(View.GONE);
                       historyAdapter.setDatas(list);
                       rllist.setVisibility(View.VISIBLE);
                   }
                }
            }
        });
        // Focus is requested after the listener is attached, so a focus change here runs the
        // history-panel branch above.
        searchedittext.requestFocus();
    }
public void onsearch(){//点击搜索按钮
    // Non-members never search. With a network they are sent to MembersActivity with a toast;
    // without one they only get a network toast.
    if (!SharedUtil.getBoolean("ismember")){
        if (NetWorkUtils.isNetworkAvailable(this)){
            Intent intent =new Intent(SearchActivity.this,MembersActivity.class);
            startActivity(intent);
            Toast.makeText(this,"开通vip会员可查看轨迹",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this,"请检查网络",Toast.LENGTH_SHORT).show();
        }
    }else {
        // Clearing focus first means the next tap on the field gains focus again and brings the
        // history panel back. The keyboard is then hidden through the field's window token.
        searchedittext.clearFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchedittext.getWindowToken(), 0);
        searchname=searchedittext.getText().toString();
        // An empty field falls back to a fixed default term, so the request below always has
        // content.
        if (TextUtils.isEmpty(searchname)){
            searchname="酒店";
        }
        if (!TextUtils.isEmpty(searchname)){
            historyly.setVisibility(View.GONE);
            // page must be 1 before searchaddress runs, because the request body reads it.
            page=1;
            relist.setVisibility(View.VISIBLE);
            tv_no_date.setVisibility(View.GONE);
            icon_novisitor.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // The spinner stays up and the list stays hidden until a response arrives. onNext
            // shows the list only when data comes back.
            bufferid.setVisibility(View.VISIBLE);
            adapter.refresh();
            searchaddress(searchname);
            // The term is prepended even if it is already in the list, so repeated searches appear
            // more than once. With 15 entries, adding one makes 16 and the loop removes the last,
            // leaving 15.
            list.add(0,searchname);
            while (list.size()>15){
                list.remove(list.size()-1);
            }
            Groupnameentity entity=new Groupnameentity();
            entity.setList(list);
            SharedUtil.putString("searchnamelist",new Gson().toJson(entity));
        }
    }
}

    public void searchaddress(final String searchname){
        // The comparator orders keys in ascending String order, so maptobody receives the
        // parameters sorted by name.
        Map<String,String> map=new TreeMap<>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                 return obj1.compareTo(obj2);// 升序排序
                    }
        });
        map.put("userToken",SharedUtil.getString("userID"));
        if (friendid!=null){
            map.put("beinvitedUid",friendid);
        }
        // Ten records are requested per page, and the page index is sent as text.
        map.put("pageSize","10");
        map.put("pageIndex",page+"");
        map.put("content",searchname);
        String body= SignForInster.maptobody(map);
        // The sorted map is sent as the payload of a form-urlencoded request body.
        final MediaType FORM=MediaType.parse("application/x-www-form-urlencoded");
        RequestBody requestBody=RequestBody.create(FORM,body);

        Subscriber<Addresssentity> addresssSubscriber=new Subscriber<Addresssentity>() {
            @Override
            public void onCompleted() {
                // Only a completed response moves the page on, including one whose code is not 1.
                // After onError page is unchanged, so the next load-more asks for the same page
                // again. For example, a first search requests page 1 and leaves page at 2 for
                // load-more.
                page++;
                refreshLayout.finishRefresh();
                bufferid.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                // A failure replaces the list with the failure image and message even when the
                // failed request was a later page.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                icon_novisitor.setVisibility(View.VISIBLE);
                tv_no_date.setText("网络故障，请检查网络");
                tv_no_date.setVisibility(View.VISIBLE);
                bufferid.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Addresssentity addresssentity) {
                System.out.println(addresssentity.toString());
               // Responses with any other code only end the footer's loading; onCompleted still
               // hides the progress bar.
               if (addresssentity.getCode()==1){//请求成功
                    // Non-empty data is appended to the adapter, and the footer ends its loading
                    // normally.
                    if (addresssentity.getData().size()!=0){
                        tv_no_date.setVisibility(View.GONE);
                        icon_novisitor.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.addDatas(addresssentity.getData());
                        refreshLayout.finishLoadMore();
                    }else {
                        // Because page is incremented only in onCompleted, page 1 here means the
                        // first page was empty, which shows the no-data placeholder. On later
                        // pages the footer is marked as having no more data.
                        if (page==1){
                            icon_novisitor.setImageResource(R.drawable.icon_searchlogo);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("暂无数据");
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
               }else {
                   refreshLayout.finishLoadMore(false);
               }
            }
        };
        // A new request replaces one still in flight, so a load-more of an earlier search neither
        // adds its rows nor moves the page on.
        if (searchsubscription!=null){
            searchsubscription.unsubscribe();
        }
        // The request runs on the IO scheduler and the subscriber's callbacks run on the main
        // thread, where the view updates are allowed.
        searchsubscription=ApiRetrofit.getInstance().getApiService().searchaddress(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addresssSubscriber);
    }


    /**
     * Loads the hot-word chips. Failures are only logged and leave the word grid as it was.
     * Responses whose code is not 1 are ignored.
     */
    private void gethotWordsList(){
        Subscriber<Hotwordentity> hotwordentitySubscriber=new Subscriber<Hotwordentity>() {

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Log.d("print", getClass().getSimpleName() + ">>>>--wordadapter----------->" + e);
            }

            @Override
            public void onNext(Hotwordentity hotwordentity) {
                System.out.println(hotwordentity);
                Log.d("print", getClass().getSimpleName() + ">>>>--wordadapter----------->" + hotwordentity.toString());
                if (hotwordentity.getCode()==1){//请求成功
                    wordadapter.setDatas(hotwordentity.getInfo());
                }

            }

            @Override
            public void onCompleted() {

            }
        };

        // The argument "9" is passed as given to the hot-words endpoint.
        ApiRetrofit.getInstance().getApiService().hotWordsList("9")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotwordentitySubscriber);
    }

    private void showdogdelete() {
        // Confirmation dialog for clearing the history. Cancel only dismisses it.
        final Dialog dialog=new Dialog(this, R.style.DialogTheme);
        View inflat=View.inflate(this, R.layout.dialog_delete,null);
        dialog.setContentView(inflat);
        dialog.show();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        Window window = dialog.getWindow();
        // The dialog is sized after show(), at four fifths of the screen width using integer
        // division. For example, 1080 px gives 1080 / 5 * 4 = 864.
        window.setLayout(width / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = dialog.findViewById(R.id.cancel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View view1 = dialog.findViewById(R.id.agree);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stores null under "searchnamelist", which the focus listener reads as
                // no history. It then empties the in-memory list and shows the empty-history state
                // before dismissing.
                SharedUtil.putString("searchnamelist",null);
                list.clear();
                historyimage.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                historytext.setVisibility(View.VISIBLE);
                historyAdapter.setDatas(list);
                rllist.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
    }
}

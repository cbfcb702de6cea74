/*
 * Shows a purchase screen for one service type, whose variant, label and price come from the
 * launching intent. It loads the levels offered for that type from TaskRepository into a list, and
 * places an order for the chosen level. initView reads the extras and sets up the header, then
 * getData fills the shared data list that CxwsUpAdapter displays. Tapping an item records that
 * item's level id in the field matching type and shows its price difference. buy requires the
 * agreement checkbox, sends all three level fields and opens PayOrderDetailActivity with the
 * returned order id, while an EventBus event with code 203 stores integrity ids and closes the
 * screen.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.CxwsUpAdapter;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.util.StringUtils;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CxwsUpItem;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CxwsUpdateActivity extends BaseAsyncActivity implements View.OnClickListener{



    private ImageView iv;
    private TextView tv_type;
    private TextView tv_hint_jiner;
    private TextView tv_buy;
    private CheckBox checkBox;

    private RecyclerView recyclerView;


    private TextView tv_jiner_num;
    private TextView tv_hint_type;
    private View view_hint;

    private TextView tv_yhxy;


    private WkRelativeLayout wkRelativeLayout;

    /**
     * Backing list handed to the adapter; getData clears and refills this same instance on each
     * successful load, so the adapter and the activity share one list.
     */
    private ArrayList<CxwsUpItem> data=new ArrayList<>();

    private CxwsUpAdapter adapter;
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy, so its lifecycle hooks
     * follow this activity.
     */
    private TaskRepository taskRepository = new TaskRepository();
    @Override
    protected int setContentView() {
        return R.layout.activity_up_cxws;
    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(this, "");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; without this registration onMessageEvent would not
        // receive the code 203 event.
        EventBusUtils.register(this);
        getLifecycle().addObserver(taskRepository);
    }


    String type = "";
    String is_repair = "";
    String name = "";
    String jiner = "";
    /**
     * The initializer of 1 is overwritten in initView, where a missing gntype extra yields 0. That
     * value matches no case there, so isBj stays 0 and no title is set.
     */
    int gntype = 1;
    /**
     * Set to 1 for gntype 1 and 2 and passed to CxwsUpAdapter at construction, so it must be
     * decided before the adapter is built in initView.
     */
    int isBj = 0;
    @Override
    protected void initView() {
        gntype = getIntent().getIntExtra("gntype", 0);
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        jiner = getIntent().getStringExtra("jiner");
        //轮换控件 图片 标题
        iv = (ImageView) findViewById(R.id.iv_1);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_hint_jiner = (TextView)findViewById(R.id.tv_hint_jiner);
        tv_buy = (TextView)findViewById(R.id.tv_buy);
        checkBox = (CheckBox)findViewById(R.id.ck);
        tv_jiner_num = (TextView)findViewById(R.id.tv_jiner_num);

        tv_hint_type = (TextView)findViewById(R.id.tv_hint_type);
        view_hint = findViewById(R.id.view_hint);
        tv_yhxy=findViewById(R.id.tv_yhxy);

        // gntype 2 also sets is_repair to "1", which getData forwards to upgradeRender; gntype 3
        // hides the hint views and leaves isBj at 0.
        switch (gntype){
            case 1:
                isBj =1;
                setTitleText("升级版本");
                break;
            case 2:
                isBj =1;
                is_repair ="1";
                setTitleText("补缴保证金");
                tv_hint_type.setText("补缴");
                break;
            case 3:
                setTitleText("开通版本");
                tv_hint_type.setVisibility(View.GONE);
                view_hint.setVisibility(View.GONE);
                findViewById(R.id.ll_kt_hint).setVisibility(View.GONE);
                break;
        }

        // type picks the image family and the label text, and name picks the tier image within it,
        // with an unmatched name falling back to the family logo. Both extras must be non-null
        // when reached, because switching on a null String throws NullPointerException.
        switch (type){
            case "carry_out":
                switch (name) {
                    case "金版":
                        iv.setImageResource(R.mipmap.wan3);
                        break;
                    case "铜版":
                        iv.setImageResource(R.mipmap.wan1);
                        break;
                    case "银版":
                        iv.setImageResource(R.mipmap.wan2);
                        break;
                    default:
                        iv.setImageResource(R.mipmap.ic_cxws_w_logo);
                        break;
                }
                tv_type.setText("保证完成");
                break;
            case "aftermarket":
                switch (name) {
                    case "金版":
                        iv.setImageResource(R.mipmap.shou3);
                        break;
                    case "铜版":
                        iv.setImageResource(R.mipmap.shou1);
                        break;
                    case "银版":
                        iv.setImageResource(R.mipmap.shou2);
                        break;
                    default:
                        iv.setImageResource(R.mipmap.ic_cxws_s_logo);
                        break;
                }
                tv_type.setText("保证售后");
                break;
            case "original":
                switch (name) {
                    case "金版":
                        iv.setImageResource(R.mipmap.yuan3);
                        break;
                    case "铜版":
                        iv.setImageResource(R.mipmap.yuan1);
                        break;
                    case "银版":
                        iv.setImageResource(R.mipmap.yuan2);
                        break;
                    default:
                        iv.setImageResource(R.mipmap.ic_cxws_y_logo);
                        break;
                }
                tv_type.setText("保证原创");
                break;
            default:
                tv_type.setText("");
                break;
        }
        tv_buy.setOnClickListener(this);
        // Appends the name after a dash, e.g. type "original" with name "金版" gives "保证原创-金版"; with
        // an unmatched type the label starts empty and becomes "-金版".
        if (!TextUtils.isEmpty(name)) {
            tv_type.setText(tv_type.getText().toString() + "-" + name);
        }
        tv_hint_jiner.setText("￥"+jiner);


        wkRelativeLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        // Retry re-runs the whole load, which first puts the layout back into its loading state.
        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });

        recyclerView =  findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new CxwsUpAdapter(R.layout.recyeler_item_cxws_up, data,isBj,type,new CxwsUpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CxwsUpItem item) {
                // Only the level field matching this screen's type is updated, so the other two
                // keep their empty initial values when buy sends all three.
                switch (type){
                    case "carry_out":
                        carry_out_level=""+item.getLevelId();
                        break;
                    case "aftermarket":
                        aftermarket_level=""+item.getLevelId();
                        break;
                    case "original":
                        original_level=""+item.getLevelId();
                        break;
                }
                tv_jiner_num.setText(""+item.getDiffPrice());
            }
        });
        recyclerView.setAdapter(adapter);


        // The start index is the position of the bracketed agreement title inside the full
        // sentence, and the length is that title's length, so only the title is clickable. If
        // either string changes, the index and the length must still match.
        StringUtils.setSpannableLightClick(tv_yhxy, "阅读并同意《示例平台诚信卫士服务协议》", "阅读并同意《示例平台诚信卫士服务协议》".indexOf("《示例平台诚信卫士服务协议》"), "《示例平台诚信卫士服务协议》".length(), R.color.new_auth, new StringUtils.OnLightTextClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CxwsUpdateActivity.this, WebLoadUrlActivity.class);
                intent.putExtra("htmlUrl", "https://m.sample-site.example/rules/rules-view.html?rule_id=707");
                intent.putExtra("title", "示例平台诚信卫士服务协议");
                startActivity(intent);
            }
        });

        getData();
    }



    public void getData(){
        wkRelativeLayout.loadState();
        // is_repair is "1" only for gntype 2 and empty otherwise. Each callback returns null
        // because the repository takes Kotlin functions that return Unit.
        taskRepository.upgradeRender(type, is_repair,arrayListBaseBean -> {
            if (arrayListBaseBean.getStatus()) {
                // The list is replaced rather than appended to, so a retry does not duplicate
                // items.
                data.clear();
                data.addAll(arrayListBaseBean.getData());
                adapter.setList(data);
                adapter.notifyDataSetChanged();
                wkRelativeLayout.loadSuccess();
            } else {
                wkRelativeLayout.loadFail();
            }
            return null;
        }, apiException -> {
            wkRelativeLayout.loadFail();
            ToastUtils.show(apiException.getDisplayMessage());
            return null;
        });
    }

    /**
     * Level ids written by the adapter's click listener, each stored as a string; a field stays
     * empty until an item of that type is tapped.
     */
    String carry_out_level="";
    String aftermarket_level="";
    String original_level="";
    public void buy(){
        // Precondition: the agreement checkbox is checked; otherwise a toast repeats the agreement
        // sentence and no request is sent.
        if(!checkBox.isChecked()) {
            ToastUtils.show("阅读并同意《示例平台诚信卫士服务协议》");
            return;
        }
        // Both callbacks dismiss this dialog. A success response with a false status closes it
        // without navigating or showing any message.
        showLoadingProgressDialog();
        taskRepository.buyIntegrity("1",
                carry_out_level + "",
                aftermarket_level + "",
                original_level + "",
                bean -> {
                    dissprogressDialog();
                    if (bean.getStatus() ){
                        PayOrderDetailActivity.newActivity(CxwsUpdateActivity.this, bean.getData().getOrder_id());
                    }
                    return null;
                }, apiException -> {
                    ToastUtils.show(apiException.getDisplayMessage());
                    dissprogressDialog();
                    return null;
                });
    }





    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(taskRepository);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "设置 bus");
        switch (event.getCode()){
            // Only code 203 is handled: it stores "1" as the integrity ids and then closes the
            // screen; every other code is ignored.
            case 203:
                SharedManager.getInstance(this).setIntegrity_ids("1");;
                finish();
                break;
        }
    }

    @Override
    public void onRequestSuccess(int i, String s, String s1, HttpResult.HttpResultLoadState httpResultLoadState, String s2) {

    }

    @Override
    public void onRequestFail(int i, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String s) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The buy button is the only view that registers this listener.
            case R.id.tv_buy:
                buy();
                break;
        }
    }
}

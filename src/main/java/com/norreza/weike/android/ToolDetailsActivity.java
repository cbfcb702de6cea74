/*
 * Shows the detail screen for one product, picked by the "id" intent extra, and lets the user
 * share it, open related products or buy it. initData reads the extras and registers both
 * repositories as lifecycle observers, and only then does initView bind the views and call
 * getData. getData uses the signed-in request or the anonymous request, depending on whether an
 * access token exists. Its callback fills the header, price, banners, HTML body and recommendation
 * list. It also stores toolInfos, shareData, isCanBuy and gjtype, which the later click, share and
 * buy handlers read. A purchase goes from the buy button through BuygjDialog to buy(), and
 * isCanBuy decides which repository request buy() sends.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.XqGjAdapter;
import com.norreza.weike.android.dialog.BuygjDialog;
import com.norreza.weike.android.dialog.VkyxHintDialog;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.pop.ShareView;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.util.ModuleUtil;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.bean.ToolInfo;
import com.milanix.networklib.bean.ToolItem;
import com.milanix.networklib.bean.witkey_tool_recommend;
import com.milanix.networklib.helper.exception.ApiException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ToolDetailsActivity extends BaseAsyncActivity implements View.OnClickListener {
    private WkRelativeLayout wkRelativeLayout;
    private LinearLayoutCompat ll_time;
    private TextView tv_title,tv_content,tv_title_js,tv_content_js,tv_html;
    private TextView tv_hint,tv_hint2;
    private TextView tv_day,tv_s,tv_f,tv_m;
    private TextView tv_btn,tv_jiage;
    private ConstraintLayout cl_hint,cl_hint1;
    private ImageView iv_logo,iv,iv_close;
    private ShareView shareView;
    private ShareData shareData;
    private SinaShareView sinaShareView;
    private SimpleDraweeView sdv_tb;
    private RecyclerView recyclerView;
    witkey_tool_recommend witkey_tool_recommend;
    private TaskRepository taskRepository = new TaskRepository();
    private MyRepository myRepository = new MyRepository();
    /**
     * Heading for the recommendation section, shown in tv_hint2. It is chosen by the loaded
     * product's obj_type.
     */
    String titleType="";
    /**
     * The timer is created lazily by the first startCountdown call and cancelled in onDestroy.
     */
    private MyCountDownTimer myCountDownTimer = null;
    /**
     * Set true when the timer starts and false on finish or destroy, so a running countdown is not
     * started a second time.
     */
    private boolean isCounting = false;
    XqGjAdapter xqGjAdapter;
    String type = "";
    /**
     * Passed to XqGjAdapter when initView builds it. getData sets it to 2 when obj_type is "svc".
     */
    int gjtype =1;
    String id = "";
    /**
     * Raw recommendation objects. They are filled in the same order as xqData, so an adapter
     * position also indexes this list.
     */
    ArrayList<witkey_tool_recommend> ysData = new ArrayList<>();
    /**
     * ToolItem projections of ysData that XqGjAdapter displays. The adapter holds this same list
     * instance.
     */
    ArrayList<ToolItem> xqData = new ArrayList<>();
    /**
     * Kept so that a successful gftjBuy or event 203 can dismiss the open purchase dialog.
     */
    BuygjDialog buygjDialog = null;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // These extras must be read before initView runs, because getData sends id in its request
        // and compares it with each product_id.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        // Both repositories are removed again in onDestroy, so registration and removal stay
        // paired.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(taskRepository);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tool_xq;
    }

    @Override
    protected void initView() {
        wkRelativeLayout = findViewById(R.id.wkRelativeLayout);
        ll_time = findViewById(R.id.ll_time);
        tv_title = findViewById(R.id.tv_title);
        cl_hint = findViewById(R.id.cl_hint);
        iv = findViewById(R.id.iv);
        iv_close = findViewById(R.id.iv_close);
        iv_logo = findViewById(R.id.iv_logo);
        tv_hint = findViewById(R.id.tv_hint);
        tv_hint2 = findViewById(R.id.tv_hint2);
        tv_content = findViewById(R.id.tv_content);
        tv_jiage = findViewById(R.id.tv_jiage);
        tv_title_js = findViewById(R.id.tv_title_js);
        tv_content_js = findViewById(R.id.tv_content_js);
        tv_html = findViewById(R.id.tv_html);
        cl_hint1 = findViewById(R.id.cl_hint1);
        tv_day = findViewById(R.id.tv_tian);
        tv_s = findViewById(R.id.tv_s);
        tv_f = findViewById(R.id.tv_f);
        tv_m = findViewById(R.id.tv_m);
        // Taps on the share icon and on the buy button both go to onClick, which tells them apart
        // by view id.
        findViewById(R.id.iv_share).setOnClickListener(this);
        tv_btn = findViewById(R.id.tv_btn);
        tv_btn.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerview);
        // Recommendations scroll sideways in a single row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        xqGjAdapter = new XqGjAdapter(R.layout.recycler_item_wkgj, xqData, new XqGjAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ToolItem data, int postion) {
                // The tapped position is looked up in ysData, not in xqData, to get the full
                // recommendation object that is passed on to the new screen.
                witkey_tool_recommend witkey_tool_recommend = ysData.get(postion);
                ToolManagerData toolManagerDataBo = new ToolManagerData();
                toolManagerDataBo.setType(1);
                // Opens a new instance of this same activity for the recommended product. Its id
                // extra comes from the recommendation's getProductId.
                Intent intent = new Intent(ToolDetailsActivity.this, ToolDetailsActivity.class);
                intent.putExtra("toolManagerDataBo",toolManagerDataBo);
                intent.putExtra("data",witkey_tool_recommend);
                intent.putExtra("id", witkey_tool_recommend.getProductId());
                startActivity(intent);
            }
        },gjtype);
        recyclerView.setAdapter(xqGjAdapter);
        // Called last, so every view and the adapter exist before the async callbacks write to
        // them.
        getData();
    }
    /**
     * Response data from the last successful load. It stays null until then, and onClick and
     * BuygjDialog both read it.
     */
    ToolInfo toolInfos = null;
    /**
     * Loads the product and fills the screen. Signed-in users get the full layout with banners,
     * price styling and recommendations. Anonymous users get a reduced layout built from product
     * entry 0 only.
     */
    public void getData(){
        if (isLogin()) {
            wkRelativeLayout.loadState();
            taskRepository.ToolInfo(id, (ToolInfosData) -> {
                if (ToolInfosData.getStatus()) {
                    wkRelativeLayout.loadSuccess();
                    // Share data always comes from product entry 0, even when poi later selects
                    // another entry.
                    shareData = new ShareData();
                    shareData.setUrl(ToolInfosData.getData().getProductInfo().get(0).getSite_url());
                    shareData.setPicurl(ToolInfosData.getData().getProductInfo().get(0).getCover());
                    shareData.setTask_title(ToolInfosData.getData().getProductInfo().get(0).getTitle());
                    shareData.setTask_desc(ToolInfosData.getData().getProductInfo().get(0).getDesc());
                    toolInfos = ToolInfosData.getData();
                    // The VIP banner shows only when the user's VIP flag is 1 and entry 0 either
                    // has vipfree 1 or a vipPrice above 0 on its first type_info. For example,
                    // vipfree 0 with vipPrice 10 gives the discount text, while vipfree 1 always
                    // gives the free text.
                    if (SharedManager.getInstance(this).getIs_Vip() == 1 && (toolInfos.getProductInfo().get(0).getVipfree() == 1 || toolInfos.getProductInfo().get(0).getType_info().get(0).getVipPrice() > 0)) {
                        cl_hint.setVisibility(View.VISIBLE);
                        // vipfree is checked first, so a free product never shows the
                        // discounted-price text, even if it also has a vipPrice.
                        if (toolInfos.getProductInfo().get(0).getVipfree() == 1) tv_hint.setText("有效期内专享免费权益");
                        else if ((toolInfos.getProductInfo().get(0).getType_info().get(0).getVipPrice()) > 0)
                            tv_hint.setText("有效期内专享优惠价");
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cl_hint.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Times are compared against currentTimeMillis/1000, so the start and end
                        // values are treated as epoch seconds.
                        long active_start_time = ToolInfosData.getData().getProductInfo().get(0).getActive_start_time();
                        long active_end_time = ToolInfosData.getData().getProductInfo().get(0).getActive_end_time();
                        long sjc = (System.currentTimeMillis() / 1000);
                        int is_activity = 0;
                        // The promotion counts as active if any type_info entry, not just the
                        // first, has an activePrice above 0.
                        for (int i = 0; i < toolInfos.getProductInfo().get(0).getType_info().size(); i++) {
                            if (toolInfos.getProductInfo().get(0).getType_info().get(i).getActivePrice() > 0) {
                                is_activity = 1;
                            }
                        }
                        // Only the start time and the active-price flag are checked here. The end
                        // time affects only the countdown length.
                        boolean c = sjc >= active_start_time & (is_activity == 1);
                        if (c) {
                            cl_hint1.setVisibility(View.VISIBLE);
                            // A start or end of 0 hides the time row, but the countdown below
                            // still starts.
                            if (active_start_time == 0 || active_end_time == 0)
                                ll_time.setVisibility(View.GONE);
                            // Remaining seconds converted to milliseconds for the timer. For
                            // example, an end 3600 s after now gives startCountdown(3600000).
                            long s = ToolInfosData.getData().getProductInfo().get(0).getActive_end_time() - sjc;
                            startCountdown(s * 1000);
                        }
                    }
                    // Index of the product entry whose product_id equals id. It stays 0 when none
                    // match, and the last match wins when several do.
                    int poi =0;
                    // Service products switch to consult mode: isCanBuy=false routes buy() to
                    // gftjBuy instead of a paid order.
                    if (ToolInfosData.getData().getProductInfo().get(0).getObj_type().equals("svc")) {
                        isCanBuy = false;
                        gjtype = 2;
                        titleType = "热门企业服务";
                        tv_btn.setText("立即咨询");
                        for (int i=0;i<toolInfos.getProductInfo().size();i++){
                            if (id.equals(toolInfos.getProductInfo().get(i).getProduct_id()))
                                poi = i;
                        }
                    }else {
                        titleType = "热门常用工具";
                        for (int i=0;i<toolInfos.getProductInfo().size();i++){
                            if (id.equals(toolInfos.getProductInfo().get(i).getProduct_id()))
                                poi = i;
                        }
                    }
                    tv_hint2.setText(titleType);
                    setTitleText(toolInfos.getProductInfo().get(poi).getTitle());
                    tv_title.setText(toolInfos.getProductInfo().get(poi).getTitle());
                    tv_content.setText(toolInfos.getProductInfo().get(poi).getDesc());
                    // For example, min_price 99 gives many="￥99" and many2="￥99/起". The span below
                    // covers indices 1 to 3, so only "99" is enlarged and the ￥ sign and "/起" keep
                    // normal size.
                    String many = "￥" + toolInfos.getProductInfo().get(poi).getType_info().get(0).getMin_price();
                    String many2 = many + "/起";
                    // A zero minimum price shows "面议" enlarged over both characters (0 to 2) and
                    // relabels the button for consultation.
                    if ((toolInfos.getProductInfo().get(poi).getType_info().get(0).getMin_price()) == 0) {
                        tv_btn.setText("立即咨询");
                        SpannableString ss = new SpannableString("面议");
                        RelativeSizeSpan redSpan = new RelativeSizeSpan(1.5f);//1.5倍大小
                        ss.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_jiage.setText(ss);
                    } else {
                        SpannableString ss = new SpannableString(many2);
                        RelativeSizeSpan redSpan = new RelativeSizeSpan(1.5f);//1.5倍大小
                        ss.setSpan(redSpan, 1, many.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_jiage.setText(ss);
                    }
                    // Service products get corner radius 5 and buyable ones 15. The cover always
                    // comes from entry 0.
                    if (!isCanBuy)
                    GlideImageLoad.loadRoundFitCenterImage(this, toolInfos.getProductInfo().get(0).getCover(), iv_logo, 5);
                    else
                        GlideImageLoad.loadRoundFitCenterImage(this, toolInfos.getProductInfo().get(0).getCover(), iv_logo, 15);
                    // The HTML content of entry 0 is rendered into tv_html, which also anchors the
                    // share popups.
                    WebTextFormat.getInstance().setWebText(ToolDetailsActivity.this,toolInfos.getProductInfo().get(0).getContent(),tv_html);
                    // When the response has no recommendations, the previous list stays on screen;
                    // otherwise both lists are rebuilt together so their indices keep matching.
                    if (ToolInfosData.getData().getRecommends() != null) {
                        xqData.clear();
                        ysData.clear();
                        ysData.addAll(ToolInfosData.getData().getRecommends());
                        for (int i=0;i<ToolInfosData.getData().getRecommends().size();i++){
                            // minPrice and productId are turned into strings with "" concatenation
                            // to fit the ToolItem constructor.
                            ToolItem item = new ToolItem(ToolInfosData.getData().getRecommends().get(i).getTitle(),
                                    ToolInfosData.getData().getRecommends().get(i).getDesc(),
                                    ToolInfosData.getData().getRecommends().get(i).getCover(),
                                    ""+ToolInfosData.getData().getRecommends().get(i).getMinPrice(),
                                    ToolInfosData.getData().getRecommends().get(i).getSiteUrl(),""+
                                    ToolInfosData.getData().getRecommends().get(i).getProductId());
                            xqData.add(item);
                        }
                        xqGjAdapter.setList(xqData);
                    }
                }else {
                    // In the signed-in path a false status shows the no-data state. The anonymous
                    // path shows the failure state instead.
                    wkRelativeLayout.loadNoData();
                }
                // These callbacks implement Kotlin Function1 returning Unit, and returning null
                // satisfies that from Java.
                return null;
            },exception -> {
                wkRelativeLayout.loadFail();
                ToastUtils.show(exception.getDisplayMessage());
                return null;
            });
        } else {
            wkRelativeLayout.loadState();
            // The anonymous path sets no banners, countdown, poi or recommendations. The price is
            // the raw min_price plus "/起", with no currency sign or span.
            taskRepository.noLoginToolInfo(id, (ToolInfosData) -> {
                if (ToolInfosData.getStatus()) {
                    wkRelativeLayout.loadSuccess();
                    shareData = new ShareData();
                    shareData.setUrl(ToolInfosData.getData().getProductInfo().get(0).getSite_url());
                    shareData.setPicurl(ToolInfosData.getData().getProductInfo().get(0).getCover());
                    shareData.setTask_title(ToolInfosData.getData().getProductInfo().get(0).getTitle());
                    shareData.setTask_desc(ToolInfosData.getData().getProductInfo().get(0).getDesc());
                    toolInfos = ToolInfosData.getData();
                    // The anonymous path still applies consult mode, so a later buy() after login
                    // takes the gftjBuy route.
                    if (ToolInfosData.getData().getProductInfo().get(0).getObj_type().equals("svc")) {
                        isCanBuy = false;
                        gjtype = 2;
                    }
                    setTitleText(ToolInfosData.getData().getProductInfo().get(0).getTitle());
                    tv_title.setText(ToolInfosData.getData().getProductInfo().get(0).getTitle());
                    tv_content.setText(ToolInfosData.getData().getProductInfo().get(0).getDesc());
                    tv_jiage.setText(ToolInfosData.getData().getProductInfo().get(0).getMin_price() + "/起");

                    if (!isCanBuy)
                    GlideImageLoad.loadRoundFitCenterImage(this, toolInfos.getProductInfo().get(0).getCover(), iv_logo, 5);
                    else
                        GlideImageLoad.loadRoundFitCenterImage(this, toolInfos.getProductInfo().get(0).getCover(), iv_logo, 15);
                    WebTextFormat.getInstance().setWebText(ToolDetailsActivity.this,toolInfos.getProductInfo().get(0).getContent(),tv_html);
                }else {
                    wkRelativeLayout.loadFail();
                }
                return null;
            },exception -> {
                wkRelativeLayout.loadFail();
                ToastUtils.show(exception.getDisplayMessage());
                // The anonymous failure path also closes any progress dialog that is showing.
                dissprogressDialog();
                return null;
            });
        }
    }

    /**
     * The timer is built only once, with the first duration it receives. Later calls reuse it and
     * only restart it when it is not counting, so a new duration passed after creation is not
     * applied.
     */
    public void startCountdown(Long e) {
        if(myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(
                    e,
                    1000L,
                    new MyCountDownTimer.onCountDownTimerListener() {
                        @Override
                        public void onTick(long c) {
                            // The timer reports milliseconds left, so dividing by 1000 gives whole
                            // seconds for setTime.
                            setTime(c/1000);
                        }

                        @Override
                        public void onFinish() {
                            isCounting = false;
                        }
                    });
        }
        if(!isCounting) {
            isCounting = !isCounting;
            myCountDownTimer.start();
        }
    }
    /**
     * Splits a count of seconds into days, hours, minutes and seconds, each zero-padded below 10.
     * For example, 90061 gives 1, 1, 1, 1 and shows "01" in every field. A day count of 100 or
     * more prints three digits.
     */
    public void setTime(long time) {
        int D = (int) ((time / 86400)) ;
        int h = (int) ((time % 86400)/3600);
        int f = (int) ((time % 3600)/ 60);
        int m = (int) (time % 60) ;
        String D1 = "";
        String h1 = "";
        String f1 = "";
        String m1 = "";
        if (D < 10) {
            D1 = "0" + D + "";
        } else {
            D1 = D + "";
        }
        if (h < 10) {
            h1 = "0" + h + "";
        } else {
            h1 = h + "";
        }
        if (f < 10) {
            f1 = "0" + f + "";
        } else {
            f1 = f + "";
        }
        if (m < 10) {
            m1 = "0" + m + "";
        } else {
            m1 = m + "";
        }
        // tv_day gets days, tv_s hours, tv_f minutes and tv_m seconds.
        tv_day.setText(D1);
        tv_s.setText(h1);
        tv_f.setText(f1);
        tv_m.setText(m1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(taskRepository);
        // Cancelling stops further ticks from writing to views after the activity is destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            isCounting = false;
        }
    }

    @Override
    public void onClick(View v) {
        // This local id shadows the product id field, which is why the dialogs reach the field
        // through this.id.
        int id = v.getId();
        if (id == R.id.iv_share) {//分享
            // shareData exists only after a successful load, so taps before that do nothing.
            if (shareData != null) {
                share();
            }
        } else if (id == R.id.tv_btn) {
            // The hint dialog comes first only for a VIP user whose entry 0 has vipfree 1; every
            // other case opens BuygjDialog directly. This branch reads toolInfos, so it depends on
            // a completed load.
            if (SharedManager.getInstance(this).getIs_Vip() == 1 && (toolInfos.getProductInfo().get(0).getVipfree() == 1) && (toolInfos.getProductInfo().get(0).getVipfree() == 1 || toolInfos.getProductInfo().get(0).getType_info().get(0).getVipPrice() > 0)) {
                VkyxHintDialog vkyxHintDialog = new VkyxHintDialog(this,toolInfos.getProductInfo().get(0).getTitle());
                vkyxHintDialog.setOnConfirmBtnClickListener1(new VkyxHintDialog.IOnConfirmBtnClickListener1() {
                    @Override
                    public void onConfirm(String result) {
                        vkyxHintDialog.dismiss();
                        // The dialog gets the loaded data and the product id field, not the
                        // clicked view's id.
                        buygjDialog = new BuygjDialog(ToolDetailsActivity.this,toolInfos,ToolDetailsActivity.this.id);
                        buygjDialog.setOnConfirmBtnClickListener(new BuygjDialog.IOnConfirmBtnClickListener() {
                            @Override
                            public void onConfirm(String payPwd, String payTypeId, int buycount,String content) {
                                // The dialog's content string becomes buy()'s id argument.
                                buy(payPwd,payTypeId,buycount,content);
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                        buygjDialog.show();
                    }

                    @Override
                    public void close() {
                        vkyxHintDialog.dismiss();
                    }
                });
                vkyxHintDialog.show();
            }else {
                buygjDialog = new BuygjDialog(this,toolInfos,this.id);
                buygjDialog.setOnConfirmBtnClickListener(new BuygjDialog.IOnConfirmBtnClickListener() {
                    @Override
                    public void onConfirm(String payPwd, String payTypeId, int buycount,String content) {
                        buy(payPwd,payTypeId,buycount,content);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                buygjDialog.show();
            }
        }
    }
    /**
     * The share popup is built once, with the description cut to its first 20 characters, and the
     * same instance is reused on later taps.
     */
    private void share() {
        if (shareView == null) {
            String desc = shareData.getTask_desc();
            if (desc != null && desc.length() > 20) {
                desc = desc.substring(0, 20);
            }
            shareView = new ShareView(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(),
                    desc, new ShareView.OnShareViewListener() {
                        @Override
                        public void sinaShare(String url, String smsbody) {//新浪分享
                            // The Sina popup is also built lazily. Later Sina requests only show
                            // the existing instance, anchored at tv_html.
                            if (sinaShareView == null) {
                                sinaShareView = new SinaShareView(ToolDetailsActivity.this, tv_html, url, smsbody,
                                        new SinaShareView.OnSinaShareListener() {
                                            @Override
                                            public void onShareSpeak(String content) {
                                                // Text entered in the Sina popup is handed back to
                                                // ShareView to post.
                                                shareView.sinaShare(content);
                                            }
                                        });
                            } else {
                                sinaShareView.showAtLocation(tv_html);
                            }
                        }
                    });
        }
        shareView.showAtLocation(tv_html);
    }

    @Override
    protected void singleLogin() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, any progress dialog the share popup left open is closed.
        if (shareView != null) {
            shareView.dismissProgressDialog();
        }
    }

    /**
     * The user counts as signed in whenever a non-empty access token is stored.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(SharedManager.getInstance(this).getUser_Access_Token());
    }

    /**
     * Starts true and is set false by getData for "svc" products. It selects the request buy()
     * sends.
     */
    boolean isCanBuy = true;
    public void buy(String payPwd, String payTypeId,int buycount,String id) {
        // Without a token, the user is sent to login and no request is made.
        if (!isLogin()) {
            ModuleUtil.gotoLogin(this);
            return;
        }
        if (isCanBuy){
            showLoadingProgressDialog();
            // The count is sent as a string. On success the order detail screen opens with the new
            // order id. A false status only clears the progress dialog.
            myRepository.buypayitem(payPwd,payTypeId,""+buycount,id, (orderBeanBaseBean) -> {
                dissprogressDialog();
                if (orderBeanBaseBean.getStatus()){
                    PayOrderDetailActivity.newActivity(ToolDetailsActivity.this,orderBeanBaseBean.getData().getOrder_id());
                }
                return null;
            }, e -> {
                dissprogressDialog();
                ToastUtils.show(e.getDisplayMessage());
                return null;
            });
        }else {
            showLoadingProgressDialog();
            // The consultation request sends only id. The pay password, pay type and count are not
            // used on this route.
            taskRepository.gftjBuy(id,(data)->{
                dissprogressDialog();
                if (data.getStatus()){
                    // On success the purchase dialog closes and the server message is shown as a
                    // toast.
                    if (buygjDialog!=null)buygjDialog.dismiss();
                    ToastUtils.show(data.getMsg());
                }
                return null;
            },e->{
                dissprogressDialog();
                ToastUtils.show(e.getDisplayMessage());
                return null;
            });
        }
    }
    @Override
    public void onRequestSuccess(int tag, String endnotes, String jsonStr, HttpResult.HttpResultLoadState httpResultState, String responseCode) {

    }

    @Override
    public void onRequestFail(int tag, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {

    }

    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        super.onMessageEvent(eventBusEvent);
        // Event code 203 closes any open purchase dialog and then finishes this screen. Other
        // codes are left to the superclass.
        switch (eventBusEvent.getCode()){
            case 203:
                if (buygjDialog != null) {
                    buygjDialog.dismiss();
                }
                finish();
                break;
        }
    }
}

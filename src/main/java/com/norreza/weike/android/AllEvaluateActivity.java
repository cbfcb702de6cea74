/*
 * Shows a shop's evaluations in a paged list with four filter tabs (all, good, general, negative)
 * and lets the user start a chat with the shop. Every list load goes through loadEvaluations with
 * request code 1. onRequestSuccess uses the same response both to fill the list and to rewrite the
 * three tab counts, and onClick later reads those counts back to decide whether a filter tab may
 * be selected. The tabType chosen in onClick and the pageIndex advanced by successful load-more
 * responses are shared state that every later request uses. The chat button's visibility follows a
 * stored flag, read at start-up and again whenever an event with code 1 arrives.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.AllEvaluationAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.im.ChatManager;
import com.norreza.weike.android.model.EvaluatioTab;
import com.norreza.weike.android.model.Shop_Evaluation;
import com.norreza.weike.android.model.Shop_info;
import com.norreza.weike.android.parser.ShopParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AllEvaluateActivity extends BaseAsyncActivity implements AdapterView.OnItemClickListener, WkListView.OnWkListViewListener, WkRelativeLayout.OnReTryListener, View.OnClickListener {

    private WkRelativeLayout stateLayout;
    private WkListView listView;
    private AllEvaluationAdapter adapter;
    private View contentView;
    private TextView allTab, goodTab, generalTab, negTab;
    private LinearLayout goodTabLayout, generalTabLayout, negTabLayout;
    private LinearLayout emptyLayout;
    private ImageView goodIcon, generalIcon, negIcon;
    private Button chatButton;
    private Button loginButton;
    private Shop_info shopInfo;
    /**
     * Most recently parsed page; every request-1 response overwrites it before it is set into, or
     * appended to, the adapter.
     */
    private ArrayList<Shop_Evaluation> evaluations;
    /**
     * Becomes true after the first non-empty first-page load and is never reset, so later
     * first-load failures only toast instead of replacing the shown list with the network error
     * state.
     */
    private boolean loaded = false;
    /**
     * Filter code sent with each request: "-1" for all, "1" good, "2" general and "3" negative, as
     * set by the tab branches in onClick.
     */
    private String tabType = "-1";
    /**
     * Index of the last page held by the adapter; it moves only when a response arrives, so a
     * failed load-more asks for the same next page again.
     */
    private int pageIndex = 0;
    @Override
    protected int setContentView() {
        return R.layout.activity_all_evaluate;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; while registered, onMessageEvent receives
        // events on the main thread.
        EventBusUtils.register(this);
        adapter = new AllEvaluationAdapter(this);
        // The caller must supply this shop, because its id, uid, names and close flag are read
        // directly by later code.
        shopInfo = getIntent().getParcelableExtra("shop_info");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.title_evaluation));

        // The content stays hidden until the first successful load makes it visible.
        contentView = findViewById(R.id.contentView);
        contentView.setVisibility(View.GONE);

        allTab = (TextView) findViewById(R.id.all_tab);
        goodTab = (TextView) findViewById(R.id.good_tab);
        generalTab = (TextView) findViewById(R.id.general_tab);
        negTab = (TextView) findViewById(R.id.neg_tab);
        goodIcon = (ImageView) findViewById(R.id.good_icon);
        generalIcon = (ImageView) findViewById(R.id.general_icon);
        negIcon = (ImageView) findViewById(R.id.neg_icon);
        goodTabLayout = (LinearLayout) findViewById(R.id.good_tab_layout);
        generalTabLayout = (LinearLayout) findViewById(R.id.general_tab_layout);
        negTabLayout = (LinearLayout) findViewById(R.id.neg_tab_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        chatButton = (Button) findViewById(R.id.shop_to_chat);
        loginButton = (Button) findViewById(R.id.shop_im_logo);
        chatButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // A stored value of 1 shows the chat button and any other value hides it; onMessageEvent
        // applies the same rule.
        if (SharedManager.getInstance(this).getImIsShow() == 1) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
        }

        allTab.setOnClickListener(this);
        goodTabLayout.setOnClickListener(this);
        generalTabLayout.setOnClickListener(this);
        negTabLayout.setOnClickListener(this);


        stateLayout = (WkRelativeLayout) findViewById(R.id.state_layout);
        listView = (WkListView) findViewById(R.id.manage_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        // Paging starts disabled; onRequestSuccess re-enables it from canLoadMore, given the
        // adapter's item count and the total taken from msg.
        listView.setLoadEnable(false);
        stateLayout.setOnReTryListener(this);
        // The loading state shown before the first request is replaced by onRequestSuccess with
        // success or no-data, or by onRequestFail with the network error.
        stateLayout.loadState();
        loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Returns all four tabs to the unselected look (white background, deep font colour, default
     * icons), so each onClick branch only has to highlight the tab it selects.
     */
    public void resetTabs() {
        allTab.setBackgroundResource(R.mipmap.allevaluate_white);
        generalTabLayout.setBackgroundResource(R.mipmap.allevaluate_white);
        negTabLayout.setBackgroundResource(R.mipmap.allevaluate_white);
        goodTabLayout.setBackgroundResource(R.mipmap.allevaluate_white);

        allTab.setTextColor(getResources().getColor(R.color.font_deep));
        goodTab.setTextColor(getResources().getColor(R.color.font_deep));
        generalTab.setTextColor(getResources().getColor(R.color.font_deep));
        negTab.setTextColor(getResources().getColor(R.color.font_deep));

        goodIcon.setImageResource(R.drawable.good_comm);
        generalIcon.setImageResource(R.drawable.normal_comm);
        negIcon.setImageResource(R.drawable.nag_comm);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The all tab needs no count check and always reloads page 0 with the "-1" filter.
            case R.id.all_tab:
                resetTabs();
                tabType = "-1";
                allTab.setBackgroundResource(R.drawable.bg_page_item);
                allTab.setTextColor(getResources().getColor(R.color.white));
                loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;

            case R.id.good_tab_layout:
                // The label holds the count written by the last successful response. A count of 0
                // keeps the current tab and filter and only shows a toast; for example, a good-tab
                // label of "0" never sends filter "1".
                if(TypeConversionUtil.stringToInteger(goodTab.getText().toString()) > 0) {
                    resetTabs();
                    tabType = "1";
                    goodTabLayout.setBackgroundResource(R.drawable.bg_page_item);
                    goodTab.setTextColor(getResources().getColor(R.color.white));
                    goodIcon.setImageResource(R.drawable.good_ignore);
                    loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
                } else {
                    WKToast.show(this, getString(R.string.no_evaluation));
                }
                break;
            case R.id.general_tab_layout:
                if(TypeConversionUtil.stringToInteger(generalTab.getText().toString()) > 0) {
                    resetTabs();
                    tabType = "2";
                    generalTabLayout.setBackgroundResource(R.drawable.bg_page_item);
                    generalTab.setTextColor(getResources().getColor(R.color.white));
                    generalIcon.setImageResource(R.drawable.normal_ignore);
                    loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
                } else {
                    WKToast.show(this, getString(R.string.no_evaluation));
                }
                break;
            case R.id.neg_tab_layout:
                if(TypeConversionUtil.stringToInteger(negTab.getText().toString()) > 0) {
                    resetTabs();
                    tabType = "3";
                    negTabLayout.setBackgroundResource(R.drawable.bg_page_item);
                    negTab.setTextColor(getResources().getColor(R.color.white));
                    negIcon.setImageResource(R.drawable.nag_ingore);
                    loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
                } else {
                    WKToast.show(this, getString(R.string.no_evaluation));
                }
                break;
            // Routes to login only when no token is stored; when the user is already logged in,
            // the tap does nothing.
            case R.id.shop_im_logo:
                if (!isLoggedIn()) {
                    ActivityRouter.jumpToLogin(this);
                }
                break;
            case R.id.shop_to_chat:
                if (isLoggedIn()) {
                    // Falls back to the username when the shop name is empty.
                    String shopName = !TextUtil.isEmpty(shopInfo.getShop_name()) ? shopInfo.getShop_name() : shopInfo.getUsername();
                    ChatManager.getInstance().startChat(this, shopInfo.getUid(), shopName);
                } else {
                    ActivityRouter.jumpToLogin(this);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's header row takes position 0
        position = position - 1;
        // Navigation happens only for shops whose close flag is 0; for any other value the tap is
        // ignored.
        if (shopInfo.getIsclose() == 0) {
            // Items of task type 3 open only for the shop owner or for the user named by the
            // item's by_uid. Anyone else viewing such an item gets a toast and stops here.
            if (adapter.getEvaluation(position).getTask_type() == 3 && !shopInfo.getUid().equals(SharedManager.getInstance(this).getUser_Id()) && !adapter.getEvaluation(position).getBy_uid().equals(SharedManager.getInstance(this).getUser_Id())) {
                WKToast.show(AllEvaluateActivity.this, getString(R.string.work_buyer_no_show));
                return;
            }
            Intent intent = new Intent();
            intent.setClass(AllEvaluateActivity.this, TaskDetailActivity.class);
            intent.putExtra("taskid", String.valueOf(adapter.getEvaluation(position).getTask_id()));
            intent.putExtra("task_type", adapter.getEvaluation(position).getTask_type());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last stored one; pageIndex itself is advanced in
        // onRequestSuccess only once that page arrives.
        loadEvaluations(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // BindAccountActivity posts code 1 after saving user info, so the chat button is
        // re-checked against the stored flag.
        if (event.getCode() == 1) {
            if (SharedManager.getInstance(this).getImIsShow() == 1) {
                chatButton.setVisibility(View.VISIBLE);
            } else {
                chatButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReTryClick() {
        // Retry returns to the loading state and refetches page 0 with the current tabType.
        stateLayout.loadState();
        loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int requestcode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        WKToast.show(this, errorMsg);
        // Stops the load-more footer on every failure so the list can request the page again.
        listView.stopLoadMore();
        // Only a failed first load of request 1, made before any success, switches to the network
        // error view; a failed tab switch after content is shown keeps the old list.
        if (requestcode == 1 && loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            if (!loaded) {
                stateLayout.loadNetError();
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestcode, String result, final String apiUrl, final HttpResult.HttpResultLoadState loadState, String tag) {
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        // A response whose status is not 1 is dropped here unless it belongs to request code 1,
        // which handles it below.
        if (status != 1 && requestcode != 1) {
            return;
        }
        switch (requestcode) {
            case 1:
                listView.stopLoadMore();
                // Stays -1 if parsing msg throws, and that -1 is then what canLoadMore receives.
                int evaluationCount = -1;
                try {
                    JSONObject object = new JSONObject(result);
                    evaluations = ShopParser.parseShopEvaluations(object.getJSONObject("data"));
                    // The counts come from data.tab.good, general and neg. A missing key ends this
                    // try block, leaving earlier labels updated and later ones unchanged.
                    JSONObject tav = object.getJSONObject("data").getJSONObject("tab");
                    JSONObject good = tav.getJSONObject("good");
                    JSONObject general = tav.getJSONObject("general");
                    JSONObject neg = tav.getJSONObject("neg");

                    EvaluatioTab tab = ShopParser.parseEvaluationTab(good);
                    // These labels are the counts that onClick reads before it allows a filter
                    // tab.
                    goodTab.setText(tab.getTotal());
                    tab = ShopParser.parseEvaluationTab(general);
                    generalTab.setText(tab.getTotal());
                    tab = ShopParser.parseEvaluationTab(neg);
                    negTab.setText(tab.getTotal());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A page is used only when the status is 1 and it holds at least one item;
                // otherwise the else branch chooses between the no-data view and a toast.
                if (status == 1 && evaluations != null && evaluations.size() > 0) {
                    // the msg field carries the total number of evaluations
                    try {
                        evaluationCount = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A first load replaces the adapter contents, resets pageIndex to 0 and
                    // scrolls to the top. A load-more appends and advances pageIndex by one; for
                    // example, after pages 0 and 1, the next onLoadMore asks for page 2.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadSuccess();
                        emptyLayout.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        loaded = true;
                        pageIndex = 0;
                        adapter.setEvaluations(evaluations);
                        listView.setSelection(0);
                    } else if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                        pageIndex = pageIndex + 1;
                        adapter.addEvaluations(evaluations);
                    }
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), evaluationCount));
                } else {
                    // An empty or failed first load, including one after a tab switch, shows the
                    // no-data state. On load-more, a non-1 status shows the server message and an
                    // empty page shows the no-more-data toast.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadNoData();
                    } else {
                        if (status != 1) {
                            WKToast.show(this, msg);
                        } else {
                            WKToast.show(this, getString(R.string.no_more_data));
                        }
                    }
                }
                break;
        }
    }

    private void loadEvaluations(int pageIndex, HttpResult.HttpResultLoadState loadState) {
        // Every load uses request code 1, the value that onRequestSuccess and onRequestFail check,
        // and passes the current tabType filter and this activity's hashCode.
        ApiRequests.getShopWorks(1, shopInfo.getShop_id(), pageIndex, tabType, 1, hashCode(), loadState);
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * Logged in means a non-empty stored access token; both login-dependent buttons in onClick
     * rely on this.
     */
    private boolean isLoggedIn() {
        String token = SharedManager.getInstance(this).getUser_Access_Token();
        return !TextUtils.isEmpty(token);
    }
}

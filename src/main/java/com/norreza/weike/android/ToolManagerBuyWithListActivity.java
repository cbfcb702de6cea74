/*
 * Shows a purchase screen for one tool, passed in the intent as a ToolManagerData, with that
 * tool's usage records listed underneath. Loading runs as a chain of requests: requestCards asks
 * for prices (request code 1), and its success fills toolData, builds the card options in
 * loadCardOptions and then fetches page 0 of the records (code 3). The buy button creates an order
 * (code 2), and the order number in the reply opens the payment screen. Card taps, the plus and
 * minus buttons and typing in the count box all share unitPrice, buyCount and minBuyCount, and
 * each count change reaches updateTotalPrice through the count box's text watcher. Only tool types
 * 5 and 6 get a price request.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.ExpandGridView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;
import com.norreza.weike.android.adapter.CardSelectAdapter;
import com.norreza.weike.android.adapter.ToolManagerUsedRecordAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.model.ToolManagerUsedRecordData;
import com.norreza.weike.android.parser.ApiResponseParser;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;
import java.util.List;

/**
 * Each listener callback either starts one of the three requests (prices, order, records) or
 * updates the shared price state.
 */
public class ToolManagerBuyWithListActivity extends BaseAsyncActivity
		implements WkRelativeLayout.OnReTryListener, SwipeRefreshLayout.OnRefreshListener, CardSelectAdapter.OnCardSelectListener,
		StickyListHeadersListView.OnLoadingMoreLinstener, View.OnClickListener {

    private ToolManagerData toolData;     // 当前工具的场景数据


    /**
     * Shown when a purchase is attempted with fewer than minBuyCount items; it is set while
     * loading cards and replaced by the chosen card's tip on each card tap.
     */
    private String minBuyTip;       // 最少购买次数的提示信息


    private double unitPrice;       // 当前卡片的单价
    private int buyCount;           // 当前购买的数量
    /**
     * Written only by updateTotalPrice, and sent to the server as a string when the order is
     * created.
     */
    private double totalAmount;     // 当前购买的总金额
    private int minBuyCount = 1;    // 最少购买次数
    private int cardType;           // 当前选择的卡片类型：1次卡，2月卡，3季卡，4年卡，5半年卡

    private List<ToolManagerData> cardList;     // 卡片列表
    private CardSelectAdapter cardAdapter;      // 卡片适配器
    
    //-----------------   下面是使用记录列表
    private StickyListHeadersListView stickyListView;
    private RelativeLayout footerView;      // 列表的底部
    private TextView footerText;
    private SwipeRefreshLayout refreshLayout;   // 下拉刷新控件
    /**
     * Zero-based page of usage records: onRefresh resets it to 0, OnLoadingMore increments it
     * before requesting, and a failed load-more steps it back.
     */
    private int pageIndex = 0;
    private WkRelativeLayout stateLayout;

    ToolManagerUsedRecordAdapter usedRecordAdapter;     // 列表记录适配器
    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated rows.
     */
    private ArrayList<ToolManagerUsedRecordData> usedRecords;
    /**
     * Sent as the record type of the usage-record request; initData sets "4" for tool type 5 and
     * "3" for tool type 6, and any other type keeps "1".
     */
    private String recordType = "1";       // 使用记录的类型

    ImageView coverImage;       // 封面图片
    TextView titleText;         // 标题
    TextView contentText;       // 简介
    TextView showDescText;      // 类容介绍文字
    ExpandGridView cardGrid;    // 卡片列表
    TextView cardDescText;      // 卡片说明

    TextView totalPriceText;    // 总金额文字
    TextView minusButton;       // 减号按钮
    EditText countEdit;         // 数量输入框
    TextView plusButton;        // 加号按钮
    TextView buyButton;         // 购买按钮


    TextView emptyHintView;     // 空记录提示


    TextView hiddenTextOne;     // 隐藏的提示文字
    TextView hiddenTextTwo;     // 隐藏的提示文字
    TextView hiddenTextThree;   // 隐藏的图标

    
    @Override
    protected int setContentView() {
        return R.layout.activity_buy_with_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 获取场景数据
        toolData = getIntent().getParcelableExtra("toolManagerDataBo");
        // Nothing on this screen works without toolData, so a missing extra closes the activity at
        // once.
        if(toolData == null){
            finish();
            showToast("数据异常");
            return;
        }
        if(toolData.getType() == 5){
            // 标投
            recordType = "4";
        }else if(toolData.getType() == 6){
            // 免抽佣
            recordType = "3";
        }
        // Starts empty; loadCardOptions clears and refills it on every successful price reply.
        cardList = new ArrayList<ToolManagerData>();
    }
    
    
    @Override
    protected void initView() {
        setTitleText("购买工具");
        stickyListView = (StickyListHeadersListView) findViewById(R.id.activity_toolmanager_used_record);




        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_refresh);
        refreshLayout.setOnRefreshListener(this);
        stickyListView.setLoadingMoreListener(this);
        stateLayout = (WkRelativeLayout) findViewById(R.id.toolmanager_hastes);
        stateLayout.setOnReTryListener(this);
        // 使用记录适配器
        usedRecordAdapter = new ToolManagerUsedRecordAdapter(this);

        // 添加记录
        //----------------   头部
        View headerView = getLayoutInflater().inflate(R.layout.headerview_buy_with_list, null);
        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_common_listview_footer, null);
        footerView.findViewById(R.id.footer_progress);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerText.setText(getString(R.string.loading));
        // The footer shows the loading text; onRequestSuccess hides it once a page suggests there
        // is nothing more to load.
        stickyListView.addFooterView(footerView);

        bindViews(headerView);

        // The header (product info, card grid, count box) is added before setAdapter, so it sits
        // above the record rows in the same list.
        stickyListView.addHeaderView(headerView);
        stickyListView.setAdapter(usedRecordAdapter);


        // The state layout stays in its loading state until the price reply arrives, because
        // requestCards switches it to no data only when toolData is null.
        stateLayout.loadState();
        requestCards();         // 请求卡片数据
    }


    /**
     * 设置底部是否显示
     *
     * @param visible
     */
    private void setFooterVisible(boolean visible) {
        footerView.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 11 and result code 111 restarts from the price request, which
        // also reloads page 0 of the records.
        if (requestCode == 11 && resultCode == 111) {
            stateLayout.loadState();
            requestCards();
        }
    }

    @Override
    protected void singleLogin() {
        // Delegates single-login handling to LoginService, passing an empty string.
        LoginService.handleSingleLogin(this,"");
    }


    /**
     * 获取购买的卡片信息
     */
    private void requestCards() {
        // For a tool type other than 5 or 6 no request is sent, so the state layout is left in
        // whatever state the caller set.
        if (toolData != null) {
            // 获取该工具的购买价格信息
            if(toolData.getType() == 5){
                // 标投
                ApiRequests.getBuyTenderOpp(1, hashCode());
            }else if(toolData.getType() == 6){
                // 免抽佣
                ApiRequests.getBuyFreerake(1, hashCode());
            }
        } else {
                stateLayout.loadNoData();
        }
    }

    /**
     *  加载使用记录
     * @param page
     * @param state
     */
    private void loadRecords(int page, HttpResult.HttpResultLoadState state) {
        // 获取使用记录列表
        ApiRequests.getPayItemRecords(page, recordType, 3, state, hashCode());
    }

    /**
     * 绑定视图 头部
     *
     * @param headerView
     */
    private void bindViews(View headerView) {
        //--------------------------------  头部 ----------------------------------------------
        coverImage = (ImageView) headerView.findViewById(R.id.toolmanager_detail_image);
        TextView testNetTV = (TextView) headerView.findViewById(R.id.status_button);
        titleText = (TextView) headerView.findViewById(R.id.toolmanager_detail_name);
        contentText = (TextView) headerView.findViewById(R.id.toolmanager_detail_content);
        showDescText = (TextView) headerView.findViewById(R.id.tv_show_desc);
        cardGrid = (ExpandGridView) headerView.findViewById(R.id.toolmanager_detail_gridview);
        cardDescText = (TextView) headerView.findViewById(R.id.toolmanager_detail_price);
        minusButton = (TextView) headerView.findViewById(R.id.decre);
        plusButton = (TextView) headerView.findViewById(R.id.add);
        countEdit = (EditText) headerView.findViewById(R.id.toolmanager_detail_edit);
        emptyHintView = (TextView) headerView.findViewById(R.id.tv_empty_record_hint);
        headerView.findViewById(R.id.zhifufangshi);

        
        //----------------------------  尾部 -----------------------------------------------------
        totalPriceText = (TextView) findViewById(R.id.toolmanager_detail_prnum);







        
        buyButton = (TextView) findViewById(R.id.open_goodsdetail_maijia);
        buyButton.setOnClickListener(this);



        // When getIs_Vip() returns 1, the buy button is disabled and greyed for tool types 5 and
        // 6, so onClick gets no purchase taps from those users.
        if(SharedManager.getInstance(this).getIs_Vip() ==1){
            if(toolData != null && (toolData.getType() == 5 || toolData.getType() == 6)){
                buyButton.setEnabled(false);
                buyButton.setBackgroundColor(getResources().getColor(R.color.gray_light2));
            }

        }



        // All three views are hidden again in loadCardOptions for both tool types.
        hiddenTextOne = (TextView) findViewById(R.id.tv_contact_buy);
        hiddenTextTwo = (TextView) findViewById(R.id.tv_hint_two);
        hiddenTextThree = (TextView) findViewById(R.id.iv_contact_buy);



        //---------------------------- 绑定监听器 -----------------------------------------------------------

        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);


        // 输入框变化
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s_str = s.toString();
                if (!TextUtil.isEmpty(s_str)) {
                    // A lone "0" is replaced with "1"; that setText fires this watcher again with
                    // "1", which sets buyCount to 1 and refreshes the total. An empty box is
                    // ignored, and buyCount keeps its last value.
                    if ("0".equals(s_str)) {
                        s.delete(s_str.length() - 1, s_str.length());
                        countEdit.setText("1");
                        countEdit.setSelection(countEdit.length());
                    } else {
                        // Every programmatic setText of the count (plus, minus, card tap, card
                        // load) also passes through here, which is how those paths update the
                        // total. Values below minBuyCount are accepted here and rejected only when
                        // buying.
                        buyCount = TypeConversionUtil.stringToInteger(s_str);

                        updateTotalPrice();
                    }
                }
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String cachePath, HttpResult.HttpResultLoadState state, String flag) {
        // Any reply, whatever its request code, stops the pull-to-refresh spinner.
        refreshLayout.setRefreshing(false);
        // A status of 1 counts as success in all three branches.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 1:
                // A failed price reply shows the server message and the no-data state, and the
                // records are never requested.
                if (status != 1) {
                    stateLayout.loadNoData();
                    WKToast.show(this, msg);
                    return;
                }
				// 把价格数据解析到工具数据中
				if(toolData.getType() == 5){
					// 标投
					ApiResponseParser.fillToolManagerAllPrices(result, toolData);
				} else if(toolData.getType() == 6){
					// 免抽佣
					ApiResponseParser.fillToolManagerYearMonthSeasonPrices(result, toolData);
				}
                // If no card can be built (for example, type 5 with every price at 0),
                // cardList.get(0) inside loadCardOptions throws IndexOutOfBoundsException. The
                // catch then shows the network-error state instead of requesting records.
                try {
                    loadCardOptions();      // 加载卡片数据
					// 请求使用记录
					loadRecords(0, HttpResult.HttpResultLoadState.FISTLOAD);
                } catch (Exception e) {
                    e.printStackTrace();
					stateLayout.loadNetError();
                }
                break;
            case 2:
                dissprogressDialog();
                // The progress dialog opened by the buy tap is closed before the status is
                // checked, so it closes on failure too.
                if (status != 1) {
                    WKToast.show(this, msg);
                    return;
                }
                // 去支付
                PayOrderDetailActivity.launch(this, ApiResponseParser.parseToolManagerOrder(result).getOrder_no());
                break;
            case 3:
                usedRecords = ApiResponseParser.parseUsedRecordList(result);
                // A page counts as data only with status 1 and at least one row. A first load
                // replaces the adapter contents and scrolls to the top, while a load-more appends.
                if (status == 1 && usedRecords != null && usedRecords.size() > 0) {
                    footerText.setText(getString(R.string.loading));
                    stickyListView.setLoadable(true);
                    if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
                        // The hint view is made visible only when the first page has rows, and it
                        // is hidden when that page is empty.
                        emptyHintView.setVisibility(View.VISIBLE);
                        stateLayout.loadSuccess();
                        usedRecordAdapter.replaceRecords(usedRecords);
                        stickyListView.setSelection(0);
                    } else {
                        usedRecordAdapter.addRecords(usedRecords);
                    }
                    // A page of fewer than 10 rows is taken as the last one, so the footer is
                    // hidden. For example, 7 rows hide it, while 10 rows keep it shown for another
                    // load-more.
                    if (usedRecords.size() < 10) {
                        setFooterVisible(false);
                    } else {
                        setFooterVisible(true);
                    }
                } else {
					// For an empty or failed page, loading more is turned off. On a first load the
					// state layout is still switched to success.
					if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
						stateLayout.loadSuccess();
                        emptyHintView.setVisibility(View.GONE);
					}
                    stickyListView.setLoadable(false);
                    setFooterVisible(false);
                }
                break;
        }
    }

    /**
     * 把数据加载到卡片列表
     */
    private void loadCardOptions() throws Exception {
        // Cleared first because this runs again after every retry or activity result that reloads
        // prices.
        cardList.clear();
        // 标投
        if (toolData.getType() == 5) {
            hiddenTextThree.setVisibility(View.GONE);
            hiddenTextOne.setVisibility(View.GONE);
            hiddenTextTwo.setVisibility(View.GONE);

            // Type 5 adds a card only for each period whose price is positive, in the order
            // per-use, month, season, half-year, year. A limit below 1 is raised to 1, so a limit
            // of 0 gives a buy limit of 1.
            if (toolData.getTimes_price() > 0) {
                ToolManagerData cardData = new ToolManagerData();
                cardData.setCard_name("次卡");
                cardData.setCard_type(1);
                cardData.setIs_select(1);
                cardData.setBuy_limit(toolData.getTimes_limit() < 1 ? 1 : toolData.getTimes_limit());
                cardData.setPrice(toolData.getTimes_price());
                cardData.setCard_desc(String.format("按次收费 %s元/次", Util.formatMoneyNotUnit(toolData.getTimes_price() + "")));
                cardData.setContent(toolData.getContent());
                // Each tip embeds minBuyCount as it stands now (1 on the first load, otherwise the
                // last selected card's limit), not this card's own limit.
                cardData.setTip("增加投标次数至少购买" + minBuyCount + "次，请重新填写数据");
                cardList.add(cardData);
            }
            if (toolData.getMonth_price() > 0) {
                ToolManagerData cardData = new ToolManagerData();
                cardData.setCard_type(2);
                cardData.setCard_name("月卡");
                cardData.setBuy_limit(toolData.getMonth_limit() < 1 ? 1 : toolData.getMonth_limit());
                cardData.setPrice(toolData.getMonth_price());
                cardData.setCard_desc(String.format("%s元/月", Util.formatMoneyNotUnit(toolData.getMonth_price() + "")));
                cardData.setContent(toolData.getMonth_description());
                cardData.setTip("增加投标次数至少购买" + minBuyCount + "个月，请重新填写数据");
                cardList.add(cardData);
            }
            if (toolData.getSeason_price() > 0) {
                ToolManagerData cardData = new ToolManagerData();
                cardData.setCard_type(3);
                cardData.setCard_name("季卡");
                cardData.setBuy_limit(toolData.getSeason_limit() < 1 ? 1 : toolData.getSeason_limit());
                cardData.setPrice(toolData.getSeason_price());
                cardData.setCard_desc(String.format("%s元/季", Util.formatMoneyNotUnit(toolData.getSeason_price() + "")));
                cardData.setContent(toolData.getSeason_description());
                cardData.setTip("增加投标次数至少购买" + minBuyCount + "个季度，请重新填写数据");
                cardList.add(cardData);
            }
            if (toolData.getHalf_year_price() > 0) {
                ToolManagerData cardData = new ToolManagerData();
                cardData.setCard_type(5);
                cardData.setCard_name("半年卡");
                cardData.setBuy_limit(toolData.getHalf_year_limit() < 1 ? 1 : toolData.getHalf_year_limit());
                cardData.setPrice(toolData.getHalf_year_price());
                cardData.setCard_desc(String.format("%s元/半年", Util.formatMoneyNotUnit(toolData.getHalf_year_price() + "")));
                cardData.setContent(toolData.getHalf_year_description());
                cardData.setTip("增加投标次数至少购买" + minBuyCount + "个半年，请重新填写数据");
                cardList.add(cardData);
            }
            if (toolData.getYear_price() > 0) {
                ToolManagerData cardData = new ToolManagerData();
                cardData.setCard_type(4);
                cardData.setCard_name("年卡");
                cardData.setBuy_limit(toolData.getYear_limit() < 1 ? 1 : toolData.getYear_limit());
                cardData.setPrice(toolData.getYear_price());
                cardData.setCard_desc(String.format("%s元/年", Util.formatMoneyNotUnit(toolData.getYear_price() + "")));
                cardData.setContent(toolData.getYear_description());
                cardData.setTip("增加投标次数至少购买" + minBuyCount + "年，请重新填写数据");
                cardList.add(cardData);
            }
            // 默认选择第一个，同时更新购买数量
            toolData.setContent(cardList.get(0).getContent());
            buyCount = cardList.get(0).getBuy_limit();
            minBuyCount = cardList.get(0).getBuy_limit();
            minBuyTip = "增加投标次数至少购买" + minBuyCount + "次，请重新填写数据";
            String cardName = cardList.get(0).getCard_name();
            cardName = cardName.substring(0, 1);
            unitPrice = cardList.get(0).getPrice();
            cardDescText.setText(cardList.get(0).getCard_desc());
            cardType = cardList.get(0).getCard_type();   // 默认选中第一个卡片
            updateTotalPrice();

        } else if (toolData.getType() == 6) {
            // 免抽佣,购买服务费
            buyCount = 1;
            minBuyCount = 1;


            minBuyTip = "免技术服务费至少购买" + minBuyCount + "次，请重新填写数据";
            hiddenTextThree.setVisibility(View.GONE);
            hiddenTextOne.setVisibility(View.GONE);
            hiddenTextTwo.setVisibility(View.GONE);




            ToolManagerData cardData = new ToolManagerData();
            cardData.setCard_name("月卡");
            cardData.setCard_type(2);
            cardData.setIs_select(1);
            cardData.setBuy_limit(toolData.getMonth_limit());
            cardData.setPrice(toolData.getMonth_price());
            cardData.setCard_desc(String.format("免抽佣按月收费,每月 %s 元，单次最少购买 %d 月",
                    Util.formatMoneyNotUnit(toolData.getMonth_price() + ""), toolData.getMonth_limit()));
            cardData.setTip("免技术服务费至少购买" + minBuyCount + "个月，请重新填写数据");
            cardList.add(cardData);

            unitPrice = cardData.getPrice();
            cardDescText.setText(cardData.getCard_desc());
            cardType = cardData.getCard_type();

            cardData = new ToolManagerData();
            cardData.setCard_type(3);
            cardData.setCard_name("季卡");
            cardData.setBuy_limit(toolData.getSeason_limit());
            cardData.setPrice(toolData.getSeason_price());
            cardData.setCard_desc(String.format("免抽佣按季收费,每季 %s 元，单次最少购买 %d 季",
                    Util.formatMoneyNotUnit(toolData.getSeason_price() + ""), toolData.getSeason_limit()));
            cardData.setTip("免技术服务费至少购买" + minBuyCount + "个季度，请重新填写数据");
            cardList.add(cardData);
            cardData = new ToolManagerData();
            cardData.setCard_type(4);
            cardData.setCard_name("年卡");
            cardData.setBuy_limit(toolData.getYear_limit());
            cardData.setPrice(toolData.getYear_price());
            cardData.setCard_desc(String.format("免抽佣按年收费,每年 %s 元，单次最少购买 %d 年",
                    Util.formatMoneyNotUnit(toolData.getYear_price() + ""), toolData.getYear_limit()));
            cardData.setTip("免技术服务费至少购买" + minBuyCount + "年，请重新填写数据");
            cardList.add(cardData);
            updateTotalPrice();
        }
        // Filled for both types. The setText on countEdit fires the watcher, which recomputes the
        // total once more.
        GlideImageLoad.loadFitCenterImage(this, toolData.getPic(), coverImage);    // 图片
        titleText.setText(toolData.getTitle());
        contentText.setText(toolData.getContent());
        showDescText.setText(toolData.getShow_desc());
        countEdit.setText("" + buyCount);
        countEdit.setSelection(countEdit.length());
        // A new adapter is built on each load, so the grid shows the rebuilt list.
        cardAdapter = new CardSelectAdapter(this, cardList);
        cardAdapter.setOnCardClickListener(this);
        cardGrid.setAdapter(cardAdapter);
    }


    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState state, String message) {
        // Request code 3 (usage records) stops the refresh spinner and, for load-more, steps the
        // page index back so the same page is requested again.
        switch (requestCode) {
            case 1:
                // The error layout's retry tap comes back through onReTryClick, which repeats the
                // price request.
                stateLayout.loadNetError();
                WKToast.show(this, message);
                break;
            case 2:
                // A failed order closes the progress dialog and shows the message; the count and
                // selection are kept for another attempt.
                dissprogressDialog();
                WKToast.show(this, message);
                break;
            case 3:
                refreshLayout.setRefreshing(false);
                if (state == HttpResult.HttpResultLoadState.LOADMORE && pageIndex > 0) {
                    pageIndex--;
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the records, starting from page 0, and does not repeat the
        // price request.
        pageIndex = 0;
        loadRecords(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
    }



    @Override
    public void OnLoadingMore() {
        // The page index is advanced before the request, and onRequestFail undoes the increment
        // when a load-more fails.
        pageIndex++;
        loadRecords(pageIndex, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onReTryClick() {
        // Retry restarts the whole chain from the price request.
        stateLayout.loadState();
        requestCards();
    }

    @Override
    public void onCardClick(int position) {
        // 选择卡片，改变界面
        ToolManagerData cardData = cardList.get(position);
        // The card's content and description replace the header text. selectCard then resets the
        // count to the card's buy limit, so any count typed earlier is discarded.
        contentText.setText(cardData.getContent());
        cardDescText.setText(cardData.getCard_desc());
        unitPrice = cardData.getPrice();    // 更新价格
        cardType = cardData.getCard_type();
        String cardName = cardData.getCard_name();
        try {
            cardName.substring(0, 1);
        } catch (Exception e) {
        }
        // 选中当前卡片
        // 更新最小购买次数及其提示文字
        selectCard(cardData);
        // selectCard's setText has already recomputed the total through the watcher; this call
        // repeats it with the same values.
        updateTotalPrice();
    }

    /**
     * 选中当前卡片，同步更新购买数量及其提示信息
     *
     * @param cardData
     */
    private void selectCard(ToolManagerData cardData) {
        // The count and the minimum both become the card's buy limit; for example, a season card
        // with limit 2 puts "2" in the box and blocks going below 2.
        buyCount = cardData.getBuy_limit();
        minBuyCount = cardData.getBuy_limit();
        minBuyTip = cardData.getTip();
        countEdit.setText(String.valueOf(buyCount));
        countEdit.setSelection(countEdit.length());
    }


    /**
     * 根据数量计算出当前价格，并更新到界面
     *
     */
    private void updateTotalPrice() {
        // Multiplies the unit price by the count through Util.doubleMultiply; for example, 20.0
        // and 3 give 60.0, which is then shown through Util.formatMoney.
        totalAmount = Util.doubleMultiply(unitPrice, buyCount);
        totalPriceText.setText(Util.formatMoney(totalAmount + ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.decre:            // 减
                // Minus stops at minBuyCount: with a minimum of 3 and a count of 3 it only shows a
                // toast. Plus has no upper bound. Both write the new count through setText, whose
                // watcher refreshes the total.
                if (buyCount <= minBuyCount) {
                    showToast(String.format("最少购买数量为%d", minBuyCount));
                    return;
                }
                buyCount = buyCount - 1;
                countEdit.setText(String.valueOf(buyCount));
                countEdit.setSelection(countEdit.getText().toString().length());
                break;
            case R.id.add:              //  加
                buyCount = buyCount + 1;
                countEdit.setText(String.valueOf(buyCount));
                countEdit.setSelection(countEdit.getText().toString().length());
                break;
            case R.id.open_goodsdetail_maijia:      //  购买
                if (toolData == null) return;
                // An empty box is rejected with a string resource. Otherwise buyCount, which the
                // watcher keeps in step with the box, is checked against the minimum, and the
                // order request (code 2) is sent. The loading dialog is closed in either reply
                // callback.
                if (!(TextUtil.isEmpty(countEdit.getText().toString()))) {
                    // 数量为当前购买数量
                    if (buyCount < minBuyCount) {
                        showToast(minBuyTip);
                        return;
                    }
                    showLoadingProgressDialog();
                    ApiRequests.createPayItemOrder(toolData.getType(), cardType, buyCount, String.valueOf(totalAmount), 2, hashCode());
                } else {
                    WKToast.show(this, getString(R.string.purchase_quantity58));
                }
                break;
            default:
                break;
        }
    }

}

/*
 * Runs a purchase screen for one of three tool products, picked by the type of the ToolManagerData
 * parcel passed in the intent. On start it sends that type's detail request. It hands the response
 * and the parcel to an ApiResponseParser method chosen by type, then builds a grid of duration
 * cards, each with its own minimum quantity and tip. Choosing a card, the minus and plus buttons
 * and typing in the quantity field all change buyCount and rerun updatePrice, which multiplies the
 * selected card's unit price by buyCount. Submitting checks the minimum and creates an order under
 * request code 2; on success it opens the order detail screen with the returned order number.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.norreza.weike.android.adapter.CardSelectAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.parser.ApiResponseParser;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the click listener for the buttons and the card-select listener for the grid
 * adapter. In both result callbacks, request code 1 is the detail load and 2 is order creation.
 */
public class ToolManagerBuyActivity extends BaseAsyncActivity implements View.OnClickListener, CardSelectAdapter.OnCardSelectListener {

    /**
     * Product parcel from the intent. Its type (1, 2 or 3) selects the request, the parser, the
     * card set and the pricing branch everywhere below.
     */
    private ToolManagerData toolManagerData;

    private WkRelativeLayout loadView;

    private ImageView image;
    private TextView titleView, contentView, showDescView;
    private ExpandGridView cardGrid;
    /**
     * Cards shown in the grid. The same list instance is handed to the adapter, so it is cleared
     * and refilled in place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<ToolManagerData> dataList = new ArrayList<>();
    private CardSelectAdapter adapter;

    private TextView  cardDescView, tipView, buyButton;
    private LinearLayout  tipLayout;
    private TextView subButton, totalPriceView, normalPriceLabel, originalPriceView,vipPriceLabel;
    private EditText countEdit;

    private TextView plusButton;

    /**
     * totalPrice is what is shown and sent with the order. originalTotalPrice is the non-VIP
     * total, used only for the struck-through price on type 2.
     */
    private double totalPrice, originalTotalPrice;
    /**
     * buyCount is the current quantity and count is the minimum for the selected card. The minus
     * button stops at count, and submit refuses anything below it and shows buyTip.
     */
    private int buyCount;
    private int count;
    private String buyTip;

    //版权卫士
    private int copyselectType;
    //稿件隐藏
    private int workselectType;
    /**
     * One selected card type per product type. selectCard writes all three alike, but loadCards
     * sets only the one for the current type, and updatePrice and submit read only that one.
     */
    private int sqlselectType;

    @Override
    public void onCardClick(int position) {
        selectCard(position);
    }

    /**
     * Marks exactly one card as selected and copies its card type into all three selection fields.
     * applyCardData then resets the quantity to that card's minimum before updatePrice recomputes.
     * A position outside dataList throws from get.
     */
    public void selectCard(int position) {
        for (ToolManagerData data1 : dataList) {
            data1.setIs_select(0);
        }
        dataList.get(position).setIs_select(1);
        adapter.notifyDataSetChanged();
        cardDescView.setText(dataList.get(position).getCard_desc());
        workselectType = dataList.get(position).getCard_type();
        copyselectType = dataList.get(position).getCard_type();
        sqlselectType = dataList.get(position).getCard_type();
        applyCardData(dataList.get(position));
        updatePrice();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without the parcel the activity finishes and shows a toast; the rest of the screen
        // depends on toolManagerData being non-null.
        Intent intent = getIntent();
        toolManagerData = intent.getParcelableExtra("toolManagerDataBo");
        if (toolManagerData == null) {
            finish();
            showToast("数据异常");
        } else {
            if (toolManagerData != null) {
                if (toolManagerData.getType() != 3) {
                    getString(R.string.ci);
                }
            }
        }
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.goumaigongju));

        loadView = (WkRelativeLayout) findViewById(R.id.loadview);
        // Retry puts the view back into its loading state and reissues the detail request. The
        // loadState call below covers the first request, sent at the end of initView.
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadView.loadState();
                requestDetail();
            }
        });
        loadView.loadState();

        image = (ImageView) findViewById(R.id.img);
        titleView = (TextView) findViewById(R.id.title_tv);
        contentView = (TextView) findViewById(R.id.content_tv);
        showDescView = (TextView) findViewById(R.id.show_desc_tv);
        cardGrid = (ExpandGridView) findViewById(R.id.cardGrid);
        adapter = new CardSelectAdapter(this, dataList);
        cardGrid.setAdapter(adapter);
        adapter.setOnCardClickListener(this);
        cardDescView = (TextView) findViewById(R.id.card_desc_tv);
        tipView = (TextView) findViewById(R.id.epw_tip);
        tipLayout = (LinearLayout) findViewById(R.id.epw_tip_ll);

        subButton = (TextView) findViewById(R.id.sub_btn);
        subButton.setOnClickListener(this);
        countEdit = (EditText) findViewById(R.id.et_input);
        // Only afterTextChanged acts. Empty text returns early and leaves buyCount at its last
        // value, so submit checks the text separately. Any other text except "0" is parsed into
        // buyCount, which means setText calls elsewhere in the class also reprice through here.
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (TextUtil.isEmpty(string)) {
                    return;
                }
                // A lone "0" is replaced by "1". Because setText fires this watcher again, the "1"
                // pass is what sets buyCount to 1 and reprices.
                if ("0".equals(string)) {
                    s.delete(string.length() - 1, string.length());
                    countEdit.setText("1");
                    countEdit.setSelection(countEdit.length());
                } else {
                    buyCount = TypeConversionUtil.stringToInteger(string);
                    updatePrice();
                }
            }
        });

        plusButton = (TextView) findViewById(R.id.add_btn);
        plusButton.setOnClickListener(this);

        totalPriceView = (TextView) findViewById(R.id.total_price_tv);

        originalPriceView = (TextView) findViewById(R.id.org_price);
        normalPriceLabel = (TextView) findViewById(R.id.normal_price_label);
        vipPriceLabel = (TextView) findViewById(R.id.vip_price_label);
        buyButton = (TextView) findViewById(R.id.submit_btn);
        buyButton.setOnClickListener(this);
        // VIP users, per the flag in SharedManager, get a disabled, recoloured buy button, and
        // only for type 1. This reads toolManagerData, so it relies on initData having read the
        // parcel first.
        if(SharedManager.getInstance(this).getIs_Vip()==1&&toolManagerData.getType() == 1){
            buyButton.setEnabled(false);
            buyButton.setBackgroundColor(getResources().getColor(R.color.background_color_007a));
        }
        requestDetail();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the detail only when request code 11 comes back with result code 111.
        if (requestCode == 11 && resultCode == 111) {
            loadView.loadState();
            requestDetail();
        }
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_tool_manager_buy;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
            if (toolManagerData != null) {
                // Empty quantity text is checked here because the watcher ignores it, so buyCount
                // would still hold the previous number.
                if (TextUtil.isEmpty(countEdit.getText().toString())){
                    WKToast.show(this, getString(R.string.qingtianxiegoumaishuliang));
                    return;
                }
                //最低限制
                if (buyCount < count) {
                    showToast(buyTip);
                    return;
                }
                // The progress dialog opened here is dismissed in both callbacks under request
                // code 2.
                showLoadingProgressDialog();
                //typeInt 1=稿件隐藏 2=版权卫士
                if (toolManagerData.getType() == 1) {
                    ApiRequests.createPayItemOrder(toolManagerData.getType(),workselectType,buyCount,""+totalPrice,2,hashCode());
                } else if (toolManagerData.getType() == 2) {
                    ApiRequests.createPayItemOrder(toolManagerData.getType(),copyselectType,buyCount,""+totalPrice,2,hashCode());
                } else {
                    ApiRequests.createPayItemOrder(toolManagerData.getType(),sqlselectType,buyCount,""+totalPrice,2,hashCode());

                }
            }
                break;
            case R.id.sub_btn:
                // Decrements only while above the minimum, so with count 3 and buyCount 3 nothing
                // happens. setText already reprices through the watcher before the explicit
                // updatePrice runs.
                if (buyCount > count) {
                    --buyCount;
                    countEdit.setText("" + buyCount);
                    countEdit.setSelection(countEdit.length());
                    updatePrice();
                }
                break;
            case R.id.add_btn:
                // The quantity has no upper bound.
                ++buyCount;
                countEdit.setText("" + buyCount);
                countEdit.setSelection(countEdit.length());
                updatePrice();
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState
            httpResultLoadState, String data) {
        // A detail failure switches the load view to its network-error state, whose retry reissues
        // the request. An order failure only closes the progress dialog. Both show the server
        // text.
        switch (requestCode) {
            case 1:
                loadView.loadNetError();
                WKToast.show(this, data);
                break;
            case 2:
                dissprogressDialog();
                WKToast.show(this, data);
                break;
        }
    }


    @Override
    public void onRequestSuccess(int requestCode, String data, String subCode, HttpResult.HttpResultLoadState
            httpResultLoadState, String msg) {
        // Status and message are read once and used by both branches; only status 1 counts as
        // success.
        int status =  JsonUtil.getStatus(data);
        String msgTip = JsonUtil.getMsg(data);
        switch (requestCode) {
            case 1:
                if (status != 1) {
                    loadView.loadNoData();
                    WKToast.show(this, msgTip);
                } else {
                    //解析数据
                    if (toolManagerData.getType() == 1) {
                        ApiResponseParser.fillToolManagerHalfYearPrices(data, toolManagerData);
                    } else if (toolManagerData.getType() == 2) {
                        ApiResponseParser.fillToolManagerVipPrices(data, toolManagerData);
                    } else if (toolManagerData.getType() == 3) {
                        ApiResponseParser.fillToolManagerMonthSeasonPrices(data, toolManagerData);
                    }
                    loadView.loadSuccess();
                    loadCards();
                }
                break;
            case 2:
                dissprogressDialog();
                if (status != 1) {
                    WKToast.show(this, msgTip);
                } else {
                    // On success, opens the pay order detail screen with the order number parsed
                    // from the response.
                    PayOrderDetailActivity.launch(this, ApiResponseParser.parseToolManagerOrder(data).getOrder_no());
                }
                break;
        }
    }


    @Override
    protected void singleLogin() {
        LoginService.logout(this, "");
    }

    /**
     * Recomputes totalPrice as unit price times buyCount, picking the unit price by product type
     * and selected card type. E.g. type 2, card 3, VIP, with season prices 90 (VIP) and 100
     * (normal) and buyCount 2: totalPrice is 180 and originalTotalPrice is 200, so the
     * struck-through original is shown. An unmatched card type leaves totalPrice as the last call
     * set it.
     */
    private void updatePrice() {
        if (toolManagerData != null) {
            //稿件隐藏
            if (toolManagerData.getType() == 1) {
                //计算总价
                if (workselectType == 1) {
                    totalPrice = Util.doubleMultiply(toolManagerData.getTimes_price(), buyCount);
                    getString(R.string.ci);
                } else if (workselectType == 2) {
                    getString(R.string.yuefen);
                    totalPrice = Util.doubleMultiply(toolManagerData.getMonth_price(), buyCount);
                } else if (workselectType == 3) {
                    totalPrice = Util.doubleMultiply(toolManagerData.getSeason_price(), buyCount);
                } else if (workselectType == 4) {
                    getString(R.string.nian);
                    totalPrice = Util.doubleMultiply(toolManagerData.getYear_price(), buyCount);
                } else if (workselectType == 5) {
                    totalPrice = Util.doubleMultiply(toolManagerData.getHalf_year_price(), buyCount);
                }
                //版权卫士
            } else if (toolManagerData.getType() == 2) {
                //计算总价
                if (copyselectType == 1) {
                    getString(R.string.ci);
                    // VIP users pay the _vip price, and the normal price times buyCount becomes
                    // originalTotalPrice for the comparison below.
                    if (toolManagerData.getIs_vip() == 1) {
                        totalPrice = Util.doubleMultiply(toolManagerData.getTimes_price_vip(), buyCount);
                        originalTotalPrice = Util.doubleMultiply(toolManagerData.getTimes_price(), buyCount);
                    } else {
                        totalPrice = Util.doubleMultiply(toolManagerData.getTimes_price(), buyCount);
                    }
                } else if (copyselectType == 2) {
                    getString(R.string.yuefen);

                    if (toolManagerData.getIs_vip() == 1) {
                        totalPrice = Util.doubleMultiply(toolManagerData.getMonth_price_vip(), buyCount);
                        originalTotalPrice = Util.doubleMultiply(toolManagerData.getMonth_price(), buyCount);
                    } else {
                        totalPrice = Util.doubleMultiply(toolManagerData.getMonth_price(), buyCount);
                    }
                } else if (copyselectType == 3) {
                    getString(R.string.ji);

                    if (toolManagerData.getIs_vip() == 1) {
                        totalPrice = Util.doubleMultiply(toolManagerData.getSeason_price_vip(), buyCount);
                        originalTotalPrice = Util.doubleMultiply(toolManagerData.getSeason_price(), buyCount);
                    } else {
                        totalPrice = Util.doubleMultiply(toolManagerData.getSeason_price(), buyCount);
                    }
                } else if (copyselectType == 4) {
                    getString(R.string.nian);

                    if (toolManagerData.getIs_vip() == 1) {
                        totalPrice = Util.doubleMultiply(toolManagerData.getYear_price_vip(), buyCount);
                        originalTotalPrice = Util.doubleMultiply(toolManagerData.getYear_price(), buyCount);
                    } else {
                        totalPrice = Util.doubleMultiply(toolManagerData.getYear_price(), buyCount);
                    }
                }
                // The original price is struck through only when it is positive and differs from
                // the total. Equal prices, or a zero original, fall back to the plain price label.
                if (originalTotalPrice > 0 && totalPrice != originalTotalPrice) {
                    normalPriceLabel.setVisibility(View.GONE);
                    vipPriceLabel.setVisibility(View.VISIBLE);
                    originalPriceView.setVisibility(View.VISIBLE);
                    originalPriceView.setText(getString(R.string.yuanjia) + Util.formatMoney("" +originalTotalPrice));
                    originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceView.getPaint().setAntiAlias(true);//抗锯齿
                } else {
                    normalPriceLabel.setVisibility(View.VISIBLE);
                    vipPriceLabel.setVisibility(View.GONE);
                    originalPriceView.setVisibility(View.GONE);
                }
            } else if (toolManagerData.getType() == 3) {
                //计算总价
                if (sqlselectType ==  2) {
                    totalPrice = Util.doubleMultiply(toolManagerData.getMonth_price(), buyCount);
                } else  if (sqlselectType ==  3) {
                    totalPrice = Util.doubleMultiply(toolManagerData.getSeason_price(), buyCount);
                }
            }
            // The total text is rewritten even when no branch matched.
            totalPriceView.setText(Util.formatMoney("" + totalPrice));
        }
    }

    /**
     * Rebuilds the card list for the current type after a successful detail response. It selects a
     * default card, sets the starting minimum and price, and fills the header fields. Types 1 and
     * 2 start on the first card, with count and buyCount at times_limit. Ending with setText on
     * the quantity field fires the watcher, which reprices from buyCount.
     */
    private void loadCards() {
        // Cleared first, so a retry or a reload from onActivityResult does not duplicate cards.
        dataList.clear();
        if (toolManagerData.getType() == 1) {
            count = toolManagerData.getTimes_limit();
            buyCount = toolManagerData.getTimes_limit();
            buyTip = "稿件隐藏至少购买" + count + "次，请重新填写数据";
            workselectType = 1;
            ToolManagerData item = new ToolManagerData();
            // Only the first card starts selected, matching workselectType 1 above.
            item.setIs_select(1);
            item.setCard_name(getString(R.string.cika));
            item.setCard_type(1);
            item.setCard_desc(String.format("稿件隐藏按次收费，单次最少购买 %d 次",toolManagerData.getTimes_limit()));
            item.setBuy_limit(toolManagerData.getTimes_limit());
            item.setTip("稿件隐藏至少购买"+count+"次，请重新填写数据");
            dataList.add(item);

            item = new ToolManagerData();
            item.setCard_name(getString(R.string.yueka));
            item.setCard_type(2);
            item.setCard_desc(String.format("稿件隐藏按月收费，单次最少购买 %d 个月",toolManagerData.getMonth_limit()));
            item.setBuy_limit(toolManagerData.getMonth_limit());
            item.setTip("稿件隐藏至少购买"+count+"个月，请重新填写数据");
            dataList.add(item);

            item = new ToolManagerData();
            item.setCard_name("季卡");
            item.setCard_type(3);
            item.setCard_desc(String.format("稿件隐藏按季收费，单次最少购买 %d 个季度",toolManagerData.getSeason_limit()));
            item.setBuy_limit(toolManagerData.getSeason_limit());
            item.setTip("稿件隐藏至少购买"+count+"个季度，请重新填写数据");
            dataList.add(item);

            // The half-year card uses card type 5 and a fixed description with no number, but its
            // buy limit still comes from the half-year limit.
            item = new ToolManagerData();
            item.setCard_name("半年卡");
            item.setCard_type(5);
            item.setCard_desc("稿件隐藏按半年收费，单次最少购买半年");
            item.setBuy_limit(toolManagerData.getHalf_year_limit());
            item.setTip("稿件隐藏至少购买"+count+"个半年，请重新填写数据");
            dataList.add(item);

            item = new ToolManagerData();
            item.setCard_name(getString(R.string.nianka));
            item.setCard_type(4);
            item.setCard_desc(String.format("稿件隐藏按年收费，单次最少购买 %d 年",toolManagerData.getYear_limit()));
            item.setBuy_limit(toolManagerData.getYear_limit());
            item.setTip("稿件隐藏至少购买"+count+"年，请重新填写数据");
            dataList.add(item);

            adapter.notifyDataSetChanged();
            // Starting price for the default card is the times price times the minimum, e.g. price
            // 2 and limit 5 give 10. The watcher pass at the end recomputes the same value.
            totalPrice = Util.doubleMultiply(toolManagerData.getTimes_price(),count);
            totalPriceView.setText(Util.formatMoney("" + totalPrice));
            vipPriceLabel.setVisibility(View.GONE);
            originalPriceView.setVisibility(View.GONE);
            cardDescView.setText(dataList.get(0).getCard_desc());

        } else if (toolManagerData.getType() == 2) {
            count = toolManagerData.getTimes_limit();
            buyCount = toolManagerData.getTimes_limit();
            buyTip = "版权卫士至少购买" + count + "次，请重新填写数据";
            copyselectType = 1;
            ToolManagerData item = new ToolManagerData();
            item.setIs_select(1);
            item.setCard_name(getString(R.string.cika));
            item.setCard_type(1);
            item.setCard_desc(String.format("一品版权卫士按次收费，单次最少购买 %d 次",toolManagerData.getTimes_limit()));
            item.setBuy_limit(toolManagerData.getTimes_limit());
            item.setTip("版权卫士至少购买"+count+"次，请重新填写数据");
            dataList.add(item);

            item = new ToolManagerData();
            item.setCard_name(getString(R.string.yueka));
            item.setCard_type(2);
            item.setCard_desc(String.format("一品版权卫士按月收费，单次最少购买 %d 个月",toolManagerData.getMonth_limit()));
            item.setBuy_limit(toolManagerData.getBuy_limit());
            item.setTip("版权卫士至少购买"+count+"个月，请重新填写数据");
            dataList.add(item);

            item = new ToolManagerData();
            item.setCard_name(getString(R.string.jika));
            item.setCard_type(3);
            item.setCard_desc(String.format("一品版权卫士按季度收费，单次最少购买 %d 个季度",toolManagerData.getSeason_limit()));
            item.setBuy_limit(toolManagerData.getSeason_limit());
            item.setTip("版权卫士至少购买"+count+"个季度，请重新填写数据");
            dataList.add(item);

            item = new ToolManagerData();
            item.setCard_name(getString(R.string.nianka));
            item.setCard_type(4);
            item.setCard_desc(String.format("一品版权卫士按年收费，单次最少购买 %d 年",toolManagerData.getYear_limit()));
            item.setBuy_limit(toolManagerData.getYear_limit());
            item.setTip("版权卫士至少购买"+count+"年，请重新填写数据");
            dataList.add(item);

            adapter.notifyDataSetChanged();
            // This VIP comparison mirrors the one in updatePrice for card type 1.
            if (toolManagerData.getIs_vip() == 1) {
                totalPrice = Util.doubleMultiply(toolManagerData.getTimes_price_vip(),count);
                totalPriceView.setText(Util.formatMoney("" + totalPrice));
                originalTotalPrice = Util.doubleMultiply(toolManagerData.getTimes_price(), count);

                if (originalTotalPrice > 0 && totalPrice != originalTotalPrice) {
                    normalPriceLabel.setVisibility(View.GONE);
                    vipPriceLabel.setVisibility(View.VISIBLE);
                    originalPriceView.setVisibility(View.VISIBLE);
                    originalPriceView.setText(getString(R.string.yuanjia)+Util.formatMoney("" +originalTotalPrice));
                    originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceView.getPaint().setAntiAlias(true);//抗锯齿
                } else {
                    normalPriceLabel.setVisibility(View.VISIBLE);
                    vipPriceLabel.setVisibility(View.GONE);
                    originalPriceView.setVisibility(View.GONE);
                }
            } else {
                normalPriceLabel.setVisibility(View.VISIBLE);
                vipPriceLabel.setVisibility(View.GONE);
                originalPriceView.setVisibility(View.GONE);
                totalPrice = Util.doubleMultiply(toolManagerData.getTimes_price(),count);
                totalPriceView.setText(Util.formatMoney("" + totalPrice));
            }
            cardDescView.setText(dataList.get(0).getCard_desc());
        } else if (toolManagerData.getType() == 3) {
            // Type 3 defaults to the season card at index 1 and does not set count or buyCount, so
            // both keep their earlier values. On a first load buyCount is still 0, so the field
            // shows "0"; the watcher turns that into "1" and reprices.
            sqlselectType = 3;
            ToolManagerData item = new ToolManagerData();
            item.setCard_name(getString(R.string.yueka));
            item.setCard_type(2);
            item.setCard_desc(toolManagerData.getMonth_desc());
            item.setBuy_limit(toolManagerData.getMonth_limit());
            dataList.add(item);

            item = new ToolManagerData();
            item.setIs_select(1);
            item.setCard_name(getString(R.string.jika));
            item.setCard_type(3);
            item.setCard_desc(toolManagerData.getSeason_desc());
            item.setBuy_limit(toolManagerData.getSeason_limit());
            dataList.add(item);
            adapter.notifyDataSetChanged();
            // The starting price is the bare season price, not multiplied. The watcher pass at the
            // end replaces it with season price times buyCount.
            totalPrice = toolManagerData.getSeason_price();
            totalPriceView.setText(Util.formatMoney("" + totalPrice));

            cardDescView.setText(dataList.get(1).getCard_desc());
            // Type 3 hides the tip area and all price labels, leaving only the total.
            tipView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            normalPriceLabel.setVisibility(View.GONE);
            vipPriceLabel.setVisibility(View.GONE);
            originalPriceView.setVisibility(View.GONE);
        }
        GlideImageLoad.loadFitCenterImage(this,toolManagerData.getPic(), image);
        titleView.setText(toolManagerData.getTitle());
        contentView.setText(toolManagerData.getContent());
        showDescView.setText(toolManagerData.getShow_desc());
        // Writing buyCount into the field triggers the watcher, which reprices; the cursor is
        // moved to the end.
        countEdit.setText("" + buyCount);
        countEdit.setSelection(countEdit.length());
    }


    /**
     * Each type has its own detail request, always under request code 1. With no parcel, the load
     * view shows its no-data state instead.
     */
    private void requestDetail() {
        if (toolManagerData != null) {
            if (toolManagerData.getType() == 1) {
                ApiRequests.getBuyWorkHide(1, hashCode());
            } else if (toolManagerData.getType() == 2) {
                ApiRequests.getBuyWorkCunnar(1, hashCode());
            } else if (toolManagerData.getType() == 3) {
                ApiRequests.getBuyMsg(1, hashCode());
            }
        } else {
            loadView.loadNoData();
        }
    }

    /**
     * Makes the card's buy_limit the new minimum and starting quantity, and takes its tip as the
     * below-minimum message. setText fires the watcher, so the price is recomputed before
     * selectCard calls updatePrice. A buy_limit of 0 shows "0", which the watcher turns into "1".
     */
    private void applyCardData(ToolManagerData data) {
        count = data.getBuy_limit();
        buyCount = count;
        buyTip = data.getTip();
        countEdit.setText(String.valueOf(buyCount));
        countEdit.setSelection(countEdit.length());
    }

}

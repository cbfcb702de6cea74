/*
 * Shows a purchase screen for three guarantee types, each sold in three tiers, and turns the
 * user's choice into a buy request. initView binds the views and sends request code 1;
 * onRequestSuccess parses that reply into honestyData, and applyHonestyData works out each type's
 * owned tier, pending-refund flag and upgrade tier before building the type popup and then the
 * tier popup. Choosing a type rebuilds the tier popup, and choosing a tier recomputes
 * selectedPrice, payAmount, levelId and integType. The buy button sends those values with request
 * code 7, whose success opens an order detail screen. Both popup handlers read the current type
 * and tier back from the label text, so those labels act as shared state.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.OpenHonestyData;
import com.norreza.weike.android.model.PublicPopModel;
import com.norreza.weike.android.parser.ApiResponseParser;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.PayLauncher;
import com.norreza.weike.android.widget.TextViewScrollView;
import com.norreza.weike.android.widget.ToolManagerPayDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenHonestyActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Switches between loading, success, empty and failure states; its retry listener resets it to
     * loading and requests again.
     */
    private WkRelativeLayout loadView;
    private TextView carryOutText, aftermarketText, originalText;
    private TextView priceText, levelText, carryOutTypeText, balanceText, payWarningText;
    private TextView descriptionText, totalText;
    private TextViewScrollView descriptionScrollView;
    private ImageView expandArrowImage, carryOutCheckImage, aftermarketCheckImage, originalCheckImage;
    private LinearLayout bottomLayout;
    private RelativeLayout carryOutLayout, levelLayout, expandLayout, aftermarketLayout, originalLayout;
    private ScrollView fullyOpenedView, contentScrollView;
    private TextView buyButton;
    /**
     * True while the description shows at full height; flipped by the expand toggle in onClick.
     */
    boolean expanded;
    /**
     * Owned tier per type: 0 for none, otherwise index + 1 of the last item in the three-item list
     * whose is_open is "1".
     */
    private int carryOutLevel, aftermarketLevel, originalLevel;
    /**
     * Set to 2 when any item of the type has is_open "-1"; the status label then shows the refund
     * text instead of the tier.
     */
    private int carryOutRefund, aftermarketRefund, originalRefund;
    /**
     * Tier (1 to 3) of the last item whose is_upgrade is 1; a nonzero value offers that tier
     * again, priced as price minus origin_price.
     */
    private int carryOutUpgrade, aftermarketUpgrade, originalUpgrade;
    /**
     * Dismissed after a request code 2 reply and after any failed request, but only when non-null.
     */
    private ToolManagerPayDialog payDialog;
    /**
     * Parsed reply of request code 1, holding one item list per guarantee type.
     */
    private OpenHonestyData honestyData;
    private PopAdapter firstPopAdapter, secondPopAdapter;
    private PublicPopWindows firstPopWindow, secondPopWindow;
    /**
     * Names matching the popup strings in order, so a clicked position can be mapped back to a
     * label.
     */
    private ArrayList<PublicPopModel> firstPopModels, secondPopModels;
    /**
     * Position-to-checked maps for the two popups; upgradeMap tells the tier adapter which rows
     * are upgrades, and only position 0 can become true.
     */
    private HashMap<Integer, Boolean> firstCheckMap, secondCheckMap, upgradeMap;
    /**
     * selectedPrice is the chosen tier's list price shown in priceText; payAmount is the amount
     * actually charged and sent with the buy request.
     */
    private double selectedPrice, payAmount;
    private SharedManager sharedManager;
    private String orderId;
    /**
     * Taken from the chosen tier's item and sent with the buy request.
     */
    private String integType, levelId;
    /**
     * Parsed from the stored is_security_code; any value other than 1 makes updatePriceView show
     * the missing-password warning.
     */
    private int securityStatus;
    /**
     * Intent extra read in initData, 0 when absent.
     */
    private int from;
    /**
     * Which of the three check icons updateTabIcons highlights; 1 to 3, reset to 1 when the tier
     * popup is first built.
     */
    private int selectedTab = 1;

    /**
     * Runs before initView, so the stored security status is known before any price view update.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        from = getIntent().getIntExtra("from", 0);
        securityStatus = TypeConversionUtil.stringToInteger(sharedManager.getIs_security_code());
    }

    /**
     * Binds every view and click listener, then shows the loading state and requests the page
     * data.
     */
    @Override
    protected void initView() {
        setTitleText("开通诚信卫士");
        loadView = (WkRelativeLayout) findViewById(com.norreza.epwk_lib.R.id.loadview);
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {

            @Override
            public void onReTryClick() {
                loadView.loadState();
                loadData();
            }
        });

        contentScrollView = (ScrollView) findViewById(R.id.content_scrollview);
        originalText = (TextView) findViewById(R.id.original_edition_text);
        aftermarketText = (TextView) findViewById(R.id.aftermarket_text);
        carryOutText = (TextView) findViewById(R.id.carryout_text);
        carryOutLayout = (RelativeLayout) findViewById(R.id.carryout_layout);
        carryOutLayout.setOnClickListener(this);
        carryOutTypeText = (TextView) findViewById(R.id.carryout_type_text);
        levelLayout = (RelativeLayout) findViewById(R.id.level_layout);
        levelLayout.setOnClickListener(this);
        levelText = (TextView) findViewById(R.id.level_text);
        descriptionScrollView = (TextViewScrollView) findViewById(R.id.description_scrollView);
        descriptionText = (TextView) findViewById(R.id.description_text);
        // Hands the outer content scroll view and the description text to the description scroll
        // view.
        descriptionScrollView.bindViews(contentScrollView, descriptionText);
        priceText = (TextView) findViewById(R.id.price_text);
        expandLayout = (RelativeLayout) findViewById(R.id.expanding_layout);
        findViewById(R.id.expand_toggle).setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.balance_text);
        
        expandArrowImage = (ImageView) findViewById(R.id.expanding_arrow_image);
        payWarningText = (TextView) findViewById(R.id.pay_warning);
        carryOutCheckImage = (ImageView) findViewById(R.id.carryout_check_image);
        aftermarketLayout = (RelativeLayout) findViewById(R.id.aftermarket_layout);
        aftermarketLayout.setOnClickListener(this);
        aftermarketCheckImage = (ImageView) findViewById(R.id.aftermarket_check_image);
        originalLayout = (RelativeLayout) findViewById(R.id.original_edition_layout);
        originalLayout.setOnClickListener(this);
        originalCheckImage = (ImageView) findViewById(R.id.original_edition_check_image);
        bottomLayout = (LinearLayout) findViewById(com.norreza.epwk_lib.R.id.bottom_layout);
        totalText = (TextView) findViewById(R.id.total_text);
        buyButton = (TextView) findViewById(R.id.buy_button);
        buyButton.setOnClickListener(this);
        fullyOpenedView = (ScrollView) findViewById(R.id.fully_opened);

        // Loading state is shown first so the reply can switch it to success, empty or failure.
        loadView.loadState();
        loadData();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_open_honesty;
    }

    /**
     * Request code 1 is what onRequestSuccess and onRequestFail match to treat the reply as page
     * data.
     */
    private void loadData() {
        ApiRequests.getIntegrity(1, hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On this request and result pair the data is reloaded, so the shown tiers reflect the new
        // purchase.
        if (requestCode == 11 && resultCode == 111) {
            WKToast.show(this, "开通成功");
            loadView.loadState();
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carryout_layout:
                // The popups exist only after a successful load has passed through initFirstPopup
                // and initSecondPopup.
                firstPopWindow.show();
                break;
            case R.id.level_layout:
                secondPopWindow.show();
                break;
            case R.id.expand_toggle:
                // Flips between wrap-content height and a fixed 91dp, converted to pixels, with a
                // matching arrow icon.
                expanded = !expanded;
                ViewGroup.LayoutParams params = descriptionText.getLayoutParams();
                if (expanded) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    expandArrowImage.setImageResource(R.mipmap.ico_open);
                } else {
                    params.height = DensityUtil.dp2px(this, 91);
                    expandArrowImage.setImageResource(R.mipmap.ico_close);
                }
                descriptionText.setLayoutParams(params);
                break;
            case R.id.buy_button:
                // The second and third type labels require an owned first-type tier: with
                // carryOutLevel 0 a toast is shown and no request is sent, while the first type or
                // any other label text goes straight to the request.
                if (!"保证完成".equals(carryOutTypeText.getText().toString())) {
                    if ("保证售后".equals(carryOutTypeText.getText().toString())) {
                        if (carryOutLevel == 0) {
                            WKToast.show(this, "您必须购买保证完成才可以购买保证售后、保证原创");
                            return;
                        }
                    } else if ("保证原创".equals(carryOutTypeText.getText().toString())) {
                        if (carryOutLevel == 0) {
                            WKToast.show(this, "您必须购买保证完成才可以购买保证售后、保证原创");
                            return;
                        }
                    }
                }
                // The progress dialog is dismissed at the start of both onRequestSuccess and
                // onRequestFail.
                showLoadingProgressDialog();
                // payAmount is turned into text by double concatenation, so 30 is sent as "30.0".
                ApiRequests.buyIntegrity(integType, levelId, payAmount + "", 7, hashCode());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String msg, HttpResult.HttpResultLoadState loadState, String type) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 1:
                // A non-1 status shows the empty state plus the server message rather than the
                // retry state used on network failure.
                if (status != 1) {
                    loadView.loadNoData();
                    WKToast.show(this, msg);
                    break;
                }
                // A null parse result also ends in the empty state, so applyHonestyData always
                // runs with non-null data.
                honestyData = ApiResponseParser.parseOpenHonesty(result);
                if (honestyData != null) {
                    loadView.loadSuccess();
                    applyHonestyData();
                } else {
                    loadView.loadNoData();
                }
                break;
            // Request codes 2, 5 and 6 share one outcome: status 1 shows a success toast and
            // finishes the activity, anything else shows the server message.
            case 2:
                if (status == 1) {
                    WKToast.show(this, "开通成功");
                    if(from ==1){
                        finish();
                    }else{
                        finish();
                    }
                } else {
                    WKToast.show(this, msg);
                }
                // For code 2 the pay dialog is dismissed whatever the status.
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                break;
            // Code 3 hands the reply to startOrderPay and code 4 to startDepositPay, each only on
            // status 1.
            case 3: {
                if (status == 1) {
                    startOrderPay(result);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            }
            case 4: {
                if (status == 1) {
                    startDepositPay(result);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            }
            case 5:
            {
                if(status == 1){
                    WKToast.show(this,"开通成功");
                    if(from ==1){
                        finish();
                    }else{
                        finish();
                    }
                }else{
                    WKToast.show(this,msg);
                }
                break;
            }
            case 6:
            {
                if(status == 1){
                    WKToast.show(this,"开通成功");
                    if(from ==1){
                        finish();
                    }else{
                        finish();
                    }
                }else{
                    WKToast.show(this,msg);
                }
                break;
            }
            // Code 7 answers the buy request sent from onClick; openOrderDetail checks the status
            // again before reading the order id.
            case 7:
                if(status != 1){
                    showToast(msg);
                }else {
                    openOrderDetail(result);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                loadView.loadFail();
                WKToast.show(this, msg);
                break;
            default:
                WKToast.show(this, msg);
                break;
        }
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * Derives the nine per-type fields from honestyData, then chooses between the fully opened
     * view and the purchase UI, and only in the latter case builds both popups.
     */
    private void applyHonestyData() {
        try {
            // All nine fields are cleared first, so a reload after a purchase does not keep values
            // from the previous reply.
            carryOutLevel = 0;
            carryOutRefund = 0;
            carryOutUpgrade = 0;
            aftermarketLevel = 0;
            aftermarketRefund = 0;
            aftermarketUpgrade = 0;
            originalLevel = 0;
            originalRefund = 0;
            originalUpgrade = 0;
            // A list counts only when it has exactly three items; otherwise that type keeps tier 0
            // with no refund and no upgrade.
            if (honestyData.getCarry_out() != null && honestyData.getCarry_out().size() == 3) {
                for (int i = 0; i < honestyData.getCarry_out().size(); i++) {
                    OpenHonestyData data = honestyData.getCarry_out().get(i);
                    if ("1".equals(data.getIs_open())) {
                        // Later items overwrite earlier ones: is_open "1" at indices 0 and 2 gives
                        // carryOutLevel 3.
                        carryOutLevel = (i == 0) ? 1 : (i == 1) ? 2 : 3;
                    }
                    if ("-1".equals(data.getIs_open())) {
                        carryOutRefund = 2;
                    }
                    if(data.getIs_upgrade() == 1){
                        carryOutUpgrade = (i == 0) ? 1 : (i == 1) ? 2 : 3;
                    }
                }
            }
            if (honestyData.getAftermarket() != null && honestyData.getAftermarket().size() == 3) {
                for (int i = 0; i < honestyData.getAftermarket().size(); i++) {
                    OpenHonestyData data = honestyData.getAftermarket().get(i);
                    if ("1".equals(data.getIs_open())) {
                        aftermarketLevel = (i == 0) ? 1 : (i == 1) ? 2 : 3;
                    }
                    if ("-1".equals(data.getIs_open())) {
                        aftermarketRefund = 2;
                    }
                    if(data.getIs_upgrade() == 1){
                        aftermarketUpgrade = (i == 0) ? 1 : (i == 1) ? 2 : 3;
                    }
                }
            }
            if (honestyData.getOriginal() != null && honestyData.getOriginal().size() == 3) {
                for (int i = 0; i < honestyData.getOriginal().size(); i++) {
                    OpenHonestyData data = honestyData.getOriginal().get(i);
                    if ("1".equals(data.getIs_open())) {
                        originalLevel = (i == 0) ? 1 : (i == 1) ? 2 : 3;
                    }
                    if ("-1".equals(data.getIs_open())) {
                        originalRefund = 2;
                    }
                    if(data.getIs_upgrade() == 1){
                        originalUpgrade = (i == 0) ? 1 : (i == 1) ? 2 : 3;
                    }
                }
            }

            // With every type at tier 3 and no upgrade pending nothing is left to buy, so the
            // purchase UI is hidden and no popups are built.
            if (carryOutLevel == 3 && aftermarketLevel == 3 && originalLevel == 3 &&
                    carryOutUpgrade ==0 && aftermarketUpgrade==0 && originalUpgrade==0 ) {
                contentScrollView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                fullyOpenedView.setVisibility(View.VISIBLE);
            } else {
                contentScrollView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                fullyOpenedView.setVisibility(View.GONE);
                // The refund check after each switch overrides the tier text, so a pending refund
                // wins over the owned tier.
                switch (carryOutLevel) {
                    case 0:
                        carryOutText.setTextColor(Color.parseColor("#888888"));
                        carryOutText.setText("未开通");
                        break;
                    case 1:
                        carryOutText.setTextColor(Color.parseColor("#b6955e"));
                        carryOutText.setText("铜币版");
                        break;
                    case 2:
                        carryOutText.setTextColor(Color.parseColor("#b6955e"));
                        carryOutText.setText("银币版");
                        break;
                    case 3:
                        carryOutText.setTextColor(Color.parseColor("#b6955e"));
                        carryOutText.setText("金币版");
                        break;
                }
                if(carryOutRefund == 2){
                    carryOutText.setTextColor(Color.parseColor("#888888"));
                    carryOutText.setText("退款待审核");
                }
                switch (aftermarketLevel) {
                    case 0:
                        aftermarketText.setTextColor(Color.parseColor("#888888"));
                        aftermarketText.setText("未开通");
                        break;
                    case 1:
                        aftermarketText.setTextColor(Color.parseColor("#b6955e"));
                        aftermarketText.setText("铜币版");
                        break;
                    case 2:
                        aftermarketText.setTextColor(Color.parseColor("#b6955e"));
                        aftermarketText.setText("银币版");
                        break;
                    case 3:
                        aftermarketText.setTextColor(Color.parseColor("#b6955e"));
                        aftermarketText.setText("金币版");
                        break;
                }
                if(aftermarketRefund == 2){
                    aftermarketText.setTextColor(Color.parseColor("#888888"));
                    aftermarketText.setText("退款待审核");
                }
                switch (originalLevel) {
                    case 0:
                        originalText.setTextColor(Color.parseColor("#888888"));
                        originalText.setText("未开通");
                        break;
                    case 1:
                        originalText.setTextColor(Color.parseColor("#b6955e"));
                        originalText.setText("铜币版");
                        break;
                    case 2:
                        originalText.setTextColor(Color.parseColor("#b6955e"));
                        originalText.setText("银币版");
                        break;
                    case 3:
                        originalText.setTextColor(Color.parseColor("#b6955e"));
                        originalText.setText("金币版");
                        break;
                }
                if(originalRefund == 2){
                    originalText.setTextColor(Color.parseColor("#888888"));
                    originalText.setText("退款待审核");
                }
                // The type popup must be built first, because initSecondPopup chooses its list
                // from the label that initFirstPopup sets.
                initFirstPopup();
                initSecondPopup(true);

                // The balance comes from the stored value in sharedManager, not from this reply.
                balanceText.setText(getString(R.string.account_balance)+"  "+sharedManager.getBalance()+ getString(R.string.unit_yuan));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the type popup from the types that still have something to buy and selects the first
     * one.
     */
    private void initFirstPopup() {
        List<String> stringList = new ArrayList<String>();
        // A type is offered unless it is at tier 3 with no upgrade; reaching this method means at
        // least one type passed, so the list is never empty here.
        if (carryOutLevel != 3 || carryOutUpgrade >0) {
            stringList.add("保证完成");
        }
        if (aftermarketLevel != 3 || aftermarketUpgrade>0) {
            stringList.add("保证售后");
        }
        if (originalLevel != 3 || originalUpgrade >0) {
            stringList.add("保证原创");
        }
        String strs[] = stringList.toArray(new String[stringList.size()]);
        firstCheckMap = new HashMap<Integer, Boolean>();
        // Position 0 starts checked and every other offered position unchecked, matching the label
        // set below.
        firstCheckMap.put(0, true);
        if(stringList.size() == 2) {
            firstCheckMap.put(1, false);
        } else if(stringList.size() == 3) {
            firstCheckMap.put(1, false);
            firstCheckMap.put(2, false);
        }
        carryOutTypeText.setText(stringList.get(0));
        firstPopAdapter = new PopAdapter(this);
        firstPopAdapter.setTextRed();
        firstPopWindow = new PublicPopWindows();
        firstPopWindow.setbShow(false);
        firstPopWindow.initPopuWindow(loadView, this, strs, firstCheckMap, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The label is written first because initSecondPopup, called at the end, reads it
                // to choose the tier list.
                carryOutTypeText.setText(firstPopModels.get(position).getName());
                if("保证完成".equals(firstPopModels.get(position).getName())) {
                    descriptionText.setText(getString(R.string.carry_out_description));
                } else if("保证售后".equals(firstPopModels.get(position).getName())) {
                    descriptionText.setText(getString(R.string.aftermarket_description));
                } else if("保证原创".equals(firstPopModels.get(position).getName())) {
                    descriptionText.setText(getString(R.string.original_description));
                }
                // Posted so the scroll back to the top runs after the new description text has
                // been laid out.
                descriptionScrollView.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        descriptionScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                firstPopAdapter.cleanCheck();
                firstPopAdapter.setChecke(position);
                firstPopWindow.dismiss();
                // false keeps the current selectedTab instead of resetting it to 1.
                initSecondPopup(false);
            }
        }, firstPopAdapter, null);

        // Built after initPopuWindow but before any click can happen, so the click handler can
        // index it.
        firstPopModels = new ArrayList<PublicPopModel>();
        PublicPopModel data;
        for (int i = 0; i < strs.length; i++) {
            data = new PublicPopModel();
            data.setName(strs[i]);
            firstPopModels.add(data);
        }
    }

    /**
     * Builds the tier popup for the type shown in the label, sets the default tier's price, pay
     * amount, level id and integ type, then refreshes the price views.
     */
    private void initSecondPopup(final boolean isInitSelected) {
        secondCheckMap = new HashMap<Integer, Boolean>();
        upgradeMap = new HashMap<Integer, Boolean>();
        secondCheckMap.put(0, true);
        upgradeMap.put(0, false);
        List<String> levelList = new ArrayList<String>();
        List<OpenHonestyData> openList = null;
        int upgrade = 0;
        int level = 0;
        if ("保证完成".equals(carryOutTypeText.getText().toString())) {
            openList = honestyData.getCarry_out();
            upgrade = carryOutUpgrade;
            level = carryOutLevel;
        } else if ("保证售后".equals(carryOutTypeText.getText().toString())) {
            openList = honestyData.getAftermarket();
            upgrade = aftermarketUpgrade;
            level = aftermarketLevel;
        } else if ("保证原创".equals(carryOutTypeText.getText().toString())) {
            openList = honestyData.getOriginal();
            upgrade = originalUpgrade;
            level = originalLevel;
        }
        String strs[] = null;
        // If the list is missing or not exactly three items, strs stays null and the price fields
        // keep their previous values.
        if (openList != null && openList.size() == 3) {
            // Tier N is offered when the owned tier is below N or an upgrade of tier N is pending;
            // tier 1 with no upgrade offers tiers 2 and 3, while tier 3 with upgrade 3 offers tier
            // 3 alone.
            if(level == 0 || upgrade ==1) {
                levelList.add("铜币版");
            }
            if(level == 0 || level == 1 || upgrade ==2) {
                levelList.add("银币版");
            }
            if(level == 0 || level == 1 || level == 2 || upgrade ==3) {
                levelList.add("金币版");
            }
            strs = levelList.toArray(new String[levelList.size()]);
            if(levelList.size() == 2) {
                secondCheckMap.put(1, false);
                upgradeMap.put(1, false);
            } else if(levelList.size() == 3) {
                secondCheckMap.put(1, false);
                secondCheckMap.put(2, false);
                upgradeMap.put(1, false);
                upgradeMap.put(2, false);
            }
            levelText.setText(levelList.get(0));
            if(upgrade >0) {
                // Marks the default row as an upgrade for the adapter.
                upgradeMap.put(0, true);
            }

            // index of the lowest level still offered
            int index = 3 - levelList.size();
            // For owned tier 1 without upgrade, two tiers are offered, index is 1, and the charge
            // below is price[1] minus price[0].
            selectedPrice = openList.get(index).getPrice();
            if (upgrade > 0) {
                // An upgrade charges the offered tier's price minus its own origin_price; tier 3
                // with upgrade 3 gives index 2 and price[2] minus origin_price[2].
                payAmount = openList.get(index).getPrice() - openList.get(index).getOrigin_price();
            } else if (level > 0) {
                payAmount = openList.get(index).getPrice() - openList.get(index - 1).getPrice();
            } else {
                payAmount = openList.get(index).getPrice();
            }
            levelId = openList.get(index).getLevel_id();
            integType = openList.get(index).getInteg_type();
        }

        secondPopAdapter = new PopAdapter(this);
        secondPopAdapter.setTextRed();
        secondPopWindow = new PublicPopWindows();
        secondPopWindow.setbShow(false);
        secondPopWindow.initPopuWindow(loadView, this, strs, secondCheckMap, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                levelText.setText(secondPopModels.get(position).getName());
                secondPopAdapter.cleanCheck();
                secondPopAdapter.setChecke(position);
                secondPopWindow.dismiss();
                List<OpenHonestyData> openList = null;
                int upgrade = 0;
                int level = 0;
                if ("保证完成".equals(carryOutTypeText.getText().toString())) {
                    openList = honestyData.getCarry_out();
                    upgrade = carryOutUpgrade;
                    level = carryOutLevel;
                } else if ("保证售后".equals(carryOutTypeText.getText().toString())) {
                    openList = honestyData.getAftermarket();
                    upgrade = aftermarketUpgrade;
                    level = aftermarketLevel;
                } else if ("保证原创".equals(carryOutTypeText.getText().toString())) {
                    openList = honestyData.getOriginal();
                    upgrade = originalUpgrade;
                    level = originalLevel;
                }
                if (openList != null && openList.size() == 3) {
                    if("铜币版".equals(levelText.getText().toString())) {
                        selectedPrice = openList.get(0).getPrice();
                        // With an upgrade the charge is price minus origin_price of the same tier,
                        // otherwise the full price.
                        if(upgrade >0) {
                            payAmount = openList.get(0).getPrice() - openList.get(0).getOrigin_price();
                        } else {
                            payAmount = openList.get(0).getPrice();
                        }
                        levelId = openList.get(0).getLevel_id();
                        integType =openList.get(0).getInteg_type();
                    } else if("银币版".equals(levelText.getText().toString())) {
                        selectedPrice = openList.get(1).getPrice();
                        // Owning tier 1 subtracts tier 1's price, or its origin_price when an
                        // upgrade is pending.
                        if(level ==1) {
                            if(upgrade>0) {
                                payAmount = openList.get(1).getPrice() - openList.get(0).getOrigin_price();
                            } else {
                                payAmount = openList.get(1).getPrice() - openList.get(0).getPrice();
                            }
                        } else {
                            if(upgrade>0) {
                                payAmount = openList.get(1).getPrice() - openList.get(1).getOrigin_price();
                            } else {
                                payAmount = openList.get(1).getPrice();
                            }
                        }
                        levelId = openList.get(1).getLevel_id();
                        integType = openList.get(1).getInteg_type();
                    } else if("金币版".equals(levelText.getText().toString())) {
                        selectedPrice = openList.get(2).getPrice();
                        // Owning tier 1 subtracts tier 1's value and owning tier 2 subtracts tier
                        // 2's; for owned tier 2 without upgrade the charge is price[2] minus
                        // price[1].
                        if(level ==1) {
                            if(upgrade>0) {
                                payAmount = openList.get(2).getPrice() - openList.get(0).getOrigin_price();
                            } else {
                                payAmount = openList.get(2).getPrice() - openList.get(0).getPrice();
                            }
                        } else if(level ==2) {
                            if(upgrade>0) {
                                payAmount = openList.get(2).getPrice() - openList.get(1).getOrigin_price();
                            } else {
                                payAmount = openList.get(2).getPrice() - openList.get(1).getPrice();
                            }
                        } else {
                            if(upgrade>0) {
                                payAmount = openList.get(2).getPrice() - openList.get(2).getOrigin_price();
                            } else {
                                payAmount = openList.get(2).getPrice();
                            }
                        }
                        levelId = openList.get(2).getLevel_id();
                        integType = openList.get(2).getInteg_type();
                    }
                }
                // false keeps the current selectedTab unless a warning moves it.
                updatePriceView(false);
            }
        }, secondPopAdapter, null);
        // The adapter receives the upgrade map after initPopuWindow.
        secondPopAdapter.setUpgradeMap(upgradeMap);
        secondPopModels = new ArrayList<PublicPopModel>();
        PublicPopModel data;
        // The null check covers the case where no valid list was found and strs was never filled.
        for (int i = 0; strs != null && i < strs.length; i++) {
            data = new PublicPopModel();
            data.setName(strs[i]);
            secondPopModels.add(data);
        }

        updatePriceView(isInitSelected);

    }

    /**
     * Shows a warning when payment cannot go through as chosen and refreshes the check icons and
     * both amounts.
     */
    private void updatePriceView(boolean isInitSelected) {

        if(isInitSelected){
            selectedTab = 1;
        }

        payWarningText.setVisibility(View.GONE);
        // A security status other than 1 takes precedence over the balance check; only one warning
        // is ever shown.
        if (securityStatus != 1) {
            if(isInitSelected  || selectedTab ==1){
                selectedTab = 3;
            }
            payWarningText.setVisibility(View.VISIBLE);
            payWarningText.setText(com.norreza.epwk_lib.R.string.pay_notpwd);
        } else if (payAmount > TypeConversionUtil.stringToDouble(sharedManager.getBalance())) {
            // Either warning moves the highlight from tab 1 to tab 3, but leaves tab 2 where it
            // is.
            if(isInitSelected  || selectedTab ==1){
                selectedTab = 3;
            }
            payWarningText.setVisibility(View.VISIBLE);
            payWarningText.setText(com.norreza.epwk_lib.R.string.pay_notmoney);
        }

        updateTabIcons();
        // Both amounts go through Util.formatMoney from their double text.
        priceText.setText(Util.formatMoney(selectedPrice + ""));

        totalText.setText(Util.formatMoney(payAmount + ""));

    }

    /**
     * Exactly one icon is highlighted for tabs 1 to 3; any other value leaves the icons unchanged.
     */
    private void updateTabIcons() {
        if(selectedTab ==1){
            carryOutCheckImage.setBackgroundResource(R.mipmap.ico_regular_selected);
            aftermarketCheckImage.setBackgroundResource(R.mipmap.ico_regular_default);
            originalCheckImage.setBackgroundResource(R.mipmap.ico_regular_default);
        }else if(selectedTab ==2){
            aftermarketCheckImage.setBackgroundResource(R.mipmap.ico_regular_selected);
            carryOutCheckImage.setBackgroundResource(R.mipmap.ico_regular_default);
            originalCheckImage.setBackgroundResource(R.mipmap.ico_regular_default);
        }else if(selectedTab ==3){
            originalCheckImage.setBackgroundResource(R.mipmap.ico_regular_selected);
            carryOutCheckImage.setBackgroundResource(R.mipmap.ico_regular_default);
            aftermarketCheckImage.setBackgroundResource(R.mipmap.ico_regular_default);
        }
    }

    /**
     * Reads the order id from the reply's data object and opens the order detail screen with it.
     */
    private void openOrderDetail(String result) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        if (status != 1) {
            showToast(msg);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.getDataObjectJson(result));
                // optString returns an empty string when order_id is missing, so the launch still
                // happens with that value.
                orderId = jsonObject.optString("order_id");
                PayOrderDetailActivity.launch(OpenHonestyActivity.this,
                        orderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the payment channel and payload from the reply's data object and starts payment with
     * request code 3.
     */
    private void startOrderPay(String result) {

        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            String msg;
            if (status != 1) {
                msg = json.getString("msg");
                WKToast.show(OpenHonestyActivity.this, msg);
                return;
            }
            // A missing orderNo is only printed, so the payment launch below still runs.
            try {
                orderId = json.getJSONObject("data").getString("orderNo");
            }catch (Exception e){
                e.printStackTrace();
            }
            PayLauncher.startPayByChannel(OpenHonestyActivity.this, json.getJSONObject("data").getString("pay_mode"), json.getJSONObject("data").getString("info"), "订单支付", 3);
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Takes the data field as a payment payload and starts payment with request code 4, only when
     * the text is non-empty.
     */
    private void startDepositPay(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            String msg;
            if (status != 1) {
                msg = object.getString("msg");
                WKToast.show(OpenHonestyActivity.this, msg);
                return;
            }
            String info = object.getString("data");
            if (!TextUtils.isEmpty(info)){
                PayLauncher.startAlipayPay(OpenHonestyActivity.this, info, "订单支付", 4);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }
}

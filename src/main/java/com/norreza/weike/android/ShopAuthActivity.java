/*
 * Fetches the user's shop verification record, shows it, and lets the user resubmit a shop name
 * and description. initData loads the zone and shop-type name arrays. initView binds the views,
 * wires the retry and submit actions, and calls requestShopInfo, which sends request 121. Replies
 * arrive in onRequestSuccess or onRequestFail and are routed by request id: 121 goes to
 * loadShopInfo, which fills the screen. A save (id 2) that returns status 1 starts a fresh fetch,
 * so the screen shows the new state. Each request also carries this activity's hashCode().
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TimeStampConversionUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.TextHelper;

import org.json.JSONObject;

public class ShopAuthActivity extends BaseAsyncActivity {

    /**
     * Indexed by the record's zone value minus one, and loaded in initData before any reply can
     * reach loadShopInfo.
     */
    private String[] zoneNames;
    /**
     * Indexed by shop type minus one, so type "3" reads element 2.
     */
    private String[] shopTypeNames;

    WkRelativeLayout loadView;
    NestedScrollView scrollView;
    LinearLayout noShopLayout;
    RelativeLayout companyCardLayout;
    RelativeLayout companyExpiryLayout;
    TextView companyLeaderCardText;
    TextView companyExpiryText;
    TextView shopTypeText;
    TextView zoneText;
    TextView submitButton;
    TextView closeStatusText;
    TextView closeReasonText;
    /**
     * The three label/value rows are shared by both layouts: labels are rewritten per shop type
     * and the value rows hold either personal ID data or company data.
     */
    TextView nameLabel;
    TextView idLabel;
    TextView expiryLabel;
    TextView nameText;
    TextView idNumberText;
    TextView expiryText;
    EditText shopNameEdit;
    EditText shopDescEdit;
    ImageView cardPicView;
    ImageView leaderPicView;
    ImageView leaderBackPicView;
    ImageView leaderHandPicView;


    @Override
    protected void initData(Bundle savedInstanceState) {
        zoneNames = getResources().getStringArray(R.array.real_area);
        shopTypeNames = getResources().getStringArray(R.array.shop_type);
    }

    @Override
    protected void initView() {
        this.setTitleText("开通商铺");
        scrollView = (NestedScrollView)findViewById(R.id.scrollview);
        noShopLayout = (LinearLayout)findViewById(R.id.noshopLayout);
        companyCardLayout = (RelativeLayout)findViewById(R.id.companyCardLayout);
        companyExpiryLayout = (RelativeLayout)findViewById(R.id.companyExpiryLayout);
        companyLeaderCardText = (TextView) findViewById(R.id.companyLeaderCard);
        companyExpiryText = (TextView) findViewById(R.id.companyExpiry);
        shopTypeText = (TextView) findViewById(R.id.shopTypeText);
        closeReasonText = (TextView) findViewById(R.id.closeReason);
        zoneText = (TextView) findViewById(R.id.zoneText);
        submitButton = (TextView) findViewById(R.id.submit_shop_button);
        closeStatusText = (TextView) findViewById(R.id.closeStatus);
        nameLabel = (TextView) findViewById(R.id.nameLabel);
        idLabel = (TextView) findViewById(R.id.idLabel);
        expiryLabel = (TextView) findViewById(R.id.expiryLabel);
        nameText = (TextView) findViewById(R.id.nameText);
        idNumberText = (TextView) findViewById(R.id.idText);
        expiryText = (TextView) findViewById(R.id.expiryText);
        shopNameEdit = (EditText) findViewById(R.id.shopNameEdit);
        shopDescEdit = (EditText) findViewById(R.id.shopDescEdit);
        cardPicView = (ImageView) findViewById(R.id.card_img);
        leaderPicView = (ImageView) findViewById(R.id.leaderPic);
        leaderBackPicView = (ImageView) findViewById(R.id.leader_back);
        leaderHandPicView = (ImageView) findViewById(R.id.leader_hand);
        loadView = (WkRelativeLayout) findViewById(R.id.loadview);
        // Retry repeats the whole fetch, including putting the load view back into its loading
        // state.
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                requestShopInfo();
            }
        });
        findViewById(R.id.submit_shop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitShop();
            }
        });
        requestShopInfo();
    }

    /**
     * Checks run in order (name length 4 to 40, brand check, description length 20 to 500) and the
     * first failure shows a toast and stops. Length counts UTF-16 chars, so a three-character name
     * is rejected. The progress dialog shown on success is dismissed by either callback.
     */
    private void submitShop() {
        String shopNameS = shopNameEdit.getText().toString();
        if (TextUtil.isEmpty(shopNameS) || shopNameS.length() < 4 || shopNameS.length() > 40) {
            WKToast.show(this, "商铺名称限制4-40个字");
            return;
        }
        // A name that TextHelper.isNotBrandName reports false for is refused before any network
        // call.
        if (!TextHelper.isNotBrandName(shopNameS)) {
            WKToast.show(this, "商铺名称违规，请修改商铺名称");
            return;
        }
        String shopDescS = shopDescEdit.getText().toString();
        if (TextUtil.isEmpty(shopDescS) || shopDescS.length() < 20 || shopDescS.length() > 500) {
            WKToast.show(this, "商铺简介限制20-500个字");
            return;
        }
        showLoadingProgressDialog();
        // Request id 2 routes the reply to the save branch of onRequestSuccess.
        ApiRequests.saveShopEdit(2, hashCode(), shopNameS, shopDescS);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every failure toasts and dismisses the dialog, but only a failed fetch (121) switches the
     * load view to its failed state; a failed save leaves the form as entered.
     */
    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus hrs,
                              HttpResult.HttpResultLoadState loadState, String msg) {
        showToast(msg);
        dissprogressDialog();
        if (requestId == 121) {
            loadView.loadFail();
        }
    }

    @Override
    public void onRequestSuccess(int requestId, String jsonResult,
                                 String resulttitle, HttpResult.HttpResultLoadState loadState, String infoId) {
        dissprogressDialog();
        // These are read for every reply but only the save branch uses them; loadShopInfo parses
        // the JSON again itself.
        String msg = JsonUtil.getMsg(jsonResult);
        int status = JsonUtil.getStatus(jsonResult);
        switch (requestId) {
            case 121:
                loadShopInfo(jsonResult);
                break;
            case 2:
                if (status == 1) {
                    requestShopInfo();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_auth;
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * Two nested try blocks both end in loadFail: the outer one covers malformed JSON or a missing
     * status or msg, and the inner one covers parsing the data object and filling views.
     */
    private void loadShopInfo(String cjson) {
        try {
            JSONObject obj = new JSONObject(cjson);
            int status = obj.getInt("status");
            String msg = obj.getString("msg");
            // This status fails the load without a toast, unlike the other non-1 statuses below.
            if (status == -10086) {
                dissprogressDialog();
                loadView.loadFail();
                return;
            }
            if (status != 1) {
                showToast(msg);
                loadView.loadFail();
                return;
            }
            // Success is shown before the data is parsed, so an error in the inner block flips the
            // view back to failed.
            loadView.loadSuccess();
            try {
                AuthShop authShop = UserProfileParser.parseAuthShop(obj.getJSONObject("data"));
                int is_close = authShop.getIs_close();
                // This condition shows the "no shop" panel and stops here. None of the fields
                // below are filled in that case.
                if (authShop.getUpstatus() == 0) {
                    scrollView.setVisibility(View.GONE);
                    noShopLayout.setVisibility(View.VISIBLE);
                    return;
                }
                leaderPicView.setVisibility(View.VISIBLE);
                leaderBackPicView.setVisibility(View.VISIBLE);
                leaderHandPicView.setVisibility(View.VISIBLE);
                // Types "1" and "2" use the personal ID layout; any other value, null included,
                // uses the company layout read from getShop_info().
                if ("1".equals(authShop.getShop_type()) || "2".equals(authShop.getShop_type())) {
                    nameText.setText(WKStringUtil.encryptReanName(authShop.getRealname()));
                    nameLabel.setText("真实姓名");
                    idLabel.setText("身份证号");
                    expiryLabel.setText("身份证有效期");
                    companyCardLayout.setVisibility(View.GONE);
                    companyExpiryLayout.setVisibility(View.GONE);
                    cardPicView.setVisibility(View.GONE);
                    GlideImageLoad.loadCenterCrop(this, authShop.getId_pic(), leaderPicView);
                    GlideImageLoad.loadCenterCrop(this, authShop.getId_pic_back(), leaderBackPicView);
                    GlideImageLoad.loadCenterCrop(this, authShop.getId_pic_hand(), leaderHandPicView);

                    idNumberText.setText(WKStringUtil.encryptIdCARD(authShop.getId_card()));
                    if (authShop.getIs_long() == 1) {
                        expiryText.setText("终身有效");
                    } else {
                        // end_time is a seconds string, multiplied by 1000 into milliseconds
                        // before formatting, e.g. "1700000000" becomes 1700000000000.
                        expiryText.setText(TimeStampConversionUtil.getData(TypeConversionUtil.stringToLong(authShop.getEnd_time()) * 1000, "yyyy-MM-dd"));
                    }
                } else {
                    companyCardLayout.setVisibility(View.VISIBLE);
                    companyExpiryLayout.setVisibility(View.VISIBLE);
                    cardPicView.setVisibility(View.VISIBLE);
                    companyLeaderCardText.setText(authShop.getShop_info().getCompany_leader_card());
                    if (authShop.getShop_info().getIs_long() == 1) {
                        companyExpiryText.setText("终身有效");
                    } else {
                        companyExpiryText.setText(TimeStampConversionUtil.getData(TypeConversionUtil.stringToLong(authShop.getShop_info().getEnd_time()) * 1000, "yyyy-MM-dd"));
                    }
                    GlideImageLoad.loadCenterCrop(this, authShop.getShop_info().getCompany_card_pic(), cardPicView);
                    GlideImageLoad.loadCenterCrop(this, authShop.getShop_info().getCompany_leader_pic(), leaderPicView);
                    GlideImageLoad.loadCenterCrop(this, authShop.getShop_info().getCompany_leader_pic_back(), leaderBackPicView);
                    GlideImageLoad.loadCenterCrop(this, authShop.getShop_info().getCompany_leader_pic_hand(), leaderHandPicView);

                    // In the company layout the id row holds the masked company leader and the
                    // expiry row holds the masked credit code, matching the labels set below.
                    idNumberText.setText(WKStringUtil.encryptReanName(authShop.getShop_info().getCompany_leader()));
                    expiryText.setText(WKStringUtil.encryptIdCARD(authShop.getShop_info().getCompany_card_id()));
                    nameText.setText(authShop.getShop_info().getCompany_name());
                    nameLabel.setText("企业名称");
                    idLabel.setText("企业法人");
                    expiryLabel.setText("统一社会信用代码");
                }
                try {
                    // An out-of-range type index is caught here and only logged, leaving the shop
                    // type text as it was without failing the page.
                    shopTypeText.setText(shopTypeNames[TypeConversionUtil.stringToInteger(authShop.getShop_type()) - 1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shopNameEdit.setText(authShop.getShopName());
                // Puts the cursor at the end of the loaded text; a null name or description would
                // throw here and fall to the inner catch, failing the load.
                shopNameEdit.setSelection(authShop.getShopName().length());
                shopDescEdit.setText(authShop.getShopDesc());
                shopDescEdit.setSelection(authShop.getShopDesc().length());
                closeReasonText.setVisibility(View.GONE);
                // -2 locks the form and disables submit; -3 reopens it blank with the reason
                // shown; any other value toasts and closes the screen.
                if (is_close == -2) {
                    shopNameEdit.setEnabled(false);
                    shopDescEdit.setEnabled(false);
                    submitButton.setEnabled(false);
                    submitButton.setText("审核中");
                    closeStatusText.setText(authShop.getIs_close_txt());
                } else if (is_close == -3) {
                    shopNameEdit.setEnabled(true);
                    shopDescEdit.setEnabled(true);
                    // The fields were filled just above, and clearing them here means a
                    // resubmission starts from empty inputs.
                    shopNameEdit.setText("");
                    shopDescEdit.setText("");
                    submitButton.setEnabled(true);
                    submitButton.setText("重新提交");
                    closeReasonText.setVisibility(View.VISIBLE);
                    closeReasonText.setText(authShop.getIs_close_txt());
                    closeStatusText.setText("");
                } else {
                    showToast("店铺状态正常");
                    // finish() does not return from this method, so the zone lookup below still
                    // runs.
                    finish();
                }
                try {
                    // Zone values are one-based; any exception, such as an out-of-range index,
                    // falls back to the first zone name.
                    zoneText.setText(zoneNames[TypeConversionUtil.stringToInteger(authShop.getZone()) - 1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    zoneText.setText(zoneNames[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadView.loadFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadView.loadFail();
        }
    }

    /**
     * Called at start, on retry and after a successful save, each time putting the load view into
     * its loading state before request 121 is sent.
     */
    private void requestShopInfo() {
        loadView.loadState();
        ApiRequests.getCheckShopInfo(121, hashCode());
    }
}

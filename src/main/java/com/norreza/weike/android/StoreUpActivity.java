/*
 * Shows a shop's upgrade page with two panels, shop info (mainLayout) and an enterprise form
 * (formLayout), and pageState records which one is visible. initData reads the AuthShop intent
 * extra, and showShopInfo uses it to set badges, row states and form contents. onClick sets
 * requestType and either sends ApiRequests.updateShopspace at once or opens the form, whose tick
 * button runs onR2BtnClick to validate and submit. Every response arrives in onRequestSuccess or
 * onRequestFail by flag. To pick an image, onClick sets pickTarget, requestCameraPermission opens
 * the album or camera, and onActivityResult stores the result in the path field that pickTarget
 * selects.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.AppUpdateUtil;
import com.norreza.weike.android.widget.Custom2Dialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.json.JSONObject;

/*
 * 商铺升企页面
 */
public class StoreUpActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Supplies the user's head icon and the real-name type; the value "company" sends both onClick
     * and onRequestSuccess down their enterprise branches.
     */
    private SharedManager sharedManager;
    /**
     * Read from the "authShop" intent extra and may be null; when null, showShopInfo changes no
     * views and onClick skips the pending-review check.
     */
    private AuthShop authShop;

    private LinearLayout mainLayout;

    private ImageView firstTypeBadge;
    private ImageView secondTypeBadge;
    private ImageView thirdTypeBadge;
    private ImageView shopTypeIcon;
    private ImageView headImage;
    private TextView shopNameText;

    private LinearLayout upgradeRow;
    private ImageView upgradeIcon;
    private TextView upgradeText;
    private LinearLayout companyRow;
    private ImageView companyIcon;
    private TextView companyText;
    private TextView vipLinkText;

    /**
     * Holds 0 until a row is clicked; it is passed to every updateShopspace call and read again in
     * onRequestSuccess, so it must be set before the request is sent.
     */
    private int requestType; //2、账户升企 3、商铺升企

    private LinearLayout formLayout;
    private EditText companyNameEdit;
    private EditText companyCodeEdit;
    private EditText legalNameEdit;
    private EditText legalIdEdit;
    private ImageView businessLicenseImage;
    private ImageView legalFrontImage;
    private ImageView legalBackImage;
    private ImageView legalHandImage;
    private LinearLayout submitLayout;

    /**
     * onBackPressed reads this to decide between closing the activity and returning from the form
     * to the info panel.
     */
    private int pageState; //0、商铺信息 1、企业资料表单
    /**
     * Set only when a sample dialog is confirmed and read when the picked image comes back, so it
     * must not change between the two.
     */
    private int pickTarget; //0、营业执照 1、法人身份证正面 2、法人身份证背面 3、手持身份证

    /**
     * The four paths stay empty until an image is picked or loadRealNameInfo fills them;
     * onR2BtnClick refuses to submit while any of them is empty.
     */
    private String businessLicensePath;
    private String legalFrontPath;
    private String legalBackPath;
    private String legalHandPath;

    @Override
    protected int setContentView() {
        return R.layout.activity_store_up;
    }

    /**
     * The AuthShop read here is used later by showShopInfo, onClick and onRequestSuccess.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        this.sharedManager = SharedManager.getInstance(this);
        this.authShop = getIntent().getParcelableExtra("authShop");
    }

    @Override
    protected void initView() {
        // The right button image is set to 0 here; only the editable-form branch of onClick sets
        // R.drawable.btn_tick, which is the button that leads to onR2BtnClick.
        this.setTitleText("商铺升级");
        this.setR2BtnImage(0);
        // bindViews must run first because showShopInfo writes to the view fields it assigns.
        bindViews();
        showShopInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the album started in requestCameraPermission, and 9999 is
        // handled as a camera result.
        switch (requestCode) {
            case 100: //从相册中获取
                // The album reports success with result code 1, not RESULT_OK, and returns its
                // paths in the "photo" extra; only the first is used, which matches the size of 1
                // requested.
                if (resultCode == 1) {
                    @SuppressWarnings("unchecked")
                    List<String> list = (List<String>) data.getSerializableExtra("photo");
                    // pickTarget picks both the path field and the image view; the copied path is
                    // stored and then shown, and values outside 0 to 3 are ignored.
                    switch (pickTarget) {
                        case 0:
                            businessLicensePath = AppUpdateUtil.copyToCameraFolder(list.get(0));
                            GlideImageLoad.loadCenterCrop(this, businessLicensePath, businessLicenseImage);
                            break;
                        case 1:
                            legalFrontPath = AppUpdateUtil.copyToCameraFolder(list.get(0));
                            GlideImageLoad.loadCenterCrop(this, legalFrontPath, legalFrontImage);
                            break;
                        case 2:
                            legalBackPath = AppUpdateUtil.copyToCameraFolder(list.get(0));
                            GlideImageLoad.loadCenterCrop(this, legalBackPath, legalBackImage);
                            break;
                        case 3:
                            legalHandPath = AppUpdateUtil.copyToCameraFolder(list.get(0));
                            GlideImageLoad.loadCenterCrop(this, legalHandPath, legalHandImage);
                            break;
                    }
                }
                break;
            case 9999: //从相机中获取
                // The camera branch checks RESULT_OK; savePhoto turns the result into a path,
                // which is then copied in the same way as an album pick.
                if (resultCode == Activity.RESULT_OK) {
                    switch (pickTarget) {
                        case 0:
                            businessLicensePath = AppUpdateUtil.copyToCameraFolder(OpenCamera.getInstance().savePhoto(this, resultCode, data));
                            GlideImageLoad.loadCenterCrop(this, businessLicensePath, businessLicenseImage);
                            break;
                        case 1:
                            legalFrontPath = AppUpdateUtil.copyToCameraFolder(OpenCamera.getInstance().savePhoto(this, resultCode, data));
                            GlideImageLoad.loadCenterCrop(this, legalFrontPath, legalFrontImage);
                            break;
                        case 2:
                            legalBackPath = AppUpdateUtil.copyToCameraFolder(OpenCamera.getInstance().savePhoto(this, resultCode, data));
                            GlideImageLoad.loadCenterCrop(this, legalBackPath, legalBackImage);
                            break;
                        case 3:
                            legalHandPath = AppUpdateUtil.copyToCameraFolder(OpenCamera.getInstance().savePhoto(this, resultCode, data));
                            GlideImageLoad.loadCenterCrop(this, legalHandPath, legalHandImage);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the form keeps the typed text and picked paths, so reopening the form shows them
        // again.
        if (pageState == 0) {
            finish();
        } else if (pageState == 1) {
            pageState = 0;
            setR2BtnImage(0);
            mainLayout.setVisibility(View.VISIBLE);
            formLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View view) {
        //requestType 2、账户升企 3、商铺升企
        switch (view.getId()) {
            // A click on the company row takes one of three branches: a read-only form for a
            // pending review, a direct request for company real-name users, or otherwise the
            // editable form.
            case R.id.one_click_company_icon: //商铺升级企业
                requestType = 3;
                // The review is pending, so the form opens without the tick button and with the
                // submit layout shown; showShopInfo has already disabled and filled the fields.
                if (authShop != null && authShop.getUpstatus() == 0) { //已提交待审核
                    pageState = 1;
                    mainLayout.setVisibility(View.GONE);
                    formLayout.setVisibility(View.VISIBLE);
                    setR2BtnImage(0);
                    submitLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Company real-name users skip the form; the request is sent with empty text
                // fields and "yincang" in the business license position, and success is handled by
                // the company branch of onRequestSuccess.
                if ("company".equals(sharedManager.getRealname_Typ())) { //企业实名
                    showLoadingProgressDialog();
                    ApiRequests.updateShopspace(1, hashCode(), requestType,
                            "", "", "", "", "yincang", "", "", "");
                    return;
                }
                // The editable form gets the tick button, which runs onR2BtnClick, and the submit
                // layout is hidden.
                pageState = 1;
                mainLayout.setVisibility(View.GONE);
                formLayout.setVisibility(View.VISIBLE);
                setR2BtnImage(R.drawable.btn_tick);
                submitLayout.setVisibility(View.GONE);
                break;
            case R.id.upgrade_company_layout: //账户升级企业
                // Upgrading the account sends every form field empty; on success onRequestSuccess
                // finishes the activity.
                requestType = 2;
                showLoadingProgressDialog();
                ApiRequests.updateShopspace(1, hashCode(), requestType,
                        "", "", "", "", "", "", "", "");
                break;
            case R.id.com_vip_link: //查看企业商铺特权
                // Opens RestrictionActivity with a title, the privileges URL and "isHtml" passed
                // as the string "1".
                Intent link = new Intent(this, RestrictionActivity.class);
                link.putExtra("title", getString(R.string.restriction_title));
                link.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                link.putExtra("isHtml", String.valueOf(1));
                startActivity(link);
                break;
            case R.id.business_license_image: //营业执照图片
                // Each of the four image cases shows a sample dialog first; only its positive
                // button sets pickTarget and asks for permissions, and the negative button has
                // empty text and does nothing.
                DeviceUtil.closeKeyBoard(this);
                Custom2Dialog.Builder builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例").setMessage("").setIcon(R.drawable.shangchuanshili_yingye).
                        setPositiveButton("我知道了",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // pickTarget is set inside the callback, so a dialog that
                                        // is dismissed leaves the previous target unchanged.
                                        pickTarget = 0;
                                        // The clicked view is passed on as the anchor for the
                                        // album or camera popup.
                                        requestCameraPermission(view);
                                    }
                                }).setNegativeButton("",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create().show();
                break;
            case R.id.legal_front_image: //法人身份证正面图片
                DeviceUtil.closeKeyBoard(this);
                builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例").setMessage("").setIcon(R.drawable.shangchuanshili_zheng).
                        setPositiveButton("我知道了",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Target 1 sends the picked image to legalFrontPath and
                                        // legalFrontImage.
                                        pickTarget = 1;
                                        requestCameraPermission(view);
                                    }
                                }).setNegativeButton("",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create().show();
                break;
            case R.id.legal_back_image: //法人身份证反面图片
                DeviceUtil.closeKeyBoard(this);
                builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例").setMessage("").setIcon(R.drawable.shangchuanshili_fan).
                        setPositiveButton("我知道了",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Target 2 sends the picked image to legalBackPath and
                                        // legalBackImage.
                                        pickTarget = 2;
                                        requestCameraPermission(view);
                                    }
                                }).setNegativeButton("",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create().show();
                break;
            case R.id.legal_hand_image: //法人手持身份证图片
                DeviceUtil.closeKeyBoard(this);
                builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例").setMessage("").setIcon(R.drawable.shangchuanshili_shouchi).
                        setPositiveButton("我知道了",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Target 3 sends the picked image to legalHandPath and
                                        // legalHandImage.
                                        pickTarget = 3;
                                        requestCameraPermission(view);
                                    }
                                }).setNegativeButton("",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create().show();
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        // The checks run in form order and stop at the first failure with a toast; lengths count
        // Java chars, so a 2-character name such as "AB" passes and a 21-character one fails.
        String companyName = companyNameEdit.getText().toString();
        if (TextUtil.isEmpty(companyName) || companyName.length() < 2 || companyName.length() > 20) {
            WKToast.show(this, "企业名称为2-20个字");
            return;
        }
        String companyCode = companyCodeEdit.getText().toString();
        // Accepts 13 to 21 characters inclusive, so an 18-character code passes and a 12-character
        // one fails.
        if (TextUtil.isEmpty(companyCode) || companyCode.length() < 13 || companyCode.length() > 21) {
            WKToast.show(this, "请输入正确的统一社会信用代码");
            return;
        }
        String legalName = legalNameEdit.getText().toString();
        if (TextUtil.isEmpty(legalName) || legalName.length() < 2 || legalName.length() > 10) {
            WKToast.show(this, "法人名称为2-10个字");
            return;
        }
        String legalId = legalIdEdit.getText().toString();
        // The ID must be exactly 15 or 18 characters long; 16 or 17 is rejected.
        if (TextUtil.isEmpty(legalId) || (legalId.length() != 15 && legalId.length() != 18)) {
            WKToast.show(this, "请输入正确的法人身份证");
            return;
        }
        // The image checks come after the text checks; loadRealNameInfo sets all four paths to
        // "yincang", which is not empty, so its form passes these checks.
        if (TextUtil.isEmpty(businessLicensePath)) {
            WKToast.show(this, getString(R.string.business_license_path));
            return;
        }
        if (TextUtil.isEmpty(legalFrontPath)) {
            WKToast.show(this, getString(R.string.legal_front_path));
            return;
        }
        if (TextUtil.isEmpty(legalBackPath)) {
            WKToast.show(this, getString(R.string.legal_back_path));
            return;
        }
        if (TextUtil.isEmpty(legalHandPath)) {
            WKToast.show(this, getString(R.string.legal_hand_path));
            return;
        }
        // Uses flag 1 like the other submit calls, so the response is handled in the flag-1 case,
        // and requestType is whatever the last row click set.
        showLoadingProgressDialog();
        ApiRequests.updateShopspace(1, hashCode(), requestType,
                companyName, companyCode, legalName, legalId, businessLicensePath,
                legalFrontPath, legalBackPath, legalHandPath);
    }

    @Override
    public void onRequestFail(int flag, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState state, String errorInfo) {
        // The page state is left unchanged, so the user can submit again after the error toast.
        dissprogressDialog();
        WKToast.show(this, errorInfo);
    }

    @Override
    public void onRequestSuccess(final int flag, String jsonStr, String info,
                                 HttpResult.HttpResultLoadState state, String token) {
        dissprogressDialog();
        // status and msg are parsed for every flag, but only the flag-1 case reads them.
        int status = JsonUtil.getStatus(jsonStr);
        String msg = JsonUtil.getMsg(jsonStr);
        switch (flag) {
            case 1:
                if (status == 1) {
                    // For flag 1 there are three outcomes: an account upgrade finishes, a company
                    // real-name user is shown as type 3 at once, and anything else is recorded as
                    // submitted for review.
                    if (requestType == 2) {
                        WKToast.show(this, "升级成功");
                        finish();
                        return;
                    } else if ("company".equals(sharedManager.getRealname_Typ())) { //企业实名
                        WKToast.show(this, "升级成功");
                        setFormEnabled(false);
                        setR2BtnImage(0);
                        pageState = 0;
                        mainLayout.setVisibility(View.VISIBLE);
                        formLayout.setVisibility(View.GONE);
                        firstTypeBadge.setVisibility(View.GONE);
                        secondTypeBadge.setVisibility(View.GONE);
                        thirdTypeBadge.setVisibility(View.VISIBLE);
                        shopTypeIcon.setImageResource(R.drawable.comshop);
                        upgradeRow.setOnClickListener(null);
                        upgradeIcon.setImageResource(R.drawable.xuanzhongxia);
                        upgradeText.setTextColor(Color.parseColor("#cacaca"));
                        companyRow.setOnClickListener(null);
                        companyIcon.setImageResource(R.drawable.xuanzhongcom);
                        companyText.setTextColor(Color.parseColor("#cacaca"));
                        return;
                    }
                    // The form is locked and the submit layout shown; setting upstatus to 0 makes
                    // a later company-row click take the pending-review branch in onClick.
                    WKToast.show(this, "提交成功");
                    setFormEnabled(false);
                    setR2BtnImage(0);
                    submitLayout.setVisibility(View.VISIBLE);
                    if (authShop != null) {
                        authShop.setUpstatus(0);
                    }
                    upgradeRow.setOnClickListener(null);
                    upgradeIcon.setImageResource(R.drawable.xuanzhongxia);
                    upgradeText.setTextColor(Color.parseColor("#cacaca"));
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 2:
                // Flag-2 responses carry real-name data and are parsed by loadRealNameInfo.
                loadRealNameInfo(jsonStr);
                break;
        }
    }

    /**
     * 单点登陆处理方法
     */
    @Override
    protected void singleLogin() {
        // Hands single-login handling to LoginService with an empty second argument.
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * shop_type is compared as the strings "1", "2" and "3"; any other value leaves the badges and
     * rows as laid out, but the upstatus and shop_info steps below still run.
     */
    private void showShopInfo() {
        if (authShop != null) {
            GlideImageLoad.loadInHead(this, sharedManager.getUser_Icon(), headImage);
            shopNameText.setText(authShop.getShopName());
            // Type 1: the upgrade row is clickable unless a review is pending, and the company row
            // is always clickable.
            if ("1".equals(authShop.getShop_type())) {
                pageState = 0;
                mainLayout.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
                firstTypeBadge.setVisibility(View.VISIBLE);
                secondTypeBadge.setVisibility(View.GONE);
                thirdTypeBadge.setVisibility(View.GONE);
                shopTypeIcon.setImageResource(R.drawable.fmshop);
                if (authShop.getUpstatus() == 0) { //已提交待审核
                    upgradeRow.setOnClickListener(null);
                    upgradeIcon.setImageResource(R.drawable.xuanzhongxia);
                    upgradeText.setTextColor(Color.parseColor("#cacaca"));
                } else {
                    upgradeRow.setOnClickListener(this);
                    upgradeIcon.setImageResource(R.drawable.gou);
                    upgradeText.setTextColor(Color.parseColor("#000000"));
                }
                companyRow.setOnClickListener(this);
                companyIcon.setImageResource(R.drawable.weixuanzhongcom);
                companyText.setTextColor(Color.parseColor("#000000"));
            } else if ("2".equals(authShop.getShop_type())) {
                pageState = 0;
                mainLayout.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
                firstTypeBadge.setVisibility(View.GONE);
                secondTypeBadge.setVisibility(View.VISIBLE);
                thirdTypeBadge.setVisibility(View.GONE);
                shopTypeIcon.setImageResource(R.drawable.vipshop);
                upgradeRow.setOnClickListener(null);
                upgradeIcon.setImageResource(R.drawable.xuanzhongxia);
                upgradeText.setTextColor(Color.parseColor("#cacaca"));
                companyRow.setOnClickListener(this);
                companyIcon.setImageResource(R.drawable.weixuanzhongcom);
                companyText.setTextColor(Color.parseColor("#000000"));
            } else if ("3".equals(authShop.getShop_type())) {
                pageState = 0;
                mainLayout.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
                firstTypeBadge.setVisibility(View.GONE);
                secondTypeBadge.setVisibility(View.GONE);
                thirdTypeBadge.setVisibility(View.VISIBLE);
                shopTypeIcon.setImageResource(R.drawable.comshop);
                upgradeRow.setOnClickListener(null);
                upgradeIcon.setImageResource(R.drawable.xuanzhongxia);
                upgradeText.setTextColor(Color.parseColor("#cacaca"));
                companyRow.setOnClickListener(null);
                companyIcon.setImageResource(R.drawable.xuanzhongcom);
                companyText.setTextColor(Color.parseColor("#cacaca"));
            }
            // With a review pending, the form is locked and filled from the nested shop_info, and
            // the four image views get fixed drawables.
            if (authShop.getUpstatus() == 0) { //已提交待审核
                setFormEnabled(false);
                AuthShop shopInfo = authShop.getShop_info();
                if (shopInfo != null) {
                    companyNameEdit.setText(shopInfo.getCompany_name());
                    companyCodeEdit.setText(shopInfo.getCompany_card_id());
                    legalNameEdit.setText(shopInfo.getCompany_leader());
                    legalIdEdit.setText(shopInfo.getCompany_leader_card());
                    businessLicenseImage.setImageResource(R.drawable.cha);
                    legalFrontImage.setImageResource(R.drawable.shenfenfan);
                    legalBackImage.setImageResource(R.drawable.fengding);
                    legalHandImage.setImageResource(R.drawable.shouchi);
                }
            } else {
                setFormEnabled(true);
            }
            // This runs for every upstatus whenever shop_info exists, loading the stored company
            // and ID pictures into the same four image views.
            AuthShop shopInfo = authShop.getShop_info();
            if (shopInfo != null) {
                GlideImageLoad.loadCenterCrop(this, shopInfo.getCompany_card_pic(), businessLicenseImage,
                        R.drawable.shangchuan_yingye, R.drawable.shangchuan_yingye);
                GlideImageLoad.loadCenterCrop(this, shopInfo.getCompany_leader_pic(), legalFrontImage,
                        R.drawable.zheng, R.drawable.zheng);
                GlideImageLoad.loadCenterCrop(this, shopInfo.getCompany_leader_pic_back(), legalBackImage,
                        R.drawable.fan, R.drawable.fan);
                GlideImageLoad.loadCenterCrop(this, shopInfo.getCompany_leader_pic_hand(), legalHandImage,
                        R.drawable.shouchichixinfen, R.drawable.shouchichixinfen);
            }
        }
    }

    /**
     * The two upgrade rows get no click listener here, because showShopInfo assigns them by shop
     * type; the privileges link and the four image views always listen.
     */
    private void bindViews() {
        this.mainLayout = (LinearLayout) findViewById(R.id.store_up_root_layout);
        this.firstTypeBadge = (ImageView) findViewById(R.id.first_type_image);
        this.secondTypeBadge = (ImageView) findViewById(R.id.second_type_image);
        this.thirdTypeBadge = (ImageView) findViewById(R.id.third_type_image);
        this.shopTypeIcon = (ImageView) findViewById(R.id.shop_type_icon);
        this.headImage = (ImageView) findViewById(R.id.user_head_icon);
        this.shopNameText = (TextView) findViewById(R.id.shop_name_text);
        this.upgradeRow = (LinearLayout) findViewById(R.id.upgrade_company_layout);
        this.upgradeIcon = (ImageView) findViewById(R.id.upgrade_company_icon);
        this.upgradeText = (TextView) findViewById(R.id.upgrade_company_text);
        // The company row is found by R.id.one_click_company_icon, the same id its onClick case
        // checks.
        this.companyRow = (LinearLayout) findViewById(R.id.one_click_company_icon);
        this.companyIcon = (ImageView) findViewById(R.id.store_up_company_icon);
        this.companyText = (TextView) findViewById(R.id.store_up_company_text);
        this.vipLinkText = (TextView) findViewById(R.id.com_vip_link);
        this.vipLinkText.setOnClickListener(this);

        this.formLayout = (LinearLayout) findViewById(R.id.store_up_form_layout);
        this.companyNameEdit = (EditText) findViewById(R.id.company_name_edit);
        // Each text field gets a watcher that caps its length at the largest value onR2BtnClick
        // accepts.
        this.companyNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Past 20 characters the last character of the whole text is deleted; Android
                // calls afterTextChanged again after that edit, so pasting 25 characters is
                // trimmed one at a time down to 20, with a toast each time.
                try {
                    String editable = s.toString();
                    if (editable.length() > 20) {
                        WKToast.show(StoreUpActivity.this, "企业名称为2-20个字");
                        s.delete(editable.length() - 1, editable.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.companyCodeEdit = (EditText) findViewById(R.id.company_code_edit);
        this.companyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editable = s.toString();
                    // The cap of 21 matches the upper bound checked in onR2BtnClick; the lower
                    // bound of 13 is checked only on submit.
                    if (editable.length() > 21) {
                        WKToast.show(StoreUpActivity.this, "统一社会信用代码为13-21个字");
                        s.delete(editable.length() - 1, editable.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.legalNameEdit = (EditText) findViewById(R.id.legal_name_edit);
        this.legalNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editable = s.toString();
                    // The cap of 10 matches the legal-name check in onR2BtnClick.
                    if (editable.length() > 10) {
                        WKToast.show(StoreUpActivity.this, "法人名称为2-10个字");
                        s.delete(editable.length() - 1, editable.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.legalIdEdit = (EditText) findViewById(R.id.legal_id_edit);
        this.legalIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editable = s.toString();
                    // The cap of 18 allows both valid lengths, 15 and 18; the exact-length check
                    // happens on submit.
                    if (editable.length() > 18) {
                        WKToast.show(StoreUpActivity.this, "法人身份证号为15或18个字");
                        s.delete(editable.length() - 1, editable.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.businessLicenseImage = (ImageView) findViewById(R.id.business_license_image);
        this.businessLicenseImage.setOnClickListener(this);
        this.legalFrontImage = (ImageView) findViewById(R.id.legal_front_image);
        this.legalFrontImage.setOnClickListener(this);
        this.legalBackImage = (ImageView) findViewById(R.id.legal_back_image);
        this.legalBackImage.setOnClickListener(this);
        this.legalHandImage = (ImageView) findViewById(R.id.legal_hand_image);
        this.legalHandImage.setOnClickListener(this);
        this.submitLayout = (LinearLayout) findViewById(R.id.store_up_submit_layout);
    }

    /**
     * A JSON error, such as a missing "data" or "status" key, is caught and printed, and the page
     * is left as it was.
     */
    private void loadRealNameInfo(String jsonStr) {
        try {
            JSONObject jobj = new JSONObject(jsonStr);
            int status = jobj.getInt("status");
            if (status == 1) {
                JSONObject dataObj = jobj.getJSONObject("data");
                // A null result leaves the form untouched without any message.
                RealName realName = UserProfileParser.parseRealName(dataObj);
                if (realName != null) {
                    companyNameEdit.setText(realName.getRealname());
                    companyCodeEdit.setText(realName.getId_card());
                    legalNameEdit.setText(realName.getLeader());
                    legalIdEdit.setText(realName.getLeader_card());
                    // All four paths are set to "yincang" so the non-empty image checks in
                    // onR2BtnClick pass without any picked image.
                    businessLicensePath = "yincang";
                    legalFrontPath = "yincang";
                    legalBackPath = "yincang";
                    legalHandPath = "yincang";
                    businessLicenseImage.setImageResource(R.drawable.cha);
                    legalFrontImage.setImageResource(R.drawable.shenfenfan);
                    legalBackImage.setImageResource(R.drawable.fengding);
                    legalHandImage.setImageResource(R.drawable.shouchi);
                    // The filled form is locked and then shown, so the values can only be
                    // submitted, not edited.
                    setFormEnabled(false);
                    pageState = 1;
                    mainLayout.setVisibility(View.GONE);
                    formLayout.setVisibility(View.VISIBLE);
                }
            } else {
                WKToast.show(this, jobj.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the camera and the storage group together; the album or camera popup opens only
     * when every requested permission is granted.
     */
    private void requestCameraPermission(final View view) {
        XXPermissions request = XXPermissions.with(this);
        request.permission(android.Manifest.permission.CAMERA);
        request.permission(Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    // The popup is anchored on the tapped image view and offers two callbacks:
                    // album or camera.
                    new HeadPopWindow().initPopuWindow(view, StoreUpActivity.this, new HeadPopWindow.HeadPopCallBack() {
                        @Override
                        public void album() {
                            Intent intent = new Intent(StoreUpActivity.this, AlbumGridActivity.class);
                            // The album is asked for one image with request code 100, which
                            // onActivityResult reads as a list and takes the first entry.
                            intent.putExtra("size", 1);
                            startActivityForResult(intent, 100);
                        }

                        @Override
                        public void camera() {
                            // The camera result comes back through onActivityResult under code
                            // 9999, where pickTarget selects the destination.
                            OpenCamera.getInstance().openCamera(StoreUpActivity.this);
                        }
                    });
                } else {
                    // With only some permissions granted, a toast is shown and no popup opens.
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A permanent denial opens the permission settings page for the denied
                // permissions; a one-time denial only shows a toast.
                if (never) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(StoreUpActivity.this, permissions);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }

    /**
     * Disabling the image views stops their clicks from reaching onClick, which keeps a submitted
     * or pending form from being changed.
     */
    private void setFormEnabled(boolean isEnabled) {
        companyNameEdit.setEnabled(isEnabled);
        companyCodeEdit.setEnabled(isEnabled);
        legalNameEdit.setEnabled(isEnabled);
        legalIdEdit.setEnabled(isEnabled);
        businessLicenseImage.setEnabled(isEnabled);
        legalFrontImage.setEnabled(isEnabled);
        legalBackImage.setEnabled(isEnabled);
        legalHandImage.setEnabled(isEnabled);
    }

}

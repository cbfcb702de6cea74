/*
 * Screen for submitting and viewing a combined real-name and bank-card verification. It collects a
 * name, an ID number, a card number, a code, a region, and photos of both sides of the ID. When
 * started with a stored record, it shows that record read-only, with a status panel chosen from
 * the record's auth_status and a cached review status; otherwise it shows empty inputs. Album and
 * camera results reach the front or back photo slot through onActivityResult, keyed by
 * uploadTarget. Each server request carries a numeric tag, and onRequestSuccess dispatches the
 * reply by that same tag.
 */
package com.norreza.weike.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.BitMapUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.widget.Custom2Dialog;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.parser.BankInfoParser;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAndBankAuthActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Request code for the album screen; its result is accepted only when resultCode is 1, and the
     * chosen paths arrive under "photo".
     */
    private static final int REQUEST_PICK_PHOTO = 1000;

    private EditText realNameEdit;
    private EditText codeEdit;
    private EditText bankNumEdit;
    private EditText idCardEdit;

    private ImageButton idFrontButton;

    private ImageButton idBackButton;

    private TextView realNameTipView;
    private TextView bankTipView;
    private TextView sampleTipView;
    private TextView helpTipView;
    private TextView reviewHintView;
    private TextView contactTipView, servicePhoneView;

    private LinearLayout rootLayout;
    private LinearLayout nameInputLayout;
    private LinearLayout idInputLayout;
    private LinearLayout bankInputLayout;
    private LinearLayout infoLayout;
    private RelativeLayout tipLayout, regionLayout;

    private TextView statusText;
    private ImageView statusIcon;

    private String realName;
    private String idCard;
    private String bankNum;
    /**
     * Paths sent with a submission, set by prepareImagePath or the crop step. Both are cleared to
     * "" when a rejected record is reopened for editing, and both must be non-empty before any
     * submission.
     */
    private String frontPath;
    private String backPath;
    /**
     * Paths exactly as the camera or album returned them, before prepareImagePath copies the file.
     */
    private String frontRawPath;
    private String backRawPath;
    /**
     * Set to 1 by realNameTipView and 2 by sampleTipView, then forwarded as "flag" to
     * RealNameActivity once the tag 2 reply arrives.
     */
    private int authFlag = 0;
    /**
     * Record passed in under "realandbank", replaced after a successful full submission; when
     * non-null, refreshViews switches to read-only display.
     */
    private RealnameAndBank bankAuth;
    /**
     * Cached review state from SharedManager: refreshViews treats 0 as verified, 1 as in review,
     * and any other value as a failed review that can be resubmitted.
     */
    private int reviewStatus;
    /**
     * True only while a rejected record (auth_status 0) is displayed, meaning the next
     * action-button tap reopens the form instead of submitting.
     */
    private boolean editing = false;
    /**
     * Fixed once in initView: MODE_AUTH_EDIT validates the fields and sends the full submission,
     * while MODE_AUTH_SHOW skips field checks and submits only the photos for review.
     */
    private int authMode;

    protected int setContentView() {
        return R.layout.activity_realname_and_bankauth;
    }

    /**
     * Value of the "flag" extra, 0 when absent. A value of 1 forces authType to "2" before
     * submission, and the value is also passed to submitReview.
     */
    private int intentFlag = 0;
    /**
     * Sent with the full submission. It starts as "0" and becomes "2" when a stored record is
     * shown, a rejected record is reopened, intentFlag is 1, or a submission reply has a status
     * other than 1.
     */
    private String authType = "0";

    @Override
    protected void initData(Bundle savedInstanceState) {
        headPopWindow = new HeadPopWindow();
        // Any exception here leaves bankAuth null, so the screen opens as an empty form.
        try {
            bankAuth = getIntent().getParcelableExtra("realandbank");
            reviewStatus = SharedManager.getInstance(this).get_realname_review();
        } catch (Exception e) {
            bankAuth = null;
        }
        // cityDb must be assigned before loadThread starts, because run() reads it.
        cityDb = WkApplication.getInstance().getCityDB();

        // The dialog stays up until regionHandler receives the loader's message and dismisses it.
        showLoadingProgressDialog();
        loadThread.start();
        intentFlag = getIntent().getIntExtra("flag", 0);

    }

    @Override
    protected void initView() {

        setTitleText(getString(R.string.realname_and_bank));
        realNameEdit = (EditText) findViewById(R.id.realNameEdit);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        bankNumEdit = (EditText) findViewById(R.id.bankNumEdit);
        regionView = (TextView) findViewById(R.id.tv_region);
        // Regroups the card number into blocks of four as the user types.
        bankNumEdit.addTextChangedListener(new CardNumberWatcher());
        idCardEdit = (EditText) findViewById(R.id.idCardEdit);
        idFrontButton = (ImageButton) findViewById(R.id.idFrontButton);
        idBackButton = (ImageButton) findViewById(R.id.idBackButton);
        realNameTipView = (TextView) findViewById(R.id.realNameTipView);
        bankTipView = (TextView) findViewById(R.id.bankTipView);
        reviewHintView = (TextView) findViewById(R.id.revviewHintTextView);
        sampleTipView = (TextView) findViewById(R.id.sampleTipView);
        helpTipView = (TextView) findViewById(R.id.helpTipView);
        rootLayout = (LinearLayout) findViewById(R.id.layout);
        nameInputLayout = (LinearLayout) findViewById(R.id.nameinputLayout);
        idInputLayout = (LinearLayout) findViewById(R.id.idinputLayout);
        bankInputLayout = (LinearLayout) findViewById(R.id.bankinputLayout);
        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        tipLayout = (RelativeLayout) findViewById(R.id.tipLayout);
        regionLayout = (RelativeLayout) findViewById(R.id.rl_region);
        regionLayout.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.statusText);
        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        contactTipView = (TextView) findViewById(R.id.contactTipView);
        servicePhoneView = (TextView) findViewById(R.id.servicePhoneView);
        servicePhoneView.setText(OtherManager.getInstance(this).getServicePhoneNum());
        servicePhoneView.setOnClickListener(this);

        realNameTipView.setOnClickListener(this);
        bankTipView.setOnClickListener(this);
        sampleTipView.setOnClickListener(this);
        helpTipView.setOnClickListener(this);
        idFrontButton.setOnClickListener(this);
        idBackButton.setOnClickListener(this);

        // SHOW mode needs both a record and a non-zero cached review status. A record with review
        // status 0 still gets EDIT mode, although refreshViews then hides the inputs.
        if (bankAuth != null && reviewStatus != 0) {
            authMode = MODE_AUTH_SHOW;

        } else {
            authMode = MODE_AUTH_EDIT;
            tipLayout.setVisibility(View.VISIBLE);
            regionLayout.setVisibility(View.VISIBLE);
        }
        refreshViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 9998 is the crop result and 9999 the camera result. Each returns early unless RESULT_OK,
        // and every branch picks the front or back slot by uploadTarget.
        switch (requestCode) {
            // 裁剪返回
            case 9998:
                if (resultCode != RESULT_OK) {
                    return;
                }
                switch (uploadTarget) {
                    case UPLOAD_TARGET_FRONT:
                        frontPath = OpenCamera.getInstance().cropPhoto(frontPath);
                        GlideImageLoad.loadDefault(this, "file://" + frontPath, idFrontButton);

                        break;
                    case UPLOAD_TARGET_BACK:
                        backPath = OpenCamera.getInstance().cropPhoto(backPath);
                        GlideImageLoad.loadDefault(this, "file://" + backPath, idBackButton);
                        break;
                }
                break;
            // 拍照返回
            case 9999:
                if (resultCode != RESULT_OK) {
                    return;
                }
                switch (uploadTarget) {
                    case UPLOAD_TARGET_FRONT:
                        // The saved photo is copied into the camera folder by prepareImagePath. If
                        // that file is missing, the path becomes null, and submission is later
                        // blocked by the upload_front or upload_back toast.
                        frontRawPath = OpenCamera.getInstance().savePhoto(this, resultCode, intent);
                        frontPath = prepareImagePath(frontRawPath);
                        GlideImageLoad.loadDefault(this, frontPath, idFrontButton);
                        break;
                    case UPLOAD_TARGET_BACK:
                        backRawPath = OpenCamera.getInstance().savePhoto(this, resultCode, intent);
                        backPath = prepareImagePath(backRawPath);
                        GlideImageLoad.loadDefault(this, backRawPath, idBackButton);
                        break;
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (resultCode == 1) {
                    // Only the first path is used, matching the album being opened with size 1.
                    List<String> photoPaths = (List<String>) intent.getSerializableExtra("photo");
                    if (photoPaths != null && photoPaths.size() > 0) {
                        switch (uploadTarget) {
                            case UPLOAD_TARGET_FRONT:
                                frontRawPath = photoPaths.get(0);
                                frontPath = prepareImagePath(frontRawPath);
                                GlideImageLoad.loadDefault(this, frontPath, idFrontButton);
                                break;
                            case UPLOAD_TARGET_BACK:
                                backRawPath = photoPaths.get(0);
                                backPath = prepareImagePath(backRawPath);
                                GlideImageLoad.loadDefault(this, backPath, idBackButton);
                                break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // The keyboard is closed before the region picker is shown at the bottom of the
            // clicked view.
            case R.id.rl_region:
                KeyBoardUtil.closeKeyBoard(this);
                regionPicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;

            // Both tip views fetch auth info under tag 2 and differ only in authFlag, which
            // handleRealNameResponse forwards.
            case R.id.realNameTipView:
                authFlag = 1;
                requestAuthStatus();

                break;

            case R.id.sampleTipView:
                authFlag = 2;
                requestAuthStatus();
                break;

            // The help and bank tips both fetch bank info under tag 1, whose reply openBankAuth
            // handles.
            case R.id.helpTipView:
                requestRealNameInfo();
                break;

            case R.id.bankTipView:
                requestRealNameInfo();
                break;

            case R.id.servicePhoneView:
                // The number is read again from OtherManager rather than from the view. An empty
                // number shows a toast and requests no permission.
                if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                    XXPermissions call = XXPermissions.with(this);
                    call.permission("android.permission.CALL_PHONE");
                    call.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> denyList, boolean isAskList) {
                            // When isAskList is true, the toast reports a permanent denial and the
                            // permission settings screen is opened with the denied list.
                            if (isAskList) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(RealNameAndBankAuthActivity.this, denyList);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedList, boolean isAll) {
                            // Dials only when every requested permission was granted.
                            if (isAll) {
                                DeviceUtil.callphone(RealNameAndBankAuthActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                } else {
                    showToast("暂无客服电话");
                }

                break;

            // An example dialog comes first. Only its positive button records the slot and opens
            // the picker, so the later photo result lands in the slot of the button that was
            // pressed.
            case R.id.idFrontButton:

                DeviceUtil.closeKeyBoard(this);
                Custom2Dialog.Builder customBuilder = new Custom2Dialog.Builder(
                        this);
                customBuilder
                        .setTitle("证件上传示例")
                        .setMessage("")
                        .setIcon(R.mipmap.ic_authentication1)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                uploadTarget = UPLOAD_TARGET_FRONT;
                                showPhotoPicker(view);
                            }
                        }).setNegativeButton("", new DialogInterface.OnClickListener() {
                    // The negative button has an empty label and does nothing.
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
                customBuilder.create().show();

                break;

            case R.id.idBackButton:

                DeviceUtil.closeKeyBoard(this);
                Custom2Dialog.Builder customBuilder2 = new Custom2Dialog.Builder(
                        this);
                customBuilder2
                        .setTitle("证件上传示例")
                        .setMessage("")
                        .setIcon(R.mipmap.ic_authentication2)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                uploadTarget = UPLOAD_TARGET_BACK;
                                showPhotoPicker(view);
                            }
                        }).setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
                customBuilder2.create().show();
                break;
        }
    }

    @Override
    protected void onR3BtnClick() {
        // While a rejected record is shown, the first tap only reopens the form: it clears photos,
        // shows and enables the inputs, relabels the button and clears editing. The next tap falls
        // through to validation and submission.
        if (bankAuth != null && bankAuth.getAuth_status() == 0) {
            if (editing) {
                frontPath = "";
                backPath = "";

                idFrontButton.setImageResource(R.mipmap.bg_shz);
                idBackButton.setImageResource(R.mipmap.bg_shz2);

                rootLayout.setBackgroundResource(R.drawable.common_edite_gray_background);
                nameInputLayout.setVisibility(View.VISIBLE);
                idInputLayout.setVisibility(View.VISIBLE);
                bankInputLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);

                realNameEdit.setEnabled(true);
                bankNumEdit.setEnabled(true);
                idCardEdit.setEnabled(true);
                idFrontButton.setEnabled(true);
                idBackButton.setEnabled(true);

                realNameEdit.requestFocus();
                realNameEdit.setSelection(realNameEdit.getText().toString().length());

                setR3BtnText(getString(R.string.submit));
                editing = false;
                authType = "2";
                return;

            }
        }

        // Re-read on every tap; bankNum still contains the spaces CardNumberWatcher inserted.
        realName = realNameEdit.getText().toString().trim();
        idCard = idCardEdit.getText().toString().trim();
        bankNum = bankNumEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        String region = regionView.getText().toString();

        // Field checks run only in edit mode, each stopping at the first failure with its own
        // toast.
        if (authMode == MODE_AUTH_EDIT) {
            // The trimmed name must be 2 to 10 characters long.
            if (realName.length() < 2 || realName.length() > 10) {
                WKToast.show(this, getString(R.string.name_error));
                return;
            }
            if (bankNum == null || bankNum.isEmpty()) {
                WKToast.show(this, getString(R.string.not_bank_num));
                return;
            }
            // Spaces are removed before counting: "6222 0212 3456 7890" gives 16 digits and
            // passes, while 11 or 26 digits fail.
            if (bankNum.replace(" ", "").length() < 12 || bankNum.replace(" ", "").length() > 25) {
                WKToast.show(this, getString(R.string.bank_error));
                return;
            }
            // The ID must be exactly 15 or 18 characters; 17 fails.
            if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
                WKToast.show(this, getString(R.string.not_id_card));
                return;
            }
        }

        // Both photos are required in either mode.
        if (frontPath == null || frontPath.isEmpty()) {
            WKToast.show(this, getString(R.string.upload_front));
            return;
        }
        if (backPath == null || backPath.isEmpty()) {
            WKToast.show(this, getString(R.string.upload_back));
            return;
        }

        // intentFlag 1 overrides whatever authType held before.
        if (intentFlag == 1) {
            authType = "2";
        }
        // The dialog is shown before the code and region check, so that failure path must dismiss
        // it.
        showLoadingProgressDialog();
        if (authMode == MODE_AUTH_EDIT) {
            if (TextUtil.isEmpty(code) || TextUtil.isEmpty(region)) {
                WKToast.show(this, getString(R.string.text_input_preffix_code));
                dissprogressDialog();
                return;
            }
            // Names come from the region picker and are joined with commas. When the area lookup
            // failed, areaName is "", so the string ends with a comma, for example "P,C,".
            String regionStr = provinceName + "," + cityName + "," + areaName;
            // Tag 3 routes the reply to handleAuthInfoResponse.
            ApiRequests.submitRealBank(realName, bankNum, idCard, frontPath, backPath, authType, code,regionStr, 3, hashCode());
        } else {//复核
            // Review resubmission sends only the two photos, an empty third value and intentFlag.
            // Tag 5 routes the reply to handleSubmitResponse.
            ApiRequests.submitReview(frontPath, backPath, "", intentFlag, 5, hashCode());
        }
    }

    /**
     * Every failed request, whatever its tag, dismisses the dialog and shows the message.
     */
    @Override
    public void onRequestFail(int tag, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    public void onRequestSuccess(int tag, String result, String msg, HttpResult.HttpResultLoadState loadState, String total_page) {
        dissprogressDialog();
        // Tags match those the request helpers pass: 1 getAuthBankInfo, 2 getAuthInfo, 3
        // submitRealBank, 5 submitReview.
        switch (tag) {
            case 1:

                openBankAuth(result);

                break;

            case 2:
                handleRealNameResponse(result);

                break;

            case 3:
                handleAuthInfoResponse(result);
                break;

            case 5:
                handleSubmitResponse(result);
                break;


        }
    }

    /**
     * Delegates to LoginService with an empty string.
     */
    @Override
    protected void singleLogin() {
        LoginService.onSingleLogin(this, "");
    }

    private CityDB cityDb;
    /**
     * Built only in regionHandler after the database lists load; before that it is null.
     */
    private OptionsPopupWindow regionPicker;
    private TextView regionView;
    /**
     * Set by the picker's selection callback and joined into the region string on submission.
     */
    private String provinceName, cityName, areaName;
    /**
     * Started once from initData. It reads the province, city and area lists into fields off the
     * main thread, then posts what=1 so the picker is built on the handler's thread.
     */
    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            cityDb.getProvince(1);

            provinceList = cityDb.getAllprovince();
            cityList = cityDb.getAllcity();
            areaList = cityDb.getAllarea();

            Message msg = new Message();
            msg.what = 1;
            regionHandler.sendMessage(msg);
        }
    });
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and
     * handleMessage runs there.
     */
    public Handler regionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 从数据库读取省市县地区数据完毕，更新UI界面
                case 1:
                    dissprogressDialog();
                    regionPicker = new OptionsPopupWindow(RealNameAndBankAuthActivity.this);
                    regionPicker.setPicker(provinceList, cityList, areaList, true);
                    regionPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3) {
                            // option1 indexes provinces, option2 the cities of that province, and
                            // option3 the areas of that city.
                            provinceName = provinceList.get(option1).getName();
                            cityName = cityList.get(option1).get(option2).getName();
                            // If the chosen city has no area at option3, the lookup throws.
                            // areaName is then set to "" and the region text shows only province
                            // and city.
                            try {
                                areaName = areaList.get(option1).get(option2).get(option3).getName();
                                regionView.setText(provinceName + "-" + cityName + "-" + areaName);
                            } catch (Exception e) {
                                areaName = "";
                                regionView.setText(provinceName + "-" + cityName);
                            }
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * provinceList is flat, cityList is indexed by province, and areaList by province then city,
     * matching setPicker's three levels.
     */
    private ArrayList<City> provinceList;
    private ArrayList<ArrayList<City>> cityList;
    private ArrayList<ArrayList<ArrayList<City>>> areaList;

    /**
     * Tag 2 reply goes to handleRealNameResponse.
     */
    private void requestAuthStatus() {
        showLoadingProgressDialog();
        ApiRequests.getAuthInfo(2, hashCode());
    }

    private void handleRealNameResponse(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // A status other than 1 shows the server message and keeps this screen open.
            if (status != 1) {
                WKToast.show(this, jsonObject.getString("msg"));
                return;
            }

            // Parse failures are swallowed, leaving realName null, which the check below treats as
            // having no real name.
            RealName realName = null;
            try {
                realName = UserProfileParser.parseRealName(jsonObject.getJSONObject("data"));
            } catch (Exception e) {
            }

            Intent intent = new Intent();
            intent.setClass(this, RealNameActivity.class);
            // A non-empty real name is passed on as "real". Otherwise the cached real name is
            // cleared and the real-name flag is set to 0.
            if (realName != null && realName.getRealname() != null && !realName.getRealname().isEmpty()) {
                intent.putExtra("real", realName);

            } else {
                SharedManager.getInstance(this).set_Realname("");
                SharedManager.getInstance(this).set_Auth_realname(0);
            }
            // RealNameActivity opens in both cases and this screen finishes.
            intent.putExtra("flag", authFlag);
            startActivity(intent);
            finish();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Tag 1 reply goes to openBankAuth.
     */
    private void requestRealNameInfo() {
        showLoadingProgressDialog();
        ApiRequests.getAuthBankInfo(1, hashCode());
    }

    /**
     * Called from initView and after a successful full submission. With a record, it hides the
     * inputs, shows the info panel and disables all fields and photo buttons; auth_status then
     * picks the panel's content.
     */
    public void refreshViews() {
        if (bankAuth != null) {
            authType = "2";
            rootLayout.setBackgroundResource(R.drawable.common_half_white_background);
            nameInputLayout.setVisibility(View.GONE);
            idInputLayout.setVisibility(View.GONE);
            bankInputLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            realNameEdit.setEnabled(false);
            bankNumEdit.setEnabled(false);
            idCardEdit.setEnabled(false);
            idFrontButton.setEnabled(false);
            idBackButton.setEnabled(false);
            editing = false;
            switch (bankAuth.getAuth_status()) {
                // Rejected: plain values, a wrap-content panel and the contact row. The button
                // reads "modify", and editing is set so the next tap reopens the form.
                case 0:
                    GlideImageLoad.loadDefault(this, bankAuth.getId_pic(), idFrontButton);
                    GlideImageLoad.loadDefault(this, bankAuth.getId_pic_back(), idBackButton);
                    realNameEdit.setText(bankAuth.getRealname());
                    bankNumEdit.setText(bankAuth.getBank_num());
                    idCardEdit.setText(bankAuth.getId_card());


                    LinearLayout.LayoutParams params = null;
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    infoLayout.setLayoutParams(params);

                    statusIcon.setImageResource(R.mipmap.ic_rnbank_false);
                    statusText.setText(getString(R.string.errored));
                    contactTipView.setVisibility(View.VISIBLE);
                    servicePhoneView.setVisibility(View.VISIBLE);

                    setR3BtnText(getString(R.string.modify));
                    editing = true;

                    break;

                // Verified: values are masked through WKStringUtil, and the cached review status
                // picks the sub-panel.
                case 1:
                    realNameEdit.setText(WKStringUtil.encryptReanName(bankAuth.getRealname()));
                    bankNumEdit.setText(WKStringUtil.encryptBankNum(bankAuth.getBank_num()));
                    idCardEdit.setText(WKStringUtil.encryptIdCARD(bankAuth.getId_card()));

                    switch (reviewStatus) {
                        // Verified with no review pending: fixed 114 dp panel, empty button label,
                        // contact row hidden.
                        case 0:
                            GlideImageLoad.loadDefault(this, bankAuth.getId_pic(), idFrontButton);
                            GlideImageLoad.loadDefault(this, bankAuth.getId_pic_back(), idBackButton);
                            LinearLayout.LayoutParams params2 = null;

                            setR3BtnText("");
                            params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 114));
                            infoLayout.setLayoutParams(params2);

                            statusIcon.setImageResource(R.mipmap.ic_rnbank_true);
                            statusText.setText(getString(R.string.authenticated));
                            contactTipView.setVisibility(View.GONE);
                            servicePhoneView.setVisibility(View.GONE);

                            break;
                        // Review in progress: empty button label and the review hint.
                        case 1:
                            GlideImageLoad.loadDefault(this, bankAuth.getId_pic(), idFrontButton);
                            GlideImageLoad.loadDefault(this, bankAuth.getId_pic_back(), idBackButton);
                            LinearLayout.LayoutParams params3 = null;
                            setR3BtnText("");
                            params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            infoLayout.setLayoutParams(params3);
                            statusIcon.setImageResource(R.mipmap.ic_review);
                            statusText.setText(getString(R.string.realname_statsu_inreview));
                            reviewHintView.setVisibility(View.VISIBLE);
                            reviewHintView.setText(getString(R.string.review_hint));

                            break;

                        // Any other review value re-enables the photo buttons so new photos can be
                        // picked. The button is labelled for review submission, which in
                        // MODE_AUTH_SHOW sends the photos through submitReview.
                        default:
                            idFrontButton.setEnabled(true);
                            idBackButton.setEnabled(true);

                            setR3BtnText("提交复核");
                            reviewHintView.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams params4 = null;
                            params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            infoLayout.setLayoutParams(params4);
                            reviewHintView.setText(getString(R.string.realinfo_error));
                            statusIcon.setImageResource(R.mipmap.ic_realname_error);
                            statusText.setText(getString(R.string.realname_status_error));

                            break;
                    }
                    break;
                // Awaiting review: plain values, fixed 132 dp panel and the contact row.
                case 2:
                    GlideImageLoad.loadDefault(this, bankAuth.getId_pic(), idFrontButton);
                    GlideImageLoad.loadDefault(this, bankAuth.getId_pic_back(), idBackButton);
                    realNameEdit.setText(bankAuth.getRealname());
                    bankNumEdit.setText(bankAuth.getBank_num());
                    idCardEdit.setText(bankAuth.getId_card());

                    setR3BtnText("");
                    LinearLayout.LayoutParams params2 = null;
                    params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 132));
                    infoLayout.setLayoutParams(params2);

                    statusIcon.setImageResource(R.mipmap.ic_realname_wait);
                    statusText.setText(getString(R.string.realname_statsu_inwaiting));
                    contactTipView.setVisibility(View.VISIBLE);
                    servicePhoneView.setVisibility(View.VISIBLE);

                    break;
            }

            // Runs after the switch for every status, loading both photos again with fallback
            // images.
            GlideImageLoad.loadDefault(this, bankAuth.getId_pic(), idFrontButton, R.mipmap.bg_shz, R.mipmap.bg_shz);
            GlideImageLoad.loadDefault(this, bankAuth.getId_pic_back(), idBackButton, R.mipmap.bg_shz2, R.mipmap.bg_shz2);
        } else {
            // No record: empty form, labelled submit, focus on the name.
            setR3BtnText(getString(R.string.submit));
            realNameEdit.requestFocus();
        }
    }

    /**
     * Handles the tag 5 review submission reply.
     */
    private void handleSubmitResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // The server message is shown whatever the status.
            WKToast.show(this, jsonObject.getString("msg"));
            // On success, review status 1 is cached so a later launch with a record reads it, and
            // the in-review panel is shown now.
            if (status == 1) {
                setR3BtnText("");
                SharedManager.getInstance(this).set_realname_review(1);
                LinearLayout.LayoutParams params2 = null;

                params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                infoLayout.setLayoutParams(params2);
                statusIcon.setImageResource(R.mipmap.ic_review);
                statusText.setText(getString(R.string.realname_statsu_inreview));
                reviewHintView.setVisibility(View.VISIBLE);
                reviewHintView.setText(getString(R.string.review_hint));

            } else {

                // On a non-success status, authType is set to "2" for the next submission.
                authType = "2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the tag 3 full submission reply.
     */
    private void handleAuthInfoResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            WKToast.show(this, jsonObject.getString("msg"));
            if (status == 1) {
                // The returned record replaces bankAuth, and the new-auth flag is cached.
                bankAuth = UserProfileParser.parseRealnameAndBank(jsonObject.getJSONObject("data"));

                SharedManager.getInstance(this).set_Is_new_auth(1);

                // Only a verified record caches the name and card number and sets the real-name,
                // bank and combined flags to 1.
                if (bankAuth.getAuth_status() == 1) {
                    SharedManager.getInstance(this).set_Auth_realname_bank(1);
                    SharedManager.getInstance(this).set_Auth_realname(1);
                    SharedManager.getInstance(this).set_Realname(bankAuth.getRealname());
                    SharedManager.getInstance(this).set_Auth_bank(1);
                    SharedManager.getInstance(this).set_Bank(bankAuth.getBank_num());
                }
                // Redraws from the new record; authMode keeps the value set in initView.
                refreshViews();
            } else {

                // On a non-success status, authType is set to "2" for the next submission.
                authType = "2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests camera and the storage group together and shows the album/camera popup only if all
     * are granted.
     */
    private void showPhotoPicker(final View v) {
        XXPermissions photo = XXPermissions.with(this);
        photo.permission("android.permission.CAMERA");
        photo.permission(Permission.Group.STORAGE);

        photo.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> denyList, boolean isAskList) {
                if (isAskList) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(RealNameAndBankAuthActivity.this, denyList);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }

            @Override
            public void onGranted(List<String> grantedList, boolean isAll) {
                if (isAll) {
                    headPopWindow.initPopuWindow(v, RealNameAndBankAuthActivity.this, new HeadPopWindow.HeadPopCallBack() {
                        @Override
                        public void album() {
                            // The album is opened for a single photo; its result returns under
                            // REQUEST_PICK_PHOTO.
                            Intent intent = new Intent();
                            intent.setClass(RealNameAndBankAuthActivity.this, AlbumGridActivity.class);
                            intent.putExtra("size", 1);
                            startActivityForResult(intent, REQUEST_PICK_PHOTO);
                        }

                        @Override
                        public void camera() {
                            // Camera capture goes through OpenCamera, and its result is handled in
                            // onActivityResult.
                            OpenCamera.getInstance().openCamera(RealNameAndBankAuthActivity.this);
                        }
                    });

                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }
        });

    }

    /**
     * Mode values are only compared with each other.
     */
    private static final int MODE_AUTH_EDIT = 4;
    private static final int MODE_AUTH_SHOW = 5;

    /**
     * Slot ids stored in uploadTarget by the example dialog's positive button.
     */
    private static final int UPLOAD_TARGET_FRONT = 0;
    private static final int UPLOAD_TARGET_BACK = 1;
    private int uploadTarget;
    private HeadPopWindow headPopWindow;

    /**
     * Groups the card number into blocks of four. On each edit, beforeTextChanged clears the
     * buffer and counts the old spaces, onTextChanged copies the full new text and decides whether
     * to format, and afterTextChanged rewrites the text and places the cursor.
     */
    class CardNumberWatcher implements TextWatcher {

        /**
         * Lengths before and after an edit; they are compared to tell a real change from none.
         */
        int lastLength = 0;

        int currentLength = 0;

        /**
         * 表示是否需要添加空格
         **/
        boolean formatting = false;

        /**
         * 增加空格后面的光标位置
         **/
        int cursorPos = 0;

        /**
         * 输入内容缓冲
         **/
        private StringBuffer digits = new StringBuffer();

        private char[] charBuffer;

        /**
         * 变化前的空格数
         **/
        int spaceCount = 0;

        @Override
        public void afterTextChanged(Editable editable) {
            // setText below re-enters this watcher while formatting is still true. The nested
            // onTextChanged takes its else branch and clears the flag, so the nested
            // afterTextChanged does nothing and the rewrite does not loop.
            if (formatting) {
                cursorPos = bankNumEdit.getSelectionEnd();// 取出当前光标位置
                // ---删除所有空格---
                for (int i = 0; i < digits.length(); ) {
                    // Removes all spaces first, so spacing is rebuilt from digits only, whatever
                    // was typed or pasted.
                    if (digits.charAt(i) == ' ') {
                        digits.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }
                // ---每4个数字就增加一个空格---
                int addedSpace = 0;// 插入空格的数量
                for (int i = 0; i < digits.length(); i++) {
                    // i walks the buffer as it grows. After a space goes in at 4, the check at 9
                    // falls after the next four digits: "123456789" becomes "1234 5678 9", with
                    // addedSpace 2.
                    if ((i == 4) || (i == 9) || (i == 14) || (i == 19) || (i == 24)) {// 在第4、9、14、19、24位插入空格
                        digits.insert(i, ' ');
                        addedSpace++;
                    }
                }
                // 如果插入空格的数量大于之前的空格数，就把光标向后移动差值位
                if (addedSpace > spaceCount) {
                    // Typing a fifth digit into "1234" gives spaceCount 0 and addedSpace 1, so the
                    // cursor moves from 5 to 6, past the new space. Fewer spaces never move the
                    // cursor back.
                    cursorPos += (addedSpace - spaceCount);

                }
                charBuffer = new char[digits.length()];// 当前实际长度
                digits.getChars(0, digits.length(), charBuffer, 0);
                String str = digits.toString();
                // 修正位置异常
                if (cursorPos > str.length()) {
                    cursorPos = str.length();
                } else if (cursorPos < 0) {
                    cursorPos = 0;
                }
                // Clamping keeps deletions in range. Deleting "5" from "1234 5" leaves "1234 "
                // with cursor 5; stripping gives "1234", so the cursor is clamped to 4.
                bankNumEdit.setText(str);
                Editable newtext = bankNumEdit.getText();
                // If placing the cursor throws, it is retried one position earlier.
                try {
                    Selection.setSelection(newtext, cursorPos);
                } catch (Exception e) {
                    Selection.setSelection(newtext, cursorPos - 1);
                }
                formatting = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the old length, and the buffer is cleared so onTextChanged rebuilds it from
            // the full new text.
            lastLength = s.length();
            // 清空缓冲
            if (digits.length() > 0)
                digits.delete(0, digits.length());
            // Old space count, used to decide how far to move the cursor after regrouping.
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentLength = s.length();
            // Appends the whole new text, not just the changed part, since the buffer was emptied
            // just before.
            digits.append(s.toString());

            // 格式化时自身触发的变化不再处理
            if (currentLength != lastLength && !formatting) {
                // Formatting starts at four characters, because the first space sits at index 4;
                // at three or fewer nothing changes.
                if (currentLength <= 3)
                    formatting = false;
                else
                    formatting = true;
            } else {
                // An unchanged length or a change made by the watcher's own setText clears the
                // flag.
                formatting = false;
            }

        }
    }

    private String prepareImagePath(String absPath) {
        if (TextUtil.isEmpty(absPath)) {
            return null;
        }
        absPath = absPath.replace("file://", "");
        File originalFile = new File(absPath);
        if (!originalFile.exists()) {
            return null;
        }

        BitMapUtil.getBitmapCompressFromFile(absPath);
        BitmapFactory.decodeFile(absPath);

        // 复制文件
        String folderPath = originalFile.getParent();
        // A file already in the camera folder is used in place.
        if (!folderPath.equals(OpenCamera.getInstance().fileFolder.getAbsolutePath())) {
            String newPath = OpenCamera.getInstance().fileFolder.getAbsolutePath() + "/" + originalFile.getName();
            // A return of 0 from copySdcardFile counts as success and yields the copy's path. Any
            // other value falls through to the original path.
            int result = OpenCamera.getInstance().copySdcardFile(absPath, newPath);
            if (result == 0) {
                // 成功了才返回新路径
                return newPath;
            }
        }
        return absPath;
    }

    /**
     * Handles the tag 1 reply. Status 1 opens BankAuthenticationActivity with the parsed
     * "bankinfo" and finishes this screen; other statuses show the server message, and JSON errors
     * are only logged.
     */
    private void openBankAuth(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                BankInfo bankInfo = BankInfoParser.parseBankInfo(jsonObject.getJSONObject("data"));
                Intent intent = new Intent();
                intent.setClass(RealNameAndBankAuthActivity.this, BankAuthenticationActivity.class);
                intent.putExtra("bankinfo", bankInfo);
                startActivity(intent);
                finish();


            } else {
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

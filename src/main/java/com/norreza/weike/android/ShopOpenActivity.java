/*
 * Lets a user apply to open a shop as an individual or as a company. It collects identity details,
 * a shop name and description, a region, a validity date and up to four document photos, then
 * posts them to the server. An AuthShop passed in the launching intent under "shop" puts the form
 * into prefilled mode, where stored identity data and photos are shown and locked; an upstatus of
 * 0 makes the whole form view-only. Photo picking runs from onClick, which records the slot in
 * photoTarget, through showPhotoPicker to onActivityResult, which stores the result for that slot.
 * onR2BtnClick validates the form and sends request 1; for a fresh application
 * handleSubmitResponse then fetches real-name info as request 2, which handleRealNameResponse
 * consumes.
 */
package com.norreza.weike.android;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.TimeStampConversionUtil;
import com.norreza.epwk_lib.util.TimeUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.Custom2Dialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class ShopOpenActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Photo slots in the order photoTarget numbers them: 0 is the identity or leader front, 1 the
     * back, 2 the business license and 3 the hand-held card photo.
     */
    private ImageButton firstPhotoButton, secondPhotoButton, thirdPhotoButton, fourthPhotoButton;
    private EditText personalNameInput, personalIdInput, shopNameInput, shopDescInput, companyNameInput,
            leaderNameInput, leaderIdInput, leaderCardInput;
    private View personalAuthLayout, companyAuthLayout, typeRow, leaderInfoLayout;
    private View reviewStatusRow;
    private View reviewStatusPanel;
    private ImageView reviewStatusIcon;
    private TextView reviewStatusText;
    private PopAdapter typeAdapter, zoneAdapter;
    private RelativeLayout personalValidRow, companyValidRow, companyIdCardRow;
    private ImageView personalValidArrow, companyValidArrow;
    private TextView personalLongTermText, companyLongTermText, personalValidText, companyValidText;
    private TextView zoneText;
    private TextView typeText, tipText;
    private PublicPopWindows zonePopup, typePopup;
    private String firstPhotoUrl, secondPhotoUrl, thirdPhotoUrl, fourthPhotoUrl;
    private String shopTypeName, shopName, companyName, companyIdCard, zoneName, personalRealName, personalIdCard,
            shopDesc, companyValidUntil, personalValidUntil, leaderName, leaderIdCard;
    /**
     * Slot (0 to 3) that the next album, camera or crop result belongs to. The example dialog's
     * confirm button sets it before the picker opens, so a result always lands on the button that
     * was tapped last.
     */
    private int photoTarget;
    /**
     * Region code sent as "zone". It defaults to "1" and becomes the 0-based list position once
     * the user picks a region.
     */
    private String zoneCode;
    /**
     * Local image paths as returned by the album or camera, used for previews; the type listener
     * resets them to empty strings.
     */
    private String firstPhotoPath;
    private String secondPhotoPath;
    private String thirdPhotoPath;
    private String fourthPhotoPath;
    /**
     * Index into typeNames. Values below 2 take the personal path and 2 takes the company path; it
     * is sent as shop_type after adding 1.
     */
    private int shopType; //个体，公司

    private HeadPopWindow headPopWindow;
    private SharedManager sharedManager;
    private View zoneRow;
    private View personalInfoLayout;
    /**
     * Initial checked state per list index for the region and type popups, built once when each
     * popup is first created.
     */
    private HashMap<Integer, Boolean> zoneSelection, typeSelection;
    private String[] zoneNames, typeNames;
    /**
     * Existing authentication record from the launching intent; null means a fresh application
     * with nothing prefilled.
     */
    private AuthShop authShop;

    public ShopOpenActivity() {
        zoneCode = String.valueOf(1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        // A single HeadPopWindow is reused for every photo slot's camera-or-album choice.
        headPopWindow = new HeadPopWindow();
        // The order of these two arrays defines the positions later stored in zoneCode and
        // shopType.
        zoneNames = getResources().getStringArray(com.norreza.epwk_lib.R.array.real_area);
        typeNames = getResources().getStringArray(com.norreza.epwk_lib.R.array.shop_type);
        // May be null; later code tests it for null before reading its identity or status.
        authShop = this.getIntent().getParcelableExtra("shop");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.shop_open));
        // The R2 tick button triggers onR2BtnClick; populateForm clears this image when the record
        // is view-only.
        setR2BtnImage(com.norreza.epwk_lib.R.drawable.btn_tick);

        reviewStatusRow = this.findViewById(R.id.llRealnameStatus);
        personalInfoLayout = this.findViewById(R.id.ll_personal);
        leaderInfoLayout = this.findViewById(R.id.ll_company_leader);
        reviewStatusPanel = this.findViewById(R.id.ll_unsuccess);
        personalAuthLayout = this.findViewById(R.id.ll_personal_location);
        companyAuthLayout = this.findViewById(R.id.ll_company_location);
        this.findViewById(R.id.lin_pic);
        reviewStatusIcon = (ImageView) this.findViewById(R.id.im_shenhiz);
        reviewStatusText = (TextView) this.findViewById(R.id.tv_shenhzt);
        firstPhotoButton = (ImageButton) findViewById(R.id.ib_identity_front);
        secondPhotoButton = (ImageButton) findViewById(R.id.ib_identity_back);
        thirdPhotoButton = (ImageButton) findViewById(R.id.ib_business_license);
        fourthPhotoButton = (ImageButton) findViewById(R.id.ib_shop_card);
        zoneRow = this.findViewById(R.id.rlShopLocation);
        typeRow = this.findViewById(R.id.rlShopType);
        zoneText = (TextView) this.findViewById(R.id.tvShopLocation);
        typeText = (TextView) this.findViewById(R.id.tvShopType);
        personalNameInput = (EditText) findViewById(R.id.et_name);
        personalIdInput = (EditText) findViewById(R.id.et_identity);
        shopNameInput = (EditText) findViewById(R.id.et_shop_title);
        shopDescInput = (EditText) findViewById(R.id.et_shop_description);
        companyNameInput = (EditText) findViewById(R.id.et_company_name);
        leaderNameInput = (EditText) findViewById(R.id.et_company_leader_name);
        leaderIdInput = (EditText) findViewById(R.id.et_company_leader_identity);
        personalNameInput.requestFocus();
        tipText = (TextView) this.findViewById(R.id.tv_warm_prompt);

        personalValidRow = (RelativeLayout) findViewById(R.id.rl_validity_period);
        personalValidText = (TextView) findViewById(R.id.tv_validity_period);
        personalValidArrow = (ImageView) findViewById(R.id.iv_validity_period);

        personalLongTermText = (TextView) findViewById(R.id.rl_long_term_validity);

        companyIdCardRow = (RelativeLayout) findViewById(R.id.rl_company_validity_ID);
        leaderCardInput = (EditText) findViewById(R.id.et_company_validity_ID);
        companyValidRow = (RelativeLayout) findViewById(R.id.rl_company_validity_period);
        companyValidText = (TextView) findViewById(R.id.tv_company_validity_period);
        companyValidArrow = (ImageView) findViewById(R.id.iv_company_validity_period);
        companyLongTermText = (TextView) findViewById(R.id.rl_company_long_term_validity);

        // Listeners are bound before populateForm runs, which may then disable some of the same
        // views so their clicks stop.
        bindClickListeners();
        populateForm();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_open;
    }

    /**
     * Dispatches results by request code. 1000 comes from the album screen, 9999 from the camera
     * and 9998 from the crop step, and each writes into the slot named by photoTarget. 10001
     * returns result 1 to the caller and closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // The album screen signals success with result code 1 rather than RESULT_OK and
                // returns its picks as a list under "photo". Only the first entry is used because
                // the album was opened with size 1.
                if (resultCode == 1) {
                    List<String> photo = (List<String>) data.getSerializableExtra("photo");
                    switch (photoTarget) {
                        case 0:
                            firstPhotoPath = photo.get(0);
                            GlideImageLoad.loadDefault(this, firstPhotoPath, firstPhotoButton);
                            firstPhotoUrl = stripFileScheme(firstPhotoPath);
                            break;
                        case 1:
                            secondPhotoPath = photo.get(0);
                            GlideImageLoad.loadDefault(this, secondPhotoPath, secondPhotoButton);
                            secondPhotoUrl = stripFileScheme(secondPhotoPath);
                            break;
                        case 2:
                            thirdPhotoPath = photo.get(0);
                            GlideImageLoad.loadDefault(this, thirdPhotoPath, thirdPhotoButton);
                            thirdPhotoUrl = stripFileScheme(thirdPhotoPath);
                            break;
                        case 3:
                            fourthPhotoPath = photo.get(0);
                            GlideImageLoad.loadDefault(this, fourthPhotoPath, fourthPhotoButton);
                            fourthPhotoUrl = stripFileScheme(fourthPhotoPath);
                            break;
                    }
                }
                break;
            case 9999://拍照回调
                if (resultCode == RESULT_OK) {
                    switch (photoTarget) {
                        case 0:
                            // OpenCamera saves the captured image and returns its path, which then
                            // goes through the same preview-and-strip steps as an album pick.
                            firstPhotoPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                            GlideImageLoad.loadDefault(this, firstPhotoPath, firstPhotoButton);
                            firstPhotoUrl = stripFileScheme(firstPhotoPath);
                            break;
                        case 1:
                            secondPhotoPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                            GlideImageLoad.loadDefault(this, secondPhotoPath, secondPhotoButton);
                            secondPhotoUrl = stripFileScheme(secondPhotoPath);
                            break;
                        case 2:
                            thirdPhotoPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                            GlideImageLoad.loadDefault(this, thirdPhotoPath, thirdPhotoButton);
                            thirdPhotoUrl = stripFileScheme(thirdPhotoPath);
                            break;
                        case 3:
                            fourthPhotoPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                            GlideImageLoad.loadDefault(this, fourthPhotoPath, fourthPhotoButton);
                            fourthPhotoUrl = stripFileScheme(fourthPhotoPath);
                            break;
                    }

                }
                break;
            case 9998://相机截图回调
                if (resultCode == RESULT_OK) {
                    switch (photoTarget) {
                        case 0:
                            firstPhotoUrl = OpenCamera.getInstance().cropPhoto(firstPhotoUrl);
                            GlideImageLoad.loadDefault(this, "file://" + firstPhotoUrl, firstPhotoButton);
                            break;
                        case 1:
                            secondPhotoUrl = OpenCamera.getInstance().cropPhoto(secondPhotoUrl);
                            GlideImageLoad.loadDefault(this, "file://" + secondPhotoUrl, secondPhotoButton);

                            break;
                        case 2:
                            thirdPhotoUrl = OpenCamera.getInstance().cropPhoto(thirdPhotoUrl);
                            GlideImageLoad.loadDefault(this, "file://" + thirdPhotoUrl, thirdPhotoButton);
                            break;
                        case 3:
                            fourthPhotoUrl = OpenCamera.getInstance().cropPhoto(fourthPhotoUrl);
                            GlideImageLoad.loadDefault(this, "file://" + fourthPhotoUrl, fourthPhotoButton);
                            break;
                    }

                }
                break;
            case 10001:
                // Any return from request 10001 passes result 1 up to the caller, whatever result
                // code came back.
                this.setResult(1);
                this.finish();
        }
    }

    /**
     * Handles the views bound in bindClickListeners. Photo buttons show an example dialog before
     * picking, and the type and region rows open single-choice popups. Text rows focus their field
     * and raise the keyboard when the record allows editing, and the validity rows set a date or
     * the long-term label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_identity_front://身份证正面
                DeviceUtil.closeKeyBoard(this);
                Custom2Dialog.Builder builder1 = new Custom2Dialog.Builder(this);
                // The dialog shows a sample image of the expected document. Only its confirm
                // button moves on: it records slot 0 before calling showPhotoPicker, so the
                // returned image lands on the front button.
                builder1.setTitle("证件上传示例").setMessage("")
                        .setIcon(R.drawable.example_identity_front).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        photoTarget = 0;
                        showPhotoPicker(v);
                    }
                }).setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder1.create().show();
                break;
            case R.id.ib_identity_back://身份证反面
                DeviceUtil.closeKeyBoard(this);
                Custom2Dialog.Builder builder2 = new Custom2Dialog.Builder(this);
                // Same flow for slot 1, the back-side photo.
                builder2.setTitle("证件上传示例").setMessage("").setIcon(R.drawable.example_identity_back)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                photoTarget = 1;
                                showPhotoPicker(v);
                            }
                        }).setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });
                builder2.create().show();
                break;
            case R.id.ib_business_license://营业执照
                DeviceUtil.closeKeyBoard(this);
                Custom2Dialog.Builder builder3 = new Custom2Dialog.Builder(this);
                // Same flow for slot 2, the business license, which is visible only on the company
                // side.
                builder3.setTitle("证件上传示例").setMessage("").setIcon(R.drawable.example_business_license)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                photoTarget = 2;
                                showPhotoPicker(v);
                            }
                        }).setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });
                builder3.create().show();
                break;
            case R.id.ib_shop_card://手持证件照
                DeviceUtil.closeKeyBoard(this);
                Custom2Dialog.Builder builder4 = new Custom2Dialog.Builder(this);
                // Same flow for slot 3, the hand-held card photo.
                builder4.setTitle("证件上传示例").setMessage("").setIcon(R.drawable.example_shop_hand)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                photoTarget = 3;
                                showPhotoPicker(v);
                            }
                        }).setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });
                builder4.create().show();

                break;
            case R.id.rlShopType://店铺类型
                DeviceUtil.closeKeyBoard(this);
                // The popup and its selection map are built only on first use. Later clicks reuse
                // them, and from then on only the adapter's checked state changes.
                if (typePopup == null) {
                    typeSelection = new HashMap<>();
                    for (int i = 0; i < typeNames.length; i++) {
                        try {
                            // Marks as checked the entry whose text equals the current label. For
                            // example, if typeText already shows typeNames[2], only index 2 starts
                            // true; any exception just leaves that index unchecked.
                            if (typeNames[i].equals(typeText.getText().toString())) {
                                typeSelection.put(i, Boolean.valueOf(true));
                            } else {
                                typeSelection.put(i, Boolean.valueOf(false));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            typeSelection.put(i, Boolean.valueOf(false));
                        }
                    }
                    typeAdapter = new PopAdapter(this);
                    typeAdapter.setTextRed();
                    typePopup = new PublicPopWindows();
                    typePopup.setbShow(false);
                    typePopup.initPopuWindow(v, this, typeNames,
                            typeSelection, new ShopTypeItemListener(),
                            typeAdapter, null);
                }
                typePopup.show();
                break;
            case R.id.rlShopLocation://店铺地区
                DeviceUtil.closeKeyBoard(this);
                // Built once, like the type popup. Picking an item checks it alone, stores its
                // name and makes its 0-based position the zone code, so the third entry sends zone
                // "2".
                if (zonePopup == null) {
                    zoneSelection = new HashMap<>();
                    for (int i = 0; i < zoneNames.length; i++) {
                        try {
                            if (zoneNames[i].equals(zoneText.getText().toString())) {
                                zoneSelection.put(i, Boolean.valueOf(true));
                            } else {
                                zoneSelection.put(i, Boolean.valueOf(false));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            zoneSelection.put(i, Boolean.valueOf(false));
                        }

                    }
                    zoneAdapter = new PopAdapter(this);
                    zoneAdapter.setTextRed();
                    zonePopup = new PublicPopWindows();
                    zonePopup.setbShow(false);
                    zonePopup.initPopuWindow(v, this, zoneNames, zoneSelection, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            zoneAdapter.cleanCheck();
                            zoneAdapter.setChecke(position);
                            zoneName = zoneNames[position];
                            zoneCode = String.valueOf(position);
                            zoneText.setText(zoneName);
                            zonePopup.dismiss();
                        }

                    }, zoneAdapter, null);
                }
                zonePopup.show();
                break;
            // The company name and leader fields take focus only when there is no record or the
            // record is personal, and the record is not locked by upstatus 0.
            case R.id.btn_company_leader:
                if (authShop == null || authShop.getIdentity().equals("personal")) {
                    if (authShop == null || authShop.getUpstatus() != 0) {
                        leaderNameInput.requestFocus();
                        leaderNameInput.setSelection(leaderNameInput.getText().length());
                        InputMethodManager imm = (InputMethodManager) leaderNameInput.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(leaderNameInput, 0);
                    }
                }
                break;
            case R.id.im_company_leader_id:
                if (authShop == null || authShop.getIdentity().equals("personal")) {
                    if (authShop == null || authShop.getUpstatus() != 0) {
                        leaderIdInput.requestFocus();
                        leaderIdInput.setSelection(leaderIdInput.getText().length());
                        InputMethodManager imm = (InputMethodManager) leaderIdInput.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(leaderIdInput, 0);
                    }
                }
                break;
            case R.id.im_company_id:
                if (authShop == null || authShop.getIdentity().equals("personal")) {
                    if (authShop == null || authShop.getUpstatus() != 0) {
                        companyNameInput.requestFocus();
                        companyNameInput.setSelection(companyNameInput.getText().length());
                        InputMethodManager imm = (InputMethodManager) companyNameInput.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(companyNameInput, 0);
                    }
                }
                break;
            case R.id.btn_idcard://实名认证身份证
                // The personal name and identity rows take focus only in a fresh application; with
                // any stored record they stay as displayed.
                if (authShop == null) {
                    personalIdInput.requestFocus();
                    personalIdInput.setSelection(personalIdInput.getText().length());
                    InputMethodManager imm = (InputMethodManager) personalIdInput.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(personalIdInput, 0);
                }
                break;
            case R.id.btn_realname: //实名认证姓名
                if (authShop == null) {
                    personalNameInput.requestFocus();
                    personalNameInput.setSelection(personalNameInput.getText().length());
                    InputMethodManager imm = (InputMethodManager) personalNameInput.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(personalNameInput, 0);
                }
                break;
            case R.id.shop_open_name:
                // The shop name stays editable for fresh applications and for any record whose
                // upstatus is not 0.
                if (authShop == null || authShop.getUpstatus() != 0) {
                    shopNameInput.requestFocus();
                    shopNameInput.setSelection(shopNameInput.getText().length());
                    InputMethodManager imm = (InputMethodManager) shopNameInput.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(shopNameInput, 0);
                }
                break;
            case R.id.rl_validity_period:
                DeviceUtil.closeKeyBoard(this);
                // DatePicker months are zero-based, so one is added; picking the first month gives
                // "year-1-day", with no zero padding on month or day. The dialog opens on the
                // values TimeUtil supplies.
                DatePickerDialog dato = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        personalValidText
                                .setText(new StringBuffer().append(year).append("-").append((monthOfYear + 1))
                                        .append("-").append(dayOfMonth));

                    }
                }, TimeUtil.getCurYear(), TimeUtil.getCurMonth(), TimeUtil.getCurDay());
                dato.show();
                break;
            case R.id.rl_long_term_validity:  //长期有效
                // This fixed label is the value onR2BtnClick compares against to send is_long 1
                // instead of an end time.
                personalValidText.setText("终身有效");
                break;
            case R.id.rl_company_validity_ID:
                if (authShop == null) {
                    leaderCardInput.requestFocus();
                    leaderCardInput.setSelection(leaderCardInput.getText().length());
                    InputMethodManager imm = (InputMethodManager) leaderCardInput.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(leaderCardInput, 0);
                }
                break;
            case R.id.rl_company_validity_period:
                // Same date formatting for the company validity; unlike the personal row, this one
                // does not close the keyboard first.
                DatePickerDialog dato2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        companyValidText
                                .setText(new StringBuffer().append(year).append("-").append((monthOfYear + 1))
                                        .append("-").append(dayOfMonth));

                    }
                }, TimeUtil.getCurYear(), TimeUtil.getCurMonth(), TimeUtil.getCurDay());
                dato2.show();
                break;
            case R.id.rl_company_long_term_validity://长期有效
                companyValidText.setText("终身有效");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reacts to a pick in the type popup. Position 2 shows the company section and the business
     * license slot; any other position shows the personal section and hides that slot. On the
     * company side the stored data is shown when the record's identity is "company", and on the
     * personal side when it is anything else; the photo buttons are then locked. Otherwise the
     * placeholders return, the buttons are enabled and the local photo paths are cleared. The
     * popup is dismissed at the end of every pick.
     */
    class ShopTypeItemListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView parent, View view, int position,
                                long id) {
            typeAdapter.cleanCheck();
            typeAdapter.setChecke(position);
            shopTypeName = typeNames[position];
            shopType = position;
            typeText.setText(shopTypeName);
            if (shopType == 2) {
                personalAuthLayout.setVisibility(View.GONE);
                companyAuthLayout.setVisibility(View.VISIBLE);
                thirdPhotoButton.setVisibility(View.VISIBLE);
                if (authShop != null) {
                    shopNameInput.requestFocus();
                    if (authShop.getIdentity().equals("company")) {
                        companyNameInput.setText(authShop.getRealname());
                        // Values pass through WKStringUtil helpers before display rather than
                        // being shown as stored.
                        leaderIdInput.setText(WKStringUtil.encryptIdCARD(authShop.getId_card()));
                        leaderNameInput.setText(WKStringUtil.encryptReanName(authShop.getLeader()));
                        leaderCardInput.setText(WKStringUtil.encryptIdCARD(authShop.getLeader_card()));
                        firstPhotoButton.setImageResource(R.drawable.leader_front_btn);
                        secondPhotoButton.setImageResource(R.drawable.leader_back_btn);
                        thirdPhotoButton.setImageResource(R.drawable.business_license_btn);
                        fourthPhotoButton.setImageResource(R.drawable.store_card_btn);
                        firstPhotoButton.setEnabled(false);
                        secondPhotoButton.setEnabled(false);
                        thirdPhotoButton.setEnabled(false);
                        fourthPhotoButton.setEnabled(false);
                        // Stored images load into buttons that are now disabled, so they can be
                        // viewed but not replaced.
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic(), thirdPhotoButton,
                                R.drawable.business_license_btn, R.drawable.business_license_btn);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getLeader_pic(), firstPhotoButton,
                                R.drawable.leader_front_btn, R.drawable.leader_front_btn);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getLeader_pic_back(), secondPhotoButton,
                                R.drawable.leader_back_btn, R.drawable.leader_back_btn);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getLeader_pic_hand(),fourthPhotoButton,R.drawable.store_card_btn,R.drawable.store_card_btn);
                    } else {
                        firstPhotoButton.setImageResource(R.drawable.leader_front);
                        secondPhotoButton.setImageResource(R.drawable.leader_back);
                        thirdPhotoButton.setImageResource(R.drawable.business_license);
                        fourthPhotoButton.setImageResource(R.drawable.store_card);
                        firstPhotoButton.setEnabled(true);
                        secondPhotoButton.setEnabled(true);
                        thirdPhotoButton.setEnabled(true);
                        fourthPhotoButton.setEnabled(true);
                        // Only the local preview paths are reset here; the upload path fields keep
                        // whatever they held.
                        firstPhotoPath = "";
                        secondPhotoPath = "";
                        thirdPhotoPath = "";
                        fourthPhotoPath = "";
                    }
                } else {
                    companyNameInput.requestFocus();
                    firstPhotoButton.setImageResource(R.drawable.leader_front);
                    secondPhotoButton.setImageResource(R.drawable.leader_back);
                    thirdPhotoButton.setImageResource(R.drawable.business_license);
                    fourthPhotoButton.setImageResource(R.drawable.store_card);
                    firstPhotoButton.setEnabled(true);
                    secondPhotoButton.setEnabled(true);
                    thirdPhotoButton.setEnabled(true);
                    fourthPhotoButton.setEnabled(true);
                    firstPhotoPath = "";
                    secondPhotoPath = "";
                    thirdPhotoPath = "";
                    fourthPhotoPath = "";
                }
            } else {
                personalAuthLayout.setVisibility(View.VISIBLE);
                companyAuthLayout.setVisibility(View.GONE);
                thirdPhotoButton.setVisibility(View.GONE);
                if (authShop != null) {
                    shopNameInput.requestFocus();
                    if (authShop.getIdentity().equals("company")) {
                        firstPhotoButton.setImageResource(R.drawable.identity_front);
                        secondPhotoButton.setImageResource(R.drawable.identity_back);
                        fourthPhotoButton.setImageResource(R.drawable.store_card);
                        firstPhotoButton.setEnabled(true);
                        secondPhotoButton.setEnabled(true);
                        fourthPhotoButton.setEnabled(true);
                        // Switching from a stored company record to the personal side re-enables
                        // the personal name and number fields so they can be filled in.
                        personalIdInput.setEnabled(true);
                        personalNameInput.setEnabled(true);
                        firstPhotoPath = "";
                        secondPhotoPath = "";
                        thirdPhotoPath = "";
                        fourthPhotoPath = "";
                    } else {
                        personalNameInput.setText(WKStringUtil.encryptReanName(authShop.getRealname()));
                        personalIdInput.setText(WKStringUtil.encryptIdCARD(authShop.getId_card()));
                        firstPhotoButton.setImageResource(R.drawable.identity_front_btn);
                        secondPhotoButton.setImageResource(R.drawable.identity_back_btn);
                        fourthPhotoButton.setImageResource(R.drawable.store_card_btn);
                        firstPhotoButton.setEnabled(false);
                        secondPhotoButton.setEnabled(false);
                        fourthPhotoButton.setEnabled(false);
                        personalIdInput.setEnabled(false);
                        personalNameInput.setEnabled(false);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic(), firstPhotoButton,
                                R.drawable.identity_front_btn, R.drawable.identity_front_btn);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic_back(), secondPhotoButton,
                                R.drawable.identity_back_btn, R.drawable.identity_back_btn);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic_hand(),
                                fourthPhotoButton, R.drawable.store_card_btn, R.drawable.store_card_btn);
                    }
                } else {
                    personalNameInput.requestFocus();
                    firstPhotoButton.setImageResource(R.drawable.identity_front);
                    secondPhotoButton.setImageResource(R.drawable.identity_back);
                    fourthPhotoButton.setImageResource(R.drawable.store_card);
                    firstPhotoButton.setEnabled(true);
                    secondPhotoButton.setEnabled(true);
                    fourthPhotoButton.setEnabled(true);
                    personalIdInput.setEnabled(true);
                    personalNameInput.setEnabled(true);
                    firstPhotoPath = "";
                    secondPhotoPath = "";
                    thirdPhotoPath = "";
                    fourthPhotoPath = "";
                }
            }
            typePopup.dismiss();
        }
    }

    /**
     * Applies the stored record when there is one. It shows the tip, locks the region, fills the
     * personal or company side according to the record's identity, shows the validity as the
     * long-term label or a formatted end date, and loads the stored photos. With upstatus 0, the
     * shop name and description are also filled and disabled, and the review panel is shown.
     * Without a record, only the tip is hidden.
     */
    private void populateForm() {
        if (authShop != null) {
            tipText.setVisibility(View.VISIBLE);
            zoneRow.setEnabled(false);
            try {
                // Stored zone values are 1-based here, so zone "3" shows zoneNames[2]. Any
                // exception, such as an index out of range, falls back to the first name.
                zoneText.setText(zoneNames[TypeConversionUtil.stringToInteger(authShop.getZone()) - 1]);
            } catch (Exception e) {
                e.printStackTrace();
                zoneText.setText(zoneNames[0]);
            }
            if (authShop.getIdentity().equals("personal")) {
                personalInfoLayout.setVisibility(View.VISIBLE);
                leaderInfoLayout.setVisibility(View.INVISIBLE);
                // Personal records start as type 0, and the type row stays enabled at this point,
                // so the user can still switch to the company side.
                shopType = 0;
                companyAuthLayout.setVisibility(View.GONE);
                personalAuthLayout.setVisibility(View.VISIBLE);
                typeText.setText(typeNames[0]);
                personalNameInput.setText(WKStringUtil.encryptReanName(authShop.getRealname()));
                personalIdInput.setText(WKStringUtil.encryptIdCARD(authShop.getId_card()));

                thirdPhotoButton.setVisibility(View.GONE);
                firstPhotoButton.setImageResource(R.drawable.identity_front_btn);
                secondPhotoButton.setImageResource(R.drawable.identity_back_btn);
                fourthPhotoButton.setImageResource(R.drawable.store_card_btn);
                firstPhotoButton.setEnabled(false);
                secondPhotoButton.setEnabled(false);
                fourthPhotoButton.setEnabled(false);
                personalIdInput.setEnabled(false);
                personalNameInput.setEnabled(false);
                personalValidRow.setEnabled(false);
                personalValidArrow.setVisibility(View.INVISIBLE);
                personalLongTermText.setVisibility(View.GONE);
                if(authShop.getIs_long()==1){
                    personalValidText.setText("终身有效");
                }else{
                    // end_time is held in seconds, so it is multiplied by 1000 into milliseconds
                    // before formatting as yyyy-MM-dd.
                    personalValidText.setText(TimeStampConversionUtil.getData(1000 * TypeConversionUtil.stringToLong(authShop.getEnd_time()), "yyyy-MM-dd"));
                }
            } else {
                shopType = 2;
                personalInfoLayout.setVisibility(View.INVISIBLE);
                leaderInfoLayout.setVisibility(View.INVISIBLE);
                // A company record fixes the type at 2 by disabling the type row.
                typeRow.setEnabled(false);
                companyAuthLayout.setVisibility(View.VISIBLE);
                personalAuthLayout.setVisibility(View.GONE);
                typeText.setText(typeNames[2]);
                companyNameInput.setText(authShop.getRealname());
                leaderIdInput.setText(WKStringUtil.encryptIdCARD(authShop.getId_card()));
                leaderNameInput.setText(WKStringUtil.encryptReanName(authShop.getLeader()));
                leaderCardInput.setText(WKStringUtil.encryptIdCARD(authShop.getLeader_card()));

                thirdPhotoButton.setVisibility(View.VISIBLE);
                thirdPhotoButton.setImageResource(R.drawable.business_license_btn);
                fourthPhotoButton.setImageResource(R.drawable.store_card_btn);
                firstPhotoButton.setImageResource(R.drawable.leader_front_btn);
                secondPhotoButton.setImageResource(R.drawable.leader_back_btn);

                firstPhotoButton.setEnabled(false);
                secondPhotoButton.setEnabled(false);
                thirdPhotoButton.setEnabled(false);
                fourthPhotoButton.setEnabled(false);

                companyNameInput.setEnabled(false);
                leaderIdInput.setEnabled(false);
                leaderNameInput.setEnabled(false);
                leaderCardInput.setEnabled(false);

                companyValidRow.setEnabled(false);
                companyValidArrow.setVisibility(View.INVISIBLE);
                companyLongTermText.setVisibility(View.GONE);
                if(authShop.getIs_long()==1){
                    companyValidText.setText("终身有效");
                }else{
                    companyValidText.setText(TimeStampConversionUtil.getData(1000 * TypeConversionUtil.stringToLong(authShop.getEnd_time()), "yyyy-MM-dd"));
                }
            }

            // upstatus 0 puts the form in view-only mode. The tick image is cleared, the inputs,
            // photo buttons and selection rows are disabled, the stored shop name and description
            // are shown, and the review panel shows the failed-review icon with its prompt.
            if (authShop.getUpstatus() == 0) {
                setR2BtnImage(0);
                companyNameInput.setEnabled(false);
                leaderIdInput.setEnabled(false);
                leaderNameInput.setEnabled(false);
                leaderCardInput.setEnabled(false);
                personalIdInput.setEnabled(false);
                personalNameInput.setEnabled(false);
                firstPhotoButton.setEnabled(false);
                secondPhotoButton.setEnabled(false);
                thirdPhotoButton.setEnabled(false);
                fourthPhotoButton.setEnabled(false);
                typeRow.setEnabled(false);
                zoneRow.setEnabled(false);
                shopNameInput.setText(authShop.getShopName());
                shopNameInput.setEnabled(false);
                shopDescInput.setText(authShop.getShopDesc());
                shopDescInput.setEnabled(false);

                personalValidRow.setEnabled(false);
                personalValidArrow.setVisibility(View.INVISIBLE);
                personalLongTermText.setVisibility(View.GONE);
                companyValidRow.setEnabled(false);
                companyValidArrow.setVisibility(View.INVISIBLE);
                companyLongTermText.setVisibility(View.GONE);
                reviewStatusRow.setVisibility(View.VISIBLE);
                reviewStatusPanel.setVisibility(View.VISIBLE);
                reviewStatusIcon.setImageResource(R.drawable.review_failed);
                reviewStatusText.setText(getString(R.string.shop_open_prompt_1));
            }
            // Stored photos load last into the slots the identity uses: slots 0, 1 and 3 for
            // personal, all four for company.
            if (authShop.getIdentity().equals("personal")) {
                GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic(), firstPhotoButton,
                        R.drawable.identity_front_btn, R.drawable.identity_front_btn);
                GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic_back(), secondPhotoButton,
                        R.drawable.identity_back_btn, R.drawable.identity_back_btn);
                GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic_hand(),
                        fourthPhotoButton, R.drawable.store_card_btn, R.drawable.store_card_btn);
            } else {
                GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic(), thirdPhotoButton,
                        R.drawable.business_license_btn, R.drawable.business_license_btn);
                GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getLeader_pic(), firstPhotoButton,
                        R.drawable.leader_front_btn, R.drawable.leader_front_btn);
                GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getLeader_pic_back(), secondPhotoButton,
                        R.drawable.leader_back_btn, R.drawable.leader_back_btn);
                GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getLeader_pic_hand(),fourthPhotoButton,R.drawable.store_card_btn,R.drawable.store_card_btn);
            }

        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Sends clicks on all these views to onClick. The label rows are found by id only to attach
     * the listener.
     */
    private void bindClickListeners() {
        findViewById(R.id.btn_realname).setOnClickListener(this);
        findViewById(R.id.btn_idcard).setOnClickListener(this);
        findViewById(R.id.im_company_id).setOnClickListener(this);
        findViewById(R.id.btn_company_leader).setOnClickListener(this);
        findViewById(R.id.im_company_leader_id).setOnClickListener(this);
        findViewById(R.id.shop_open_name).setOnClickListener(this);
        firstPhotoButton.setOnClickListener(this);
        secondPhotoButton.setOnClickListener(this);
        thirdPhotoButton.setOnClickListener(this);
        fourthPhotoButton.setOnClickListener(this);
        zoneRow.setOnClickListener(this);
        typeRow.setOnClickListener(this);
        personalValidRow.setOnClickListener(this);
        personalLongTermText.setOnClickListener(this);
        companyIdCardRow.setOnClickListener(this);
        companyValidRow.setOnClickListener(this);
        companyLongTermText.setOnClickListener(this);
    }


    /**
     * 申请拍照存储权限后选择拍照或相册
     */
    private void showPhotoPicker(final View v) {
        // The camera permission and the storage group are requested together. Only a full grant
        // opens the HeadPopWindow choice: its camera branch hands off to OpenCamera, and its album
        // branch opens AlbumGridActivity for one image under request 1000.
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission("android.permission.CAMERA");
        permissionRequest.permission(Permission.Group.STORAGE);
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                if (isAllGranted) {
                    headPopWindow.initPopuWindow(v, ShopOpenActivity.this, new HeadPopWindow.HeadPopCallBack() {

                        @Override
                        public void camera() {
                            OpenCamera.getInstance().openCamera(ShopOpenActivity.this);
                        }

                        @Override
                        public void album() {

                            Intent intent = new Intent();
                            intent.setClass(ShopOpenActivity.this, AlbumGridActivity.class);
                            intent.putExtra("size", 1);
                            startActivityForResult(intent, 1000);
                        }
                    });
                } else {
                    // A partial grant opens nothing and only shows a toast.
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllDenied) {
                // When the callback reports every requested permission denied, XXPermissions opens
                // the permission settings page so the user can grant them by hand.
                if (isAllDenied) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(ShopOpenActivity.this, permissions);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }


    /**
     * Validates the visible form and submits it. Full identity validation runs only when the
     * chosen side has no stored record of the same identity. Otherwise only the shop name (2 to 20
     * characters) and the description (20 to 150) are checked, and no identity fields or files are
     * added. The first failing rule shows its toast and returns, so nothing is sent until every
     * rule passes.
     */
    @Override
    protected void onR2BtnClick() {
        // A record with upstatus 0 is view-only, so the tick does nothing for it.
        if (authShop == null || authShop.getUpstatus() != 0) {
            DeviceUtil.closeKeyBoard(this);
            HashMap<String, String> map = new HashMap<>();
            // File parts go into a LinkedHashMap so they keep insertion order; text fields use a
            // plain HashMap.
            LinkedHashMap<String, String> file = new LinkedHashMap<>();
            shopName = shopNameInput.getText().toString();
            shopDesc = shopDescInput.getText().toString();
            // Type positions 0 and 1 both take the personal path.
            if (shopType < 2) {
                if (authShop == null || !authShop.getIdentity().equals("personal")) {
                    personalRealName = personalNameInput.getText().toString().trim();
                    personalIdCard = personalIdInput.getText().toString().trim();
                    personalValidUntil = personalValidText.getText().toString().trim();
                    // Limits count characters: the name must be 2 to 10 after trimming and the ID
                    // number exactly 15 or 18. The shop name must be 4 to 40 and the description
                    // 20 to 150, both untrimmed.
                    if (personalRealName.length() < 2 || personalRealName.length() > 10) {
                        WKToast.show(this, getString(R.string.tip_name_limit));
                        return;
                    }
                    if (personalIdCard.length() != 15 && personalIdCard.length() != 18) {
                        WKToast.show(this, getString(R.string.tip_id_card_err));
                        return;
                    }
                    if (TextUtil.isEmpty(personalValidUntil)) {
                        WKToast.show(this, getString(R.string.tip_age_limit));
                        return;
                    }
                    if (shopName.length() < 4 || shopName.length() > 40) {
                        WKToast.show(this, getString(R.string.tip_shop_name_limit));
                        return;
                    }

                    if (shopDesc.length() < 20 || shopDesc.length() > 150) {
                        WKToast.show(this, getString(R.string.tip_shop_desc_limit));
                        return;
                    }

                    if (firstPhotoUrl == null || firstPhotoUrl.isEmpty()) {
                        WKToast.show(this, getString(R.string.tip_id_card_front_photo));
                        return;
                    }
                    if (secondPhotoUrl == null || secondPhotoUrl.isEmpty()) {
                        WKToast.show(this, getString(R.string.tip_id_card_reverse_photo));
                        return;
                    }
                    if (fourthPhotoUrl == null || fourthPhotoUrl.isEmpty()) {
                        WKToast.show(this, getString(R.string.tip_id_card_with_photo));
                        return;
                    }

                    map.put("identity", "personal");
                    map.put("zone", zoneCode);
                    map.put("realname", personalRealName);
                    map.put("id_card", personalIdCard);
                    // The long-term label sends is_long 1 and no end_time. A picked date is parsed
                    // as yyyy-MM-dd into milliseconds and divided by 1000, so the server receives
                    // seconds.
                    if (personalValidUntil.equals("终身有效")) {
                        map.put("is_long", "1");
                    } else {
                        map.put("is_long", "0");
                        map.put("end_time",
                                "" + (TimeStampConversionUtil.getLong(personalValidUntil, "yyyy-MM-dd") / 1000));
                    }
                    // Personal uploads use slots 0, 1 and 3; the business license slot is not
                    // sent.
                    file.put("id_pic", firstPhotoUrl);
                    file.put("id_pic_back", secondPhotoUrl);
                    file.put("id_pic_hand", fourthPhotoUrl);
                } else {
                    if (shopName.length() < 2 || shopName.length() > 20) {
                        WKToast.show(this, getString(R.string.tip_shop_name_limit));
                        return;
                    }

                    if (shopDesc.length() < 20 || shopDesc.length() > 150) {
                        WKToast.show(this, getString(R.string.tip_shop_desc_limit));
                        return;
                    }
                }
            } else {
                if (authShop == null || !authShop.getIdentity().equals("company")) {
                    // leaderCardInput feeds companyIdCard, which must be 15 or 18 characters and
                    // is sent as leader_card. leaderIdInput feeds leaderIdCard, which must be 13
                    // to 21 characters and is sent as id_card.
                    companyName = companyNameInput.getText().toString().trim();
                    leaderName = leaderNameInput.getText().toString().trim();
                    leaderIdCard = leaderIdInput.getText().toString().trim();
                    companyIdCard = leaderCardInput.getText().toString().trim();
                    companyValidUntil = companyValidText.getText().toString().trim();
                    if (companyName.length() < 2 || companyName.length() > 20) {
                        WKToast.show(this, getString(R.string.tip_company_name_limit));
                        return;
                    }
                    if (leaderName.length() < 2 || leaderName.length() > 10) {
                        WKToast.show(this, getString(R.string.tip_leader_name_limit));
                        return;
                    }

                    if (companyIdCard.length() != 15 && companyIdCard.length() != 18) {
                        WKToast.show(this, getString(R.string.tip_id_card_err));
                        return;
                    }
                    if (TextUtil.isEmpty(companyValidUntil)) {
                        WKToast.show(this, getString(R.string.tip_age_limit));
                        return;
                    }
                    if (leaderIdCard.length() < 13 || leaderIdCard.length() > 21) {
                        WKToast.show(this, getString(R.string.tip_leader_id_card_err));
                        return;
                    }
                    if (shopName.length() < 4 || shopName.length() > 40) {
                        WKToast.show(this, getString(R.string.tip_shop_name_limit));
                        return;
                    }

                    if (shopDesc.length() < 20 || shopDesc.length() > 150) {
                        WKToast.show(this, getString(R.string.tip_shop_desc_limit));
                        return;
                    }


                    // All four photo slots are required here, checked starting with the business
                    // license in slot 2.
                    if (thirdPhotoUrl == null || thirdPhotoUrl.isEmpty()) {
                        WKToast.show(this, getString(R.string.tip_business_license_photo));
                        return;
                    }

                    if (firstPhotoUrl == null || firstPhotoUrl.isEmpty()) {
                        WKToast.show(this, getString(R.string.tip_id_card_front_photo));
                        return;
                    }
                    if (secondPhotoUrl == null || secondPhotoUrl.isEmpty()) {
                        WKToast.show(this, getString(R.string.tip_id_card_reverse_photo));
                        return;
                    }
                    if (fourthPhotoUrl == null || fourthPhotoUrl.isEmpty()) {
                        WKToast.show(this, getString(R.string.tip_id_card_with_photo));
                        return;
                    }
                    // Company uploads map slot 0 to leader_pic, 1 to leader_pic_back, 2 to id_pic
                    // and 3 to leader_pic_hand.
                    file.put("leader_pic", firstPhotoUrl);
                    file.put("leader_pic_back", secondPhotoUrl);
                    map.put("identity", "company");
                    map.put("zone", zoneCode);
                    map.put("realname", companyName);
                    map.put("leader_card", companyIdCard);
                    if (companyValidUntil.equals("终身有效")) {
                        map.put("is_long", "1");
                    } else {
                        map.put("is_long", "0");
                        map.put("end_time",
                                "" + (TimeStampConversionUtil.getLong(companyValidUntil, "yyyy-MM-dd") / 1000));
                    }
                    map.put("id_card", leaderIdCard);
                    map.put("leader", leaderName);
                    file.put("id_pic", thirdPhotoUrl);
                    file.put("leader_pic_hand", fourthPhotoUrl);//手持证件照
                } else {
                    if (shopName.length() < 2 || shopName.length() > 20) {
                        WKToast.show(this, getString(R.string.tip_shop_name_limit));
                        return;
                    }

                    if (shopDesc.length() < 20 || shopDesc.length() > 150) {
                        WKToast.show(this, getString(R.string.tip_shop_desc_limit));
                        return;
                    }
                }
            }
            map.put("shop_name", shopName);
            map.put("shop_desc", shopDesc);
            // Sent 1-based, so company position 2 goes out as "3".
            map.put("shop_type", String.valueOf(shopType + 1));
            // The progress dialog stays up until a response handler dismisses it.
            showLoadingProgressDialog();
            // A stored record means a resubmission: resubmit "2" is added and openShopspace is
            // used, while a fresh application uses openShopspaceNew. Both pass request id 1, which
            // onRequestSuccess routes to handleSubmitResponse.
            if (authShop != null) {
                map.put("resubmit", String.valueOf(2));
                ApiRequests.openShopspace(map, file, 1, hashCode());
            } else {
                ApiRequests.openShopspaceNew(map, file, 1, hashCode());
            }
        }
    }

    /**
     * Any failed request, whether the submission or the real-name fetch, closes the dialog and
     * shows the message.
     */
    @Override
    public void onRequestFail(int method, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState type, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    /**
     * Request 1 is the shop submission and request 2 the real-name fetch that follows a successful
     * fresh submission. Only request 2 dismisses the dialog here, because handleSubmitResponse
     * decides when to dismiss it for request 1.
     */
    @Override
    public void onRequestSuccess(int method, String msg, String url, HttpResult.HttpResultLoadState type,
                                 String method_params) {
        switch (method) {
        case 1:
            handleSubmitResponse(msg);
            break;
        case 2:
            dissprogressDialog();
            handleRealNameResponse(msg);
            break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.singleLogin(this, "");
    }

    private String stripFileScheme(String path) {
        if (TextUtil.isEmpty(path)) {
            return null;
        }
        return path.replace("file://", "");
    }

    /**
     * Parses the submit reply. On status 1 the shop name and the returned shop_id are cached in
     * SharedManager. A resubmission then navigates onward, while a fresh application requests
     * real-name info as request 2 with the dialog still showing. On any other status the message
     * is shown, and is_repeat 1 in data closes the screen. A parse error or missing key only
     * dismisses the dialog.
     */
    private void handleSubmitResponse(String msg) {
        try {
            JSONObject js = new JSONObject(msg);
            int status = js.getInt("status");
            if (status == 1) {
                JSONObject subJs = js.getJSONObject("data");
                String shopId = subJs.getString("shop_id");
                sharedManager.set_Shopname(shopName);
                sharedManager.setIs_Shop(shopId);
                if (authShop != null) {
                    dissprogressDialog();
                    // Moving a personal record to the company type always continues to
                    // ShopAuthActivity with the shop id. Otherwise users with getIs_Vip 1 go to
                    // ShopManagerActivity and everyone else to ShopAuthActivity.
                    if (shopType == 2) {
                        if (authShop.getIdentity().equals("personal")) {
                            WKToast.show(this, js.getString("msg"));
                            Intent intent = new Intent();
                            intent.putExtra("shop_id", shopId);
                            intent.setClass(this, ShopAuthActivity.class);
                            startActivity(intent);
                            this.finish();
                        } else {
                            if (sharedManager.getIs_Vip() == 1) {
                                WKToast.show(this, "商铺开通成功");
                                Intent intent = new Intent();
                                intent.setClass(this, ShopManagerActivity.class);
                                startActivity(intent);
                                this.finish();
                            } else {
                                WKToast.show(this, js.getString("msg"));
                                Intent intent = new Intent();
                                intent.putExtra("shop_id", shopId);
                                intent.setClass(this, ShopAuthActivity.class);
                                startActivity(intent);
                                this.finish();
                            }
                        }
                    } else {
                        if (sharedManager.getIs_Vip() == 1) {
                            WKToast.show(this, "商铺开通成功");
                            Intent intent = new Intent();
                            intent.setClass(this, ShopManagerActivity.class);
                            startActivity(intent);
                            this.finish();
                        } else {
                            WKToast.show(this, js.getString("msg"));
                            Intent intent = new Intent();
                            intent.putExtra("shop_id", shopId);
                            intent.setClass(this, ShopAuthActivity.class);
                            startActivity(intent);
                            this.finish();
                        }
                    }

                } else {
                    ApiRequests.getAuthInfo(2, hashCode());
                }
            } else {
                dissprogressDialog();
                WKToast.show(this, js.getString("msg"));
                // If data or is_repeat is missing, the JSON call throws and the catch block runs
                // after the message has already been shown.
                JSONObject subJs = js.getJSONObject("data");
                int is_repeat = subJs.getInt("is_repeat");
                if (is_repeat == 1) {
                    this.finish();
                }
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Handles the real-name reply. On status 1 it opens RealNameActivity, passing the parsed
     * record only when it has a non-empty real name; otherwise it clears the cached real name and
     * auth flag. A different status or a parse error closes the screen as well, so every path here
     * ends the activity.
     */
    private void handleRealNameResponse(String msg) {
        try {

            JSONObject js = new JSONObject(msg);
            int status = js.getInt("status");
            if (status == 1) {
                RealName real = null;
                try {
                    // A parse failure here is caught and leaves real null, which leads to the
                    // cache-clearing branch below.
                    real = UserProfileParser.parseRealName(js.getJSONObject("data"));
                    sharedManager.set_Is_new_auth(real.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setClass(this, RealNameActivity.class);
                if (real != null && real.getRealname() != null && !real.getRealname().isEmpty()) {
                    intent.putExtra("real", real);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                }

                startActivity(intent);
                this.finish();
            } else {
                WKToast.show(this, js.getString("msg"));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}

/*
 * Collects a work submission for a task: a text description, up to maxPhotos attachments (photos
 * from the camera or album, plus an optional audio recording) and paid or free add-on options
 * named hide, cunnar and freerake. initData reads the intent extras, and initView wires the views.
 * initViews, applyStatus and initCheckboxes then set the option sections and the running
 * totalPrice shown on the submit button. When a work_id is passed, the existing work is fetched
 * under request code 110 and fillData loads it into the form. Attachments live in the parallel
 * lists photoPaths and photoNames, where a recorded audio file sits at index 0 while recording is
 * true, and photoModels holds only the photos. submit validates and posts under request code 10,
 * and onRequestSuccess either finishes with result 141 or opens a pay dialog that leads to
 * PayOrderDetailActivity.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.popup.PopDeleteWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.EpTimeDissmissDialog;
import com.norreza.epwk_lib.widget.Mp3AndImgView;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.Cunnar;
import com.norreza.weike.android.model.FreeRake;
import com.norreza.weike.android.model.ManuscriptData;
import com.norreza.weike.android.model.TaskDeliveryData;
import com.norreza.weike.android.parser.HideServiceParser;
import com.norreza.weike.android.parser.ManuscriptParser;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.share.AudioRecorder;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.HideServiceGroupCheckView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品
 */

public class TaskDeliveryActivity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener {

    /**
     * Base directory for new recordings: once a recording finishes, its entry is built as this
     * directory plus recordDate plus ".mp3".
     */
    public static final String rootDir = SDCardPaths.root + "norreza_document/";
    private Mp3AndImgView mp3AndImgView;
    private EditText et_desc;
    private Button cameraButton, albumButton, audioButton, btn_submit;
    private TextView remainCountView;
    /**
     * Upper bound on description length, used both by the remaining-count label and by submit
     * validation; it is lowered to 100 in initView for modelId below 4 with g_id "1".
     */
    private int maxLength = 500;
    private String content;
    /**
     * Cap on the total number of entries in photoPaths, and the audio entry counts toward it,
     * because recordings are inserted into the same list as photos.
     */
    private int maxPhotos = 3;
    /**
     * Long-pressed tile position, kept in a field because the delete confirmation callback runs
     * later and reads it then.
     */
    private int clickedIndex;
    /**
     * Parallel lists that must be changed together at the same index; while recording is true,
     * index 0 of each holds the audio file.
     */
    private ArrayList<String> photoPaths, photoNames;
    /**
     * Image entries only, with no audio entry, so while a recording exists its indexes are one
     * lower than the matching photoPaths indexes.
     */
    private ArrayList<PhotoWallModel> photoModels;
    /**
     * True once an audio entry has been prepended to the attachment lists; it blocks a second
     * recording and shifts every tile and list index by one.
     */
    private boolean recording = false;
    /**
     * recordDate is the yyyyMMdd stamp used as the recording's file base name; hideServiceJson is
     * parsed in initViews for the hide price.
     */
    private String hideServiceJson, recordDate;
    private HideServiceGroupCheckView mHideRecyclerview;
    private CheckBox cb_hide, cb_cunnar, cb_freerake;
    private RelativeLayout cunnarLayout;
    private LinearLayout hideLayout, et_cunnarLayout, freerakeLayout;
    private String task_id, g_id, showDesc;
    private TextView cunnarHint, hideDesc, cunnarDesc, hideServicePrice, cunnarPrice, freerakePrice;
    private CheckBox cunnarHintCheck;
    private String gHide;
    private String allowWorkHide;
    //1 上传 0 不上传
    private int is_need_upload_file;
    /**
     * Sent as hide_work: "0" when the hide box is unchecked, otherwise the type chosen in
     * mHideRecyclerview.
     */
    private String hideWorkType = "0";
    /**
     * Sent as cunnar: "1" when cb_cunnar is checked, otherwise "0".
     */
    private String cunnarFlag = "0";
    /**
     * cunnarPriceValue comes from the cunnar time price and hideServiceValue from hideServiceJson;
     * both are sent on every submit as item_cash and cunnar_cash.
     */
    private double cunnarPriceValue, hideServiceValue;
    private double freerakePriceValue;
    /**
     * Running sum of the checked paid options, raised and lowered by the checkbox listeners and by
     * initCunnar; updateSubmitText only tests whether it is above zero.
     */
    private double totalPrice;
    private PhotoWallPopWindow photoWallPopWindow;
    private int modelId;
    private Cunnar cunnar;
    private FreeRake freeRake;
    private WkRelativeLayout loadview;
    /**
     * hideWorkFlag, cunnarAllowed and cunnarStatus are derived once in applyStatus, and the cunnar
     * layout rules are chosen from them.
     */
    private boolean hideWorkFlag;
    private boolean cunnarAllowed;
    private boolean cunnarStatus;
    /**
     * Recomputed on each submit click and read when the submit response arrives, to choose between
     * the pay dialog and finishing.
     */
    private boolean needPay;
    private String work_id;
    private ManuscriptData manuscriptData;
    private ImageView iv_play;
    private ImageView iv_agree;
    /**
     * URL of a recording already on the server, set by fillData; while it is non-empty, playback
     * uses it and submit lists v_id in file_id_str. A finished new recording clears it.
     */
    private String record_play_url;
    private String v_id;
    private MediaPlayUtil mediaPlayUtil;
    /**
     * Playback state cycled by playOrPause: 0 idle, 1 playing, 2 paused.
     */
    private int playState;
    private String order_id;
    /**
     * Makes initCunnar run at most once.
     */
    private boolean first = true;
    /**
     * Rules-agreement toggle; submit refuses to post while it is false, and it starts as true when
     * an existing work is being edited.
     */
    private boolean agreeStates = false;
    /**
     * Base submit label taken from the intent; updateSubmitText appends a pay suffix when
     * totalPrice is above zero.
     */
    private String btnText;

    @Override
    protected int setContentView() {
        return R.layout.activity_task_delivery;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        photoPaths = new ArrayList<>();
        photoNames = new ArrayList<>();
        photoModels = new ArrayList<>();
        task_id = getIntent().getStringExtra("task_id");
        g_id = getIntent().getStringExtra("g_id");
        is_need_upload_file = getIntent().getIntExtra("is_need_upload_file", 0);
        TaskDeliveryData taskDeliveryData = getIntent().getParcelableExtra("task_datas");
        cunnar = getIntent().getParcelableExtra("cunnar");
        freeRake = getIntent().getParcelableExtra("freerake");
        btnText = getIntent().getStringExtra("buttonname");
        gHide = taskDeliveryData.getG_hide();
        allowWorkHide = taskDeliveryData.getAllow_work_hide();
        showDesc = taskDeliveryData.getShow_desc();
        hideServiceJson = taskDeliveryData.getHideserviceJson();
        modelId = getIntent().getIntExtra("model_id", 0);
        work_id = getIntent().getStringExtra("work_id");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        setTitleText(getString(R.string.delivery));
        findViewById(R.id.back).setOnClickListener(this);
        loadview = (WkRelativeLayout) findViewById(com.norreza.epwk_lib.R.id.loadview);
        hideLayout = (LinearLayout) findViewById(R.id.hideLayout);
        freerakeLayout = (LinearLayout) findViewById(R.id.freerakeLayout);
        // The hide section is shown only for modelId below 4; applyStatus applies the same rule
        // again.
        if (modelId < 4) {
            hideLayout.setVisibility(View.VISIBLE);
        } else {
            hideLayout.setVisibility(View.GONE);
        }

        // Month price of freerake, which the freerake checkbox listener adds to or subtracts from
        // totalPrice.
        freerakePriceValue = freeRake.getFreerake_price().getMonth_price();
        if (freeRake.getAllow_freerake() != 1) {
            freerakeLayout.setVisibility(View.VISIBLE);
        } else {
            freerakeLayout.setVisibility(View.GONE);
        }
        freerakeLayout.setVisibility(View.GONE);
        cunnarHint = (TextView) findViewById(R.id.cunnarHint);

        freerakePrice = (TextView) findViewById(R.id.freerakePrice);
        freerakePrice.setText(Html.fromHtml(getString(R.string.free_pay, String.valueOf(freeRake.getFreerake_price().getMonth_price()))));

        findViewById(R.id.cunnar_server_hint).setOnClickListener(this);

        remainCountView = (TextView) findViewById(R.id.remainCount);
        cunnarHintCheck = (CheckBox) findViewById(R.id.cunnarHintCheck);
        et_desc = (EditText) findViewById(R.id.et_desc);
        hideServicePrice = (TextView) findViewById(R.id.hideServicePrice);
        mp3AndImgView = (Mp3AndImgView) findViewById(R.id.mp3_img_view);
        audioButton = (Button) findViewById(R.id.button_audio);
        // For this model and group, the description is capped at 100 characters in two ways.
        // maxLength drives the counter and validation, and the LengthFilter stops input past 100.
        // The audio button is also hidden here.
        if (modelId < 4 && g_id.equals("1")) {
            maxLength = 100;
            remainCountView.setText(maxLength + "");
            et_desc.setHint(getString(R.string.manu_hint_1));
            et_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            audioButton.setVisibility(View.GONE);
        }
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        cameraButton = (Button) findViewById(R.id.button_camera);
        albumButton = (Button) findViewById(R.id.button_album);
        iv_agree = (ImageView) findViewById(R.id.agree_iv);
        iv_agree.setOnClickListener(this);
        TextView tv_rules = (TextView) findViewById(R.id.tv_rules);
        tv_rules.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        // Starts the attachment view empty; fillData or the pickers refill it later.
        mp3AndImgView.setData(new ArrayList<String>());
        // Tiles of type 101 are handled as the audio entry: a tap plays or pauses it and a long
        // press offers deletion. Every other tile opens the photo wall popup over photoModels.
        mp3AndImgView.setLinstener(new Mp3AndImgView.OnImageViewClick() {
            @Override
            public void onImageViewClick(View v, int type, int clickposition) {
                DeviceUtil.closeKeyBoard(TaskDeliveryActivity.this);
                ImageView imageView = (ImageView) v;
                if (type != 101) {
                    if (null == photoWallPopWindow) {
                        photoWallPopWindow = new PhotoWallPopWindow(TaskDeliveryActivity.this, 0, 0);
                        photoWallPopWindow.setOnPhotoWallListener(TaskDeliveryActivity.this);
                    }
                    // While a recording exists, the audio occupies view position 0, so the
                    // position is reduced by one to index photoModels. For example, with audio
                    // plus two photos, tapping position 1 opens photoModels index 0.
                    if (recording) {
                        photoWallPopWindow.setDatas(photoModels, clickposition - 1);
                    } else {
                        photoWallPopWindow.setDatas(photoModels, clickposition);
                    }

                } else {
                    playOrPause(imageView);
                }

            }

            @Override
            public void onImageViewLongClick(View v, int type, final int clickposition) {
                ImageView imageView = (ImageView) v;
                // Stored because the PopDeleteWindow callback runs only after the user confirms.
                clickedIndex = clickposition;
                if (type == 101) {
                    new PopDeleteWindow(imageView, TaskDeliveryActivity.this, new PopDeleteWindow.HeadPopCallBack() {
                        @Override
                        public void check_ok() {
                            // Removes the audio entry from both lists: the path is removed by
                            // value (its first equal string) and the name by index. recording is
                            // then reset so that indexes are no longer shifted.
                            photoPaths.remove(photoPaths.get(clickedIndex));
                            photoNames.remove(clickedIndex);
                            // The same rule follows every attachment change: cam_album_rl is
                            // visible when the list holds exactly maxPhotos entries and hidden
                            // otherwise.
                            if (photoPaths.size() == maxPhotos) {
                                findViewById(R.id.cam_album_rl).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.cam_album_rl).setVisibility(View.GONE);
                            }
                            mp3AndImgView.setData(photoPaths, photoNames);
                            recording = false;

                            // stop playback of the deleted recording
                            if (playState == 1) {
                                mediaPlayUtil.playStop();
                            }
                        }
                    });
                }
            }
        }, DeviceUtil.getWindowWidth(this));
        // While a finger is down, the parent is told not to intercept touches so that the EditText
        // can scroll its own text inside the ScrollView; ACTION_UP hands control back. Returning
        // false keeps the EditText's normal handling.
        et_desc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_desc) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count is maxLength minus the text length, or maxLength itself when the
                // text is longer. For example, with a limit of 500, a 30-character text shows 470
                // and a 600-character text shows 500.
                int count = maxLength;
                String charSequence = et_desc.getText()
                        .toString();
                int remainCount = 0;
                if (count >= charSequence.length()) {
                    remainCount = count - charSequence.length();
                } else {
                    remainCount = count;
                }
                remainCountView.setText(remainCount + "");
            }
        });
        // Sets up the option sections; it finishes the activity when the cunnar extra is missing.
        initViews();

        // Editing an existing work: the loading state is shown and its details are requested with
        // code 110, which onRequestSuccess routes to fillData. Without a work_id, the page is
        // ready at once.
        if (!TextUtil.isEmpty(work_id)) {
            //获取work详情
            loadview.loadState();
            ApiRequests.getWorkDetail(task_id, work_id, 110, hashCode());

        } else {
            loadview.loadSuccess();
        }
        // An existing work starts with the rules already agreed; a new one must tick the agreement
        // box.
        if (!TextUtil.isEmpty(work_id)) {
            agreeStates = true;
            iv_agree.setImageResource(R.mipmap.check_agree);
        } else {
            agreeStates = false;
            iv_agree.setImageResource(R.mipmap.check_disagree);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9999:
                if (resultCode == RESULT_OK) {
                    String path = "file://" + OpenCamera.getInstance().savePhoto(TaskDeliveryActivity.this, resultCode, data);
                    if (path != null) {
                        photoPaths.add(path);
                        addPhotoModel(path);
                        String[] pic = path.split("/");
                        if (pic != null)
                            photoNames.add(pic[pic.length - 1]);
                        if (photoPaths.size() == maxPhotos) {
                            findViewById(R.id.cam_album_rl).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.cam_album_rl).setVisibility(View.GONE);
                        }
                        mp3AndImgView.setData(photoPaths);
                    }
                }
                break;
            case 15:
                // The album returns resultCode 1 with a "photo" list. Each path is appended to
                // both parallel lists and to photoModels, and the picker was given the remaining
                // room as its size extra.
                if (resultCode == RESULT_CANCELED) {
                } else if (resultCode == 1) {
                    List<String> allImages = (List<String>) data.getSerializableExtra("photo");
                    if (allImages != null) {
                        int size = allImages.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                String path = allImages.get(i);

                                String[] pic = path.split("/");
                                if (pic != null)
                                    photoNames.add(pic[pic.length - 1]);
                                photoPaths.add(path);
                                addPhotoModel(path);
                            }

                            if (photoPaths.size() == maxPhotos) {
                                findViewById(R.id.cam_album_rl).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.cam_album_rl).setVisibility(View.GONE);
                            }
                            mp3AndImgView.setData(photoPaths);
                        }
                    }
                }
                break;
            case 11:
                if (resultCode == 111) {
                    showToast("支付成功");
                } else {
                    showToast("支付失败");
                }
                // Result 141 is also returned after a submit that needs no payment, so the caller
                // gets the same code whether payment succeeded or failed.
                setResult(141);

                finish();
                break;
        }
    }

    /**
     * iv_play is kept so the play-over listener can reset the icon of the tile last tapped.
     */
    private void playOrPause(ImageView v) {
        iv_play = v;
        switch (playState) {
            case 0:
                //start play
                playState = 1;
                iv_play.setImageResource(com.norreza.epwk_lib.R.mipmap.stop_btn);
                // The MediaPlayUtil and its play-over listener are created only on the first play;
                // the listener returns playState to 0 when playback ends.
                if (null == mediaPlayUtil) {
                    mediaPlayUtil = MediaPlayUtil.getInstance(this);
                    mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                        @Override
                        public void playOver(MediaPlayer mp) {
                            playState = 0;
                            iv_play.setImageResource(R.mipmap.play_btn);

                        }
                    });
                }

                // By default, the local recording named from recordDate under external storage is
                // played; an existing server recording in record_play_url takes precedence.
                String path = new File(Environment.getExternalStorageDirectory() + "/norreza_document", recordDate + ".mp3").getAbsolutePath();
                if (!TextUtil.isEmpty(record_play_url)) {
                    path = record_play_url;
                }

                if (!mediaPlayUtil.playMedia(path)) {
                    WKToast.show(this, getString(com.norreza.epwk_lib.R.string.view_rcord_error));
                }
                break;
            case 1:
                //pause
                playState = 2;
                mediaPlayUtil.pause();
                iv_play.setImageResource(R.mipmap.play_btn);
                break;
            case 2:
                //restart
                playState = 1;
                mediaPlayUtil.reStart();
                iv_play.setImageResource(com.norreza.epwk_lib.R.mipmap.stop_btn);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the default back handling closes the screen.
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rules:
                RuleActivity.start(this, "示例网投标/投稿规则", "work_rules");
                break;
            case R.id.button_camera:
                // Camera and album are both refused once attachments, including any audio entry,
                // reach maxPhotos.
                if (photoPaths.size() >= maxPhotos) {
                    WKToast.show(this, getString(R.string.photo_full));
                } else {
                    //打开相机回调
                    XXPermissions cameraRequest = XXPermissions.with(this);
                    // Both CAMERA and the storage group are requested. On a permanent denial the
                    // permission settings page is opened, and the camera opens only when every
                    // permission is granted.
                    cameraRequest.permission(Manifest.permission.CAMERA);
                    cameraRequest.permission(Permission.Group.STORAGE);
                    cameraRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean isNeverCheck) {
                            if (isNeverCheck) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                XXPermissions.startPermissionActivity(TaskDeliveryActivity.this, deniedPermissions);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> deniedPermissions, boolean allGranted) {
                            if (allGranted) {
                                OpenCamera.getInstance().openCamera(TaskDeliveryActivity.this);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                }
                break;
            case R.id.button_album:
                if (photoPaths.size() >= maxPhotos) {
                    WKToast.show(TaskDeliveryActivity.this, getString(R.string.photo_full));
                } else {//打开相册回调
                    XXPermissions albumRequest = XXPermissions.with(this);
                    albumRequest.permission(Manifest.permission.CAMERA);
                    albumRequest.permission(Permission.Group.STORAGE);
                    albumRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean isNeverCheck) {
                            if (isNeverCheck) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                XXPermissions.startPermissionActivity(TaskDeliveryActivity.this, deniedPermissions);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> deniedPermissions, boolean allGranted) {
                            if (allGranted) {
                                Intent intent = new Intent();
                                intent.setClass(TaskDeliveryActivity.this, AlbumGridActivity.class);
                                // Tells the picker how much room is left; for example, with
                                // maxPhotos 3 and one attachment, size is 2.
                                intent.putExtra("size", maxPhotos - photoPaths.size());
                                startActivityForResult(intent, 15);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });

                }
                break;
            case R.id.button_audio:
                // Only one recording is allowed. With a recording present, the re-record toast is
                // shown whether or not the list is full, and the recording must be deleted with a
                // long press first.
                if (photoPaths.size() >= maxPhotos) {
                    if (recording) {
                        WKToast.show(TaskDeliveryActivity.this, getString(R.string.re_record_toast));
                    } else {
                        WKToast.show(TaskDeliveryActivity.this, getString(R.string.photo_full));
                    }
                } else {
                    if (recording) {
                        WKToast.show(TaskDeliveryActivity.this, getString(R.string.re_record_toast));
                        return;
                    }

                    XXPermissions audioRequest = XXPermissions.with(this);
                    audioRequest.permission(Manifest.permission.RECORD_AUDIO);
                    audioRequest.permission(Permission.Group.STORAGE);
                    audioRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean isNeverCheck) {
                            if (isNeverCheck) {
                                showToast("被永久拒绝授权，请手动授予录音存储权限");
                                XXPermissions.startPermissionActivity(TaskDeliveryActivity.this, deniedPermissions);
                            } else {
                                showToast("获取录音存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> deniedPermissions, boolean allGranted) {
                            if (allGranted) {
                                // The file name has day precision only, so two recordings made on
                                // the same day get the same name.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                Date curDate = new Date();
                                recordDate = formatter.format(curDate);
                                AudioRecorder audioRecorder = new AudioRecorder();
                                audioRecorder.show(v, TaskDeliveryActivity.this, recordDate, new AudioRecorder.RecordCallback() {
                                    @Override
                                    public void onRecordFinished() {
                                        // The lists are rebuilt with the new audio entry first and
                                        // the existing entries after it, which keeps the rule that
                                        // index 0 is the audio while recording is true.
                                        // photoModels is left untouched because it holds no audio.
                                        ArrayList<String> tempphotoPaths = new ArrayList<String>();
                                        ArrayList<String> tempphotoNames = new ArrayList<String>();
                                        tempphotoPaths.add(rootDir + recordDate + ".mp3");
                                        tempphotoNames.add(recordDate + ".mp3");

                                        for (String file_path : photoPaths) {
                                            tempphotoPaths.add(file_path);
                                        }
                                        for (String file_name : photoNames) {
                                            tempphotoNames.add(file_name);
                                        }
                                        photoPaths.clear();
                                        photoNames.clear();
                                        photoNames = tempphotoNames;
                                        photoPaths = tempphotoPaths;
                                        recording = true;
                                        if (photoPaths.size() == maxPhotos) {
                                            findViewById(R.id.cam_album_rl).setVisibility(View.VISIBLE);
                                        } else {
                                            findViewById(R.id.cam_album_rl).setVisibility(View.GONE);
                                        }
                                        record_play_url = "";
                                        mp3AndImgView.setData(photoPaths, photoNames);
                                        // Reset so the next tap on the audio tile starts playback
                                        // from the beginning.
                                        playState = 0;
                                    }

                                    @Override
                                    public void stop() {
                                        WKToast.show(TaskDeliveryActivity.this, getString(R.string.manu_audio_toast));
                                        ArrayList<String> tempphotoPaths = new ArrayList<String>();
                                        ArrayList<String> tempphotoNames = new ArrayList<String>();
                                        tempphotoPaths.add(rootDir + recordDate + ".mp3");
                                        tempphotoNames.add(recordDate + ".mp3");

                                        for (String file_path : photoPaths) {
                                            tempphotoPaths.add(file_path);
                                        }
                                        for (String file_name : photoNames) {
                                            tempphotoNames.add(file_name);
                                        }
                                        photoPaths.clear();
                                        photoPaths = tempphotoPaths;
                                        photoNames.clear();
                                        photoNames = tempphotoNames;
                                        recording = true;
                                        if (photoPaths.size() == maxPhotos) {
                                            findViewById(R.id.cam_album_rl).setVisibility(View.VISIBLE);
                                        } else {
                                            findViewById(R.id.cam_album_rl).setVisibility(View.GONE);
                                        }

                                        mp3AndImgView.setData(photoPaths, photoNames);
                                        playState = 0;

                                    }
                                });

                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });

                }
                break;

            case R.id.agree_iv:
                // Flips the agreement state and its icon; submit checks this flag before any
                // request.
                if (agreeStates) {
                    agreeStates = false;
                    iv_agree.setImageResource(R.mipmap.check_disagree);
                } else {
                    agreeStates = true;
                    iv_agree.setImageResource(R.mipmap.check_agree);
                }
                break;
            // needPay is set when the hide box is a paid option (showDesc empty) and is checked
            // and still enabled. It is also set when cunnar or freerake is checked and its allow
            // value is 0. The result is read once the submit response arrives.
            case R.id.btn_submit:
                //满足支付条件
                needPay = false;
                if (showDesc.equals("")) {
                    if (cb_hide.isChecked() && cb_hide.isEnabled()) {
                        needPay = true;
                    }
                }

                if (cb_cunnar.isChecked() && cunnar.getAllow_work_cunnar() == 0) {
                    needPay = true;
                }

                if (cb_freerake.isChecked() && freeRake.getAllow_freerake() == 0) {
                    needPay = true;
                }
                submit();
                break;
            case R.id.cunnar_server_hint:
                EpDialog epDialog = new EpDialog(this);
                epDialog.setRootView(R.layout.cunnar_dialog).setOntsideCanclable(true)
                        .setText(R.id.content_tv, "招标和雇佣类型任务购买免平台服务费工具，中标后您的平台技术服务费支出比例由10%降为0%")
                        .setOnClickListener(R.id.confirm_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            // The view with this id focuses the description, moves the cursor to the end and shows
            // the soft keyboard.
            case R.id.back:
                et_desc.requestFocus();
                et_desc.setSelection(et_desc.getText().length());
                InputMethodManager imm = (InputMethodManager) et_desc.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_desc, 0);
                break;
        }
    }

    @Override
    public void onDelClick(View v, int position) {
        //clear temp content
        if (recording) {
            photoPaths.remove(position + 1);
            photoNames.remove(position + 1);
        } else {
            photoPaths.remove(position);
            photoNames.remove(position);
        }
        photoModels.remove(position);

        if (photoPaths.size() == maxPhotos) {
            findViewById(R.id.cam_album_rl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cam_album_rl).setVisibility(View.GONE);
        }
        mp3AndImgView.setData(photoPaths);
    }

    @Override
    public void onDownClick(View v, int position) {

    }

    @Override
    public void onOkClick(View v, ArrayList<PhotoWallModel> data) {

    }

    @Override
    protected void onDestroy() {
        if (playState == 1) {
            mediaPlayUtil.playStop();
        }
        SDCardUtil.deleteFile(new File(TaskBidActivity.DESCRIPTION_AUDIO_PATH));
        super.onDestroy();
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String description) {
        dissprogressDialog();
        if (description.equals("服务器异常") && photoPaths.size() > 0) {
            WKToast.show(TaskDeliveryActivity.this, getString(R.string.on_submit_fail));
        } else {
            WKToast.show(this, description);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String description, HttpResult.HttpResultLoadState httpResultLoadState, String extraData) {
        int status = JsonUtil.getStatus(json);
        switch (requestCode) {
            case 10:
                dissprogressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Status 1 deletes the temporary audio file. It then either shows the pay
                    // dialog, which leaves the activity open, or shows the server message and
                    // finishes with 141. Any other status only shows the message; JSON errors are
                    // just printed.
                    if (jsonObject.getInt("status") == 1) {
                        /**
                         * 删除临时文件*/
                        SDCardUtil.deleteFile(new File(TaskBidActivity.DESCRIPTION_AUDIO_PATH));
                        if (needPay) {
                            showPayDialog(json);
                            return;
                        } else {
                            WKToast.show(TaskDeliveryActivity.this, jsonObject.getString("msg"));
                            setResult(141);
                            finish();
                        }
                    } else {
                        WKToast.show(TaskDeliveryActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 110:
                dissprogressDialog();
                // A parse result of null shows the network-error state. A status other than 1
                // shows the no-data state, and the form is left empty.
                if (status == 1) {
                    manuscriptData = ManuscriptParser.parseManuscript(json);
                    if (null == manuscriptData) {
                        loadview.loadNetError();
                        return;
                    }
                    loadview.loadSuccess();
                    fillData();
                } else {
                    loadview.loadNoData();

                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void singleLogin() {
        LoginService.start(this, "");
    }

    /**
     * Checks run in this order: the mandatory cunnar box, the option flags, stopping playback,
     * non-empty text, the length range, building the form, then attachments and agreement. Each
     * failed check shows a toast and returns without a request.
     */
    private void submit() {
        // When cunnarStatus is set, the cunnar box must be checked before anything is sent.
        if (cunnarStatus) {
            if (!cb_cunnar.isChecked()) {
                WKToast.show(TaskDeliveryActivity.this, getString(R.string.cunnar_check));
                return;
            }
        }
        if (cb_hide.isChecked()) {
            hideWorkType = String.valueOf(mHideRecyclerview.getHideType());
        } else {
            hideWorkType = "0";

        }
        if (cb_cunnar.isChecked()) {
            cunnarFlag = "1";
        } else {
            cunnarFlag = "0";
        }
        DeviceUtil.closeKeyBoard(this);
        /**
         * 未结束了播放
         */
        if (playState == 1) {
            mediaPlayUtil.playStop();
        }

        content = et_desc.getText().toString();
        if (content.isEmpty() || content == null) {
            WKToast.show(this, getString(R.string.limit_input_null));
            return;
        }

        // Minimum length is 1 for modelId below 4 and 5 otherwise. For example, with modelId 5 and
        // maxLength 500, "abcd" is rejected with the range "5-500".
        int count = modelId < 4 ? 1 : 5;
        if (content.length() < count || content.length() > maxLength) {
            WKToast.show(this, getString(R.string.limit_input, count + "-" + maxLength));
            return;
        }
        HashMap<String, String> datas = new HashMap<>();
        datas.put("task_id", task_id);
        // When editing, file_id_str lists the ids of files already on the server: v_id first if a
        // server recording exists, then each photo with a non-empty id. New local photos have
        // empty ids and are skipped. For example, v_id "7" and photo ids "3" and "4" give "7,3,4"
        // once the trailing comma is cut.
        if (!TextUtil.isEmpty(work_id)) {
            datas.put("work_id", work_id);
            StringBuffer stringBuffer = new StringBuffer();
            String firstIndex = "";
            if (!TextUtil.isEmpty(record_play_url)) {
                stringBuffer.append(v_id).append(",");
            }
            for (PhotoWallModel photoModel : photoModels) {
                if (!TextUtil.isEmpty(photoModel.getPhotoId())) {
                    stringBuffer.append(photoModel.getPhotoId()).append(",");
                }
            }
            firstIndex = stringBuffer.toString();
            if (!TextUtil.isEmpty(firstIndex)) {
                firstIndex = firstIndex.substring(0, firstIndex.length() - 1);
                datas.put("file_id_str", firstIndex);
            }
        }
        datas.put("work_desc", content);
        datas.put("hide_work", hideWorkType);
        // Both prices are sent whether or not their boxes are checked; hide_work and cunnar say
        // which options apply.
        datas.put("item_cash", String.valueOf(hideServiceValue));
        datas.put("cunnar", cunnarFlag);
        datas.put("cunnar_cash", String.valueOf(cunnarPriceValue));
        // Each attachment path, including the audio entry and any server URLs loaded by fillData,
        // is sent as images0, images1 and so on, and the count is passed to submitExecuteHand.
        if (photoPaths != null && !photoPaths.isEmpty()) {
            int size = photoPaths.size();
            for (int i = 0; i < size; i++) {
                datas.put("images" + i, photoPaths.get(i));
            }
            if (!agreeStates) {
                showToast("请同意《示例网投标/投稿规则》");
                return;
            }
            showLoadingProgressDialog();
            ApiRequests.submitExecuteHand(datas, 10, size, hashCode());
        } else {
            // With no attachments, submission is refused only when the task requires an uploaded
            // file; otherwise it is posted with a count of 0.
            if (is_need_upload_file == 1) {
                WKToast.show(TaskDeliveryActivity.this, getString(R.string.toast_photo_no_empty));
                return;
            } else {
                if (!agreeStates) {
                    showToast("请同意《示例网投标/投稿规则》");
                    return;
                }
                showLoadingProgressDialog();
                ApiRequests.submitExecuteHand(datas, 10, 0, hashCode());
                return;
            }
        }
    }

    /**
     * Reads order_id_str from the response's data object. A non-empty id shows a dialog that
     * counts down 2 seconds and then opens PayOrderDetailActivity for that order. An empty id or a
     * status other than 1 only shows a toast.
     */
    private void showPayDialog(String jsonStr) {
        dissprogressDialog();
        if (JsonUtil.getStatus(jsonStr) == 1) {
            JSONObject data;
            try {
                data = new JSONObject(JsonUtil.getDataObjectJson(jsonStr));
                order_id = data.optString("order_id_str");
                if (!TextUtils.isEmpty(order_id)) {
                    new EpTimeDissmissDialog(this)
                            .setTitleText("交稿成功，您还有增值服务待支付")
                            .setContent(String.format("订单号：【%s】待支付，请前往支付！", order_id))
                            .setTimeDownSeconds(2).setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {
                            PayOrderDetailActivity.launch(TaskDeliveryActivity.this, order_id);
                        }
                    }).show();
                } else {
                    showToast("订单信息异常");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast(JsonUtil.getMsg(jsonStr));
        }
    }


    /**
     * Registers the checkbox listeners that keep totalPrice in step. Each paid option adds its
     * price when checked and subtracts the same value when unchecked, then refreshes the button.
     * For example, hide at 10 plus cunnar at 20 gives 30 and the pay label, and unchecking both
     * returns it to 0.
     */
    private void initCheckboxes() {
        mHideRecyclerview.setVisibility(View.GONE);
        if (freeRake.getAllow_freerake() < 1) {
            freerakeLayout.setVisibility(View.VISIBLE);
            cb_freerake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        totalPrice += freerakePriceValue;
                        freerakePrice.setVisibility(View.VISIBLE);
                    } else {
                        totalPrice -= freerakePriceValue;
                        freerakePrice.setVisibility(View.GONE);
                    }
                    updateSubmitText();
                }
            });
        } else {
            freerakeLayout.setVisibility(View.GONE);
        }

        freerakeLayout.setVisibility(View.GONE);
        // An empty showDesc makes hide a paid option that moves totalPrice. Otherwise the hide box
        // only shows or hides the type selector and never changes the price.
        if (showDesc.equals("")) {
            if (!(totalPrice > 0)) {
                btn_submit.setText(btnText);
            }
            cb_hide.setText(getString(R.string.team_company));
            hideDesc.setText("(" + getString(R.string.hide_text) + ")");
            if (cb_hide.isChecked()) {
                hideServicePrice.setVisibility(View.VISIBLE);
            }
            cb_hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        totalPrice += hideServiceValue;
                        hideServicePrice.setVisibility(View.VISIBLE);
                        mHideRecyclerview.setVisibility(View.VISIBLE);
                    } else {
                        totalPrice -= hideServiceValue;
                        hideServicePrice.setVisibility(View.GONE);
                        mHideRecyclerview.setVisibility(View.GONE);
                    }
                    updateSubmitText();

                }
            });
        } else {
            hideServicePrice.setVisibility(View.GONE);
            if (!(totalPrice > 0)) {
                btn_submit.setText(btnText);
            }
            cb_hide.setText(getString(R.string.hide_server));

            if (!showDesc.equals("ddddddddddddddddddddd")) {
                hideDesc.setText(Html.fromHtml(showDesc));
            }
            if (cb_hide.isChecked()) {
                mHideRecyclerview.setVisibility(View.VISIBLE);
            }

            cb_hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mHideRecyclerview.setVisibility(View.VISIBLE);
                    } else {
                        mHideRecyclerview.setVisibility(View.GONE);
                    }

                }
            });
        }
        /**
         * cunnar
         */
        if (cunnar.getAllow_work_cunnar() < 1) {

            cunnarPrice.setText(Html.fromHtml(getString(R.string.team_has_cunnar, WKStringUtil.decodePriceP2(cunnar.getCunnar_price().getTime_price()))));
            cb_cunnar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    cunnarPriceValue = TypeConversionUtil.stringToDouble(cunnar.getCunnar_price().getTime_price());
                    if (isChecked) {
                        totalPrice += cunnarPriceValue;
                        cunnarPrice.setVisibility(View.VISIBLE);
                        cunnarHintCheck.setVisibility(View.VISIBLE);
                    } else {
                        totalPrice -= cunnarPriceValue;
                        cunnarPrice.setVisibility(View.GONE);
                        cunnarHintCheck.setVisibility(View.GONE);
                    }
                    updateSubmitText();
                }
            });
        } else {
            cunnarPrice.setVisibility(View.GONE);
            if (cb_cunnar.isChecked()) {
                cunnarHintCheck.setVisibility(View.VISIBLE);
            }

            cb_cunnar.setText(R.string.has_cunnar);
            cb_cunnar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cunnarHintCheck.setVisibility(View.VISIBLE);
                    } else {
                        cunnarHintCheck.setVisibility(View.GONE);
                    }
                }
            });

            if (cunnar.getWork_cunnar_desc().contains(getString(R.string.cunnar_mandatory))) {
                cb_cunnar.setChecked(true);
                cb_cunnar.setEnabled(false);
                cunnarHintCheck.setChecked(true);
                cunnarHintCheck.setEnabled(false);
            }


        }


    }


    /**
     * 已上传 稿件信息 填充数据
     */

    private void fillData() {
        // Loads an existing work. The text goes into the description with the cursor at the end.
        // Every server item enters photoPaths and photoNames; type 2 items become the server
        // recording and type 1 items also go into photoModels.
        String content = manuscriptData.getContent();
        et_desc.setText(content);
        et_desc.setSelection(content.length());

        photoPaths.clear();
        for (PhotoWallModel photoModel :
                manuscriptData.getImgArray()) {
            if (photoModel.getType() == 2) {
                record_play_url = photoModel.getPhotoUrl();
                v_id = photoModel.getPhotoId();
            }
            photoNames.add(photoModel.getPhotoName());
            photoPaths.add(photoModel.getPhotoUrl());
            if (photoModel.getType() == 1) {
                photoModels.add(photoModel);
            }
        }

        if (photoPaths.size() == maxPhotos) {
            findViewById(R.id.cam_album_rl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cam_album_rl).setVisibility(View.GONE);
        }
        mp3AndImgView.setData(photoPaths);
        // Options already applied to the work are checked and then disabled so they cannot be
        // removed. This is also why needPay ignores a disabled hide box.
        cb_cunnar.setChecked(manuscriptData.getControl_work_cunnar() == 1);

        cb_cunnar.setEnabled(!cb_cunnar.isChecked());
        cb_hide.setChecked(manuscriptData.getControl_hide_work() > 0);
        cb_hide.setEnabled(!cb_hide.isChecked());
        // setChecked(true) has just fired the paid hide listener, which added hideServiceValue.
        // Subtracting it again leaves the total without a charge for an option the work already
        // has.
        if (cb_hide.isChecked() && showDesc.equals("")) {
            totalPrice -= hideServiceValue;
            updateSubmitText();
        }

        // Preselects the stored hide type: 1 or 2 selects that type, and any other value leaves
        // the selector unchanged.
        if (manuscriptData.getControl_hide_work() == 1) {

            mHideRecyclerview.setDefaultCheck(1);
        } else if (manuscriptData.getControl_hide_work() == 2) {

            mHideRecyclerview.setDefaultCheck(2);
        }
        cb_freerake.setChecked(manuscriptData.getControl_freerake_control() == 1);
    }

    /**
     * Forces cunnar on and locks both boxes. It runs from applyStatus before initCheckboxes
     * registers any listener, so setChecked fires nothing and the price must be added to
     * totalPrice here by hand. The price is added only when the allow value is below 1.
     */
    private void initCunnar() {

        if (!first) {
            return;
        } else {
            first = false;
        }
        cunnarPrice.setVisibility(View.VISIBLE);
        cunnarHintCheck.setVisibility(View.VISIBLE);

        cb_cunnar.setChecked(true);
        cb_cunnar.setEnabled(false);
        cunnarHintCheck.setChecked(true);
        cunnarHintCheck.setEnabled(false);
        // When isG_cunnar is true, initViews has already set the allow value to 1, and this block
        // would add no price anyway; so it is skipped entirely.
        if (!cunnar.isG_cunnar()) {
            cunnarPriceValue = TypeConversionUtil.stringToDouble(cunnar.getCunnar_price().getTime_price());
            if (cb_cunnar.isChecked()) {
                if (cunnar.getAllow_work_cunnar() < 1) {
                    totalPrice += cunnarPriceValue;
                }
                cunnarPrice.setVisibility(View.VISIBLE);
            } else {
                cunnarPrice.setVisibility(View.GONE);
            }
            if (cunnar.getAllow_work_cunnar() == 0) {
                updateSubmitText();
            }
        }

    }

    /**
     * For example, with btnText "Submit", a totalPrice of 15.0 shows the label with the pay
     * suffix, and 0 or a negative total shows "Submit".
     */
    private void updateSubmitText() {

        if (totalPrice > 0) {
            btn_submit.setText(btnText + "并支付");
        } else {
            btn_submit.setText(btnText);

        }
    }

    /*
    * 页面初始状态：按任务是否隐藏、是否允许间谍服务及间谍服务状态设置界面
    * */

    private void applyStatus() {
        // Three flags drive the cunnar layout: gHide equal to "true", an allow value above 0, and
        // a status above 0.
        if (gHide.equals("true")) {
            hideWorkFlag = true;
        } else {
            hideWorkFlag = false;
        }

        if (cunnar.getAllow_work_cunnar() > 0) {
            cunnarAllowed = true;

        } else {
            cunnarAllowed = false;

        }

        if (cunnar.getCunar_status() > 0) {
            cunnarStatus = true;

        } else {
            cunnarStatus = false;
        }
        //状态判断

        if (hideWorkFlag == false && cunnarAllowed && cunnarStatus) {
            cunnarLayout.setVisibility(View.GONE);
            initCunnar();
        }


        if (hideWorkFlag && cunnarAllowed && cunnarStatus) {
            cunnarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.cunnarTip).setVisibility(View.GONE);
            cunnarHint.setText(getString(R.string.no_cunnar_allow));
            cunnarHint.setVisibility(View.VISIBLE);
            initCunnar();
        }

        if (hideWorkFlag && !cunnarAllowed && cunnarStatus) {
            cunnarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.cunnarTip).setVisibility(View.VISIBLE);
            initCunnar();
        }
        if (hideWorkFlag == false && !cunnarAllowed && cunnarStatus) {
            cunnarLayout.setVisibility(View.VISIBLE);
            cunnarHint.setText(getString(R.string.cunnar_check));
            cunnarHint.setVisibility(View.VISIBLE);
            findViewById(R.id.cunnarTip).setVisibility(View.GONE);
            initCunnar();
        }

        // With status unset and hideWorkFlag true, the layout is shown with the no-allow hint and
        // the box is unchecked. When both are unset, nothing here changes the layout.
        if (hideWorkFlag && !cunnarAllowed && cunnarStatus == false) {
            cunnarLayout.setVisibility(View.VISIBLE);
            cunnarHint.setText(getString(R.string.no_cunnar_allow));
            cunnarHint.setVisibility(View.VISIBLE);
            cb_cunnar.setChecked(false);
            findViewById(R.id.cunnarTip).setVisibility(View.GONE);
        }

        if (hideWorkFlag && cunnarAllowed && cunnarStatus == false) {
            cunnarLayout.setVisibility(View.VISIBLE);
            cunnarHint.setText(getString(R.string.no_cunnar_allow));
            cunnarHint.setVisibility(View.VISIBLE);
            findViewById(R.id.cunnarTip).setVisibility(View.GONE);
            cb_cunnar.setChecked(false);
        }

        if (modelId < 4) {
            hideLayout.setVisibility(View.VISIBLE);
        } else {
            hideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A missing cunnar extra shows an error toast and closes the screen before any cunnar field is
     * read.
     */
    private void initViews() {
        if (cunnar == null) {
            WKToast.show(this, "数据异常，请重试");
            finish();
            return;
        }
        TextView hideLimit = (TextView) findViewById(R.id.hideLimit);
        TextView freerakeLimit = (TextView) findViewById(R.id.freerakeLimit);
        cunnarPrice = (TextView) findViewById(R.id.cunnarPrice);
        et_cunnarLayout = (LinearLayout) findViewById(R.id.et_cunnarLayout);
        cb_hide = (CheckBox) findViewById(R.id.cb_hide);
        hideDesc = (TextView) findViewById(R.id.hideDesc);
        mHideRecyclerview = (HideServiceGroupCheckView) findViewById(R.id.hide_drag_recyclerview);
        cunnarLayout = (RelativeLayout) findViewById(R.id.cunnarLayout);
        cb_cunnar = (CheckBox) findViewById(R.id.cb_cunnar);
        cb_freerake = (CheckBox) findViewById(R.id.cb_freerake);

        cunnarDesc = (TextView) findViewById(R.id.cunnarDesc);
        // An empty cunnar description falls back to the team_cunnar string; otherwise it is
        // rendered as HTML.
        if (cunnar.getWork_cunnar_desc().isEmpty()) {
            cunnarDesc.setText(getString(R.string.team_cunnar));
        } else {
            cunnarDesc.setText(Html.fromHtml(cunnar.getWork_cunnar_desc()));
        }
        // When isG_cunnar is true, the allow value is set to 1, so every later check treats cunnar
        // as allowed and adds no price for it.
        if (cunnar.isG_cunnar()) {
            cunnar.setAllow_work_cunnar(1);
        }

        // When the JSON cannot be parsed, hideServiceValue stays 0 and the hide price label keeps
        // its layout text.
        try {
            JSONObject jsonObject = new JSONObject(hideServiceJson);
            hideServiceValue = HideServiceParser.parseHideServiceBody(jsonObject).getNumPrice();
            hideServicePrice.setText(Html.fromHtml(getString(R.string.team_hide, WKStringUtil.decodePriceP2(String.valueOf(hideServiceValue)))));

        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_submit.setText(btnText);

        // Only the exact strings "true" and "false" are acted on; for any other gHide value,
        // neither branch runs.
        if (gHide.equals("true")) {
            et_cunnarLayout.setVisibility(View.GONE);
        }
        if (gHide.equals("false")) {
            if (allowWorkHide.equals("0")) {
                hideWorkType = "0";
            }
        }
        // applyStatus must run before initCheckboxes so that initCunnar's setChecked calls fire no
        // listener and its manual price addition is the only one counted.
        applyStatus();

        cunnarPriceValue = TypeConversionUtil.stringToDouble(cunnar.getCunnar_price().getTime_price());
        initCheckboxes();
    }

    /**
     * New local photos get an empty id, so submit keeps them out of file_id_str and sends them
     * only as image paths. Type 1 matches the photo type that fillData keeps.
     */
    private void addPhotoModel(String path) {
        PhotoWallModel photoModel = new PhotoWallModel();
        photoModel.setPhotoId("");
        photoModel.setType(1);
        photoModel.setPhotoUrl(path);
        photoModel.setPhotoName("");
        photoModels.add(photoModel);
    }


}

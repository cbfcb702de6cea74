/*
 * Lets a user deliver work for a task: a written answer of 5 to 500 characters, up to sizeb
 * attachment slots shared by images and one voice clip, and optional add-on services. initData
 * reads the task from the Intent, builds the attachment grid and the service list, and calls
 * getData, which fetches the form data and pre-fills any earlier delivery. Each attachment uploads
 * as soon as it is picked, and its server id is kept in mp3AndImgsData; service choices collect in
 * payitems. On submit, the code checks the text, forced purchases and rule consent, and asks for a
 * captcha when needed. tijiao then sends everything; a returned order id leads to the payment
 * page, otherwise the activity finishes with result DELIVERY.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.dialog.QxsmDialog;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.EpTimeDissmissDialog;
import com.norreza.epwk_lib.widget.Mp3AndImgView;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.adapter.Mp3ImageAdapter;
import com.norreza.weike.android.adapter.ZzfwAdapter;
import com.norreza.weike.android.dialog.PhotoDialog;
import com.norreza.weike.android.dialog.TXYZMDialog;
import com.norreza.weike.android.dialog.ZzfwMxDialog;
import com.norreza.weike.android.jsonencode.ManuscriptJson;
import com.norreza.weike.android.model.Cunnar;
import com.norreza.weike.android.model.FreeRake;
import com.norreza.weike.android.model.ManuscriptData;
import com.norreza.weike.android.model.TaskDeliveryData;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.pop.PopAudioWindow;
import com.norreza.weike.android.repository.CommonRepository;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.util.FileUpload;
import com.norreza.weike.android.widget.HideServiceGroupCheckView;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.JiaoGao1;
import com.milanix.networklib.bean.Payitem1;
import com.milanix.networklib.bean.Payjg;
import com.milanix.networklib.bean.jiaogao;
import com.milanix.networklib.helper.exception.ApiException;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.util.LogUtil;

public class TaskDeliveryNewActivity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener {
    private static final String DEFAULT_SHOW = "ddddddddddddddddddddd";

    /**
     * Result code set before finish() after a successful submission without an order, after a
     * successful TASKUPLOAD response, and on any return from request code 11.
     */
    public static final int DELIVERY = 141;
    //语音文件路径
    public static final String voiveFile = SDCardPaths.root + "norreza_document/";
    /**
     * Request id of the work-detail call; onRequestSuccess parses its response with ManuscriptJson
     * and hands it to fillWorkData.
     */
    private static final int WORK_DETAIL = 110;
    /**
     * Request code used by photo() to start AlbumGridActivity; onActivityResult reads the picked
     * paths under it.
     */
    private static final int TASKDELIVERY = 15;
    /**
     * Request id of the upload call. Its success branch in onRequestSuccess deletes the voice
     * directory and then either parses an order or finishes.
     */
    private static final int TASKUPLOAD = 10;
    private TextView task_edit_num, tv_mx;
    private Button task_delivery_upload;
    private RecyclerView rv_show;
    /**
     * Image-only models for PhotoWallPopWindow, in the same order as the image tiles in
     * mp3AndImgsData; the positions reported by onDelClick index this list.
     */
    private ArrayList<PhotoWallModel> photoWallArrays;
    private PhotoWallPopWindow photoWallWindow;
    private ImageView iv_rule;
    private TextView tv_rule;
    private Button btn_camera, btn_photo, btn_voice;
    private EditText task_delivery_edit;
    private NestedScrollView scrollView;

    private LinearLayout task_hideserviceRoot;
    private CheckBox checkHideserviceCB;
    private TextView hideserviceTV;
    private HideServiceGroupCheckView groupCheckView;
    private CheckBox task_free_rakeCB;

    private RelativeLayout task_guVip;
    private CheckBox task_cunnarCB;
    private TextView cunnarTV;
    /**
     * g_hide and allow_work_hide come from the task data as strings and are compared with "true",
     * "false" and "0" in addHideView; buttonname is the label addHideView gives the submit button.
     */
    private String hideid = "0", g_hide, allow_work_hide, cunnar_check = "0", cunnar_check1 = "0", buttonname;
    private int model_id, pos, is_need_upload_file;
    /**
     * Paths from the latest album result only; it is cleared before each batch so uploadFiles
     * sends just the new images.
     */
    private ArrayList<String> ls_imgs = new ArrayList<>();

    /**
     * When mp3NetPath is non-empty, voicePlay plays it instead of the local recording; mp3Name is
     * the date-based base name of the recorded .mp3 file.
     */
    private String mp3NetPath, mp3Name, mp3NetFileId;
    /**
     * Becomes true only after a voice upload succeeds, and false again when the voice tile is
     * deleted; while true, the index arithmetic in onItemClick and onDelClick shifts by one slot.
     */
    private boolean isAddVoice = false;
    private Mp3AndImgView imgmp3;
    private MediaPlayUtil media;
    /**
     * Playback state for voicePlay: 0 idle, 1 playing, 2 paused.
     */
    private int isPlay;

    private String gid, taskId;
    /**
     * imgs holds attachment paths or URLs and filename the matching names, index for index; after
     * a recording, the voice path sits at index 0 of both. Every picker checks imgs.size() against
     * sizeb.
     */
    private ArrayList<String> imgs, filename;//图片列表,图片文件名列表
    PhotoDialog photoDialog;
    jiaogao jiaogao;
    /**
     * work_id is empty for a new delivery and names the existing work when editing; getData turns
     * null into "" before the request.
     */
    private String work_id = "", work_desc, show_desc = "", priceJson = "";
    private ManuscriptData headData;
    private Cunnar mCunnar;
    private FreeRake mFreerake;
    /**
     * Character budget for the description; the counter under the edit box shows sizes minus the
     * current length.
     */
    private int sizes = 500;

    /**
     * Every entry point that adds an image or recording compares imgs.size() with this limit
     * first, so a voice clip uses one of these slots.
     */
    private int sizeb = 3;//图片数量
    private String order_num;

    /**
     * taskNeedToPay chooses between parseOrder and an immediate finish in the TASKUPLOAD branch.
     */
    private boolean taskNeedToPay, isFisrtInQzShow = true;

    Drawable drawableUp;
    Drawable drawableDw;
    private TextView tv_jgnum_hint;
    private TextView tv_jiner;
    private LinearLayout cl_jg;
    private LinearLayout ll_jiner;
    /**
     * Rule-consent flag toggled by iv_rule; submission is refused while it is false. It starts
     * true when an existing work is being edited.
     */
    private boolean bAgreeRule = false;

    private RecyclerView recyclerview;
    private Mp3ImageAdapter imageAdapter;
    private ZzfwAdapter zzfwAdapter;
    /**
     * Model behind the rv_show grid. Index 0 holds the empty add tile inserted in initData.
     * Uploaded images follow as type 1, and a voice clip is inserted at index 2 as type 2, or type
     * 3 while it plays. tijiao sends the photo id of every entry after index 0.
     */
    private ArrayList<PhotoWallModel> mp3AndImgsData = new ArrayList<>();

    /**
     * Add-on service items from the render response, shown by zzfwAdapter in recyclerview.
     */
    private ArrayList<Payitem1> data = new ArrayList<>();
    private CommonRepository commonRepository = new CommonRepository();
    private TaskRepository taskRepository = new TaskRepository();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both repositories are added as lifecycle observers here and removed again in onDestroy.
        getLifecycle().addObserver(taskRepository);
        getLifecycle().addObserver(commonRepository);
        imgs = new ArrayList<>();
        filename = new ArrayList<>();
        photoWallArrays = new ArrayList<>();
        // task_id and g_id feed the requests and initView. task_datas must be present, because its
        // getters are called on it without a null check.
        taskId = getIntent().getStringExtra("task_id");
        gid = getIntent().getStringExtra("g_id");
        is_need_upload_file = getIntent().getIntExtra("is_need_upload_file", 0);
        TaskDeliveryData taskDeliveryData = getIntent().getParcelableExtra("task_datas");
        mCunnar = getIntent().getParcelableExtra("cunnar");
        mFreerake = getIntent().getParcelableExtra("freerake");
        buttonname = getIntent().getStringExtra("buttonname");
        g_hide = taskDeliveryData.getG_hide();
        allow_work_hide = taskDeliveryData.getAllow_work_hide();
        show_desc = taskDeliveryData.getShow_desc();
        priceJson = taskDeliveryData.getHideserviceJson();
        model_id = getIntent().getIntExtra("model_id", 0);
        work_id = getIntent().getStringExtra("work_id");
        cl_jg = (LinearLayout) findViewById(R.id.cl_jg);
        tv_jgnum_hint = (TextView) findViewById(R.id.tv_jgnum_hint);
        tv_jiner = (TextView) findViewById(R.id.tv_jiner);
        ll_jiner = (LinearLayout) findViewById(R.id.ll_jiner);
        tv_mx = (TextView) findViewById(R.id.tv_mx);

        tv_mx.setOnClickListener(this);
        drawableUp = getResources().getDrawable(R.mipmap.arrow_shangla_icon);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        //设置箭头朝下
        drawableDw = getResources().getDrawable(R.mipmap.icon_arrow_down);
        drawableDw.setBounds(0, 0, drawableDw.getMinimumWidth(), drawableDw.getMinimumHeight());
        rv_show = (RecyclerView) findViewById(R.id.rv_show);
        // Five-column vertical grid holding the add tile, the images and the voice clip.
        GridLayoutManager gm = new GridLayoutManager(this, 5);
        gm.setOrientation(RecyclerView.VERTICAL);
        rv_show.setLayoutManager(gm);
        imageAdapter = new Mp3ImageAdapter(R.layout.recycler_item_img_show, mp3AndImgsData, new Mp3ImageAdapter.OnItemClickListener() {

            @Override
            public void delete(int position) {
                // Images sit after the add tile, so adapter position p maps to p - 1 in
                // photoWallArrays and imgs; for example, the first image at position 1 removes
                // index 0 of both. Deleting a non-image only clears isAddVoice, which frees the
                // way for another recording.
                if (mp3AndImgsData.get(position).getType() == 1) {
                    photoWallArrays.remove(position - 1);
                    imgs.remove(position - 1);

                } else {
                    isAddVoice = false;
                }
                // The grid entry is removed last, after the parallel lists have been indexed with
                // the old position.
                mp3AndImgsData.remove(position);
                imageAdapter.setList(mp3AndImgsData);
            }

            @Override
            public void onItemClick(PhotoWallModel data, final int position) {
                // Position 0 is the add tile; every other position is an attachment, and its type
                // decides between the image preview and playback.
                if (position != 0) {
                    if (data.getType() == 1) {//图片
                        if (photoWallWindow == null) {
                            photoWallWindow = new PhotoWallPopWindow(TaskDeliveryNewActivity.this, 0, 0);
                            photoWallWindow.setOnPhotoWallListener(TaskDeliveryNewActivity.this);
                        }
                        // When a voice clip is present, one more slot comes before the images, so
                        // the preview index subtracts 2 instead of 1.
                        if (isAddVoice) {
                            photoWallWindow.setDatas(photoWallArrays, position - 2);
                        } else {
                            photoWallWindow.setDatas(photoWallArrays, position - 1);
                        }
                    } else {//音频文件
                        voicePlay(position);
                    }
                } else {//添加图片文件
                    // New images are offered only while fewer than sizeb attachments exist;
                    // otherwise the limit toast is shown and no dialog opens.
                    if (imgs.size() < sizeb) {
                        if (photoDialog == null) {
                            photoDialog = new PhotoDialog(TaskDeliveryNewActivity.this);
                        }
                        photoDialog.setOnConfirmBtnClickListener(new PhotoDialog.IOnConfirmBtnClickListener() {

                            @Override
                            public void onTypeClick(int type) {
                                // Type 1 from PhotoDialog opens the camera; any other type opens
                                // the album.
                                if (type == 1) {
                                    camera();
                                } else {
                                    photo();
                                }
                            }
                        });
                        photoDialog.show();
                    } else {
                        WKToast.show(TaskDeliveryNewActivity.this, getString(R.string.fujian_three));
                    }

                }

            }

        });
        rv_show.setAdapter(imageAdapter);
        // This empty model is the add tile at index 0; every index offset in this class assumes it
        // is there.
        PhotoWallModel item = new PhotoWallModel();
        mp3AndImgsData.add(item);
        imageAdapter.setList(mp3AndImgsData);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager m = new LinearLayoutManager(this);

        m.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(m);

        zzfwAdapter = new ZzfwAdapter(R.layout.recycler_item_tb, data, new ZzfwAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Payitem1 data, int position, boolean isCheck, String sou, int pos, int pos2) {
                // position is the use-type code reported by the adapter (1 end_time, 2 times, 3
                // buy, 4 vip), pos picks the mode for the hiding service, sou is stored as the
                // standard, and pos2 indexes the chosen SKU. Each checked call builds one Payjg
                // and then recomputes the displayed total.
                String title = data.getValue().getTitle();
                if (isCheck) {
                    Payjg payjg = new Payjg();
                    payjg.setItem_code(data.getName());
                    switch (position) {
                        case 1:
                            payjg.setUse_type("end_time");
                            // For the 稿件隐藏 item, pos 1 maps to mode "2" and any other choice to
                            // mode "1"; other items leave the mode unset.
                            if (title.equals("稿件隐藏")) {
                                if (pos == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 2://次数
                            payjg.setUse_type("times");
                            if (title.equals("稿件隐藏")) {
                                if (pos == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 3:
                            // Any earlier entry for the same item code is dropped before a paid
                            // choice is counted again. Each dropped paid entry takes one off bugNum and the
                            // following increment adds one back, so switching SKUs inside the same
                            // item leaves the count unchanged.
                            for (int i = 0; i < payitems.size(); i++) {
                                if (payitems.get(i).getItem_code().equals(data.getName())) {
                                    if ("buy".equals(payitems.get(i).getUse_type())) {
                                        bugNum--;
                                    }
                                    payitems.remove(i);
                                }
                            }
                            bugNum++;
                            payjg.setUse_type("buy");
                            payjg.setStandard(sou);
                            // The price is parsed from the SKU's current-price string with
                            // Float.valueOf, so a non-numeric value throws NumberFormatException
                            // here.
                            payjg.setJiage(Float.valueOf(data.getValue().getSku().get(pos2).getCurrentPrice()));
                            payjg.setName(data.getValue().getTitle());
                            payjg.setType(data.getValue().getSku().get(pos2).getTypeName());
                            if (title.equals("稿件隐藏")) {
                                if (pos == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;

                        case 4:
                            payjg.setUse_type("vip");
                            if (title.equals("稿件隐藏")) {
                                if (pos == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;

                    }
                    // Entries with this item code are removed before the new Payjg is appended, so
                    // the latest choice for the item is the one that gets added.
                    for (int i = 0; i < payitems.size(); i++) {
                        if (payitems.get(i).getItem_code().equals(data.getName())) {
                            payitems.remove(i);
                        }
                    }
                    payitems.add(payjg);
                } else {
                    // Unchecking removes this item's entries, walking backwards so removals don't
                    // shift the indexes still to visit; only a buy choice (position 3) lowers
                    // bugNum.
                    for (int i = payitems.size() - 1; i >= 0; i--) {
                        if (data.getName().equals(payitems.get(i).getItem_code())) {
                            payitems.remove(i);
                        }
                    }
                    if (position == 3) {
                        bugNum--;
                    }

                }

                // Example: buy entries priced 10.0 and 5.5 give jiage 15.5, shown as "15.5", with
                // the total row and the detail link visible and the pay-and-submit label on the
                // button. With no paid choice, both are hidden and the label goes back to the
                // plain submit text.
                if (bugNum > 0) {
                    float jiage = 0f;
                    for (int i = 0; i < payitems.size(); i++) {
                        if (payitems.get(i).getUse_type().equals("buy")) {
                            jiage += payitems.get(i).getJiage();
                        }
                    }

                    tv_jiner.setText("" + jiage);
                    ll_jiner.setVisibility(View.VISIBLE);
                    task_delivery_upload.setText("支付并提交稿件");
                    tv_mx.setVisibility(View.VISIBLE);
                } else {
                    ll_jiner.setVisibility(View.GONE);
                    tv_mx.setVisibility(View.GONE);
                    task_delivery_upload.setText("交稿");
                }
            }

            @Override
            public void onTip(Payitem1 data) {

            }

            @Override
            public void delete(Payitem1 data) {

            }

        });
        recyclerview.setAdapter(zzfwAdapter);
        getData();
        setListenerToRootView();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Number of selected paid (buy) add-ons; a value above zero puts the page into pay-and-submit
     * mode.
     */
    int bugNum = 0;


    /**
     * Chosen add-on services. tijiao serializes them with Gson, and the submit check compares them
     * with the forced purchases.
     */
    private ArrayList<Payjg> payitems = new ArrayList<>();
    /**
     * True when the render response asks for a captcha; the submit button then goes through
     * TXYZMDialog before tijiao.
     */
    boolean yzmFlag = false;

    /**
     * Loads the form through handleRender and pre-fills it from the response; initData calls it
     * once. A failure only shows a toast and leaves the form as it was.
     */
    public void getData() {
        if (TextUtils.isEmpty(work_id)) {
            work_id = "";
        }
        showLoadingProgressDialog();
        taskRepository.handleRender(taskId, work_id, new Function1<BaseBean<jiaogao>, Unit>() {
            @Override
            public Unit invoke(BaseBean<jiaogao> jiaogaoBaseBean) {
                dissprogressDialog();
                if (jiaogaoBaseBean.getStatus()) {
                    jiaogao = jiaogaoBaseBean.getData();
                    // need_captcha from the server decides whether the submit button shows the
                    // captcha dialog.
                    if (jiaogaoBaseBean.getData().getNeed_captcha()) {
                        yzmFlag = true;
                    } else {
                        yzmFlag = false;
                    }
                    // A non-empty earlier description means this is an edit: the text is restored
                    // with the caret at its end and the button is relabelled.
                    if (!TextUtils.isEmpty(jiaogaoBaseBean.getData().getWork_desc())) {
                        task_delivery_edit.setText(jiaogaoBaseBean.getData().getWork_desc());
                        task_delivery_edit.setSelection(jiaogaoBaseBean.getData().getWork_desc().length());
                        task_delivery_upload.setText("修改稿件");
                    }
                    // Existing pictures go into the grid, the preview list and imgs, each with an
                    // empty filename, so the parallel lists stay aligned for images added later.
                    if (jiaogaoBaseBean.getData().getWork_pics() != null) {
                        for (int i = 0; i < jiaogaoBaseBean.getData().getWork_pics().size(); i++) {
                            PhotoWallModel pwMod = new PhotoWallModel();
                            pwMod.setPhotoId(jiaogaoBaseBean.getData().getWork_pics().get(i).getFile_id());
                            pwMod.setType(1);
                            pwMod.setPhotoUrl(jiaogaoBaseBean.getData().getWork_pics().get(i).getFile_url());
                            mp3AndImgsData.add(pwMod);
                            photoWallArrays.add(pwMod);
                            imgs.add(pwMod.getPhotoUrl());
                            filename.add("");
                            imageAdapter.setList(mp3AndImgsData);
                        }
                    }
                    if (jiaogaoBaseBean.getData().getPayitem() != null) {
                        data.clear();
                        data.addAll(jiaogaoBaseBean.getData().getPayitem());
                        zzfwAdapter.setList(data);
                        //填充已设置的支付项
                        for (int i = 0; i < data.size(); i++) {
                            if (SharedManager.getInstance(TaskDeliveryNewActivity.this).getIs_Vip() == 1) {
                                if (data.get(i).getValue().getTitle().equals("稿件存证")) {
                                    if (data.get(i).getValue().is_force_buy() == 1) {
                                        payitems.clear();
                                        Payjg payjg = new Payjg();
                                        payjg.setType("vip");
                                        payjg.setItem_code("work_cunnar");
                                        payjg.setName("");
                                        payjg.setMode("");
                                        payjg.setJiage(0f);
                                        payjg.setStandard("");
                                        payjg.setType("");
                                        payjg.setUse_type("vip");
                                        payitems.add(payjg);
                                    }
                                }
                            }
                        }
                    }
                    if (jiaogaoBaseBean.getData().getPayitem() != null) {
                        data.clear();
                        data.addAll(jiaogaoBaseBean.getData().getPayitem());
                        zzfwAdapter.setList(data);
                    }
                    // The notice line is hidden when the server sends no notice and shows the text
                    // otherwise.
                    if (TextUtil.isEmpty(jiaogaoBaseBean.getData().getNotice())) {
                        tv_jgnum_hint.setVisibility(View.GONE);
                    } else {
                        tv_jgnum_hint.setVisibility(View.VISIBLE);
                        tv_jgnum_hint.setText(jiaogaoBaseBean.getData().getNotice());
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException o) {
                // API or network errors dismiss the loader and show the exception's display
                // message.
                dissprogressDialog();
                ToastUtils.show(o.getDisplayMessage());
                return null;
            }
        });

    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(TaskDeliveryNewActivity.this, "");
    }

    /**
     * Binds the views and their listeners. It reads gid and model_id, so gid must already be set
     * and non-null when this runs.
     */
    @Override
    protected void initView() {
        setTitleText(getString(R.string.manuscript_task_jgtile));

        View il_task_edit = findViewById(R.id.il_task_edit);
        il_task_edit.setOnClickListener(this);
        task_edit_num = (TextView) findViewById(R.id.task_edit_num);
        task_delivery_edit = (EditText) findViewById(R.id.task_delivery_edit);
        // Hard 500-character cap, matching the 5~500 range checked on submit.
        task_delivery_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        btn_voice = (Button) findViewById(R.id.btn_voice);
        // The voice button starts hidden, but its click branch in onClick stays wired.
        btn_voice.setVisibility(View.GONE);

        // Low model ids in g_id 1 get the 500 limit again; the filter and the counter are reset
        // together so they agree.
        if (model_id < 4 && gid.equals("1")) {
            sizes = 500;
            task_edit_num.setText("" + sizes);
            task_delivery_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        }

        task_delivery_upload = (Button) findViewById(R.id.task_delivery_upload);
        task_delivery_upload.setOnClickListener(this);

        scrollView = (NestedScrollView) findViewById(R.id.task_scroll);
        btn_camera = (Button) findViewById(R.id.btn_camera);
        btn_photo = (Button) findViewById(R.id.btn_photo);


        iv_rule = (ImageView) findViewById(R.id.iv_rule);
        iv_rule.setOnClickListener(this);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(this);
        // Two links whose hrefs are plain keys, tougao and dianzi, rather than real URLs.
        tv_rule.setText(Html.fromHtml("<a style=\"text-decoration:none;\" href='tougao'>《一品威客网投标/投稿规则》 </a>"
                + "<a style=\"color:blue;text-decoration:none;\" href='dianzi'>" + "  《一品威客附加增值服务电子协议》</a>"));
        tv_rule.setMovementMethod(LinkMovementMethod.getInstance());//设置点击有效
        CharSequence text = tv_rule.getText();  //获取文本内容，获取到的text的实际类型是Spannable
        int ends = text.length();   //文本长度
        Spannable spannable = (Spannable) tv_rule.getText();
        URLSpan[] urlSpans = spannable.getSpans(0, ends, URLSpan.class);

        // Default URLSpans would try to open these keys as URLs. The text is copied, all spans are
        // cleared, and each link range is given a TextViewURLSpan with the same start and end,
        // which opens RuleActivity instead.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
        spannableBuilder.clearSpans();  //clear all span

        for (URLSpan urlSpan : urlSpans) {
            TextViewURLSpan textViewURLSpan = new TextViewURLSpan(urlSpan.getURL());
            spannableBuilder.setSpan(textViewURLSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_rule.setText(spannableBuilder);
        btn_camera.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        btn_voice.setOnClickListener(this);
        task_delivery_edit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger is on the edit box, the NestedScrollView is kept from taking
                // vertical drags, so the box's own text can scroll; the lock is released on
                // ACTION_UP. Returning false lets the EditText still handle the event.
                if (v.getId() == R.id.task_delivery_edit) {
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

        task_delivery_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters, clamped at 0: with sizes 500 and 120 characters typed, the
                // counter shows 380.
                int nums = sizes - task_delivery_edit.getText().toString().length();
                if (nums <= 0) {
                    nums = 0;
                }
                task_edit_num.setText("" + nums);
            }
        });
        // An existing work means consent was given before, so the rule box starts checked.
        if (!TextUtil.isEmpty(work_id)) {
            bAgreeRule = true;
            iv_rule.setImageResource(R.mipmap.ic_xz_jg);
        } else {
            bAgreeRule = false;
            iv_rule.setImageResource(R.mipmap.ic_wxz_jg);
        }
    }


    /**
     * Binds the hide-service, deposit and free-rake views and fills the deposit text from mCunnar;
     * the activity finishes when that extra is missing. fillWorkData uses checkboxes that are
     * bound here.
     */
    private void addHideView() {

        if (mCunnar == null) {
            WKToast.show(TaskDeliveryNewActivity.this, "数据异常，请重试");
            finish();
            return;
        }
        task_hideserviceRoot = (LinearLayout) findViewById(R.id.task_hideserviceRoot);
        checkHideserviceCB = (CheckBox) findViewById(R.id.task_hideserviceCB);
        hideserviceTV = (TextView) findViewById(R.id.hideserviceTV);
        groupCheckView = (HideServiceGroupCheckView) findViewById(R.id.task_checkView);

        task_guVip = (RelativeLayout) findViewById(R.id.task_guVip);
        task_cunnarCB = (CheckBox) findViewById(R.id.task_cunnarCB);
        task_free_rakeCB = (CheckBox) findViewById(R.id.task_free_rakeCB);
        cunnarTV = (TextView) findViewById(R.id.cunnarTV);
        // An empty description falls back to a string resource; otherwise the server's HTML is
        // rendered.
        if (mCunnar.getWork_cunnar_desc().isEmpty()) {
            cunnarTV.setText(getString(R.string.cunnar_first_note));
        } else {
            cunnarTV.setText(Html.fromHtml(mCunnar.getWork_cunnar_desc()));
        }

        // A set g_cunnar flag forces allow_work_cunnar to 1.
        if (mCunnar.isG_cunnar()) {
            mCunnar.setAllow_work_cunnar(1);
        }
        task_delivery_upload.setText(buttonname);
        // g_hide is compared as the string "true" or "false", so it must be non-null here; "true"
        // hides the hide-service row.
        if (g_hide.equals("true")) {
            task_hideserviceRoot.setVisibility(View.GONE);
        }
        if (g_hide.equals("false")) {
            if (allow_work_hide.equals("0")) {
                hideid = "0";
            }
        }
    }

    /**
     * Moves the clip from idle (0) to playing (1) to paused (2) and back to playing. The tile is
     * marked type 3 while playing and type 2 otherwise, so the adapter can draw its state.
     */
    private void voicePlay(final int pos) {
        switch (isPlay) {
            case 0:
                isPlay = 1;
                mp3AndImgsData.get(pos).setType(3);
                imageAdapter.setList(mp3AndImgsData);
                // MediaPlayUtil and its completion listener are created only once. The listener
                // keeps the pos of that first call, and when a clip ends it resets isPlay to 0 and
                // the tile at that pos to type 2.
                if (media == null) {
                    media = MediaPlayUtil.getInstance(TaskDeliveryNewActivity.this);
                    media.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {

                        @Override
                        public void playOver(MediaPlayer mp) {
                            isPlay = 0;
                            mp3AndImgsData.get(pos).setType(2);
                            imageAdapter.setList(mp3AndImgsData);
                        }
                    });
                }
                String absuluteFile = new File(Environment.getExternalStorageDirectory() + "/norreza_document", mp3Name + ".mp3").getAbsolutePath();
                String net_path = absuluteFile;
                // A server URL for the clip takes precedence; otherwise the local recording in
                // norreza_document is played.
                if (!TextUtil.isEmpty(mp3NetPath)) {
                    net_path = mp3NetPath;
                }
                // If playMedia returns false, a record-error toast appears while isPlay stays 1
                // and the tile stays type 3.
                if (!media.playMedia(net_path)) {
                    WKToast.show(TaskDeliveryNewActivity.this, getString(R.string.view_rcord_error));

                }

                break;
            case 1:
                isPlay = 2;
                media.pause();
                mp3AndImgsData.get(pos).setType(2);
                imageAdapter.setList(mp3AndImgsData);
                break;
            case 2:
                isPlay = 1;
                media.reStart();
                mp3AndImgsData.get(pos).setType(3);
                imageAdapter.setList(mp3AndImgsData);
                break;

            default:
                break;
        }
    }

    /**
     * Handles three returns: album picks (TASKDELIVERY), the camera capture (9999) and the return
     * from request code 11.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TASKDELIVERY:
                //相册选择返回的图片
                if (resultCode == 1) {
                    // The album replies with result code 1 and a serializable list under "photo";
                    // ls_imgs is reset so only this batch is uploaded.
                    ls_imgs.clear();
                    List<String> photo_arr = (List<String>) data.getSerializableExtra("photo");
                    if (photo_arr == null) return;
                    int photoSize = photo_arr.size();
                    if (photoSize <= 0) return;
                    for (int i = 0; i < photoSize; i++) {
                        String str_photo = photo_arr.get(i);
                        // The stored name is the last path segment, so /sdcard/DCIM/a.jpg gives
                        // a.jpg.
                        String[] cuts = str_photo.split("/");
                        if (cuts != null) {
                            filename.add(cuts[cuts.length - 1]);
                        }
                        ls_imgs.add(str_photo);
                        imgs.add(str_photo);
                        addPhotoWall(str_photo);
                    }
                    // longtime_text shows exactly when the attachment count equals sizeb; for
                    // example, one existing image plus two picked gives 3 and shows it.
                    if (imgs.size() == sizeb) {
                        findViewById(R.id.longtime_text).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.longtime_text).setVisibility(View.GONE);
                    }
                    showLoadingProgressDialog();
                    // The upload returns comma-separated ids in the same order as listSrc. Each
                    // id–URL pair becomes a type 1 grid entry, so a tile appears only after its
                    // upload succeeds.
                    FileUpload.INSTANCE.uploadFiles(ls_imgs, "att", "work", new FileUpload.UploadListener() {
                        @Override
                        public void onSuccess(String paramIds, List<String> listSrc) {
                            dissprogressDialog();
                            String[] str = paramIds.split(",");
                            for (int i = 0; i < listSrc.size(); i++) {
                                PhotoWallModel item = new PhotoWallModel();
                                item.setPhotoId(str[i]);
                                item.setType(1);
                                item.setPhotoUrl(listSrc.get(i));
                                mp3AndImgsData.add(item);

                            }
                            imageAdapter.setList(mp3AndImgsData);
                        }


                        @Override
                        public void onFail(String msg) {
                            dissprogressDialog();
                            // On failure, the batch is rolled back from the end of imgs, filename
                            // and photoWallArrays: picking two images removes the last two entries
                            // of each. The grid was never touched for this batch.
                            for (int i = 0; i < photoSize; i++) {
                                imgs.remove(imgs.size() - 1);
                                filename.remove(filename.size() - 1);
                                photoWallArrays.remove(photoWallArrays.size() - 1);
                            }
                            ToastUtils.show(msg);
                        }
                    });
                }
                break;
            // Request 11 always ends the activity with DELIVERY; result code 111 also shows a
            // payment-success toast first.
            case 11:
                if (resultCode == 111) {
                    showToast("支付成功");
                }
                setResult(DELIVERY);
                finish();
                break;
            case 9999:
                if (resultCode == RESULT_OK) {
                    String str_photo = OpenCamera.getInstance().savePhoto(TaskDeliveryNewActivity.this, resultCode, data);
                    str_photo = "file://" + str_photo;
                    if (str_photo != null) {
                        imgs.add(str_photo);
                        addPhotoWall(str_photo);
                        String[] cuts = str_photo.split("/");
                        if (cuts != null) {
                            filename.add(cuts[cuts.length - 1]);
                        }
                        if (imgs.size() == sizeb) {
                            findViewById(R.id.longtime_text).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.longtime_text).setVisibility(View.GONE);
                        }
                        showLoadingProgressDialog();
                        // Single-file upload; on failure exactly one entry is removed from the end
                        // of each parallel list.
                        FileUpload.INSTANCE.uploadFile(str_photo, "att", "work", new FileUpload.UploadListener() {
                            @Override
                            public void onSuccess(String paramIds, List<String> listSrc) {
                                dissprogressDialog();
                                String[] str = paramIds.split(",");
                                for (int i = 0; i < listSrc.size(); i++) {
                                    PhotoWallModel item = new PhotoWallModel();
                                    item.setPhotoId(str[i]);
                                    item.setType(1);
                                    item.setPhotoUrl(listSrc.get(i));
                                    mp3AndImgsData.add(item);

                                }
                                imageAdapter.setList(mp3AndImgsData);
                            }


                            @Override
                            public void onFail(String msg) {
                                dissprogressDialog();
                                imgs.remove(imgs.size() - 1);
                                filename.remove(filename.size() - 1);
                                photoWallArrays.remove(photoWallArrays.size() - 1);
                                ToastUtils.show(msg);
                            }
                        });
                    }

                }
                break;
        }
    }

    /**
     * Adds a preview-only model with an empty id; the server id goes on the separate grid entry
     * created after upload.
     */
    private void addPhotoWall(String str_photo) {
        PhotoWallModel item = new PhotoWallModel();
        item.setPhotoId("");
        item.setType(1);
        item.setPhotoUrl(str_photo);
        item.setPhotoName("");
        photoWallArrays.add(item);
    }

    @Override
    public void onRequestSuccess(int _id, String doman, String url,
                                 HttpResult.HttpResultLoadState state, String extra) {
        // The status read here is used by the WORK_DETAIL branch; TASKUPLOAD parses its own
        // JSONObject.
        int status = JsonUtil.getStatus(doman);
        switch (_id) {
            case TASKUPLOAD:
                dissprogressDialog();
                try {
                    JSONObject jobj = new JSONObject(doman);
                    int status_int = jobj.getInt("status");
                    // On status 1, the recorded voice files are deleted, and taskNeedToPay then
                    // chooses between the payment-order flow and finishing with DELIVERY. Any
                    // other status shows the server message and stays on the page.
                    if (status_int == 1) {
                        File dir = new File(TaskBidActivity.voiveFile);
                        SDCardUtil.deleteFile(dir);
                        if (taskNeedToPay) {
                            parseOrder(doman);
                        } else {
                            WKToast.show(this, jobj.getString("msg"));
                            setResult(DELIVERY);
                            finish();
                        }


                    } else {
                        WKToast.show(this, jobj.getString("msg"));
                    }
                } catch (Exception e) {
                    // JSON errors are only logged; the loader has already been dismissed above.
                    e.printStackTrace();
                }
                break;
            case WORK_DETAIL:
                dissprogressDialog();
                if (status == 1) {
                    // A null parse result leaves the form untouched.
                    headData = ManuscriptJson.manuscriptJson(doman);
                    if (headData != null) {
                        fillWorkData();
                    }
                }
                break;
        }

    }

    /**
     * Restores a previously delivered work from headData and expects addHideView to have bound the
     * checkboxes first. Services that are already on come back checked and locked.
     */
    private void fillWorkData() {
        task_delivery_edit.setText(headData.getContent());
        task_delivery_edit.setSelection(headData.getContent().length());
        // imgs is rebuilt from headData, while filename and photoWallArrays are appended to. The
        // voice entry (type 2) goes into imgs and filename but not into the preview list, and its
        // URL becomes mp3NetPath for playback.
        imgs.clear();
        for (PhotoWallModel photoModel : headData.getImgArray()) {
            if (photoModel.getType() == 2) {
                mp3NetPath = photoModel.getPhotoUrl();
                mp3NetFileId = photoModel.getPhotoId();
            }
            filename.add(photoModel.getPhotoName());
            imgs.add(photoModel.getPhotoUrl());

            if (photoModel.getType() == 1) {
                photoWallArrays.add(photoModel);
            }
        }
        if (imgs.size() == sizeb) {
            findViewById(R.id.longtime_text).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.longtime_text).setVisibility(View.GONE);
        }
        // A checkbox that comes back checked is disabled with setEnabled(false), so it can't be
        // unchecked; an unchecked one stays editable.
        task_cunnarCB.setChecked(headData.getControl_work_cunnar() == 1 ? true : false);
        task_cunnarCB.setEnabled(!task_cunnarCB.isChecked());
        checkHideserviceCB.setChecked(headData.getControl_hide_work() > 0 ? true : false);
        checkHideserviceCB.setEnabled(!checkHideserviceCB.isChecked());
        // A control_hide_work of 1 or 2 preselects that option in groupCheckView; any other
        // positive value checks the box with no preset.
        if (headData.getControl_hide_work() == 1) {
            groupCheckView.setDefaultCheck(1);
        } else if (headData.getControl_hide_work() == 2) {
            groupCheckView.setDefaultCheck(2);
        }
        task_free_rakeCB.setChecked(headData.getControl_freerake_control() == 1 ? true : false);
    }

    /**
     * Reads order_id_str from the data object of a successful response. After a notice that closes
     * itself after 2 seconds, it opens PayOrderDetailActivity for that order. A failure status or
     * a missing order id shows a toast and stays on this page.
     */
    private void parseOrder(String result) {
        dissprogressDialog();
        if (JsonUtil.getStatus(result) != 1) {
            showToast(JsonUtil.getMsg(result));
            return;
        }
        try {
            JSONObject jobInfo = new JSONObject(JsonUtil.getDataObjectJson(result));
            order_num = jobInfo.optString("order_id_str");
            if (TextUtils.isEmpty(order_num)) {
                showToast("订单信息异常");
                return;
            }
            new EpTimeDissmissDialog(this)
                    .setTitleText("交稿成功，您还有增值服务待支付")
                    .setContent(String.format("订单号：【%s】待支付，请前往支付！", order_num))
                    .setTimeDownSeconds(2)
                    .setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {
                            PayOrderDetailActivity.newActivity(TaskDeliveryNewActivity.this, order_num);
                        }
                    }).show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int _id,
                              HttpResult.HttpResultStatus error,
                              HttpResult.HttpResultLoadState state,
                              String doman) {
        // When the message is 服务器异常 and images are attached, the image-specific string resource is
        // shown instead; any other message is shown as is. doman must be non-null because equals
        // is called on it.
        dissprogressDialog();
        if (doman.equals("服务器异常") && imgs.size() > 0) {
            WKToast.show(this, getString(R.string.img));
        } else {
            WKToast.show(this, doman);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mx://明细
                // The detail dialog lists only paid (buy) entries, newest first, because payitems
                // is walked backwards.
                ArrayList<Payjg> list = new ArrayList<>();
                if (payitems != null) {
                    for (int i = payitems.size() - 1; i >= 0; i--) {
                        if (payitems.get(i).getUse_type().equals("buy")) {
                            list.add(payitems.get(i));
                        }
                    }
                }


                ZzfwMxDialog zzfwMxDialog = new ZzfwMxDialog(TaskDeliveryNewActivity.this, list);
                zzfwMxDialog.show();
                break;
            case R.id.iv_rule:
                // Toggles consent and swaps the checked and unchecked icons to match.
                if (bAgreeRule) {
                    bAgreeRule = false;
                    iv_rule.setImageResource(R.mipmap.ic_wxz_jg);
                } else {
                    bAgreeRule = true;
                    iv_rule.setImageResource(R.mipmap.ic_xz_jg);
                }
                break;
            case R.id.tv_rule:
                RuleActivity.start(TaskDeliveryNewActivity.this, "一品威客网投标/投稿规则", "work_rules");
                break;
            case R.id.tv_btn_dialog_show:
                // Information dialog that can be cancelled by tapping outside; its positive-button
                // listener does nothing.
                EpDialog epDialog = new EpDialog(this);
                epDialog.setRootView(R.layout.custom_msg_dialog_layout)
                        .setOntsideCanclable(true)
                        .setText(R.id.custom1_dialog_message, "招标和雇佣类型任务购买免平台服务费工具，中标后您的平台技术服务费支出比例由10%降为0%")
                        .setOnClickListener(R.id.custom1_dialog_positiveButton, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.btn_voice:
                // A voice clip uses one of the sizeb slots, so recording needs a free slot and no
                // existing clip. When the slots are full, the toast tells whether the voice clip
                // or the overall limit is what blocks it.
                if (imgs.size() < sizeb) {
                    if (!isAddVoice) {
                        XXPermissions.with(TaskDeliveryNewActivity.this).permission(Permission.RECORD_AUDIO).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
//                        语音文件名称
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                    // The file name is the date formatted as yyyyMMdd, so two
                                    // recordings on the same day get the same name.
                                    Date curDate = new Date();
                                    mp3Name = formatter.format(curDate);
                                    PopAudioWindow popupWin = new PopAudioWindow();
                                    popupWin.initPopuWindow(v, TaskDeliveryNewActivity.this, mp3Name, new PopAudioWindow.HeadPopCallBack() {

                                        @Override
                                        public void voice() {
                                            ArrayList<String> photos = new ArrayList<String>();
                                            ArrayList<String> names = new ArrayList<String>();

                                            // The clip's path and name are put in front of the
                                            // existing entries and the fields are switched to the
                                            // new lists, which keeps the voice at index 0; imgs
                                            // [a.jpg] becomes [voiveFile + mp3Name + ".mp3",
                                            // a.jpg].
                                            photos.add(voiveFile + mp3Name + ".mp3");
                                            String voice = voiveFile + mp3Name + ".mp3";
                                            names.add(mp3Name + ".mp3");
                                            for (String img : imgs) {
                                                photos.add(img);
                                            }
                                            for (String img : filename) {
                                                names.add(img);
                                            }
                                            imgs.clear();
                                            filename.clear();
                                            filename = names;
                                            imgs = photos;
                                            if (imgs.size() == sizeb) {
                                                findViewById(R.id.longtime_text).setVisibility(View.VISIBLE);
                                            } else {
                                                findViewById(R.id.longtime_text).setVisibility(View.GONE);
                                            }
                                            // Clearing mp3NetPath makes voicePlay use the new
                                            // local file, and isPlay restarts at idle.
                                            mp3NetPath = "";
                                            isPlay = 0;
                                            showLoadingProgressDialog();
                                            FileUpload.INSTANCE.uploadFile(voice, "att", "work", new FileUpload.UploadListener() {
                                                @Override
                                                public void onSuccess(String paramIds, List<String> listSrc) {
                                                    // isAddVoice is set only on success, and the clip
                                                    // tile goes in at grid index 2, right after the add
                                                    // tile and the first image.
                                                    isAddVoice = true;
                                                    dissprogressDialog();
                                                    String[] str = paramIds.split(",");
                                                    for (int i = 0; i < listSrc.size(); i++) {
                                                        PhotoWallModel item = new PhotoWallModel();
                                                        item.setPhotoId(str[i]);
                                                        item.setType(2);
                                                        item.setPhotoUrl(listSrc.get(i));
                                                        mp3AndImgsData.add(2, item);

                                                    }
                                                    imageAdapter.setList(mp3AndImgsData);
                                                }


                                                @Override
                                                public void onFail(String msg) {
                                                    // A failed voice upload keeps the path in imgs and
                                                    // filename but adds no tile and leaves isAddVoice
                                                    // false.
                                                    dissprogressDialog();
                                                    ToastUtils.show(msg);
                                                }
                                            });

                                        }


                                        @Override
                                        public void stop() {
                                            // Same list rebuild and upload as voice(), preceded by
                                            // the yuyin_long toast and with imgmp3.setData called
                                            // on the new lists.
                                            WKToast.show(TaskDeliveryNewActivity.this, getString(R.string.yuyin_long));
                                            ArrayList<String> photos = new ArrayList<String>();
                                            ArrayList<String> names = new ArrayList<String>();
                                            photos.add(voiveFile + mp3Name + ".mp3");
                                            names.add(mp3Name + ".mp3");
                                            for (String img : imgs) {
                                                photos.add(img);
                                            }
                                            for (String img : filename) {
                                                names.add(img);
                                            }
                                            imgs.clear();
                                            imgs = photos;
                                            filename.clear();
                                            filename = names;
                                            if (imgs.size() == sizeb) {
                                                findViewById(R.id.longtime_text).setVisibility(View.VISIBLE);
                                            } else {
                                                findViewById(R.id.longtime_text).setVisibility(View.GONE);
                                            }
                                            imgmp3.setData(imgs, filename);
                                            isPlay = 0;
                                            String voice = voiveFile + mp3Name + ".mp3";
                                            showLoadingProgressDialog();
                                            FileUpload.INSTANCE.uploadFile(voice, "att", "work", new FileUpload.UploadListener() {
                                                @Override
                                                public void onSuccess(String paramIds, List<String> listSrc) {
                                                    isAddVoice = true;
                                                    dissprogressDialog();
                                                    String[] str = paramIds.split(",");
                                                    for (int i = 0; i < listSrc.size(); i++) {
                                                        PhotoWallModel item = new PhotoWallModel();
                                                        item.setType(2);
                                                        item.setPhotoId(str[i]);
                                                        item.setPhotoUrl(listSrc.get(i));
                                                        mp3AndImgsData.add(2, item);

                                                    }
                                                    imageAdapter.setList(mp3AndImgsData);
                                                }


                                                @Override
                                                public void onFail(String msg) {
                                                    dissprogressDialog();
                                                    ToastUtils.show(msg);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }

                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // On a permanent denial, the app's permission settings page opens
                                // after 2000 ms, so the toast can be seen first.
                                if (never) {
                                    showToast("被永久拒绝授权，请手动授予录音存储权限");
// 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    task_edit_num.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            XXPermissions.startPermissionActivity(TaskDeliveryNewActivity.this, permissions);
                                        }
                                    }, 2000);

                                } else {
                                    showToast("获取录音存储权限失败");
                                }
                            }
                        });
                    } else {
                        WKToast.show(this, getString(R.string.fujian_voice));
                    }
                } else {
                    if (isAddVoice) {
                        WKToast.show(this, getString(R.string.fujian_voice));
                    } else {
                        WKToast.show(this, getString(R.string.fujian_three));
                    }
                }
                break;
            case R.id.il_task_edit:
                // Tapping the box around the field focuses the edit text, moves the caret to the
                // end and raises the soft keyboard.
                task_delivery_edit.requestFocus();
                task_delivery_edit.setSelection(task_delivery_edit.getText().length());
                InputMethodManager imm = (InputMethodManager) task_delivery_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(task_delivery_edit, 0);
                break;
            case R.id.task_delivery_upload:
                // The checks run in order: text present and at least 5 characters, forced
                // purchases, rule consent, then the optional captcha. Any failed check shows a
                // toast and returns without sending a request.
                String edtContent = task_delivery_edit.getText().toString();
                if (!TextUtil.isEmpty(edtContent)) {
                    if (edtContent.length() >= 5) {
                        //循环所有支付项，如果有强制购买的支付项，但是没有添加，不允许提交
                        if (jiaogao != null && jiaogao.getPayitem() != null && jiaogao.getPayitem().size() > 0) {
                            // A forced item passes when payitems has an entry whose item code
                            // equals the item's name, or when its buy info reports emp_buy as
                            // true; otherwise submission stops with the 稿件存证 message.
                            for (int i = 0; i < jiaogao.getPayitem().size(); i++) {
                                if (jiaogao.getPayitem().get(i).getValue().is_force_buy() == 1) {
                                    //检查是不是有付点
                                    boolean isTrue = true;
                                    for (int j = 0; j < payitems.size(); j++) {
                                        if (jiaogao.getPayitem().get(i).getName().equals(payitems.get(j).getItem_code())) {
                                            isTrue = false;
                                        }
                                    }
                                    if (isTrue) {
                                        if (!jiaogao.getPayitem().get(i).getValue().getBuy().getEmp_buy()) {
                                            ToastUtils.show("为保障您作品的合法权益，必须使用稿件存证");
                                            return;
                                        }
                                    }


                                }
                            }
                        }
                        if (!bAgreeRule) {
                            ToastUtils.show("请先同意《一品威客网投标/投稿规则》《一品威客附加增值服务电子协议》");
                            return;
                        }
                        // When a captcha is required, the dialog's code and uuid are stored in
                        // graphics_code and uuid before tijiao reads them; without one, both stay
                        // empty strings.
                        if (yzmFlag) {
                            TXYZMDialog yzmDialog = new TXYZMDialog(TaskDeliveryNewActivity.this, commonRepository);
                            yzmDialog.setOnConfirmBtnClickListener(new TXYZMDialog.IOnConfirmBtnClickListener() {


                                @Override
                                public void onConfirm(String yzm, String uuid) {
                                    graphics_code = yzm;
                                    TaskDeliveryNewActivity.this.uuid = uuid;
                                    tijiao();
                                }
                            });
                            yzmDialog.show();
                        } else {
                            tijiao();
                        }
                    } else {
                        ToastUtils.show("请输入您的交稿方案至少5~500个字");
                    }

                } else {
                    ToastUtils.show("请输入您的交稿方案至少5~500个字");
                }
                break;
            default:

                break;
        }
    }

    /**
     * Opens the camera after two permission rounds: first the camera and media-read permissions,
     * then all-files storage. The 9999 branch of onActivityResult reads the photo back through the
     * same OpenCamera instance. The explanatory toast shows only while CAMERA is not yet granted.
     */
    public void camera() {
        if (imgs.size() < sizeb) {
            if (!XXPermissions.isGranted(TaskDeliveryNewActivity.this, Permission.CAMERA)) {
                toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
            }
            XXPermissions.with(TaskDeliveryNewActivity.this).permission(Permission.CAMERA).permission(Permission.READ_MEDIA_IMAGES).permission(Permission.READ_MEDIA_VIDEO).permission(Permission.READ_MEDIA_AUDIO).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        XXPermissions.with(TaskDeliveryNewActivity.this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // This tests the outer all flag, which is already true in this
                                // branch, so the camera opens whenever the storage request reports
                                // a grant.
                                if (all) {
                                    OpenCamera.getInstance().openCamera(TaskDeliveryNewActivity.this);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    showToast("被永久拒绝授权，请手动授予所有文件存储权限");
// 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    task_edit_num.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            XXPermissions.startPermissionActivity(TaskDeliveryNewActivity.this, permissions);
                                        }
                                    }, 2000);

                                } else {
                                    showToast("获取所有文件存储权限失败");
                                }
                            }
                        });
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
// 如果是被永久拒绝就跳转到应用权限系统设置页面
                        task_edit_num.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                XXPermissions.startPermissionActivity(TaskDeliveryNewActivity.this, permissions);
                            }
                        }, 2000);

                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }
            });

        } else {
            WKToast.show(this, getString(R.string.fujian_three));
        }
    }

    /**
     * Opens AlbumGridActivity with the number of free slots as "size"; one existing attachment
     * gives size 2. Without all-files access, a QxsmDialog explains the permission first, and the
     * request runs only after its confirm button is pressed.
     */
    public void photo() {
        if (imgs.size() < sizeb) {
            if (!XXPermissions.isGranted(TaskDeliveryNewActivity.this, Permission.MANAGE_EXTERNAL_STORAGE)) {
                QxsmDialog qxsmDialog = new QxsmDialog(TaskDeliveryNewActivity.this, "存储权限使用说明\n用于缓存数据信息");
                qxsmDialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {
                    @Override
                    public void onConfirm(String inputText) {
                        XXPermissions.with(TaskDeliveryNewActivity.this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    Intent intent = new Intent();
                                    intent.setClass(TaskDeliveryNewActivity.this, AlbumGridActivity.class);
                                    intent.putExtra("size", sizeb - imgs.size());
                                    startActivityForResult(intent, TASKDELIVERY);
                                } else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }

                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    showToast("被永久拒绝授权，请手动授予存储权限");
// 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(TaskDeliveryNewActivity.this, permissions);
                                } else {
                                    showToast("获取存储权限失败");
                                }
                            }
                        });
                        qxsmDialog.dismiss();
                    }
                });
                qxsmDialog.show();
            } else {
                Intent intent = new Intent();
                intent.setClass(TaskDeliveryNewActivity.this, AlbumGridActivity.class);
                intent.putExtra("size", sizeb - imgs.size());
                startActivityForResult(intent, TASKDELIVERY);
            }

        } else {
            WKToast.show(this, getString(R.string.fujian_three));
        }
    }

    @Override
    public void onOkClick(View v, ArrayList<PhotoWallModel> imgs) {

    }

    /**
     * pos indexes photoWallArrays. Without voice, image k is at imgs[k] and grid index k + 1. With
     * voice, imgs[0] is the clip, so the image is at imgs[k + 1], and the grid index is taken as k
     * + 3. For example, deleting the first image without voice removes imgs[0] and grid[1].
     */
    @Override
    public void onDelClick(View v, int pos) {
        if (isAddVoice) {
            this.imgs.remove(pos + 1);
            filename.remove(pos + 1);
            mp3AndImgsData.remove(pos + 3);
        } else {
            this.imgs.remove(pos);
            filename.remove(pos);
            mp3AndImgsData.remove(pos + 1);
        }
        photoWallArrays.remove(pos);
        if (imgs.size() == sizeb) {
            findViewById(R.id.longtime_text).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.longtime_text).setVisibility(View.GONE);
        }
        imageAdapter.setList(mp3AndImgsData);
    }

    @Override
    public void onDownClick(View v, int pos) {


    }


    /**
     * Sends the delivery through taskRepository.handle with the description, payitems as Gson
     * JSON, the comma-joined attachment ids and the captcha values; unused fields are sent as
     * empty strings.
     */
    private void tijiao() {
        String payitemsJson = new Gson().toJson(payitems);
        String content = task_delivery_edit.getText().toString();
        String imgs_id = "";
        // Index 0 is skipped because it is the add tile. Ids 11 and 12 build "11,12,", and the
        // trailing comma is cut to give "11,12"; with no attachments, imgs_id stays empty.
        for (int i = 1; i < mp3AndImgsData.size(); i++) {
            imgs_id += mp3AndImgsData.get(i).getPhotoId() + ",";
        }
        if (!TextUtil.isEmpty(imgs_id)) {
            imgs_id = imgs_id.substring(0, imgs_id.length() - 1);
        }
        showLoadingProgressDialog();
        taskRepository.handle(taskId, work_id, content, "", "", "", "", "", "", payitemsJson, imgs_id, "", graphics_code, uuid, new Function1<BaseBean<JiaoGao1>, Unit>() {
            @Override
            public Unit invoke(BaseBean<JiaoGao1> jiaogaoBaseBean) {
                dissprogressDialog();
                if (jiaogaoBaseBean.getStatus()) {
                    // A returned order id means paid add-ons: after a 2-second notice,
                    // PayOrderDetailActivity opens and this page stays open. Without an order id,
                    // the message is shown and the activity finishes with DELIVERY.
                    if (!TextUtil.isEmpty(jiaogaoBaseBean.getData().getOrder_id())) {
                        String order_num = jiaogaoBaseBean.getData().getOrder_id();
                        new EpTimeDissmissDialog(TaskDeliveryNewActivity.this)
                                .setTitleText("交稿成功，您还有一笔增值服务")
                                .setContent(String.format("订单号：【%s】待支付，请前往支付！", order_num))
                                .setTimeDownSeconds(2)
                                .setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onStop() {
                                        PayOrderDetailActivity.newActivity(TaskDeliveryNewActivity.this, order_num);
                                    }
                                }).show();
                    } else
                    {
                    ToastUtils.show(jiaogaoBaseBean.getMsg());
                    setResult(DELIVERY);
                    finish();
                }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException o) {
                dissprogressDialog();
                ToastUtils.show(o.getDisplayMessage());
                return null;
            }
        });
    }

    /**
     * Same recording flow as the btn_voice branch of onClick, but anchored on rv_show and asking
     * for RECORD_AUDIO with all-files storage instead of the storage group.
     */
    private void yuyin() {
        if (imgs.size() < sizeb) {
            if (isAddVoice) {
                WKToast.show(this, getString(R.string.fujian_voice));
            } else {
                XXPermissions.with(TaskDeliveryNewActivity.this).permission(Permission.RECORD_AUDIO).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
//                        语音文件名称
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            Date curDate = new Date();
                            mp3Name = formatter.format(curDate);
                            PopAudioWindow popupWin = new PopAudioWindow();
                            popupWin.initPopuWindow(rv_show, TaskDeliveryNewActivity.this, mp3Name, new PopAudioWindow.HeadPopCallBack() {

                                @Override
                                public void voice() {
                                    ArrayList<String> photos = new ArrayList<String>();
                                    ArrayList<String> names = new ArrayList<String>();

                                    photos.add(voiveFile + mp3Name + ".mp3");
                                    String voice = voiveFile + mp3Name + ".mp3";
                                    names.add(mp3Name + ".mp3");
                                    for (String img : imgs) {
                                        photos.add(img);
                                    }
                                    for (String img : filename) {
                                        names.add(img);
                                    }
                                    imgs.clear();
                                    filename.clear();
                                    filename = names;
                                    imgs = photos;
                                    if (imgs.size() == sizeb) {
                                        findViewById(R.id.longtime_text).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.longtime_text).setVisibility(View.GONE);
                                    }
                                    mp3NetPath = "";
                                    isPlay = 0;
                                    showLoadingProgressDialog();
                                    FileUpload.INSTANCE.uploadFile(voice, "att", "work", new FileUpload.UploadListener() {
                                        @Override
                                        public void onSuccess(String paramIds, List<String> listSrc) {
                                            dissprogressDialog();
                                            // As in the onClick flow, the clip counts as added
                                            // only once the server has accepted it.
                                            isAddVoice = true;
                                            String[] str = paramIds.split(",");
                                            for (int i = 0; i < listSrc.size(); i++) {
                                                PhotoWallModel item = new PhotoWallModel();
                                                item.setPhotoId(str[i]);
                                                item.setType(2);
                                                item.setPhotoUrl(listSrc.get(i));
                                                mp3AndImgsData.add(2, item);

                                            }
                                            imageAdapter.setList(mp3AndImgsData);
                                        }


                                        @Override
                                        public void onFail(String msg) {
                                            dissprogressDialog();
                                            ToastUtils.show(msg);
                                        }
                                    });

                                }


                                @Override
                                public void stop() {
                                    WKToast.show(TaskDeliveryNewActivity.this, getString(R.string.yuyin_long));
                                    ArrayList<String> photos = new ArrayList<String>();
                                    ArrayList<String> names = new ArrayList<String>();
                                    photos.add(voiveFile + mp3Name + ".mp3");
                                    names.add(mp3Name + ".mp3");
                                    for (String img : imgs) {
                                        photos.add(img);
                                    }
                                    for (String img : filename) {
                                        names.add(img);
                                    }
                                    imgs.clear();
                                    imgs = photos;
                                    filename.clear();
                                    filename = names;
                                    if (imgs.size() == sizeb) {
                                        findViewById(R.id.longtime_text).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.longtime_text).setVisibility(View.GONE);
                                    }
                                    imgmp3.setData(imgs, filename);
                                    isPlay = 0;
                                    String voice = voiveFile + mp3Name + ".mp3";
                                    showLoadingProgressDialog();
                                    FileUpload.INSTANCE.uploadFile(voice, "att", "work", new FileUpload.UploadListener() {
                                        @Override
                                        public void onSuccess(String paramIds, List<String> listSrc) {
                                            dissprogressDialog();
                                            isAddVoice = true;
                                            String[] str = paramIds.split(",");
                                            for (int i = 0; i < listSrc.size(); i++) {
                                                PhotoWallModel item = new PhotoWallModel();
                                                item.setType(2);
                                                item.setPhotoId(str[i]);
                                                item.setPhotoUrl(listSrc.get(i));
                                                mp3AndImgsData.add(2, item);

                                            }
                                            imageAdapter.setList(mp3AndImgsData);
                                        }


                                        @Override
                                        public void onFail(String msg) {
                                            dissprogressDialog();
                                            ToastUtils.show(msg);
                                        }
                                    });
                                }
                            });
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予录音存储权限");
// 如果是被永久拒绝就跳转到应用权限系统设置页面
                            task_edit_num.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    XXPermissions.startPermissionActivity(TaskDeliveryNewActivity.this, permissions);
                                }
                            }, 2000);

                        } else {
                            showToast("获取录音存储权限失败");
                        }
                    }
                });
            }
        } else {
            if (isAddVoice) {
                WKToast.show(this, getString(R.string.fujian_voice));
            } else {
                WKToast.show(this, getString(R.string.fujian_three));
            }
        }
    }

    /**
     * On every global layout of the content view, checks whether the keyboard is visible; cl_jg is
     * hidden while it is up and shown again once it closes. The listener is never removed in this
     * class, so it runs for the activity's whole life.
     */
    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(rootView)) {
                    LogUtil.d("ysjjobs", "弹出");
                    cl_jg.setVisibility(View.GONE);
                } else {
                    cl_jg.setVisibility(View.VISIBLE);
                    LogUtil.d("ysjjobs", "收起");
                }
            }
        });

    }

    /**
     * Captcha answer and its uuid from TXYZMDialog; both are sent with every submission and are
     * empty when no captcha was required.
     */
    String graphics_code="";
    String uuid="";

    /**
     * The keyboard counts as shown when the visible frame's bottom sits more than 100 dp above the
     * root's bottom. At density 3 the threshold is 300 px, so an 800 px gap counts as shown and a
     * 150 px inset does not.
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();

        int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        boolean isKeyboardShown = heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;


        return isKeyboardShown;
    }

    @Override
    protected int setContentView() {
        // Layout inflated by the base activity for this screen.
        return R.layout.layout_task_delivery_new;
    }

    @Override
    protected void onDestroy() {
        // Playback stops only when the state is 1 (playing); a paused clip is left alone. The
        // directory named by TaskBidActivity.voiveFile is deleted, as it is after a successful
        // upload.
        getLifecycle().removeObserver(taskRepository);
        getLifecycle().removeObserver(commonRepository);
        if (isPlay == 1) {
            media.playStop();
        }
        File dir = new File(TaskBidActivity.voiveFile);
        SDCardUtil.deleteFile(dir);
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is closed before the default back handling runs.
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }

    /**
     * Click span that replaces the HTML links in tv_rule: the href key decides which rule page
     * RuleActivity opens, and an unknown key does nothing.
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String clickString;

        public TextViewURLSpan(String clickString) {
            this.clickString = clickString;

        }

        @Override
        public void onClick(View widget) {

            // The two keys match the hrefs written in initView; the last argument tells
            // RuleActivity which rule text to show.
            if (clickString.equals("tougao")) {
                RuleActivity.start(TaskDeliveryNewActivity.this, "一品威客网投标/投稿规则", "work_rules");
            } else if (clickString.equals("dianzi")) {
                RuleActivity.start(TaskDeliveryNewActivity.this, "一品威客附加增值服务电子协议", "fujiazzfw");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            // Links are drawn in the tv_099fde color with no underline, instead of the default
            // link style.
            ds.setColor(getResources().getColor(R.color.tv_099fde));
            ds.setUnderlineText(false);

        }

    }

}

/*
 * Shows one case of a shop: its title, image list and formatted description, with previous and
 * next buttons to move through neighbouring cases. The shop and case ids come from the intent (see
 * start). loadCaseDetail fetches the case through ShopRepository, and its callbacks set the state
 * layout; on success they also store caseInfo and call bindCaseInfo. Every click handler except
 * back reads caseInfo, so edit, share and navigation do nothing until a case has loaded. Previous
 * and next replace caseId and reload the same screen, and an EventBus event with code 7 also
 * reloads it.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.norreza.epwk_lib.BaseFragmentActivity;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.ImageListShow;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.share.ShareDialog;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.bean.CaseInfoBean;
import com.milanix.networklib.bean.File;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaseDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView screenButton;
    private ImageView backButton;
    private WkRelativeLayout stateLayout;
    private NestedScrollView scrollView;
    private TextView titleView;
    private LinearLayout editLayout;
    private ImageListShow imageList;
    private TextView descView;
    private TextView prevButton;
    private TextView nextButton;

    /**
     * Images of the current case, rebuilt on each bind. They are handed to the edit screen
     * together with coverPos, the index of the cover image among them.
     */
    private ArrayList<PhotoWallModel> photos = new ArrayList<>();
    private int coverPos;
    private ShareDialog shareHelper;


    private String shopId;
    private String caseId;

    /**
     * The last case that loaded successfully. It stays set while a new load is running and after a
     * load fails.
     */
    private CaseInfoBean caseInfo;

    private ShopRepository shopRepository = new ShopRepository();

    @Override
    protected int setContentView() {
        return R.layout.activity_case_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        getLifecycle().addObserver(shopRepository);
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shop_id");
        caseId = intent.getStringExtra("case_id");
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        screenButton = (ImageView) findViewById(R.id.screen_button);
        screenButton.setOnClickListener(this);
        stateLayout = (WkRelativeLayout) findViewById(R.id.detail_state_layout);
        // Retry reloads whichever case caseId currently names, including a case reached with
        // previous or next.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadCaseDetail();
            }
        });
        scrollView = (NestedScrollView) findViewById(R.id.detail_scroll_view);
        titleView = (TextView) findViewById(R.id.title);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        editLayout.setOnClickListener(this);
        imageList = (ImageListShow) findViewById(R.id.image_list);
        imageList.setLeftRightDivider(20);
        imageList.setOnImageListListener(new ImageListShow.OnImageListListener() {
            @Override
            public void onImageClick(ImageView imageView, int pos) {

            }
        });

        descView = (TextView) findViewById(R.id.desc);
        prevButton = (TextView) findViewById(R.id.prev_button);
        prevButton.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);

        loadCaseDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.edit_layout:
                if (caseInfo != null) {
                    Intent intent = new Intent(this, CaseEditActivity.class);
                    // Hands the current case to the edit screen. isSuccess is 1 only when
                    // check_status is 2, and the images go as a parcelable list along with the
                    // cover index.
                    intent.putExtra("cate_id", caseInfo.getCate_id());
                    intent.putExtra("cate_name", caseInfo.getCate_name());
                    intent.putExtra("case_id", caseId);
                    intent.putExtra("case_name", caseInfo.getCase_name());
                    intent.putExtra("case_desc", caseInfo.getCase_desc());
                    intent.putExtra("isSuccess", caseInfo.getCheck_status() == 2 ? 1 : 0);
                    intent.putExtra("coverPos", coverPos);
                    intent.putParcelableArrayListExtra("imgDatas", photos);
                    startActivity(intent);
                }
                break;
            case R.id.screen_button:
                if (caseInfo != null) {
                    String str = caseInfo.getCase_name();
                    // Shortens the share text: a 25-character name is cut to its first 20
                    // characters, and a null name is passed unchanged.
                    if (str != null && str.length() > 20) {
                        str = str.substring(0, 20);
                    }
                    shareHelper = new ShareDialog(this, caseInfo.getUrl(), caseInfo.getPicurl(), caseInfo.getCase_name_index(), str, null);
                    shareHelper.show(stateLayout);
                }
                break;
            case R.id.prev_button:
                if (caseInfo != null) {
                    // caseId is replaced before the request, so if the load fails, caseId already
                    // points at the new case and retry loads that case.
                    caseId = caseInfo.getLast_id();
                    loadCaseDetail();
                }
                break;
            case R.id.next_button:
                if (caseInfo != null) {
                    caseId = caseInfo.getNext_id();
                    loadCaseDetail();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(shopRepository);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event){
        try {
            // Only event code 7 triggers a reload; this subscriber ignores any other code.
            if (event.getCode() == 7){
                loadCaseDetail();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errmsg) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String totalPage, HttpResult.HttpResultLoadState httpResultLoadState, String savePosition) {

    }


    /**
     * 打开案例详情页面
     *
     * @param context
     */
    public static void start(Context context, String shopId, String caseId) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("case_id", caseId);
        context.startActivity(intent);
    }

    /**
     * 加载案例详情
     */
    private void loadCaseDetail() {
        // The share button stays hidden until bindCaseInfo runs, so the earlier caseInfo cannot be
        // shared while a new case loads or after a load fails.
        screenButton.setVisibility(View.GONE);
        stateLayout.loadState();
        // Each callback returns null to satisfy the callback's return type.
        shopRepository.getCaseInfo(shopId, caseId, bean -> {
            // A false status and a missing data object both show the no-data view, and caseInfo
            // keeps its previous value.
            if (bean.getStatus()) {
                if (bean.getData() != null) {
                    stateLayout.loadSuccess();
                    caseInfo = bean.getData();
                    bindCaseInfo();
                } else {
                    stateLayout.loadNoData();
                }
            } else {
                stateLayout.loadNoData();
            }
            return null;
        }, error -> {
            stateLayout.loadFail();
            showToast(error.getErrorMsg());
            return null;
        });
    }

    private void bindCaseInfo() {
        screenButton.setVisibility(View.VISIBLE);
        if (caseInfo.getEdit_flag() == 1) {
            editLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
        }
        titleView.setText(caseInfo.getCase_name());

        //初始化图片信息
        photos.clear();
        // coverPos resets to 0, so a case whose cover matches no file uses its first image. When
        // several files match, the last one wins.
        coverPos = 0;
        if (caseInfo.getFile() != null && caseInfo.getFile().size() > 0) {
            imageList.setVisibility(View.VISIBLE);
            for (int i = 0; i < caseInfo.getFile().size(); i++) {
                File bean = caseInfo.getFile().get(i);
                PhotoWallModel model = new PhotoWallModel();
                model.setPhotoId(bean.getFile_id());
                model.setPhotoUrl(bean.getSave_name());
                model.setWidth(bean.getWidth());
                model.setHeight(bean.getHeight());
                photos.add(model);
                if (!TextUtil.isEmpty(caseInfo.getCase_pic())) {
                    if (caseInfo.getCase_pic().equals(bean.getSave_name())) {
                        coverPos = i;
                    }
                }
            }
            imageList.setDatas(photos);
        } else {
            imageList.setVisibility(View.GONE);
        }
        WebTextFormat.getInstance().setWebText(this, caseInfo.getCase_desc(), descView);

        // Each neighbour button is enabled only when its id converts to a number above zero.
        // Otherwise it is greyed out and disabled, so its click handler cannot load a case with
        // that id.
        if (TypeConversionUtil.stringToLong(caseInfo.getLast_id()) > 0) {
            prevButton.setBackgroundResource(R.drawable.shape_btn_bg);
            prevButton.setTextColor(Color.parseColor("#fff74d4d"));
            prevButton.setEnabled(true);
        } else {
            prevButton.setBackgroundResource(R.drawable.shape_btn_gray_bg);
            prevButton.setTextColor(Color.parseColor("#cacaca"));
            prevButton.setEnabled(false);
        }

        if (TypeConversionUtil.stringToLong(caseInfo.getNext_id()) > 0) {
            nextButton.setBackgroundResource(R.drawable.shape_btn_bg);
            nextButton.setTextColor(Color.parseColor("#fff74d4d"));
            nextButton.setEnabled(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.shape_btn_gray_bg);
            nextButton.setTextColor(Color.parseColor("#cacaca"));
            nextButton.setEnabled(false);
        }

        // Posted so that the scroll runs after the new content is laid out, which returns the view
        // to the top when moving between cases.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }
}

/*
 * Builds a feedback form where the user picks a category loaded from the server, types a
 * description of 5 to 150 characters, and attaches up to five photos from the camera or an album
 * before submitting. Two lists are kept in step: photoModels holds the attached photos, and
 * photoPaths feeds the grid with the same paths in the same order, plus a trailing empty string as
 * the add slot while there is room. Requests are told apart by code, 99 for loading categories and
 * 100 for submitting, and both answers come back through onRequestSuccess or onRequestFail.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.ExpandGridView;
import com.norreza.epwk_lib.widget.ExpandListView;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.FeedbackImageAdapter;
import com.norreza.weike.android.adapter.FeedbackTypeAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.FeedbackNewData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.GsonHelper;
import com.norreza.weike.android.widget.EditTextScrollView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the photo wall listener and the click listener for the submit button.
 */
public class FeedbackNewActivity extends BaseAsyncActivity implements PhotoWallLayout.OnPhotoWallListener, View.OnClickListener {

    private WkRelativeLayout statusLayout;
    private ScrollView scrollView;
    private EditTextScrollView editScrollView;
    private ExpandListView typeList;
    private FeedbackTypeAdapter typeAdapter;
    private TextView countText;
    private EditText contentEdit;

    private TextView submitButton;

    private ExpandGridView photoGrid;
    private FeedbackImageAdapter photoAdapter;

    private HeadPopWindow headPopWindow;
    //图片墙
    private PhotoWallPopWindow photoWallPopWindow;

    /**
     * Number of photos passed in by the launching intent. It is saved and restored with the
     * instance state.
     */
    private int defaultSize;
    /**
     * Attached photos, one per real entry of photoPaths at the same index. onDelClick removes the
     * same position from both lists, so this order must hold.
     */
    private ArrayList<PhotoWallModel> photoModels;
    /**
     * Backing list of photoAdapter. Real paths come first, and an empty string at the end marks
     * the add slot. That slot is present only while fewer than five photos are attached.
     */
    private ArrayList<String> photoPaths;

    /**
     * Shared with typeAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<FeedbackNewData.TypeBean> typeBeans = new ArrayList<>();

    public static void newInstance(Context from) {
        Intent intent = new Intent(from, FeedbackNewActivity.class);
        UIHelperUtil.startActivity(from, intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_feedback;
    }

    /**
     * Asks for camera and storage permission before showing the camera or album choice, anchored
     * on the photo grid.
     */
    public void addImage() {
        XXPermissions request = XXPermissions.with(this);
        request.permission(Manifest.permission.CAMERA);
        request.permission(com.hjq.permissions.Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean b) {
                // The flag is true only when every requested permission was granted. A partial
                // grant shows a message and opens no picker.
                if (b) {
                    if (headPopWindow == null) {
                        headPopWindow = new HeadPopWindow();
                    }
                    showHeadPopup(photoGrid);
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> list, boolean b) {
                // The flag is true when a permission was permanently denied. In that case the
                // system permission screen is opened so the user can grant it by hand.
                if (b) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(FeedbackNewActivity.this, list);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both lists start empty so later code can add to them. On a restore, photoModels is
        // replaced by the saved list.
        photoPaths = new ArrayList<>();
        photoModels = new ArrayList<>();
        if (savedInstanceState == null) {
            ArrayList<PhotoWallModel> models = getIntent().getParcelableArrayListExtra("imgDatas");
            if (models != null) {
                defaultSize = models.size();
                photoModels.addAll(models);
            }
        } else {
            // The bundle key matches the one written in onSaveInstanceState. photoPaths is not
            // saved and is rebuilt from these models in initPhotoGrid.
            photoModels = savedInstanceState.getParcelableArrayList("imgDatas");
            defaultSize = savedInstanceState.getInt("defaultSize");
        }
    }

    @Override
    protected void initView() {
        setTitleText("意见反馈");
        setR3BtnText("我的反馈");
        statusLayout = (WkRelativeLayout) findViewById(R.id.status_layout);
        statusLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retrying reloads the category list after a network failure on request 99.
                loadTypes();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.activity_feedback_scroll);
        editScrollView = (EditTextScrollView) findViewById(R.id.activity_feedback_content_scroll);
        typeList = (ExpandListView) findViewById(R.id.activity_feedback_type_list);
        typeAdapter = new FeedbackTypeAdapter(this, typeBeans);
        typeList.setAdapter(typeAdapter);
        countText = (TextView) findViewById(R.id.activity_feedback_text_count);
        contentEdit = (EditText) findViewById(R.id.activity_feedback_content_edit);
        editScrollView.setScrollViews(scrollView, contentEdit);
        // Hands scrolling to the outer ScrollView or the edit box so the multi-line content can
        // scroll inside the page.
        editScrollView.setLimitLineCount(4);


        submitButton = (TextView) findViewById(R.id.activity_feedback_submit);
        submitButton.setOnClickListener(this);

        photoGrid = (ExpandGridView) findViewById(R.id.activity_feedback_image_grid);


        countText.setText("0/150");

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countText.setText(s.length() + "/150");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the text back to 150 characters and puts the cursor at the end. The setText
                // call runs the watcher again, but the length is then exactly 150, so it stops.
                // Example: pasting 160 characters keeps the first 150 and the counter reads
                // 150/150.
                if (s.length() > 150) {
                    String substring = s.subSequence(0, 150).toString();
                    contentEdit.setText(substring);
                    contentEdit.setSelection(substring.length());
                    WKToast.show(FeedbackNewActivity.this, "描述为5-150字");
                }
            }
        });

        // Must run after initData, because it builds photoPaths from photoModels.
        initPhotoGrid();

        loadTypes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000://更多照片
                // The album returns 1 on success. Each path is inserted before the last element,
                // the add slot. Example: 3 photos plus the slot make 4 entries, and the album was
                // allowed 5-4+1=2 picks. Adding 2 gives 6 entries, so the trailing slot is
                // dropped, leaving 5 photos and no add slot.
                if (resultCode == 1) {
                    List<String> list = (List<String>) data.getSerializableExtra("photo");
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        String url = list.get(i);
                        photoPaths.add(photoPaths.size() - 1, url);
                        addPhotoModel(url);
                    }
                    if (photoPaths.size() > 5) {
                        photoPaths.remove(photoPaths.size() - 1);
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case 9999:
                if (resultCode == Activity.RESULT_OK) {
                    String path_photo = "file://" + OpenCamera.getInstance().savePhoto(this, resultCode, data);
                    // Same insert-before-slot and trim-to-five rule as the album case, for one
                    // photo.
                    photoPaths.add(photoPaths.size() - 1, path_photo);
                    if (photoPaths.size() > 5) {
                        photoPaths.remove(photoPaths.size() - 1);
                    }
                    photoAdapter.notifyDataSetChanged();
                    addPhotoModel(path_photo);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_feedback_submit:
                submitFeedback();
                break;
        }
    }

    @Override
    public void onDelClick(View view, int position) {
        // The same index is removed from photoModels below. After a delete there is always room,
        // so the add slot is put back if the list was full.
        photoPaths.remove(position);
        if (!photoPaths.contains("")) {
            photoPaths.add("");
        }
        photoAdapter.notifyDataSetChanged();
        photoModels.remove(position);
    }

    @Override
    protected void onR3BtnClick() {
        UIHelperUtil.startActivity(this, new Intent(this, MyFeedbackActivity.class));
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statue, HttpResult.HttpResultLoadState loadStatus, String msg) {
        dissprogressDialog();
        showToast(msg);
        // Only a failed category load switches the page to the network error state with retry. A
        // failed submit only shows the message.
        if (requestCode == 99) {
            statusLayout.loadNetError();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String url, HttpResult.HttpResultLoadState loadStatus, String msg) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        String message = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 99:
                // Status 1 with a non-empty type list shows the categories. An empty list, an
                // unparsable body or any other status shows the no-data state.
                if (status == 1) {
                    FeedbackNewData feedbackNewData = GsonHelper.fromJson2(JsonUtil.getDataObjectJson(result), FeedbackNewData.class);
                    if (feedbackNewData != null) {
                        if (feedbackNewData.getType() != null && feedbackNewData.getType().size() > 0) {
                            statusLayout.loadSuccess();
                            typeBeans.clear();
                            typeBeans.addAll(feedbackNewData.getType());
                            typeAdapter.notifyDataSetChanged();
                        } else {
                            statusLayout.loadNoData();
                        }
                    } else {
                        statusLayout.loadNoData();
                    }
                } else {
                    showToast(message);
                    statusLayout.loadNoData();
                }
                break;
            case 100:
                // The server message is shown whether or not the submit worked. On success the
                // user is taken to their feedback list and this form closes.
                showToast(message);
                if (status == 1) {
                    UIHelperUtil.startActivity(this, new Intent(this, MyFeedbackActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the models rather than photoPaths, which initPhotoGrid rebuilds along with the add
        // slot.
        outState.putParcelableArrayList("imgDatas", photoModels);
        outState.putInt("defaultSize", defaultSize);
    }

    @Override
    protected void singleLogin() {
        LoginService.onSingleLogin(this, "");
    }

    private void loadTypes() {
        statusLayout.loadState();
        // Request code 99 routes the reply to the category branch of onRequestSuccess. hashCode
        // ties the request to this activity instance.
        ApiRequests.getFeedbackCate(2, "", 99, hashCode());
    }

    /**
     * Checks the form, then uploads. The first category marked selected supplies cate_id as the
     * first id and cate_pid as the second. With no selection, or trimmed text under 5 characters,
     * a message is shown and nothing is sent.
     */
    private void submitFeedback() {
        String firstid = "";
        String secondid = "";
        for (FeedbackNewData.TypeBean typeBean : typeBeans) {
            if (typeBean.getIsSelected() == 1) {
                firstid = typeBean.getCate_id();
                secondid = typeBean.getCate_pid();
                break;
            }
        }
        if (TextUtil.isEmpty(firstid)) {
            showToast("请选择反馈分类");
            return;
        }
        String content = contentEdit.getText().toString().trim();
        if (content.length() < 5) {
            showToast("请输入5字以上的问题或意见描述");
            return;
        }

        showLoadingProgressDialog();
        ArrayList<String> paths = new ArrayList<>();
        int size = photoPaths.size();
        for (int i = 0; i < size; i++) {
            String url = photoPaths.get(i);
            if (!TextUtil.isEmpty(url)) {
                if (url.startsWith("file://")) {
                    paths.add(url.replace("file://", ""));
                }
            }
        }
        ApiRequests.submitFeedback(firstid, secondid, "", content, paths, 100, hashCode());
    }

    private void initPhotoGrid() {
        int size = photoModels.size();
        for (int i = 0; i < size; i++) {
            String url = photoModels.get(i).getPhotoUrl();
            photoPaths.add(url);
        }
        // Adds the empty add slot only when there is room. With five incoming photos the grid
        // shows no add cell.
        if (photoPaths.size() < 5) {
            photoPaths.add("");
        }
        photoAdapter = new FeedbackImageAdapter(this, photoPaths);
        photoGrid.setAdapter(photoAdapter);
    }

    /**
     * Creates the popup once and reuses it. Each call passes the current photoModels and the
     * position to start from.
     */
    public void showPhotoWall(int position) {
        if (photoWallPopWindow == null) {
            photoWallPopWindow = new PhotoWallPopWindow(this, 0, 8);
            photoWallPopWindow.setOnPhotoWallListener(this);
        }
        photoWallPopWindow.setDatas(photoModels, position);
    }


    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> array) {

    }

    /**
     * Photos picked in this screen get an empty id and name, type 1, and their local path as the
     * URL.
     */
    private void addPhotoModel(String path_photo) {
        PhotoWallModel photoWallModel = new PhotoWallModel();
        photoWallModel.setPhotoId("");
        photoWallModel.setType(1);
        photoWallModel.setPhotoUrl(path_photo);
        photoWallModel.setPhotoName("");
        photoModels.add(photoWallModel);
    }

    private void showHeadPopup(View view) {
        headPopWindow.initPopuWindow(view, this, new HeadPopWindow.HeadPopCallBack() {

            @Override
            public void camera() {
                OpenCamera.getInstance().openCamera(FeedbackNewActivity.this);
            }

            @Override
            public void album() {

                Intent intents = new Intent();
                intents.setClass(FeedbackNewActivity.this,
                        AlbumGridActivity.class);
                // Limits album picks to the free slots. The +1 accounts for the add slot counted
                // in photoPaths. Example: 2 photos plus the slot make 3 entries, which allows 3
                // more.
                intents.putExtra("size", 5 - photoPaths.size() + 1);
                startActivityForResult(intents, 1000);

            }
        });
    }

    @Override
    public void onDownClick(View view, int position) {

    }
}

/*
 * An Android screen for creating or editing a case: a category, a title, a description of up to
 * 500 characters, and up to nine images with one chosen as cover. Case data comes from the
 * launching intent or the saved state. Two parallel lists back the image grid: photoModels holds
 * the image records, and photoPaths holds their URLs plus a trailing empty placeholder for the add
 * cell. Submitting (state 0) or saving a draft (state 1) sends one editCase request with request
 * id 100 or 101. The result comes back in onRequestSuccess or onRequestFail, keyed by that id.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.ExpandGridView;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.adapter.CaseImageAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.CaseEditData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.GsonHelper;
import com.norreza.weike.android.widget.Custom1Dialog;
import com.norreza.weike.android.widget.EditTextScrollView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Also listens to the photo-wall popup and to clicks on the agree icon and the draft and submit
 * buttons.
 */
public class CaseEditActivity extends BaseAsyncActivity implements PhotoWallLayout.OnPhotoWallListener, View.OnClickListener {
    private CaseImageAdapter imageAdapter;
    private ScrollView scrollView;
    private EditTextScrollView editTextScrollView;
    private TextView categoryView;
    private TextView wordCountView;
    private EditText caseNameEdit;
    private EditText caseDescEdit;
    private ImageView agreeImage;
    private TextView draftButton;
    private TextView submitButton;
    private ExpandGridView imageGrid;
    private HeadPopWindow headPopWindow;
    private PhotoWallPopWindow photoWallPopWindow;
    /**
     * Number of images the case had when loaded; onBackPressed compares it with the current count
     * to detect added or removed images.
     */
    private int defaultSize;
    /**
     * Image records in grid order. Entries added on this screen have an empty photo id, which
     * marks them as not yet uploaded.
     */
    private ArrayList<PhotoWallModel> photoModels;
    /**
     * Shares indexes with photoModels, plus a trailing "" placeholder while there are fewer than
     * nine images; the adapter reads this same list.
     */
    private ArrayList<String> photoPaths;
    private String cateId;
    private String caseId;
    private String caseName;
    private String cateName;
    private String caseDesc;
    /**
     * Draft button is shown only when this is 1.
     */
    private int successState;
    /**
     * Cover index from the intent or the saved state; setupImageGrid copies it into the adapter,
     * which holds the live value.
     */
    private int coverPos;
    /**
     * Comma-joined server ids of already uploaded images; rebuilt by buildPhotoIds.
     */
    private String photoIds = "";
    private boolean agreed = true;

    @Override
    protected int setContentView() {
        return R.layout.activity_case_edit;
    }

    // state 0 submits the case (validated), state 1 saves it as a draft
    private void submitOrSave(int state) {
        caseName = caseNameEdit.getText().toString().trim();
        caseDesc = caseDescEdit.getText().toString().trim();
        // Only submission is validated; a draft is saved with whatever the fields hold.
        if (state == 0) {
            if (caseName.equals("")) {
                WKToast.show(this, "请输入2-50字的案例名称");
                return;
            }
            if (caseName.length() < 2) {
                WKToast.show(this, "请输入2-50字的案例名称");
                return;
            }
            if (caseDesc.equals("")) {
                WKToast.show(this, "请输入5~500字的案例描述");
                return;
            }
            if (caseDesc.length() < 5) {
                WKToast.show(this, "请输入5~500字的案例描述");
                return;
            }
            // The placeholder makes an empty grid size 1, so size <= 1 means no real image. A full
            // grid of nine has no placeholder and passes.
            if (photoPaths.size() <= 1) {
                WKToast.show(this, "至少上传一张图片");
                return;
            }
            buildPhotoIds();
        }
        requestSave(state);
    }

    /**
     * Uploads new local files and sends the case fields. Request id 101 (draft) or 100 (submit) is
     * how onRequestSuccess and onRequestFail tell the replies apart.
     */
    private void requestSave(int state) {
        showLoadingProgressDialog();
        // only locally picked images are uploaded as files
        ArrayList<String> paths = new ArrayList<>();
        int size = photoPaths.size();
        for (int i = 0; i < size; i++) {
            String path = photoPaths.get(i);
            if (!TextUtil.isEmpty(path) && path.startsWith("file://")) {
                paths.add(path.replace("file://", ""));
            }
        }
        if (state == 1) {
            // The cover index is sent one-based, e.g. adapter index 0 is sent as 1; agreement is
            // sent as 1 or 0.
            ApiRequests.editCase(cateId, caseName, caseDesc, caseId, photoIds, imageAdapter.coverPosition + 1, agreed ? 1 : 0, state, paths, 101, hashCode());
        } else {
            ApiRequests.editCase(cateId, caseName, caseDesc, caseId, photoIds, imageAdapter.coverPosition + 1, agreed ? 1 : 0, state, paths, 100, hashCode());
        }
    }

    /**
     * Asks for camera and storage access before showing the camera/album chooser; the chooser
     * opens only when every requested permission is granted.
     */
    public void addImage() {
        XXPermissions request = XXPermissions.with(this);
        request.permission("android.permission.CAMERA");
        request.permission(Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    if (headPopWindow == null)
                        headPopWindow = new HeadPopWindow();
                    showHeadPopup(imageGrid);
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean alwaysDeniedPermission) {
                if (alwaysDeniedPermission) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    // When the denial is permanent the system dialog cannot be shown again, so the
                    // app's permission settings page is opened instead.
                    XXPermissions.startPermissionActivity(CaseEditActivity.this, deniedPermissions);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }

    /**
     * Creates the photo-wall popup on first use with this activity as its listener, then shows
     * photoModels starting at the tapped position.
     */
    public void showPhotoWall(int position) {
        if (photoWallPopWindow == null) {
            photoWallPopWindow = new PhotoWallPopWindow(this, 0, 8);
            photoWallPopWindow.setOnPhotoWallListener(this);
        }
        photoWallPopWindow.setDatas(photoModels, position);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both lists start empty here. photoPaths is filled later by setupImageGrid; when
        // restoring, photoModels is replaced by the saved list.
        photoPaths = new ArrayList<>();
        photoModels = new ArrayList<>();
        if (savedInstanceState == null) {
            cateId = getIntent().getStringExtra("cate_id");
            cateName = getIntent().getStringExtra("cate_name");
            caseId = getIntent().getStringExtra("case_id");
            caseName = getIntent().getStringExtra("case_name");
            caseDesc = getIntent().getStringExtra("case_desc");
            successState = getIntent().getIntExtra("isSuccess", 0);
            coverPos = getIntent().getIntExtra("coverPos", 0);
            ArrayList<PhotoWallModel> temp = getIntent().getParcelableArrayListExtra("imgDatas");
            if (temp != null) {
                // Records the loaded image count before anything is added, as the baseline for
                // change detection.
                defaultSize = temp.size();
                photoModels.addAll(temp);
            }
        } else {
            cateId = savedInstanceState.getString("cate_id");
            cateName = savedInstanceState.getString("cate_name");
            caseId = savedInstanceState.getString("case_id");
            caseName = savedInstanceState.getString("case_name");
            caseDesc = savedInstanceState.getString("case_desc");
            // photoPaths is not saved, so it is rebuilt from these models; coverPos comes from the
            // adapter value written in onSaveInstanceState.
            photoModels = savedInstanceState.getParcelableArrayList("imgDatas");
            defaultSize = savedInstanceState.getInt("defaultSize");
            successState = savedInstanceState.getInt("isSuccess", 0);
            coverPos = savedInstanceState.getInt("coverPos", 0);
        }
    }

    @Override
    protected void initView() {
        // A non-empty caseId means an existing case is being edited; otherwise a new one is being
        // created.
        if (caseId != null && !caseId.equals(""))
            setTitleText(getString(R.string.case_title));
        else
            setTitleText(getString(R.string.create_case));
        scrollView = (ScrollView) findViewById(R.id.edit_content_view);
        editTextScrollView = (EditTextScrollView) findViewById(R.id.case_desc_textscroll_view);
        categoryView = (TextView) findViewById(R.id.case_category);
        wordCountView = (TextView) findViewById(R.id.case_count);
        caseNameEdit = (EditText) findViewById(R.id.case_title);
        caseDescEdit = (EditText) findViewById(R.id.case_desc);
        editTextScrollView.setScrollViews(scrollView, caseDescEdit);
        editTextScrollView.setLimitLineCount(4);
        agreeImage = (ImageView) findViewById(R.id.case_agree_img);
        agreeImage.setOnClickListener(this);
        draftButton = (TextView) findViewById(R.id.case_save_draft);
        draftButton.setOnClickListener(this);
        if (successState == 1) {
            draftButton.setVisibility(View.VISIBLE);
        } else {
            draftButton.setVisibility(View.GONE);
        }
        submitButton = (TextView) findViewById(R.id.case_submit);
        submitButton.setOnClickListener(this);
        imageGrid = (ExpandGridView) findViewById(R.id.case_grid_view);
        caseNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns past 50 characters; the title is not cut, unlike the description.
                if (s.length() > 50)
                    WKToast.show(CaseEditActivity.this, "案例名称为2-50个字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        wordCountView.setText("500");
        caseDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows characters left, e.g. 120 typed gives 380, and goes negative
                // for a moment if a paste goes past 500.
                wordCountView.setText(String.valueOf(500 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the text back to 500 characters. The setText re-enters this watcher with
                // exactly 500, so it stops there, and the cursor is moved to the end.
                if (s.length() > 500) {
                    String temp = s.subSequence(0, 500).toString();
                    caseDescEdit.setText(temp);
                    caseDescEdit.setSelection(temp.length());
                    WKToast.show(CaseEditActivity.this, "案例描述为5-500字");
                }
            }
        });
        categoryView.setText(cateName);
        caseNameEdit.setText(caseName);
        caseNameEdit.setSelection(caseNameEdit.length());
        if (!TextUtil.isEmpty(caseDesc)) {
            // Loads the stored description into the edit field through WebTextFormat instead of a
            // plain setText.
            WebTextFormat.getInstance().setWebText(this, caseDesc, caseDescEdit);
        }
        setupImageGrid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the album request started in showHeadPopup; 9999 is handled as the camera
        // result.
        switch (requestCode) {
            case 1000:
                if (resultCode == 1) {
                    @SuppressWarnings("unchecked") List<String> list = (List<String>) data.getSerializableExtra("photo");
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        String path = list.get(i);
                        // Each image goes in before the last entry, which keeps the placeholder at
                        // the end.
                        photoPaths.add(photoPaths.size() - 1, path);
                        addPhotoModel(path);
                    }
                    // With more than nine entries the extra one is the placeholder, e.g. eight
                    // images plus "" plus one new image makes ten, and dropping the placeholder
                    // leaves nine images.
                    if (photoPaths.size() > 9) {
                        photoPaths.remove(photoPaths.size() - 1);
                    }
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case 9999:
                if (resultCode == Activity.RESULT_OK) {
                    String path = "file://" + OpenCamera.getInstance().savePhoto(this, resultCode, data);
                    photoPaths.add(photoPaths.size() - 1, path);
                    if (photoPaths.size() > 9) {
                        photoPaths.remove(photoPaths.size() - 1);
                    }
                    imageAdapter.notifyDataSetChanged();
                    addPhotoModel(path);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        // Edit mode: any added or removed image, any new (id-less) image, or changed title or
        // description text asks before leaving.
        if (caseId != null && !caseId.equals("")) {
            if (defaultSize != photoModels.size()) {
                showLeaveDialog();
                return;
            }
            if (photoModels.size() > 0) {
                for (PhotoWallModel model : photoModels) {
                    if (model.getPhotoId().equals("")) {
                        showLeaveDialog();
                        return;
                    }
                }
            }
            // Compares against the values loaded at start or set by the last submitOrSave, not the
            // current field contents.
            if (caseName.equals(caseNameEdit.getText().toString().trim()) && caseDesc.equals(caseDescEdit.getText().toString().trim())) {
                super.onBackPressed();
            } else {
                showLeaveDialog();
            }
            return;
        }
        // Create mode: offers a draft only when a title has been typed and at least one image
        // exists; otherwise it leaves at once.
        if (!TextUtil.isEmpty(caseNameEdit.getText().toString().trim()) && (photoModels != null && photoModels.size() > 0)) {
            showDraftDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.case_agree_img:
                // Toggles the agreement flag and its icon; requestSave sends the flag as 1 or 0.
                if (agreed) {
                    agreed = false;
                    agreeImage.setImageResource(R.mipmap.agree_false);
                } else {
                    agreed = true;
                    agreeImage.setImageResource(R.mipmap.agree_ture);
                }
                break;
            case R.id.case_save_draft:
                submitOrSave(1);
                break;
            case R.id.case_submit:
                submitOrSave(0);
                break;
        }
    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> arrayList) {

    }

    @Override
    public void onDelClick(View view, int position) {
        // Keeps the cover on the same image where possible: deleting the cover resets it to 0, and
        // deleting an earlier image moves it one left, e.g. cover 3 with image 1 deleted becomes
        // 2. Deleting a later image leaves it unchanged.
        int coverPosition = imageAdapter.coverPosition;
        if (position == coverPosition) {
            imageAdapter.coverPosition = 0;
        } else if (position < coverPosition) {
            coverPosition -= 1;
            imageAdapter.coverPosition = coverPosition;
            if (imageAdapter.coverPosition < 0) {
                imageAdapter.coverPosition = 0;
            }
        }
        photoPaths.remove(position);
        // After deleting from a full grid of nine there is no placeholder, so one is appended to
        // bring back the add cell.
        if (!photoPaths.contains("")) {
            photoPaths.add("");
        }
        imageAdapter.notifyDataSetChanged();
        // Removing the same index from both lists keeps photoPaths and photoModels aligned.
        photoModels.remove(position);
    }

    @Override
    public void onDownClick(View view, int position) {

    }

    @Override
    public void onRequestFail(int id, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String errMsg) {
        // Both request ids handle failure the same way: close the progress dialog and show the
        // error message.
        switch (id) {
            case 100:
                dissprogressDialog();
                WKToast.show(this, errMsg);
                break;
            case 101:
                dissprogressDialog();
                WKToast.show(this, errMsg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int id, String result, String resultType, HttpResult.HttpResultLoadState state, String totalPage) {
        dissprogressDialog();
        // The server message is shown for every reply; the screen closes only when status is 1.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (id) {
            case 100:
                WKToast.show(this, msg);
                if (status == 1) {
                    if (caseId != null && !caseId.equals("")) {
                        // Event 7 is sent after editing an existing case, and 6 after creating
                        // one.
                        EventBusUtils.sendEvent(new EventBusEvent<>(7));
                    } else {
                        EventBusUtils.sendEvent(new EventBusEvent<>(6));
                        String dataJson = JsonUtil.getDataObjectJson(result);
                        CaseEditData data = GsonHelper.fromJson2(dataJson, CaseEditData.class);
                        if (data != null) {
                            // After a create, the detail screen is opened with the case id
                            // returned in the response's data object.
                            CaseDetailActivity.start(this, "", data.getCase_id());
                        }
                    }
                    finish();
                }
                break;
            case 101:
                WKToast.show(this, msg);
                if (status == 1) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cate_id", cateId);
        outState.putString("cate_name", cateName);
        outState.putString("case_id", caseId);
        outState.putString("case_name", caseName);
        outState.putString("case_desc", caseDesc);
        outState.putParcelableArrayList("imgDatas", photoModels);
        outState.putInt("defaultSize", defaultSize);
        outState.putInt("isSuccess", successState);
        // Saves the adapter's live cover index, not the starting coverPos, so a changed cover
        // survives recreation.
        outState.putInt("coverPos", imageAdapter.coverPosition);
    }

    @Override
    protected void singleLogin() {
        // Passes the forced single-login handling to LoginService.
        LoginService.onSingleLogin(this, "");
    }

    /**
     * Create-mode exit prompt: keep saves a draft through submitOrSave(1), and the screen closes
     * once the save succeeds; don't keep closes without saving.
     */
    private void showDraftDialog() {
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(this);
        builder.setTitle("提示").setMessage("将此次编辑保留到草稿箱？").setPositiveButton("保留", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitOrSave(1);
                    }
                }).setNegativeButton("不保留", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Edit-mode exit prompt: yes runs full validation and submission, no discards the changes and
     * closes.
     */
    private void showLeaveDialog() {
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(this);
        builder.setTitle("提示").setMessage(getString(R.string.case_alert)).setPositiveButton("是", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitOrSave(0);
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Joins the non-empty photo ids with commas, skipping images added on this screen, e.g. ids
     * "12", "" and "15" give "12,15". Called only on the submit path of submitOrSave.
     */
    private void buildPhotoIds() {
        photoIds = "";
        int size = photoModels.size();
        for (int i = 0; i < size; i++) {
            String temp = photoModels.get(i).getPhotoId();
            if (!temp.equals("")) {
                if (photoIds.equals("")) {
                    photoIds = temp;
                } else {
                    photoIds += "," + temp;
                }
            }
        }
    }

    /**
     * Builds photoPaths from the model URLs and appends the add-cell placeholder only when there
     * is room. The adapter gets this same list, so later changes to it need only
     * notifyDataSetChanged.
     */
    private void setupImageGrid() {
        int size = photoModels.size();
        for (int i = 0; i < size; i++) {
            String tempUrl = photoModels.get(i).getPhotoUrl();
            photoPaths.add(tempUrl);
        }
        if (photoPaths.size() < 9)
            photoPaths.add("");
        imageAdapter = new CaseImageAdapter(this, photoPaths);
        imageAdapter.coverPosition = coverPos;
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * The empty photo id marks the model as new for onBackPressed and buildPhotoIds.
     */
    private void addPhotoModel(String path) {
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        model.setType(1);
        model.setPhotoUrl(path);
        model.setPhotoName("");
        photoModels.add(model);
    }

    private void showHeadPopup(View view) {
        headPopWindow.initPopuWindow(view, this, new HeadPopWindow.HeadPopCallBack() {
            @Override
            public void camera() {
                OpenCamera.getInstance().openCamera(CaseEditActivity.this);
            }

            @Override
            public void album() {
                Intent intent = new Intent();
                intent.setClass(CaseEditActivity.this, AlbumGridActivity.class);
                // Limits album picks to the free slots: the placeholder is counted in size, so the
                // +1 cancels it. For example, three images plus "" gives 9 - 4 + 1 = 6.
                intent.putExtra("size", 9 - photoPaths.size() + 1);
                startActivityForResult(intent, 1000);
            }
        });
    }
}

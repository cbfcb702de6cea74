/*
 * Lets the user create a new case album, or edit or delete an existing one, by choosing a
 * two-level category, writing a description of at most 50 characters and setting a private flag.
 * An albumId of 0 from the intent selects create mode; any other value loads the album detail
 * first and fills the form with it. Each server call passes a number that onRequestSuccess and
 * onRequestFail switch on: 1 for the category list, 2 for create, 3 for detail, 4 for edit and 5
 * for delete. The category list is fetched on the first tap of the category row and parsed into
 * parallel parent and child lists, which back a picker popup that is then reused. A successful
 * create, edit or delete posts an EventBus event and then closes the screen.
 */
package com.norreza.weike.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.CaseAlbumData;
import com.norreza.weike.android.model.ClassifyData;
import com.norreza.weike.android.model.EventBusEntity;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.GsonHelper;
import com.norreza.weike.android.widget.Custom1Dialog;
import com.norreza.weike.android.widget.EditTextScrollView;
import com.norreza.weike.android.widget.popupwindow.CategoryPickerPopup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseAlbumEditActivity extends BaseAsyncActivity implements View.OnClickListener {
    private WkRelativeLayout stateLayout;
    private ScrollView scrollView;
    private LinearLayout sortLayout;
    private TextView albumNameView;
    private EditTextScrollView descScrollView;
    private EditText descEdit;
    private TextView wordCountView;
    private LinearLayout privateLayout;
    private ImageView privateIcon;
    private TextView saveButton;
    /**
     * Starts as public. The private row toggles it, and a loaded album detail overwrites it.
     */
    private boolean isPrivate = false;
    private View popupMask;
    private CategoryPickerPopup categoryPopup;
    /**
     * These lists run in parallel: childCategories.get(i) holds the children of
     * parentCategories.get(i). The picker relies on this when it maps its two selected indexes
     * back to ids.
     */
    private ArrayList<ClassifyData> parentCategories = new ArrayList<>();
    private ArrayList<ArrayList<ClassifyData>> childCategories = new ArrayList<>();
    /**
     * Ids of the chosen parent and child category. Create and edit send only categoryId;
     * parentCategoryId only sets the picker's initial parent position.
     */
    private String parentCategoryId;
    private String categoryId;
    /**
     * A value of 0 means create mode. It is set once in initData and read by initView, by the save
     * path and by delete.
     */
    private int albumId;

    @Override
    protected int setContentView() {
        return R.layout.activity_case_album_edit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which puts the screen in create mode.
        albumId = intent.getIntExtra("cate_id", 0);
    }

    @Override
    protected void initView() {
        if (albumId == 0){
            setTitleText("新建专辑");
        }else{
            setTitleText("编辑专辑");
        }

        stateLayout = (WkRelativeLayout) findViewById(R.id.state_layout);
        scrollView = findViewById(R.id.scroll_view);
        sortLayout = (LinearLayout) findViewById(R.id.sort_layout);
        sortLayout.setOnClickListener(this);
        albumNameView = (TextView) findViewById(R.id.sort_text);
        descScrollView = findViewById(R.id.desc_scroll_view);
        descEdit = (EditText) findViewById(R.id.desc_edit);
        descScrollView.setScrollViews(scrollView, descEdit);
        descScrollView.setLimitLineCount(6);
        wordCountView = (TextView) findViewById(R.id.word_count);
        // For an empty description, the counter starts at the full budget of 50 characters.
        wordCountView.setText("50");
        privateLayout = (LinearLayout) findViewById(R.id.private_layout);
        privateLayout.setOnClickListener(this);
        privateIcon = (ImageView) findViewById(R.id.private_icon);
        saveButton = (TextView) findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);
        popupMask = findViewById(R.id.popup_mask);

        //描述长度监听
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Shows how many characters remain. For example, 12 typed characters give 38, and
                // a paste that reaches 53 briefly shows -3 until afterTextChanged trims the text.
                wordCountView.setText(String.valueOf(50 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 50) {
                    String txt = s.subSequence(0, 50).toString();
                    // setText runs this watcher again, but the trimmed text is exactly 50 long, so
                    // the check fails, the recursion stops and the counter reads 0. The cursor is
                    // moved to the end because setText does not keep the previous selection.
                    descEdit.setText(txt);
                    descEdit.setSelection(txt.length());
                    WKToast.show(CaseAlbumEditActivity.this, "专辑简介为50字以内");
                }
            }
        });

        // Create mode shows the empty form at once. Edit mode shows the loading state and requests
        // the detail with code 3, and the response fills the form.
        if (albumId == 0){
            stateLayout.loadSuccess();
        }else {
			stateLayout.loadState();
			ApiRequests.getCaseGroupDetail(albumId,3,hashCode());
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_button://保存
                // A non-empty name means a category was picked or loaded. Only the picker and the
                // detail response set this text, and both set categoryId with it.
                if (TextUtil.isEmpty(albumNameView.getText().toString())){
                    WKToast.show(CaseAlbumEditActivity.this,"请选择名称");
                    return;
                }
                showLoadingProgressDialog();
                // Create uses request code 2 and edit uses code 4. Both send the trimmed
                // description and the chosen child category id.
                if (albumId == 0){
                    ApiRequests.addCaseGroup(categoryId, isPrivate ? 0 : 1,
                            descEdit.getText().toString().trim(), 2, hashCode());
                }else{
                    ApiRequests.editCaseGroup(albumId,categoryId, isPrivate ? 0 : 1,
                            descEdit.getText().toString().trim(), 4, hashCode());
                }
                break;
            case R.id.sort_layout://分类
                KeyBoardUtil.closeKeyBoard(this);
                // The first tap fetches the category list with code 1 and builds the popup in the
                // response. Later taps reuse that popup with its last selection.
                if (categoryPopup == null) {
                    showLoadingProgressDialog();
                    ApiRequests.getCaseCategory(1, hashCode());
                } else {
                    // The popup's dismiss listener, set in showCategoryPicker, hides the mask
                    // again.
                    popupMask.setVisibility(View.VISIBLE);
                    categoryPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.private_layout:
                if (isPrivate) {
                    isPrivate = false;
                    privateIcon.setImageResource(R.mipmap.img_switch_off);
                } else {
                    isPrivate = true;
                    privateIcon.setImageResource(R.mipmap.img_switch_on);
                }
                break;
        }
    }

    @Override
    protected void onR3BtnClick() {
        // Asks for confirmation before deleting. On OK, the delete request goes out with code 5,
        // and its response closes the screen. The right title button is labelled only after a
        // successful detail load.
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("删除专辑将直接删除该专辑以及专辑内的所有案例，确定删除该专辑吗？")
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingProgressDialog();
                        // The outer-class qualifier is needed because a bare hashCode() here would
                        // resolve to the anonymous listener rather than to the activity used by
                        // the other requests.
                        ApiRequests.deleteCate(albumId,5, CaseAlbumEditActivity.this.hashCode());
                    }
                }).setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }


    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errmsg) {
        // Every failure dismisses the progress dialog. Only the detail load (code 3) also switches
        // to the network-error view, because otherwise its form would stay in the loading state.
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                WKToast.show(this, errmsg);
                break;
            case 2:
                WKToast.show(this, errmsg);
                break;
            case 3:
                WKToast.show(this, errmsg);
                stateLayout.loadNetError();
                break;
            case 4:
                WKToast.show(this, errmsg);
                break;
            case 5:
                WKToast.show(this, errmsg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String totalPage, HttpResult.HttpResultLoadState httpResultLoadState, String savePosition) {
        // A status of 1 marks success in all five branches; otherwise the server message is shown.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 1:
                if (status == 1) {
                    // A failed category response still dismisses the dialog and leaves
                    // categoryPopup null, so the next tap requests the list again.
                    showCategoryPicker(result);
                } else {
                    WKToast.show(this, msg);
                }
                dissprogressDialog();
                break;
            case 2:
                dissprogressDialog();
                if (status == 1) {
                    // Event code 3 follows a create, 4 follows an edit (carrying the album name)
                    // and 5 follows a delete. Each event is posted before finish().
                    EventBusUtils.sendEvent(new EventBusEvent(3));
                    finish();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 3:
                if (status == 1){
                    // A detail that cannot be parsed gives null and is shown as no data, not as an
                    // empty form.
                    CaseAlbumData data = GsonHelper.fromJson2(JsonUtil.getDataObjectJson(result),CaseAlbumData.class);
                    if (data != null){
                        stateLayout.loadSuccess();
                        setR3BtnText("删除");
						// Both ids are kept so that saving without reopening the picker resends
						// the current category, and so that the picker opens on it.
						parentCategoryId = data.getArt_cat_pid();
						categoryId = data.getArt_cat_id();
						albumNameView.setText(data.getCate_name());
						descEdit.setText(data.getDesc());
						// is_show 0 is a private album, 1 a public one, as the save sends it.
						isPrivate = data.getIs_show() == 0;
						if (isPrivate) {
							privateIcon.setImageResource(R.mipmap.img_switch_on);
						} else {
							privateIcon.setImageResource(R.mipmap.img_switch_off);
						}
                    }else{
                        stateLayout.loadNoData();
                    }
                }else{
                    stateLayout.loadNoData();
                    WKToast.show(this, msg);
                }
                break;
            case 4:
                dissprogressDialog();
                if (status == 1) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.albumName = albumNameView.getText().toString().trim();
                    EventBusUtils.sendEvent(new EventBusEvent(4,entity));
                    finish();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 5:
                dissprogressDialog();
                if (status == 1) {
                    EventBusUtils.sendEvent(new EventBusEvent(5));
                    finish();
                } else {
                    WKToast.show(this, msg);
                }
                break;
        }
    }

    private void showCategoryPicker(String str) {
        try {
            // Reads a "data" array of parents, each with art_cat_id, cat_name and a "class" array
            // of children carrying the same two keys. A missing or empty array still builds and
            // shows an empty popup.
            JSONArray array = new JSONObject(str).optJSONArray("data");
            int parentPos = 0;
            int childPos = 0;
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    ClassifyData unitId = new ClassifyData();
                    unitId.setId(array.getJSONObject(i).optString("art_cat_id"));
                    if (!TextUtil.isEmpty(unitId.getId())) {
                        // parentPos becomes the index of the parent whose id equals
                        // parentCategoryId. It stays 0 when none matches, as in create mode where
                        // the id is null.
                        if (unitId.getId().equals(parentCategoryId)) {
                            parentPos = i;
                        }
                    }
                    unitId.setName(array.getJSONObject(i).optString("cat_name"));
                    JSONArray className = array.getJSONObject(i).optJSONArray("class");
                    // A parent with no "class" entries gets an empty child list, which keeps
                    // childCategories in step with parentCategories.
                    if (className != null && className.length() > 0) {
                        ArrayList<ClassifyData> list = new ArrayList<>();
                        for (int j = 0; j < className.length(); j++) {
                            ClassifyData secondData = new ClassifyData();
                            secondData.setId(className.getJSONObject(j).optString("art_cat_id"));
                            if (!TextUtil.isEmpty(secondData.getId())) {
                                // childPos is the index, within its own child list, of the child
                                // that matches categoryId. For example, a match at parent 2, child
                                // 4 gives positions (2, 4).
                                if (secondData.getId().equals(categoryId)) {
                                    childPos = j;
                                }
                            }
                            secondData.setName(className.getJSONObject(j).optString("cat_name"));
                            list.add(secondData);
                        }
                        childCategories.add(list);
                    } else {
                        childCategories.add(new ArrayList<ClassifyData>());
                    }
                    parentCategories.add(unitId);
                }
            }
            popupMask.setVisibility(View.VISIBLE);
            // The popup is assigned only when parsing finishes without a JSONException. A parse
            // error therefore leaves categoryPopup null, and the next tap fetches again.
            categoryPopup = new CategoryPickerPopup(this);
            categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupMask.setVisibility(View.GONE);
                }
            });
            // 一级分类、二级分类，无三级分类
            categoryPopup.setData(parentCategories, childCategories, null, true);
            categoryPopup.setLayoutType(5);
            categoryPopup.setOnOptionsSelectListener(new CategoryPickerPopup.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    try {
                        // options1 and options2 index the parallel lists built above. If the
                        // parent's child list is empty, the child lookup throws and is caught
                        // here. By then parentCategoryId has already changed, but categoryId and
                        // the shown name keep their previous values.
                        parentCategoryId = parentCategories.get(options1).getId();
                        categoryId = childCategories.get(options1).get(options2).getId();
                        String parentTitle = parentCategories.get(options1).getName();
                        String classTitle = childCategories.get(options1).get(options2).getName();
                        // Only the child category's name is shown in the album name field.
                        albumNameView.setText(classTitle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Preselects the stored category. With no match, as in create mode, both positions
            // stay 0.
            categoryPopup.setSelectedOptions(parentPos, childPos);
            categoryPopup.showAtLocation(sortLayout, Gravity.BOTTOM, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Lets the user check skill categories and keep a list of industry entries, then submits both to
 * the server. Request 1 loads the limits into labelData. loadFirstData then fills a three-column
 * grid of categories from a fetched menu file and checks the ones the user already holds. Checked
 * categories are passed to ChooseIndustryThirdActivity (request code 201), whose returned entries
 * fill the footer grid. updateChooseState selects position 0 whenever no footer entry has flag
 * "1". The title-bar button sends both lists as request 2, saves the flagged entry's id and name,
 * and finishes with result 122.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.IndustryRecyclerAdapter;
import com.norreza.weike.android.adapter.IndustryThirdAdapter2;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.IndustryFirstData;
import com.milanix.networklib.bean.IndustryThirdData;
import com.norreza.weike.android.model.SkilLabelData;
import com.norreza.weike.android.parser.MenuParser;
import com.norreza.weike.android.parser.SkillLabelParser;
import com.norreza.weike.android.service.LoginService;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own footer button clicks, retry taps on the state layout and item callbacks from the
 * footer grid adapter.
 */
public class SkillLabelActivity extends BaseAsyncActivity implements View.OnClickListener, WkRelativeLayout.OnReTryListener, IndustryThirdAdapter2.OnIndustryItemListener {

    /**
     * Parsed from request 1 and null until it succeeds; getSelect() caps checked categories and
     * getSkill() caps footer entries.
     */
    private SkilLabelData labelData;
    private ImageButton submitButton;
    private LinearGrid linearGrid;
    private IndustryThirdAdapter2 thirdAdapter;
    private RecyclerView recyclerView;
    private ArrayList<IndustryFirstData> firstDataList;
    private IndustryRecyclerAdapter firstAdapter;
    private HeaderAndFooterWrapper wrapperAdapter;
    private WkRelativeLayout stateLayout;
    private View headerView;
    private View footerView;
    /**
     * Count of checked categories: raised once per preselected match in loadFirstData and per
     * check in onItemClick, lowered on uncheck, and compared with labelData.getSelect().
     */
    private int selectNized = 0;
    private TextView headerText;
    private TextView skilladdText;
    /**
     * The footer entry that was flagged before the choose screen opened, used by onActivityResult
     * to flag it again; starts as the empty object created in initData.
     */
    private IndustryThirdData selectedThird;
    /**
     * Taken from the flagged entry in onR2BtnClick and written to SharedManager only after request
     * 2 succeeds.
     */
    private String industryId;
    private String industryName;

    @Override
    protected int setContentView() {
        return R.layout.skilllabel_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        selectedThird = new IndustryThirdData();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.skill_text));
        footerView = getLayoutInflater().inflate(R.layout.industry_bottom_layout, null);
        headerView = getLayoutInflater().inflate(R.layout.industry_header, null);
        recyclerView = findViewById(R.id.listview);
        firstAdapter = new IndustryRecyclerAdapter(this);
        stateLayout = findViewById(R.id.state_layout);
        submitButton = footerView.findViewById(R.id.industry_button);
        linearGrid = footerView.findViewById(R.id.industry_class_gv);
        skilladdText = footerView.findViewById(R.id.skill_add_tv);
        headerText = headerView.findViewById(R.id.header_tv);
        submitButton.setOnClickListener(this);
        stateLayout.setOnReTryListener(this);
        // The footer grid lays out three entries per row, with dividers converted from dp so
        // spacing matches across screen densities.
        linearGrid.setLine(3);
        linearGrid.setDividerWidth(DensityUtil.dp2px(this, 1));
        linearGrid.setDividerHeight(DensityUtil.dp2px(this, 3));
        thirdAdapter = new IndustryThirdAdapter2(this, linearGrid);
        linearGrid.setAdapter(thirdAdapter, 0);
        thirdAdapter.setItemListener(this);
        // The loading state stays up until onRequestSuccess or onRequestFail for request 1
        // replaces it.
        stateLayout.loadState();
        requestIndustryList();
        firstAdapter.setOnItemClickListener(new IndustryRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the header view takes the first position
                int pos = position - 1;
                // Unchecking always succeeds and also drops footer entries matching the category
                // id through removeItemById. Checking is refused at the limit: with getSelect() of
                // 3 and three checked, a fourth tap only shows a toast and changes nothing.
                if (firstAdapter.getItem(pos).isChoose()) {
                    firstAdapter.setItemChecked(pos, false);
                    selectNized--;
                    wrapperAdapter.notifyDataSetChanged();
                    thirdAdapter.removeItemById(firstAdapter.getItem(pos).getId());
                } else {
                    if (selectNized >= labelData.getSelect()) {
                        showToast(getString(R.string.xz_selectskill_text));
                        return;
                    }
                    selectNized++;
                    firstAdapter.setItemChecked(pos, true);
                    wrapperAdapter.notifyDataSetChanged();
                }
                // updateChooseState runs last and can override the button. With getSkill() of 5
                // and five footer entries, the add button ends disabled even though
                // updateSubmitButton just enabled it.
                updateSubmitButton();
                updateChooseState();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply from the choose screen started with 201 that returns 101 is handled, and
        // the returned list replaces the footer entries wholesale.
        if (requestCode == 201) {
            if (resultCode == 101) {
                Bundle bundle = data.getExtras();
                ArrayList<IndustryThirdData> thirdDataList = bundle.getParcelableArrayList("arrayList");
                if (thirdDataList != null) {
                    // The entry whose g_id, indus_pid and id all equal selectedThird gets flag
                    // "1"; if none match, updateChooseState falls back to selecting position 0.
                    if (thirdDataList.size() > 0 && selectedThird.getG_id() != null && selectedThird.getIndus_pid() != null && selectedThird.getId() != null) {
                        for (IndustryThirdData third : thirdDataList) {
                            if (selectedThird.getG_id().equals(third.getG_id()) && selectedThird.getIndus_pid().equals(third.getIndus_pid()) && selectedThird.getId().equals(third.getId())) {
                                third.setFlag("1");
                            }
                        }
                    }

                    thirdAdapter.replaceItems(thirdDataList);
                    updateChooseState();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.industry_button:
                // Remembers the flagged entry before leaving so onActivityResult can restore it;
                // with an empty footer, selectedThird keeps its earlier value.
                if (thirdAdapter.getCount() > 0) {
                    selectedThird = thirdAdapter.getSelectedItem();
                }
                intent.setClass(this, ChooseIndustryThirdActivity.class);
                intent.putExtra("skill_select", firstAdapter.getSelectedItems());
                intent.putExtra("skill", thirdAdapter.getItems());
                // select_num carries the footer limit getSkill(), not the category limit.
                intent.putExtra("select_num", labelData.getSkill());
                startActivityForResult(intent, 201);
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        // Both a checked category and at least one footer entry are required before anything is
        // sent.
        if (firstAdapter.getSelectedItems().size() <= 0) {
            showToast(getString(R.string.xz_skill_text));
            return;
        }
        if (thirdAdapter.getCount() <= 0) {
            showToast(getString(R.string.choose_indus_text));
            return;
        }
        JSONArray oneArray = new JSONArray();
        for (IndustryFirstData data : firstAdapter.getSelectedItems()) {
            JSONObject object = new JSONObject();
            try {
                object.put("g_id", data.getId());
                oneArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        JSONArray twoArray = new JSONArray();
        for (IndustryThirdData data : thirdAdapter.getItems()) {
            // If more than one entry has flag "1", the last one in the list supplies industryId
            // and industryName.
            if (data.getFlag().equals("1")) {
                industryId = data.getId();
                industryName = data.getName();
            }
            JSONObject object = new JSONObject();
            try {
                object.put("g_id", data.getG_id());
                object.put("indus_pid", data.getIndus_pid());
                object.put("indus_id", data.getId());
                object.put("flag", data.getFlag());
                twoArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showLoadingProgressDialog();
        // Request code 2 routes the reply to the second case of onRequestSuccess.
        ApiRequests.addSkill(oneArray.toString(), twoArray.toString(), 2, hashCode());
    }

    @Override
    public void onReTryClick() {
        stateLayout.loadState();
        requestIndustryList();
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String statusMsg) {
        // The progress dialog is dismissed for any request. Only request 1 switches the layout to
        // its error state, from which onReTryClick repeats the request.
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                stateLayout.loadNetError();
                break;
        }

    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String params, HttpResult.HttpResultLoadState loadState, String url) {
        dissprogressDialog();
        // A status of 1 means success for both request 1 and request 2.
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
        switch (requestCode) {
            case 1:
                if (status == 1) {
                    stateLayout.loadSuccess();
                    labelData = SkillLabelParser.parseSkillLabel(json);
                    // The title-bar confirm image is set only once the limits are known, since
                    // submitting needs them.
                    setR2BtnImage(R.drawable.btn_industry_ok);
                    // Each limit is wrapped in a font tag so Html.fromHtml colours just the
                    // number; with a select limit of 3, the label text is followed by a green 3.
                    String headerString = "";
                    headerString += getString(R.string.skill_jifei_text);
                    headerString += "<font color=\"#53c36f\">";
                    headerString += labelData.getSelect();
                    headerString += "</font>";
                    headerText.setText(Html.fromHtml(headerString));
                    String skilladdString = "";
                    skilladdString += getString(R.string.skill_text);
                    skilladdString += "<font color=\"#53c36f\">";
                    skilladdString += labelData.getSkill();
                    skilladdString += "</font>";
                    skilladdText.setText(Html.fromHtml(skilladdString));
                    loadFirstData();
                    // setData is passed the list object right after loadFirstData creates it; if
                    // the file callback fills it later, the adapter still holds the same list, and
                    // the callback redraws it.
                    firstAdapter.setData(firstDataList);
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                    // The wrapper puts headerView at adapter position 0, which is why onItemClick
                    // subtracts one, and footerView after the last category.
                    wrapperAdapter = new HeaderAndFooterWrapper(firstAdapter);
                    wrapperAdapter.addFootView(footerView);
                    wrapperAdapter.addHeaderView(headerView);
                    recyclerView.setAdapter(wrapperAdapter);
                    wrapperAdapter.notifyDataSetChanged();
                    updateSubmitButton();
                    // The footer grid is shown only when the server already holds entries for this
                    // user.
                    if (labelData.getIndustryThirdDataArrayList() == null || labelData.getIndustryThirdDataArrayList().size() == 0) {
                        linearGrid.setVisibility(View.GONE);

                    } else {
                        linearGrid.setVisibility(View.VISIBLE);
                        thirdAdapter.replaceItems(labelData.getIndustryThirdDataArrayList());
                        updateChooseState();

                    }
                } else {
                    showToast(msg);
                    stateLayout.loadNetError();
                }
                break;
            case 2:
                showToast(msg);
                if (status == 1) {
                    // Saves the entry that was flagged at submit time, then returns result code
                    // 122 to the starting activity.
                    SharedManager.getInstance(this).setIndusId(industryId);
                    SharedManager.getInstance(this).setIndusIdName(industryName);
                    setResult(122);
                    finish();
                }
                break;
        }

    }

    private void loadFirstData() {
        // A fresh list on each call; the callback below fills it and notifies the adapter.
        firstDataList = new ArrayList<>();
        MenuParser.fetchIndusData(this, new SDCardUtil.FileCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONArray firstArray = new JSONArray(json);
                    List<MenuParser.MenuItem> items = MenuParser.parseCategoryItems(MenuParser.CategoryType.skill, json);
                    int length = firstArray.length();
                    for (int i = 0; i < length; i++) {
                        // Index 0 of the menu array is skipped. items is read at the same index i,
                        // so parseCategoryItems must return at least as many entries as the JSON
                        // array holds.
                        if (i != 0) {
                            JSONObject object = firstArray.getJSONObject(i);
                            IndustryFirstData indusOneData = new IndustryFirstData();
                            indusOneData.setId(object.getString("g_id"));
                            indusOneData.setName(object.getString("g_name"));
                            indusOneData.setDrawble(items.get(i).getIcon());
                            indusOneData.setDrawble_select(items.get(i).getPressedIcon());
                            firstDataList.add(indusOneData);
                        }
                    }
                    // Two blank entries are appended after the real categories.
                    firstDataList.add(new IndustryFirstData());
                    firstDataList.add(new IndustryFirstData());
                    // Categories the user already holds are checked by matching id, each match
                    // adding one to selectNized.
                    if (labelData.getIndustryFirstDatas() != null) {
                        if (labelData.getIndustryFirstDatas().size() > 0) {
                            for (IndustryFirstData firstUserData : labelData.getIndustryFirstDatas()) {
                                for (IndustryFirstData data : firstDataList) {
                                    if (firstUserData.getId().equals(data.getId())) {
                                        data.setChoose(true);
                                        selectNized++;
                                    }
                                }
                            }
                        }
                    }
                    firstAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据异常，请退出后重试");
                }
            }

            @Override
            public void onFail() {
                showToast("数据异常，请退出后重试");
            }
        });
    }

    public void updateChooseState() {
        try {
            // With footer entries present, the add button is disabled once their count equals
            // getSkill() (for example 5 of 5) and enabled below that.
            if (thirdAdapter.getCount() > 0) {
                if (thirdAdapter.getCount() == labelData.getSkill()) {
                    submitButton.setImageResource(R.drawable.btn_industry_no);
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setImageResource(R.drawable.btn_industry_add);
                    submitButton.setEnabled(true);
                }
                linearGrid.setVisibility(View.VISIBLE);
                boolean flag = false;
                for (IndustryThirdData data : thirdAdapter.getItems()) {
                    if (data.getFlag().equals("1")) {
                        flag = true;
                    }
                }
                if (!flag) {
                    thirdAdapter.selectItem(0);
                }
            } else {
                // With no footer entries, the button is disabled only when no category is checked
                // either; otherwise it keeps the state updateSubmitButton set.
                if (firstAdapter.getSelectedItems().size() == 0) {
                    submitButton.setImageResource(R.drawable.btn_industry_no);
                    submitButton.setEnabled(false);
                }
                linearGrid.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestIndustryList() {
        // Uses request code 1, which onRequestSuccess and onRequestFail match on.
        ApiRequests.getSkillList(1, hashCode());
    }

    public void updateSubmitButton() {
        // The add button is enabled exactly when at least one category is checked.
        if (firstAdapter.getSelectedItems().size() > 0) {
            submitButton.setImageResource(R.drawable.btn_industry_add);
            submitButton.setEnabled(true);
        } else {
            submitButton.setImageResource(R.drawable.btn_industry_no);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onItemSelected(int position) {
        thirdAdapter.selectItem(position);
    }

    @Override
    public void onItemRemoved(int position) {
        // Removing an entry re-runs updateChooseState so the add button and the flagged entry
        // follow the new count.
        thirdAdapter.removeItem(position);
        updateChooseState();
    }
}

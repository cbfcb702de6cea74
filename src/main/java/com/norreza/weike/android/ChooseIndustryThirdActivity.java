/*
 * Lets the user pick third-level industry entries from an expandable list, up to a cap passed in
 * by the caller, and hands the picks back as the activity result. initData reads the cap and asks
 * MenuParser for industry JSON. In the callback, parseIndustries builds one group per sub-industry
 * under the second-level ids passed in the intent, and re-checks entries the caller had already
 * chosen. Child clicks toggle each entry's choose flag through the adapter and keep selectedCount
 * and selectedData in step, while group clicks keep at most one group expanded. The save button
 * returns selectedData with result code 101; back asks for confirmation and leaves without a
 * result.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.weike.android.adapter.IndustryThirdAdapter;
import com.norreza.weike.android.model.IndustryFirstData;
import com.milanix.networklib.bean.IndustryThirdData;
import com.norreza.weike.android.parser.MenuParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseIndustryThirdActivity extends BaseAsyncActivity implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    private ExpandableListView expandableList;
    /**
     * Groups shown in the list, each holding its selectable children in getDatas; initView hands
     * this same list instance to the adapter.
     */
    private ArrayList<IndustryThirdData> industries;
    /**
     * Maps a second-level id (the "g_id" field) to the raw string in its "class" field, which
     * parseIndustries later parses as a JSON array.
     */
    private HashMap<String, String> classNameById;

    private IndustryThirdAdapter adapter;
    /**
     * Cap on checked children, read from the "select_num" extra; a missing extra gives 0, so no
     * new child can then be checked.
     */
    private int maxSelect;
    /**
     * Count of checked children, including those restored by parseIndustries, compared against
     * maxSelect on each new check.
     */
    private int selectedCount = 0;
    /**
     * Position of the one expanded group, or -1 when none is open.
     */
    private int expandedGroup = -1;
    /**
     * Checked children in the order they were checked, returned to the caller on save.
     */
    private ArrayList<IndustryThirdData> selectedData;

    @Override
    protected int setContentView() {
        return R.layout.activity_choose_industry_third;
    }

    @Override
    protected void initData(Bundle arg0) {
        industries = new ArrayList<>();
        classNameById = new HashMap<>();
        selectedData = new ArrayList<>();
        adapter = new IndustryThirdAdapter(this);
        maxSelect = getIntent().getIntExtra("select_num", 0);
        // The list is only filled inside the success callback; on failure an error toast is shown
        // and the list stays empty.
        MenuParser.fetchIndusData(ChooseIndustryThirdActivity.this, new SDCardUtil.FileCallback() {
            @Override
            public void onSuccess(String json) {
                parseIndustries(json);
            }

            @Override
            public void onFail() {
                showToast("数据异常，请退出后重试");
            }
        });
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.add_industry));
        setR2BtnImage(R.drawable.save_btn);
        expandableList = (ExpandableListView) findViewById(R.id.ex_list);
        expandableList.setAdapter(adapter);
        adapter.setGroups(industries);
        expandableList.setOnGroupClickListener(this);
        expandableList.setOnChildClickListener(this);
    }

    @Override
    public void onRequestSuccess(int what, String data, String sign,
                                 HttpResult.HttpResultLoadState loadMark, String extra) {

    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadMark, String msg) {

    }

    @Override
    public void onBackPressed() {
        // Confirming finishes without calling setResult, so the caller receives no selections; the
        // cancel callback does nothing here.
        new EpDialog(this, getString(R.string.warm_prompt), getString(R.string.save_data_prompt),
                getString(R.string.exit), true, new EpDialog.CommonDialogListener() {
            @Override
            public void ok() {
                finish();
            }

            @Override
            public void cancel(EpDialog dialog) {

            }
        }).show();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // The checked state is read from the industries model, which the adapter updates through
        // setChildChosen.
        boolean isChecked = industries.get(groupPosition).getDatas().get(childPosition).isChoose();
        if (isChecked) {
            adapter.setChildChosen(groupPosition, childPosition, false);
            selectedCount--;
            selectedData.remove(adapter.getChildData(groupPosition, childPosition));
        } else {
            // Unchecking is always allowed, but a new check past the cap is refused: with
            // maxSelect 3 and three entries checked, a fourth click only shows the tip.
            if (selectedCount >= maxSelect) {
                showToast(getString(R.string.add_max_tip));
                return false;
            }
            selectedCount++;
            adapter.setChildChosen(groupPosition, childPosition, true);
            selectedData.add(adapter.getChildData(groupPosition, childPosition));
        }
        // Returning false leaves the click to the list's default handling after the state change.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Clicking the open group closes it; returning true consumes the click so the list does
        // not toggle the group again itself.
        if (expandedGroup == groupPosition) {
            expandedGroup = -1;
            expandableList.collapseGroup(groupPosition);
            return true;
        }
        // The previously open group is collapsed before the new one is expanded, so only one stays
        // open.
        expandableList.collapseGroup(expandedGroup);
        expandableList.expandGroup(groupPosition);
        expandableList.setSelectedGroup(groupPosition);
        expandedGroup = groupPosition;
        return true;
    }

    @Override
    protected void onR2BtnClick() {
        Intent inte = new Intent();
        // The caller reads the checked entries under the "arrayList" key together with result code
        // 101.
        inte.putExtra("arrayList", selectedData);
        setResult(101, inte);
        finish();
    }

    @Override
    protected void singleLogin() {
        LoginService.onSingleLogin(ChooseIndustryThirdActivity.this, "");
    }

    /**
     * Builds the groups in two passes over the JSON, then marks entries the caller passed in as
     * already chosen; any exception stops the parse, shows an error toast, and keeps whatever
     * groups were added before the failure.
     */
    private void parseIndustries(String datas) {
        try {
            // "skill_select" holds the second-level choices whose sub-industries become groups,
            // and "skill" holds previously chosen third-level entries.
            ArrayList<IndustryFirstData> beanTwos = getIntent().getParcelableArrayListExtra("skill_select");
            ArrayList<IndustryThirdData> beanThrees = getIntent().getParcelableArrayListExtra("skill");
            JSONArray array;
            JSONArray jsonArray = new JSONArray(datas);
            int len = jsonArray.length();
            // First pass: index every top-level entry's "class" string by its "g_id".
            for (int i = 0; i < len; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                classNameById.put(obj.getString("g_id"), obj.getString("class"));
            }
            for (IndustryFirstData beanTwo : beanTwos) {
                // Each selected second-level id is looked up, and its class string is parsed into
                // that id's sub-industry list.
                array = new JSONArray(classNameById.get(beanTwo.getId()));
                len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    IndustryThirdData data = new IndustryThirdData();
                    data.setId(obj.getString("indus_id"));
                    data.setName(obj.getString("indus_name"));
                    JSONArray threeArr = obj.getJSONArray("data");
                    int threeLength = threeArr.length();
                    // A sub-industry with an empty "data" array is not added as a group.
                    if (threeLength > 0) {
                        ArrayList<IndustryThirdData> threeDatas = new ArrayList<>();
                        // the first entry of each sub list is skipped
                        for (int j = 0; j < threeLength; j++) {
                            // A "data" array of four entries yields three children; a one-entry
                            // array still adds a group, but with no children.
                            if (j != 0) {
                                JSONObject threeObj = threeArr.getJSONObject(j);
                                IndustryThirdData threeData = new IndustryThirdData();
                                threeData.setId(threeObj.getString("indus_id"));
                                // Each child records its second-level id and its parent's
                                // indus_id, the two values the restore step below matches on.
                                threeData.setG_id(beanTwo.getId());
                                threeData.setIndus_pid(obj.getString("indus_id"));
                                threeData.setName(threeObj.getString("indus_name"));
                                threeData.setChoose(false);
                                threeData.setFlag("2");
                                threeDatas.add(threeData);
                            }
                        }
                        data.setDatas(threeDatas);
                        industries.add(data);
                    }
                }
            }
            // Restore pass: a prior choice matches a group through its indus_pid, and then a child
            // only when both its id and its g_id match.
            if (beanThrees != null && beanThrees.size() > 0) {
                for (IndustryThirdData searchData : beanThrees) {
                    for (IndustryThirdData data : industries) {
                        if (data.getId().equals(searchData.getIndus_pid())) {
                            // num is raised for every prior choice under this group, whether or
                            // not a matching child is found.
                            data.setNum(data.getNum() + 1);
                            for (IndustryThirdData threeData : data.getDatas()) {
                                if (threeData.getId().equals(searchData.getId()) && threeData.getG_id().equals(searchData.getG_id())) {
                                    threeData.setChoose(true);
                                    // Restored entries count toward maxSelect and appear in the
                                    // result exactly as if the user had clicked them.
                                    selectedCount++;
                                    selectedData.add(threeData);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("数据异常，请退出后重试");
        }
    }
}

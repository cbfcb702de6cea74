/*
 * Lets the user pick a three-level industry category and returns it to the caller. Industry data
 * from MenuParser.fetchIndusData goes through parseIndusData, which drops the first entry at every
 * level and fills a grid with the top-level groups. Tapping a grid cell loads that group's
 * second-level list into the expandable list. Tapping a child puts its ids, name and prices into
 * the result with code 100 and finishes. When started with "g_id", "indus_pid" and "indus_id",
 * selectIndus opens the expandable list at the matching child, and Back returns from that list to
 * the grid.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.weike.android.adapter.TaskSortAdapter;
import com.norreza.epwk_lib.model.IndusData;
import com.norreza.weike.android.parser.MenuParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务需求分类选择页
 */
public class TaskSortActivity extends BaseAsyncActivity implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private SimpleAdapter gridAdapter;
    private List<Map<String, Object>> gridItems;
    private ExpandableListView expandableList;
    private TaskSortAdapter sortAdapter;
    private List<IndusData> indusList;
    private String groupId;
    private String indusPid;
    private String indusId;
    /**
     * Set by selectIndus when a top-level group's g_id matches the "g_id" extra.
     */
    private boolean haveSelected = false;

    @Override
    protected int setContentView() {
        return R.layout.task_sort_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("g_id");
        indusPid = getIntent().getStringExtra("indus_pid");
        indusId = getIntent().getStringExtra("indus_id");
        gridItems = new ArrayList<>();
        indusList = new ArrayList<>();
        // Binds each map's "image" and "text" keys to the cell's image and text views.
        // parseIndusData fills gridItems later and notifies the adapter.
        gridAdapter = new SimpleAdapter(
                this, gridItems, R.layout.gridview_item,
                new String[]{"image", "text"},
                new int[]{R.id.image, R.id.text});
        sortAdapter = new TaskSortAdapter(this);

        // Dismissed by parseIndusData, the file callback's onFail or onRequestFail.
        showLoadingProgressDialog();

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.task_sort));
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        expandableList = (ExpandableListView) findViewById(R.id.expandablist);
        expandableList.setAdapter(sortAdapter);
        // Keeps only one group open: expanding a different group collapses the one recorded in
        // expandedGroup first.
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (expandedGroup != groupPosition) {
                    expandableList.collapseGroup(expandedGroup);
                }
                expandedGroup = groupPosition;
            }
        });
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The result carries the child's ids, name and own price as "price", and its
                // parent group's price as "recommended_price".
                IndusData.Two.Three three = (IndusData.Two.Three) sortAdapter.getChild(groupPosition, childPosition);
                Intent data = new Intent();
                data.putExtra("g_id", three.getG_id());
                data.putExtra("indus_pid", three.getIndus_pid());
                data.putExtra("indus_id", three.getIndus_id());
                data.putExtra("indus_name", three.getIndus_name());
                String recommendedPrice = ((IndusData.Two) sortAdapter.getGroup(groupPosition)).getRecommended_price();
                data.putExtra("recommended_price", recommendedPrice);
                data.putExtra("price", three.getRecommended_price());
                setResult(100, data);
                finish();
                return false;
            }
        });

        loadIndusData();

        FrameLayout layout = (FrameLayout) findViewById(R.id.fl_ads_content);
    }

    @Override
    protected void singleLogin() {
        LoginService.startLogin(this, "");

    }

    /**
     * Starts at 0 and is updated by the expand listener.
     */
    private int expandedGroup;
    @Override
    public void onBackPressed() {
        // While the second-level list is showing, Back collapses the open group and returns to the
        // grid instead of finishing.
        if (expandableList.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.VISIBLE);
            expandableList.collapseGroup(expandedGroup);
            expandableList.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid cells are built in indusList order, so position indexes indusList directly. A group
        // with no second-level entries leaves the grid in place.
        if (indusList.get(position).getTwoList() != null) {
            if (indusList.get(position).getTwoList().size() > 0) {
                sortAdapter.replaceGroups(indusList.get(position).getTwoList());
                expandableList.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        }
    }

    private void loadIndusData() {
        MenuParser.fetchIndusData(this, new SDCardUtil.FileCallback() {
            @Override
            public void onSuccess(String result) {
                parseIndusData(result);
            }

            @Override
            public void onFail() {
                dissprogressDialog();
                showToast("数据异常，请退出重试");
            }
        });
    }

    private void parseIndusData(String result) {
        dissprogressDialog();
        try {
            // The icon list keeps its first entry while indusList loses its own, so grid item i
            // takes icon i + 1.
            List<MenuParser.MenuItem> iconList = MenuParser.parseCategoryItems(MenuParser.CategoryType.myservice, result);
            indusList = MenuParser.parseIndusData(result);
            if (indusList.size() > 0) {
                indusList.remove(0);
                for (IndusData indus : indusList) {
                    // Removes the first entry of every second- and third-level list. An empty list
                    // there makes remove(0) throw, which ends in the catch toast.
                    indus.getTwoList().remove(0);
                    List<IndusData.Two> twos = indus.getTwoList();
                    for (int i = 0; i < twos.size(); i++) {
                        IndusData.Two two = twos.get(i);
                        two.getThreeList().remove(0);
                    }
                }
                // Preselection needs all three extras to be non-empty and a group id other than
                // "0".
                if (!TextUtil.isEmpty(groupId) && !TextUtil.isEmpty(indusPid) && !TextUtil.isEmpty(indusId)) {
                    if (!groupId.equals("0")) {
                        selectIndus(indusList);
                    }
                }
                for (int i = 0; i < indusList.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("image", iconList.get(i + 1).getIcon());
                    // Every cell except the last gets the R.string.reader suffix after its group
                    // name.
                    if (i < indusList.size() - 1) {
                        map.put("text", indusList.get(i).getG_name() + getString(R.string.reader));
                    } else {
                        map.put("text", indusList.get(i).getG_name());
                    }
                    gridItems.add(map);
                }
                gridAdapter.notifyDataSetChanged();
            } else {
                showToast(getString(R.string.no_indus_data));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("数据异常，请退出重试");
        }
    }

    @Override
    public void onRequestFail(int requestID, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        showToast(msg);
        // A failed request closes the screen after the message.
        finish();
    }

    @Override
    public void onRequestSuccess(int requestID, String result, String info, HttpResult.HttpResultLoadState loadState, String url) {
        // Only request id 1 is parsed; other ids are ignored.
        if (requestID == 1) {
            parseIndusData(result);
        }
    }

    private void selectIndus(List<IndusData> indusList) {
        /**
         * 首先查找选择的行业值，展开显示出来
         */
        for (int i = 0; i < indusList.size(); i++) {
            if (indusList.get(i).getG_id().equals(groupId)) {
                sortAdapter.replaceGroups(indusList.get(i).getTwoList());
                haveSelected = true;
                break;
            }
        }
        if (!haveSelected) {
            gridView.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
        } else {
            // When findGroupIndex returns 999, the grid is shown and nothing is expanded; the same
            // holds for findChildIndex below.
            int groupPosition = sortAdapter.findGroupIndex(indusPid);
            if (groupPosition == 999) {
                gridView.setVisibility(View.VISIBLE);
                expandableList.setVisibility(View.GONE);
                return;
            }
            // expandGroup also runs the expand listener, so expandedGroup now holds this group for
            // the Back handling.
            expandableList.expandGroup(groupPosition);
            int childPosition = sortAdapter.findChildIndex(indusPid, indusId);
            if (childPosition == 999) {
                gridView.setVisibility(View.VISIBLE);
                expandableList.setVisibility(View.GONE);
                return;
            }
            // Marks the child as selected in the adapter, scrolls the list to it, then swaps the
            // grid for the expandable list.
            sortAdapter.selectChild(groupPosition, childPosition);
            expandableList.setSelectedChild(groupPosition, childPosition, true);
            expandableList.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }


}

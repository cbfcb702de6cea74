/*
 * Shows a paged task list filtered by industry type, with a title bar and a popup for choosing the
 * type. initData reads the "indus_id" and "gid" extras and loads industry data through
 * MenuParser.fetchIndusData. Its callback builds the type names and ids for the matching group,
 * fills the title bar through setupTypeTitle, and sets up the popup. Every list request goes
 * through requestTaskList and answers in onRequestSuccess or onRequestFail, keyed by first-load,
 * refresh or load-more state. The listeners share the fields selectId and pageIndex, so a type
 * change always resets paging to page 0.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.database.TaskTypeSearch;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.popup.TaskTypePop;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.TaskTypeTitleView;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkListView.OnWkListViewListener;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkRelativeLayout.OnReTryListener;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.weike.android.adapter.TaskListAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.TaskListData;
import com.norreza.weike.android.parser.MenuParser;
import com.norreza.weike.android.parser.TaskListParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class TaskListActivity extends BaseAsyncActivity implements View.OnClickListener, OnWkListViewListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnReTryListener {

    private WkRelativeLayout stateLayout;
    private WkSwipeRefreshLayout refreshLayout;
    private View popupWindowBg;
    private WkListView listView;
    private TaskListAdapter adapter;
    /**
     * Created at field initialisation so initView can attach the dismiss listener before the data
     * callback calls initPopuWindow.
     */
    private TaskTypePop typePopup = new TaskTypePop();
    private TaskTypeTitleView titleView;
    /**
     * Zero-based index of the last page loaded. Load-more asks for pageIndex + 1, and the index
     * only advances once that page arrives.
     */
    private int pageIndex = 0;
    /**
     * Industry filter sent with every request. It starts from the "indus_id" extra and is replaced
     * by title or popup clicks.
     */
    private String selectId = "";
    private String groupId;
    /**
     * Holds at most one entry: the "class" JSON text of the group whose g_id equals groupId.
     */
    private HashMap<String, String> classMap;
    private String[] indusIds;
    private String[] indusNames;
    private String[] topIndusNames;
    private String[] topIndusIds;
    /**
     * Adapter index of the last opened task. onActivityResult uses it to update that row's join
     * count.
     */
    private int clickedPosition;

    private View aidesView;
    /**
     * Once the close button sets this, the aides banner stays hidden. Otherwise each successful
     * response shows it again.
     */
    private boolean aidesDismissed;

    @Override
    protected int setContentView() {
        return R.layout.b_qb_home_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new TaskListAdapter(this, true);
        adapter.setShowFirstHeader(true);
        selectId = getIntent().getStringExtra("indus_id");
        groupId = getIntent().getStringExtra("gid");

        // setupTypeTitle runs from both initView and this load's callback. It does nothing until
        // indusNames and titleView both exist, so whichever finishes last sends the first list
        // request.
        loadIndusData();

    }

    @Override
    protected void initView() {

        popupWindowBg = findViewById(R.id.popup_window_bg);
        View aidesBtn = findViewById(R.id.rl_aides_btn);
        aidesBtn.setOnClickListener(this);

        stateLayout = (WkRelativeLayout) findViewById(R.id.wk_state_layout);

        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.wk_easy_swipe_layout);
        listView = (WkListView) findViewById(R.id.wk_list);
        listView.setAdapter(adapter);

        titleView = (TaskTypeTitleView) findViewById(R.id.top_title);
        View choose_layout = findViewById(R.id.choose_layout);
        choose_layout.setOnClickListener(this);


        setTitleText(getIntent().getStringExtra("title"));

        stateLayout.setOnReTryListener(this);
        refreshLayout.setOnRefreshListener(this);

        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);

        aidesView = findViewById(R.id.rl_aides);
        findViewById(R.id.rl_aides_btn).setOnClickListener(this);
        aidesView.setOnClickListener(this);

        setupTypeTitle();

        // Hides the dim background that onClick shows together with the popup, whichever way the
        // popup closes.
        typePopup.setOnPopupWindowDismissListener(new TaskTypePop.OnPopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                popupWindowBg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the detail screen opened in onItemClick, with result code 150 and
        // data, changes the row. A missing "number" extra counts as 0.
        if (requestCode == 100) {
            if (resultCode == 150) {
                if (data != null) {
                    int number = data.getIntExtra("number", 0);
                    adapter.updateJoinCount(clickedPosition, number);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.choose_layout:
                // Anchors the popup under the top layout and dims the rest of the screen until
                // onDismiss hides the background again.
                typePopup.show(findViewById(R.id.top_layout));

                popupWindowBg.setVisibility(View.VISIBLE);

                break;

            case R.id.popup_window_bg:
                typePopup.dismiss();
                break;

            case R.id.rl_aides_btn:
                aidesDismissed = true;
                aidesView.setVisibility(View.GONE);
                break;

            case R.id.rl_aides:
                intent.setClass(this, SmallAidesActivity.class);
                startActivity(intent);
                break;

            case R.id.lin_jd:
                intent.setClass(this, SmallAidesActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // List positions run one ahead of adapter indices. Tapping position 3 reads adapter item
        // 2, and that index is stored for onActivityResult.
        int position1 = position - 1;
        TaskListData data = adapter.getTaskData(position1);
        clickedPosition = position1;
        Intent intent = new Intent(this, TaskDetailActivity.class);
        intent.putExtra("taskid", data.getTaskID());
        intent.putExtra("flag", 5);
        startActivityForResult(intent, 100);

    }

    @Override
    public void onReTryClick() {
        if(stateLayout == null){
            return;
        }
        // Retrying restarts at page 0 in first-load state, which puts stateLayout back into its
        // loading view.
        requestTaskList(0, HttpResultLoadState.FISTLOAD);

    }

    @Override
    public void onRefresh() {
        requestTaskList(0, HttpResultLoadState.REFRESH);
    }

    @Override
    public void onLoadMore() {
        // Because pageIndex is only increased on success, a failed load-more is retried with the
        // same page index.
        requestTaskList(pageIndex + 1, HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onRequestFail(int requestID, HttpResultStatus status, HttpResultLoadState loadState, String msg) {

        // Both progress indicators stop on any failure. Only a first load swaps the list for the
        // failure view, so refresh and load-more failures keep the current rows.
        showToast(msg);
        refreshLayout.setRefreshing(false);
        listView.stopLoadMore();
        if (loadState == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadFail();
        }

    }

    @Override
    public void onRequestSuccess(int requestID, String result, String info, HttpResultLoadState loadState, String url) {

        if (!aidesDismissed) {
            aidesView.setVisibility(View.VISIBLE);
        }

        // A response counts as data only when its status is 1 and the parsed list is non-empty. In
        // the other cases a refresh or load-more keeps the current rows and shows a toast instead.
        int status = JsonUtil.getStatus(result);
        String message = JsonUtil.getMsg(result);
        ArrayList<TaskListData> list = new ArrayList<>();
        TaskListParser.appendTaskList(result, list);
        if (status != 1 || list.size() <= 0) {
            if (loadState == HttpResultLoadState.FISTLOAD) {
                listView.stopLoadMore();
                stateLayout.loadNoData();
            } else {
                listView.stopLoadMore();
                refreshLayout.setRefreshing(false);
                if (status != 1) {
                    showToast(message);
                } else {
                    showToast(getString(R.string.pull_refresh_no_more));
                }
            }
            return;
        }

        // The total count is read from the message field. If parsing throws, it stays -1 and is
        // still passed to canLoadMore together with the adapter's current count.
        int totalCount = -1;
        try {
            totalCount = TypeConversionUtil.stringToInteger(message);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // First load and refresh replace the rows and reset to page 0, while load-more appends.
        // For example, after pages 0 and 1 have loaded, pageIndex is 1 and the next load-more asks
        // for page 2.
        if (loadState == HttpResultLoadState.FISTLOAD) {
            pageIndex = 0;
            stateLayout.loadSuccess();
            adapter.replaceItems(list);
        } else if (loadState == HttpResultLoadState.REFRESH) {
            pageIndex = 0;
            refreshLayout.setRefreshing(false);
            adapter.replaceItems(list);
        } else {
            adapter.addItems(list);
            pageIndex++;
        }
        listView.stopLoadMore();
        listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), totalCount));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void singleLogin() {
        LoginService.startLogin(this, "");

    }

    /**
     * Puts at most three types in the title bar. With five types the bar gets entries 0 to 2 and
     * fitAll stays 0. With three types it gets all of them and fitAll is 1.
     */
    private void setupTypeTitle() {

        if (this.indusNames != null && this.indusNames.length > 0 && titleView != null) {

            if (this.indusNames.length > 3) {
                this.topIndusNames = new String[]{indusNames[0], indusNames[1], indusNames[2]};
                this.topIndusIds = new String[]{indusIds[0], indusIds[1], indusIds[2]};
            } else {
                this.topIndusNames = indusNames;
                this.topIndusIds = indusIds;
            }

            // 1 when all types fit into the title bar, 0 otherwise
            int fitAll = 0;
            if (this.indusNames.length < 4) {
                fitAll = 1;
            }
            titleView.setData(topIndusNames, topIndusIds, getIntent().getStringExtra("title"), groupId, DeviceUtil.getWindowWidth(this), false, fitAll);
            // Marks the starting type in the title bar and the popup. If the "indus_id" extra was
            // absent, selectId is null, equals throws, and the catch skips the marking.
            try {
                for (int i = 0; i < topIndusIds.length; i++) {
                    if (selectId.equals(topIndusIds[i])) {
                        titleView.setClick(selectId);
                    }
                }
                // indusIds is indexed by the length of indusNames; loadIndusData always creates
                // both arrays with the same length.
                for (int i = 0; i < indusNames.length; i++) {
                    if (selectId.equals(indusIds[i])) {
                        typePopup.click(selectId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A title click marks the same id in the popup, records it in search history and
            // reloads from page 0.
            titleView.setLinstener(new TaskTypeTitleView.OnTextClick() {
                @Override
                public void onTextClick(View v, String id, String name, String type, String gid) {
                    typePopup.click(id);
                    selectId = id;
                    saveSearchHistory(id, name, type, gid);
                    pageIndex = 0;
                    requestTaskList(pageIndex, HttpResultLoadState.FISTLOAD);

                }
            });
            requestTaskList(pageIndex, HttpResultLoadState.FISTLOAD);

        }
    }

    /**
     * Shows a progress dialog that both callbacks dismiss. If no entry matches groupId, indusNames
     * stays null, the title bar is not set up and no list request is sent.
     */
    public void loadIndusData() {
        showLoadingProgressDialog();

        MenuParser.fetchIndusData(this, new SDCardUtil.FileCallback() {
            @Override
            public void onSuccess(String result) {
                dissprogressDialog();
                try {
                    classMap = new HashMap<>();
                    JSONArray array = new JSONArray(result);
                    int len = array.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // The scan stops at the first entry whose g_id matches. A null groupId
                        // never matches, and an entry without "g_id" throws into the catch below.
                        if (obj.getString("g_id").equals(groupId)) {

                            classMap.put(obj.getString("g_id"), obj.getString("class"));
                            break;
                        }

                    }

                    if (classMap.containsKey(groupId)) {
                        JSONArray jsonArray = new JSONArray(classMap.get(groupId));
                        int jsonLen = jsonArray.length();
                        indusNames = new String[jsonLen];
                        indusIds = new String[jsonLen];
                        for (int i = 0; i < jsonLen; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            indusNames[i] = jsonObject.getString("indus_name");
                            // The first type takes the group's g_id rather than an indus_id, so
                            // choosing it filters by the whole group.
                            if (i == 0) {
                                indusIds[i] = jsonObject.getString("g_id");
                            } else {
                                indusIds[i] = jsonObject.getString("indus_id");
                            }
                        }
                    }

                    setupTypeTitle();

                    // A popup choice resets paging and reloads. It highlights the title bar entry
                    // when the id is among the top three and clears the bar's selection otherwise,
                    // then closes the popup.
                    typePopup.initPopuWindow(TaskListActivity.this, 0, indusNames, indusIds,
                            getIntent().getStringExtra("title"), groupId,
                            new TaskTypeTitleView.OnTextClick() {
                                @Override
                                public void onTextClick(View v, String id, String msg, String type, String gid) {

                                    selectId = id;
                                    pageIndex = 0;
                                    saveSearchHistory(id, msg, type, gid);
                                    requestTaskList(pageIndex, HttpResultLoadState.FISTLOAD);
                                    boolean isHaveMore = false;
                                    for (String aIndusIds : topIndusIds) {
                                        if (aIndusIds.equals(id)) {
                                            titleView.setClick(id);
                                            isHaveMore = true;
                                        }
                                    }
                                    if (!isHaveMore) {
                                        titleView.cleanAll();
                                    }
                                    typePopup.dismiss();

                                }
                            }, TaskListActivity.this);

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据异常，请退出后重试");
                }
            }

            @Override
            public void onFail() {
                dissprogressDialog();
                showToast("数据异常，请退出重试");
            }
        });
    }

    /**
     * Deletes any stored row with the same name before saving, so each name is kept once, with the
     * latest id, type and gid. A name equal to the literal in the check is never stored.
     */
    private void saveSearchHistory(String id, String msg, String type, String gid) {
        if ("全部".equals(msg)) {
            return;
        }
        DataSupport.deleteAll(TaskTypeSearch.class, "name = ?", msg);
        TaskTypeSearch search = new TaskTypeSearch();
        search.setIndus_id(id);
        search.setName(msg);
        search.setType(type);
        search.setGid(gid);
        List<TaskTypeSearch> list = new ArrayList<>();
        list.add(search);
        DataSupport.saveAll(list);
    }

    private void requestTaskList(int index, HttpResultLoadState state) {
        if (state == HttpResultLoadState.FISTLOAD) {
            popupWindowBg.setVisibility(View.GONE);
            stateLayout.loadState();
        }
        // Converts the page index to an item offset of ten per page; page 2 starts at item 20. On
        // a first load, the lines above first hide the dim background and show the loading view.
        ApiRequests.getContributeTaskList(index * 10, "", selectId, "", "", "", state, 100, hashCode());
    }
}

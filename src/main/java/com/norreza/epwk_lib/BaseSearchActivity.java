/*
 * Runs an abstract search screen. It switches between four displays: a default panel with hot
 * categories and search history, a loading view around the result list, and one of two no-data
 * views. Subclasses supply the list adapter, the network request in search and the hot-category
 * request, and their request callbacks come back through onRequestSuccess and onRequestFail. A
 * keyword from the edit box, a tapped tag or the keyboard's search action goes through startSearch
 * and baseSearch; in map mode it is returned to the caller instead. initView reads historyText,
 * mapKey and sharedManager, so initData has to have run first.
 */
package com.norreza.epwk_lib;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.epwk_lib.adapter.SearchDefaultAdapter;
import com.norreza.epwk_lib.adapter.SearchHistoryAdapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.HistoryTable;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.SearchData;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.flowlayout.FlowLayout;
import com.norreza.epwk_lib.widget.flowlayout.TagAdapter;
import com.norreza.epwk_lib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each subclass must implement chooseType, initSearchData, getSearchHotClassifyData and search.
 */
public abstract class BaseSearchActivity extends BaseAsyncActivity {
    /**
     * Every tag, grid and empty-key fallback path sets this to false, and nothing here sets it
     * back to true, so subclasses reading it see exact mode after any such selection.
     */
    protected boolean isInput = true;//是否输入，默认是，输入的话是模糊查询，选择是准确查询
    private WkListView listView;
    private ImageView searchDelBtn;
    protected EditText searchEdit;
    private LinearGrid lib_search_grid_d;
    private View defaultView;
    private ScrollView sv_history_default;
    private View nodataView;
    protected WkRelativeLayout loadView;
    private SharedManager sharedManager;
    /**
     * Hot categories filled by parseHotJson; click positions from the grid, the flow layout and
     * SearchDefaultAdapter index into this list.
     */
    private List<SearchData> defaultSearchKey = new ArrayList<SearchData>();
    /**
     * The default_task value from the hot-category JSON, used both as the edit box hint and as the
     * keyword when a search is started with empty text.
     */
    private String defaultSearchKeyStr = "";
    private HistoryTag searchTagAdapter;
    private HistoryTable historyTable;
    /**
     * Starts at "-1" so that a first search for an ordinary keyword is not mistaken for a repeat
     * by baseSearch.
     */
    private String oldSearch = "-1";//旧的搜索关键字
    /**
     * Holds the previous keyword; loadSuccess compares it with oldSearch to tell fresh results for
     * a new keyword from a repeat or a later page.
     */
    private String upSearch = "";
    private TextView emp_choose_show_name;
    private Button nav_search_back, nav_search_btn;
    private ImageButton searchOkBtn;
    protected View layoutMatchResult;
    private TagFlowLayout floatLayoutHotClassfy, floatLayoutSearch;
    private View empler_search_nodata_view;
    protected View weike_nav, employer_nav;
    private LinearGrid lib_search_grid_h;
    private View historyView;
    /**
     * One list instance shared with searchHistoryAdapter and HistoryTag; selectHistory refills it
     * in place, and tap and long-press positions index into it.
     */
    private ArrayList<String> historyText;
    protected View emp_choose_lin;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Map mode returns the chosen keyword to the calling activity instead of searching here; it
     * comes from the intent or from saved state.
     */
    private boolean isMap = false;
    private String mapKey;
    /**
     * Keywords that have shown the no-data view, so that a repeated search for one of them shows
     * no-data again without a new request.
     */
    private ArrayList<String> noDataKey;


    /**
     * Set by the subclass through setListSize; loadSuccess needs both this and the adapter count
     * above zero to treat a new keyword's results as non-empty.
     */
    private int listSize = 0;

    //热门分类点击事件
    private LinearGrid.OnLinearGridItemClickListener_L defaultListener = new LinearGrid.OnLinearGridItemClickListener_L() {
        @Override
        public void onLinearGridClickListener(View view, int position) {
            // Marks an exact query before setEditText fills the box and starts the search.
            isInput = false;
            setEditText(defaultSearchKey.get(position).getIndus_name());
        }
    };
    //热门分类点击事件
    private TagFlowLayout.OnTagClickListener defaultHotClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {

            isInput = false;
            setEditText(defaultSearchKey.get(position).getIndus_name());
            // Returning true consumes the tag click.
            return true;
        }
    };
    //历史搜索点击事件
    private LinearGrid.OnLinearGridItemClickListener_L historyItemListener = new LinearGrid.OnLinearGridItemClickListener_L() {
        @Override
        public void onLinearGridClickListener(View view, int position) {
            isInput = false;
            setEditText(historyText.get(position));
        }
    };
    //历史搜索点击事件
    private TagFlowLayout.OnTagClickListener defaultHisSearchClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {

            isInput = false;
            setEditText(historyText.get(position));
            return true;
        }
    };
    private BaseSearchEdittextWatcher editListener = new BaseSearchEdittextWatcher();
    //历史搜索监听
    private SearchHistoryAdapter.OnSearchHistoryListener historyListener = new SearchHistoryAdapter.OnSearchHistoryListener() {
        @Override
        public void onItemDelClick(int position, String key) {
            // The row is deleted from the table and historyText is reloaded first, so the size
            // check sees the remaining entries; with entries left only the one item is removed
            // from the grid, otherwise the whole panel is hidden.
            delHistory(key);
            selectHistory();
            if (historyText.size() > 0) {

                searchHistoryAdapter.delItem(position);
            } else {
                historyView.setVisibility(View.GONE);
            }
        }
    };
    //点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            //清除记录
            if (id == R.id.lib_search_clear) {
                // Nothing is cleared unless the user confirms; cancel does nothing.
                new EpDialog(BaseSearchActivity.this, "确认删除所有历史记录？", new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        delAllHistory();
                    }

                    @Override
                    public void cancel(EpDialog epDialog) {

                    }
                }).show();
            }
//                搜索X
            else if (id == R.id.emp_nav_search_del || id == R.id.nav_search_del) {
                // Clearing the text also fires the watcher, which hides the delete button and
                // reloads history.
                searchEdit.setText("");
                showHistoryView();
            }
//                输入完成X
            else if (id == R.id.nav_search_ok || id == R.id.emp_nav_search_ok) {
                startSearch();
            }
//                返回
            else if (id == R.id.nav_search_back) {
                onBackPressed();
            } else if (id == R.id.nav_search_btn) {
                startSearch();
            } else if (id == R.id.emp_nav_search_btn) {
                // The employer nav button closes the keyboard and leaves the screen rather than
                // searching.
                KeyBoardUtil.closeKeyBoard(BaseSearchActivity.this);
                onBackPressed();
            } else if (id == R.id.emp_choose_lin) {
                chooseType(emp_choose_lin);
            } else {
                // Panels and the main layout are registered with this listener, so tapping any of
                // them falls through to here and closes the keyboard.
                KeyBoardUtil.closeKeyBoard(BaseSearchActivity.this);
            }
        }
    };
    //重试监听
    private WkRelativeLayout.OnReTryListener reTryListener = new WkRelativeLayout.OnReTryListener() {
        @Override
        public void onReTryClick() {
            // Clearing oldSearch stops the repeat guard in baseSearch from treating a retry as
            // already loaded; after a failed search for "logo", oldSearch is "logo" and a retry
            // with "logo" would otherwise only call loadSuccess without a request.
            oldSearch = "";
            baseSearch(searchEdit.getText().toString());
        }
    };

    /**
     * In non-employer mode a key equal to oldSearch skips the request and goes straight to
     * loadSuccess; any other key shifts the old keyword into upSearch, for example oldSearch "a"
     * and key "b" become upSearch "a" and oldSearch "b". Employer mode always requests.
     */
    private void baseSearch(String key) {
        if (!BaseApplication.getInstance().isEmployer()) {
            if (oldSearch.equals(key)) {
                loadSuccess();
                return;
            } else {
                upSearch = oldSearch;
                oldSearch = key;
            }
        }
        loadView.loadState();
        // Empty text falls back to defaultSearchKeyStr, written into the box as an exact query;
        // writing it fires the watcher as well.
        if (!TextUtil.isEmpty(key)) {
            search(key);
        } else {
            isInput = false;
            searchEdit.setText(defaultSearchKeyStr);
            searchEdit.setSelection(defaultSearchKeyStr.length());
            search(defaultSearchKeyStr);
        }
    }

    /**
     * 清空历史记录
     */
    private void delAllHistory() {
        historyTable.clearAll();
        historyView.setVisibility(View.GONE);
    }

    /**
     * 删除历史记录
     */
    private void delHistory(String key) {
        historyTable.delSearch(key);
    }

    /**
     * 加载成功
     */
    private void loadSuccess() {
        showLoadView();
        loadView.loadSuccess();
        listView.stopLoadMore();
        if (!BaseApplication.getInstance().isEmployer()) {
            if (!upSearch.equals(oldSearch)) {
                upSearch = oldSearch;
                // Both the adapter count and the subclass-reported listSize must be positive; if
                // either is zero the keyword is treated as having no results.
                if (listView.getAdapter().getCount() > 0 && listSize > 0) {
                    listView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listView.setSelection(0);
                        }
                    }, 20);
                } else {
                    showNodataView(upSearch);
                }
            } else {
                //判断是否有搜索过无数据的关键字
                if (noDataKey.contains(oldSearch)) {
                    showNodataView(oldSearch);
                }
            }
        }
    }

    /**
     * 添加历史记录
     */
    protected void addHistory(String key) {
        // Null or empty keys are not stored; whether a repeated key makes a duplicate row is left
        // to HistoryTable.
        if (!TextUtil.isEmpty(key)) {
            historyTable.insertData(key);
        }
    }

    /**
     * 查询搜索记录
     */
    private void selectHistory() {
        // Refilling in place keeps the same list instance that the history adapters were given.
        historyText.clear();
        historyText.addAll(historyTable.selectAllData());
    }

    /**
     * 热门分类和历史记录点击事件 点击完成搜索功能
     */
    private void setEditText(String key) {
        // The cursor is moved to the end before startSearch reads the text back from the box.
        searchEdit.setText(key);
        searchEdit.setSelection(searchEdit.getText().length());
        startSearch();
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_lib_search;
    }


    @Override
    protected void singleLogin() {

    }


    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        // Chooses the nav bar by role and binds the shared fields to its widgets; the employer bar
        // has no nav_search_btn, so that field stays null there.
        weike_nav = findViewById(R.id.weike_nav);
        employer_nav = findViewById(R.id.employer_nav);
        if (BaseApplication.getInstance().isEmployer()) {
            weike_nav.setVisibility(View.GONE);
            searchEdit = (EditText) findViewById(R.id.emp_nav_search_edit);
            searchDelBtn = (ImageView) findViewById(R.id.emp_nav_search_del);
            searchOkBtn = (ImageButton) findViewById(R.id.emp_nav_search_ok);
            // In employer mode nav_search_back holds the emp_nav_search_btn button, so its clicks
            // reach the emp_nav_search_btn branch of clickListener, which closes the keyboard and
            // goes back.
            nav_search_back = (Button) findViewById(R.id.emp_nav_search_btn);
            emp_choose_lin = findViewById(R.id.emp_choose_lin);
            emp_choose_lin.setOnClickListener(clickListener);
            emp_choose_show_name = (TextView) findViewById(R.id.emp_choose_show_name);
        } else {
            employer_nav.setVisibility(View.GONE);
            searchEdit = (EditText) findViewById(R.id.nav_search_edit);
            searchDelBtn = (ImageView) findViewById(R.id.nav_search_del);
            searchOkBtn = (ImageButton) findViewById(R.id.nav_search_ok);
            nav_search_back = (Button) findViewById(R.id.nav_search_back);
            nav_search_btn = (Button) findViewById(R.id.nav_search_btn);
        }
        layoutMatchResult = findViewById(R.id.layout_match_result);
        sv_history_default = (ScrollView) findViewById(R.id.sv_history_default);
        defaultView = findViewById(R.id.search_default_view);
        historyView = findViewById(R.id.search_history_view);
        nodataView = findViewById(R.id.search_nodata_view);
        empler_search_nodata_view = findViewById(R.id.empler_search_nodata_view);
        loadView = (WkRelativeLayout) findViewById(R.id.lib_search_load);
        listView = (WkListView) findViewById(R.id.lib_search_list);
        lib_search_grid_d = (LinearGrid) findViewById(R.id.lib_search_grid_d);
        floatLayoutHotClassfy = (TagFlowLayout) findViewById(R.id.float_layout);
        floatLayoutSearch = (TagFlowLayout) findViewById(R.id.float_search_his_layout);
        lib_search_grid_h = (LinearGrid) findViewById(R.id.lib_search_grid_h);
        // The hot-category grid is laid out with 2 per line and the history grid with 1.
        lib_search_grid_d.setLine(2);
        lib_search_grid_h.setLine(1);
        searchDelBtn.setVisibility(View.GONE);
        searchDelBtn.setOnClickListener(clickListener);
        searchEdit.addTextChangedListener(editListener);
        lib_search_grid_d.setDividerHeight(25);
        lib_search_grid_d.setDividerWidth(10);
        lib_search_grid_d.setOnLinearGridItemClickListener(defaultListener);
        floatLayoutHotClassfy.setOnTagClickListener(defaultHotClickListener);
        floatLayoutSearch.setOnTagClickListener(defaultHisSearchClickListener);
        lib_search_grid_h.setOnLinearGridItemClickListener(historyItemListener);
        // A long press asks for confirmation, deletes the entry at that position, reloads
        // historyText and either refreshes the tag adapter or hides the panel once no history is
        // left.
        floatLayoutSearch.setOnTagLongClickListener(new TagFlowLayout.OnTagLongClickListener() {
            @Override
            public boolean onTagLongClick(View view, final int position, FlowLayout parent) {
                new EpDialog(BaseSearchActivity.this, "确认删除该历史记录？", new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        String key = historyText.get(position);

                        delHistory(key);
                        selectHistory();
                        if (historyText.size() > 0) {
                            searchTagAdapter.notifyDataChanged();
                        } else {
                            historyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void cancel(EpDialog epDialog) {

                    }
                }).show();
                return true;
            }
        });
        loadView.setOnReTryListener(reTryListener);
        searchOkBtn.setOnClickListener(clickListener);
        nav_search_back.setOnClickListener(clickListener);
        // 雇主导航栏没有该按钮
        if (nav_search_btn != null) {
            // Clicks within 1000 ms of the last accepted one are dropped, so a double tap starts
            // only one search.
            nav_search_btn.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.onDebouncedClick(v);
                    startSearch();
                }
            });
        }
        findViewById(R.id.lib_search_clear).setOnClickListener(clickListener);
        //处理事件需要点击的地方
        defaultView.setOnClickListener(clickListener);
        historyView.setOnClickListener(clickListener);
        nodataView.setOnClickListener(clickListener);
        findViewById(R.id.mainlayout).setOnClickListener(clickListener);
        searchHistoryAdapter = new SearchHistoryAdapter(this, historyListener, lib_search_grid_h);
        lib_search_grid_h.setAdapter(searchHistoryAdapter, 0);
        if (historyText.size() > 0) {
            showHistoryView();
        } else {
            historyView.setVisibility(View.GONE);
        }
        // showDefaultView does not touch historyView, so the history panel keeps the visibility
        // chosen just above.
        showDefaultView();
        // A key passed in for map mode is prefilled, which also fires the watcher and shows the
        // delete button.
        if (mapKey != null) {
            searchEdit.setText(mapKey);
            searchEdit.setSelection(mapKey.length());
        }
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });

        searchEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Subclass setup runs before the hot categories are shown or requested.
        initSearchData();
        // Cached hot-category JSON is shown at once; the request below then asks for fresh data,
        // using the first history entry, or an empty string when there is none.
        if (!TextUtil.isEmpty(sharedManager.get_search_hot_classify())) {
            parseHotJson(sharedManager.get_search_hot_classify());
            showHotClassifyData();
        }
        if (historyText != null && historyText.size() > 0) {
            getSearchHotClassifyData(historyText.get(0));
        } else {
            getSearchHotClassifyData("");
        }
    }

    /**
     * In map mode the trimmed key is saved to history and returned with result code 100 under the
     * extra "mapKey", and the activity finishes. Otherwise the keyboard is closed, the loading
     * view is shown and baseSearch receives the untrimmed text. addHistory is called here only in
     * map mode.
     */
    protected void startSearch() {
        String key = searchEdit.getText().toString().trim();
        if (isMap) {
            KeyBoardUtil.openKeyBoard(BaseSearchActivity.this);
            addHistory(key);
            Intent intent = new Intent();
            intent.putExtra("mapKey", key);
            setResult(100, intent);
            finish();
        } else {
            KeyBoardUtil.closeKeyBoard(this);
            showLoadView();
            baseSearch(searchEdit.getText().toString());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        historyTable = HistoryTable.getInstance(this);
        historyText = new ArrayList<>();
        noDataKey = new ArrayList<>();
        selectHistory();
        if (savedInstanceState == null) {
            isMap = getIntent().getBooleanExtra("ismap", false);
            mapKey = getIntent().getStringExtra("mapKey");
        } else {
            isMap = savedInstanceState.getBoolean("ismap");
            mapKey = savedInstanceState.getString("mapKey");
        }
    }

    /**
     * Load-more is switched on or off by WKStringUtil.canLoadMore for the current page and total.
     */
    public void loadEnd(int page, int total) {
        if (!WKStringUtil.canLoadMore(page, total)) {
            listView.setLoadEnable(false);
        } else {
            listView.setLoadEnable(true);
        }
    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus resultStatus,
                              HttpResult.HttpResultLoadState loadState, String reason) {
        // Any failure, whatever the request id, puts the load view in its failed state, whose
        // retry runs reTryListener.
        loadView.loadFail();
    }

    @Override
    public void onRequestSuccess(int what, String statusInfo, String dataInfo,
                                 HttpResult.HttpResultLoadState loadState, String jsonType) {
        // Every success goes to loadSuccess, whatever the request id.
        loadSuccess();
    }

    /**
     * 展示默认布局
     */
    private void showDefaultView() {
        // Shows the scrolling default panel and hides loading and both no-data views, leaving the
        // history panel's visibility unchanged.
        sv_history_default.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        nodataView.setVisibility(View.GONE);
        empler_search_nodata_view.setVisibility(View.GONE);
    }

    /**
     * 历史搜索记录
     */
    private void showHistoryView() {
        // Each call rebinds both history widgets to historyText, building a new HistoryTag, so
        // they reflect the latest refill.
        sv_history_default.setVisibility(View.VISIBLE);
        if (historyText != null & historyText.size() > 0) {
            historyView.setVisibility(View.VISIBLE);
        }
        defaultView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        nodataView.setVisibility(View.GONE);
        empler_search_nodata_view.setVisibility(View.GONE);

        searchHistoryAdapter.setDatas(historyText);
        searchTagAdapter = new HistoryTag(historyText);
        floatLayoutSearch.setAdapter(searchTagAdapter);
    }

    /**
     * 展示加载布局
     */
    private void showLoadView() {
        // Hides every panel except the load view.
        sv_history_default.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        nodataView.setVisibility(View.GONE);
        empler_search_nodata_view.setVisibility(View.GONE);
    }

    /**
     * 展示无数据布局
     */
    public void showNodataView(String search) {
        // The role decides which of the two no-data views appears; the keyword is recorded once in
        // noDataKey, so repeats are not added twice.
        sv_history_default.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        if (BaseApplication.getInstance().isEmployer()) {
            nodataView.setVisibility(View.GONE);
            empler_search_nodata_view.setVisibility(View.VISIBLE);
        } else {
            empler_search_nodata_view.setVisibility(View.GONE);
            nodataView.setVisibility(View.VISIBLE);
        }
        if (!noDataKey.contains(search)) {
            noDataKey.add(search);
        }
    }

    /**
     * Called when the employer type selector is tapped.
     */
    public abstract void chooseType(View view);

    /**
     * 获取默认分类
     */

    protected void parseHotJson(String data) {
        try {

            JSONObject jsonObject = new JSONObject(data);
            jsonObject = JsonFormat.getJSONObject(jsonObject, "data");
            if (null != jsonObject) {
                defaultSearchKeyStr = JsonFormat.getJSONString(jsonObject, "default_task");
                JSONArray indus_cate = JsonFormat.getJSONArray(jsonObject, "task_cate");
                if (null != indus_cate && indus_cate.length() > 0) {

                    defaultSearchKey.clear();
                    int size = indus_cate.length();
                    for (int i = 0; i < size; i++) {
                        SearchData sd = new SearchData();
                        JSONObject job = indus_cate.getJSONObject(i);
                        sd.setIndus_id(JsonFormat.getJSONString(job, "indus_id"));
                        sd.setIndus_name(JsonFormat.getJSONString(job, "indus_name"));

                        defaultSearchKey.add(sd);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the employer type label, then reruns the search with the current text.
     */
    public void setTypeName(String s) {
        emp_choose_show_name.setText(s);
        startSearch();
    }

    /**
     * 如果切换了城市和网络 需要重新获取热门分类
     */
    protected void showSearchHotClassify(String msg) {
        // The JSON is always cached, but it is parsed and shown only while no categories are
        // loaded yet; once the list is filled, new data takes effect only when initView later
        // reads it from the cache.
        if (defaultSearchKey != null && defaultSearchKey.size() <= 0) {
            sharedManager.set_search_hot_classify(msg);
            parseHotJson(msg);
            showHotClassifyData();
        } else {
            sharedManager.set_search_hot_classify(msg);
        }
    }

    /**
     * 显示热门分类数据
     */
    protected void showHotClassifyData() {
        // Sets the hint and binds the grid and the flow layout to the same category list; any
        // exception while binding is printed and ignored.
        try {
            searchEdit.setHint(defaultSearchKeyStr);
            lib_search_grid_d.setAdapter(new SearchDefaultAdapter(this, defaultSearchKey, new SearchDefaultAdapter.OnSearchHotListener() {
                @Override
                public void onItemClick(int position, String key) {
                    isInput = false;
                    setEditText(key);
                }
            }), 0);
            floatLayoutHotClassfy.setAdapter(new HotTagAdapter(defaultSearchKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps map mode and its key across recreation; initData reads them back.
        outState.putBoolean("ismap", isMap);
        outState.putString("mapKey", mapKey);
        super.onSaveInstanceState(outState);
    }

    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is rejected at once rather than being passed to the list.
        if (adapter == null) {
            throw new NullPointerException("adapter 是空！！");
        }
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnWkListViewListener(WkListView.OnWkListViewListener listener) {
        listView.setOnWkListViewListener(listener);

    }

    public abstract void initSearchData();


    /**
     * @param search 是利用当前输入的关键字查询相关推荐的关键字
     */
    public abstract void getSearchHotClassifyData(String search);

    /**
     * 进行搜索 在子类实现子类网络请求
     */
    public abstract void search(String search);


    public void setIsSelection() {

        // Scrolls the result list to the top 1 ms later, and only if it has items.
        if (listView.getAdapter().getCount() > 0) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(0);
                }


            }, 1);
        }

    }

    /**
     * Subclasses report how many results the latest response held, which loadSuccess uses to
     * choose between scrolling and the no-data view.
     */
    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    /**
     * Renders each hot category as a tag showing its indus_name.
     */
    class HotTagAdapter extends TagAdapter<SearchData> {
        public HotTagAdapter(List<SearchData> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, SearchData s) {
            View viewItem = getLayoutInflater().inflate(R.layout.layout_tag_item, null);
            TextView textView = (TextView) viewItem.findViewById(R.id.tv_item);
            textView.setText(s.getIndus_name());
            return viewItem;
        }
    }

    /**
     * Renders each history keyword as a tag with the same item layout.
     */
    class HistoryTag extends TagAdapter<String> {
        public HistoryTag(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            View viewItem = getLayoutInflater().inflate(R.layout.layout_tag_item, null);
            TextView textView = (TextView) viewItem.findViewById(R.id.tv_item);
            textView.setText(s);
            return viewItem;
        }
    }

    /**
     * 触发事件 进行关键字的获取  isInput 如果输入的时候 isInput = true 就是模糊化查询 否则精确查询
     */
    public class BaseSearchEdittextWatcher implements TextWatcher {

        protected BaseSearchEdittextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text is trimmed, then inner spaces are removed; if that changes it, the cleaned text
            // is written back, which fires this watcher again. " a b" trims to "a b" and becomes
            // "ab". "ab " trims to "ab", which matches, so the trailing space stays in the box.
            // Empty text hides the delete button and reshows history if any exists; other text
            // shows the delete button.
            String st = s.toString().trim();
            String s1 = st.replace(" ", "");
            int length = st.length();
            if (!st.equals(s1)) {
                searchEdit.setText(s1);
                searchEdit.setSelection(searchEdit.length());
            } else {
                if (length <= 0) {
                    searchDelBtn.setVisibility(View.GONE);
                    selectHistory();
                    if (historyText.size() > 0) {
                        showHistoryView();
                    }
                } else {
                    searchDelBtn.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * lastClickTime is per instance and starts at 0, so the first click always passes and each
     * accepted click starts a new 1000 ms window.
     */
    private static abstract class DebouncedClickListener implements View.OnClickListener {

        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > 1000) {
                lastClickTime = currentTime;
                onDebouncedClick(v);
            }
        }

        /**
         * Does nothing by default; the nav search button's subclass overrides it to start a
         * search.
         */
        public void onDebouncedClick(View v) {

        }
    }
}

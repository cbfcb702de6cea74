/*
 * Searches the task list by keyword, shows the results page by page, and suggests matching words
 * while the user types. Requests go through ApiRequests tagged with task ids 1 (task list), 2 (hot
 * classifications) and 3 (match words), and replies arrive in onRequestSuccess or onRequestFail,
 * which switch on that id. search resets paging and calls requestPage, which sends an offset of
 * pageIndex times 10; each successful page increments pageIndex, and onLoadMore asks for the next
 * one. SearchTextWatcher debounces typing before requesting match words, and parseMatchWords shows
 * a reply only if its key still equals the current input.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norreza.epwk_lib.BaseSearchActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.weike.android.adapter.SearchResultAdapter;
import com.norreza.weike.android.adapter.TaskListAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.TaskListData;
import com.norreza.weike.android.parser.TaskListParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseSearchActivity implements WkListView.OnWkListViewListener,
        AdapterView.OnItemClickListener{
    private TaskListAdapter taskAdapter;
    private SearchResultAdapter searchResultAdapter;
    private String keyword = "";
    /**
     * Number of pages already received for the current keyword; multiplied by 10 it gives the
     * offset of the next request.
     */
    private int pageIndex = 0;
    private String classifyId = "0";
    private String filterId = "";
    private String scope = "all";
    /**
     * Tracks whether the match overlay is visible, so show and hide change visibility only on a
     * real transition.
     */
    private boolean matchShowing;

    /**
     * Reused list of suggestion words, cleared and refilled by parseMatchWords.
     */
    private List<String> matchWords = new ArrayList<String>();
    private Handler handler = new Handler();
    /**
     * Pending debounced match request, kept so a new keystroke can cancel it.
     */
    private Runnable searchRunnable;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Restores the saved result list, but only if taskAdapter already exists at this point;
        // otherwise the saved items are not applied.
        if (savedInstanceState != null) {
            ArrayList<TaskListData> array = (ArrayList<TaskListData>) savedInstanceState.getSerializable("dataList");
            if (taskAdapter != null && array != null && array.size() > 0) {
                taskAdapter.replaceItems(array);
            }
        }
    }

    @Override
    public void initSearchData() {
        taskAdapter = new TaskListAdapter(this, true);
        taskAdapter.setShowFirstHeader(true);
        initMatchList();
        setAdapter(taskAdapter);
        setOnWkListViewListener(this);
        setOnItemClickListener(this);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        // Showing the keyboard is delayed by 100 ms through the edit field's own message queue.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIHelperUtil.showSoftInput(searchEdit);
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the task detail screen started from onItemClick; result code 150 from it
        // triggers a fresh first-page load.
        if (requestCode == 100 && resultCode == 150) {
            requestPage(HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is position minus one, so list position 0 is not a task row.
        TaskListData mTaskListItem = taskAdapter.getTaskData(position - 1);
        Intent intent = new Intent(this, TaskDetailActivity.class);
        intent.putExtra("taskid", mTaskListItem.getTaskID());
        intent.putExtra("flag", 5);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onLoadMore() {
        requestPage(HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onRequestFail(int taskId, HttpResultStatus status, HttpResultLoadState loadState, String response) {
        dissprogressDialog();
        switch (taskId) {
            case 1:
                super.onRequestFail(taskId, status, loadState, response);
                break;
            case 2:
                WKToast.show(this, response);
        }
    }

    @Override
    public void onRequestSuccess(int taskId, String result, String msg, HttpResultLoadState loadState, String apiVersion) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        String countMsg = JsonUtil.getMsg(result);
        switch (taskId) {
            case 1:
                if (status != 1) {
                    showNodataView(keyword);
                    return;
                }
                // The response message carries the total result count; it stays -1 if it cannot be
                // parsed and is passed to loadEnd along with the number of items now loaded.
                int count = -1;
                try {
                    count = TypeConversionUtil.stringToInteger(countMsg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                ArrayList<TaskListData> taskList = new ArrayList<TaskListData>();
                TaskListParser.appendTaskList(result, taskList);
                // An empty page on a first load shows the no-data view. An empty later page falls
                // through, appends nothing and still increments pageIndex.
                if (taskList.size() <= 0 && loadState == HttpResultLoadState.FISTLOAD) {
                    showNodataView(keyword);
                    try {
                        setListSize(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // First loads replace the list and later pages append. For example, after pages 0
                // and 1 pageIndex is 2, so the next onLoadMore asks for offset 20.
                if (loadState == HttpResultLoadState.FISTLOAD) {
                    taskAdapter.replaceItems(taskList);
                } else {
                    taskAdapter.addItems(taskList);
                }
                pageIndex++;

                loadEnd(taskAdapter.getCount(), count);
                try {
                    setListSize(taskAdapter.getCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onRequestSuccess(taskId, result, msg, loadState, apiVersion);
                break;
            case 2:
                // Replies with a status other than 1 are dropped silently for the hot-classify and
                // match-word tasks.
                if (status != 1) {
                    return;
                }
                showSearchHotClassify(result);
                break;
            case 3:
                if (status != 1) {
                    return;
                }
                parseMatchWords(result);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty list is saved, under the same dataList key that initData reads.
        if (taskAdapter != null && taskAdapter.getCount() > 0) {
            ArrayList<TaskListData> array = taskAdapter.getData();
            outState.putSerializable("dataList", array);
        }
    }

    @Override
    public void search(String key) {
        keyword = key;
        addHistory(keyword);
        // pageIndex is reset here and again inside requestPage for a first load.
        pageIndex = 0;
        requestPage(HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    public void startSearch() {
        super.startSearch();
        hideMatchResult();
    }

    private void initMatchList() {
        ListView matchList = (ListView) findViewById(R.id.list_match);
        searchResultAdapter = new SearchResultAdapter(this);
        matchList.setAdapter(searchResultAdapter);
        matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing isInput makes the watcher ignore the setText below instead of
                // requesting new suggestions; the watcher then sets it back to true.
                isInput = false;
                String string = searchResultAdapter.getItem(position);
                searchEdit.setText(string);
                searchEdit.setSelection(string.length());
                startSearch();
            }
        });
    }

    private void requestMatchWords(String searchKey) {
        // Task id 3 routes the reply to parseMatchWords; this activity's hashCode is passed as the
        // last argument.
        ApiRequests.requestSearchMatch(searchKey, 3, hashCode());
    }

    private void hideMatchResult() {
        if (matchShowing) {
            matchShowing = false;
            layoutMatchResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void chooseType(View view) {

    }

    public static void startForMap(Activity context, String mapKey,
                                   boolean ismap, int requestCode) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("mapKey", mapKey);
        intent.putExtra("ismap", ismap);
        context.startActivityForResult(intent, requestCode);
    }

    private void showMatchResult(List<String> list) {
        searchResultAdapter.replaceKeywords(list);
        if (matchShowing) {
            return;
        }
        matchShowing = true;
        layoutMatchResult.setVisibility(View.VISIBLE);
    }

    private void requestPage(HttpResultLoadState loadState) {
        // First loads and refreshes restart from offset 0 and show the loading state; a load-more
        // keeps the current pageIndex.
        if (loadState == HttpResultLoadState.FISTLOAD
                || loadState == HttpResultLoadState.REFRESH) {
            pageIndex = 0;
            loadView.loadState();
        }
        ApiRequests.requestTaskList(pageIndex * 10, classifyId, filterId,
                keyword, "0", scope, loadState, 1, hashCode());
    }

    private void parseMatchWords(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONObject dataObject = object.optJSONObject("data");
            if (dataObject == null) {
                return;
            }
            String searchKey = dataObject.optString("search_key");
            // A reply for an older input is discarded, so a slow response cannot overwrite
            // suggestions for newer text.
            if (!searchKey.equals(searchEdit.getText().toString().trim())) {
                return;
            }
            JSONArray wordArr = dataObject.optJSONArray("word_arr");
            if (wordArr == null || wordArr.length() <= 0) {
                return;
            }
            // Each word object contributes its indus_name, and optString yields an empty string
            // when that field is missing.
            matchWords.clear();
            for (int i = 0; i < wordArr.length(); i++) {
                JSONObject jsonObject = wordArr.optJSONObject(i);
                String wordName = jsonObject.optString("indus_name");
                matchWords.add(wordName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is also reached after a JSONException, in which case the previously held words are
        // shown again.
        showMatchResult(matchWords);
    }

    @Override
    public void getSearchHotClassifyData(String url) {
        ApiRequests.requestSearchHotClassify("", 2, hashCode());
    }

    protected class SearchTextWatcher extends BaseSearchEdittextWatcher {

        @Override
        public void onTextChanged(final CharSequence text, int start, int before, int count) {
            super.onTextChanged(text, start, before, count);
            // Every keystroke cancels the pending request, so only the last change within 500 ms
            // reaches requestMatchWords.
            if (searchRunnable != null) {
                handler.removeCallbacks(searchRunnable);
            }
            // Empty text, or a change made while isInput is false, hides the overlay and re-arms
            // isInput without requesting words.
            if (TextUtil.isEmpty(text.toString()) || !isInput) {
                hideMatchResult();
                isInput = true;
                return;
            }
            // 输入停止500毫秒后再请求匹配词
            searchRunnable = new Runnable() {
                @Override
                public void run() {
                    requestMatchWords(text.toString().trim());
                }
            };
            handler.postDelayed(searchRunnable, 500);
        }
    }
}

/*
 * Shows one system message at a time and lets the user step to neighbouring messages, delete the
 * shown one, and return the read and deleted ids to the caller. A detail request (code 2) loads a
 * message by id; its reply supplies right_id and left_id. Pulling down loads the right neighbour
 * and pulling up the left one. Deletion (code 1) is started from the title bar's right button; the
 * activity then moves on to the left neighbour or closes when there is none. Both the back key and
 * a delete with no neighbour left finish with result code 150, carrying readIds and deletedIds.
 * When flag is positive, paging, the float button and the delete icon are all turned off.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.MessageTaskSystemlData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.MyClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTaskSystemActivity extends BaseAsyncActivity {
    private WkRelativeLayout stateLayout;
    private ImageButton floatButton;
    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter footer;
    private MyClassicsHeader header;
    private RecyclerView recyclerView;
    private ImageView rightArrow;
    private ImageView leftArrow;
    /**
     * True when no delete request is pending; requestDelete clears it and both delete reply paths
     * set it back, so repeated taps send only one request.
     */
    private boolean loading = true;
    private List<MessageTaskSystemlData> dataList = new ArrayList<>();
    private CommonAdapter<MessageTaskSystemlData> adapter;
    private LinearLayoutManager layoutManager;
    private String title;
    /**
     * Id of the message now shown; it changes only when a detail reply succeeds or after a
     * successful delete.
     */
    private String currentId;
    /**
     * Neighbour ids from the last detail reply; an empty string or "0" means that side has no
     * message.
     */
    private String rightId;
    private String leftId;
    /**
     * Id of the last detail request, so a successful reply can record which message is now shown
     * without trusting an id from the response.
     */
    private String requestedId;
    /**
     * Ids the user has seen, kept without duplicates by removing before adding; built as ArrayList
     * so the raw casts in the result Intent hold.
     */
    private List<String> readIds;
    private List<String> deletedIds;
    private int isTop;
    /**
     * From the Intent, default 0; any positive value locks the screen to the single message.
     */
    private int flag;
    private SharedManager sharedManager;

    @Override
    protected int setContentView() {
        return R.layout.activity_message_task_system;
    }

    @Override
    protected void singleLogin() {
        LoginService.startLogin(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        readIds = new ArrayList<>();
        deletedIds = new ArrayList<>();
        currentId = getIntent().getStringExtra("msg_id");
        // Until the first reply arrives, leftId equals the opened id, so an early pull-up would
        // request the same message again.
        leftId = currentId;
        readIds.add(currentId);
        try {
            // A missing or unparsable value leaves isTop at 0, which counts as a message that can
            // be deleted.
            isTop = TypeConversionUtil.stringToInteger(getIntent().getStringExtra("is_top"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        title = getIntent().getStringExtra("title");
        flag = getIntent().getIntExtra("flag", 0);
    }

    @Override
    protected void initView() {
        setTitleText(title);
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry reloads the current message as a first load, so the state layout shows its
                // loading view again.
                requestDetail(currentId, isTop, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        header = (MyClassicsHeader) findViewById(R.id.classics_header);
        footer = (ClassicsFooter) findViewById(R.id.classics_footer);
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader headerWrapper, boolean inLoadMore, float percent, int offset, int headerHeight, int extendHeight) {
                if (footer != null) {
                    footer.setArrowResource(R.mipmap.message_detail_icon_arrow_down);
                }
                // While the header is pulled down, the footer height drops to 0 so it does not
                // show at the bottom; otherwise it goes back to 55.
                if (offset > 0) {
                    refreshLayout.setFooterHeight(0.0F);
                } else {
                    refreshLayout.setFooterHeight(55.0F);
                }
                // The up arrow appears only after the header passes 17dp and only if a right
                // neighbour exists.
                if (offset > DensityUtil.dp2px(MessageTaskSystemActivity.this, 17f)) {
                    if (TextUtil.isEmpty(rightId) || "0".equals(rightId)) {
                        rightArrow.setVisibility(View.GONE);
                    } else {
                        rightArrow.setVisibility(View.VISIBLE);
                    }

                } else {
                    rightArrow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFooterMoving(RefreshFooter headerWrapper, boolean inLoadMore, float percent, int offset, int headerHeight, int extendHeight) {
                if (footer != null) {
                    footer.setArrowResource(R.mipmap.message_detail_icon_arrow_down);
                }
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter headerWrapper, int offset, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader footerWrapper, int offset, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader footerWrapper, int headerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter headerWrapper, int headerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter headWrapper, boolean percent) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader footerWrapper, boolean headerHeight) {

            }

            @Override
            public void onLoadMore(RefreshLayout oldState) {
            }

            @Override
            public void onStateChanged(RefreshLayout oldState, com.scwang.smartrefresh.layout.constant.RefreshState newState, com.scwang.smartrefresh.layout.constant.RefreshState state1) {

            }

            @Override
            public void onRefresh(RefreshLayout oldState) {

            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                floatButton.setVisibility(View.GONE);
                // The pull-up always asks for leftId; it is only enabled when updateFooterState
                // has found a left neighbour.
                requestDetail(leftId, isTop, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // With no right neighbour nothing is requested; the refresh is closed after 300 ms
                // so the header can show its "top reached" text and spring back.
                if (TextUtil.isEmpty(rightId) || "0".equals(rightId)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();

                        }
                    }, 300);

                } else {
                    floatButton.setVisibility(View.GONE);
                    requestDetail(rightId, isTop, HttpResult.HttpResultLoadState.REFRESH);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupRecyclerView();

        rightArrow = (ImageView) findViewById(R.id.iv_up_pull);
        leftArrow = (ImageView) findViewById(R.id.iv_down_pull);
        floatButton = (ImageButton) findViewById(R.id.ib_float_button);
        // A positive flag turns off both pull directions and the float button before the first
        // load.
        if (flag > 0) {
            floatButton.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        } else {
            floatButton.setVisibility(View.VISIBLE);
            refreshLayout.setEnableAutoLoadMore(false);
        }
        requestDetail(currentId, isTop, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Read and deleted ids go back with result code 150, the same code used when a delete
        // leaves nothing to show.
        intent.putStringArrayListExtra("msgIdList", (ArrayList) readIds);
        intent.putStringArrayListExtra("msgIdDelList", (ArrayList) deletedIds);
        setResult(150, intent);
        finish();
    }

    @Override
    protected void onR1BtnClick() {
        // Deletes the shown message; the icon for this button is set only in parseDetail, and only
        // when isTop is not 1 and flag is not positive.
        requestDelete(currentId);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<MessageTaskSystemlData>(this, R.layout.item_message_task_system, dataList) {
            @Override
            protected void convert(ViewHolder holder, MessageTaskSystemlData item, int position) {
                WebTextFormat.getInstance().setWebText(MessageTaskSystemActivity.this, item
                        .getTitle(), (TextView) holder.getView(R.id.tv_title));
                WebTextFormat.getInstance().setWebText(MessageTaskSystemActivity.this, item.getContent(), (TextView)
                        holder.getView(R.id.tv_content));
                // WebTextFormat is a shared instance, so its two link listeners are set again on
                // every bind to point at this activity.
                WebTextFormat.getInstance().setOnToActivityListener(new WebTextFormat.OnToActivityListener() {
                    @Override
                    public void toActivity() {
                        // A non-zero username-edit count opens the edit screen with type 7 and the
                        // current account; otherwise a toast says the chance to change the name is
                        // used up or expired.
                        if (sharedManager.getIs_username_edit() != 0) {
                            Intent intent = new Intent();
                            intent.setClass(MessageTaskSystemActivity.this, ModifDetailActivity.class);
                            intent.putExtra("type", 7);
                            intent.putExtra("value", sharedManager.getUser_Account());
                            startActivity(intent);
                        } else {
                            WKToast.show(MessageTaskSystemActivity.this, "您修改用户名机会已用完或过期");
                        }
                    }
                });
                WebTextFormat.getInstance().setOnTaskUrlClickListener(new WebTextFormat.OnTaskUrlClickListener() {
                    @Override
                    public void onUrlClick(String id) {
                        Intent intent = new Intent(MessageTaskSystemActivity.this, TaskDetailActivity.class);
                        intent.putExtra("taskid", id);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                    }
                });
                // on_time is in seconds; times 1000 gives the milliseconds timeFormat expects.
                holder.setText(com.norreza.epwk_lib.R.id.tv_time, WKStringUtil.timeFormat(item.getTime() * 1000L));
                // The neighbour ids are read from the fields at bind time, so each detail reply
                // updates the header texts, arrows and paging switches when its item is drawn.
                updateFooterState(rightId, leftId, holder);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestSuccess(int requestCode, String message, String other, HttpResult.HttpResultLoadState effect, String info) {
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                // Reset before parsing so a follow-up delete can be sent even if parsing throws.
                loading = true;
                parseDeleteResult(message);
                break;
            case 2:
                // Both indicators are closed whichever pull started the request; closing the idle
                // one does nothing visible.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                parseDetail(message, effect);
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState effect, String info) {
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                loading = true;
                WKToast.show(this, info);
                break;
            case 2:
                // Only a first load swaps the page to the failure view with retry; a failed pull
                // keeps the message on screen.
                if (effect == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadFail();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                WKToast.show(this, info);
                break;
        }
    }

    private void requestDelete(String id) {
        if (loading) {
            loading = false;
            showLoadingProgressDialog();
            ApiRequests.deleteSystemMsg(id, 1, hashCode());
        }
    }


    private void parseDeleteResult(String message) {
        try {
            JSONObject object = new JSONObject(message);
            if (object.optInt("status") == 1) {
                // Remove-then-add keeps one entry per id, so a message deleted twice is reported
                // once.
                deletedIds.remove(currentId);
                deletedIds.add(currentId);
                // The screen moves to the left neighbour; if there is none, the result is returned
                // and the activity finishes.
                currentId = leftId;
                if (TextUtil.isEmpty(leftId) || leftId.equals("0")) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("msgIdList", (ArrayList) readIds);
                    intent.putStringArrayListExtra("msgIdDelList", (ArrayList) deletedIds);
                    setResult(150, intent);
                    finish();
                } else {
                    // The left neighbour is marked read before its detail arrives; parseDetail
                    // repeats this, and the remove-then-add keeps a single entry.
                    readIds.remove(currentId);
                    readIds.add(currentId);
                    requestDetail(leftId, isTop, HttpResult.HttpResultLoadState.FISTLOAD);
                }
            } else {
                WKToast.show(this, object.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestDetail(String id, int isTop, HttpResult.HttpResultLoadState effect) {
        // Only first loads switch the state layout to loading; pulls use the refresh header or
        // footer as their indicator.
        if (effect == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        // Stored before sending so parseDetail knows which id this reply belongs to.
        requestedId = id;
        ApiRequests.getMsgInfo(id, isTop, 2, hashCode(), effect);
    }

    private void parseDetail(String message, HttpResult.HttpResultLoadState effect) {
        try {
            JSONObject object = new JSONObject(message);

            if (object.optInt("status") == 1) {
                if (effect == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadSuccess();
                }
                // Delete and the float button are offered only for messages that are not pinned
                // (isTop not 1) and only when paging is allowed (flag not positive).
                if (isTop != 1&&flag<=0) {
                    setR1BtnImage(R.mipmap.ico_del_w);
                    floatButton.setVisibility(View.VISIBLE);
                } else {
                    floatButton.setVisibility(View.GONE);
                }
                // The shown id, read list and neighbour ids change only on a status-1 reply, so a
                // failed step leaves the current message and its neighbours in place.
                currentId = requestedId;
                readIds.remove(currentId);
                readIds.add(currentId);
                rightId = object.optJSONObject("data").optString("right_id");
                leftId = object.optJSONObject("data").optString("left_id");

                // The list always holds exactly one item: the message just loaded replaces the old
                // one.
                dataList.clear();

                MessageTaskSystemlData data = new MessageTaskSystemlData();
                data.setTitle(object.optJSONObject("data").optString("title"));
                data.setContent(object.optJSONObject("data").optString("content"));
                data.setTime(object.optJSONObject("data").optLong("on_time"));
                dataList.add(data);
                adapter.notifyDataSetChanged();
                // Scrolling to the top is delayed 600 ms, after the list has been redrawn and the
                // refresh animation has finished, so a long message starts at its title.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                },600);

            } else {
                if (effect == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadNoData();
                }
                WKToast.show(this, object.optString("msg"));
                floatButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateFooterState(String rightId, String leftId, ViewHolder holder) {
        // With a positive flag both arrows are hidden and both end labels are shown, whatever the
        // neighbour ids say.
        if (flag > 0) {
            rightArrow.setVisibility(View.GONE);
            holder.setVisible(R.id.tv_up_pull, false);
            holder.setVisible(R.id.tv_smart_end_up, true);

            leftArrow.setVisibility(View.GONE);
            holder.setVisible(R.id.tv_down_pull, false);
            holder.setVisible(R.id.tv_smart_end_down, true);
        } else {
            if (TextUtil.isEmpty(rightId) || "0".equals(rightId)) {
                // The "top reached" header texts are set after 500 ms, presumably so a refresh
                // that is just finishing keeps its own text.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        header.setmTextFailed("已经到顶了");
                        header.setmTextFinish("已经到顶了");
                        header.setmTextPulling("已经到顶了");
                        header.setmTextRefreshing("已经到顶了");
                        header.setmTextRelease("已经到顶了");
                    }
                }, 500);
                holder.setVisible(R.id.tv_up_pull, false);
                holder.setVisible(R.id.tv_smart_end_up, true);
                // Pull-down stays on even without a right neighbour, so the user sees the "top
                // reached" header instead of a dead gesture.
                refreshLayout.setEnableRefresh(true);
            } else {
                header.setmTextFailed("加载失败");
                header.setmTextFinish("加载完成");
                header.setmTextPulling("下拉阅读上一篇");
                header.setmTextRefreshing("正在加载...");
                header.setmTextRelease("释放立即加载");
                holder.setVisible(R.id.tv_up_pull, false);
                holder.setVisible(R.id.tv_smart_end_up, true);
                refreshLayout.setEnableRefresh(true);
            }

            // With no left neighbour the pull-up is disabled, the down arrow is hidden and the
            // bottom pull hint is shown.
            if (TextUtil.isEmpty(leftId) || "0".equals(leftId)) {
                leftArrow.setVisibility(View.GONE);
                holder.setVisible(R.id.tv_down_pull, true);
                holder.setVisible(R.id.tv_smart_end_down, false);
                refreshLayout.setEnableLoadMore(false);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.tv_down_pull, false);
                holder.setVisible(R.id.tv_smart_end_down, true);
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }
}

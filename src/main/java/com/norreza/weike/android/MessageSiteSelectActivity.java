/*
 * Shows a conversation's chat records and lets the user tick up to 20 of them, handing the chosen
 * message ids back to the caller as the activity result. initData reads the conversation and any
 * earlier selection from the Intent, and initView wires the list and fires the first page request.
 * Replies come back through onRequestSuccess and onRequestFail under request code 1. A pull on the
 * list asks for the next page and prepends it, while pageIndex and mStatus keep track of which
 * load is in flight.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.widget.RKXListView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.adapter.MessageSiteSelectAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.MessageInsideListData;
import com.norreza.weike.android.model.MessageInsideListDataPush;
import com.norreza.weike.android.model.MessageSiteSelectData;
import com.norreza.weike.android.parser.MessageParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSiteSelectActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Page requested last; the first load uses 0 and each pull raises it by one before sending, so
     * pages 1, 2, … are fetched only by pulls.
     */
    private int pageIndex = 0;
    /**
     * True only while a pull-to-refresh request is outstanding; it tells the reply handlers to
     * prepend instead of replace and to roll pageIndex back on failure.
     */
    private boolean mStatus = false;
    private TextView backText;
    private ImageView confirmImage;
    private RKXListView listView;
    private MessageInsideListData messageData;
    private MessageSiteSelectAdapter adapter;
    /**
     * Ids of ticked messages, shared with the parser so loaded rows can show their ticked state;
     * it may be null when the caller passed no list.
     */
    private ArrayList<Integer> selectedIds ;

    @Override
    protected int setContentView() {
        return R.layout.activity_message_site_select;
    }

    @Override
    protected void singleLogin() {
        LoginService.startLogin(this, "");
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // When no conversation comes with the Intent, the one kept by MessageInsideListDataPush is
        // used instead.
        messageData = (MessageInsideListData) getIntent().getParcelableExtra("siteMsg");
        selectedIds = getIntent().getIntegerArrayListExtra("charIdList");
        if (messageData == null) {
            messageData = MessageInsideListDataPush.getmInstance();
        }

    }

    @Override
    protected void initView() {
        try {
            setTitleText(messageData.getHe_username());
            backText = (TextView) findViewById(R.id.title_left_text);
            backText.setOnClickListener(this);

            confirmImage = (ImageView) findViewById(R.id.title_right_image);
            confirmImage.setOnClickListener(this);

            listView = ( RKXListView) findViewById(R.id.site_select_listView);
            listView.setPullRefreshEnable(true);
            // Only pull-down paging is used; older records are brought in from the top.
            listView.setPullLoadEnable(false);
            listView.setRKXListViewListener(new RKXListView.RKXListViewListener() {
                @Override
                public void onRefresh() {
                    mStatus = true;
                    // Pre-increment so the request carries the new page: after the first load
                    // (page 0), the first pull asks for page 1.
                    requestSiteList(messageData.getHe_id(), ++pageIndex);
                }

                @Override
                public void onLoadMore() {

                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        KeyBoardUtil.closeKeyBoard(MessageSiteSelectActivity.this);
                        // The adapter index is the list position minus two. An id already in the
                        // list is toggled and dropped if it ends up unchosen, so deselecting is
                        // allowed even at the limit.
                        if (selectedIds!= null && selectedIds.contains(adapter.getItemAt(position-2).getMsg_id())) {
                            adapter.toggleSelect(position-2);
                            if (adapter.getItemAt(position-2).getIsChoose() != 1) {
                                selectedIds.remove(Integer.valueOf(adapter.getItemAt(position-2).getMsg_id()));
                            }
                        } else if (selectedIds != null){
                            // The cap is checked before toggling, so a 21st tick is refused and
                            // the row stays unticked.
                            if (selectedIds.size() >= 20) {
                                WKToast.show(MessageSiteSelectActivity.this,"最多选择20条聊天记录");
                                return;
                            }
                            adapter.toggleSelect(position-2);
                            if (adapter.getItemAt(position-2).getIsChoose() == 1) {
                                // Added only if the toggle left the row chosen, which keeps ids
                                // and row states matched.
                                selectedIds.add(Integer.valueOf(adapter.getItemAt(position-2).getMsg_id()));
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            adapter = new MessageSiteSelectAdapter(this);
            listView.setAdapter(adapter);
            requestSiteList(messageData.getHe_id(), pageIndex);
        }catch (Exception e) {
            WKToast.show(this, "数据异常，请重试");
            finish();
        }

    }

    private void requestSiteList(int heId, int pageIndex) {
        // Tagged with request code 1 and this activity's hash code; the reply is matched on code 1
        // in the handlers below.
        ApiRequests.getTalkMsg(heId, pageIndex,1, hashCode());
    }

    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_text:
                onBackPressed();
                break;
            case R.id.title_right_image:
                try {
                    if (adapter != null) {
                        if (selectedIds == null) {
                            selectedIds = new ArrayList<>();
                        }
                        // Ticking stops at 20, so this guards only against a list that came in
                        // from the caller with more than 20 ids.
                        if (selectedIds.size() > 20) {
                            WKToast.show(this,"最多选择20条聊天记录");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("charNum", selectedIds.size());
                        intent.putIntegerArrayListExtra("charIdList",selectedIds);
                        // Result code 2 carries the count and the ids under the same "charIdList"
                        // key that initData reads, so the list can be passed back in to restore
                        // the selection.
                        setResult(2, intent);

                        KeyBoardUtil.closeKeyBoard(this);
                        finish();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String message, String other, HttpResult.HttpResultLoadState effect, String info) {
        if (requestCode == 1) {
            parseSiteList(message);
        }
    }

    private void parseSiteList(String message) {
        try {
            JSONObject object = new JSONObject(message);
            if (object.optInt("status") == 1) {
                // Rows are built with the conversation's id and logo and marked from selectedIds.
                List<MessageSiteSelectData> mData = MessageParser.parseSiteSelectMessages(message, messageData.getHe_id(), messageData.getMessage_logo(), this,selectedIds);
                if (mStatus) {
                    mStatus = false;
                    adapter.prependItems(mData);
                    listView.stopRefresh();

                    // Fewer than 10 records on a pulled page shows the "no newer records" notice.
                    if (mData.size() < 10) {
                        WKToast.show(this, getString(R.string.No_latest));
                    }

                } else {
                    // The first load replaces the whole list and scrolls to the last row, counting
                    // header views into the position.
                    adapter.replaceItems(mData);
                    listView.smoothScrollToPosition(adapter.getCount() - 1 + listView.getHeaderViewsCount());

                }


            } else if (mStatus) {
                // A refused older page is asked for again by the next pull.
                mStatus = false;
                pageIndex--;
                listView.stopRefresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState effect, String info) {
        if (requestCode == 1) {
            WKToast.show(this, info);
            if (mStatus) {
                mStatus = false;
                // Rolling back means the next pull retries the same page: at pageIndex 1, a failed
                // pull for page 2 leaves it at 1, so the next pull asks for 2 again.
                pageIndex--;
            }
            listView.stopRefresh();
        }
    }
}

/*
 * Shows the user's IM conversation list and keeps it in step with the server and the WKIM SDK. A
 * server fetch runs on every resume, on pull-to-refresh, when the SDK requests a conversation
 * sync, and when an SDK refresh batch ends. That fetch sorts the rows newest first, switches
 * between the list and the empty view, and asks getNames for names and avatars by the comma-joined
 * channel ids. getBdMsgData builds the same list from the SDK's stored conversations instead.
 * initView prepares the views and adapter and then calls initIM, which connects the SDK and
 * registers the status, sync and refresh listeners that onDestroy removes. conversationList is the
 * one list shared by the adapter and every refresh path.
 */
package com.norreza.weike.android.wukongim;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.R;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.repository.WukongImRepository;
import com.norreza.weike.android.wukongim.adaper.ImListAdapter;
import com.norreza.weike.android.wukongim.util.CodingUtil;
import com.milanix.networklib.bean.ImListBean;
import com.milanix.networklib.bean.chatInfoItem;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKSyncChat;
import com.xinbida.wukongim.entity.WKSyncConvMsg;
import com.xinbida.wukongim.entity.WKSyncExtraMsg;
import com.xinbida.wukongim.entity.WKSyncRecent;
import com.xinbida.wukongim.entity.WKUIConversationMsg;
import com.xinbida.wukongim.interfaces.IConnectionStatus;
import com.xinbida.wukongim.interfaces.IRefreshConversationMsg;
import com.xinbida.wukongim.interfaces.ISyncConversationChat;
import com.xinbida.wukongim.interfaces.ISyncConversationChatBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImActivity extends BaseAsyncActivity {
    /**
     * Handed to the adapter at construction and only cleared and refilled in place, so adapter
     * notifications always refer to the current rows.
     */
    private List<ImListBean> conversationList = new ArrayList<>();
    private ImListAdapter conversationAdapter;
    private RecyclerView recyclerView;
    WkRelativeLayout wkRelativeLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private ConstraintLayout cl_nodata;
    MyRepository myRepository = new MyRepository();
    WukongImRepository wukongImRepository = new WukongImRepository();
    Intent intent;
    SharedManager sharedManager;
    /**
     * Read once when the activity is created and sent as the user id with the conversation and
     * unread requests.
     */
    String uid = YSPUtils.getString("im-uid");

    /**
     * 从服务端拉取会话列表并刷新
     * */
    public void syncConversationsFromServer(String version, int limit, long lastMsgSeqs, ISyncConversationChatBack syncChat) {
        // The request always sends the fixed arguments "0", "", "1" and the saved uid; of the
        // parameters, only syncChat affects the outcome, by receiving the result converted for the
        // SDK.
        String msgCount = System.currentTimeMillis() + "";
        wukongImRepository.conversation("0","","1",uid, it -> {
            // The spinner is stopped before any list work, so it ends even if later steps throw.
            smartRefreshLayout.finishRefresh();
            conversationList.clear();
            conversationList.addAll(it.getData());
            // Sorts by descending timestamp because compare takes rhs before lhs; for example,
            // timestamps 100 and 250 end up ordered 250, 100.
            Collections.sort(conversationList, new Comparator<ImListBean>() {
                @Override
                public int compare(ImListBean lhs, ImListBean rhs) {
                    return Long.compare(rhs.getTimestamp(),lhs.getTimestamp());
                }
            });
            conversationAdapter.notifyDataSetChanged();
            // An empty response shows cl_nodata and hides the list container; otherwise the
            // reverse.
            if(it.getData().size() < 1){
                cl_nodata.setVisibility(View.VISIBLE);
                wkRelativeLayout.setVisibility(View.GONE);
            }else {
                cl_nodata.setVisibility(View.GONE);
                wkRelativeLayout.setVisibility(View.VISIBLE);
            }
            // Joins the ids and then drops the trailing comma, so ids a and b give "a,b," and then
            // "a,b"; an empty list leaves "" and getNames returns at once.
            String channelIds = "";
            for(int i = 0; i < conversationList.size(); i++){
                channelIds += conversationList.get(i).getChannel_id()+",";
            }
            if(!TextUtils.isEmpty(channelIds)){
                channelIds = channelIds.substring(0,channelIds.length()-1);
            }
            // Round-trips the beans through Gson so getWKSyncChat can read them by JSON keys such
            // as channel_id and recents; a field is carried over only if it serializes under one
            // of those keys.
            String json = new Gson().toJson(conversationList);
            Log.i("mylog","json:"+json);
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(json);
            } catch (JSONException e) {
                // A parse failure is rethrown unchecked, which ends this callback before syncChat
                // or getNames run.
                throw new RuntimeException(e);
            }
            // syncChat is null for resume, pull-to-refresh and the refresh listener; only the SDK
            // sync listener passes one.
            if(syncChat != null){
                syncChat.onBack(getWKSyncChat(jsonArray));
            }
            // Names and avatars are filled afterwards inside getNames.
            getNames(channelIds);
            return null;
        }, e -> {
            smartRefreshLayout.finishRefresh();
            ToastUtils.show(e.getDisplayMessage());
            return null;
        });
    }

    /**
     * Rebuilds the list from the SDK's locally stored conversations instead of the server. It does
     * not notify the adapter itself, so the rows appear through setList in getNames when that call
     * returns code 200.
     */
    public void getBdMsgData(){
        List<WKUIConversationMsg> msgs = WKIM.getInstance().getConversationManager().getAll();
        if(msgs.size() < 1){
            // With no stored conversations, the loading state is ended here because getNames is
            // never reached.
            wkRelativeLayout.loadSuccess();
            cl_nodata.setVisibility(View.VISIBLE);
            wkRelativeLayout.setVisibility(View.GONE);
            return;
        }
        conversationList.clear();
        for(int i = 0; i < msgs.size(); i++){
            ImListBean bean = new ImListBean();
            bean.setTimestamp(msgs.get(i).lastMsgTimestamp);
            bean.setChannel_id(msgs.get(i).channelID);
            // The cast keeps only the low 32 bits, so sequence values beyond the int range are
            // truncated.
            bean.setLast_msg_seq((int) msgs.get(i).lastMsgSeq);
            bean.setUnread(msgs.get(i).unreadCount);
            List<ImListBean.RecentsDTO> bp = new ArrayList<>();
            // Adds one recent per reminder, each holding the Base64 of the same last-message
            // content; zero reminders give an empty recents list.
            for(int d=0;d<msgs.get(i).getReminderList().size();d++){
                ImListBean.RecentsDTO dd = new ImListBean.RecentsDTO();
                Log.i("mylog","d遍历："+msgs.get(i).getWkMsg().content);
                dd.setPayload(CodingUtil.encodeToBase64(msgs.get(i).getWkMsg().content));
                bp.add(dd);
            }

            bean.setRecents(bp);
            conversationList.add(bean);
        }
        String channelIds = "";
        for(int i = 0; i < msgs.size(); i++){
            channelIds += msgs.get(i).channelID+",";
        }
        if(!TextUtils.isEmpty(channelIds)){
            channelIds = channelIds.substring(0,channelIds.length()-1);
        }
        getNames(channelIds);
    }


    /**
     * Converts each JSON conversation into a WKSyncConvMsg with opt getters, so missing keys
     * become empty strings or 0. A JSONException in a conversation, including one inside its
     * recents, is logged and only that conversation is left out.
     */
    private WKSyncChat getWKSyncChat(JSONArray jsonArray) {
        WKSyncChat syncChat = new WKSyncChat();
        syncChat.conversations = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                WKSyncConvMsg syncConvMsg = new WKSyncConvMsg();
                syncConvMsg.channel_id = jsonObject.optString("channel_id");
                // The cast keeps the low 8 bits of the integer channel type.
                syncConvMsg.channel_type = (byte) jsonObject.optInt("channel_type");
                syncConvMsg.unread = jsonObject.optInt("unread");
                syncConvMsg.timestamp = jsonObject.optLong("timestamp");
                syncConvMsg.last_msg_seq = jsonObject.optLong("last_msg_seq");
                syncConvMsg.last_client_msg_no = jsonObject.optString("last_client_msg_no");
                syncConvMsg.version = jsonObject.optLong("version");
                ArrayList<WKSyncRecent> list = new ArrayList<>();
                JSONArray recentsArray = jsonObject.optJSONArray("recents");
                Log.i("mylog","JSONArray:"+i+": recentsSize:"+(recentsArray == null ? 0 : recentsArray.length()));
                if (recentsArray != null && recentsArray.length() > 0) {
                    for (int j = 0; j < recentsArray.length(); j++) {
                        Log.i("mylog","getWKSyncRecent:"+j);
                        list.add(getWKSyncRecent(recentsArray.getJSONObject(j)));
                    }
                }
                syncConvMsg.recents = list;
                syncChat.conversations.add(syncConvMsg);
            } catch (JSONException e) {
                Log.i("mylog","JSONException:"+e.getMessage());
                e.printStackTrace();
            }

        }
        return syncChat;
    }

    /**
     * Builds one WKSyncRecent from a message object, with missing keys defaulting to empty strings
     * or 0.
     */
    public WKSyncRecent getWKSyncRecent(JSONObject jsonObject) {
        Log.e("消息数据:",jsonObject.toString());
        String fromUid = jsonObject.optString("from_uid");
        String client_msg_no = jsonObject.optString("client_msg_no");
        String channel_id = jsonObject.optString("channel_id");
        byte channel_type = (byte) jsonObject.optInt("channel_type");
        long timestamp = jsonObject.optLong("timestamp");
        String content = jsonObject.optString("payload");
        WKSyncRecent syncRecent = new WKSyncRecent();
        syncRecent.from_uid = fromUid;

        syncRecent.message_id = jsonObject.optString("message_id");
        syncRecent.message_seq = jsonObject.optInt("message_seq");
        syncRecent.is_deleted = jsonObject.optInt("is_deleted");


        syncRecent.client_msg_no = client_msg_no;
        syncRecent.channel_id = channel_id;
        syncRecent.channel_type = channel_type;
        syncRecent.timestamp = timestamp;
        // payload is set only when the string is non-empty and parses as a JSON object; its
        // top-level keys are copied one by one into the map.
        if (!TextUtils.isEmpty(content)) {
            Map<String, Object> map = new HashMap<>();
            JSONObject jsonObject1 = getJSON(content);
            if (jsonObject1 != null) {
                Iterator<String> iter = jsonObject1.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, jsonObject1.opt(key));
                }
                syncRecent.payload = map;
            }
        }

        // message_extra is read only when it is an object, and each flag is copied only if its key
        // is present, so absent flags keep the WKSyncExtraMsg defaults.
        if (jsonObject.has("message_extra")) {
            JSONObject message_extraObj = jsonObject.optJSONObject("message_extra");
            if (message_extraObj != null) {
                WKSyncExtraMsg syncExtraMsg = new WKSyncExtraMsg();

                syncExtraMsg.message_id_str = message_extraObj.optString("message_id_str");
                // message_id is filled from the same message_id_str key as the line above, so both
                // fields hold the same value.
                syncExtraMsg.message_id = message_extraObj.optString("message_id_str");

                if (message_extraObj.has("revoke")) {
                    syncExtraMsg.revoke = message_extraObj.optInt("revoke");
                }
                if (message_extraObj.has("revoker")) {
                    syncExtraMsg.revoker = message_extraObj.optString("revoker");
                }
                if (message_extraObj.has("readed")) {
                    syncExtraMsg.readed = message_extraObj.optInt("readed");
                }
                if (message_extraObj.has("readed_count")) {
                    syncExtraMsg.readed_count = message_extraObj.optInt("readed_count");
                }
                if (message_extraObj.has("is_mutual_deleted")) {
                    syncExtraMsg.is_mutual_deleted = message_extraObj.optInt("is_mutual_deleted");
                }
                syncRecent.message_extra = syncExtraMsg;
            }
        }
        return syncRecent;
    }
    /**
     * Returns null instead of throwing for any text that is not a JSON object.
     */
    public JSONObject getJSON(String data) {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {

        }
        return null;
    }
    /**
     * userid is the comma-joined channel id list. An empty value returns before the request, so
     * the loading view is not ended here.
     */
    public void getNames(String userid){
        if(TextUtils.isEmpty(userid)){
            return;
        }
        wukongImRepository.chatinfos(userid, it -> {
            // Only code 200 updates the rows; the loading state is ended for any code.
            if(it.getCode() == 200){
                // Every row whose channel id equals an entry's key gets the entry's name and the
                // up image of its userpic. Rows without an entry keep their current name and
                // image.
                for (Map.Entry<String, chatInfoItem> entry : it.getData().entrySet()) {
                    String key = entry.getKey();
                    Log.i("mylog","键："+key+"，值："+entry.getValue().getUsername()+":"+entry.getValue().getUserpic().getUp());
                    for (int i = 0;i < conversationList.size();i++){
                        if(conversationList.get(i).getChannel_id().equals(key)){
                            // Shop name wins when it is non-empty; for example, shop_name "" with
                            // username "x" sets the name to "x".
                            if(TextUtils.isEmpty(entry.getValue().getShop_name())){
                                conversationList.get(i).setName(entry.getValue().getUsername());
                            }else {
                                conversationList.get(i).setName(entry.getValue().getShop_name());
                            }
                            conversationList.get(i).setImg(entry.getValue().getUserpic().getUp());
                        }
                    }
                }
                // The adapter is refreshed again here, after names are filled.
                conversationAdapter.setList(conversationList);
            }
            wkRelativeLayout.loadSuccess();
            return null;
        }, e -> {
            // A failed lookup still ends the loading view; rows keep their old names.
            wkRelativeLayout.loadSuccess();
            ToastUtils.show(e.getDisplayMessage());
            return null;
        });
    }

    @Override
    public void onRequestSuccess(int cmd, String path, String json, HttpResult.HttpResultLoadState loadState, String isCache) {

    }

    @Override
    public void onRequestFail(int cmd, HttpResult.HttpResultStatus state, HttpResult.HttpResultLoadState loadState, String error) {

    }
    public void getZxzt(String params){
    }
    @Override
    protected void initView() {
        setTitleText("IM");
        wkRelativeLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        // The loading state lasts until getNames or the empty path of getBdMsgData calls
        // loadSuccess.
        wkRelativeLayout.loadState();//加载中
        // syncConversationsFromServer uses smartRefreshLayout, cl_nodata, wkRelativeLayout and
        // conversationAdapter, so all of them must be assigned before the first sync runs.
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView)findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        cl_nodata = (ConstraintLayout)findViewById(R.id.cl_nodata);
        recyclerView.setLayoutManager(layoutManager);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                syncConversationsFromServer("",20,0,null);
            }
        });
        smartRefreshLayout.setEnableLoadMore(false);

        conversationAdapter = new ImListAdapter(R.layout.rv_item_im_list, conversationList);
        conversationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Sets the SDK red dot of this channel, with channel type 1, to 0 before the chat
                // opens.
                WKIM.getInstance().getConversationManager().updateRedDot(conversationList.get(position).getChannel_id(), (byte) 1, 0);

                Intent intent = new Intent(ImActivity.this,ChatActivity.class);
                intent.putExtra("channel_id",conversationList.get(position).getChannel_id());
                intent.putExtra("img",conversationList.get(position).getImg());
                intent.putExtra("title",conversationList.get(position).getName());
                // Multiplying by 1000L does the arithmetic in long, so it cannot overflow int; for
                // example, seq 5 becomes 5000.
                intent.putExtra("old_order_seq",conversationList.get(position).getLast_msg_seq()* 1000L);
                // The unread count is cleared locally and on the server, and the row is redrawn
                // after the chat starts. A server failure does not restore the local value.
                conversationList.get(position).setUnread(0);
                setUnread(conversationList.get(position).getChannel_id(), uid);
                startActivity(intent);
                conversationAdapter.notifyItemChanged(position);

            }
        });
        recyclerView.setAdapter(conversationAdapter);

        initIM();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from ChatActivity refetches the order and unread
        // counts.
        syncConversationsFromServer("", 20, 0, null);
    }

    /**
     * 初始化IM连接
     * */
    public void initIM(){
        WKIM.getInstance().setDebug(true);
        // Uses the uid and token held by WkApplication, not the uid field of this activity.
        WKIM.getInstance().init(this, WkApplication.getInstance().uid,WkApplication.getInstance().token);
        WKIM.getInstance().getConnectionManager().connection();
        WKIM.getInstance().getConnectionManager().addOnConnectionStatusListener("conv", new IConnectionStatus() {
            @Override
            public void onStatus(int code, String msg) {
                Log.i("mylog","code:"+code+"  :  "+msg);
                // Code 1 only logs. Code 0 calls initIM again, which reinitializes, reconnects and
                // registers the listeners anew. Code 2 posts EventBus event 2. Codes 3, 4 and 5 do
                // nothing.
                if (code == 1) {
                    Log.i("mylog","success:");
                    return;
                }else if(code == 0){
                    Log.i("mylog","fail:");
                    initIM();
                } else if (code == 4) {
                }else if (code == 3) {
                }else if (code == 5) {
                }else if (code == 2) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(2));
                }

            }
        });

        WKIM.getInstance().getConversationManager().addOnSyncConversationListener(new ISyncConversationChat() {
            @Override
            public void syncConversationChat(String channel_id, int msg_count, long version, ISyncConversationChatBack syncChat) {
                // Forwards the SDK's sync request; the SDK gets its data back through syncChat
                // once the server replies.
                syncConversationsFromServer(channel_id,msg_count,version,syncChat);
            }
        });

        WKIM.getInstance().getConversationManager().addOnRefreshMsgListener("imactivity", new IRefreshConversationMsg() {
            @Override
            public void onRefreshConversationMsg(
                    WKUIConversationMsg msg,
                    boolean isEnd
            ) {
                // The whole list is refetched only when a refresh batch ends, and the call is
                // posted to the UI thread.
                if (isEnd) {
                    runOnUiThread(() -> syncConversationsFromServer("", 20, 0, null));
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_im_list;
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        Log.i("mylog","会话数量？"+WKIM.getInstance().getConversationManager().getAll().size());
        // Both repositories observe this activity's lifecycle until onDestroy removes them.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(wukongImRepository);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the "imactivity" refresh listener, the "conv" status listener and the sync
        // listener.
        WKIM.getInstance().getConversationManager().removeOnRefreshMsgListener("imactivity");
        WKIM.getInstance().getConnectionManager().removeOnConnectionStatusListener("conv");
        // Passing null replaces the sync listener that initIM set.
        WKIM.getInstance().getConversationManager().addOnSyncConversationListener(null);
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(wukongImRepository);
    }

    @Override
    protected void singleLogin() {

    }
    public void setUnread(String chat_id,String uid){
        // Success is ignored and a failure is only toasted; the click handler has already zeroed
        // the local count.
        wukongImRepository.setUnread(chat_id,uid, it -> {
            return null;
        }, e -> {
            ToastUtils.show(e.getDisplayMessage());
            return null;
        });
    }
}

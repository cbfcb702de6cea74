/*
 * Runs a chat screen for one IM channel: it loads message history, shows live sends, acks,
 * revokes, clears and deletes, and sends text and image messages. initView normalizes the channel
 * id, builds the adapter, registers the SDK listeners in onListener, then calls getName. getName
 * fetches the peer's profile and online status, and the profile reply triggers the first history
 * page through getDataMsg. getDataMsg falls back to getSdkMsglist when the server returns no
 * messages. The rows use item type 0 for incoming, 1 for outgoing, 3 and 2 for incoming and
 * outgoing type-56 messages, and 4 for revoked ones. A main-looper handler sends an IM ping every
 * 30 seconds from initView until onDestroy, which also removes each channel listener.
 */
package com.norreza.weike.android.wukongim;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.norreza.weike.android.R;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.WukongImRepository;
import com.norreza.weike.android.util.FileWukongUpload;
import com.norreza.weike.android.wukongim.adaper.MessageAdapter;
import com.norreza.weike.android.wukongim.ipicker.IPicker;
import com.norreza.weike.android.wukongim.util.CodingUtil;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.BaseBean1;
import com.milanix.networklib.bean.ChannelListBean;
import com.milanix.networklib.bean.OnlineStatusBean;
import com.milanix.networklib.bean.chatInfoItem;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.interfaces.IClearMsgListener;
import com.xinbida.wukongim.interfaces.IGetOrSyncHistoryMsgBack;
import com.xinbida.wukongim.interfaces.IRefreshMsg;
import com.xinbida.wukongim.interfaces.IUploadAttacResultListener;
import com.xinbida.wukongim.interfaces.IUploadAttachmentListener;
import com.xinbida.wukongim.message.WKConnection;
import com.xinbida.wukongim.msgmodel.WKImageContent;
import com.xinbida.wukongim.msgmodel.WKMediaMessageContent;
import com.xinbida.wukongim.msgmodel.WKTextContent;
import com.xinbida.wukongim.protocol.WKPingMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IPicker.OnSelectedListener so that files chosen through selectImageNew arrive in
 * onSelected. The fields below hold the channel, both avatars and paging state, and the network
 * and SDK callbacks read and write them.
 */
public class ChatActivity extends BaseAsyncActivity implements IPicker.OnSelectedListener {

    private EditText contentEt;
    MessageAdapter adapter;
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * refresh and more return early while this is true. getDataMsg and getSdkMsglist set it back
     * to false after they add a page.
     */
    private boolean isLoading = false;
    /**
     * Comes from the "channel_id" extra and gets the "EPWK_" prefix unless it already contains
     * "EPWK". Every listener in onListener is registered under this value, and onDestroy removes
     * them under the same value, so it must not change after onListener runs.
     */
    private String channelID;
    private byte channelType;
    /**
     * getSdkMsglist sets this to false when a request for an older page (rowCount 0) returns no
     * messages.
     */
    private boolean isCanRefresh = true;
    private boolean isCanMore;
    /**
     * Tied to the activity lifecycle: initData adds it as an observer and onDestroy removes it.
     */
    private WukongImRepository wukongImRepository = new WukongImRepository();

    /**
     * dfImg is the peer's avatar URL, filled by getName's profile reply. zjImg is the user's own
     * icon, read in initView. Rows built before the profile reply arrives keep the empty peer
     * avatar.
     */
    String dfImg = "", zjImg = "";
    /**
     * Starts from the "old_order_seq" extra and is overwritten by the pull-to-refresh listener.
     * The locals in refresh and more shadow this field.
     */
    long orderSeq = 0;
    String name = "";
    /**
     * path holds the last file picked or captured. file_khzl holds the first key returned by the
     * latest successful upload.
     */
    String path = "";
    String file_khzl = "";

    private TextView tv_status, tv_wekit_level;
    private ImageView iv_shop_level;


    /**
     * Bound to the main looper, so pingTask and its rescheduling run on the UI thread.
     */
    private final Handler mPingHandler = new Handler(Looper.getMainLooper());
    private final long PING_DELAY = 30000; // 30秒

    // 定义Ping消息任务
    private Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            // Any exception from building or sending the ping is only printed, so control always
            // reaches the reschedule below.
            try {
                WKPingMsg pingMsg = new WKPingMsg();
                WKConnection.getInstance().sendMessage(pingMsg);
                System.out.println("发送IM Ping心跳");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reposts itself after each run, so pings repeat every PING_DELAY (30000 ms) until
            // stopPingHeartBeat removes the callback.
            mPingHandler.postDelayed(this, PING_DELAY);
        }
    };

    /**
     * 刷新
     */
    public void refresh() {
        // Uses the seq of the first row in the adapter as the anchor, or 0 when the list is empty.
        // rowCount 1 makes getDataMsg append the page at the end.
        if (isLoading) {
            return;
        }
        // Local variable that shadows the orderSeq field, so the field is left unchanged.
        long orderSeq = 0;
        if (!adapter.getData().isEmpty()) {
            orderSeq = adapter.getData().get(0).getMessage_seq();
        }
        getDataMsg(orderSeq, 1, false, false);
    }

    /**
     * 更多
     */
    private void more() {
        if (isLoading) {
            return;
        }
        // Same request as refresh, except that the anchor is the seq of the last row. For example,
        // rows with seqs 5..12 give an anchor of 12.
        long orderSeq = 0;
        if (!adapter.getData().isEmpty()) {
            orderSeq = adapter.getData().get(adapter.getData().size() - 1).getMessage_seq();// 获取数据数量
        }
        getDataMsg(orderSeq, 1, false, false);
    }


    /**
     * Wires the send button and six SDK message listeners keyed by channelID. It must run after
     * initView has set channelID and created the adapter, because every callback here reads both.
     */
    void onListener() {
        // A message is sent only if the server's checkMsg reply has code 200. Any other code shows
        // the server's message and keeps the text in the box. A network failure shows the
        // exception message.
        findViewById(R.id.sendBtn).setOnClickListener(v -> {
            String content = contentEt.getText().toString().trim();

            if (TextUtils.isEmpty(channelID)) {
                Toast.makeText(this, "先输入channelId", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            long time = System.currentTimeMillis();
            // The "im-uid" preference value goes to checkMsg and channelMessagesync as their
            // identity argument.
            String timenow = YSPUtils.getString("im-uid");
            wukongImRepository.checkMsg(content, timenow, channelID, new Function1<BaseBean1<List<Unit>>, Unit>() {
                @Override
                public Unit invoke(BaseBean1<List<Unit>> listBaseBean1) {
                    if (listBaseBean1.getCode() == 200) {
                        WKTextContent msgContent = new WKTextContent(content);
                        // The text message is sent with channel type 1 here, not with the
                        // channelType field. The input is cleared only after this call.
                        WKIM.getInstance().getMsgManager().sendMessage(msgContent, channelID, ((byte) 1));
                        contentEt.setText("");
                    } else {
                        ToastUtils.show(listBaseBean1.getMessage());
                    }
                    return null;
                }
            }, new Function1<ApiException, Unit>() {
                @Override
                public Unit invoke(ApiException e) {
                    ToastUtils.show(e.getMessage());
                    return null;
                }
            });
        });


        // Incoming messages are parsed before the channel filter; content that is not valid JSON
        // leaves the url empty. Type 56 is shown as incoming type 3 with no avatar; all
        // other types are shown as incoming type 0.
        WKIM.getInstance().getMsgManager().addOnNewMsgListener(channelID, list -> {
            Log.i("mylog", "addOnNewMsgListener:");
            for (WKMsg msg : list) {
                Log.i("mylog", "addOnNewMsgListener:" + msg.content);
                String url = "";
                try {
                    JSONObject jsonObject = new JSONObject(msg.content);
                    if (jsonObject.has("url")) {
                        url = jsonObject.getString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The filter compares the message's channel id with this screen's channel, so
                // messages for other channels are dropped after they have been parsed.
                if (!msg.channelID.equals(channelID)) {
                    continue;
                }
                if (msg.type == 56) {
                    adapter.addData(new UIMessageEntity(msg, 3, "", url));

                } else {
                    adapter.addData(new UIMessageEntity(msg, 0, dfImg, url));
                }
            }
            // Runs after the loop even when every message was filtered out, which still scrolls to
            // the last row.
            recyclerView.scrollToPosition(adapter.getData().size() - 1);
        });

        // Adds each outgoing message as soon as the SDK reports it, with item type 2 for type 56
        // and otherwise type 1 with the user's own avatar. The image slot holds the "localPath"
        // from the content until the ack supplies the remote url.
        WKIM.getInstance().getMsgManager().addOnSendMsgCallback(channelID, msg -> {
            Log.i("mylog", "msg status1:" + msg.content);
            String localPath = "";
            try {
                JSONObject jsonObject = new JSONObject(msg.content);
                if (jsonObject.has("localPath")) {
                    localPath = jsonObject.getString("localPath");
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            if (msg.type == 56) {
                adapter.addData(new UIMessageEntity(msg, 2, "", localPath));
            } else
                adapter.addData(new UIMessageEntity(msg, 1, zjImg, localPath));
            recyclerView.scrollToPosition(adapter.getData().size() - 1);
        });

        // Finds the optimistic row from the send callback by clientSeq and copies the server's
        // status, messageID and messageSeq into it. It also replaces the local path with the
        // acknowledged "url" (empty if the content has none) and redraws only that row.
        WKIM.getInstance().getMsgManager().addOnSendMsgAckListener(channelID, msg -> {
            Log.i("mylog", "msg status:" + msg.content);
            String url = "";
            try {
                JSONObject jsonObject = new JSONObject(msg.content);
                if (jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            for (int i = 0, size = adapter.getData().size(); i < size; i++) {
                // Rows built from server history have a null msg, so they are skipped. The loop
                // stops at the first matching clientSeq.
                if (adapter.getData().get(i).msg != null && adapter.getData().get(i).msg.clientSeq == msg.clientSeq) {
                    adapter.getData().get(i).msg.status = msg.status;
                    adapter.getData().get(i).msg.messageID = msg.messageID;
                    adapter.getData().get(i).msg.messageSeq = msg.messageSeq;
                    adapter.getData().get(i).sendImg = url;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        });

        // Matches rows by clientMsgNO. A remoteExtra with revoke == 1 turns the row into item type
        // 4 and redraws it. remoteExtra is copied onto the row in every matching case, but rows
        // with other changes are not redrawn.
        WKIM.getInstance().getMsgManager().addOnRefreshMsgListener(channelID, new IRefreshMsg() {
            @Override
            public void onRefresh(WKMsg msg, boolean left) {
                Log.i("mylog", "onrefresh:" + msg.status);
                if (msg != null) {
                    for (int i = 0, size = adapter.getData().size(); i < size; i++) {
                        if (adapter.getData().get(i).msg != null && adapter.getData().get(i).msg.clientMsgNO.equals(msg.clientMsgNO)) {
                            if (msg.remoteExtra != null && msg.remoteExtra.revoke == 1) {
                                adapter.getData().get(i).itemType = 4;
                                adapter.notifyItemChanged(i);
                            }
                            adapter.getData().get(i).msg.remoteExtra = msg.remoteExtra;
                            break;
                        }
                    }

                }

            }
        });
        // The list is emptied only when both the channel id and the channel type match this
        // screen. An event for the same id with another type is ignored.
        WKIM.getInstance().getMsgManager().addOnClearMsgListener(channelID, new IClearMsgListener() {
            @Override
            public void clear(final String channelId, byte channelType, String fromMsgNo) {
                if (channelId.equals(ChatActivity.this.channelID) && channelType == ChatActivity.this.channelType)
                    adapter.setList(new ArrayList<>());
            }
        });
        // Removes only the first row whose clientMsgNO matches. Rows with a null msg (server
        // history rows) are skipped.
        WKIM.getInstance().getMsgManager().addOnDeleteMsgListener(channelID, msg -> {
            if (msg != null) {
                for (int i = 0, size = adapter.getData().size(); i < size; i++) {
                    if (adapter.getData().get(i).msg != null && msg.clientMsgNO.equals(adapter.getData().get(i).msg.clientMsgNO)) {
                        adapter.removeAt(i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the usage hint only when camera permission is not yet granted, then requests camera
     * and media permissions together. Only a fully granted result opens AlbumGridActivity for a
     * single photo, under request code 100, which onActivityResult handles.
     */
    public void selectImage(final int DEFULT_SIZE) {
        if (!XXPermissions.isGranted(this, Permission.CAMERA)) {
            toastHint("媒体、相机权限使用说明\n" +
                    "用于拍照,录制视频,存取图片视频场景");
        }
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.READ_MEDIA_IMAGES)
                .permission(Permission.READ_MEDIA_VIDEO)
                .permission(Permission.READ_MEDIA_AUDIO)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            Intent select_intent = new Intent();
                            select_intent.setClass(ChatActivity.this, AlbumGridActivity.class);
                            select_intent.putExtra("size", 1);
                            startActivityForResult(select_intent, 100);
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }

                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        // A permanent denial sends the user to the app's system permission
                        // settings. Otherwise only a toast is shown.
                        if (doNotAskAgain) {
                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(ChatActivity.this, permissions);
                        } else {
                            showToast("获取拍照存储权限失败");
                        }
                    }
                });
    }


    /**
     * Sends two independent requests: chatinfos for the title, peer avatar and shop level, and
     * onlinestatus for the status label. Only the chatinfos success path goes on to load history.
     */
    public void getName() {
        wukongImRepository.chatinfos(channelID, new Function1<BaseBean<Map<String, chatInfoItem>>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Map<String, chatInfoItem>> mapBaseBean) {
                if (mapBaseBean.getCode() == 200) {
                    for (Map.Entry<String, chatInfoItem> entry : mapBaseBean.getData().entrySet()) {
                        // Only the entry whose key equals the normalized channelID is used. Other
                        // entries in the map are ignored.
                        if (entry.getKey().equals(channelID)) {
                            dfImg = entry.getValue().getUserpic().getUp();
                            // A non-empty shop name becomes the title together with the level
                            // text. Without one, the username is shown and the level label is
                            // hidden.
                            if (!TextUtils.isEmpty(entry.getValue().getShop_name())) {
                                setTitleText(entry.getValue().getShop_name());
                                tv_wekit_level.setText(entry.getValue().getW_level_format());

                            } else {
                                setTitleText(entry.getValue().getUsername());
                                tv_wekit_level.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(entry.getValue().getShop_level_imageurl())) {
                                com.bumptech.glide.Glide
                                        .with(ChatActivity.this)
                                        .load(entry.getValue().getShop_level_imageurl())
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                // Glide receives false from both callbacks, so it
                                                // still puts the drawable into iv_shop_level after
                                                // this resizing.
                                                if (iv_shop_level.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                                    iv_shop_level.setScaleType(ImageView.ScaleType.FIT_XY);
                                                }
                                                ViewGroup.LayoutParams vl = iv_shop_level.getLayoutParams();
                                                int width = resource.getIntrinsicWidth();
                                                int height = resource.getIntrinsicHeight();
                                                // Keeps the image's aspect ratio at a fixed height
                                                // of 54 px. For example, a 108x36 drawable gives a
                                                // width of 108*54/36 = 162.
                                                vl.width = width * 54 / height;//按比例计算图片控件宽度
                                                vl.height = 54;
                                                iv_shop_level.setLayoutParams(vl);

                                                return false;
                                            }
                                        })
                                        .into(iv_shop_level);
                            }

                        }
                    }

                }
                // Runs for any chatinfos reply code, with anchor 0, isEnd true and isReset true,
                // so the first page loads and the list scrolls to the bottom. An ApiException
                // skips it, and no history is loaded.
                getDataMsg(0, 1, true, true);
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                ToastUtils.show(e.getDisplayMessage());
                return null;
            }
        });

        wukongImRepository.onlinestatus(channelID, new Function1<BaseBean<List<OnlineStatusBean>>, Unit>() {
            @Override
            public Unit invoke(BaseBean<List<OnlineStatusBean>> mapBaseBean) {
                // Only the first status entry is read. An online value of "1" shows green online
                // text, and anything else shows gray offline text.
                if (mapBaseBean.getCode() == 200 && mapBaseBean.getData().size() > 0) {
                    if (mapBaseBean.getData().get(0).getOnline().equals("1")) {
                        tv_status.setText("● 在线");
                        tv_status.setTextColor(getColor(R.color.green));
                    } else {
                        tv_status.setText("● 离线");
                        tv_status.setTextColor(getColor(R.color.gray));
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                return null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Lets the repository follow this activity's lifecycle until onDestroy removes it.
        getLifecycle().addObserver(wukongImRepository);
    }

    @Override
    protected void singleLogin() {

    }

    @Override
    protected void initView() {
        // A missing "channel_id" extra makes the contains call below fail.
        channelID = getIntent().getStringExtra("channel_id");
        // For example, "123" becomes "EPWK_123", while "EPWK_123" is kept as it is.
        if (!channelID.contains("EPWK")) {
            channelID = "EPWK_" + channelID;
        }
        // Defaults to 1. The clear listener compares against this value, and getSdkMsglist passes
        // it to the SDK.
        channelType = getIntent().getByteExtra("channel_type", (byte) 1);
        zjImg = SharedManager.getInstance(ChatActivity.this).getUser_Icon();
        name = getIntent().getStringExtra("title");
        setTitleText(name);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_wekit_level = (TextView) findViewById(R.id.tv_wekit_level);
        iv_shop_level = (ImageView) findViewById(R.id.iv_shop_level);
        recyclerView = findViewById(R.id.recycleView);
        contentEt = findViewById(R.id.contentEt);

        adapter = new MessageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Must come after channelID is normalized and the adapter is attached, since the listeners
        // capture both.
        onListener();
        orderSeq = getIntent().getLongExtra("old_order_seq", 0);
        Log.i("mylog", "channelID:" + channelID + ":" + orderSeq);
        // The request starts before smartRefreshLayout is assigned a few lines below. The reply
        // callbacks use it only when they run later.
        getName();
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Loads older messages: the anchor is the first row's seq minus 1, so a top seq of 41 asks
        // for 40. With an empty list, the field keeps its last value (first the intent's seq). An
        // anchor of 0 or less just ends the spinner. rowCount 0 makes the page go in front of the
        // existing rows.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!adapter.getData().isEmpty()) {
                    orderSeq = adapter.getData().get(0).getMessage_seq() - 1;
                }
                if (orderSeq <= 0) {
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                getDataMsg(orderSeq, 0, false, false);
            }
        });
        // Load-more is switched off, and its listener does nothing, so more() is not reached from
        // the refresh layout.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });

        // A channel name cached in the SDK replaces the intent title right away. getName's reply
        // can replace it again later.
        WKChannel wkChannel = WKIM.getInstance().getChannelManager().getChannel(channelID, channelType);
        if (wkChannel != null) {
            setTitleText(wkChannel.channelName);
            Log.i("mylog", "channelName");
        }

        findViewById(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeyBoard(ChatActivity.this);
                selectImage(1);
            }
        });
        // The chosen emoji is appended to the end of the current text, the cursor moves after it,
        // and the dialog closes.
        findViewById(R.id.iv_bq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EmojiDialog emojiDialog = new EmojiDialog(ChatActivity.this, false);
                emojiDialog.setClickListener(new EmojiDialog.OnClickListener() {
                    @Override
                    public void select(String s) {
                        contentEt.setText(contentEt.getText().toString() + s);
                        contentEt.setSelection(contentEt.getText().toString().length());//将光标移至文字末尾
                        emojiDialog.dismiss();
                    }
                });
                emojiDialog.show();
            }
        });

        // 启动IM心跳
        startPingHeartBeat();
    }

    /**
     * orderSeq is the anchor sequence. rowCount 1 appends the page and 0 inserts it at the front.
     * isEnd and isReset are passed unchanged to the SDK fallback. isReset also scrolls to the
     * bottom. The request always asks with "0" and "10" as its fixed paging arguments.
     */
    private void getDataMsg(long orderSeq, int rowCount, boolean isEnd, boolean isReset) {
        Log.i("mylog", "getData" + orderSeq + ":" + isEnd + ":" + rowCount);
        String uid = SharedManager.getInstance(ChatActivity.this).getUser_Id();
        String timenow = YSPUtils.getString("im-uid");
        wukongImRepository.channelMessagesync(channelID, orderSeq + "", "0", "10", rowCount + "", timenow, new Function1<BaseBean<ChannelListBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ChannelListBean> channelListBeanBaseBean) {
                if (channelListBeanBaseBean.getCode() == 200) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    //获取不到历史消息时继续去SDK获取
                    if (channelListBeanBaseBean.getData().getMessages().size() < 1) {
                        // The fallback runs in parallel with the code below. With no server
                        // messages, the loop adds nothing, so only the SDK reply adds rows.
                        getSdkMsglist(orderSeq, rowCount, isEnd, isReset);
                    }

                    ArrayList<UIMessageEntity> list = new ArrayList<>();
                    for (int i = 0, size = channelListBeanBaseBean.getData().getMessages().size(); i < size; i++) {
                        String img = "";
                        int type = 0;
                        // Ownership comes from comparing from_uid with the application's uid. This
                        // path does not give type-56 messages their own item types, unlike
                        // getSdkMsglist.
                        if (channelListBeanBaseBean.getData().getMessages().get(i).getFrom_uid().equals(WkApplication.getInstance().uid)) {
                            img = zjImg;
                            type = 1;
                        } else {
                            img = dfImg;
                            type = 0;
                        }
                        String url = "";
                        try {
                            // The payload is decoded by CodingUtil before being parsed as JSON.
                            // A payload that is not valid JSON is skipped.
                            JSONObject jsonObject = new JSONObject(CodingUtil.decode(channelListBeanBaseBean.getData().getMessages().get(i).getPayload()));
                            if (jsonObject.has("url")) {
                                url = jsonObject.getString("url");
                            }
                            String content = "";
                            if (jsonObject.has("content")) {
                                content = jsonObject.getString("content");
                            }
                            // These rows carry no WKMsg, so the ack, refresh and delete listeners,
                            // which all check msg for null, never match them.
                            UIMessageEntity uiMessageEntity = new UIMessageEntity(null, type, img, url);
                            uiMessageEntity.setContent(content);
                            uiMessageEntity.setMessage_seq(channelListBeanBaseBean.getData().getMessages().get(i).getMessage_seq());
                            uiMessageEntity.setTime(channelListBeanBaseBean.getData().getMessages().get(i).getTimestamp());
                            list.add(uiMessageEntity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // An append also triggers a full redraw. A prepend at index 0 keeps the rows
                    // already shown below the new page.
                    if (rowCount == 1) {
                        adapter.addData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.addData(0, list);
                    }
                    isLoading = false;
                    if (isReset) {
                        recyclerView.scrollToPosition(adapter.getData().size() - 1);
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                ToastUtils.show(e.getDisplayMessage());
                return null;
            }
        });
    }

    /**
     * Asks the SDK for up to 20 messages around orderSeq and passes isEnd and rowCount through.
     * Item types come from both ownership and message type 56. A revoked message always becomes
     * type 4.
     */
    public void getSdkMsglist(long orderSeq, int rowCount, boolean isEnd, boolean isReset) {
        WKIM.getInstance().getMsgManager().getOrSyncHistoryMessages(channelID, channelType, orderSeq, isEnd, rowCount, 20, 0, new IGetOrSyncHistoryMsgBack() {
            @Override
            public void onSyncing() {
                Log.i("mylog", "getOrSyncHistoryMessagesonSyncing");
            }

            @Override
            public void onResult(List<WKMsg> list) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                Log.i("mylog", "getOrSyncHistoryMessages " + "获取历史消息：" + list.size());
                // An empty older-page result (rowCount 0) disables isCanRefresh. An empty result
                // for any other rowCount changes nothing, and isLoading stays as it was.
                if (list.isEmpty()) {
                    if (rowCount == 0) {
                        isCanRefresh = false;
                        return;
                    }
                } else {
                    ArrayList<UIMessageEntity> newList = new ArrayList<>();
                    for (int i = 0, size = list.size(); i < size; i++) {

                        Log.i("mylog", "getOrSyncHistoryMessages " + "获取历史消息：" + list.get(i).content);
                        String f_uid = list.get(i).fromUID;
                        int type = 0;
                        String img = "";
                        // For example, your own type-56 message gets item type 2 and someone
                        // else's gets 3. Any other type maps to 1 or 0.
                        if (f_uid.equals(WkApplication.getInstance().uid)) {
                            img = zjImg;
                            if (list.get(i).type == 56) {
                                type = 2;
                            } else {
                                type = 1;
                            }
                        } else {
                            img = dfImg;
                            if (list.get(i).type == 56) {
                                type = 3;
                            } else {
                                type = 0;
                            }

                        }
                        // The revoke check runs last, so it overrides both the ownership and the
                        // type-56 choices above.
                        if (list.get(i).remoteExtra != null && list.get(i).remoteExtra.revoke == 1) {
                            type = 4;
                        }
                        String url = "";
                        try {
                            JSONObject jsonObject = new JSONObject(list.get(i).content);
                            if (jsonObject.has("url")) {
                                url = jsonObject.getString("url");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        newList.add(new UIMessageEntity(list.get(i), type, img, url));
                    }

                    // The page is added first. When isReset is set, the setList below then
                    // replaces the whole list with just this page.
                    if (rowCount == 1) {
                        adapter.addData(newList);
                    } else {
                        adapter.addData(0, newList);
                    }
                    isLoading = false;
                    // On a reset, setList replaces the whole adapter content with this page.
                    // Otherwise the page stays added to the messages already shown.

                    if (isReset) {
                        adapter.setList(newList);
                        recyclerView.scrollToPosition(adapter.getData().size() - 1);
                    }
                }

            }

        });
    }

    @Override
    protected void onDestroy() {
        // Every listener registered under channelID in onListener is removed here, and the
        // heartbeat stops. The upload listener from setUp is not keyed by channel and is not
        // removed.
        super.onDestroy();
        getLifecycle().removeObserver(wukongImRepository);
        stopPingHeartBeat();
        WKIM.getInstance().getMsgManager().removeNewMsgListener(channelID);
        WKIM.getInstance().getMsgManager().removeSendMsgCallBack(channelID);
        WKIM.getInstance().getMsgManager().removeSendMsgAckListener(channelID);
        WKIM.getInstance().getMsgManager().removeRefreshMsgListener(channelID);
        WKIM.getInstance().getMsgManager().removeClearMsg(channelID);
        WKIM.getInstance().getMsgManager().removeDeleteMsgListener(channelID);
    }

    public void setUp(String img) {

        // Registers a new global upload listener on each call, and each one captures its own img.
        // For an image message (type 2) with an empty url, it fills in the uploaded key and
        // reports success, so the SDK can send it.
        WKIM.getInstance().getMsgManager().addOnUploadAttachListener(new IUploadAttachmentListener() {
            @Override
            public void onUploadAttachmentListener(WKMsg msg, IUploadAttacResultListener uploadResultListener) {

                // 2: image message
                if (msg.type == 2) {
                    Log.i("mylog", "onUpload:" + msg.content);
                    WKMediaMessageContent messageContent = (WKMediaMessageContent) msg.baseContentMsgModel;
                    //上传文件之后，设置messageContent的url
                    if (TextUtils.isEmpty(messageContent.url)) {
                        messageContent.url = img;
                        uploadResultListener.onUploadResult(true, messageContent);
                    }
                }
            }
        });
    }


    /**
     * Alternative picker path: the chosen files arrive in onSelected, which uploads the first one.
     */
    public void selectImageNew(final int size) {

        IPicker imagePicker = IPicker.getInstance();
        imagePicker.setLimit(size);
        imagePicker.setCropEnable(false);
        imagePicker.setOnSelectedListener(this);
        imagePicker.open(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A camera result only stores the saved path. Nothing is uploaded from this branch.
            case 9999:
                path = OpenCamera.getInstance().savePhoto(this, resultCode, data);

                break;
            case 100:
                // AlbumGridActivity returns result code 1 with a "photo" list, and only the first
                // entry is uploaded.
                if (resultCode == 1) {
                    List<String> list = (List<String>) data.getSerializableExtra("photo");
                    path = list.get(0);

                    uploadFiles(path);
                }
                break;
        }
    }

    /**
     * Shows a progress dialog for the upload and closes it on both outcomes. The "att" and "im"
     * arguments are fixed for chat attachments.
     */
    private void uploadFiles(String localPath) {
        showLoadingProgressDialog();
        FileWukongUpload.INSTANCE.uploadFile(localPath, "att", "im", new FileWukongUpload.UploadListener() {
            @Override
            public void onSuccess(String localPath, List<String> keys) {
                dissprogressDialog();
                // The first key returned by the upload becomes the image's url, both in the upload
                // listener and in the sent content.
                file_khzl = keys.get(0);

                setUp(file_khzl);
                WKImageContent content = new WKImageContent(file_khzl);
                // The image is sent to a channel built with type 1. The send callback then adds
                // its row.
                WKIM.getInstance().getMsgManager().send(content, new WKChannel(channelID, (byte) 1));
            }

            @Override
            public void onFail(String errorMsg) {
                dissprogressDialog();
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void onRequestSuccess(int result_code, String api_name, String code, HttpResult.HttpResultLoadState load_state, String message) {

    }

    @Override
    public void onRequestFail(int result_code, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_state, String message) {

    }

    /**
     * IPicker 选择了文件回调
     *
     * @param result 文件地址
     */
    @Override
    public void onSelected(List<String> result) {
        // Only the first selected file is uploaded, even if the picker limit allowed more.
        uploadFiles(result.get(0));
    }

    // 启动IM心跳
    public void startPingHeartBeat() {
        // Removing any pending task first means repeated calls leave exactly one ping loop
        // running.
        stopPingHeartBeat(); // 先停止已有任务
        mPingHandler.post(pingTask);
    }

    // 在不需要心跳时（如页面退出）调用
    public void stopPingHeartBeat() {
        // Removes the pending ping. Because pingTask reposts itself only when it runs, no further
        // pings are sent after this.
        mPingHandler.removeCallbacks(pingTask);
    }

}

/*
 * Robolectric tests of the chat screens running against a StubServer. The helpers sign a user in
 * by posting to the stub and storing the replies with the app's own parsers, collect toast texts,
 * and search view trees for a widget by type and text. openChatWithEmployer walks from a task's
 * detail to the conversation with its employer, and the first two tests start there: typed text
 * and the task card must reach the conversation, and a report must be validated, filed with a
 * picture and the chat's messages, and refused the second time. The last two tests drive the
 * second chat client: sending through the server's check, emoji input, paging older messages,
 * reopening after the application restarts, and deleting a sent message.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milanix.networklib.bean.UserLoginBean;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.rongim.activity.ConversationActivity;
import com.norreza.weike.android.rongim.activity.ReportRongIMMessageActivity;
import com.norreza.weike.android.wukongim.ChatActivity;
import com.norreza.weike.android.wukongim.EmojiDialog;
import com.norreza.weike.android.wukongim.ImActivity;
import com.norreza.weike.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat with a task's employer and reporting them (ConversationActivity on the RongIM stand-in,
 * msg[black], msg[report_status], msg[report_type], msg[report]) and the WuKongIM chat (ImActivity, ChatActivity,
 * EmojiDialog over Api1: conversation/sync, user/chatinfos, channel/messagesync, message/check).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The uid that task 90003's chat button is expected to open the conversation with, passed as
     * targetId, and the to_uid a report against that partner must carry.
     */
    static final String EMPLOYER = "20001";

    /**
     * The form is written and the stream closed before getInputStream sends the request and reads
     * the reply; a reply that is not a JSON object makes the JSONObject constructor throw.
     */
    static JSONObject post(StubServer server, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /** A password login and the user's profile (user[info]), stored by the app's own parsers as after a login. */
    static void signIn(StubServer server, Context ctx) throws Exception {
        // The login's data object is mapped onto UserLoginBean, and its access token authenticates
        // the user[info] request below.
        JSONObject login = post(server, "?do=/epwk/v1/user/login", "username=demo&password=demo1234");
        UserLoginBean bean = new Gson().fromJson(login.getJSONObject("data").toString(), UserLoginBean.class);
        UserProfileParser.saveLoginUser(ctx, bean);
        // Saves the stub's address as the app's root URL, between storing the login and fetching
        // the profile.
        SplashManager.getInstance(ctx).saveRootUrl(server.baseUrl());
        JSONObject info = post(server, "m.php?do=user", "view=info&access_token=" + bean.getAccess_token());
        UserProfileParser.saveUserInfo(ctx, info.getJSONObject("data"));
    }

    /** The texts of every toast with a view (the app's WKToast) shown so far; replies to earlier screens may come later. */
    static List<String> toasts() {
        AppStart.idle(0);
        List<String> out = new ArrayList<>();
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // A toast with no view adds an empty string, so the list keeps one entry per shown
            // toast.
            out.add(t.getView() != null ? DownloadsTest.texts(t.getView()).trim() : "");
        }
        return out;
    }

    static String texts(Activity a) {
        return DownloadsTest.texts(a.getWindow().getDecorView());
    }

    static <T extends View> T find(View v, Class<T> type, String text) {
        // Matches on type, and also on exact text when text is non-null; a text match casts to
        // TextView, which Button and EditText both are.
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) {
            return type.cast(v);
        }
        // Searches children depth-first in child order, so the first match in layout order is
        // returned, or null if none matches.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** From home to the task's detail, and from its chat button to the conversation with the employer. */
    static ConversationActivity openChatWithEmployer() throws Exception {
        AppStart.launchTo(HomeActivity.class);
        signIn(AppStart.server(), RuntimeEnvironment.getApplication());
        // The detail screen for task 90003 is opened directly; the wait on its title shows that
        // its detail reply has been drawn before the chat button is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("taskid", "90003").putExtra("flag", 5);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        TaskJobsTest.waitFor(() -> texts(detail).contains("家居企业官网建设"));
        AppStart.tap(detail.findViewById(R.id.im_lay));
        AppStart.idle(100);
        // The chat button must start ConversationActivity with the employer as targetId, and that
        // same intent is then started for real.
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(EMPLOYER, chat.getStringExtra("targetId"));
        ConversationActivity screen = (ConversationActivity) AppStart.start(chat);
        AppStart.idle(100);
        return screen;
    }

    @Test
    public void chatWithATasksEmployerSendsTheTaskCardAndWhatIsTyped() throws Exception {
        ConversationActivity screen = openChatWithEmployer();
        // The task card showing the task number must already be in the conversation before
        // anything is typed.
        assertTrue(texts(screen).contains("任务编号：90003"));

        View root = screen.getWindow().getDecorView();
        find(root, EditText.class, null).setText("您好，这个官网需要几个页面？");
        AppStart.tap(find(root, Button.class, "发送"));
        AppStart.idle(100);
        // The last private message stored for the employer must hold exactly the typed text, and
        // the screen must show it too.
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, EMPLOYER);
        Message last = sent.get(sent.size() - 1);
        assertEquals("您好，这个官网需要几个页面？", ((TextMessage) last.getContent()).getContent());
        assertTrue(texts(screen).contains("您好，这个官网需要几个页面？"));

        // the card plugin, before the user has made a card, leads to the profile form
        AppStart.tap(find(root, Button.class, "我的名片"));
        assertEquals("请先生成您的专属名片", FeedbackTest.toastText());
        assertEquals(ModifInfomationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatPartnerIsReportedOnce() throws Exception {
        ConversationActivity screen = openChatWithEmployer();
        StubServer server = AppStart.server();
        // This text is sent first so the filed report's im_data can later be checked to contain
        // it.
        find(screen.getWindow().getDecorView(), EditText.class, null).setText("先付定金才给看方案");
        AppStart.tap(find(screen.getWindow().getDecorView(), Button.class, "发送"));
        AppStart.idle(100);
        // nav_right2 opens the dialog of report reasons; the wait also requires its content_rv
        // list to be present before rows are read.
        AppStart.tap(screen.findViewById(R.id.nav_right2));
        TaskJobsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_rv) != null);
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView types = reasons.findViewById(R.id.content_rv);
        AppStart.idle(100);
        // The first reason row must read 广告骚扰, and tapping its layout must start the report
        // screen.
        assertEquals("广告骚扰", ((TextView) types.getChildAt(0).findViewById(R.id.content_tv)).getText().toString());
        AppStart.tap(types.getChildAt(0).findViewById(R.id.content_layout));
        AppStart.idle(100);
        Intent reportIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportRongIMMessageActivity.class.getName(), reportIntent.getComponent().getClassName());
        ReportRongIMMessageActivity report = (ReportRongIMMessageActivity) AppStart.start(reportIntent);

        // An empty submit must show the 5~200 character reason toast; once a reason is filled in,
        // a submit without pictures must show the picture toast.
        AppStart.tap(report.findViewById(R.id.submit_button));
        assertTrue(toasts().contains("请填写举报原因，5~200字"));
        ((EditText) report.findViewById(R.id.reason_edit)).setText("对方发布虚假广告并索要定金");
        AppStart.tap(report.findViewById(R.id.submit_button));
        assertTrue(toasts().contains("请选择举报证据图片"));

        // the add tile, the album entry of the picture source dialog, and a picture as AlbumGridActivity hands it back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permissions are granted first, and the grid is laid out before its first tile is tapped
        // to open the picture source dialog.
        RecyclerView grid = report.findViewById(R.id.photo_grid);
        AppStart.idle(100); // laid out
        // Tile 0 is the one that opens the picture source dialog; its album button must start
        // AlbumGridActivity.
        AppStart.tap(grid.getChildAt(0).findViewById(R.id.photo_image));
        AppStart.idle(100);
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        Intent album = shadowOf(report).getNextStartedActivity();
        assertEquals(AlbumGridActivity.class.getName(), album.getComponent().getClassName());
        File picture = File.createTempFile("evidence", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> photos = new ArrayList<>();
        photos.add("file://" + picture.getAbsolutePath());
        shadowOf(report).receiveResult(album, 0x01, new Intent().putExtra("photo", photos));
        // The grid's item count reaching 2 shows that the report screen took the returned picture
        // in.
        TaskJobsTest.waitFor(() -> report.findViewById(R.id.photo_grid) != null
                && ((RecyclerView) report.findViewById(R.id.photo_grid)).getAdapter().getItemCount() == 2);
        AppStart.tap(report.findViewById(R.id.anonymous_layout)); // the chat's messages go with the report
        AppStart.tap(report.findViewById(R.id.submit_button));
        // Records filed for account 10001 under report; the newest one is read after the screen
        // has finished.
        List<JsonObject> reports = server.state().records(10001, "report");
        TaskJobsTest.waitFor(report::isFinishing);
        // The report screen must finish with result 102 and a 举报成功 toast once the submit succeeds.
        assertEquals(102, shadowOf(report).getResultCode());
        assertTrue(toasts().contains("举报成功"));
        JsonObject filed = reports.get(0); // newest first
        // The filed report must name the employer, reason type 1, the typed text, one picture, and
        // the sent chat message in im_data.
        assertEquals(EMPLOYER, filed.get("to_uid").getAsString());
        assertEquals("1", filed.get("type").getAsString());
        assertEquals("对方发布虚假广告并索要定金", filed.get("content").getAsString());
        assertEquals(1, filed.getAsJsonArray("pics").size());
        assertTrue(filed.get("im_data").getAsString(), filed.get("im_data").getAsString().contains("先付定金才给看方案"));

        // back in the chat, the partner is known to be reported
        shadowOf(screen).receiveResult(reportIntent, 102, null);
        AppStart.tap(screen.findViewById(R.id.nav_right2));
        assertTrue(toasts().contains("该用户已被举报"));
    }

    @Test
    public void wukongChatSendsThroughTheServersCheck() throws Exception {
        StubServer server = AppStart.server();
        // Fresh preferences and an SMS-code sign-in give the account whose conversation list is
        // shown below.
        com.norreza.weike.android.account.SignIn.freshPreferences();
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        com.norreza.weike.android.account.SignIn.withSmsCode(home, "13800000001");

        // The controller is kept so the list can be paused and stopped while the chat is open,
        // then restarted at the end.
        org.robolectric.android.controller.ActivityController<ImActivity> listed = Robolectric.buildActivity(ImActivity.class).setup();
        ImActivity list = listed.get();
        RecyclerView rows = list.findViewById(R.id.rv);
        // Waits until the list has rows and shows the xiaowei_kefu conversation; row 0 is then
        // tapped to open its chat.
        TaskJobsTest.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && texts(list).contains("xiaowei_kefu"));
        AppStart.idle(100); // laid out
        assertTrue(texts(list).contains("xiaowei_kefu"));
        AppStart.tap(rows.getChildAt(0));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        listed.pause().stop();
        ChatActivity chat = (ChatActivity) AppStart.start(open);
        RecyclerView messages = chat.findViewById(R.id.recycleView);
        TaskJobsTest.waitFor(() -> messages.getAdapter().getItemCount() >= 2);
        // The chat opens on exactly two existing messages from the stub's history.
        assertEquals(2, messages.getAdapter().getItemCount());

        EditText input = chat.findViewById(R.id.contentEt);
        // Sending with an empty input only shows 请输入内容.
        AppStart.tap(chat.findViewById(R.id.sendBtn));
        assertEquals("请输入内容", FeedbackTest.toastText());
        input.setText("可以先刷单吗");
        AppStart.tap(chat.findViewById(R.id.sendBtn));
        // This text is refused by the server's message/check: a toast reports the refusal and the
        // message count stays at 2.
        TaskJobsTest.waitFor(() -> "消息含有违规内容，发送失败".equals(FeedbackTest.toastText()));
        assertEquals("消息含有违规内容，发送失败", FeedbackTest.toastText());
        assertEquals(2, messages.getAdapter().getItemCount());

        input.setText("可以，一周内交付");
        // Tapping the first face in the emoji dialog appends its character to the end of the typed
        // text.
        AppStart.tap(chat.findViewById(R.id.iv_bq));
        EmojiDialog emoji = (EmojiDialog) ShadowDialog.getLatestDialog();
        RecyclerView faces = emoji.findViewById(R.id.rv);
        AppStart.idle(100); // laid out
        AppStart.tap(faces.getChildAt(0).findViewById(R.id.tv));
        assertEquals("可以，一周内交付😀", input.getText().toString());
        AppStart.tap(chat.findViewById(R.id.sendBtn));
        // An accepted message adds one row and clears the input, and the partner's newest im
        // record holds the text inside its base64 payload.
        TaskJobsTest.waitFor(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals(3, messages.getAdapter().getItemCount());
        assertEquals("", input.getText().toString());
        int partner = server.state().findAccount("xiaowei_kefu").uid;
        List<JsonObject> theirs = server.state().records(partner, "im");
        String payload = theirs.get(theirs.size() - 1).get("payload").getAsString();
        assertTrue(new String(java.util.Base64.getDecoder().decode(payload), StandardCharsets.UTF_8).contains("可以，一周内交付😀"));

        // at 12 messages the chat reopens on the newest ten; pulled down at its top, it brings the older two in
        for (int n = 4; n <= 12; n++) {
            input.setText("第" + n + "条");
            AppStart.tap(chat.findViewById(R.id.sendBtn));
            // count copies n because the lambda may only capture an effectively final variable.
            int count = n;
            TaskJobsTest.waitFor(() -> messages.getAdapter().getItemCount() == count);
        }
        // Leaving and reopening with the same intent must show only the newest ten of the twelve
        // messages, oldest first, so the last row is 第12条.
        chat.onBackPressed();
        ChatActivity again = (ChatActivity) AppStart.start(open);
        RecyclerView shown = again.findViewById(R.id.recycleView);
        List<com.norreza.weike.android.wukongim.UIMessageEntity> rowsShown = ((com.norreza.weike.android.wukongim.adaper.MessageAdapter) shown.getAdapter()).getData();
        TaskJobsTest.waitFor(() -> rowsShown.size() == 10);
        assertEquals("第12条", rowsShown.get(9).content);
        // Scrolled to the top, the refresh layout gets an 800 px downward drag (y 100 to 900 in 50
        // px steps); the two older messages must then be loaded, with the conversation's first
        // message at index 0.
        shown.scrollToPosition(0);
        AppStart.idle(100);
        View pulled = again.findViewById(R.id.smartRefreshLayout);
        long t = android.os.SystemClock.uptimeMillis();
        pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 100, 900, 0));
        TaskJobsTest.waitFor(() -> rowsShown.size() == 12);
        assertEquals("你好，看了你的案例，想聊聊LOGO设计的需求。", rowsShown.get(0).content);
        // the app starts again (a new process: the application's fields start empty); the user's messages are drawn as the user's
        com.norreza.weike.android.myapplication.WkApplication.uid = "";
        // With uid cleared and onCreate run again, the reopened chat must still draw 第12条 with
        // item type 1, the type for the user's own messages.
        RuntimeEnvironment.getApplication().onCreate();
        RecyclerView restarted = ((ChatActivity) AppStart.start(open)).findViewById(R.id.recycleView);
        List<com.norreza.weike.android.wukongim.UIMessageEntity> drawn = ((com.norreza.weike.android.wukongim.adaper.MessageAdapter) restarted.getAdapter()).getData();
        TaskJobsTest.waitFor(() -> drawn.size() == 10);
        assertEquals("第12条", drawn.get(9).content);
        assertEquals(1, drawn.get(9).getItemType());
        // the partner answers; back on the list, its row previews that newest message
        post(server, "message/check", "content=%E5%A5%BD%E7%9A%84%E6%88%90%E4%BA%A4&from_uid=EPWK_" + partner + "&to_uid=EPWK_" + server.state().findAccount("demo").uid);
        listed.restart().resume();
        TaskJobsTest.waitFor(() -> texts(list).contains("好的成交"));
        assertTrue(texts(list), texts(list).contains("好的成交"));
    }

    /** A message the user sent (the server's sequence number given), long-pressed and 删除 chosen: it leaves the chat. */
    @Test
    public void wukongSentMessageIsDeleted() throws Exception {
        com.norreza.weike.android.account.SignIn.freshPreferences();
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        com.norreza.weike.android.account.SignIn.withSmsCode(home, "13800000041");
        ImActivity list = Robolectric.buildActivity(ImActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv);
        TaskJobsTest.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && texts(list).contains("xiaowei_kefu"));
        AppStart.idle(100); // laid out
        AppStart.tap(rows.getChildAt(0));
        ChatActivity chat = (ChatActivity) AppStart.start(shadowOf(list).getNextStartedActivity());
        RecyclerView messages = chat.findViewById(R.id.recycleView);
        TaskJobsTest.waitFor(() -> messages.getAdapter().getItemCount() >= 2);
        // before is also the adapter index the newly sent message takes.
        int before = messages.getAdapter().getItemCount();
        ((EditText) chat.findViewById(R.id.contentEt)).setText("稍后发您报价");
        AppStart.tap(chat.findViewById(R.id.sendBtn));
        TaskJobsTest.waitFor(() -> messages.getAdapter().getItemCount() == before + 1);
        AppStart.idle(100); // laid out
        // The new message's row is found by that index, and a long press on its contentLayout
        // opens a PopupMenu whose first item must be 删除.
        View sent = messages.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.contentLayout);
        sent.performLongClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("删除", menu.getMenu().getItem(0).getTitle().toString());
        // The menu's listener is called directly with that first item, standing for the user's
        // choice.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        AppStart.idle(100);
        // The count must fall back to before, and the message text must no longer appear anywhere
        // in the chat.
        assertEquals(before, messages.getAdapter().getItemCount());
        assertTrue(!texts(chat).contains("稍后发您报价"));
    }
}

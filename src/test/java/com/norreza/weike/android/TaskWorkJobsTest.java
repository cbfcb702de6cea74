package com.norreza.weike.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.UserLoginBean;
import com.milanix.networklib.service.ServiceProvider;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.weike.android.fragment.MyFavoriteFragment;
import com.norreza.weike.android.jsonencode.ParseAccount;
import com.norreza.weike.stubserver.State;
import com.norreza.weike.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static com.norreza.weike.android.TaskJobsTest.tapText;
import static com.norreza.weike.android.TaskJobsTest.texts;
import static com.norreza.weike.android.TaskJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tasks, second half: contacting the employer, manuscripts, comments, rating, reports, follow-up
 * feedback, joined and favourite tasks, history, matched tasks, the novice guide, the helper checklist and talent
 * pages, each from the launcher to home and then to its screen as its caller opens it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskWorkJobsTest {
    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.launchTo(HomeActivity.class);
        server = AppStart.server();
    }

    /**
     * demo logs in through the app's login call, and the login is stored as the app stores a login reply
     * (ParseAccount.parseAccount: user id, access token, IM token, phone, username), with its verified phone.
     */
    private String login() {
        BaseBean<UserLoginBean> bean = ServiceProvider.INSTANCE.getService().login("demo", "demo1234", "", "").blockingFirst();
        ParseAccount.parseAccount(app, bean.getData());
        // demo's phone is verified at the server (user[info] auth_mobile), as the app records after login
        SharedManager.getInstance(app).set_Auth_mobile(1);
        return bean.getData().getAccess_token();
    }

    /** A form POST to the server stand-in with demo's token (setting up what another test does). */
    private JSONObject post(String path, String form) throws Exception {
        String token = SharedManager.getInstance(app).getUser_Access_Token();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write((form + "&access_token=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Another designer's work on a task, handed in now (as the stand-in keeps a hand-in); its id. */
    private String otherWork(String taskId, int uid, String username, String desc) {
        JsonObject work = new JsonObject();
        for (String[] kv : new String[][]{{"task_id", taskId}, {"uid", String.valueOf(uid)}, {"username", username}, {"work_desc", desc}}) work.addProperty(kv[0], kv[1]);
        work.addProperty("work_status", 0);
        work.addProperty("time", server.state().now() / 1000);
        return State.str(server.state().addRecord(uid, "bid", work), "id");
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private Intent intent(Class<?> c) {
        return new Intent(app, c);
    }

    private static Activity next(Activity from) throws Exception {
        Intent n = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), n);
        return AppStart.start(n);
    }

    private static void confirmDialog() {
        AppStart.idle(100);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        AppStart.tap(d.findViewById(R.id.right_btn));
    }

    /** Tasks the user opened are listed in the browsing history; clearing it (after confirming) empties it. */
    @Test
    public void historyListsVisitedTasksAndClears() throws Exception {
        login();
        TaskDetailActivity detail = open(TaskDetailActivity.class, intent(TaskDetailActivity.class).putExtra("taskid", "90006").putExtra("flag", 5));
        waitFor(() -> texts(detail).contains("饮品品牌广告语"));

        HistoryActivity history = open(HistoryActivity.class, intent(HistoryActivity.class));
        waitFor(() -> texts(history).contains("饮品品牌广告语"));
        assertTrue(texts(history), texts(history).contains("饮品品牌广告语"));

        AppStart.tap(history.findViewById(R.id.btn_history_clear));
        confirmDialog();
        waitFor(() -> !texts(history).contains("饮品品牌广告语"));
        assertFalse(texts(history), texts(history).contains("饮品品牌广告语"));
        assertEquals(0, post("m.php?do=task_list", "view=visit_history").getJSONArray("data").length());
        AppStart.tap(history.findViewById(R.id.iv_history_back));
        assertTrue(history.isFinishing());
    }

    /** Favourites by the task's state (under way / ended), each listed once; taking one out removes it. */
    @Test
    public void favouritesListedAndRemoved() throws Exception {
        login();
        post("m.php?do=public_ajax", "view=favor&obj_id=90005");
        post("m.php?do=public_ajax", "view=favor&obj_id=90007");
        MyFavoriteActivity favourites = open(MyFavoriteActivity.class, intent(MyFavoriteActivity.class));
        waitFor(() -> texts(favourites).contains("科技公司起名"));
        // the tab shown first: tasks under way, once each; the hired task is under the ended ones
        String shown = texts(favourites);
        assertTrue(shown, shown.contains("科技公司起名"));
        assertEquals(shown, shown.indexOf("科技公司起名"), shown.lastIndexOf("科技公司起名"));
        String hired = "食品商标注册";
        assertFalse(shown, shown.contains(hired));
        AppStart.tap(favourites.findViewById(R.id.rb_done));
        waitFor(() -> texts(favourites).contains(hired));
        assertFalse(texts(favourites), texts(favourites).contains("科技公司起名"));
        AppStart.tap(favourites.findViewById(R.id.rb_doing));
        AppStart.idle(100);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // the list the user sees
        MyFavoriteFragment list = null;
        for (Fragment f : ((FragmentActivity) favourites).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFavoriteFragment && f.isVisible()) list = (MyFavoriteFragment) f;
        }
        assertNotNull(list);
        // the row's menu item 0 ("取消关注"), as the swipe menu reports it: by the row's place in the list
        android.widget.ListAdapter rows = ((ListView) list.getView().findViewById(R.id.lv_entities)).getAdapter();
        while (rows instanceof android.widget.WrapperListAdapter) rows = ((android.widget.WrapperListAdapter) rows).getWrappedAdapter();
        com.norreza.weike.android.adapter.MyFavoriteAdapter favourite = (com.norreza.weike.android.adapter.MyFavoriteAdapter) rows;
        int row = 0;
        while (!"90005".equals(favourite.getTaskIdAt(row))) row++;
        list.onMenuItemClick(null, row, null, 0);
        waitFor(() -> "已取消收藏".equals(FeedbackTest.toastText()));
        assertEquals("已取消收藏", FeedbackTest.toastText());
        assertFalse(texts(favourites).contains("科技公司起名"));
        assertFalse(post("m.php?do=my", "view=favorite").getJSONArray("data").toString().contains("\"90005\""));

        // the list's settings button: the deadline reminder switch is kept in the app's settings
        AppStart.tap(favourites.findViewById(R.id.nav_right3));
        Activity settings = next(favourites);
        int before = SharedManager.getInstance(app).get_favorite_remain_setting();
        AppStart.tap(settings.findViewById(R.id.iv_myfavorite_setting_toggle));
        assertEquals(before == 1 ? 0 : 1, SharedManager.getInstance(app).get_favorite_remain_setting());
    }

    /** A favourite due within the month, with no deadline reminder, its row swiped open: the menu offers 提醒, not 取消提醒. */
    @Test
    public void favouriteWithoutReminderOffersToSetOne() throws Exception {
        login();
        JsonObject task = null;
        for (com.google.gson.JsonElement t : server.state().seedArray("tasks")) {
            if ("90010".equals(State.str(t.getAsJsonObject(), "task_id"))) task = t.getAsJsonObject();
        }
        long deadline = task.get("end_time").getAsLong();
        task.addProperty("end_time", server.state().now() / 1000 + 10 * 24 * 3600);
        post("m.php?do=public_ajax", "view=favor&obj_id=90010");
        MyFavoriteActivity favourites = open(MyFavoriteActivity.class, intent(MyFavoriteActivity.class));
        waitFor(() -> texts(favourites).contains("小规模公司代理记账一年"));
        AppStart.idle(100);
        com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuListView list = favourites.findViewById(R.id.lv_entities);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DownloadsTest.texts(list.getChildAt(i)).contains("小规模公司代理记账一年")) row = list.getChildAt(i);
        }
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        View screen = row.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int x = 950; x >= 100; x -= 50) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000 - x, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 100, y, 0));
        AppStart.idle(500);
        com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuLayout opened = list.getSwipeMenuLayout();
        assertTrue(opened != null && opened.isOpen());
        String menu = DownloadsTest.texts(opened.getMenuView());
        assertTrue(menu, menu.contains("提醒") && !menu.contains("取消提醒"));
        task.addProperty("end_time", deadline);
    }

    /**
     * The talent page's category menu lists the talent categories the server computes from its industries, and
     * picking one shows it as the page's title; the 人才 tab's 我的 asks a signed-out user to log in.
     */
    @Test
    public void talentPageShowsCategories() throws Exception {
        SharedManager.getInstance(app).clean(); // signed out, as after logging out
        WitkeyActivity talent = open(WitkeyActivity.class, intent(WitkeyActivity.class));
        AppStart.tap(talent.findViewById(R.id.cb_category));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        waitFor(() -> DownloadsTest.texts(menu.getContentView()).contains("企业服务"));
        String shown = DownloadsTest.texts(menu.getContentView());
        assertTrue(shown, shown.contains("设计") && shown.contains("企业服务"));
        // a category's row
        AppStart.tap((View) textView(menu.getContentView(), "企业服务").getParent());
        assertFalse(menu.isShowing());
        assertEquals("企业服务", ((android.widget.TextView) talent.findViewById(R.id.nav_title)).getText().toString());

        HomeActivity home = TaskJobsTest.home();
        AppStart.tap(home.findViewById(R.id.tab_witkey));
        waitFor(() -> home.findViewById(R.id.right_iv) != null && home.findViewById(R.id.right_iv).getHeight() > 0);
        AppStart.tap(home.findViewById(R.id.right_iv));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(com.norreza.weike.android.account.AppPhoneLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** The novice guide lists the steps the user has not done yet. */
    @Test
    public void noviceGuideListsOpenSteps() throws Exception {
        login();
        // the steps demo has not done yet, as the server computes them from demo's profile, skills and services
        org.json.JSONArray steps = post("m.php?do=user", "view=guide_info").getJSONArray("data");
        GuidTaskActivity guide = open(GuidTaskActivity.class, intent(GuidTaskActivity.class));
        String title = steps.getJSONObject(0).getString("title");
        waitFor(() -> texts(guide).contains(title));
        assertTrue(texts(guide), texts(guide).contains(title) && texts(guide).contains(steps.getJSONObject(0).getString("desc")));

        // a step's button opens the screen of that step (demo has not opened a guarantee)
        java.util.Map<Integer, Class<?>> screens = new java.util.HashMap<>();
        screens.put(1, ModifInfomationActivity.class);
        screens.put(5, SkillLabelActivity.class);
        screens.put(9, OpenHonestyActivity.class);
        int row = 0;
        while (!screens.containsKey(steps.getJSONObject(row).getInt("type"))) row++;
        ListView list = guide.findViewById(R.id.lv_guid_task_list);
        AppStart.tap(list.getChildAt(row).findViewById(R.id.bt_action));
        Intent step = shadowOf(guide).getNextStartedActivity();
        assertEquals(screens.get(steps.getJSONObject(row).getInt("type")).getName(), step.getComponent().getClassName());

        // demo has no shop: the open-shop step, whose button leads to opening one
        assertTrue(texts(guide), texts(guide).contains("开通店铺"));
        int shop = 0;
        while (steps.getJSONObject(shop).getInt("type") != 7) shop++;
        AppStart.tap(list.getChildAt(shop).findViewById(R.id.bt_action));
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(ShopOpenActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** The helper checklist; bank verification before real-name says so and opens real-name instead. */
    @Test
    public void helperChecklistAsksRealNameBeforeBank() throws Exception {
        login();
        // the task hall's helper entry, over the task list
        HomeActivity home = TaskJobsTest.home();
        AppStart.tap(home.findViewById(R.id.tab_task));
        waitFor(() -> home.findViewById(R.id.layout_assisant) != null && home.findViewById(R.id.layout_assisant).getWidth() > 0);
        tapText(home, "接单小助手");
        assertEquals(SmallAidesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the helper page's "toUserInfo" bridge call opens the checklist with this intent
        Activity checklist = open(SmallAidesTwoActivity.class, intent(SmallAidesTwoActivity.class));
        AppStart.tap(checklist.findViewById(R.id.small_aides_bank));
        assertEquals("请先完成实名认证", FeedbackTest.toastText());
        waitFor(() -> shadowOf(checklist).peekNextStartedActivity() != null);
        Intent realName = shadowOf(checklist).getNextStartedActivity();
        assertNotNull(realName);
        assertEquals(RealNameActivity.class.getName(), realName.getComponent().getClassName());
    }

    /**
     * Comments on a task: an empty comment is refused with the screen's message; a comment is listed. On the
     * page of another designer's work, 联系Ta opens the comment box and the comment is listed under the work.
     */
    @Test
    public void commentOnTask() throws Exception {
        login();
        CommentsActivity comments = open(CommentsActivity.class, intent(CommentsActivity.class).putExtra("taskId", "90002").putExtra("type", 0));
        // the comment box shows once the list has loaded
        waitFor(() -> comments.findViewById(R.id.ll_bottombar).isShown());
        AppStart.tap(comments.findViewById(R.id.btn_send));
        assertEquals(app.getString(R.string.comment_content_empty), FeedbackTest.toastText());

        EditText input = comments.findViewById(R.id.edt_content);
        input.setText("请问包装需要几款配色？");
        AppStart.tap(comments.findViewById(R.id.btn_send));
        // once sent, the box is emptied and the comment is in the list
        waitFor(() -> input.getText().length() == 0 && texts(comments).contains("请问包装需要几款配色？"));
        assertTrue(texts(comments), input.getText().length() == 0 && texts(comments).contains("请问包装需要几款配色？"));

        // the user's own comment: a tap on its row opens 删除|复制, which deletes it; so does its 更多
        deleteByRow(comments.findViewById(R.id.listview_list), "请问包装需要几款配色？");
        assertDeleted(comments, "请问包装需要几款配色？");
        assertEquals(0, post("m.php?do=public_ajax", "view=comment_task_list&task_id=90002").getJSONArray("data").length());
        input.setText("包装尺寸有要求吗？");
        AppStart.tap(comments.findViewById(R.id.btn_send));
        waitFor(() -> input.getText().length() == 0 && texts(comments).contains("包装尺寸有要求吗？"));
        AppStart.tap(comments.findViewById(R.id.action));
        AppStart.idle(100);
        AppStart.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lib_commentdel_del));
        assertDeleted(comments, "包装尺寸有要求吗？");

        String workId = otherWork("90002", 30001, "qinglan", "礼盒外盒两款方案");
        // as the task detail opens a work of its list
        ManuscriptActivity manuscript = open(ManuscriptActivity.class, intent(ManuscriptActivity.class).putExtra("task_id", "90002")
                .putExtra("task_type", 1).putExtra("task_uid", "20002").putExtra("modelId", 2).putExtra("work_id", workId).putExtra("task_staus", 2)
                .putExtra("task_title", "月饼礼盒包装设计").putExtra("task_money", "￥2000").putExtra("reg_time_tip", ""));
        waitFor(() -> texts(manuscript).contains("礼盒外盒两款方案"));
        tapText(manuscript, "联系Ta");
        EditText box = manuscript.findViewById(R.id.input_et);
        assertTrue(box.isShown());
        box.setText("内托用什么材质？");
        AppStart.tap(manuscript.findViewById(R.id.input_btn));
        waitFor(() -> !box.isShown() && texts(manuscript).contains("内托用什么材质？"));
        assertTrue(texts(manuscript), texts(manuscript).contains("内托用什么材质？"));
        assertEquals(1, post("m.php?do=public_ajax", "view=comment_work_list&task_id=90002&work_id=" + workId).getJSONArray("data").length());
        deleteByRow(manuscript.findViewById(R.id.listView), "内托用什么材质？");
        assertDeleted(manuscript, "内托用什么材质？");
        assertEquals(0, post("m.php?do=public_ajax", "view=comment_work_list&task_id=90002&work_id=" + workId).getJSONArray("data").length());
    }

    /** One's own comment: its row's tap (reaching the list as an item click) opens 删除|复制, and 删除 is tapped. */
    private void deleteByRow(ListView list, String text) {
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (list.getChildAt(i).isShown() && DownloadsTest.texts(list.getChildAt(i)).contains(text)) row = list.getChildAt(i);
        }
        assertNotNull(text, row);
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppStart.idle(100);
        AppStart.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lib_commentdel_del));
    }

    /** The deleted comment leaves the screen's list at once, with the app's 删除成功. */
    private void assertDeleted(Activity screen, String text) throws InterruptedException {
        waitFor(() -> !texts(screen).contains(text));
        assertFalse(texts(screen), texts(screen).contains(text));
        assertEquals("删除成功", FeedbackTest.toastText());
    }

    /** Rating the employer of a task the user took part in; without taking part the server's refusal shows. */
    @Test
    public void rateTheEmployer() throws Exception {
        login();
        // a task already given to someone else, which nobody here took part in
        EvaluateActivity notJoined = open(EvaluateActivity.class, intent(EvaluateActivity.class).putExtra("task_id", "90007"));
        rateAndSubmit(notJoined);
        waitFor(() -> "您未参与该任务".equals(FeedbackTest.toastText()));
        assertEquals("您未参与该任务", FeedbackTest.toastText());
        assertFalse(notJoined.isFinishing());

        post("m.php?do=task_info", "view=execute&op=work_hand&task_id=90002&work_desc=" + URLEncoder.encode("三款配色方案", "UTF-8"));
        EvaluateActivity rate = open(EvaluateActivity.class, intent(EvaluateActivity.class).putExtra("task_id", "90002"));
        AppStart.tap(rate.findViewById(R.id.rdMiddle)); // 中评
        rateAndSubmit(rate);
        waitFor(rate::isFinishing);
        assertTrue(rate.isFinishing());
        assertEquals(100, shadowOf(rate).getResultCode());
        assertEquals("评价成功", FeedbackTest.toastText());
        // the stars are kept with the text
        JsonObject rated = server.state().records(10001, "bid").stream().filter(b -> "90002".equals(State.str(b, "task_id"))).findFirst().get();
        assertEquals("4.0,3.0", State.str(rated, "aid_star"));
        assertEquals("2", State.str(rated, "mark_status"));
    }

    private static void rateAndSubmit(EvaluateActivity a) {
        assertFalse(a.findViewById(R.id.btnEvaluateSubmit).isEnabled()); // no star yet
        AppStart.tap(a.findViewById(R.id.evaServer).findViewWithTag(4));
        AppStart.tap(a.findViewById(R.id.evaDelivery).findViewWithTag(3));
        ((EditText) a.findViewById(R.id.etComment)).setText("雇主沟通顺畅");
        assertTrue(a.findViewById(R.id.btnEvaluateSubmit).isEnabled());
        AppStart.tap(a.findViewById(R.id.btnEvaluateSubmit));
    }

    /**
     * Reporting a work from its manuscript page: the next work of the task, then its report entry; a report
     * type from the list, the server refuses an empty report, then takes it.
     */
    @Test
    public void reportAWork() throws Exception {
        login();
        String mine = post("m.php?do=task_info", "view=execute&op=work_hand&task_id=90001&work_desc=" + URLEncoder.encode("茶叶LOGO初稿三款", "UTF-8"))
                .getJSONObject("data").getString("work_id");
        post("m.php?do=task_info", "view=execute&op=work_hand&task_id=90001&work_desc=" + URLEncoder.encode("茶叶LOGO二稿", "UTF-8"));
        // another designer's work on the same task, the last of its works
        String theirs = otherWork("90001", 20002, "employer_zhao", "卡通猫咪标志一款");
        // as the task detail opens a work of its list
        ManuscriptActivity manuscript = open(ManuscriptActivity.class, intent(ManuscriptActivity.class).putExtra("task_id", "90001")
                .putExtra("task_type", 1).putExtra("task_uid", "20001").putExtra("modelId", 1).putExtra("work_id", mine).putExtra("task_staus", 2)
                .putExtra("task_title", "茶叶品牌LOGO设计").putExtra("task_money", "￥800").putExtra("reg_time_tip", ""));
        waitFor(() -> texts(manuscript).contains("茶叶LOGO初稿三款"));
        // none before the first work: 上一篇 stays on it
        tapText(manuscript, "上一篇");
        assertTrue(texts(manuscript), texts(manuscript).contains("茶叶LOGO初稿三款"));
        // the works in the order the works tab lists them: demo's two in the order handed in, then the other's
        tapText(manuscript, "下一篇");
        waitFor(() -> texts(manuscript).contains("茶叶LOGO二稿"));
        assertFalse(texts(manuscript), texts(manuscript).contains("茶叶LOGO初稿三款"));
        tapText(manuscript, "下一篇");
        waitFor(() -> texts(manuscript).contains("卡通猫咪标志一款"));
        assertFalse(texts(manuscript), texts(manuscript).contains("茶叶LOGO二稿"));
        // none after the last: 下一篇 stays on it
        tapText(manuscript, "下一篇");
        assertTrue(texts(manuscript), texts(manuscript).contains("卡通猫咪标志一款"));
        tapText(manuscript, "举报");
        Intent reportIntent = TaskJobsTest.startedForResult(manuscript, ReportActivity.class);
        assertEquals(theirs, reportIntent.getStringExtra("workid"));
        ReportActivity report = (ReportActivity) AppStart.start(reportIntent);
        AppStart.tap(report.findViewById(R.id.tv_title));
        PopupWindow types = shadowOf(app).getLatestPopupWindow();
        ListView list = types.getContentView().findViewById(R.id.report_listView);
        // the second type's row (a row's tap reaches the list as an item click)
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(types.isShowing());

        AppStart.tap(report.findViewById(R.id.btn_sub));
        waitFor(() -> "请填写举报内容".equals(FeedbackTest.toastText()));
        assertEquals("请填写举报内容", FeedbackTest.toastText());

        ((EditText) report.findViewById(R.id.work_report_desc)).setText("该稿件抄袭他人作品");
        AppStart.tap(report.findViewById(R.id.btn_sub));
        waitFor(report::isFinishing);
        assertEquals(198, shadowOf(report).getResultCode());
    }

    /** The first shown text view with exactly this text under the view. */
    private static View textView(View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown() && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = textView(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the shown text, or the row holding it that takes the tap, as a finger does. */
    /** A joined task is listed with the step it is at: accepted work offers finishing it, then rating. */
    @Test
    public void joinedTaskListedWithItsNextStep() throws Exception {
        login();
        // three works on another task this month: with the two below, demo's five hand-ins of the month are used
        for (int i = 0; i < 3; i++) post("m.php?do=task_info", "view=execute&op=work_hand&task_id=90006&work_desc=" + URLEncoder.encode("清爽一夏", "UTF-8"));
        post("m.php?do=task_info", "view=execute&op=work_hand&task_id=90004&quote=2000&cycle=10&work_desc=" + URLEncoder.encode("可按期交付", "UTF-8"));
        post("m.php?do=task_info", "view=execute&op=accept_task&task_id=90004");
        post("m.php?do=task_info", "view=execute&op=work_hand&task_id=90005&work_desc=" + URLEncoder.encode("星衡科技", "UTF-8"));
        MyJoinTaskActivity joined = open(MyJoinTaskActivity.class, intent(MyJoinTaskActivity.class));
        waitFor(() -> texts(joined).contains("社区团购小程序开发") && texts(joined).contains("科技公司起名"));
        String shown = texts(joined);
        assertTrue(shown, shown.contains("社区团购小程序开发") && shown.contains("完成工作"));

        // the reward task's "继续交稿" once the month's hand-ins are used: the dialog that offers buying more
        AppStart.tap(textView(joined.getWindow().getDecorView(), "继续交稿"));
        waitFor(() -> DownloadsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("交稿机会已用完"));
        assertTrue(DownloadsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()), DownloadsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("交稿机会已用完"));
        ShadowDialog.getLatestDialog().dismiss();
        // a bought hand-in use and a hide use (as buying them leaves them): the hand-in screen opens, and
        // the second work is handed in hidden by the held use, with nothing to pay
        JsonObject use = new JsonObject();
        use.addProperty("payitem_type", "tenderopp");
        use.addProperty("left", 1);
        server.state().addRecord(10001, "tool", use);
        JsonObject hide = new JsonObject();
        hide.addProperty("payitem_type", "workhide");
        hide.addProperty("left", 1);
        server.state().addRecord(10001, "tool", hide);
        AppStart.tap(textView(joined.getWindow().getDecorView(), "继续交稿"));
        Activity delivery = AppStart.start(TaskJobsTest.startedForResult(joined, TaskDeliveryActivity.class));
        assertEquals("隐藏稿件", ((android.widget.TextView) delivery.findViewById(R.id.cb_hide)).getText().toString());
        assertTrue(texts(delivery), texts(delivery).contains("您有1次稿件隐藏可用") && !delivery.findViewById(R.id.hideServicePrice).isShown());
        ((EditText) delivery.findViewById(R.id.et_desc)).setText("星衡智能");
        AppStart.tap(delivery.findViewById(R.id.cb_hide));
        assertEquals("提交交付", ((android.widget.TextView) delivery.findViewById(R.id.btn_submit)).getText().toString());
        AppStart.tap(delivery.findViewById(R.id.agree_iv));
        AppStart.tap(delivery.findViewById(R.id.btn_submit));
        waitFor(delivery::isFinishing);
        assertEquals("交稿成功", FeedbackTest.toastText());
        assertEquals(0, use.get("left").getAsInt() + hide.get("left").getAsInt());
        // the task's works: both hand-ins, the second hidden
        TaskDetailActivity detail = open(TaskDetailActivity.class, intent(TaskDetailActivity.class).putExtra("taskid", "90005").putExtra("flag", 0));
        waitFor(() -> texts(detail).contains("科技公司起名"));
        AppStart.tap(detail.findViewById(R.id.tab_comment_rb));
        ListView works = detail.findViewById(R.id.task_detail_xlistview);
        waitFor(() -> TaskJobsTest.countInRows(works, R.id.lib_employ_item2_content) == 2);
        assertEquals(2, TaskJobsTest.countInRows(works, R.id.lib_employ_item2_content));
        assertEquals(1, TaskJobsTest.countInRows(works, R.id.lib_employ_item2_nosee));

        // finishing the work: the server marks it done and the reloaded row offers rating the employer
        AppStart.tap(textView(joined.getWindow().getDecorView(), "完成工作"));
        waitFor(() -> texts(joined).contains("评价雇主"));
        assertEquals("已确认完成", FeedbackTest.toastText());
        assertTrue(texts(joined).contains("评价雇主"));
        assertFalse(texts(joined).contains("完成工作"));

        // the employer picks the first of the two works (on the employer's side): the list opened again offers
        // finishing the task at that work, which marks that work
        JsonObject picked = server.state().records(10001, "bid").stream().filter(b -> "星衡科技".equals(State.str(b, "work_desc"))).findFirst().get();
        picked.addProperty("work_status", 4);
        MyJoinTaskActivity again = open(MyJoinTaskActivity.class, intent(MyJoinTaskActivity.class));
        waitFor(() -> texts(again).contains("完成工作"));
        AppStart.tap(textView(again.getWindow().getDecorView(), "完成工作"));
        waitFor(() -> !texts(again).contains("完成工作"));
        assertEquals("6", State.str(picked, "work_status"));

        // the filter: tasks the user was chosen for (已中标), of every kind
        AppStart.tap(again.findViewById(R.id.nav_right2));
        AppStart.idle(100);
        View choices = shadowOf(app).getLatestPopupWindow().getContentView();
        AppStart.tap(textView(choices, "已中标"));
        AppStart.idle(100);
        // the kinds of task, in the chooser's second column
        AppStart.tap(textView(((ViewGroup) choices.findViewById(R.id.task_choiceView)).getChildAt(1), "全部"));
        waitFor(() -> texts(again).contains("社区团购小程序开发") && texts(again).contains("科技公司起名") && !texts(again).contains("饮品品牌广告语"));
        assertTrue(texts(again), texts(again).contains("社区团购小程序开发") && texts(again).contains("科技公司起名") && !texts(again).contains("饮品品牌广告语"));
    }

    /** Calling the employer through the privacy phone from a scanned call code (a stale code is refused), and chatting. */
    @Test
    public void callTheEmployerByPrivacyPhone() throws Exception {
        login();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // as the home page builds it from a scanned ".../task_call/<task>/<token>/" link
        CallPhoneActivity stale = open(CallPhoneActivity.class, intent(CallPhoneActivity.class)
                .putExtra("taskid", "90003").putExtra("task_token", "000000").putExtra("scan_code", 1));
        waitFor(stale::isFinishing);
        assertEquals("电话二维码已失效，请让雇主重新出示", FeedbackTest.toastText());

        CallPhoneActivity call = open(CallPhoneActivity.class, intent(CallPhoneActivity.class)
                .putExtra("taskid", "90003").putExtra("task_token", "5b0f93e6").putExtra("scan_code", 1));
        waitFor(() -> shadowOf(call).peekNextStartedActivity() != null);
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000001", dial.getData().toString());

        // chatting from the detail page's chat button: the offline employer's tip shows to a user without chat,
        // and a user with chat (ImIsShow, as demo's login gives) reaches the conversation with the employer
        Intent detailIntent = intent(TaskDetailActivity.class).putExtra("taskid", "90003").putExtra("flag", 5);
        SharedManager.getInstance(app).setImIsShow(0);
        TaskDetailActivity noChat = open(TaskDetailActivity.class, detailIntent);
        waitFor(() -> texts(noChat).contains("家居企业官网建设"));
        AppStart.tap(noChat.findViewById(R.id.im_lay));
        assertEquals("雇主暂不在线，请留言", FeedbackTest.toastText());
        assertEquals(null, shadowOf(noChat).getNextStartedActivity());
        SharedManager.getInstance(app).setImIsShow(1);
        TaskDetailActivity detail = open(TaskDetailActivity.class, detailIntent);
        waitFor(() -> texts(detail).contains("家居企业官网建设"));
        AppStart.tap(detail.findViewById(R.id.im_lay));
        AppStart.idle(100);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(com.norreza.weike.android.rongim.activity.ConversationActivity.class.getName(), chat.getComponent().getClassName());
    }

    /** Matched tasks are for members; a member sees the tasks matched to them and the follow-up states. */
    @Test
    public void matchedTasksForMembers() throws Exception {
        login();
        SpeedDatingTaskNewActivity notMember = open(SpeedDatingTaskNewActivity.class, intent(SpeedDatingTaskNewActivity.class));
        waitFor(() -> texts(notMember).contains("只有星选会员才能享受商机速配功能哦~"));
        assertTrue(texts(notMember), texts(notMember).contains("只有星选会员才能享受商机速配功能哦~"));

        com.norreza.weike.stubserver.State.Account demo = server.state().findAccount("demo");
        String vip = demo.vip;
        demo.vip = "2";  // a member, as after buying membership
        try {
            SpeedDatingTaskNewActivity matched = open(SpeedDatingTaskNewActivity.class, intent(SpeedDatingTaskNewActivity.class));
            // the newest task matched to demo (by demo's skills, all tasks without any)
            String newest = post("m.php?do=match_task", "view=get_new_list&push_type=1&status=0&track_type=-1")
                    .getJSONArray("data").getJSONObject(0).getString("task_title");
            waitFor(() -> texts(matched).contains(newest));
            assertTrue(texts(matched), texts(matched).contains(newest));

            // a follow-up on the first matched task, from its row's button
            AppStart.tap(matched.findViewById(R.id.tv_dealwith));
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_remarks) != null);
            Dialog followUp = ShadowDialog.getLatestDialog();
            ((EditText) followUp.findViewById(R.id.et_remarks)).setText("已电话沟通需求");
            AppStart.tap(followUp.findViewById(R.id.tv_comfirm));
            waitFor(() -> "跟进成功".equals(FeedbackTest.toastText()));
            assertEquals("跟进成功", FeedbackTest.toastText());
            assertEquals(1, post("m.php?do=match_task", "view=get_new_list&push_type=1&status=0&track_type=1").getJSONArray("data").length());

            AppStart.tap(matched.findViewById(R.id.sdt_track_toggle));
            waitFor(() -> texts(matched).contains("不感兴趣"));
            assertTrue(texts(matched), texts(matched).contains("所有") && texts(matched).contains("不感兴趣"));
        } finally {
            demo.vip = vip;
        }
    }

    /** The user's own manuscript on an accepted task: marking the work finished, then rating the employer. */
    @Test
    public void manuscriptFinishedThenRated() throws Exception {
        login();
        String workId = post("m.php?do=task_info", "view=execute&op=work_hand&task_id=90009&work_desc=" + URLEncoder.encode("宠物店LOGO初稿三款", "UTF-8"))
                .getJSONObject("data").getString("work_id");
        post("m.php?do=task_info", "view=execute&op=work_hand&task_id=90009&work_desc=" + URLEncoder.encode("宠物店LOGO二稿", "UTF-8"));
        // the employer picks the first of demo's two works (on the employer's side)
        JsonObject picked = work(workId);
        picked.addProperty("work_status", 4);
        // as the task detail opens a work of its list
        Intent intent = intent(ManuscriptActivity.class).putExtra("task_id", "90009").putExtra("task_type", 1)
                .putExtra("task_uid", "20003").putExtra("modelId", 2).putExtra("work_id", workId).putExtra("task_staus", 2)
                .putExtra("task_title", "宠物店LOGO设计").putExtra("task_money", "￥600").putExtra("reg_time_tip", "");
        ManuscriptActivity manuscript = open(ManuscriptActivity.class, intent);
        android.widget.TextView action = manuscript.findViewById(R.id.action_button);
        waitFor(() -> texts(manuscript).contains("宠物店LOGO初稿三款"));
        assertTrue(texts(manuscript), texts(manuscript).contains("宠物店LOGO初稿三款"));
        assertEquals("完成工作", action.getText().toString());

        AppStart.tap(action);
        waitFor(() -> "评价雇主".contentEquals(action.getText()) && texts(manuscript).contains("宠物店LOGO初稿三款"));
        assertEquals("评价雇主", action.getText().toString());
        AppStart.tap(action);
        Intent rate = shadowOf(manuscript).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), rate.getComponent().getClassName());
        // the rating is kept with the picked work
        EvaluateActivity evaluate = (EvaluateActivity) AppStart.start(rate);
        rateAndSubmit(evaluate);
        waitFor(evaluate::isFinishing);
        assertEquals("4.0,3.0", State.str(picked, "aid_star"));
    }

    /** demo's work with this id, as the server keeps it. */
    private JsonObject work(String id) {
        return server.state().records(10001, "bid").stream().filter(b -> id.equals(State.str(b, "id"))).findFirst().get();
    }

    /** Follow-up feedback on a task: a problem of a category is sent and listed; "其他" needs 3-30 characters. */
    @Test
    public void followUpFeedbackOnTask() throws Exception {
        login();
        // as the task detail opens it (openWantFeedback)
        WantFeedbackActivity feedback = open(WantFeedbackActivity.class, intent(WantFeedbackActivity.class).putExtra("task_id", "90010"));
        waitFor(() -> textView(feedback.getWindow().getDecorView(), "雇主不回复消息") != null);
        android.widget.TextView title = feedback.findViewById(R.id.task_item_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("小规模公司代理记账一年"));

        AppStart.tap(textView(feedback.getWindow().getDecorView(), "其他"));
        AppStart.idle(100);
        Dialog other = ShadowDialog.getLatestDialog();
        ((EditText) other.findViewById(R.id.input)).setText("无");
        AppStart.tap(other.findViewById(R.id.positive));
        assertEquals("请输入3-30字的以内的问题描述", FeedbackTest.toastText());
        other.dismiss();

        AppStart.tap(textView(feedback.getWindow().getDecorView(), "雇主不回复消息"));
        waitFor(() -> "反馈成功，我们会尽快处理".equals(FeedbackTest.toastText()));
        assertEquals("反馈成功，我们会尽快处理", FeedbackTest.toastText());
        assertEquals(1, post("m.php?do=feedback", "view=list&task_id=90010&status=-1").getJSONArray("data").length());
    }

    /** The matched tasks by bid (SpeedDatingTaskActivity): each day's matches under its date. */
    @Test
    public void matchedTasksByDay() throws Exception {
        login();
        com.norreza.weike.stubserver.State.Account demo = server.state().findAccount("demo");
        String vip = demo.vip;
        demo.vip = "2";
        try {
            SpeedDatingTaskActivity matched = open(SpeedDatingTaskActivity.class, intent(SpeedDatingTaskActivity.class));
            org.json.JSONArray rows = post("m.php?do=match_task", "view=get_list&status=0").getJSONArray("data");
            String day = rows.getJSONObject(0).getString("match_time");
            String newest = rows.getJSONObject(1).getString("task_title");
            waitFor(() -> texts(matched).contains(newest));
            assertTrue(texts(matched), texts(matched).contains(newest) && texts(matched).contains(day));
        } finally {
            demo.vip = vip;
        }
    }

    /**
     * Match notice settings (ShuPeiSettingActivity): a member may add as many receivers as the membership
     * allows; a wrong phone number is refused with the server's message, a right one is listed.
     */
    @Test
    public void matchNoticeReceivers() throws Exception {
        login();
        com.norreza.weike.stubserver.State.Account demo = server.state().findAccount("demo");
        String vip = demo.vip;
        demo.vip = "2";
        try {
            ShuPeiSettingActivity settings = open(ShuPeiSettingActivity.class, intent(ShuPeiSettingActivity.class));
            waitFor(() -> texts(settings).contains("13800000001"));
            assertTrue(texts(settings), texts(settings).contains("还可以增设2个邮件、2个手机短信接收账号"));

            AppStart.tap(settings.findViewById(R.id.ll_add_phone));
            AppStart.idle(100);
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.et)).setText("1380000");
            AppStart.tap(add.findViewById(R.id.tv_qd));
            waitFor(() -> "请输入正确的手机号码".equals(FeedbackTest.toastText()));
            assertEquals("请输入正确的手机号码", FeedbackTest.toastText());

            AppStart.tap(settings.findViewById(R.id.ll_add_phone));
            AppStart.idle(100);
            Dialog again = ShadowDialog.getLatestDialog();
            ((EditText) again.findViewById(R.id.et)).setText("13700000002");
            AppStart.tap(again.findViewById(R.id.tv_qd));
            waitFor(() -> texts(settings).contains("13700000002"));
            assertTrue(texts(settings), texts(settings).contains("13700000002") && texts(settings).contains("1个手机短信接收账号"));
        } finally {
            demo.vip = vip;
        }
    }
}

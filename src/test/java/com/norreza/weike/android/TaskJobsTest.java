package com.norreza.weike.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home and tasks: each screen opened with the intent its caller builds, its requests answered by the
 * server stand-in from the seed tasks, and what it shows checked.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /** Every text shown under the activity's window. */
    static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Runs the main looper (and lets the request threads work) until the condition holds or 10 s pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppStart.idle(50);
        }
    }

    /** The shown view with this text, or null. */
    static View viewWithText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = viewWithText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a finger would: the nearest view under it that listens for clicks. */
    static void tapText(Activity a, String text) {
        AppStart.idle(100); // the frame that shows it is drawn first
        View v = viewWithText(a.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text + "\n" + texts(a), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        AppStart.tap(v);
        AppStart.idle(100);
    }

    /** The activity the given one started last, built and shown as Android would start it. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return AppStart.start(intent);
    }

    /** Replies and the frames they ask for land while this test's application is there, not during the next one's setup. */
    @org.junit.After
    public void settle() throws Exception {
        AppStart.settle();
    }

    static HomeActivity home() throws Exception {
        return (HomeActivity) AppStart.launchTo(HomeActivity.class);
    }

    @Test
    public void homePageListsEachGroupsOpenTasksAndOpensOne() throws Exception {
        HomeActivity home = home();
        waitFor(() -> texts(home).contains("宠物店LOGO设计"));
        // the title row tops the page, and the promo, once drawn, floats over the page inside the window; no 重新加载
        View promo = ChatTest.find(home.getWindow().getDecorView(), com.norreza.epwk_lib.widget.MoveMenu.class, null);
        waitFor(() -> HomeStartTest.promo(home).getDrawable() != null);
        int[] title = new int[2], menu = new int[2];
        home.findViewById(R.id.tv_address).getLocationInWindow(title);
        promo.getLocationInWindow(menu);
        assertTrue(title[1] + " " + menu[0], promo.isShown() && title[1] < promo.getHeight() && menu[0] + promo.getWidth() <= promo.getRootView().getWidth());
        assertFalse(home.findViewById(R.id.tv_net_error_retry).isShown());
        // the first group (设计): its open tasks, newest first; the hired poster task is left out
        String shown = texts(home);
        assertTrue(shown, shown.indexOf("宠物店LOGO设计") < shown.indexOf("茶叶品牌LOGO设计"));
        assertFalse(shown, shown.contains("电商店铺海报设计"));
        // the sections' entries: a service card, a recommendation and the stock-code icon open their pages
        waitFor(() -> texts(home).contains("积分商城"));
        AppStart.tap(home.findViewById(R.id.cl_zyqyfw_1));
        assertEquals("商标注册", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        // 公司财务 has two services: no third card to tap; back on 知识产权 its third card opens 专利申请
        AppStart.tap(home.findViewById(R.id.tv_gscw));
        AppStart.tap(home.findViewById(R.id.cl_zyqyfw_2));
        assertEquals("公司注册", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        assertFalse(home.findViewById(R.id.cl_zyqyfw_3).isShown());
        AppStart.tap(home.findViewById(R.id.tv_zscq));
        AppStart.tap(home.findViewById(R.id.cl_zyqyfw_3));
        assertEquals("专利申请", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        AppStart.tap(home.findViewById(R.id.cl_jc_3));
        assertEquals("积分商城", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        AppStart.tap(home.findViewById(R.id.iv_gpdm));
        assertEquals("平台公告", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        tapText(home, "开发");
        waitFor(() -> texts(home).contains("社区团购小程序开发"));
        shown = texts(home);
        assertTrue(shown, shown.contains("家居企业官网建设"));
        assertFalse(shown, shown.contains("宠物店LOGO设计"));
        tapText(home, "社区团购小程序开发");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("90004", detail.getStringExtra("taskid"));
    }

    /** A camera preview frame (NV21: luminance, then neutral chroma) showing the QR code of the text. */
    static byte[] qrFrame(String text, int width, int height) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scanningATaskCodeOpensTheTask() throws Exception {
        HomeActivity home = home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        AppStart.tap(home.findViewById(R.id.tv_saoyisao));
        Intent scan = startedForResult(home, com.norreza.weike.android.qrcode_new.CaptureActivity.class);
        Activity capture = AppStart.start(scan);
        // the preview surface comes up, the camera opens and hands over a frame with a task's code
        android.view.SurfaceView preview = capture.findViewById(R.id.preview_view);
        ((android.view.SurfaceHolder.Callback) capture).surfaceCreated(preview.getHolder());
        java.lang.reflect.Field f = com.norreza.weike.android.qrcode_new.camera.CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        android.hardware.Camera camera = (android.hardware.Camera) f.get(com.norreza.weike.android.qrcode_new.camera.CameraManager.get());
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame("https://m.example.com/task/90006/", size.width, size.height));
        waitFor(capture::isFinishing);
        assertTrue(capture.isFinishing());
        // the code goes back to the home page, which opens that task
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("90006", detail.getStringExtra("taskid"));
        Activity shown = AppStart.start(detail);
        waitFor(() -> texts(shown).contains("饮品品牌广告语"));
        assertTrue(texts(shown), texts(shown).contains("饮品品牌广告语"));
    }

    @Test
    public void taskHallListsOpenTasksAndFiltersByReward() throws Exception {
        HomeActivity home = home();
        AppStart.tap(home.findViewById(R.id.tab_task));
        waitFor(() -> texts(home).contains("小规模公司代理记账一年"));
        String shown = texts(home);
        assertTrue(shown, shown.indexOf("小规模公司代理记账一年") < shown.indexOf("宠物店LOGO设计"));
        assertFalse(shown, shown.contains("食品商标注册"));
        // 赏金: from 1000 to 3000
        tapText(home, "赏金");
        ((TextView) home.findViewById(R.id.et_sort_mopney_low)).setText("1000");
        ((TextView) home.findViewById(R.id.et_sort_mopney_max)).setText("3000");
        AppStart.tap(home.findViewById(R.id.tv_sort_money_btn));
        waitFor(() -> texts(home).contains("月饼礼盒包装设计"));
        // 2400, 1000 and 2000, newest first; 30000 and 800 are out of the range
        shown = texts(home);
        assertTrue(shown, shown.indexOf("小规模公司代理记账一年") < shown.indexOf("宠物店LOGO设计"));
        assertTrue(shown, shown.indexOf("宠物店LOGO设计") < shown.indexOf("月饼礼盒包装设计"));
        assertFalse(shown, shown.contains("社区团购小程序开发"));
        assertFalse(shown, shown.contains("茶叶品牌LOGO设计"));
        // any reward again; 分类: 开发 → APP开发, two of its kinds chosen together
        tapText(home, "赏金");
        ((TextView) home.findViewById(R.id.et_sort_mopney_low)).setText("");
        ((TextView) home.findViewById(R.id.et_sort_mopney_max)).setText("");
        AppStart.tap(home.findViewById(R.id.tv_sort_money_btn));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        // and all-files access (the industries are fetched and stored when no stored copy is there)
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        tapText(home, "分类");
        waitFor(() -> viewWithText(home.getWindow().getDecorView(), "开发") != null);
        tapText(home, "开发");
        tapText(home, "APP开发");
        tapText(home, "安卓开发");
        tapText(home, "小程序开发");
        tapText(home, "确定");
        waitFor(() -> texts(home).contains("社区团购小程序开发") && !texts(home).contains("宠物店LOGO设计"));
        shown = texts(home);
        assertTrue(shown, shown.contains("安卓开发,小程序开发"));
        assertTrue(shown, shown.contains("社区团购小程序开发"));
        assertFalse(shown, shown.contains("家居企业官网建设"));
        // the home page's 更多分类 opens the whole hall, without the category chosen before
        AppStart.tap(home.findViewById(R.id.tab_home));
        waitFor(() -> texts(home).contains("更多分类")); // the industry grid is laid out once its tab shows
        tapText(home, "更多分类");
        waitFor(() -> texts(home).contains("宠物店LOGO设计"));
        assertTrue(texts(home), texts(home).contains("宠物店LOGO设计") && texts(home).contains("科技公司起名"));
        // 筛选 by two task types together: the 多人悬赏 and 计件悬赏 tasks, no other
        tapText(home, "筛选");
        android.widget.GridView types = home.findViewById(R.id.lib_task_choice4_grid2);
        for (String type : new String[]{"多人悬赏", "计件悬赏"}) {
            View cell = viewWithText(types, type);
            assertTrue(type, cell != null && cell.getHeight() > 0);
            types.performItemClick(cell, types.getPositionForView(cell), 0); // a tap on the grid's cell reaches it as its item click
        }
        AppStart.tap(home.findViewById(R.id.lib_task_choice2_ok));
        waitFor(() -> texts(home).contains("饮品品牌广告语") && !texts(home).contains("科技公司起名"));
        shown = texts(home);
        assertTrue(shown, shown.contains("月饼礼盒包装设计") && shown.contains("宠物店LOGO设计") && shown.contains("饮品品牌广告语"));
        assertFalse(shown, shown.contains("科技公司起名") || shown.contains("家居企业官网建设"));
    }

    /** A shop owner who has released no service yet: the task hall's guide step 发布服务 opens the release service screen. */
    @Test
    public void taskHallGuideStepReleaseServiceOpensItsScreen() throws Exception {
        com.norreza.weike.android.account.SignIn.freshPreferences();
        HomeActivity home = home();
        // qinglan (a shop open) with a profile picture and no service yet: its next steps are 选择技能 and 发布服务
        com.norreza.weike.stubserver.State state = AppStart.server().state();
        com.norreza.weike.stubserver.State.Account owner = state.findAccount("13900000011");
        java.util.List<com.google.gson.JsonObject> services = state.records(owner.uid, "service");
        java.util.List<com.google.gson.JsonObject> released = new java.util.ArrayList<>(services);
        services.clear();
        owner.profile.addProperty("head_pic", "files/seed/banner1.png");
        com.norreza.weike.android.account.SignIn.withSmsCode(home, "13900000011");
        AppStart.tap(home.findViewById(R.id.tab_task));
        waitFor(() -> viewWithText(home.getWindow().getDecorView(), "发布服务") != null);
        while (shadowOf(home).getNextStartedActivity() != null) ; // what the tab asked for before (a permission)
        tapText(home, "发布服务");
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(texts(home), started);
        assertEquals(ReleaseServiceActivity.class.getName(), started.getComponent().getClassName());
        services.addAll(released);
        owner.profile.remove("head_pic");
        com.norreza.weike.android.account.SignIn.freshPreferences();
    }

    @Test
    public void searchFindsTasksByKeywordAndKeepsTheKeyword() throws Exception {
        HomeActivity home = home();
        AppStart.tap(home.findViewById(R.id.tv_search));
        Activity search = next(home);
        TextView box = search.findViewById(R.id.nav_search_edit);
        box.requestFocus();
        box.setText("LOGO");
        AppStart.tap(search.findViewById(R.id.nav_search_btn));
        waitFor(() -> texts(search).contains("茶叶品牌LOGO设计"));
        String shown = texts(search);
        assertTrue(shown, shown.contains("宠物店LOGO设计"));
        assertFalse(shown, shown.contains("家居企业官网建设"));
        // the keyword is kept in the search history the next search screen offers
        search.finish();
        AppStart.tap(home.findViewById(R.id.tv_search));
        Activity again = next(home);
        waitFor(() -> texts(again).contains("LOGO"));
        assertTrue(texts(again), texts(again).contains("LOGO"));
        // a keyword no task matches: the screen says so
        ((TextView) again.findViewById(R.id.nav_search_edit)).setText("无此任务");
        AppStart.tap(again.findViewById(R.id.nav_search_btn));
        waitFor(() -> texts(again).contains("暂无搜索结果"));
        assertTrue(texts(again), texts(again).contains("暂无搜索结果"));
    }

    @Test
    public void categoryListShowsThatCategorysOpenTasks() throws Exception {
        home();
        // as the home page's industry entries open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class);
        intent.putExtra("indus_id", "101");
        intent.putExtra("title", "LOGO设计");
        intent.putExtra("gid", "1");
        Activity list = AppStart.start(intent);
        waitFor(() -> texts(list).contains("茶叶品牌LOGO设计"));
        String shown = texts(list);
        assertTrue(shown, shown.indexOf("宠物店LOGO设计") < shown.indexOf("茶叶品牌LOGO设计"));
        assertFalse(shown, shown.contains("月饼礼盒包装设计"));
        // the more-categories entry opens the category picker
        AppStart.tap(list.findViewById(R.id.choose_layout));
        android.widget.PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(types.isShowing());
        types.dismiss();
        // the next category in the title bar
        tapText(list, "包装设计");
        waitFor(() -> texts(list).contains("月饼礼盒包装设计"));
        shown = texts(list);
        assertTrue(shown, shown.contains("月饼礼盒包装设计"));
        assertFalse(shown, shown.contains("茶叶品牌LOGO设计"));
        // back to the LOGO设计 tab: that category alone; 全部: the whole group
        AppStart.tap(viewWithText(list.findViewById(R.id.top_title), "LOGO设计"));
        waitFor(() -> texts(list).contains("茶叶品牌LOGO设计"));
        assertFalse(texts(list), texts(list).contains("月饼礼盒包装设计"));
        tapText(list, "全部");
        waitFor(() -> texts(list).contains("月饼礼盒包装设计"));
        assertTrue(texts(list), texts(list).contains("茶叶品牌LOGO设计") && texts(list).contains("月饼礼盒包装设计"));
    }

    @Test
    public void mapCountsNearbyTasksAndMovesToAPickedCity() throws Exception {
        home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // the device stands in the centre of Beijing
        System.setProperty("weike.location.lat", "39.90");
        System.setProperty("weike.location.lng", "116.40");
        try {
            // as the home page's map entry opens it
            Activity map = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
            waitFor(() -> texts(map).contains("高价任务（1）"));
            // around Beijing: the 30000 app task only
            String shown = texts(map);
            assertTrue(shown, shown.contains("高价任务（1）"));
            assertTrue(shown, shown.contains("简单任务（0）"));
            // the city list (read from the city database) opens for a result; 杭州市 is tapped there
            AppStart.cityDb();
            AppStart.tap(map.findViewById(R.id.city_list_title));
            Intent pick = startedForResult(map, SelectCtiyActivity.class);
            Activity select = AppStart.start(pick);
            android.widget.ListView cities = select.findViewById(R.id.lv_city);
            int[] row = {-1};
            waitFor(() -> {
                for (int i = cities.getHeaderViewsCount(); cities.getAdapter() != null && i < cities.getAdapter().getCount(); i++) {
                    if ("杭州市".equals(((com.norreza.epwk_lib.model.database.City) cities.getAdapter().getItem(i)).getName())) row[0] = i;
                }
                return row[0] >= 0;
            });
            cities.performItemClick(null, row[0], 0);
            assertTrue(select.isFinishing());
            shadowOf(map).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
            waitFor(() -> texts(map).contains("高价任务（0）"));
            // around 杭州: the 800 logo task only
            shown = texts(map);
            assertTrue(shown, shown.contains("杭州"));
            assertTrue(shown, shown.contains("简单任务（1）"));
            assertTrue(shown, shown.contains("高价任务（0）"));
        } finally {
            System.clearProperty("weike.location.lat");
            System.clearProperty("weike.location.lng");
        }
    }

    /**
     * demo logged in at the server through the app's login call, and the login put in place as the app keeps it
     * (SharedManager: uid, access token, account), so the screens send the token.
     */
    static void login() {
        com.milanix.networklib.bean.BaseBean<com.milanix.networklib.bean.UserLoginBean> bean =
                com.milanix.networklib.service.ServiceProvider.INSTANCE.getService().login("demo", "demo1234", "", "").blockingFirst();
        com.norreza.epwk_lib.cache.SharedManager shared = com.norreza.epwk_lib.cache.SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Id(bean.getData().getUid());
        shared.setUser_Access_Token(bean.getData().getAccess_token());
        shared.setUser_Account(bean.getData().getUsername());
    }

    /** The intent the activity started for a result for a screen of that class (the others started before it skipped). */
    static Intent startedForResult(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        assertNotNull("not started: " + screen.getSimpleName(), found[0]);
        return found[0];
    }

    /** The task's detail page, opened as the task lists open it. */
    static Activity taskDetail(String taskId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class);
        intent.putExtra("taskid", taskId);
        intent.putExtra("flag", 0);
        Activity detail = AppStart.start(intent);
        waitFor(() -> ((TextView) detail.findViewById(R.id.task_detail_action_right)).getText().length() > 0);
        return detail;
    }

    @Test
    public void bidOnATenderTask() throws Exception {
        home();
        login();
        // without skill tags the page says so; with a tag of the task's kind (saved as the skills screen saves it) it says nothing
        Activity noSkills = taskDetail("90004");
        assertTrue(texts(noSkills), texts(noSkills).contains("未设置技能标签"));
        post("skill", "view=skill_add&skill_select=" + java.net.URLEncoder.encode("[{\"g_id\":\"2\"}]", "UTF-8")
                + "&skill=" + java.net.URLEncoder.encode("[{\"g_id\":\"2\",\"indus_id\":\"202\"}]", "UTF-8"));
        Activity detail = taskDetail("90004");
        assertFalse(texts(detail), texts(detail).contains("技能标签"));
        assertEquals("立即投标", ((TextView) detail.findViewById(R.id.task_detail_action_right)).getText().toString());
        AppStart.tap(detail.findViewById(R.id.task_detail_action_right));
        Intent bidIntent = startedForResult(detail, TaskBidActivity.class);
        Activity bid = AppStart.start(bidIntent);
        // no quote: the form's own message, nothing sent
        AppStart.tap(bid.findViewById(R.id.btn_submit));
        assertEquals("请输入报价", FeedbackTest.toastText());
        ((TextView) bid.findViewById(R.id.et_quote)).setText("28000");
        ((TextView) bid.findViewById(R.id.et_cycle)).setText("45");
        ((TextView) bid.findViewById(R.id.et_desc)).setText("三年小程序开发经验，可先出原型");
        AppStart.tap(bid.findViewById(R.id.btn_submit));
        waitFor(bid::isFinishing);
        assertEquals("报价成功", FeedbackTest.toastText());
        assertEquals(131, shadowOf(bid).getResultCode());
        // back on the detail page, the task now offers to edit the bid
        shadowOf(detail).receiveResult(bidIntent, 131, null);
        waitFor(() -> "修改报价".contentEquals(((TextView) detail.findViewById(R.id.task_detail_action_right)).getText()));
        assertEquals("修改报价", ((TextView) detail.findViewById(R.id.task_detail_action_right)).getText().toString());
        // four works more this month use up demo's five: another tender task says the month's bids are used up
        for (String task : new String[]{"90001", "90002", "90006", "90009"}) post("task_info", "view=execute&op=work_hand&work_desc=ok&task_id=" + task);
        Activity other = taskDetail("90003");
        assertTrue(texts(other), texts(other).contains("投标次数已用完"));
        // the sixth bid: the used-up dialog, which offers more bids and membership
        AppStart.tap(other.findViewById(R.id.task_detail_action_right));
        String dialog = DownloadsTest.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("了解V客优享") && dialog.contains("投标机会已用完"));
        // its title bar's 限制说明 opens the limits page over the dialog; 关闭 closes it
        android.app.Dialog usedUp = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppStart.idle(100);
        AppStart.tap(usedUp.findViewById(R.id.canel_btn));
        assertEquals("m.php?do=limit_explain", shadowOf(other).getNextStartedActivity().getStringExtra("url"));
        assertTrue(usedUp.isShowing());
        AppStart.tap(usedUp.findViewById(R.id.close_iv));
        assertFalse(usedUp.isShowing());
        // a bid use bought (as buying it leaves it): the page counts it and the bid form opens
        com.google.gson.JsonObject use = new com.google.gson.JsonObject();
        use.addProperty("payitem_type", "tenderopp");
        use.addProperty("left", 1);
        AppStart.server().state().addRecord(10001, "tool", use);
        Activity bought = taskDetail("90003");
        assertFalse(texts(bought), texts(bought).contains("投标次数已用完"));
        AppStart.tap(bought.findViewById(R.id.task_detail_action_right));
        startedForResult(bought, TaskBidActivity.class);
    }

    /** A form sent to m.php?do=area with demo's token, as the app sends it (setting up what another test does). */
    static void post(String area, String form) throws Exception {
        String token = com.norreza.epwk_lib.cache.SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppStart.server().baseUrl() + "m.php?do=" + area).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((form + "&access_token=" + java.net.URLEncoder.encode(token, "UTF-8")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        c.getInputStream().readAllBytes();
    }

    @Test
    public void handInAWorkWithAnImage() throws Exception {
        home();
        login();
        Activity detail = taskDetail("90005");
        assertEquals("我要交稿", ((TextView) detail.findViewById(R.id.task_detail_action_right)).getText().toString());
        AppStart.tap(detail.findViewById(R.id.task_detail_action_right));
        Intent handIn = startedForResult(detail, TaskDeliveryActivity.class);
        Activity delivery = AppStart.start(handIn);
        // no description: the form's own message
        AppStart.tap(delivery.findViewById(R.id.btn_submit));
        assertEquals("请输入稿件说明", FeedbackTest.toastText());
        // 隐藏稿件: its price shows while the box is ticked
        TextView hidePrice = delivery.findViewById(R.id.hideServicePrice);
        assertFalse(hidePrice.isShown());
        AppStart.tap(delivery.findViewById(R.id.cb_hide));
        assertTrue(hidePrice.getText().toString(), hidePrice.isShown() && hidePrice.getText().toString().startsWith("隐藏稿件需支付"));
        AppStart.tap(delivery.findViewById(R.id.cb_hide));
        assertFalse(hidePrice.isShown());
        // an image picked in the album (AlbumGridActivity answers result 1 with the "photo" paths)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        AppStart.tap(delivery.findViewById(R.id.button_album));
        Intent album = startedForResult(delivery, com.norreza.epwk_lib.AlbumGridActivity.class);
        java.util.ArrayList<String> photos = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            java.io.File png = java.io.File.createTempFile("work", ".png");
            png.deleteOnExit();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
            photos.add(png.getPath());
        }
        shadowOf(delivery).receiveResult(album, 1, new Intent().putExtra("photo", photos));
        // the picked pictures show on the form
        ViewGroup picked = delivery.findViewById(R.id.mp3_img_view);
        waitFor(() -> picked.getHeight() > 0);
        assertTrue(picked.isShown() && picked.getHeight() > 0 && picked.getChildCount() > 0);
        ((TextView) delivery.findViewById(R.id.et_desc)).setText("星衡科技：取“星辰有度、衡量精准”之意");
        AppStart.tap(delivery.findViewById(R.id.agree_iv));
        AppStart.tap(delivery.findViewById(R.id.btn_submit));
        waitFor(delivery::isFinishing);
        assertEquals("交稿成功", FeedbackTest.toastText());
        assertEquals(141, shadowOf(delivery).getResultCode());
        // the detail page now offers to hand in another work
        shadowOf(detail).receiveResult(handIn, 141, null);
        waitFor(() -> "继续交稿".contentEquals(((TextView) detail.findViewById(R.id.task_detail_action_right)).getText()));
        assertEquals("继续交稿", ((TextView) detail.findViewById(R.id.task_detail_action_right)).getText().toString());
        // the work among the task's works, and its manuscript page with the two pictures
        AppStart.tap(detail.findViewById(R.id.tab_comment_rb));
        android.widget.ListView works = detail.findViewById(R.id.task_detail_xlistview);
        waitFor(() -> viewWithText(works, "星衡科技：取“星辰有度、衡量精准”之意") != null);
        View row = viewWithText(works, "星衡科技：取“星辰有度、衡量精准”之意");
        // its time, here and on its manuscript page, reads as a date
        String date = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";
        assertTrue(((TextView) works.findViewById(R.id.lib_employ_item2_time)).getText().toString().matches(date));
        works.performItemClick(row, works.getPositionForView(row), 0);
        Activity manuscript = next(detail);
        ViewGroup pictures = manuscript.findViewById(R.id.ManuscriptHeadView_imageGrid);
        waitFor(() -> pictures.isShown() && countShown(pictures, R.id.square_img) == 2);
        assertEquals(2, countShown(pictures, R.id.square_img));
        // a picture tapped opens the pictures large
        AppStart.tap((View) pictures.findViewById(R.id.square_img).getParent());
        android.widget.PopupWindow wall = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wall != null && wall.isShowing() && wall.getContentView() instanceof com.norreza.epwk_lib.widget.PhotoWallLayout);
        assertTrue(((TextView) manuscript.findViewById(R.id.WorkShow_timeTextView)).getText().toString().matches(date));
        // with a work on the task, the employer's contacts: the QQ and WeChat the employer filled in
        Activity again = taskDetail("90005");
        waitFor(() -> again.findViewById(R.id.contact_lay_zbgy).isShown());
        AppStart.tap(again.findViewById(R.id.contact_lay_zbgy));
        String contacts = DownloadsTest.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(contacts, contacts.contains("3150002") && contacts.contains("zhao_brand"));
        assertTrue(again.findViewById(R.id.phone_lay).isEnabled());
    }

    /** How many shown views with this id the group holds. */
    static int countShown(View v, int id) {
        int n = v.getId() == id && v.isShown() ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += countShown(((ViewGroup) v).getChildAt(i), id);
        }
        return n;
    }

    /** How many shown views with this id the list's rows hold, each row scrolled into view as a user scrolls to it. */
    static int countInRows(android.widget.ListView list, int id) {
        int n = 0;
        for (int p = 0; p < list.getCount(); p++) {
            list.setSelection(p);
            AppStart.idle(50);
            View row = list.getChildAt(p - list.getFirstVisiblePosition());
            n += row == null ? 0 : countShown(row, id);
        }
        list.setSelection(0);
        AppStart.idle(50);
        return n;
    }

    static String actionText(Activity detail) {
        return ((TextView) detail.findViewById(R.id.task_detail_action_right)).getText().toString();
    }

    @Test
    public void acceptADirectHireThenMarkTheWorkFinished() throws Exception {
        HomeActivity home = home();
        login();
        // the employer offers demo a second hire (on the employer's side)
        com.google.gson.JsonArray offers = AppStart.server().state().seedArray("direct_hire_tasks");
        com.google.gson.JsonObject offer = offers.get(0).getAsJsonObject().deepCopy();
        offer.addProperty("task_id", "90012");
        offer.addProperty("task_title", "产品手册排版");
        offers.add(offer);
        // the employer hired demo for this task directly
        Activity detail = taskDetail("90011");
        assertEquals("接受任务", actionText(detail));
        // chosen by the employer: no notice about skill tags (demo has none)
        assertFalse(texts(detail), texts(detail).contains("技能标签"));
        // waiting for demo: it runs to its deadline, not ended
        assertTrue(texts(detail), texts(detail).contains("天后截止") && !texts(detail).contains("已结束"));
        AppStart.tap(detail.findViewById(R.id.task_detail_action_right));
        waitFor(() -> "完成工作".equals(actionText(detail)));
        assertEquals("完成工作", actionText(detail));
        AppStart.tap(detail.findViewById(R.id.task_detail_action_right));
        waitFor(() -> "评价雇主".equals(actionText(detail)));
        assertEquals("评价雇主", actionText(detail));
        // 我的 > 我参与的任务: the other offer's 拒绝 refuses it, and the list opened again no longer holds it
        detail.finish();
        AppStart.tap(home.findViewById(R.id.tab_mine));
        View joinedRow = home.findViewById(R.id.user_center_task_num_layout);
        waitFor(() -> joinedRow.getHeight() > 0);
        AppStart.tap(joinedRow);
        Activity joined = AppStart.start(startedForResult(home, MyJoinTaskActivity.class));
        waitFor(() -> texts(joined).contains("产品手册排版") && texts(joined).contains("拒绝"));
        assertTrue(texts(joined), texts(joined).contains("产品手册排版") && texts(joined).contains("拒绝") && texts(joined).contains("企业宣传画册设计"));
        tapText(joined, "拒绝");
        waitFor(() -> !texts(joined).contains("拒绝"));
        assertEquals("已拒绝任务", FeedbackTest.toastText());
        joined.finish();
        AppStart.tap(joinedRow);
        Activity again = AppStart.start(startedForResult(home, MyJoinTaskActivity.class));
        waitFor(() -> texts(again).contains("企业宣传画册设计"));
        assertFalse(texts(again), texts(again).contains("产品手册排版"));
    }

    @Test
    public void taskDetailShowsTheTaskAndOpensTheShareWindow() throws Exception {
        // from home, the task as its list row opens it
        HomeActivity home = home();
        waitFor(() -> texts(home).contains("茶叶品牌LOGO设计"));
        tapText(home, "茶叶品牌LOGO设计");
        Activity detail = next(home);
        // the works tab's count: the same from the task's detail as from the works list loaded after it
        java.util.List<String> counts = new java.util.ArrayList<>();
        ((TextView) detail.findViewById(R.id.tab_comment_rb)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence t, int a, int b, int c) { }
            public void onTextChanged(CharSequence t, int a, int b, int c) { counts.add(t.toString()); }
            public void afterTextChanged(android.text.Editable e) { }
        });
        waitFor(() -> texts(detail).contains("风格清新自然") && detail.findViewById(R.id.nav_right1).isShown() && counts.size() >= 2);
        assertTrue(texts(detail), texts(detail).contains("茶叶品牌LOGO设计"));
        assertEquals(counts.toString(), 1, new java.util.HashSet<>(counts).size());
        // its start time reads as a date; 留言 opens the task's comments
        String start = ((TextView) detail.findViewById(R.id.lib_detail_time)).getText().toString();
        assertTrue(start, start.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        AppStart.tap(detail.findViewById(R.id.commentLayout));
        assertEquals(CommentsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // the title bar's share button: the share window with its targets; copying puts the task's link on the clipboard
        AppStart.tap(detail.findViewById(R.id.nav_right1));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.widget.PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        assertTrue(DownloadsTest.texts(share.getContentView()), DownloadsTest.texts(share.getContentView()).contains("朋友圈"));
        AppStart.tap(share.getContentView().findViewById(R.id.copy_btn));
        assertFalse(share.isShowing());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("task/90001"));
        // the window's picture of the task: saved as an image
        AppStart.tap(detail.findViewById(R.id.nav_right1));
        View photoBtn = share.getContentView().findViewById(R.id.photo_btn);
        waitFor(() -> share.isShowing() && photoBtn.isAttachedToWindow()); // the window shows again once its closing ends
        AppStart.tap(photoBtn);
        Activity photo = next(detail);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        AppStart.tap(photo.findViewById(R.id.image_save));
        assertEquals("图片已保存至exampleapp/文件夹", FeedbackTest.toastText());
    }
}

package com.norreza.weike.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.UserLoginBean;
import com.milanix.networklib.http.RetrofitApi;
import com.milanix.networklib.service.ServiceProvider;
import com.norreza.epwk_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop, its decoration, services and pages, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void server() throws Exception {
        AppStart.server();
    }

    /** Logs demo in through the app's login call and stores the login as the app does. */
    static String login() {
        BaseBean<UserLoginBean> bean = ServiceProvider.INSTANCE.getService().login("demo", "demo1234", "", "").blockingFirst();
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Id(bean.getData().getUid());
        shared.setUser_Access_Token(bean.getData().getAccess_token());
        shared.setUser_Account(bean.getData().getUsername());
        return bean.getData().getAccess_token();
    }

    /** demo's shop (opened through the app's open-shop call when there is none yet); its id. */
    static String demoShop() {
        login();
        RetrofitApi.INSTANCE.getInstance().openShop("演示设计工作室", "专注品牌设计与包装设计，欢迎咨询合作事宜。", "1", "330000", "330100", "330106", "文三路1号")
                .blockingSubscribe(ok -> { }, alreadyOpen -> { });
        String shopId = RetrofitApi.INSTANCE.getInstance().shopStatue().blockingFirst().getData().getShop_info().getShop_id() + "";
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Shop(shopId);
        return shopId;
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seed shop's owner opens it from the shop manager; decorate the shop homepage — add a slide picture from the album, save, and it comes back from the server. */
    @Test
    public void decorateShopHomepage() throws Exception {
        // the seed shop's owner, signed in by SMS, reaches its homepage and info from the shop manager
        com.norreza.weike.android.account.SignIn.freshPreferences();
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        com.norreza.weike.android.account.SignIn.withSmsCode(home, "13900000011");
        com.norreza.weike.android.account.SignIn.backToFront(home);
        AppStart.tap(home.findViewById(R.id.user_center_apply)); // 要开店
        ShopManagerActivity own = open(ShopManagerActivity.class, started(home));
        AppStart.settle();
        while (shadowOf(home).getNextStartedActivity() != null) { } // after the sign-in the tab opens the manager a second time
        AppStart.tap(own.findViewById(R.id.shop_homepage_icon)); // 店铺主页
        ShopHomepageActivity page = open(ShopHomepageActivity.class, started(own));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(page).contains("青岚设计工作室"));
        assertTrue(TaskJobsTest.texts(page), TaskJobsTest.texts(page).contains("青岚设计工作室"));
        AppStart.tap(own.findViewById(R.id.shop_info_icon)); // 商铺信息
        StoreInfoActivity ownInfo = open(StoreInfoActivity.class, started(own));
        assertEquals("青岚设计工作室", ((EditText) ownInfo.findViewById(R.id.edit_shop_name)).getText().toString());

        String shopId = demoShop();
        ShopManagerActivity manager = open(ShopManagerActivity.class, intentTo(ShopManagerActivity.class));
        AppStart.tap(manager.findViewById(R.id.store_qrcode_icon)); // the shop's QR card
        assertEquals(StoreErweimaActivity.class.getName(), started(manager).getComponent().getClassName());
        AppStart.tap(manager.findViewById(R.id.store_decoration_icon));
        assertEquals(StoreDecorationActivity.class.getName(), started(manager).getComponent().getClassName());
        AppStart.tap(manager.findViewById(R.id.store_decoration_home_icon));
        StoreHomepageDecorationActivity a = open(StoreHomepageDecorationActivity.class, started(manager));
        ViewGroup slides = a.findViewById(R.id.slide_layout);
        waitUntil(() -> false);
        assertEquals(0, slides.getChildCount());

        AppStart.tap(a.findViewById(R.id.add_slide));
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals("com.norreza.epwk_lib.AlbumGridActivity", album.getComponent().getClassName());
        File photo = File.createTempFile("slide", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(a).receiveResult(album, 1, new Intent().putExtra("photo", picked));
        waitUntil(() -> slides.getChildCount() == 1);
        assertEquals(1, slides.getChildCount());

        AppStart.tap(a.findViewById(R.id.save_button));
        waitUntil(() -> ServiceProvider.INSTANCE.getService().getApSlide(shopId).blockingFirst().getData().getSlide().size() == 1);
        assertEquals(1, ServiceProvider.INSTANCE.getService().getApSlide(shopId).blockingFirst().getData().getSlide().size());
    }

    /** A shop under review: "要开店" opens its verification page, which shows the shop locked as 审核中, not the no-shop panel. */
    @Test
    public void shopUnderReviewShowsItsReviewState() throws Exception {
        com.norreza.weike.android.account.SignIn.freshPreferences();
        com.google.gson.JsonObject shop = AppStart.server().state().records(AppStart.server().state().findAccount("13900000011").uid, "shop").get(0);
        shop.addProperty("is_close", "-2");
        try {
            HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
            com.norreza.weike.android.account.SignIn.withSmsCode(home, "13900000011");
            com.norreza.weike.android.account.SignIn.backToFront(home);
            AppStart.tap(home.findViewById(R.id.user_center_apply)); // 要开店
            ShopAuthActivity auth = open(ShopAuthActivity.class, started(home));
            TextView submit = auth.findViewById(R.id.submit_shop_button);
            TaskJobsTest.waitFor(() -> "审核中".contentEquals(submit.getText()));
            assertEquals("审核中", submit.getText().toString());
            assertFalse(submit.isEnabled());
            assertFalse(auth.findViewById(R.id.noshopLayout).isShown());
            assertEquals("青岚设计工作室", ((EditText) auth.findViewById(R.id.shopNameEdit)).getText().toString());
        } finally {
            shop.addProperty("is_close", "0");
        }
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static Intent intentTo(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** The activity the given one started last (left in the queue), once it has started one. */
    static Intent started(Activity a) throws InterruptedException {
        TaskJobsTest.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static void tick(Activity a) {
        AppStart.tap(a.findViewById(R.id.nav_right2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture picked for the photo slot behind the given button, the way the form asks: example dialog, then album. */
    static void pickPhoto(Activity a, int button) throws Exception {
        AppStart.tap(a.findViewById(button));
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals("com.norreza.epwk_lib.AlbumGridActivity", album.getComponent().getClassName());
        File photo = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(a).receiveResult(album, 1, new Intent().putExtra("photo", picked));
    }

    /** Open a shop with the form the "我的" tab opens when the server has none: an empty form gets its message, a filled one opens the shop at the server; one opened through the newer form reaches the shop manager too. */
    @Test
    public void openShop() throws Exception {
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        login();
        AppStart.server.state().records(10001, "shop").clear(); // demo has no shop yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        home.switchTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tap(home.findViewById(R.id.user_center_apply)); // "要开店": the server has no shop for demo
        Intent formIntent = started(home);
        assertEquals(ShopOpenActivity.class.getName(), formIntent.getComponent().getClassName());
        ShopOpenActivity a = open(ShopOpenActivity.class, formIntent);
        tick(a);
        assertEquals(a.getString(R.string.tip_name_limit), FeedbackTest.toastText());

        ((EditText) a.findViewById(R.id.et_name)).setText("张晨光");
        ((EditText) a.findViewById(R.id.et_identity)).setText("330106199001011234");
        AppStart.tap(a.findViewById(R.id.rl_long_term_validity));
        ((EditText) a.findViewById(R.id.et_shop_title)).setText("晨光品牌设计室");
        ((EditText) a.findViewById(R.id.et_shop_description)).setText("专注品牌标志与包装设计，十年经验，欢迎咨询合作。");
        pickPhoto(a, R.id.ib_identity_front);
        pickPhoto(a, R.id.ib_identity_back);
        pickPhoto(a, R.id.ib_shop_card);
        tick(a);
        Intent next = started(a);
        assertEquals(RealNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("晨光品牌设计室", RetrofitApi.INSTANCE.getInstance().shopStatue().blockingFirst().getData().getShop_info().getShop_name());
        // the papers passed the review: the record shows verified, with the long-term ID as such
        RealNameActivity record = open(RealNameActivity.class, next);
        assertTrue(TaskJobsTest.texts(record), TaskJobsTest.texts(record).contains("已认证") && TaskJobsTest.texts(record).contains("终身有效"));
        // "要开店" now opens the shop manager; an upgrade asked there leaves it open
        AppStart.tap(home.findViewById(R.id.user_center_apply));
        ShopManagerActivity first = open(ShopManagerActivity.class, started(home));
        AppStart.tap(first.findViewById(R.id.store_up_icon));
        StoreUpActivity up = open(StoreUpActivity.class, started(first));
        AppStart.tap(up.findViewById(R.id.upgrade_company_layout));
        TaskJobsTest.waitFor(up::isFinishing);
        assertTrue(up.isFinishing());
        assertEquals("升级成功", FeedbackTest.toastText()); // the last toast: no 提交成功 after it
        AppStart.tap(home.findViewById(R.id.user_center_apply));
        assertEquals(ShopManagerActivity.class.getName(), started(home).getComponent().getClassName());

        // the shop's verification page (after its info is saved) shows the papers entered
        ShopManagerActivity manager = open(ShopManagerActivity.class, intentTo(ShopManagerActivity.class));
        AppStart.tap(manager.findViewById(R.id.shop_info_icon));
        StoreInfoActivity info = open(StoreInfoActivity.class, started(manager));
        ((EditText) info.findViewById(R.id.edit_shop_name)).setText("晨光品牌设计室");
        ((EditText) info.findViewById(R.id.edit_shop_desc)).setText("专注品牌标志与包装设计，十年经验，欢迎咨询合作。");
        tick(info);
        ShopAuthActivity auth = open(ShopAuthActivity.class, started(info));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(auth).contains("终身有效"));
        String shown = TaskJobsTest.texts(auth);
        assertTrue(shown, shown.contains("张*光") && shown.contains("3301***********234") && shown.contains("终身有效"));

        // a shop opened through the newer form (the task hall's) reaches the shop manager too
        AppStart.server.state().records(10001, "shop").clear();
        AppStart.cityDb();
        ShopOpenNewActivity newer = open(ShopOpenNewActivity.class, intentTo(ShopOpenNewActivity.class).putExtra("type", "personal").putExtra("yuopen", 1));
        TaskJobsTest.waitFor(() -> ((TextView) newer.findViewById(R.id.tv_bank_address)).length() > 0);
        ((EditText) newer.findViewById(R.id.shop_name_edit)).setText("晨光品牌设计室");
        ((EditText) newer.findViewById(R.id.shop_info_edit)).setText("专注品牌标志与包装设计，十年经验，欢迎咨询合作。");
        ((EditText) newer.findViewById(R.id.shop_address_edit)).setText("文三路1号");
        // a region other than the profile's (浙江 杭州) chosen in the picker: 北京市-北京市-东城区
        TaskJobsTest.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(newer, "pwOptions") != null);
        AppStart.tap(newer.findViewById(R.id.tv_bank_address));
        AppStart.idle(0);
        AppStart.tap(TaskJobsTest.viewWithText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定"));
        assertEquals("北京市-北京市-东城区", ((TextView) newer.findViewById(R.id.tv_bank_address)).getText().toString());
        tick(newer);
        assertEquals(ShopAuthActivity.class.getName(), started(newer).getComponent().getClassName());
        AppStart.tap(home.findViewById(R.id.user_center_apply));
        ShopManagerActivity opened = open(ShopManagerActivity.class, started(home));
        // the new shop's homepage shows the region chosen
        AppStart.tap(opened.findViewById(R.id.shop_homepage_icon));
        ShopHomepageActivity page = open(ShopHomepageActivity.class, started(opened));
        TextView location = page.findViewById(R.id.location_text);
        TaskJobsTest.waitFor(() -> location.isShown() && "北京市".contentEquals(location.getText()));
        assertTrue(location.isShown() && "北京市".contentEquals(location.getText()));
    }

    /** From the shop manager to the shop's info, change its name and logo; the server keeps them and the info shows them, with the real name approved before the shop was opened. */
    @Test
    public void editShopInfo() throws Exception {
        AppStart.launchTo(HomeActivity.class);
        AppStart.server.state().records(10001, "shop").clear(); // opened afresh by the app's call, whatever ran before
        // demo's real name, sent by the real-name form's call with its ID pictures, passes the review first
        login();
        java.util.HashMap<String, String> papers = new java.util.HashMap<>();
        papers.put("identity", "personal");
        papers.put("zone", "1");
        papers.put("realname", "林晓岚");
        papers.put("id_card", "330106199202021234");
        papers.put("is_long", "1");
        for (String k : new String[]{"id_pic", "id_pic_back", "id_pic_hand"}) {
            File pic = File.createTempFile(k, ".png");
            java.nio.file.Files.write(pic.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            papers.put(k, pic.getAbsolutePath());
        }
        com.norreza.weike.android.api.ApiRequests.submitRealAuth(papers, 1, 0);
        com.google.gson.JsonObject profile = AppStart.server.state().findAccount("demo").profile;
        // the handler stores the name before its review sets auth_status (-1 until then), so wait for both
        TaskJobsTest.waitFor(() -> profile.has("realauth") && "林晓岚".equals(com.norreza.weike.stubserver.State.str(profile.getAsJsonObject("realauth"), "realname"))
                && !"-1".equals(com.norreza.weike.stubserver.State.str(profile.getAsJsonObject("realauth"), "auth_status")));
        assertEquals("1", com.norreza.weike.stubserver.State.str(profile.getAsJsonObject("realauth"), "auth_status"));
        demoShop();
        ShopManagerActivity manager = open(ShopManagerActivity.class, intentTo(ShopManagerActivity.class));
        AppStart.tap(manager.findViewById(R.id.shop_info_icon));
        Intent infoIntent = started(manager);
        assertEquals(StoreInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        StoreInfoActivity info = open(StoreInfoActivity.class, infoIntent);
        // the avatar row offers the album and the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        AppStart.tap(info.findViewById(R.id.relative_shop_avatar));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_album) != null);
        ShadowDialog.getLatestDialog().dismiss();
        EditText name = info.findViewById(R.id.edit_shop_name);
        name.setText("演示");
        tick(info);
        assertEquals("商铺名称限制4-40个字", FeedbackTest.toastText());

        name.setText("演示品牌设计工作室");
        ((EditText) info.findViewById(R.id.edit_shop_desc)).setText("专注品牌设计与包装设计，欢迎咨询合作事宜，价格公道。");
        tick(info);
        Intent authIntent = started(info);
        assertEquals(ShopAuthActivity.class.getName(), authIntent.getComponent().getClassName());
        assertEquals("信息提交成功", FeedbackTest.toastText());
        // its verification page shows the shop with the name saved
        ShopAuthActivity auth = open(ShopAuthActivity.class, authIntent);
        TaskJobsTest.waitFor(() -> "演示品牌设计工作室".equals(((EditText) auth.findViewById(R.id.shopNameEdit)).getText().toString()));
        assertEquals("演示品牌设计工作室", ((EditText) auth.findViewById(R.id.shopNameEdit)).getText().toString());
        assertEquals("真实姓名", ((TextView) auth.findViewById(R.id.nameLabel)).getText().toString());
        assertEquals("林*岚", ((TextView) auth.findViewById(R.id.nameText)).getText().toString()); // the approved name, not the username

        AppStart.tap(manager.findViewById(R.id.shop_info_icon));
        infoIntent = started(manager);
        assertEquals(StoreInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        StoreInfoActivity again = open(StoreInfoActivity.class, infoIntent);
        assertEquals("演示品牌设计工作室", ((EditText) again.findViewById(R.id.edit_shop_name)).getText().toString());

        // a new logo from the album, cropped and uploaded, is the shop's: the info opened again shows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AppStart.tap(again.findViewById(R.id.relative_shop_avatar));
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        Intent album = started(again);
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "logo.png"); // where the crop app may read
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        java.nio.file.Files.write(photo.toPath(), png);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(again).receiveResult(album, 1, new Intent().putExtra("photo", picked));
        Intent crop = started(again);
        java.nio.file.Files.write(java.nio.file.Paths.get(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()), png);
        shadowOf(again).receiveResult(crop, Activity.RESULT_OK, new Intent());
        TaskJobsTest.waitFor(() -> "修改成功".equals(FeedbackTest.toastText()));
        AppStart.tap(manager.findViewById(R.id.shop_info_icon));
        String logo = ((com.norreza.weike.android.model.Shop_info) started(manager).getParcelableExtra("shop_info")).getPic();
        assertTrue(logo, logo.startsWith(AppStart.server().baseUrl() + "files/"));
    }

    /** Add a case album from the album list's 新建专辑: without a name the form says so, one named after a category comes back from the server into the list. */
    @Test
    public void addCaseAlbum() throws Exception {
        AppStart.launchTo(HomeActivity.class);
        demoShop();
        AppStart.server.state().records(10001, "cate").clear(); // demo's albums, whatever ran before
        ShopManagerActivity manager = open(ShopManagerActivity.class, intentTo(ShopManagerActivity.class));
        AppStart.tap(manager.findViewById(R.id.shop_cate_icon));
        CateListActivity a = open(CateListActivity.class, started(manager));
        TaskJobsTest.waitFor(() -> a.findViewById(R.id.bottom_hlayout).isShown()); // the list has loaded
        AppStart.tap(a.findViewById(R.id.bottom_hlayout)); // ＋ 新建专辑
        CaseAlbumEditActivity albumForm = open(CaseAlbumEditActivity.class, started(a));
        AppStart.tap(albumForm.findViewById(R.id.save_button));
        assertEquals("请选择名称", FeedbackTest.toastText());
        chooseCategory(albumForm);
        ((EditText) albumForm.findViewById(R.id.desc_edit)).setText("品牌标志作品");
        AppStart.tap(albumForm.findViewById(R.id.save_button));
        TaskJobsTest.waitFor(albumForm::isFinishing);
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(a).contains("LOGO设计"));
        assertTrue(TaskJobsTest.texts(a), TaskJobsTest.texts(a).contains("LOGO设计"));

        CateListActivity reopened = open(CateListActivity.class, intentTo(CateListActivity.class));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(reopened).contains("LOGO设计"));
        assertTrue(TaskJobsTest.texts(reopened).contains("LOGO设计"));

        // its row opens its cases; the album editor (CaseListActivity's album link) shows it and saves its description
        android.widget.ListView rows = reopened.findViewById(R.id.cateListView);
        View row = findText(reopened.getWindow().getDecorView(), "LOGO设计");
        rows.performItemClick(row, rows.getPositionForView(row), 0); // the list's item callback (a row has no click listener of its own)
        Intent casesIntent = started(reopened);
        CaseListActivity albumCases = open(CaseListActivity.class, casesIntent);
        TaskJobsTest.waitFor(() -> "管理".contentEquals(((TextView) albumCases.findViewById(R.id.nav_right3)).getText()));
        AppStart.tap(albumCases.findViewById(R.id.nav_right3)); // 管理 shows the header's 编辑专辑
        AppStart.idle(100);
        AppStart.tap(albumCases.findViewById(R.id.ll_caselist_move_album));
        CaseAlbumEditActivity edit = open(CaseAlbumEditActivity.class, started(albumCases));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(edit).contains("品牌标志作品"));
        assertTrue(TaskJobsTest.texts(edit), TaskJobsTest.texts(edit).contains("LOGO设计"));
        ((EditText) edit.findViewById(R.id.desc_edit)).setText("品牌标志与包装作品");
        AppStart.tap(edit.findViewById(R.id.save_button));
        TaskJobsTest.waitFor(edit::isFinishing);
        CateListActivity renamed = open(CateListActivity.class, intentTo(CateListActivity.class));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(renamed).contains("LOGO设计"));
        assertTrue(TaskJobsTest.texts(renamed), TaskJobsTest.texts(renamed).contains("LOGO设计"));

        // a case begun in the album and left goes to the drafts box; one submitted opens its page
        CaseEditActivity draft = newCase(renamed, "茶饮品牌标志");
        draft.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        TaskJobsTest.waitFor(draft::isFinishing);
        AppStart.tap(renamed.findViewById(R.id.nav_right3));
        CaseDraftActivity drafts = open(CaseDraftActivity.class, started(renamed));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(drafts).contains("茶饮品牌标志"));
        assertTrue(TaskJobsTest.texts(drafts), TaskJobsTest.texts(drafts).contains("茶饮品牌标志"));

        CaseEditActivity form = newCase(renamed, "咖啡店品牌标志");
        AppStart.tap(form.findViewById(R.id.case_submit));
        CaseDetailActivity page = open(CaseDetailActivity.class, started(form));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(page).contains("咖啡店品牌标志"));
        assertTrue(TaskJobsTest.texts(page), TaskJobsTest.texts(page).contains("咖啡店品牌标志"));
        // its owner's edit entry opens the case's form
        AppStart.tap((View) TaskJobsTest.viewWithText(page.getWindow().getDecorView(), "编辑").getParent());
        assertEquals(CaseEditActivity.class.getName(), started(page).getComponent().getClassName());
        // the album's case rows show the day the case was saved
        CaseListActivity cases = open(CaseListActivity.class, casesIntent);
        String today = new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date());
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(cases).contains("咖啡店品牌标志"));
        assertTrue(TaskJobsTest.texts(cases), TaskJobsTest.texts(cases).contains(today));
    }

    /** A private album, edited and saved without touching its 私密 switch, stays private. */
    @Test
    public void editingAPrivateAlbumKeepsItPrivate() throws Exception {
        AppStart.launchTo(HomeActivity.class);
        demoShop();
        java.util.List<com.google.gson.JsonObject> albums = AppStart.server.state().records(10001, "cate");
        albums.clear();
        CateListActivity list = open(CateListActivity.class, intentTo(CateListActivity.class));
        TaskJobsTest.waitFor(() -> list.findViewById(R.id.bottom_hlayout).isShown()); // the list has loaded
        AppStart.tap(list.findViewById(R.id.bottom_hlayout)); // ＋ 新建专辑
        CaseAlbumEditActivity form = open(CaseAlbumEditActivity.class, started(list));
        chooseCategory(form);
        AppStart.tap(form.findViewById(R.id.private_layout));
        AppStart.tap(form.findViewById(R.id.save_button));
        TaskJobsTest.waitFor(form::isFinishing);
        assertEquals("0", albums.get(0).get("is_show").getAsString());

        int id = albums.get(0).get("cate_id").getAsInt();
        CaseAlbumEditActivity edit = open(CaseAlbumEditActivity.class, intentTo(CaseAlbumEditActivity.class).putExtra("cate_id", id));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(edit).contains("LOGO设计"));
        AppStart.tap(edit.findViewById(R.id.save_button));
        TaskJobsTest.waitFor(edit::isFinishing);
        assertEquals("0", albums.get(0).get("is_show").getAsString());
    }

    /** The album form's name, chosen as a user does: the category popup's 确定 takes the category it shows first (LOGO设计). */
    static void chooseCategory(CaseAlbumEditActivity form) throws InterruptedException {
        android.widget.PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppStart.tap(form.findViewById(R.id.sort_layout));
        TaskJobsTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        AppStart.tap(findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定"));
        assertEquals("LOGO设计", ((TextView) form.findViewById(R.id.sort_text)).getText().toString());
    }

    /** A new case from the album's row, with a name, a description and a photo from the album. */
    static CaseEditActivity newCase(CateListActivity albums, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AppStart.tap(((View) findText(albums.getWindow().getDecorView(), "LOGO设计").getParent()).findViewById(R.id.ll_edit_cate));
        CaseEditActivity form = open(CaseEditActivity.class, started(albums));
        ((EditText) form.findViewById(R.id.case_title)).setText(name);
        ((EditText) form.findViewById(R.id.case_desc)).setText("为连锁门店设计的品牌标志。");
        AppStart.tap(form.findViewById(R.id.add_image));
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        Intent album = shadowOf(form).getNextStartedActivity();
        File photo = File.createTempFile("case", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add("file://" + photo.getAbsolutePath());
        shadowOf(form).receiveResult(album, 1, new Intent().putExtra("photo", picked));
        return form;
    }

    /** The seed shop's owner finds its services in my services; demo publishes one from there: without a picture the form says so; a full form is published, my services list it, and its delete removes it. */
    @Test
    public void publishService() throws Exception {
        com.norreza.weike.android.account.SignIn.freshPreferences();
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        // the seed's shop 90001 is its owner's: qinglan, signed in by SMS, finds its services under 我的服务
        com.norreza.weike.android.account.SignIn.withSmsCode(home, "13900000011");
        com.norreza.weike.android.account.SignIn.backToFront(home);
        AppStart.tap(home.findViewById(R.id.user_center_my_service));
        MyServiceListActivity seeded = open(MyServiceListActivity.class, started(home));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(seeded).contains("食品包装设计"));
        assertTrue(TaskJobsTest.texts(seeded), TaskJobsTest.texts(seeded).contains("企业LOGO设计 三套方案"));

        demoShop();
        AppStart.cityDb();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShopManagerActivity manager = open(ShopManagerActivity.class, intentTo(ShopManagerActivity.class));
        AppStart.tap(manager.findViewById(R.id.shop_service_icon));
        MyServiceListActivity list = open(MyServiceListActivity.class, started(manager));
        tick(list);
        ReleaseServiceActivity form = open(ReleaseServiceActivity.class, started(list));
        AppStart.tap(form.findViewById(R.id.service_submit));
        assertEquals(form.getString(R.string.text_service_must_add_image), FeedbackTest.toastText());

        AppStart.tap(form.findViewById(R.id.upload_camera)); // the empty form's 上传图片
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        Intent album = shadowOf(form).getNextStartedActivity();
        File photo = File.createTempFile("service", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(form).receiveResult(album, 1, new Intent().putExtra("photo", picked));

        String title = "画册设计 " + System.nanoTime() % 1000;
        ((EditText) form.findViewById(R.id.service_title)).setText(title);
        AppStart.idle(100);
        AppStart.tap(form.findViewById(R.id.industry_layout));
        Intent sortIntent = started(form);
        TaskSortActivity sort = open(TaskSortActivity.class, sortIntent);
        android.widget.GridView groups = sort.findViewById(R.id.gridview);
        TaskJobsTest.waitFor(() -> groups.getAdapter().getCount() > 0);
        groups.performItemClick(null, 0, 0); // item callbacks of the grid, the list and the dialog's list
        android.widget.ExpandableListView kinds = sort.findViewById(R.id.expandablist);
        kinds.expandGroup(0);
        kinds.performItemClick(null, 1, 0);
        shadowOf(form).receiveResult(sortIntent, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        // the first group (设计), its first class (LOGO设计) and its first kind
        assertEquals("企业LOGO", ((TextView) form.findViewById(R.id.industry_text)).getText().toString());

        ((EditText) form.findViewById(R.id.pay_price)).setText("600");
        AppStart.tap(form.findViewById(R.id.unit_layout));
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView units = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        units.performItemClick(null, 3, 3);
        ((EditText) form.findViewById(R.id.task_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.service_content)).setText("企业宣传画册，含封面与内页排版。");
        AppStart.tap(form.findViewById(R.id.service_submit));
        TaskJobsTest.waitFor(form::isFinishing);
        assertEquals("发布成功", FeedbackTest.toastText());

        MyServiceListActivity again = open(MyServiceListActivity.class, intentTo(MyServiceListActivity.class));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(again).contains(title));
        assertTrue(TaskJobsTest.texts(again), TaskJobsTest.texts(again).contains(title));
        assertTrue(TaskJobsTest.texts(again), TaskJobsTest.texts(again).contains("行业：企业LOGO"));

        // and deleted from its row's swipe menu, after the confirmation
        ViewGroup rows = again.findViewById(R.id.blue_list_view);
        com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuLayout row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            if (child instanceof com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuLayout && findText(child, title) != null) {
                row = (com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuLayout) child;
            }
        }
        assertTrue(row != null);
        AppStart.tap((View) findText(row.getMenuView(), again.getString(R.string.delete)).getParent());
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        TaskJobsTest.waitFor(() -> !TaskJobsTest.texts(again).contains(title));
        assertTrue(TaskJobsTest.texts(again), !TaskJobsTest.texts(again).contains(title));
        assertEquals("删除成功", FeedbackTest.toastText());
    }

    /** The server's refusals come back as the screens' messages: an album of a category already used, a second shop for the same user. */
    @Test
    public void serverRefusalsShowTheirMessage() throws Exception {
        AppStart.launchTo(HomeActivity.class);
        demoShop();
        AppStart.server.state().records(10001, "cate").clear();
        CateListActivity albums = open(CateListActivity.class, intentTo(CateListActivity.class));
        for (int i = 0; i < 2; i++) {
            TaskJobsTest.waitFor(() -> albums.findViewById(R.id.bottom_hlayout).isShown()); // the list has loaded
            AppStart.tap(albums.findViewById(R.id.bottom_hlayout)); // ＋ 新建专辑
            CaseAlbumEditActivity album = open(CaseAlbumEditActivity.class, started(albums));
            chooseCategory(album);
            AppStart.tap(album.findViewById(R.id.save_button));
            TaskJobsTest.waitFor(() -> album.isFinishing() || "分类名称已存在".equals(FeedbackTest.toastText()));
        }
        assertEquals("分类名称已存在", FeedbackTest.toastText());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShopOpenActivity form = open(ShopOpenActivity.class, intentTo(ShopOpenActivity.class));
        ((EditText) form.findViewById(R.id.et_name)).setText("张晨光");
        ((EditText) form.findViewById(R.id.et_identity)).setText("330106199001011234");
        AppStart.tap(form.findViewById(R.id.rl_long_term_validity));
        ((EditText) form.findViewById(R.id.et_shop_title)).setText("第二家设计工作室");
        ((EditText) form.findViewById(R.id.et_shop_description)).setText("专注品牌标志与包装设计，十年经验，欢迎咨询合作。");
        pickPhoto(form, R.id.ib_identity_front);
        pickPhoto(form, R.id.ib_identity_back);
        pickPhoto(form, R.id.ib_shop_card);
        tick(form);
        TaskJobsTest.waitFor(form::isFinishing);
        assertEquals("您已开通店铺，请勿重复提交", FeedbackTest.toastText());
    }

    /** A shop's homepage, as the home page opens it, shows the shop from the server; its services tab lists the shop's services. */
    @Test
    public void shopHomepage() throws Exception {
        AppStart.launchTo(HomeActivity.class);
        ShopHomepageActivity a = open(ShopHomepageActivity.class, intentTo(ShopHomepageActivity.class).putExtra("shop_id", "90001"));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(a).contains("青岚设计工作室") && TaskJobsTest.texts(a).contains("专注品牌LOGO与包装设计十年"));
        String shown = TaskJobsTest.texts(a);
        assertTrue(shown, shown.contains("青岚设计工作室"));
        assertTrue(shown, shown.contains("专注品牌LOGO与包装设计十年"));

        AppStart.tap(a.findViewById(R.id.service_entry)); // the home tab's link to all services
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(a).contains("食品包装设计"));
        shown = TaskJobsTest.texts(a);
        assertTrue(shown, shown.contains("企业LOGO设计 三套方案") && shown.contains("食品包装设计"));
        AppStart.tap(a.findViewById(R.id.integrity_icon)); // its owner holds integrity guarantees
        assertEquals(IntegrityIntroduceActivity.class.getName(), started(a).getComponent().getClassName());
        AppStart.tap(a.findViewById(R.id.layout_skill)); // the skills link opens the archive: the owner's certificates
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(a).contains("高级平面设计师证书"));
        assertTrue(TaskJobsTest.texts(a), TaskJobsTest.texts(a).contains("高级平面设计师证书"));
        // its 评论 tab: each comment shows its text, score and day
        AppStart.tap(findText(a.getWindow().getDecorView(), "评论"));
        View comment = commentRow(a, com.norreza.weike.android.fragment.ShopEvaluationFragment.class, "设计很专业，沟通顺畅。");
        assertEquals("评分5.00分", ((TextView) comment.findViewById(R.id.tv_score)).getText().toString());
        assertTrue(((TextView) comment.findViewById(R.id.tv_time)).getText().toString().startsWith("2026-11-02"));
        assertTrue(commentRow(a, com.norreza.weike.android.fragment.ShopEvaluationFragment.class, "按时交付，细节还可以更好。") != null);

        // all evaluations of the shop (a screen nothing starts, opened with the shop it reads): its evaluated works
        com.norreza.weike.android.model.Shop_info shop = new com.norreza.weike.android.model.Shop_info();
        shop.setShop_id("90001");
        AllEvaluateActivity all = open(AllEvaluateActivity.class, intentTo(AllEvaluateActivity.class).putExtra("shop_info", shop));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(all).contains("公司LOGO设计"));
        shown = TaskJobsTest.texts(all);
        assertTrue(shown, shown.contains("公司LOGO设计") && shown.contains("设计很专业，沟通顺畅。"));
        AppStart.tap(all.findViewById(R.id.general_tab_layout)); // the middling marks
        TaskJobsTest.waitFor(() -> !TaskJobsTest.texts(all).contains("公司LOGO设计"));
        assertTrue(TaskJobsTest.texts(all), TaskJobsTest.texts(all).contains("月饼礼盒包装") && !TaskJobsTest.texts(all).contains("公司LOGO设计"));
    }

    static void clickText(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        assertTrue(text, v != null);
        AppStart.tap(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row (its shown content) with this comment text in the given tab fragment's list, once it shows. */
    static View commentRow(androidx.fragment.app.FragmentActivity a, Class<?> tab, String text) throws InterruptedException {
        View[] found = new View[1];
        TaskJobsTest.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    found[0] = findText(f.getView(), text);
                }
            }
            return found[0] != null;
        });
        assertTrue(text, found[0] != null);
        return (View) found[0].getParent();
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A service's page, opened from a link with the service id only, shows the service and its shop. */
    @Test
    public void serviceDetail() throws Exception {
        AppStart.launchTo(HomeActivity.class);
        ServiceDetailActivity a = open(ServiceDetailActivity.class, intentTo(ServiceDetailActivity.class).putExtra("shop_id", "").putExtra("service_id", "7001"));
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(a).contains("企业LOGO设计 三套方案") && TaskJobsTest.texts(a).contains("青岚设计工作室"));
        String shown = TaskJobsTest.texts(a);
        assertTrue(shown, shown.contains("企业LOGO设计 三套方案"));
        assertTrue(shown, shown.contains("青岚设计工作室") && !shown.contains("编辑服务")); // not the viewer's own service
        assertTrue(shown, shown.contains("¥1300元") && shown.contains("¥300元")); // the shop owner's guarantees: in all, and to keep work original
        // the comment's row shows its day
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(a).contains("2026-11-02"));
        assertTrue(TaskJobsTest.texts(a), TaskJobsTest.texts(a).contains("2026-11-02"));
        AppStart.tap(a.findViewById(R.id.tv_integrity_guard_more)); // the guarantees' 了解更多
        assertEquals(RestrictionActivity.class.getName(), started(a).getComponent().getClassName());
        // its 评论(1) tab: the comment shows its text, score and day
        AppStart.tap(findText(a.getWindow().getDecorView(), "评论(1)"));
        View comment = commentRow(a, com.norreza.weike.android.fragment.ShopServiceCommentFragment.class, "设计很专业，沟通顺畅。");
        assertEquals("评分5.00分", ((TextView) comment.findViewById(R.id.tv_eve)).getText().toString());
        assertTrue(((TextView) comment.findViewById(R.id.tv_time)).getText().toString().startsWith("2026-11-02"));
        AppStart.settle();
    }

    /** A service's page left with its back arrow is, once destroyed, no longer held in the app's list of open screens. */
    @Test
    public void leftServicePageIsLetGo() throws Exception {
        AppStart.launchTo(HomeActivity.class);
        org.robolectric.android.controller.ActivityController<ServiceDetailActivity> page = Robolectric.buildActivity(ServiceDetailActivity.class,
                intentTo(ServiceDetailActivity.class).putExtra("shop_id", "").putExtra("service_id", "7001")).setup();
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(page.get()).contains("企业LOGO设计 三套方案"));
        AppStart.tap(page.get().findViewById(R.id.lib_back_image_view));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        java.lang.reflect.Field open = com.norreza.epwk_lib.myapplication.BaseApplication.class.getDeclaredField("activityMap");
        open.setAccessible(true);
        assertFalse(((java.util.Map<?, ?>) open.get(com.norreza.epwk_lib.myapplication.BaseApplication.getInstance())).containsValue(page.get()));
        AppStart.settle();
    }
}

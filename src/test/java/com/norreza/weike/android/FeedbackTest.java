/*
 * Drives the feedback form from the settings screen to the list of sent feedback, against the stub
 * server from AppStart. The single test runs in order: first the form's own checks, then an album
 * pick, removal of one picture in the photo viewer, the submit, and finally the list screen.
 * waitUntil and toastText are the polling and toast-reading helpers, and HomeStartTest also calls
 * toastText. picture seeds the MediaStore so that the album picker has real files to show.
 */
package com.norreza.weike.android;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norreza.weike.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the settings screen a signed-in user opens the feedback form, picks a category the
 * server sends (feedback[get_feedback_cate]), writes a description, picks two pictures in the album, removes one in
 * the picture viewer and submits them (feedback[add]);
 * the form's own checks answer a missing category and a too short description.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Polls up to 100 times, each pass a 30 ms sleep followed by AppStart.idle(30), so background
     * work and the main-thread callbacks it posts both get to run. It returns silently on timeout
     * and leaves the following assertion to fail.
     */
    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            AppStart.idle(30);
        }
    }

    /** The text of the toast last shown: the app's toasts are posted to the main thread and carry their own view. */
    static String toastText() {
        // Idling first lets a toast that was posted but not yet shown arrive. A null result means
        // no toast at all; a custom view is read through texts and trimmed, otherwise the shadow's
        // plain text is used.
        AppStart.idle(0);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() != null ? DownloadsTest.texts(toast.getView()).trim() : ShadowToast.getTextOfLatestToast();
    }

    /** A picture saved in the device's album (MediaStore), at the path the album gives it. */
    private static void picture(Application app, String name) throws java.io.IOException {
        // Inserting the row makes the MediaStore assign a file path in its DATA column. The cursor
        // reads that path back, and a 4×4 RGB PNG is written there after the parent directories
        // are created, so the picker finds a real, decodable file. ImageIO works here because
        // Robolectric tests run on the desktop JVM.
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        android.net.Uri uri = app.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (android.database.Cursor c = app.getContentResolver().query(uri, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            java.io.File file = new java.io.File(c.getString(0));
            file.getParentFile().mkdirs();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        }
    }

    @Test
    public void feedbackIsCheckedSentAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = AppStart.server();
        PushServicesTest.signIn(server, app);

        AboutActivity settings = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppStart.tap(settings.findViewById(R.id.feedback_layout));
        // The settings row only starts the form by intent, so the test checks that intent and
        // launches the form from it itself.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        FeedbackNewActivity form = (FeedbackNewActivity) AppStart.start(next);

        ListView types = form.findViewById(R.id.activity_feedback_type_list);
        // Categories come from the server, so the wait needs both a first row and its content view
        // shown; the seeded data gives three.
        waitUntil(() -> types.getChildCount() > 0 && types.getChildAt(0).findViewById(R.id.ll_content).isShown());
        assertEquals(3, types.getAdapter().getCount());

        // With no category picked, the form must refuse the submit with the category toast, before
        // it looks at the description.
        AppStart.tap(form.findViewById(R.id.activity_feedback_submit));
        assertEquals("请选择反馈分类", toastText());

        AppStart.tap(types.getChildAt(0).findViewById(R.id.ll_content));
        EditText content = form.findViewById(R.id.activity_feedback_content_edit);
        // Two characters fall below the minimum length that the second toast names, so this submit
        // is refused too.
        content.setText("太短");
        AppStart.tap(form.findViewById(R.id.activity_feedback_submit));
        assertEquals("请输入5字以上的问题或意见描述", toastText());

        content.setText("消息列表刷新后偶尔显示空白");
        // a picture from the album joins the grid, before the cell that adds another
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        android.widget.GridView grid = form.findViewById(R.id.activity_feedback_image_grid);
        // While no picture is chosen, the grid's only cell, at index 0, is the add cell.
        AppStart.tap(grid.getChildAt(0).findViewById(R.id.add_image));
        AppStart.idle(100); // the picture source dialog is laid out
        AppStart.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        // The album button starts AlbumGridActivity for a result. Its intent is kept both to
        // launch the picker and to hand the picker's result back.
        Intent album = TaskJobsTest.startedForResult(form, com.norreza.epwk_lib.AlbumGridActivity.class);
        // the device's album holds two pictures; both are picked, each dimmed with the tick over it
        picture(app, "a.png");
        picture(app, "b.png");
        com.norreza.epwk_lib.AlbumGridActivity picker = (com.norreza.epwk_lib.AlbumGridActivity) AppStart.start(album);
        android.widget.GridView cells = picker.findViewById(R.id.album_grid);
        // The picker loads the album asynchronously, so the wait needs both cells and the second
        // cell's thumbnail drawn.
        waitUntil(() -> cells.getChildCount() == 2 && ((android.widget.ImageView) cells.getChildAt(1).findViewById(R.id.img)).getDrawable() != null);
        AppStart.tap(cells.getChildAt(0).findViewById(R.id.img));
        AppStart.tap(cells.getChildAt(1).findViewById(R.id.img));
        AppStart.idle(100);
        for (int i = 0; i < 2; i++) {
            android.view.View img = cells.getChildAt(i).findViewById(R.id.img), tick = cells.getChildAt(i).findViewById(R.id.selected_img);
            // Each selected cell must show its tick and its dimming overlay. The tick must be laid
            // out with a non-zero height, and its bottom must not fall below the picture's.
            assertTrue(tick.isShown() && cells.getChildAt(i).findViewById(R.id.zhezhao).isShown() && tick.getHeight() > 0 && tick.getBottom() <= img.getBottom());
        }
        AppStart.tap(picker.findViewById(R.id.album_confirm));
        // Robolectric does not route the picker's result back by itself, so the result code and
        // intent it set are delivered to the form by hand.
        shadowOf(form).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // With two pictures the grid has three cells: pictures at 0 and 1 and the add cell at 2.
        waitUntil(() -> grid.getChildCount() > 2 && grid.getChildAt(2).findViewById(R.id.add_image).isShown());
        assertTrue(grid.getChildAt(1).findViewById(R.id.iv_photo).isShown() && grid.getChildAt(2).findViewById(R.id.add_image).isShown());
        // the first picture opens in the viewer, filling the window; its 删除, confirmed, takes it off the form
        waitUntil(() -> ((android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.iv_photo)).getDrawable() != null);
        AppStart.tap(grid.getChildAt(0).findViewById(R.id.iv_photo));
        AppStart.idle(100);
        android.widget.PopupWindow viewer = shadowOf(app).getLatestPopupWindow();
        android.view.View pager = viewer.getContentView().findViewById(R.id.photo_viewPage);
        // The viewer's pager must be exactly as wide as the form's window.
        assertEquals(form.getWindow().getDecorView().getWidth(), pager.getWidth());
        AppStart.tap(viewer.getContentView().findViewById(R.id.photo_del));
        AppStart.idle(100);
        AppStart.tap(viewer.getContentView().findViewById(R.id.photo_del_ok));
        AppStart.idle(100);
        // After the confirmed removal, the pager keeps one page. The grid then drops to two cells,
        // one picture and the add cell.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pager).getAdapter().getCount());
        waitUntil(() -> grid.getChildCount() == 2);
        assertTrue(grid.getChildAt(0).findViewById(R.id.iv_photo).isShown() && grid.getChildAt(1).findViewById(R.id.add_image).isShown());
        for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) { // the back key closes it
            // Both a down and an up event go to the popup's root view, and the popup must be
            // closed after them.
            viewer.getContentView().getRootView().dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
        }
        assertFalse(viewer.isShowing());
        AppStart.tap(form.findViewById(R.id.activity_feedback_submit));
        // The submit is a network round trip, so the success toast is polled for. The form must
        // then have started MyFeedbackActivity.
        waitUntil(() -> "提交成功，感谢您的反馈".equals(toastText()));
        assertEquals("提交成功，感谢您的反馈", toastText());
        Intent mine = shadowOf(form).getNextStartedActivity();
        assertEquals(MyFeedbackActivity.class.getName(), mine.getComponent().getClassName());
        // The stub server holds one feedback record for user 10001, and its pics array has one
        // entry, the picture left after the removal.
        assertEquals(1, server.state().records(10001, "feedback").size());
        assertEquals(1, server.state().records(10001, "feedback").get(0).getAsJsonArray("pics").size());

        // "my feedback": the categories, and the feedback just sent under "all"
        MyFeedbackActivity list = (MyFeedbackActivity) AppStart.start(mine);
        // The list screen loads from the server, so the wait lasts until the description just sent
        // appears in its window.
        waitUntil(() -> DownloadsTest.texts(list.getWindow().getDecorView()).contains("消息列表刷新后偶尔显示空白"));
        String shown = DownloadsTest.texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("功能建议") && shown.contains("消息列表刷新后偶尔显示空白"));
        assertTrue(((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.rv_category)).getChildCount() > 1);
        // the chips keep to their row; the feedback list has the room below
        assertTrue(list.findViewById(R.id.rv_category).getHeight() < list.findViewById(R.id.vp).getHeight());
    }
}

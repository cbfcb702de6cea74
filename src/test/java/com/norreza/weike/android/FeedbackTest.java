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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 80: from the settings screen a signed-in user opens the feedback form, picks a category the
 * server sends (feedback[get_feedback_cate]), writes a description, adds a picture and submits them (feedback[add]);
 * the form's own checks answer a missing category and a too short description.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            AppStart.idle(30);
        }
    }

    /** The text of the toast last shown: the app's toasts are posted to the main thread and carry their own view. */
    static String toastText() {
        AppStart.idle(0);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() != null ? DownloadsTest.texts(toast.getView()).trim() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackIsCheckedSentAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = AppStart.server();
        PushServicesTest.signIn(server, app);

        AboutActivity settings = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppStart.tap(settings.findViewById(R.id.feedback_layout));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        FeedbackNewActivity form = (FeedbackNewActivity) AppStart.start(next);

        ListView types = form.findViewById(R.id.activity_feedback_type_list);
        waitUntil(() -> types.getChildCount() > 0 && types.getChildAt(0).findViewById(R.id.ll_content).isShown());
        assertEquals(3, types.getAdapter().getCount());

        AppStart.tap(form.findViewById(R.id.activity_feedback_submit));
        assertEquals("请选择反馈分类", toastText());

        AppStart.tap(types.getChildAt(0).findViewById(R.id.ll_content));
        EditText content = form.findViewById(R.id.activity_feedback_content_edit);
        content.setText("太短");
        AppStart.tap(form.findViewById(R.id.activity_feedback_submit));
        assertEquals("请输入5字以上的问题或意见描述", toastText());

        content.setText("消息列表刷新后偶尔显示空白");
        // a picture from the album joins the grid, before the cell that adds another
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        android.widget.GridView grid = form.findViewById(R.id.activity_feedback_image_grid);
        AppStart.tap(grid.getChildAt(0).findViewById(R.id.add_image));
        AppStart.idle(100); // the picture source dialog is laid out
        AppStart.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        Intent album = TaskJobsTest.startedForResult(form, com.norreza.epwk_lib.AlbumGridActivity.class);
        java.io.File png = java.io.File.createTempFile("feedback", ".png");
        png.deleteOnExit();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(form).receiveResult(album, 1, new Intent().putExtra("photo", new java.util.ArrayList<>(java.util.List.of("file://" + png.getPath()))));
        waitUntil(() -> grid.getChildCount() > 1 && grid.getChildAt(1).findViewById(R.id.add_image).isShown());
        assertTrue(grid.getChildAt(0).findViewById(R.id.iv_photo).isShown() && grid.getChildAt(1).findViewById(R.id.add_image).isShown());
        AppStart.tap(form.findViewById(R.id.activity_feedback_submit));
        waitUntil(() -> "提交成功，感谢您的反馈".equals(toastText()));
        assertEquals("提交成功，感谢您的反馈", toastText());
        Intent mine = shadowOf(form).getNextStartedActivity();
        assertEquals(MyFeedbackActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(1, server.state().records(10001, "feedback").size());
        assertEquals(1, server.state().records(10001, "feedback").get(0).getAsJsonArray("pics").size());

        // "my feedback": the categories, and the feedback just sent under "all"
        MyFeedbackActivity list = (MyFeedbackActivity) AppStart.start(mine);
        waitUntil(() -> DownloadsTest.texts(list.getWindow().getDecorView()).contains("消息列表刷新后偶尔显示空白"));
        String shown = DownloadsTest.texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("功能建议") && shown.contains("消息列表刷新后偶尔显示空白"));
        assertTrue(((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.rv_category)).getChildCount() > 1);
        // the chips keep to their row; the feedback list has the room below
        assertTrue(list.findViewById(R.id.rv_category).getHeight() < list.findViewById(R.id.vp).getHeight());
    }
}

/*
 * Drives the site-message screens under Robolectric against the StubServer from AppStart, checking
 * both what the screens show and what the server stores. The first test signs in and opens the
 * partner list, then walks into one talk and sends a message. It then files a report with a chat
 * record picked in the record picker. Each screen is started by the test from the intent the
 * previous one recorded, and the picker's result is handed back with receiveResult, so every step
 * depends on the one before it. The second test follows the same chain only as far as the picker,
 * to show that a second tap on a record clears the pick.
 */
package com.norreza.weike.android;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norreza.weike.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the list of chat partners (msg[person_list]) a signed-in user opens the site messages with one
 * (msg[msg_talk]), sends one (msg[send]), and reports the partner (msg[report]) with chat records picked in
 * MessageSiteSelectActivity; the forms' own checks answer an empty message and an empty report.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteMessagesTest {
    /**
     * Matches any text that holds a yyyy-MM-dd HH:mm stamp somewhere. (?s) lets the dots cross the
     * newlines that the collected text puts between views, so a whole row's or screen's text can
     * be tested with matches().
     */
    static final String DATE = "(?s).*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*";

    /**
     * Reads every view under the activity's window through DownloadsTest.texts, so checks see the
     * whole screen rather than one field.
     */
    static String texts(android.app.Activity a) {
        return DownloadsTest.texts(a.getWindow().getDecorView());
    }

    @Test
    public void siteMessagesAreReadSentAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is kept in a local because the send and report steps later read the records
        // it stored.
        StubServer server = AppStart.server();
        PushServicesTest.signIn(server, app);

        MessageInsideListActivity partners = Robolectric.buildActivity(MessageInsideListActivity.class).setup().get();
        ListView rows = partners.findViewById(R.id.wl);
        // The list loads asynchronously. The wait needs at least one data row beyond the headers
        // and footers, otherwise getView(first) would ask for a position past the data.
        FeedbackTest.waitUntil(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // Adapter positions count header views, so the first data row sits at
        // getHeaderViewsCount(). With one header, for example, the first partner is at position 1.
        int first = rows.getHeaderViewsCount();
        // one title bar: 编辑 turns on the selection; 取消, and 删除 with nothing chosen, leave it
        assertNull(partners.findViewById(R.id.nav_back));
        AppStart.tap(partners.findViewById(R.id.title_edit_but));
        AppStart.idle(100);
        AppStart.tap(partners.findViewById(R.id.left));
        AppStart.idle(100);
        // After 编辑 and then left, both the edit button and back show again, which shows the
        // selection mode has ended.
        assertTrue(partners.findViewById(R.id.title_edit_but).isShown() && partners.findViewById(R.id.back).isShown());
        AppStart.tap(partners.findViewById(R.id.title_edit_but));
        AppStart.idle(100);
        AppStart.tap(partners.findViewById(R.id.right));
        AppStart.idle(100);
        assertTrue(partners.findViewById(R.id.title_edit_but).isShown());
        // times read as dates, not as seconds, in the partner's row and in the talk
        String partnerRow = DownloadsTest.texts(rows.getAdapter().getView(first, null, rows));
        assertTrue(partnerRow, partnerRow.matches(DATE));
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first); // the list's row callback
        // The row tap only records the intent in the shadow. The talk screen exists only once
        // AppStart.start builds it from that intent.
        Intent open = shadowOf(partners).getNextStartedActivity();
        assertNotNull(open);
        MessageSiteActivity site = (MessageSiteActivity) AppStart.start(open);
        assertTrue(!site.findViewById(R.id.nav_back).isShown() && site.findViewById(R.id.back_btn).isShown());
        assertEquals("xiaowei_kefu", ((TextView) site.findViewById(R.id.text)).getText().toString());
        // Waits for the talk's messages to arrive from the server before the text is read.
        FeedbackTest.waitUntil(() -> texts(site).contains("方便的话加一下联系方式"));
        assertTrue(texts(site).contains("方便的话加一下联系方式"));
        assertTrue(texts(site), texts(site).matches(DATE));

        AppStart.tap(site.findViewById(R.id.button_send));
        // With the edit box still empty, the tap must end in the form's own toast.
        assertEquals("输入内容不能为空", FeedbackTest.toastText());
        ((EditText) site.findViewById(R.id.edit)).setText("好的，稍后联系您");
        AppStart.tap(site.findViewById(R.id.button_send));
        // The partner's uid is looked up by account so that the partner's talk records are read,
        // where a sent message is stored.
        int partnerUid = server.state().findAccount("xiaowei_kefu").uid;
        // This list is checked again after the wait, so the test expects the server's later writes
        // to show up in it. That is why it is read under the state's lock.
        List<JsonObject> received = server.state().records(partnerUid, "talk");
        FeedbackTest.waitUntil(() -> { // the server writes under the state's lock
            synchronized (server.state()) {
                return received.stream().anyMatch(m -> "好的，稍后联系您".equals(m.get("content").getAsString()));
            }
        });
        assertTrue(received.stream().anyMatch(m -> "好的，稍后联系您".equals(m.get("content").getAsString())));

        // the menu's edit entry, left by 删除 with nothing chosen; then its report entry
        AppStart.tap(site.findViewById(R.id.r1_activity_slieImg_btn));
        AppStart.idle(100);
        AppStart.tap(site.findViewById(R.id.edit_views));
        AppStart.idle(100);
        AppStart.tap(site.findViewById(R.id.btn_right));
        AppStart.idle(100);
        // The menu is opened a second time because the edit pass closed it. Its report entry is
        // tapped next.
        AppStart.tap(site.findViewById(R.id.r1_activity_slieImg_btn));
        AppStart.idle(100);
        AppStart.tap(site.findViewById(R.id.text_accusation));
        Intent reportIntent = shadowOf(site).getNextStartedActivity();
        // Checks the target class before the cast, so a wrong screen fails as an assertion rather
        // than a ClassCastException.
        assertEquals(ReportMessageSiteActivity.class.getName(), reportIntent.getComponent().getClassName());
        ReportMessageSiteActivity report = (ReportMessageSiteActivity) AppStart.start(reportIntent);

        // pick the first chat record as evidence
        AppStart.tap(report.findViewById(R.id.layout_report_site));
        // The report form starts the picker. The test builds that screen itself and later passes
        // its result back by hand.
        Intent selectIntent = shadowOf(report).getNextStartedActivity();
        MessageSiteSelectActivity select = (MessageSiteSelectActivity) AppStart.start(selectIntent);
        ListView records = select.findViewById(R.id.site_select_listView);
        FeedbackTest.waitUntil(() -> records.getAdapter() != null
                && records.getAdapter().getCount() > records.getHeaderViewsCount() + records.getFooterViewsCount());
        int row = records.getHeaderViewsCount();
        records.performItemClick(records.getAdapter().getView(row, null, records), row, row); // the list's row callback
        AppStart.tap(select.findViewById(R.id.title_right_image));
        // The picker answers with result code 2. The same code is used below when the result is
        // handed to the report form.
        assertEquals(2, shadowOf(select).getResultCode());
        Intent picked = shadowOf(select).getResultIntent();
        assertEquals(1, picked.getIntExtra("charNum", 0));
        // The picked record's id is kept as a string so it can be compared with the msg_id the
        // server stores with the report.
        String firstRecordId = String.valueOf(picked.getIntegerArrayListExtra("charIdList").get(0));
        // Results are not passed between these activities by themselves, so the picker's answer is
        // given to the report form here. The count label then reads 1条记录 from charNum 1.
        shadowOf(report).receiveResult(selectIntent, 2, picked);
        assertEquals("1条记录", ((TextView) report.findViewById(R.id.text_site_count)).getText().toString());

        AppStart.tap(report.findViewById(R.id.btn_report_submit));
        // An empty report text must be stopped by the form's own check, with its toast.
        assertEquals("请输入举报内容", FeedbackTest.toastText());
        ((EditText) report.findViewById(R.id.edit_report_content)).setText("对方索要站外联系方式");
        AppStart.tap(report.findViewById(R.id.btn_report_submit));
        // Reports are read from the server's records for uid 10001. The first entry is checked
        // once the form has finished.
        List<JsonObject> reports = server.state().records(10001, "report");
        FeedbackTest.waitUntil(() -> report.isFinishing());
        assertTrue(report.isFinishing());
        // The report form must finish with result code 102 after the report is sent.
        assertEquals(102, shadowOf(report).getResultCode());
        assertEquals("举报成功，我们会尽快处理", FeedbackTest.toastText());
        JsonObject sent = reports.get(0); // newest first
        assertEquals(String.valueOf(partnerUid), sent.get("to_uid").getAsString());
        assertEquals("对方索要站外联系方式", sent.get("content").getAsString());
        assertEquals(firstRecordId, sent.get("msg_id").getAsString());

        // the backs of the talk and of the partners' list close them
        AppStart.tap(site.findViewById(R.id.back_btn));
        // Each back tap finishes its own screen. The partner list is still alive because the test
        // started every screen itself.
        assertTrue(site.isFinishing());
        AppStart.tap(partners.findViewById(R.id.back));
        assertTrue(partners.isFinishing());
    }

    /** A chat record ticked and then unticked again is not among the records picked for the report. */
    @Test
    public void untickedChatRecordIsNotPicked() throws Exception {
        // Follows the first test's path to the picker, without the send and edit steps.
        PushServicesTest.signIn(AppStart.server(), RuntimeEnvironment.getApplication());
        MessageInsideListActivity partners = Robolectric.buildActivity(MessageInsideListActivity.class).setup().get();
        ListView rows = partners.findViewById(R.id.wl);
        FeedbackTest.waitUntil(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first); // the list's row callback
        MessageSiteActivity site = (MessageSiteActivity) AppStart.start(shadowOf(partners).getNextStartedActivity());
        AppStart.tap(site.findViewById(R.id.r1_activity_slieImg_btn));
        AppStart.idle(100);
        AppStart.tap(site.findViewById(R.id.text_accusation));
        ReportMessageSiteActivity report = (ReportMessageSiteActivity) AppStart.start(shadowOf(site).getNextStartedActivity());
        AppStart.tap(report.findViewById(R.id.layout_report_site));
        MessageSiteSelectActivity select = (MessageSiteSelectActivity) AppStart.start(shadowOf(report).getNextStartedActivity());
        ListView records = select.findViewById(R.id.site_select_listView);
        FeedbackTest.waitUntil(() -> records.getAdapter() != null
                && records.getAdapter().getCount() > records.getHeaderViewsCount() + records.getFooterViewsCount());
        int row = records.getHeaderViewsCount();
        records.performItemClick(records.getAdapter().getView(row, null, records), row, row); // ticked
        records.performItemClick(records.getAdapter().getView(row, null, records), row, row); // and unticked
        AppStart.tap(select.findViewById(R.id.title_right_image));
        Intent picked = shadowOf(select).getResultIntent();
        // The default of -1 makes a missing charNum extra fail the check instead of reading as 0.
        assertEquals(0, picked.getIntExtra("charNum", -1));
        assertTrue(picked.getIntegerArrayListExtra("charIdList").isEmpty());
    }
}

/*
 * Runs the task-list, finance and real-name parsers on JSON written inline: one full reply each,
 * then copies with keys removed to pin which fields are required and what the others default to.
 * The Robolectric runner supplies a working org.json, which plain JVM tests against android.jar
 * lack. The plain Application keeps the app's own Application class from starting.
 */
package com.norreza.weike.android.parser;

import com.norreza.weike.android.model.Finance;
import com.norreza.weike.android.model.FinanceDetailModel;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.TaskListData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Task list, finance and real-name parsers on a full reply and on one with fields missing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReplyParsersTest {

    /**
     * One complete task; tests copy it into a JSONObject and remove keys. Numbers come both as
     * strings ("4" for model_id) and as JSON numbers (task_status 2), and the getters return ints
     * for both.
     */
    private static final String TASK = "{\"task_id\":\"77\",\"task_title\":\"Logo\",\"money_cover\":\"500\","
            + "\"work_num\":\"3\",\"time_desc\":\"2天后截止\",\"task_type\":1,\"model_name\":\"单人悬赏\","
            + "\"task_model_id\":1,\"work_id\":\"9\",\"task_status\":2,\"model_id\":\"4\",\"uid\":\"55\","
            + "\"ico\":[{\"item_id\":1},{\"item_id\":7}],\"task_action_value\":5,\"task_action_name\":\"投稿\","
            + "\"work_status\":\"1\"}";

    @Test
    public void taskListFullReply() {
        ArrayList<TaskListData> list = TaskListParser.parseTaskList("{\"data\":[" + TASK + "]}");
        assertEquals(1, list.size());
        TaskListData d = list.get(0);
        assertEquals("77", d.getTaskID());
        assertEquals("500", d.getMoney());
        assertEquals(2, d.getTask_status());
        assertEquals(4, d.getModel_id());
        // The item_id of each ico entry becomes a servicetag, in order; g_id and the second button
        // are absent, giving "" and -1.
        assertEquals(Arrays.asList(1, 7), d.getServicetag());
        assertEquals("", d.getG_id());
        assertEquals(5, d.getJoinData().getBtnOneValue());
        assertEquals("投稿", d.getJoinData().getBtnOneText());
        assertEquals(-1, d.getJoinData().getBtnTwoValue());
        assertEquals(1, d.getJoinData().getWork_status());
        assertEquals("55", d.getJoinData().getUid());
    }

    @Test
    public void taskListMissingRequiredFieldFailsWholeListButAppendKeepsCounting() throws Exception {
        JSONObject noWork = new JSONObject(TASK);
        noWork.remove("work_id");
        String reply = "{\"data\":[" + TASK + "," + noWork + "]}";
        // One task without work_id makes parseTaskList return null for the whole reply, not a list
        // without that task.
        assertNull(TaskListParser.parseTaskList(reply));

        ArrayList<TaskListData> into = new ArrayList<>();
        // appendTaskList adds both tasks from the same reply and returns 2.
        assertEquals(2, TaskListParser.appendTaskList(reply, into));
        assertEquals(2, into.size());

        JSONObject noIco = new JSONObject(TASK);
        noIco.remove("ico");
        ArrayList<TaskListData> partial = new ArrayList<>();
        // Without ico the second task fails: the first is already appended, yet the return is 0,
        // so the return value is not a count of added items; a reply with no data also returns 0.
        assertEquals(0, TaskListParser.appendTaskList("{\"data\":[" + TASK + "," + noIco + "]}", partial));
        assertEquals(1, partial.size());
        assertEquals(0, TaskListParser.appendTaskList("{\"status\":false}", new ArrayList<TaskListData>()));
    }

    @Test
    public void taskDetailWithoutOptionalModelIdStillParses() throws Exception {
        JSONObject o = new JSONObject(TASK);
        o.remove("model_id");
        TaskListData d = TaskListParser.parseTaskDetail("{\"data\":" + o + "}");
        assertEquals("9", d.getWork_id());
        // model_id is optional, defaulting to 0, while a missing task_title makes the whole detail
        // null.
        assertEquals(0, d.getModel_id());
        o.remove("task_title");
        assertNull(TaskListParser.parseTaskDetail("{\"data\":" + o + "}"));
    }

    @Test
    public void financeListFullAndMissingFields() throws Exception {
        JSONArray arr = new JSONArray("[{\"fina_id\":\"1\",\"fina_time\":\"1600000000\",\"desc\":\"提现\",\"in\":\"0.00\","
                + "\"out\":\"100.00\",\"show_payitem\":\"1\",\"task_id\":8},{\"fina_id\":\"2\"}]");
        ArrayList<Finance> list = FinanceParser.parseFinanceList(arr);
        assertEquals(2, list.size());
        Finance full = list.get(0);
        // fina_time arrives as the string "1600000000" and comes back as a Long; task_id arrives
        // as the number 8 and comes back as "8".
        assertEquals(Long.valueOf(1600000000L), full.getFina_time());
        assertEquals("100.00", full.getOut());
        assertEquals(1, full.getShow_payitem());
        assertEquals("8", full.getTask_id());
        Finance sparse = list.get(1);
        assertEquals("2", sparse.getFina_id());
        // The sparse entry keeps its id; out defaults to "", fina_time to 0 and show_payitem to 0.
        assertEquals("", sparse.getOut());
        assertEquals(Long.valueOf(0L), sparse.getFina_time());
        assertEquals(0, sparse.getShow_payitem());
    }

    @Test
    public void financeDetailTakesDetailFromPayitemAndDefaultsMissing() throws Exception {
        FinanceDetailModel m = FinanceParser.parseFinanceDetail(new JSONObject(
                "{\"money\":\"12.50\",\"status\":1,\"payitem_name\":\"任务赏金\",\"time\":\"1600000000\"}"));
        assertEquals("12.50", m.getMoney());
        assertEquals(1, m.getStatus());
        // The detail text is taken from payitem_name.
        assertEquals("任务赏金", m.getDetail());
        assertEquals(1600000000L, m.getTime());
        FinanceDetailModel empty = FinanceParser.parseFinanceDetail(new JSONObject("{\"status\":\"1\"}"));
        // With only status, given as the string "1", the parser gives status -1, money "" and time
        // 0.
        assertEquals(-1, empty.getStatus());
        assertEquals("", empty.getMoney());
        assertEquals(0L, empty.getTime());
    }

    @Test
    public void realNameFullReplyAndMissingFields() throws Exception {
        RealName full = UserProfileParser.parseRealName(new JSONObject("{\"realname\":\"张三\",\"auth_status\":\"1\","
                + "\"is_long\":1,\"auth_new\":\"2\",\"is_close\":0,\"zone\":\"厦门\"}"));
        assertEquals("张三", full.getRealname());
        // auth_status arrives as the string "1" and parses to 1.
        assertEquals(1, full.getAuth_status());
        assertEquals(1, full.getIs_long());
        assertEquals(2, full.getAuth_new());
        assertEquals(0, full.getIs_close());
        assertEquals("厦门", full.getZone());
        RealName empty = UserProfileParser.parseRealName(new JSONObject("{}"));
        // Defaults differ per field: "" for realname, 0 for auth_status, -1 for is_long and
        // is_close.
        assertEquals("", empty.getRealname());
        assertEquals(0, empty.getAuth_status());
        assertEquals(-1, empty.getIs_long());
        assertEquals(-1, empty.getIs_close());
    }
}

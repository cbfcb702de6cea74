// Stands in for the app's API server: manuscripts, follow-up feedback on a task, contacting an employer (IM user
// card, privacy phone) and matched tasks.
package com.norreza.weike.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * m.php task_info[work] (a manuscript: TaskHandlers.workInfo's work with what ManuscriptParser reads besides),
 * feedback[get_tip / get_feedback_cate / add / list] with a task_id (follow-up feedback on a task, "task_feedback"
 * records; without a task_id these are the app feedback of MessageHandlers), user[im_user_info],
 * public[privacy_phone_channel], privacy_phone / mixcom_privacy_phone [call / statistics],
 * match_task[get_new_list / get_list / get_track_type_arr / track]; Retrofit /match/matchMoneyMsg, addmatchconfig,
 * editmatchconfig, deletematchconfig, editstatusconfig and /task/match/clearWaitContact.
 * A call is allowed with the token of the task's call code (seed "task_call_tokens", the code the employer shows);
 * its binding is a "privacy_call" record of the caller. Matched tasks are the tasks of the user's chosen skill groups
 * (all tasks when none is chosen); follow-ups are "match_track" records. Matching is for members above the first
 * VIP level. The match notice settings (extra phones and e-mails) are "match_config" records, as many as the VIP
 * level allows. Key names follow the app's parsers (ChatManager, CallPhoneActivity, HomeSpeedDatingTaskListData,
 * FeedbackFollowUpData, ApiResponseParser.parseSpeedDatingTaskList, SpszListBean).
 */
public class TaskWorkHandlers {
    public static final String MATCH = "/epwk/v1/match/";
    /** The follow-up states a matched task can be given. */
    static final String[][] TRACK_TYPES = {{"1", "已联系雇主"}, {"2", "已报价"}, {"3", "已合作"}, {"4", "不感兴趣"}};

    /** Registered after TaskHandlers and MessageHandlers: task_info[work] and the feedback calls wrap theirs. */
    static void register(Routes r) {
        r.mphp("user", "im_user_info", TaskWorkHandlers::imUserInfo);
        r.mphp("task_info", "work", TaskWorkHandlers::manuscript);
        r.mphp("feedback", "get_tip", TaskWorkHandlers::taskFeedbackTip);
        r.mphp("feedback", "get_feedback_cate", TaskWorkHandlers::taskFeedbackCates);
        r.mphp("feedback", "add", TaskWorkHandlers::taskFeedbackAdd);
        r.mphp("feedback", "list", TaskWorkHandlers::taskFeedbackList);
        r.mphp("public", "privacy_phone_channel", TaskWorkHandlers::privacyChannel);
        r.mphp("privacy_phone", "call", TaskWorkHandlers::privacyCall);
        r.mphp("mixcom_privacy_phone", "call", TaskWorkHandlers::privacyCall);
        r.mphp("privacy_phone", "statistics", TaskWorkHandlers::privacyStatistics);
        r.mphp("mixcom_privacy_phone", "statistics", TaskWorkHandlers::privacyStatistics);
        r.mphp("match_task", "get_new_list", TaskWorkHandlers::matchNewList);
        r.mphp("match_task", "get_list", TaskWorkHandlers::matchList);
        r.mphp("match_task", "get_track_type_arr", TaskWorkHandlers::trackTypes);
        r.mphp("match_task", "track", TaskWorkHandlers::track);
        r.api("/epwk/v1/task/match/clearWaitContact", TaskWorkHandlers::clearWaitContact);
        r.api(MATCH + "matchMoneyMsg", TaskWorkHandlers::matchConfig);
        r.api(MATCH + "addmatchconfig", TaskWorkHandlers::addMatchConfig);
        r.api(MATCH + "editmatchconfig", TaskWorkHandlers::editMatchConfig);
        r.api(MATCH + "deletematchconfig", TaskWorkHandlers::deleteMatchConfig);
        r.api(MATCH + "editstatusconfig", TaskWorkHandlers::matchConfigStatus);
    }

    // ---- manuscript ----

    /**
     * task_info[work]: the work as TaskHandlers.workInfo answers it, with its neighbours, its author, its comment
     * count and the step its author can take next (buttonvalue as ManuscriptActivity routes it: 2 hand in more,
     * 5 / 6 edit the bid or quote, 11 mark the work finished, 8 rate the employer).
     */
    static Reply manuscript(Request r, State s) {
        Reply base = TaskHandlers.workInfo(r, s);
        if (!base.ok) return base;
        State.Account me = s.requireUser(r);
        JsonObject t = TaskHandlers.requireTask(r, s);
        String taskId = State.str(t, "task_id");
        JsonObject o = base.data.getAsJsonObject();
        String workId = State.str(o, "work_id");
        List<JsonObject> works = TaskHandlers.worksOf(s, taskId);
        String back = "", next = "";  // "" where there is none (ManuscriptHeadView)
        for (int i = 0; i < works.size(); i++) {
            if (!workId.equals(State.str(works.get(i), "id"))) continue;
            if (i > 0) back = State.str(works.get(i - 1), "id");
            if (i + 1 < works.size()) next = State.str(works.get(i + 1), "id");
        }
        State.Account author = s.accounts.get(Integer.parseInt(State.str(o, "uid")));
        boolean mine = author != null && author.uid == me.uid;
        int status = o.get("work_status").getAsInt();
        String model = State.str(t, "model_id");
        boolean open = "open".equals(State.str(t, "status"));
        int button = 0;
        String name = "";
        if (mine && status == 4) {
            button = 11;
            name = "完成工作";
        } else if (mine && status == 6) {
            button = 8;
            name = "评价雇主";
        } else if (mine && status == 7) {
            name = "已评价";
        } else if (mine && status == 0 && open) {
            button = "4".equals(model) ? 5 : "5".equals(model) ? 6 : 2;
            name = button == 2 ? "继续交稿" : "修改报价";
        }
        boolean reported = false;
        for (JsonObject x : s.records(me.uid, "report")) if (workId.equals(State.str(x, "work_id"))) reported = true;
        o.addProperty("back_work", back);
        o.addProperty("next_work", next);
        o.addProperty("pic", author == null ? "" : State.str(author.profile, "head_pic"));
        o.addProperty("is_close", 0);
        o.addProperty("work_cunnar_status", "0");
        o.addProperty("username", author == null ? "" : author.username);
        o.addProperty("integrity", ShopHandlers.deposit(s, author) ? 1 : 0); // the author holds an integrity guarantee
        o.addProperty("chief_designer", 0);
        o.addProperty("shop_level_txt", "");
        o.addProperty("w_level_txt", "");
        o.addProperty("zuanshi", 0);
        o.addProperty("huangguan", 0);
        o.addProperty("wanguan", 0);
        o.addProperty("credit_score", "0");
        o.addProperty("w_good_rate", "0%");
        o.addProperty("comment_count", String.valueOf(s.records(0, TaskHandlers.commentKind(taskId, workId)).size()));
        o.addProperty("buttonvalue", button);
        o.addProperty("buttonname", name);
        o.addProperty("is_report", reported ? 1 : 0);
        o.addProperty("work_hand_bg_limit_msg", "");
        o.addProperty("control_freerake_control", 0);
        o.addProperty("control_hide_work", 0);
        o.addProperty("control_work_cunnar", 0);
        o.addProperty("button_edit_value", 0);
        o.addProperty("button_edit", "");
        o.addProperty("buttonvalue_two", 0);
        o.addProperty("buttonname_two", "");
        o.addProperty("work_title", State.str(t, "task_title"));
        o.addProperty("url", s.baseUrl + "task/" + taskId + "/work/" + workId);
        o.addProperty("picurl", "");
        return base;
    }

    // ---- follow-up feedback on a task ----

    /** The follow-up categories {id, name} and their problems {id, name}; a problem id "0" is "其他" (own words). */
    static final String[][][] TASK_FEEDBACK = {
            {{"21", "雇主未联系"}, {"2101", "雇主不回复消息"}, {"2102", "雇主电话打不通"}, {"0", "其他"}},
            {{"22", "任务信息不实"}, {"2201", "预算与描述不符"}, {"2202", "任务已由他人完成"}, {"0", "其他"}}};

    static boolean forTask(Request r) {
        return r.intParam("task_id", 0) > 0;
    }

    static boolean gaveFeedback(State s, State.Account a, String taskId, String catePid) {
        for (JsonObject f : s.records(a.uid, "task_feedback")) {
            if (taskId.equals(State.str(f, "task_id")) && catePid.equals(State.str(f, "cate_pid"))) return true;
        }
        return false;
    }

    /** feedback[get_tip] for a task: the task's card and the tip (WantFeedbackData). */
    static Reply taskFeedbackTip(Request r, State s) {
        if (!forTask(r)) return MessageHandlers.feedbackTip(r, s);
        s.requireUser(r);
        JsonObject t = TaskHandlers.requireTask(r, s);
        JsonObject o = new JsonObject();
        o.addProperty("task_id", State.str(t, "task_id"));
        o.addProperty("task_title", State.str(t, "task_title"));
        o.addProperty("task_cash", "￥" + State.str(t, "cash"));
        o.addProperty("work_num", String.valueOf(TaskHandlers.workNum(s, t)));
        o.addProperty("model_id", Integer.parseInt(State.str(t, "model_id")));
        o.addProperty("model_name", HomeHandlers.modelName(s, State.str(t, "model_id")));
        o.addProperty("time_desc", TaskHandlers.timeDesc(s, t));
        JsonObject tip = new JsonObject();
        tip.addProperty("title", "反馈须知");
        tip.addProperty("content", "同一问题每个任务反馈一次，客服核实后会回复处理结果。");
        o.add("tip", tip);
        return Reply.ok("获取成功", o);
    }

    /** feedback[get_feedback_cate] for a task: the categories, each marked is_feedback once the user used it. */
    static Reply taskFeedbackCates(Request r, State s) {
        if (!forTask(r)) return MessageHandlers.feedbackCate(r, s);
        State.Account a = s.requireUser(r);
        JsonObject t = TaskHandlers.requireTask(r, s);
        JsonArray out = new JsonArray();
        for (String[][] c : TASK_FEEDBACK) {
            JsonObject o = new JsonObject();
            o.addProperty("cate_id", c[0][0]);
            o.addProperty("cate_name", c[0][1]);
            o.addProperty("is_feedback", gaveFeedback(s, a, State.str(t, "task_id"), c[0][0]) ? 1 : 0);
            JsonArray types = new JsonArray();
            for (int i = 1; i < c.length; i++) {
                JsonObject x = new JsonObject();
                x.addProperty("cate_id", c[i][0]);
                x.addProperty("cate_name", c[i][1]);
                x.addProperty("cate_pid", c[0][0]);
                types.add(x);
            }
            o.add("type", types);
            out.add(o);
        }
        return Reply.ok("获取成功", out);
    }

    /** feedback[add] for a task: one problem of a category (own words for "其他", 3-30 characters), once per category. */
    static Reply taskFeedbackAdd(Request r, State s) {
        if (!forTask(r)) return MessageHandlers.feedbackAdd(r, s);
        State.Account a = s.requireUser(r);
        JsonObject t = TaskHandlers.requireTask(r, s);
        String pid = r.param("cate_pid"), id = r.param("cate_id");
        String[][] cate = null;
        for (String[][] c : TASK_FEEDBACK) if (c[0][0].equals(pid)) cate = c;
        String name = "";
        if (cate != null) for (int i = 1; i < cate.length; i++) if (cate[i][0].equals(id)) name = cate[i][1];
        if (name.isEmpty()) return Reply.fail("请选择反馈的问题");
        String content = "0".equals(id) ? r.param("content") : name;
        if (content.length() < 3 || content.length() > 30) return Reply.fail("请输入3-30字的以内的问题描述");
        if (gaveFeedback(s, a, State.str(t, "task_id"), pid)) return Reply.fail("您已反馈过该问题，请等待处理");
        JsonObject f = new JsonObject();
        f.addProperty("task_id", State.str(t, "task_id"));
        f.addProperty("cate_id", id);
        f.addProperty("cate_pid", pid);
        f.addProperty("cate_name", cate[0][1]);
        f.addProperty("content", content);
        f.addProperty("on_time", new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ROOT).format(new Date(s.now())));
        f.addProperty("deal_status", 0);
        f.addProperty("deal_content", "");
        s.addRecord(a.uid, "task_feedback", f);
        JsonObject d = new JsonObject();
        d.addProperty("is_safe", 1);
        return Reply.ok("反馈成功，我们会尽快处理", d);
    }

    /** feedback[list] for a task: the user's follow-ups on it, newest first; page is an offset. */
    static Reply taskFeedbackList(Request r, State s) {
        if (!forTask(r)) return MessageHandlers.feedbackList(r, s);
        State.Account a = s.requireUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : s.records(a.uid, "task_feedback")) if (r.param("task_id").equals(State.str(f, "task_id"))) rows.add(f);
        return Reply.ok(String.valueOf(rows.size()), TaskHandlers.slice(rows, r));
    }

    // ---- IM user card ----

    /** user[im_user_info]: the chat partner's name and avatar (ChatManager.fetchUserInfo). */
    static Reply imUserInfo(Request r, State s) {
        State.Account a;
        try {
            a = s.accounts.get(Integer.parseInt(r.param("user_id")));
        } catch (NumberFormatException e) {
            a = null;
        }
        if (a == null) return Reply.fail("用户不存在");
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(a.uid));
        o.addProperty("username", a.username);
        o.addProperty("shop_name", State.str(a.profile, "shop_name"));
        o.addProperty("avatar", State.str(a.profile, "head_pic"));
        return Reply.ok("获取成功", o);
    }

    // ---- privacy phone ----

    /** public[privacy_phone_channel]: the channel the calls go through (data is its name). */
    static Reply privacyChannel(Request r, State s) {
        return Reply.ok("获取成功", "privacy_phone");
    }

    /** privacy_phone[call]: binds the caller to the employer of the task whose call code (token) was scanned. */
    static Reply privacyCall(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = TaskHandlers.requireTask(r, s);
        String taskId = State.str(t, "task_id");
        String token = State.str(s.seedObject("task_call_tokens"), taskId);
        if (token.isEmpty() || !token.equals(r.param("token"))) return Reply.fail("电话二维码已失效，请让雇主重新出示");
        if (!"open".equals(State.str(t, "status"))) return Reply.fail("任务已结束，无法联系雇主");
        State.Account employer = s.accounts.get(t.get("employer_uid").getAsInt());
        if (employer == null || employer.mobile.isEmpty()) return Reply.fail("雇主未绑定手机号码");
        if (employer.uid == me.uid) return Reply.fail("不能拨打自己的电话");
        JsonObject bind = new JsonObject();
        bind.addProperty("task_id", taskId);
        bind.addProperty("phone", employer.mobile);
        bind.addProperty("channel", r.action);
        bind.addProperty("time", s.now() / 1000);
        s.addRecord(me.uid, "privacy_call", bind);
        JsonObject o = new JsonObject();
        o.addProperty("phone", employer.mobile);
        o.addProperty("bind_id", State.str(bind, "id"));
        o.addProperty("is_inner_task", 0);
        return Reply.ok("获取成功", o);
    }

    /** privacy_phone[statistics]: the start and end of the call on the caller's binding. */
    static Reply privacyStatistics(Request r, State s) {
        State.Account me = s.requireUser(r);
        for (JsonObject b : s.records(me.uid, "privacy_call")) {
            if (!r.param("bind_id").equals(State.str(b, "id"))) continue;
            b.addProperty("hang_in_time", r.param("hang_in_time"));
            b.addProperty("hang_up_time", r.param("hang_up_time"));
            return Reply.ok("通话记录已更新", null);
        }
        return Reply.fail("通话记录不存在");
    }

    // ---- matched tasks ----

    static boolean isMember(State.Account a) {
        return !"1".equals(a.vip);
    }

    /** The tasks of the user's chosen skill groups, newest first; every task when the user chose none. */
    static List<JsonObject> matched(State s, State.Account a) {
        List<String> groups = new ArrayList<>();
        if (a.profile.has("skill_select")) {
            for (JsonElement e : a.profile.getAsJsonArray("skill_select")) groups.add(State.str(e.getAsJsonObject(), "g_id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : HomeHandlers.tasks(s)) {
            if (groups.isEmpty() || groups.contains(State.str(t, "g_id"))) out.add(t);
        }
        out.sort((x, y) -> Long.compare(y.get("start_time").getAsLong(), x.get("start_time").getAsLong()));
        return out;
    }

    /** The user's last follow-up on the task, or null. */
    static JsonObject lastTrack(State s, State.Account a, String taskId) {
        for (JsonObject x : s.records(a.uid, "match_track")) if (taskId.equals(State.str(x, "task_id"))) return x;
        return null;
    }

    static String trackName(String id) {
        for (String[] t : TRACK_TYPES) if (t[0].equals(id)) return t[1];
        return "";
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(seconds * 1000));
    }

    static Reply notMember() {
        return Reply.fail(-1, "只有星选会员才能享受商机速配功能");
    }

    /**
     * match_task[get_new_list]: push_type 1 (automatic match) lists the matched tasks; status 1 open, 2 ended
     * (0 all); track_type -1 any, 0 not followed up yet, else that follow-up. msg is the count.
     */
    static Reply matchNewList(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!isMember(a)) return notMember();
        int pushType = r.intParam("push_type", 1);
        int status = r.intParam("status", 0);
        int track = r.intParam("track_type", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : pushType == 1 ? matched(s, a) : new ArrayList<JsonObject>()) {
            boolean open = "open".equals(State.str(t, "status"));
            if (status == 1 && !open || status == 2 && open) continue;
            String taskId = State.str(t, "task_id");
            JsonObject last = lastTrack(s, a, taskId);
            int lastType = last == null ? 0 : last.get("t_type").getAsInt();
            if (track >= 0 && track != lastType) continue;
            JsonObject o = new JsonObject();
            o.addProperty("task_id", taskId);
            o.addProperty("task_title", State.str(t, "task_title"));
            o.addProperty("task_cash_desc", "￥" + State.str(t, "cash"));
            o.addProperty("time_desc", TaskHandlers.timeDesc(s, t));
            o.addProperty("model_id", State.str(t, "model_id"));
            o.addProperty("model_name", HomeHandlers.modelName(s, State.str(t, "model_id")));
            o.addProperty("is_participation", TaskHandlers.myWork(s, a, taskId) == null ? "0" : "1");
            o.addProperty("match_time", day(t.get("start_time").getAsLong()));
            o.addProperty("push_type", String.valueOf(pushType));
            o.addProperty("track_type", lastType);
            o.addProperty("track_type_name", last == null ? "待跟进" : State.str(last, "t_type_name"));
            rows.add(o);
        }
        return Reply.ok(String.valueOf(rows.size()), TaskHandlers.slice(rows, r));
    }

    /**
     * match_task[get_list]: status 0 all matched tasks, 1 those the user has not bid on, 2 those with a bid, 3 those
     * the user was chosen for; a date row (type 2) before each day's tasks (type 1).
     */
    static Reply matchList(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!isMember(a)) return notMember();
        int status = r.intParam("status", 0);
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject t : matched(s, a)) {
            JsonObject mine = TaskHandlers.myWork(s, a, State.str(t, "task_id"));
            if (status == 1 && mine != null || status == 2 && mine == null) continue;
            if (status == 3 && (mine == null || !"4".equals(State.str(mine, "work_status")))) continue;
            tasks.add(t);
        }
        List<JsonObject> rows = new ArrayList<>();
        String lastDay = "";
        for (JsonElement e : TaskHandlers.slice(tasks, r)) {
            JsonObject t = e.getAsJsonObject();
            String d = day(t.get("start_time").getAsLong());
            if (!d.equals(lastDay)) {
                JsonObject head = new JsonObject();
                head.addProperty("type", 2);
                head.addProperty("match_time", d);
                rows.add(head);
                lastDay = d;
            }
            JsonObject o = TaskHandlers.listRow(s, t);
            o.addProperty("type", 1);
            o.addProperty("match_time", d);
            rows.add(o);
        }
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return Reply.ok(String.valueOf(tasks.size()), out);
    }

    /** match_task[get_track_type_arr]: the follow-up states and, with task_id, the user's follow-ups on that task. */
    static Reply trackTypes(Request r, State s) {
        State.Account a = s.requireUser(r);
        // the follow-up last chosen on the task is marked selected
        JsonObject last = r.has("task_id") ? lastTrack(s, a, r.param("task_id")) : null;
        JsonArray types = new JsonArray();
        for (String[] t : TRACK_TYPES) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(t[0]));
            o.addProperty("name", t[1]);
            o.addProperty("select", last != null && t[0].equals(State.str(last, "t_type")) ? 1 : 0);
            types.add(o);
        }
        JsonArray records = new JsonArray();
        if (r.has("task_id")) {
            for (JsonObject x : s.records(a.uid, "match_track")) {
                if (r.param("task_id").equals(State.str(x, "task_id"))) records.add(x.deepCopy());
            }
        }
        JsonObject o = new JsonObject();
        o.add("all_track_type", types);
        o.add("track_record", records);
        return Reply.ok("获取成功", o);
    }

    /** match_task[track]: a follow-up on a matched task; "不感兴趣" needs a reason. */
    static Reply track(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!isMember(a)) return notMember();
        JsonObject t = TaskHandlers.requireTask(r, s);
        String type = r.param("track_type");
        String name = trackName(type);
        if (name.isEmpty()) return Reply.fail("请选择跟进状态");
        if ("4".equals(type) && r.param("content").isEmpty()) return Reply.fail("请填写不感兴趣的原因");
        boolean isMatched = false;
        for (JsonObject m : matched(s, a)) if (State.str(m, "task_id").equals(State.str(t, "task_id"))) isMatched = true;
        if (!isMatched) return Reply.fail("该任务不是为您速配的任务");
        JsonObject x = new JsonObject();
        x.addProperty("task_id", State.str(t, "task_id"));
        x.addProperty("t_type", Integer.parseInt(type));
        x.addProperty("t_type_name", name);
        x.addProperty("content", r.param("content"));
        x.addProperty("reply", "");
        x.addProperty("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(s.now())));
        s.addRecord(a.uid, "match_track", x);
        return Reply.ok("跟进成功", null);
    }

    /** /task/match/clearWaitContact: every matched task not yet followed up is marked "不感兴趣". */
    static Reply clearWaitContact(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!isMember(a)) return notMember();
        for (JsonObject t : matched(s, a)) {
            if (lastTrack(s, a, State.str(t, "task_id")) != null) continue;
            JsonObject x = new JsonObject();
            x.addProperty("task_id", State.str(t, "task_id"));
            x.addProperty("t_type", 4);
            x.addProperty("t_type_name", trackName("4"));
            x.addProperty("content", "清空待联系");
            x.addProperty("reply", "");
            x.addProperty("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(s.now())));
            s.addRecord(a.uid, "match_track", x);
        }
        return Reply.ok("已清空待联系", null);
    }

    // ---- match notice settings ----

    /** Extra receivers (phones and e-mails each) a VIP level may add. */
    static int allowance(State.Account a) {
        try {
            return 2 * (Integer.parseInt(a.vip) - 1);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject settings(State s, State.Account a) {
        List<JsonObject> list = s.records(a.uid, "match_config_status");
        if (list.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("mobile", "yes");
            o.addProperty("email", "yes");
            list.add(o);
        }
        return list.get(0);
    }

    static int count(State s, State.Account a, String type) {
        int n = 0;
        for (JsonObject c : s.records(a.uid, "match_config")) if (type.equals(State.str(c, "type"))) n++;
        return n;
    }

    static JsonObject receiver(int extId, String value, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("ext_id", extId);
        o.addProperty("value", value);
        o.addProperty("type", type);
        return o;
    }

    /** /match/matchMoneyMsg: SpszListBean; the account's own phone and e-mail come first as "default". */
    static Reply matchConfig(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonArray mobiles = new JsonArray(), emails = new JsonArray();
        if (!a.mobile.isEmpty()) mobiles.add(receiver(0, a.mobile, "default"));
        if (!a.email.isEmpty()) emails.add(receiver(0, a.email, "default"));
        List<JsonObject> own = new ArrayList<>(s.records(a.uid, "match_config"));
        java.util.Collections.reverse(own);
        for (JsonObject c : own) {
            JsonObject o = receiver(Integer.parseInt(State.str(c, "id")), State.str(c, "value"), "add");
            ("mobile".equals(State.str(c, "type")) ? mobiles : emails).add(o);
        }
        JsonObject st = settings(s, a);
        JsonObject o = new JsonObject();
        o.addProperty("username", a.username);
        o.addProperty("msg_open", "yes");
        o.addProperty("mobile_open", State.str(st, "mobile"));
        o.addProperty("email_open", State.str(st, "email"));
        o.add("mobiles", mobiles);
        o.add("emails", emails);
        o.addProperty("leftemobile", allowance(a) - count(s, a, "mobile"));
        o.addProperty("leftemail", allowance(a) - count(s, a, "email"));
        return Reply.ok("获取成功", o);
    }

    /** Null when the value is a phone number (mobile) or an e-mail address; else the message. */
    static String checkValue(String type, String value) {
        if (value.isEmpty()) return "请先输入";
        if ("mobile".equals(type) && !value.matches("1\\d{10}")) return "请输入正确的手机号码";
        if ("email".equals(type) && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "请输入正确的电子邮箱";
        return null;
    }

    static Reply addMatchConfig(Request r, State s) {
        State.Account a = s.requireUser(r);
        String type = r.param("type");
        if (!"mobile".equals(type) && !"email".equals(type)) return Reply.fail("类型错误");
        String bad = checkValue(type, r.param("value"));
        if (bad != null) return Reply.fail(bad);
        if (count(s, a, type) >= allowance(a)) return Reply.fail("您的会员等级可增设的接收账号已用完");
        for (JsonObject c : s.records(a.uid, "match_config")) {
            if (r.param("value").equals(State.str(c, "value"))) return Reply.fail("该账号已添加");
        }
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("value", r.param("value"));
        s.addRecord(a.uid, "match_config", c);
        return Reply.ok("添加成功", null);
    }

    static JsonObject ownConfig(State s, State.Account a, String id) {
        for (JsonObject c : s.records(a.uid, "match_config")) if (id.equals(State.str(c, "id"))) return c;
        throw new Reply.Failure(Reply.fail("接收账号不存在"));
    }

    static Reply editMatchConfig(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject c = ownConfig(s, a, r.param("id"));
        String bad = checkValue(State.str(c, "type"), r.param("value"));
        if (bad != null) return Reply.fail(bad);
        c.addProperty("value", r.param("value"));
        return Reply.ok("修改成功", null);
    }

    static Reply deleteMatchConfig(Request r, State s) {
        State.Account a = s.requireUser(r);
        ownConfig(s, a, r.param("id"));
        s.removeRecord(a.uid, "match_config", r.param("id"));
        return Reply.ok("删除成功", null);
    }

    static Reply matchConfigStatus(Request r, State s) {
        State.Account a = s.requireUser(r);
        String type = r.param("type");
        String open = r.param("ifopen");
        if (!"mobile".equals(type) && !"email".equals(type)) return Reply.fail("类型错误");
        if (!"yes".equals(open) && !"no".equals(open)) return Reply.fail("参数错误");
        settings(s, a).addProperty(type, open);
        return Reply.ok("yes".equals(open) ? "已开启" : "已关闭", null);
    }
}

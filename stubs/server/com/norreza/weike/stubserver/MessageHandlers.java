// Stands in for the app's API server: messages (notices, site talk, reports), push switches, feedback, review,
// version check and account cancellation.
package com.norreza.weike.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * m.php msg[...] (MessageParser, MessageListActivity, MessageTaskSystemActivity, MessageSiteActivity,
 * ReportRongIMMessageActivity), user[get_push_filter / push_filter], feedback[...], review, check_version
 * (ParseUpdate / UpdateParser); Retrofit msg/getSysMsg, getFWMsg, getSPMsg, deleteMsg, readMsg (MessageBean),
 * user/cancellationVerify, user/zhuxiao (account cancellation).
 * <p>
 * Per user: "notice" records (msg_type system / task / bussiness, copied from the seed's "notices" on first use),
 * "talk" records (site messages; one copy in the sender's and one in the receiver's list, same msg_id, so each
 * side deletes its own), "report", "black", "feedback", "review". The seed's "msg_partner" is the account that
 * the seed's "talks" come from.
 */
public class MessageHandlers {
    static void register(Routes r) {
        r.mphp("msg", "index", MessageHandlers::index);
        r.mphp("msg", "unread_count", MessageHandlers::unreadCount);
        r.mphp("msg", "msg_list", MessageHandlers::msgList);
        r.mphp("msg", "person_list", MessageHandlers::personList);
        r.mphp("msg", "msg_info", MessageHandlers::msgInfo);
        r.mphp("msg", "del_system", MessageHandlers::delSystem);
        r.mphp("msg", "del_talk", MessageHandlers::delTalk);
        r.mphp("msg", "msg_talk", MessageHandlers::msgTalk);
        r.mphp("msg", "send", MessageHandlers::send);
        r.mphp("msg", "clear", MessageHandlers::clear);
        r.mphp("msg", "report_type", MessageHandlers::reportType);
        r.mphp("msg", "report", MessageHandlers::report);
        r.mphp("msg", "report_status", MessageHandlers::reportStatus);
        r.mphp("msg", "black", MessageHandlers::black);
        r.mphp("user", "get_push_filter", MessageHandlers::getPushFilter);
        r.mphp("user", "push_filter", MessageHandlers::pushFilter);
        r.mphp("feedback", "get_feedback_cate", MessageHandlers::feedbackCate);
        r.mphp("feedback", "add", MessageHandlers::feedbackAdd);
        r.mphp("feedback", "list", MessageHandlers::feedbackList);
        r.mphp("feedback", "get_tip", MessageHandlers::feedbackTip);
        r.mphp("review", null, MessageHandlers::review);
        r.mphp("check_version", null, MessageHandlers::checkVersion);
        r.api("/epwk/v1/msg/getSysMsg", MessageHandlers::apiSysMsg);
        r.api("/epwk/v1/msg/getFWMsg", (q, s) -> apiMsg(q, s, "task"));
        r.api("/epwk/v1/msg/getSPMsg", (q, s) -> apiMsg(q, s, "bussiness"));
        r.api("/epwk/v1/msg/deleteMsg", MessageHandlers::apiDeleteMsg);
        r.api("/epwk/v1/msg/readMsg", MessageHandlers::apiReadMsg);
        r.api("/epwk/v1/user/cancellationVerify", MessageHandlers::checkCancelAccount);
        r.api("/epwk/v1/user/zhuxiao", MessageHandlers::cancelAccount);
        // the IM API (networklib Api1, WukongImRepository), served at plain paths below the server's URL
        r.api("/user/ip", (q, st) -> Reply.ok(new JsonObject()));
        r.api("/user/login", MessageHandlers::imLogin);
        r.api("/user/chatinfos", MessageHandlers::imChatInfos);
        r.api("/user/onlinestatus", MessageHandlers::imOnlineStatus);
        r.api("/conversation/sync", MessageHandlers::imConversations);
        r.api("/conversation/setUnread", MessageHandlers::imSetUnread);
        r.api("/channel/messagesync", MessageHandlers::imMessages);
        r.api("/message/check", MessageHandlers::imCheck);
        r.api("/file/upload", MessageHandlers::imUpload);
    }

    static final String[] PUSH_SWITCHES = {"is_all_w", "is_sys_w", "is_task", "is_person_w", "is_active"};

    // ---- stores ----

    /** The seed's partner account (created on first use). */
    static State.Account partner(State s) {
        JsonObject p = s.seedObject("msg_partner");
        State.Account a = s.findAccount(State.str(p, "username"));
        if (a == null) {
            a = s.addAccount(State.str(p, "username"), State.str(p, "mobile"), State.str(p, "password"));
            a.profile.addProperty("head_pic", HomeHandlers.url(s, State.str(p, "icon")));
        }
        return a;
    }

    static String icon(State s, State.Account a) {
        String pic = State.str(a.profile, "head_pic");
        return pic.isEmpty() ? HomeHandlers.url(s, State.str(s.seedObject("msg_partner"), "icon")) : pic;
    }

    /** A notice older than this many days is history (is_pretime 1). */
    static final long HISTORY_DAYS = 30;

    /**
     * The user's notices, the seed's copied in on first use (newest first, on_time in seconds; a seed notice's
     * "days_old" sets it that many days further back).
     */
    static List<JsonObject> notices(State s, State.Account a) {
        List<JsonObject> list = s.records(a.uid, "notice");
        if (s.records(a.uid, "notice_seeded").isEmpty()) {
            s.records(a.uid, "notice_seeded").add(new JsonObject());
            long now = s.now() / 1000;
            int i = 0;
            for (JsonElement e : s.seedArray("notices")) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                n.addProperty("msg_id", String.valueOf(s.nextId()));
                long daysOld = n.has("days_old") ? n.remove("days_old").getAsLong() : 0;
                n.addProperty("on_time", String.valueOf(now - 3600L * (++i) - 86400L * daysOld));
                n.addProperty("uid", 0);
                n.addProperty("username", "系统");
                n.addProperty("to_uid", a.uid);
                n.addProperty("to_username", a.username);
                if (!n.has("view_status")) n.addProperty("view_status", "0");
                if (!n.has("is_top")) n.addProperty("is_top", "0");
                if (!n.has("icon")) n.addProperty("icon", "");
                n.addProperty("id", State.str(n, "msg_id"));
                list.add(n);
            }
            State.Account p = partner(s);
            for (JsonElement e : s.seedArray("talks")) {
                storeTalk(s, p, a, e.getAsString());
            }
        }
        return list;
    }

    static List<JsonObject> noticesOfType(State s, State.Account a, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : notices(s, a)) if (type.equals(State.str(n, "msg_type"))) out.add(n);
        return out;
    }

    /** The notices of a type that the request's is_pretime asks for: 1 the history, else the newer ones. */
    static List<JsonObject> noticesOfPeriod(Request r, State s, State.Account a, String type) {
        boolean history = "1".equals(r.param("is_pretime"));
        long cutoff = s.now() / 1000 - HISTORY_DAYS * 86400L;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : noticesOfType(s, a, type)) if (Long.parseLong(State.str(n, "on_time")) < cutoff == history) out.add(n);
        return out;
    }

    /** on_time (seconds) as the msg[...] lists print it. */
    static String timeText(String seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(Long.parseLong(seconds) * 1000L));
    }

    /** The rows with on_time as the lists print it. */
    static JsonArray shown(JsonArray rows) {
        for (JsonElement e : rows) e.getAsJsonObject().addProperty("on_time", timeText(State.str(e.getAsJsonObject(), "on_time")));
        return rows;
    }

    /** One site message, in the sender's and the receiver's lists. */
    static JsonObject storeTalk(State s, State.Account from, State.Account to, String content) {
        JsonObject m = new JsonObject();
        String id = String.valueOf(s.nextId());
        m.addProperty("id", id);
        m.addProperty("msg_id", Integer.parseInt(id));
        m.addProperty("uid", from.uid);
        m.addProperty("username", from.username);
        m.addProperty("to_uid", to.uid);
        m.addProperty("to_username", to.username);
        m.addProperty("title", "");
        m.addProperty("content", content);
        m.addProperty("on_time", String.valueOf(s.now() / 1000));
        m.addProperty("shop_id", "");
        m.addProperty("view_status", "0");
        m.addProperty("to_punish_status", 0);
        s.addRecord(to.uid, "talk", m.deepCopy());
        JsonObject mine = m.deepCopy();
        mine.addProperty("view_status", "1");
        if (from.uid != to.uid) s.addRecord(from.uid, "talk", mine);
        return m;
    }

    static int peerOf(JsonObject talk, int me) {
        int uid = talk.get("uid").getAsInt();
        return uid == me ? talk.get("to_uid").getAsInt() : uid;
    }

    static Set<String> ids(String commaList) {
        Set<String> out = new HashSet<>();
        for (String x : commaList.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    static int offset(Request r) {
        return Math.max(0, r.intParam("page", 0));
    }

    static JsonArray slice(List<JsonObject> all, int offset, int size) {
        JsonArray out = new JsonArray();
        if (size < 1) size = 10;
        for (int i = offset; i < all.size() && i < offset + size; i++) out.add(all.get(i).deepCopy());
        return out;
    }

    // ---- msg[...] ----

    static Reply index(Request r, State s) {
        State.Account a = s.requireUser(r);
        String[][] groups = {{"msg_system_data", "system"}, {"msg_task_data", "task"}, {"msg_business_data", "bussiness"}};
        JsonObject data = new JsonObject();
        for (String[] g : groups) {
            List<JsonObject> list = "bussiness".equals(g[1]) ? conversations(s, a) : noticesOfType(s, a, g[1]);
            JsonObject o = new JsonObject();
            int unread = 0;
            for (JsonObject n : list) if ("0".equals(State.str(n, "view_status"))) unread++;
            o.addProperty("count", unread);
            o.addProperty("count_all", list.size());
            o.addProperty("title", list.isEmpty() ? "" : State.str(list.get(0), "title"));
            o.addProperty("content", list.isEmpty() ? "暂无消息" : State.str(list.get(0), "content"));
            o.addProperty("time", list.isEmpty() ? "" : State.str(list.get(0), "on_time"));
            data.add(g[0], o);
        }
        return Reply.ok(data);
    }

    static int unread(State s, State.Account a) {
        int n = 0;
        for (JsonObject o : notices(s, a)) if ("0".equals(State.str(o, "view_status"))) n++;
        for (JsonObject o : s.records(a.uid, "talk")) if ("0".equals(State.str(o, "view_status"))) n++;
        return n;
    }

    static Reply unreadCount(Request r, State s) {
        State.Account a = s.requireUser(r);
        return Reply.ok(unread(s, a));
    }

    static Reply msgList(Request r, State s) {
        State.Account a = s.requireUser(r);
        String type = r.param("msg_type");
        return Reply.ok(shown(slice(noticesOfType(s, a, type.isEmpty() ? "system" : type), offset(r), r.intParam("pagesize", 10))));
    }

    /** One row per chat partner, newest conversation first (the latest message of each). */
    static List<JsonObject> conversations(State s, State.Account a) {
        notices(s, a);
        Map<Integer, JsonObject> byPeer = new LinkedHashMap<>();
        for (JsonObject m : s.records(a.uid, "talk")) {
            int peer = peerOf(m, a.uid);
            JsonObject row = byPeer.get(peer);
            if (row == null) {
                State.Account p = s.accounts.get(peer);
                row = m.deepCopy();
                row.addProperty("he_uid", peer);
                row.addProperty("he_username", p == null ? "" : p.username);
                row.addProperty("icon", p == null ? "" : icon(s, p));
                row.addProperty("msg_count", 0);
                row.addProperty("view_status", "1");
                byPeer.put(peer, row);
            }
            if ("0".equals(State.str(m, "view_status"))) {
                row.addProperty("msg_count", row.get("msg_count").getAsInt() + 1);
                row.addProperty("view_status", "0");
            }
        }
        return new ArrayList<>(byPeer.values());
    }

    static Reply personList(Request r, State s) {
        State.Account a = s.requireUser(r);
        List<JsonObject> all = conversations(s, a);
        // msg carries the number of partners (MessageInsideListActivity reads it as the total)
        return Reply.ok(String.valueOf(all.size()), shown(slice(all, offset(r), r.intParam("pagesize", 10))));
    }

    static Reply msgInfo(Request r, State s) {
        State.Account a = s.requireUser(r);
        String id = r.param("msg_id");
        List<JsonObject> all = notices(s, a);
        for (JsonObject n : all) {
            if (!id.equals(State.str(n, "msg_id"))) continue;
            n.addProperty("view_status", "1");
            List<JsonObject> same = noticesOfType(s, a, State.str(n, "msg_type"));
            int i = same.indexOf(n);
            JsonObject d = new JsonObject();
            d.addProperty("msg_id", id);
            d.addProperty("title", State.str(n, "title"));
            d.addProperty("content", State.str(n, "content"));
            d.addProperty("on_time", Long.parseLong(State.str(n, "on_time")));
            d.addProperty("left_id", i > 0 ? State.str(same.get(i - 1), "msg_id") : "");
            d.addProperty("right_id", i < same.size() - 1 ? State.str(same.get(i + 1), "msg_id") : "");
            return Reply.ok(d);
        }
        return Reply.fail("消息不存在或已删除");
    }

    static Reply delSystem(Request r, State s) {
        State.Account a = s.requireUser(r);
        Set<String> ids = ids(r.param("msg_id"));
        if (ids.isEmpty()) return Reply.fail("请选择要删除的消息");
        boolean talk = "1".equals(r.param("is_talk"));
        List<JsonObject> list = talk ? s.records(a.uid, "talk") : notices(s, a);
        boolean removed = list.removeIf(o -> ids.contains(State.str(o, "msg_id")));
        return removed ? Reply.ok("删除成功", null) : Reply.fail("消息不存在或已删除");
    }

    static Reply delTalk(Request r, State s) {
        State.Account a = s.requireUser(r);
        Set<String> peers = ids(r.param("he_uid"));
        if (peers.isEmpty()) return Reply.fail("请选择要删除的会话");
        boolean removed = s.records(a.uid, "talk").removeIf(o -> peers.contains(String.valueOf(peerOf(o, a.uid))));
        return removed ? Reply.ok("删除成功", null) : Reply.fail("消息不存在或已删除");
    }

    /** The talk with he_uid, oldest first within the page of newest messages; marks them read. */
    static Reply msgTalk(Request r, State s) {
        State.Account a = s.requireUser(r);
        notices(s, a);
        int he = r.intParam("he_uid", -1);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : s.records(a.uid, "talk")) {
            if (peerOf(m, a.uid) == he) {
                m.addProperty("view_status", "1");
                mine.add(m);
            }
        }
        JsonArray page = slice(mine, offset(r), r.intParam("pagesize", 10));
        JsonArray out = new JsonArray();
        for (int i = page.size() - 1; i >= 0; i--) out.add(page.get(i));
        return Reply.ok(shown(out));
    }

    static Reply send(Request r, State s) {
        State.Account a = s.requireUser(r);
        String content = r.param("msg_content");
        if (content.isEmpty()) return Reply.fail("请输入消息内容");
        State.Account to = s.accounts.get(r.intParam("to_uid", -1));
        if (to == null) return Reply.fail("该用户不存在");
        if (to.uid == a.uid) return Reply.fail("不能给自己发送消息");
        if (s.records(to.uid, "black").stream().anyMatch(o -> String.valueOf(a.uid).equals(State.str(o, "to_uid")))) {
            return Reply.fail("对方已将您拉黑，无法发送");
        }
        JsonObject m = storeTalk(s, a, to, content);
        return Reply.ok("发送成功", m.get("msg_id").getAsInt());
    }

    static Reply clear(Request r, State s) {
        State.Account a = s.requireUser(r);
        for (JsonObject o : notices(s, a)) o.addProperty("view_status", "1");
        for (JsonObject o : s.records(a.uid, "talk")) o.addProperty("view_status", "1");
        return Reply.ok("已全部标为已读", null);
    }

    static Reply reportType(Request r, State s) {
        s.requireUser(r);
        return Reply.ok(s.seedArray("report_types"));
    }

    static Reply report(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!r.has("to_uid")) return Reply.fail("请选择举报对象");
        if (!r.has("content")) return Reply.fail("请填写举报理由");
        JsonObject rec = new JsonObject();
        for (String k : new String[]{"to_uid", "to_username", "content", "type", "msg_id", "im_data"}) rec.addProperty(k, r.param(k));
        JsonArray pics = new JsonArray();
        for (Request.Part p : r.files) pics.add(s.fileUrl(s.storeFile(a.uid, p.fileName, p.contentType, p.bytes)));
        rec.add("pics", pics);
        rec.addProperty("on_time", s.now() / 1000);
        s.addRecord(a.uid, "report", rec);
        return Reply.ok("举报成功，我们会尽快处理", null);
    }

    /** data 1 when the user already reported to_uid (a report waits), else 0. */
    static Reply reportStatus(Request r, State s) {
        State.Account a = s.requireUser(r);
        String to = r.param("to_uid");
        boolean done = s.records(a.uid, "report").stream().anyMatch(o -> to.equals(State.str(o, "to_uid")));
        return Reply.ok(done ? 1 : 0);
    }

    /**
     * Whether the caller may chat with to_uid: black 1 (with the reason in content) when to_uid put the caller on
     * their "black" list or the caller's account is barred from messages (profile "msg_barred"); to_black 1 (reason in
     * to_content) when the caller put to_uid on their own list.
     */
    static Reply black(Request r, State s) {
        State.Account a = s.requireUser(r);
        State.Account to = s.accounts.get(r.intParam("to_uid", -1));
        if (to == null) return Reply.fail("该用户不存在");
        JsonObject d = new JsonObject();
        boolean barred = "1".equals(State.str(a.profile, "msg_barred"));
        boolean blocked = s.records(to.uid, "black").stream().anyMatch(o -> String.valueOf(a.uid).equals(State.str(o, "to_uid")));
        d.addProperty("black", barred || blocked ? 1 : 0);
        d.addProperty("content", barred ? "您的账号因违规已被限制发送消息" : blocked ? "对方已将您加入黑名单，无法发送消息" : "");
        boolean blocking = s.records(a.uid, "black").stream().anyMatch(o -> String.valueOf(to.uid).equals(State.str(o, "to_uid")));
        d.addProperty("to_black", blocking ? 1 : 0);
        d.addProperty("to_content", blocking ? "您已将对方加入黑名单，无法发送消息" : "");
        return Reply.ok(d);
    }

    // ---- push switches ----

    /**
     * The user's push switches as one int (PushDataService / PushFilterService read data as an int): bit i is
     * the switch of ApiRequests.pushFilter's type i (0 all, 1 system, 2 task, 3 personal, 4 activity); all on at first.
     */
    static int pushMask(State s, State.Account a) {
        List<JsonObject> l = s.records(a.uid, "push_filter");
        if (l.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("mask", (1 << PUSH_SWITCHES.length) - 1);
            l.add(o);
        }
        return l.get(0).get("mask").getAsInt();
    }

    static Reply getPushFilter(Request r, State s) {
        State.Account a = s.requireUser(r);
        return Reply.ok(pushMask(s, a));
    }

    /** One switch per call (the field named for it, "0" or "1"); switching "all" sets every switch. */
    static Reply pushFilter(Request r, State s) {
        State.Account a = s.requireUser(r);
        int mask = pushMask(s, a);
        boolean any = false;
        for (int i = 0; i < PUSH_SWITCHES.length; i++) {
            String k = PUSH_SWITCHES[i];
            if (!r.has(k)) continue;
            String v = r.param(k);
            if (!"0".equals(v) && !"1".equals(v)) return Reply.fail("参数错误");
            int bits = i == 0 ? (1 << PUSH_SWITCHES.length) - 1 : 1 << i;
            mask = "1".equals(v) ? mask | bits : mask & ~bits;
            any = true;
        }
        if (!any) return Reply.fail("参数错误");
        s.records(a.uid, "push_filter").get(0).addProperty("mask", mask);
        return Reply.ok("设置成功", mask);
    }

    // ---- feedback, review ----

    /** type 0 (MyFeedbackActivity's filter) reads data as the list of categories; the form (type 2) the whole object. */
    static Reply feedbackCate(Request r, State s) {
        s.requireUser(r);
        JsonObject form = s.seedObject("feedback_cates").deepCopy();
        return Reply.ok(r.intParam("type", 2) == 0 ? form.getAsJsonArray("type") : form);
    }

    static String cateName(State s, String cateId) {
        for (JsonElement e : s.seedObject("feedback_cates").getAsJsonArray("type")) {
            if (cateId.equals(State.str(e.getAsJsonObject(), "cate_id"))) return State.str(e.getAsJsonObject(), "cate_name");
        }
        return "";
    }

    static Reply feedbackAdd(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!r.has("cate_id")) return Reply.fail("请选择反馈类型");
        if (!r.has("content")) return Reply.fail("请填写反馈内容");
        if (r.files.size() > 5) return Reply.fail("最多上传5张图片");
        JsonObject rec = new JsonObject();
        rec.addProperty("cate_id", r.param("cate_id"));
        rec.addProperty("cate_pid", r.param("cate_pid"));
        rec.addProperty("cate_name", cateName(s, r.param("cate_id")));
        rec.addProperty("content", r.param("content"));
        rec.addProperty("task_id", r.intParam("task_id", 0));
        rec.addProperty("on_time", String.valueOf(s.now() / 1000));
        rec.addProperty("deal_status", 0);
        rec.addProperty("deal_content", "");
        JsonArray pics = new JsonArray();
        for (Request.Part p : r.files) pics.add(s.fileUrl(s.storeFile(a.uid, p.fileName, p.contentType, p.bytes)));
        rec.add("pics", pics);
        s.addRecord(a.uid, "feedback", rec);
        return Reply.ok("提交成功，感谢您的反馈", rec.get("id"));
    }

    /** status: -1 all, else the deal_status (0 waiting, 1 handled), as MyFeedbackActivity's tabs ask; type: a cate_id or -1 (all); page is an offset. */
    static Reply feedbackList(Request r, State s) {
        State.Account a = s.requireUser(r);
        int status = r.intParam("status", -1);
        String cate = r.param("type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : s.records(a.uid, "feedback")) {
            if (!cate.isEmpty() && !"-1".equals(cate) && !cate.equals(State.str(f, "cate_id"))) continue;
            if (status < 0 || f.get("deal_status").getAsInt() == status) out.add(f);
        }
        return Reply.ok(slice(out, offset(r), r.intParam("pagesize", 10)));
    }

    static Reply feedbackTip(Request r, State s) {
        s.requireUser(r);
        return Reply.ok(State.str(s.seedObject("feedback_cates"), "tip"));
    }

    static Reply review(Request r, State s) {
        State.Account a = s.userOf(r);
        if (!r.has("content")) return Reply.fail("请输入您的意见");
        JsonObject rec = new JsonObject();
        for (String k : new String[]{"content", "phone", "phone_type"}) rec.addProperty(k, r.param(k));
        rec.addProperty("on_time", s.now() / 1000);
        s.addRecord(a == null ? 0 : a.uid, "review", rec);
        return Reply.ok("提交成功，感谢您的宝贵意见", null);
    }

    // ---- version ----

    static Reply checkVersion(Request r, State s) {
        JsonObject v = s.seedObject("app_version").deepCopy();
        v.addProperty("url", HomeHandlers.url(s, State.str(v, "url")));
        return Reply.ok(v);
    }

    // ---- Retrofit msg/* (MessageBean) ----

    static JsonObject item(JsonObject n) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"msg_id", "title", "content", "on_time", "view_status", "is_top"}) o.addProperty(k, State.str(n, k));
        o.addProperty("on_time_format", timeText(State.str(n, "on_time")));
        o.addProperty("top_type", "2".equals(State.str(n, "cf_type")) ? "2" : "1");
        o.addProperty("isCheck", false);
        o.addProperty("isCheckShow", false);
        return o;
    }

    /** page from 1; the bean's list, msg_count per cf_type of the seed's "notice_types", total (the number of pages, as the lists read it), page. */
    static Reply messageBean(Request r, List<JsonObject> list, JsonArray counts) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = r.intParam("page_size", 20);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) items.add(item(list.get(i)));
        JsonObject b = new JsonObject();
        b.add("list", items);
        b.add("msg_count", counts);
        b.addProperty("total", (list.size() + size - 1) / size);
        b.addProperty("page", page);
        b.addProperty("show_history", 1);
        return Reply.ok(b);
    }

    static Reply apiSysMsg(Request r, State s) {
        State.Account a = s.requireUser(r);
        String cf = r.param("cf_type");
        List<JsonObject> sys = noticesOfPeriod(r, s, a, "system");
        JsonArray counts = new JsonArray();
        for (JsonElement e : s.seedArray("notice_types")) {
            JsonObject t = e.getAsJsonObject();
            int all = 0, unread = 0;
            for (JsonObject n : sys) {
                if (!State.str(t, "type").equals(State.str(n, "cf_type")) && !State.str(t, "type").isEmpty()) continue;
                all++;
                if ("0".equals(State.str(n, "view_status"))) unread++;
            }
            JsonObject c = new JsonObject();
            c.addProperty("name", State.str(t, "name"));
            c.addProperty("mName", State.str(t, "name"));
            c.addProperty("type", State.str(t, "type"));
            c.addProperty("all", all);
            c.addProperty("unread", unread);
            c.addProperty("isSelect", State.str(t, "type").equals(cf));
            counts.add(c);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : sys) if (cf.isEmpty() || cf.equals(State.str(n, "cf_type"))) out.add(n);
        return messageBean(r, out, counts);
    }

    static Reply apiMsg(Request r, State s, String type) {
        State.Account a = s.requireUser(r);
        return messageBean(r, noticesOfPeriod(r, s, a, type), new JsonArray());
    }

    static Reply apiDeleteMsg(Request r, State s) {
        State.Account a = s.requireUser(r);
        Set<String> ids = ids(r.param("ids[]"));
        if (ids.isEmpty()) return Reply.fail("请选择要删除的消息");
        if (!notices(s, a).removeIf(o -> ids.contains(State.str(o, "msg_id")))) return Reply.fail("消息不存在或已删除");
        return messageBean(r, new ArrayList<>(), new JsonArray());
    }

    static Reply apiReadMsg(Request r, State s) {
        State.Account a = s.requireUser(r);
        boolean all = "1".equals(r.param("is_all"));
        Set<String> ids = ids(r.param("msg_ids[]"));
        for (JsonObject n : notices(s, a)) {
            if (all || ids.contains(State.str(n, "msg_id"))) n.addProperty("view_status", "1");
        }
        return messageBean(r, new ArrayList<>(), new JsonArray());
    }

    // ---- account cancellation ----

    /** Refused while the account holds a balance. */
    static Reply checkCancelAccount(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (a.balance.signum() > 0) return Reply.fail("账户尚有余额" + a.balance.toPlainString() + "元，请提现后再注销");
        return Reply.ok("可以注销", null);
    }

    /** Needs the SMS code sent (type cancell_verify_mobile) to the account's phone; then the account is gone. */
    static Reply cancelAccount(Request r, State s) {
        State.Account a = s.requireUser(r);
        String mobile = r.param("phone");
        if (!mobile.equals(a.mobile)) return Reply.fail("手机号与账号绑定的不一致");
        String err = s.checkCode(mobile, r.param("code"));
        if (err != null) return Reply.fail(err);
        if (a.balance.signum() > 0) return Reply.fail("账户尚有余额，请提现后再注销");
        s.logout(r.token());
        s.accounts.remove(a.uid);
        return Reply.ok("注销申请已提交，账号已注销", null);
    }

    // ---- IM (Api1): a user's IM id is "EPWK_" + uid, as ChatActivity writes channel ids ("uuid" is taken with or
    // without the prefix); a person channel's id is the other user's IM id ----

    static final String IM_PREFIX = "EPWK_";

    static String imId(State.Account a) {
        return IM_PREFIX + a.uid;
    }

    /** The account of an IM id (with or without the prefix), or null. */
    static State.Account imAccount(State s, String id) {
        String n = id.trim().startsWith(IM_PREFIX) ? id.trim().substring(IM_PREFIX.length()) : id.trim();
        try {
            return s.accounts.get(Integer.parseInt(n));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String imChannel(State s, String id) {
        State.Account a = imAccount(s, id);
        return a == null ? id : imId(a);
    }

    static State.Account imUser(Request r, State s) {
        State.Account a = imAccount(s, r.param("uuid"));
        if (a == null) throw new Reply.Failure(Reply.fail(Reply.NOT_LOGGED_IN, "请先登录"));
        imSeed(s, a);
        return a;
    }

    /** The seed's "im_talks" (from the partner) on a user's first IM call. */
    static void imSeed(State s, State.Account a) {
        if (!s.records(a.uid, "im_seeded").isEmpty()) return;
        s.records(a.uid, "im_seeded").add(new JsonObject());
        State.Account p = partner(s);
        for (JsonElement e : s.seedArray("im_talks")) imStore(s, p, a, e.getAsString());
    }

    /** A text message as WuKongIM carries it: payload = Base64 of {"type":1,"content":..}. */
    static void imStore(State s, State.Account from, State.Account to, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("type", 1);
        content.addProperty("content", text);
        String payload = java.util.Base64.getEncoder().encodeToString(content.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        long id = s.nextId();
        for (State.Account owner : new State.Account[]{from, to}) {
            State.Account peer = owner == from ? to : from;
            List<JsonObject> mine = s.records(owner.uid, "im");
            int seq = 1;
            for (JsonObject m : mine) if (State.str(m, "channel_id").equals(imId(peer))) seq = Math.max(seq, m.get("message_seq").getAsInt() + 1);
            JsonObject m = new JsonObject();
            JsonObject header = new JsonObject();
            header.addProperty("no_persist", 0);
            header.addProperty("red_dot", 1);
            header.addProperty("sync_once", 0);
            m.add("header", header);
            m.addProperty("setting", 0);
            m.addProperty("message_id", id);
            m.addProperty("message_idstr", String.valueOf(id));
            m.addProperty("client_msg_no", "c" + id);
            m.addProperty("stream_idstr", "");
            m.addProperty("message_seq", seq);
            m.addProperty("from_uid", imId(from));
            m.addProperty("channel_id", imId(peer));
            m.addProperty("channel_type", 1);
            m.addProperty("expire", 0);
            m.addProperty("timestamp", (int) (s.now() / 1000));
            m.addProperty("payload", payload);
            m.addProperty("read", owner == from ? 1 : 0);
            mine.add(m);
        }
    }

    static Reply imLogin(Request r, State s) {
        State.Account a = imUser(r, s);
        JsonObject o = new JsonObject();
        String token = s.tokenOf(a);
        o.addProperty("token", token == null ? "" : token);
        o.addProperty("uid", imId(a));
        return Reply.ok(o);
    }

    static Reply imChatInfos(Request r, State s) {
        JsonObject map = new JsonObject();
        for (String id : ids(r.param("uuids"))) {
            State.Account a = imAccount(s, id);
            if (a == null) continue;
            JsonObject info = new JsonObject();
            info.addProperty("username", a.username);
            JsonObject pic = new JsonObject();
            pic.addProperty("default", "");
            pic.addProperty("up", icon(s, a));
            info.add("userpic", pic);
            info.addProperty("shop_name", State.str(a.profile, "shop_name"));
            info.addProperty("w_level_format", State.str(a.profile, "w_level_format"));
            info.addProperty("shop_level_imageurl", State.str(a.profile, "shop_level_imageurl"));
            map.add(id, info);
        }
        return Reply.ok(map);
    }

    static Reply imOnlineStatus(Request r, State s) {
        JsonArray out = new JsonArray();
        for (String id : ids(r.param("uuids"))) {
            JsonObject o = new JsonObject();
            State.Account a = imAccount(s, id);
            o.addProperty("online", a != null && s.tokenOf(a) != null ? "1" : "0");
            o.addProperty("uid", id);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /**
     * One row per channel changed after version (its last message's id), newest first: unread count and recents, the
     * channel's last msg_count messages after the client's last_msg_seqs ("channel:type:seq|...").
     */
    static Reply imConversations(Request r, State s) {
        State.Account a = imUser(r, s);
        long version = r.intParam("version", 0);
        int count = Math.max(1, r.intParam("msg_count", 1));
        Map<String, Integer> known = new java.util.HashMap<>();
        for (String c : r.param("last_msg_seqs").split("\\|")) {
            String[] f = c.split(":");
            if (f.length == 3) known.put(imChannel(s, f[0]), Integer.parseInt(f[2].trim()));
        }
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, List<JsonObject>> recents = new java.util.HashMap<>();
        for (JsonObject m : s.records(a.uid, "im")) {
            String ch = State.str(m, "channel_id");
            JsonObject row = rows.computeIfAbsent(ch, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("channel_id", k);
                o.addProperty("channel_type", 1);
                o.addProperty("unread", 0);
                State.Account p = imAccount(s, k);
                o.addProperty("name", p == null ? "" : p.username);
                o.addProperty("img", p == null ? "" : icon(s, p));
                o.addProperty("offset_msg_seq", 0);
                o.addProperty("last_client_msg_no", "");
                return o;
            });
            row.addProperty("timestamp", m.get("timestamp").getAsLong());
            row.addProperty("last_msg_seq", m.get("message_seq").getAsInt());
            row.addProperty("version", m.get("message_id").getAsLong());
            if (m.get("message_seq").getAsInt() > known.getOrDefault(ch, 0)) recents.computeIfAbsent(ch, k -> new ArrayList<>()).add(m);
            if (m.get("read").getAsInt() == 0) row.addProperty("unread", row.get("unread").getAsInt() + 1);
            else row.addProperty("readed_to_msg_seq", m.get("message_seq").getAsInt());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows.values()) {
            if (row.get("version").getAsLong() <= version) continue;
            List<JsonObject> mine = recents.getOrDefault(State.str(row, "channel_id"), new ArrayList<>());
            JsonArray last = new JsonArray();
            for (JsonObject m : mine.subList(Math.max(0, mine.size() - count), mine.size())) last.add(m.deepCopy());
            row.add("recents", last);
            out.add(row);
        }
        out.sort((x, y) -> Long.compare(y.get("timestamp").getAsLong(), x.get("timestamp").getAsLong()));
        JsonArray arr = new JsonArray();
        out.forEach(arr::add);
        return Reply.ok(arr);
    }

    static Reply imSetUnread(Request r, State s) {
        State.Account a = imUser(r, s);
        String ch = imChannel(s, r.param("channel_id"));
        for (JsonObject m : s.records(a.uid, "im")) if (ch.equals(State.str(m, "channel_id"))) m.addProperty("read", 1);
        return Reply.ok(new JsonArray());
    }

    /**
     * A channel's messages as WuKongIM pulls them, at most limit, oldest first: pull_mode 1 (up) the newer ones from
     * start_message_seq on, 0 (down) the older ones from it back (0 = from the newest); end_message_seq (not included)
     * bounds either way when not 0. With both seqs 0 either mode gives the newest.
     */
    static Reply imMessages(Request r, State s) {
        State.Account a = imUser(r, s);
        String ch = imChannel(s, r.param("channel_id"));
        long start = r.intParam("start_message_seq", 0);
        long end = r.intParam("end_message_seq", 0);
        boolean up = r.intParam("pull_mode", 0) == 1 && (start > 0 || end > 0);
        int limit = Math.max(1, r.intParam("limit", 20));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : s.records(a.uid, "im")) {
            if (!ch.equals(State.str(m, "channel_id"))) continue;
            int seq = m.get("message_seq").getAsInt();
            if (up ? seq < start || (end > 0 && seq >= end) : (start > 0 && seq > start) || seq <= end) continue;
            all.add(m);
        }
        List<JsonObject> page = up ? all.subList(0, Math.min(limit, all.size())) : all.subList(Math.max(0, all.size() - limit), all.size());
        JsonObject b = new JsonObject();
        JsonArray msgs = new JsonArray();
        for (JsonObject m : page) msgs.add(m.deepCopy());
        b.addProperty("start_message_seq", page.isEmpty() ? 0 : page.get(0).get("message_seq").getAsInt());
        b.addProperty("end_message_seq", page.isEmpty() ? 0 : page.get(page.size() - 1).get("message_seq").getAsInt());
        b.addProperty("more", all.size() > page.size() ? 1 : 0);
        b.add("messages", msgs);
        return Reply.ok(b);
    }

    /** BaseBean1 (status, code, message, data): code 200 lets the message go (kept in both sides' channel); words of the seed's "im_banned_words" are refused. */
    static Reply imCheck(Request r, State s) {
        String content = r.param("content");
        JsonObject o = new JsonObject();
        String refused = null;
        if (content.isEmpty()) refused = "请输入内容";
        for (JsonElement w : s.seedArray("im_banned_words")) if (refused == null && content.contains(w.getAsString())) refused = "消息含有违规内容，发送失败";
        State.Account from = imAccount(s, r.param("from_uid"));
        State.Account to = imAccount(s, r.param("to_uid"));
        if (refused == null && (from == null || to == null)) refused = "该用户不存在";
        if (refused == null) imStore(s, from, to, content);
        o.addProperty("status", refused == null);
        o.addProperty("code", refused == null ? 200 : 0);
        o.addProperty("message", refused == null ? "" : refused);
        o.add("data", new JsonArray());
        return Reply.whole(o);
    }

    static Reply imUpload(Request r, State s) {
        if (r.files.isEmpty()) return Reply.fail("请选择文件");
        Request.Part p = r.files.get(0);
        State.StoredFile f = s.storeFile(0, p.fileName, p.contentType, p.bytes);
        JsonObject o = new JsonObject();
        o.addProperty("file_id", f.id);
        o.addProperty("name", f.name);
        o.addProperty("url", s.fileUrl(f));
        o.addProperty("local_name", f.name);
        o.addProperty("size", p.bytes.length);
        return Reply.ok(o);
    }
}

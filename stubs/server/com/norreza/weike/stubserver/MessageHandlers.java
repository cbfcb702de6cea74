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

    /** The user's notices, the seed's copied in on first use (newest first, on_time in seconds). */
    static List<JsonObject> notices(State s, State.Account a) {
        List<JsonObject> list = s.records(a.uid, "notice");
        if (s.records(a.uid, "notice_seeded").isEmpty()) {
            s.records(a.uid, "notice_seeded").add(new JsonObject());
            long now = s.now() / 1000;
            int i = 0;
            for (JsonElement e : s.seedArray("notices")) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                n.addProperty("msg_id", String.valueOf(s.nextId()));
                n.addProperty("on_time", String.valueOf(now - 3600L * (++i)));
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
        return Reply.ok(slice(noticesOfType(s, a, type.isEmpty() ? "system" : type), offset(r), r.intParam("pagesize", 10)));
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
        return Reply.ok(slice(conversations(s, a), offset(r), r.intParam("pagesize", 10)));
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
        s.records(a.uid, "talk").removeIf(o -> peers.contains(String.valueOf(peerOf(o, a.uid))));
        return Reply.ok("删除成功", null);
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
        return Reply.ok(out);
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
     * their "black" list or the caller's account is barred from messages (profile "msg_barred").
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

    static Reply feedbackCate(Request r, State s) {
        s.requireUser(r);
        return Reply.ok(s.seedObject("feedback_cates").deepCopy());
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

    /** status: 0 all, else deal_status + 1 (1 waiting, 2 handled); page is an offset. */
    static Reply feedbackList(Request r, State s) {
        State.Account a = s.requireUser(r);
        int status = r.intParam("status", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : s.records(a.uid, "feedback")) {
            if (status == 0 || f.get("deal_status").getAsInt() == status - 1) out.add(f);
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
        o.addProperty("on_time_format", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                .format(new java.util.Date(Long.parseLong(State.str(n, "on_time")) * 1000L)));
        o.addProperty("top_type", State.str(n, "cf_type"));
        o.addProperty("isCheck", false);
        o.addProperty("isCheckShow", false);
        return o;
    }

    /** page from 1; the bean's list, msg_count per cf_type of the seed's "notice_types", total, page. */
    static Reply messageBean(Request r, List<JsonObject> list, JsonArray counts) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = r.intParam("page_size", 20);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) items.add(item(list.get(i)));
        JsonObject b = new JsonObject();
        b.add("list", items);
        b.add("msg_count", counts);
        b.addProperty("total", list.size());
        b.addProperty("page", page);
        b.addProperty("show_history", 1);
        return Reply.ok(b);
    }

    static Reply apiSysMsg(Request r, State s) {
        State.Account a = s.requireUser(r);
        String cf = r.param("cf_type");
        List<JsonObject> sys = noticesOfType(s, a, "system");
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
        return messageBean(r, noticesOfType(s, a, type), new JsonArray());
    }

    static Reply apiDeleteMsg(Request r, State s) {
        State.Account a = s.requireUser(r);
        Set<String> ids = ids(r.param("ids[]"));
        if (ids.isEmpty()) return Reply.fail("请选择要删除的消息");
        notices(s, a).removeIf(o -> ids.contains(State.str(o, "msg_id")));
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
}

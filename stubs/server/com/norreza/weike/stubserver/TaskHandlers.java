// Stands in for the app's API server: the task calls (task hall, search, map, detail, favourites, history, bids, works).
package com.norreza.weike.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * m.php task_list[index / hotcity / maptask / task_recommend / visit_history / del_visit_history /
 * empty_visit_history], task_info (detail, work_list, work_hand_info, work, execute), public_ajax[check_favor /
 * favor / unfavor / task_share], my[favorite / bid]; Retrofit /task/detail/contact, /task/detail/stageInfo and
 * /task/checkWorkHandLimit.
 * Tasks come from the seed; a user's favourites ("favorite"), visits ("history") and works or bids ("bid") are
 * records of State. Key names follow the app's parsers (TaskListJson, TaskListParser, TaskDetailJson,
 * TaskDetailItemJson, WorkDetailParser, TaskBidParser, ApiResponseParser, JsonUtil, ShareParser).
 */
public class TaskHandlers {
    public static final String TASK_CONTACT = "/epwk/v1/task/detail/contact";
    public static final String TASK_STAGE_INFO = "/epwk/v1/task/detail/stageInfo";
    public static final String TASK_CLASSIFY = "/epwk/v1/task/rwClassify";
    public static final String HANDLE_RENDER = "/epwk/v1/task/handleRender";
    public static final String HANDLE = "/epwk/v1/task/handle";
    public static final String PART_PAY_RENDER = "/epwk/v1/task/partPayRender";
    public static final String TEND_ENDING = "/epwk/v1/task/tendEnding";
    public static final String APPLY_UNFREEZE_RENDER = "/epwk/v1/task/applyUnfreezeRender";
    public static final String AGREE_UNFREEZE_RENDER = "/epwk/v1/task/agreeUnfreezeRender";
    public static final String APPLY_UNFREEZE = "/epwk/v1/task/applyUnfreeze";
    public static final String UNFREEZE = "/epwk/v1/task/unfreeze";

    static void register(Routes r) {
        r.mphp("task_list", "index", TaskHandlers::taskList);
        r.mphp("task_list", "task_recommend", TaskHandlers::taskList);
        r.mphp("task_list", "hotcity", TaskHandlers::hotCity);
        r.mphp("task_list", "maptask", TaskHandlers::mapTask);
        r.mphp("task_list", "visit_history", TaskHandlers::visitHistory);
        r.mphp("task_list", "del_visit_history", TaskHandlers::delVisitHistory);
        r.mphp("task_list", "empty_visit_history", TaskHandlers::emptyVisitHistory);
        r.mphp("task_info", "", TaskHandlers::taskDetail);
        r.mphp("task_info", "work_list", TaskHandlers::workList);
        r.mphp("task_info", "work_hand_info", TaskHandlers::workHandInfo);
        r.mphp("task_info", "work", TaskHandlers::workInfo);
        r.mphp("task_info", "execute", TaskHandlers::execute);
        r.mphp("public_ajax", "check_favor", TaskHandlers::checkFavor);
        r.mphp("public_ajax", "favor", TaskHandlers::favor);
        r.mphp("public_ajax", "unfavor", TaskHandlers::unfavor);
        r.mphp("public_ajax", "task_share", TaskHandlers::taskShare);
        r.mphp("my", "favorite", TaskHandlers::myFavorite);
        r.mphp("my", "bid", TaskHandlers::myBid);
        r.mphp("task_list", "search_hot", TaskHandlers::searchHot);
        r.mphp("task_list", "search_match", TaskHandlers::searchMatch);
        r.mphp("public", "device_login", TaskHandlers::deviceLogin);
        r.mphp("public_ajax", "comment_task_list", TaskHandlers::commentList);
        r.mphp("public_ajax", "comment_work_list", TaskHandlers::commentList);
        r.mphp("public_ajax", "comment_del", TaskHandlers::commentDel);
        r.mphp("task_info", "comment", TaskHandlers::comment);
        r.mphp("task_info", "work_report", TaskHandlers::workReport);
        r.mphp("user", "guide_info", TaskHandlers::guideInfo);
        r.mphp("public", "witkey_cat", TaskHandlers::witkeyCat);
        r.api(TASK_CONTACT, TaskHandlers::taskContact);
        r.api(TASK_STAGE_INFO, TaskHandlers::stageInfo);
        r.api("/epwk/v1/task/checkWorkHandLimit", TaskHandlers::checkWorkHandLimit);
        r.api(TASK_CLASSIFY, TaskHandlers::classify);
        r.api(HANDLE_RENDER, TaskHandlers::handleRender);
        r.api(HANDLE, TaskHandlers::handle);
        r.api(PART_PAY_RENDER, TaskHandlers::partPayRender);
        r.api(TEND_ENDING, TaskHandlers::tendEnding);
        r.api(APPLY_UNFREEZE_RENDER, TaskHandlers::applyUnfreezeRender);
        r.api(AGREE_UNFREEZE_RENDER, TaskHandlers::agreeUnfreezeRender);
        r.api(APPLY_UNFREEZE, TaskHandlers::applyUnfreeze);
        r.api(UNFREEZE, TaskHandlers::unfreeze);
    }

    // ---- helpers ----

    static JsonObject findTask(State s, String taskId) {
        for (JsonElement e : s.seedArray("tasks")) {
            if (taskId.equals(State.str(e.getAsJsonObject(), "task_id"))) return e.getAsJsonObject();
        }
        for (JsonElement e : s.seedArray("direct_hire_tasks")) {
            if (taskId.equals(State.str(e.getAsJsonObject(), "task_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A hire task its employer gave to this user directly ("hire_uid"): the user accepts or refuses it. */
    static boolean hiredDirectly(JsonObject t, State.Account me) {
        return me != null && t.has("hire_uid") && String.valueOf(me.uid).equals(State.str(t, "hire_uid"));
    }

    static JsonObject requireTask(Request r, State s) {
        String id = r.param("task_id");
        if (id.isEmpty()) id = r.param("obj_id");
        if (id.isEmpty()) throw new Reply.Failure(Reply.fail("缺少参数task_id"));
        JsonObject t = findTask(s, id);
        if (t == null) throw new Reply.Failure(Reply.fail("任务不存在"));
        return t;
    }

    /** task_type: 1 reward (models 1-3), 2 tender (model 4), 3 hire (model 5). */
    static int taskType(JsonObject t) {
        String m = State.str(t, "model_id");
        return "4".equals(m) ? 2 : "5".equals(m) ? 3 : 1;
    }

    /** task_status: 2 open for works, 8 hired / closed. */
    static int taskStatus(JsonObject t) {
        return "open".equals(State.str(t, "status")) ? 2 : 8;
    }

    static JsonArray ico(JsonObject t) {
        JsonArray out = new JsonArray();
        int i = 1;
        if (t.has("pay_items")) {
            for (JsonElement ignored : t.getAsJsonArray("pay_items")) {
                JsonObject o = new JsonObject();
                o.addProperty("item_id", i++);
                out.add(o);
            }
        }
        return out;
    }

    static String timeDesc(State s, JsonObject t) {
        // a direct hire offered to a user ("offered") runs until its deadline as an open task does
        if (!"open".equals(State.str(t, "status")) && !"offered".equals(State.str(t, "status"))) return "已结束";
        long left = t.get("end_time").getAsLong() - s.now() / 1000;
        if (left <= 0) return "已结束";
        long days = left / 86400;
        return days > 0 ? days + "天后截止" : (left / 3600) + "小时后截止";
    }

    /** The works (bids) of all users on this task, in the order handed in (as the works tab lists them). */
    static List<JsonObject> worksOf(State s, String taskId) {
        List<JsonObject> out = new ArrayList<>();
        for (State.Account a : s.accounts.values()) {
            for (JsonObject b : s.records(a.uid, "bid")) if (taskId.equals(State.str(b, "task_id"))) out.add(b);
        }
        out.sort(Comparator.comparingLong((JsonObject w) -> w.get("time").getAsLong()).thenComparingLong(w -> Long.parseLong(State.str(w, "id"))));
        return out;
    }

    /** The user's work on the task that has gone furthest: the highest work_status, the newest among equals. */
    static JsonObject myWork(State s, State.Account a, String taskId) {
        if (a == null) return null;
        JsonObject mine = null;
        for (JsonObject b : s.records(a.uid, "bid")) {
            if (taskId.equals(State.str(b, "task_id")) && (mine == null || b.get("work_status").getAsInt() > mine.get("work_status").getAsInt())) mine = b;
        }
        return mine;
    }

    /** Bids the user has left: what is left of the month's allowance (PageHandlers.tenderNum) and the bought bid uses. */
    static int bidsLeft(State s, State.Account me) {
        int left = Math.max(0, PageHandlers.tenderNum(s, me) - PageHandlers.bidsThisMonth(s, me));
        for (JsonObject u : s.records(me.uid, "tool")) if ("tenderopp".equals(State.str(u, "payitem_type"))) left += u.get("left").getAsInt();
        return left;
    }

    /** 1 when the work is hidden: by one of its author's hide uses, or by the hide order of its hand-in once paid. */
    static int hidden(State s, JsonObject w) {
        if (w.has("hide_work")) return 1;
        State.Account a = s.accounts.get(Integer.parseInt(State.str(w, "uid")));
        JsonObject order = a == null || !w.has("hide_order") ? null : MoneyHandlers.findOrder(s, a, State.str(w, "hide_order"));
        return order != null && order.get("paid").getAsBoolean() ? 1 : 0;
    }

    static int workNum(State s, JsonObject t) {
        return t.get("work_num").getAsInt() + worksOf(s, State.str(t, "task_id")).size();
    }

    /** The list row every task list parser reads. */
    static JsonObject listRow(State s, JsonObject t) {
        JsonObject o = new JsonObject();
        String cash = State.str(t, "cash");
        o.addProperty("task_id", State.str(t, "task_id"));
        o.addProperty("task_title", State.str(t, "task_title"));
        o.addProperty("money_cover", "￥" + cash);
        o.addProperty("task_cash_desc", "￥" + cash);
        o.addProperty("task_cash", cash);
        o.addProperty("work_num", String.valueOf(workNum(s, t)));
        o.addProperty("view_num", State.str(t, "view_num"));
        o.addProperty("time_desc", timeDesc(s, t));
        o.addProperty("task_type", taskType(t));
        o.addProperty("model_id", State.str(t, "model_id"));
        o.addProperty("task_model_id", Integer.parseInt(State.str(t, "model_id")));
        o.addProperty("model_name", HomeHandlers.modelName(s, State.str(t, "model_id")));
        o.addProperty("g_id", State.str(t, "g_id"));
        o.addProperty("indus_id", State.str(t, "indus_id"));
        o.addProperty("indus_pid", State.str(t, "indus_pid"));
        o.addProperty("indus_name", HomeHandlers.indusName(s, State.str(t, "indus_pid")));
        o.addProperty("task_status", taskStatus(t));
        o.addProperty("city", State.str(t, "city"));
        o.addProperty("start_time", State.str(t, "start_time"));
        o.addProperty("work_id", "");
        o.add("ico", ico(t));
        return o;
    }

    /** "page" is an offset when a multiple of pagesize (page * 10), else a page number from 1. */
    static int offset(Request r, int pageSize) {
        int p = r.intParam("page", 0);
        if (p <= 0) return 0;
        return p % pageSize == 0 ? p : (p - 1) * pageSize;
    }

    static JsonArray slice(List<JsonObject> all, Request r) {
        int size = r.intParam("pagesize", 10);
        if (size < 1) size = 10;
        int from = offset(r, size);
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }

    static boolean matchesIndus(JsonObject t, String indus) {
        if (indus.isEmpty() || "0".equals(indus) || "-1".equals(indus)) return true;
        for (String id : indus.split(",")) {
            if (id.equals(State.str(t, "indus_id")) || id.equals(State.str(t, "indus_pid")) || id.equals(State.str(t, "g_id"))) return true;
        }
        return false;
    }

    static double cash(JsonObject t) {
        try {
            return Double.parseDouble(State.str(t, "cash"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- task lists ----

    /** task_list[index]: filtered by model_id (one or several, comma-joined), indus_id (or g_id / indus_pid), search_key, cash range, city; ordered. */
    static Reply taskList(Request r, State s) {
        String model = r.param("model_id");
        String indus = r.has("indus_id") ? r.param("indus_id") : r.has("indus_pid") ? r.param("indus_pid") : r.param("g_id");
        String key = r.param("search_key");
        if (key.isEmpty()) key = r.param("keyword");
        String city = r.param("city");
        double min = -1, max = -1;
        try {
            if (r.has("min_cash")) min = Double.parseDouble(r.param("min_cash"));
            if (r.has("max_cash")) max = Double.parseDouble(r.param("max_cash"));
        } catch (NumberFormatException ignored) {
            // no range
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : HomeHandlers.tasks(s)) {
            if (!"open".equals(State.str(t, "status")) && !"task_recommend".equals(r.view)) continue;
            if (!model.isEmpty() && !"0".equals(model) && !"-1".equals(model) && !List.of(model.split(",")).contains(State.str(t, "model_id"))) continue;
            if (!matchesIndus(t, indus)) continue;
            if (!key.isEmpty() && !State.str(t, "task_title").toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))
                    && !State.str(t, "desc").contains(key)) continue;
            if (!city.isEmpty() && !city.equals(State.str(t, "city"))) continue;
            if (min >= 0 && cash(t) < min) continue;
            if (max > 0 && cash(t) > max) continue;
            rows.add(listRow(s, t));
        }
        String order = r.param("order");
        if (order.contains("cash") || order.contains("price")) {
            boolean asc = order.contains("asc");
            rows.sort((a, b) -> Double.compare(asc ? a.get("task_cash").getAsDouble() : b.get("task_cash").getAsDouble(),
                    asc ? b.get("task_cash").getAsDouble() : a.get("task_cash").getAsDouble()));
        } else if (order.contains("work") || order.contains("hot")) {
            rows.sort((a, b) -> Integer.compare(b.get("work_num").getAsInt(), a.get("work_num").getAsInt()));
        }
        return Reply.ok(String.valueOf(rows.size()), slice(rows, r));
    }

    /** Coordinates (longitude, latitude) of the seed's cities, for the map. */
    static final String[][] CITY_COORDS = {
            {"北京", "116.40", "39.90"}, {"上海", "121.47", "31.23"}, {"广州", "113.26", "23.13"},
            {"深圳", "114.06", "22.54"}, {"杭州", "120.15", "30.27"}, {"苏州", "120.58", "31.30"},
            {"南京", "118.80", "32.06"}, {"成都", "104.07", "30.57"}, {"武汉", "114.31", "30.59"}};

    static double[] coords(String city) {
        for (String[] c : CITY_COORDS) {
            if (city.startsWith(c[0])) return new double[]{Double.parseDouble(c[1]), Double.parseDouble(c[2])};
        }
        return null;
    }

    /** "lng,lat" as MapActivity sends it. */
    static double[] lngLat(String s) {
        String[] p = s.split(",");
        if (p.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    static double km(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double d = Math.sin((la2 - la1) / 2) * Math.sin((la2 - la1) / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(Math.toRadians(b[0] - a[0]) / 2) * Math.sin(Math.toRadians(b[0] - a[0]) / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(d), Math.sqrt(1 - d));
    }

    /** task_list[hotcity]: {"data":[{city_id, city_name, task_num}]} (HistoryCityParser), hot cities first, up to limit. */
    static Reply hotCity(Request r, State s) {
        JsonArray out = new JsonArray();
        int limit = r.intParam("limit", 0);
        List<JsonObject> cities = new ArrayList<>();
        for (JsonElement e : s.seedArray("cities")) cities.add(e.getAsJsonObject());
        cities.sort((a, b) -> Integer.compare(b.has("hot") ? b.get("hot").getAsInt() : 0, a.has("hot") ? a.get("hot").getAsInt() : 0));
        for (JsonObject c : cities) {
            if (limit > 0 && out.size() >= limit) break;
            int n = 0;
            for (JsonObject t : HomeHandlers.tasks(s)) {
                if ("open".equals(State.str(t, "status")) && State.str(c, "name").equals(State.str(t, "city"))) n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("city_id", Integer.parseInt(State.str(c, "id")));
            o.addProperty("city_name", State.str(c, "name"));
            o.addProperty("task_num", n);
            out.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("data", out);
        return Reply.ok("获取成功", d);
    }

    /**
     * task_list[maptask]: open tasks of a city (city), or within the circle from coordinates to otherpoint
     * ("lng,lat"); each row with lat, lng, distance and task_desc (TaskListParser.parseNearTasks).
     */
    static Reply mapTask(Request r, State s) {
        String city = r.param("city");
        double[] center = lngLat(r.param("coordinates"));
        double[] edge = lngLat(r.param("otherpoint"));
        double radius = center != null && edge != null ? km(center, edge) : -1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : HomeHandlers.tasks(s)) {
            if (!"open".equals(State.str(t, "status"))) continue;
            if (!city.isEmpty() && !city.startsWith(State.str(t, "city"))) continue;
            double[] at = coords(State.str(t, "city"));
            if (at == null) continue;
            double dist = center == null ? 0 : km(center, at);
            if (city.isEmpty() && radius >= 0 && dist > radius) continue;
            JsonObject o = listRow(s, t);
            // the map's money with the sign MapActivity strips before it compares prices
            o.addProperty("money_cover", "\u00a5" + State.str(t, "cash"));
            o.addProperty("lng", String.valueOf(at[0]));
            o.addProperty("lat", String.valueOf(at[1]));
            o.addProperty("distance", String.format(java.util.Locale.ROOT, "%.1fkm", dist));
            o.addProperty("task_desc", State.str(t, "desc"));
            rows.add(o);
        }
        return Reply.ok(String.valueOf(rows.size()), slice(rows, r));
    }

    /** task_list[visit_history]: the user's visits, newest first (type 1 = a task). */
    static Reply visitHistory(Request r, State s) {
        State.Account a = s.requireUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : s.records(a.uid, "history")) {
            JsonObject t = findTask(s, State.str(h, "task_id"));
            if (t == null) continue;
            JsonObject o = listRow(s, t);
            o.addProperty("type", 1);
            o.addProperty("visit_time", State.str(h, "visit_time"));
            o.addProperty("id", State.str(h, "id"));
            rows.add(o);
        }
        return Reply.ok(String.valueOf(rows.size()), slice(rows, r));
    }

    static Reply delVisitHistory(Request r, State s) {
        State.Account a = s.requireUser(r);
        String id = r.param("task_id");
        if (id.isEmpty()) id = r.param("id");
        if (id.isEmpty()) return Reply.fail("请选择要删除的记录");
        for (String one : id.split(",")) s.removeRecord(a.uid, "history", one);
        return Reply.ok("删除成功", null);
    }

    static Reply emptyVisitHistory(Request r, State s) {
        State.Account a = s.requireUser(r);
        s.records(a.uid, "history").clear();
        return Reply.ok("已清空", null);
    }

    // ---- detail ----

    static void recordVisit(State s, State.Account a, String taskId) {
        s.removeRecord(a.uid, "history", taskId);
        JsonObject h = new JsonObject();
        h.addProperty("id", taskId);
        h.addProperty("task_id", taskId);
        h.addProperty("visit_time", String.valueOf(s.now() / 1000));
        s.addRecord(a.uid, "history", h);
    }

    /** task_info (no view): TaskDetailJson's shape. A logged-in caller's visit is recorded. */
    static Reply taskDetail(Request r, State s) {
        JsonObject t = requireTask(r, s);
        String taskId = State.str(t, "task_id");
        State.Account me = s.userOf(r);
        int viewed = 0;
        if (me != null) {
            for (JsonObject h : s.records(me.uid, "history")) if (taskId.equals(State.str(h, "task_id"))) viewed = 1;
            recordVisit(s, me, taskId);
        }
        t.addProperty("view_num", t.get("view_num").getAsInt() + 1);
        State.Account employer = s.accounts.get(t.get("employer_uid").getAsInt());
        JsonObject mine = myWork(s, me, taskId);
        int type = taskType(t);
        String model = State.str(t, "model_id");
        JsonObject o = new JsonObject();
        o.addProperty("task_detail_status", 0);
        o.addProperty("task_cash_coverage", 0);
        o.addProperty("comment_count", String.valueOf(s.records(0, "comment_" + taskId).size()));
        o.addProperty("task_work_count", String.valueOf(worksOf(s, taskId).size()));
        o.addProperty("w_level", "1");
        o.addProperty("username", employer == null ? "" : employer.username);
        o.addProperty("user_pic", "");
        o.addProperty("task_id", taskId);
        o.addProperty("model_id", model);
        o.addProperty("task_type", type);
        o.addProperty("task_status", taskStatus(t));
        o.addProperty("task_cash", "￥" + State.str(t, "cash"));
        o.addProperty("show_pay_price", "￥" + State.str(t, "cash"));
        o.addProperty("task_title", State.str(t, "task_title"));
        o.addProperty("task_desc", State.str(t, "desc"));
        o.addProperty("uid", String.valueOf(t.get("employer_uid").getAsInt()));
        o.addProperty("shop_name", employer == null ? "" : employer.username);
        o.addProperty("pay_item", t.has("pay_items") ? String.join(",", toStrings(t.getAsJsonArray("pay_items"))) : "");
        o.addProperty("start_time", MessageHandlers.timeText(State.str(t, "start_time"))); // shown as it comes (TaskDetialHeadView)
        o.addProperty("ext_desc", HomeHandlers.modelName(s, model));
        o.addProperty("cash_explain", State.str(t, "desc"));
        o.addProperty("cash_desc", "赏金￥" + State.str(t, "cash"));
        o.addProperty("task_type_name", "任务详情");
        o.addProperty("time_desc", timeDesc(s, t));
        // the user's skill tags (skill[skill_add]) against the task's kind: "2" none set, "1" none of this kind, "0" one is
        JsonArray skills = me != null && me.profile.has("skill") ? me.profile.getAsJsonArray("skill") : new JsonArray();
        String skillStatus = skills.size() == 0 ? "2" : "1";
        for (JsonElement k : skills) {
            String id = State.str(k.getAsJsonObject(), "indus_id");
            if (id.equals(State.str(t, "indus_id")) || id.equals(State.str(t, "indus_pid"))) skillStatus = "0";
        }
        if (hiredDirectly(t, me)) skillStatus = "0"; // the employer chose this user for the task
        o.addProperty("is_can_edit_skill", skills.size() < ProfileHandlers.MAX_SKILL ? 1 : 0);
        o.addProperty("is_need_upload_file", 0);
        o.addProperty("task_condition_msg", "");
        o.addProperty("reg_time_tip", "");
        o.addProperty("skill_status", skillStatus);
        o.addProperty("indus_id_name", HomeHandlers.indusName(s, State.str(t, "indus_id")));
        o.addProperty("part_cash", "");
        o.addProperty("work_hand_bg_limit_msg", "");
        o.addProperty("main_skill", "");
        o.addProperty("is_prom", 0);
        o.addProperty("prom_txt", "");
        o.add("ico", ico(t));
        o.addProperty("user_weixin", "");
        o.addProperty("user_qq", "");
        o.addProperty("user_email", employer == null ? "" : employer.email);
        o.addProperty("user_mobile", "");
        // the chat button's tip (TaskDetailActivity shows it instead of opening chat): only while the employer is offline
        o.addProperty("no_online_chat_msg", employer == null || s.tokenOf(employer) == null ? "雇主暂不在线，请留言" : "");
        o.addProperty("buttonvalue", mine == null ? 1 : 0);
        o.addProperty("buttonname", mine == null ? "参与任务" : "已参与");
        o.addProperty("buttonvalue_two", 0);
        o.addProperty("buttonname_two", "");
        o.addProperty("is_participation", mine == null ? 0 : 1);
        o.addProperty("opp_feedback_msg", "");
        o.addProperty("indus_id", State.str(t, "indus_id"));
        o.addProperty("my_task_status_name", mine == null ? "" : "已参与");
        o.addProperty("indus_pid", State.str(t, "indus_pid"));
        o.addProperty("indus_pid_name", HomeHandlers.indusName(s, State.str(t, "indus_pid")));
        o.addProperty("g_id", State.str(t, "g_id"));
        String gName = "";
        for (JsonElement g : s.seedArray("industries")) {
            if (State.str(t, "g_id").equals(State.str(g.getAsJsonObject(), "g_id"))) gName = State.str(g.getAsJsonObject(), "g_name");
        }
        o.addProperty("indus_gid_name", gName);
        o.addProperty("task_view", viewed);
        o.addProperty("satisfaction", "");
        o.addProperty("is_allow_submit", "open".equals(State.str(t, "status")) ? 1 : 0);
        // a bid task the user has not bid on yet, once the month's bids and the bought ones are used up
        boolean bidTask = "4".equals(model) || "5".equals(model);
        boolean usedUp = bidTask && me != null && mine == null && bidsLeft(s, me) <= 0;
        o.addProperty("tender_num_remain_desc", usedUp ? "本月" + PageHandlers.tenderNum(s, me) + "次投标已用完" : "");
        o.addProperty("tender_show", bidTask && me != null ? 1 : 0);
        o.addProperty("is_match", 0);
        o.addProperty("push_type", 0);
        o.add("restrict", new JsonArray());
        o.add("task_file", taskFiles(s, t));
        JsonArray works = new JsonArray();
        for (JsonObject w : worksOf(s, taskId)) {
            JsonObject x = new JsonObject();
            x.addProperty("work_status", State.str(w, "work_status"));
            x.addProperty("shop_name", State.str(w, "username"));
            x.addProperty("work_id", State.str(w, "id"));
            x.addProperty("w_level_txt", "");
            works.add(x);
        }
        o.add("works_list", works);
        o.addProperty("task_progress_button", 0);
        return Reply.ok("获取成功", o);
    }

    /** The task's attachments (seed "files": file_name, content), stored as the employer's files on first use (file_ext 3). */
    static JsonArray taskFiles(State s, JsonObject t) {
        JsonArray out = new JsonArray();
        if (!t.has("files")) return out;
        for (JsonElement e : t.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.has("file_id")) {
                f.addProperty("file_id", s.storeFile(t.get("employer_uid").getAsInt(), State.str(f, "file_name"), "text/plain; charset=utf-8",
                        State.str(f, "content").getBytes(java.nio.charset.StandardCharsets.UTF_8)).id);
            }
            JsonObject o = new JsonObject();
            o.addProperty("file_ext", 3);
            o.addProperty("file_id", State.str(f, "file_id"));
            o.addProperty("file_name", State.str(f, "file_name"));
            o.addProperty("save_name", s.fileUrl(s.files.get(f.get("file_id").getAsLong())));
            out.add(o);
        }
        return out;
    }

    static List<String> toStrings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    static JsonObject valueState(String state, String value, int type, String msg) {
        JsonObject v = new JsonObject();
        v.addProperty("state", state);
        v.addProperty("value", value);
        v.addProperty("type", type);
        v.addProperty("msg", msg);
        return v;
    }

    /** /task/detail/contact: TaskDetailContackBean; contacts are shown once the caller has a work on the task. */
    static Reply taskContact(Request r, State s) {
        JsonObject t = requireTask(r, s);
        State.Account me = s.userOf(r);
        State.Account employer = s.accounts.get(t.get("employer_uid").getAsInt());
        boolean joined = myWork(s, me, State.str(t, "task_id")) != null;
        String hidden = "参与任务后可查看";
        JsonObject bid = new JsonObject();
        boolean open = "open".equals(State.str(t, "status"));
        bid.addProperty("status", me != null && open);
        bid.addProperty("msg", me == null ? "请先登录" : open ? "" : "任务已结束");
        JsonObject contact = new JsonObject();
        contact.add("mobile", valueState(joined ? "OK" : "0", joined && employer != null ? employer.mobile : "", 1, joined ? "" : hidden));
        contact.add("email", valueState(joined ? "OK" : "0", joined && employer != null ? employer.email : "", 2, joined ? "" : hidden));
        // qq / weixin from the employer's profile (TaskDetailActivity: OK shows the value, IS_EMPTY none filled in)
        for (String[] k : new String[][]{{"qq", "3"}, {"weixin", "4"}}) {
            String v = employer == null ? "" : State.str(employer.profile, k[0]);
            String state = v.isEmpty() ? "IS_EMPTY" : joined ? "OK" : "0";
            contact.add(k[0], valueState(state, "OK".equals(state) ? v : "", Integer.parseInt(k[1]), v.isEmpty() ? "雇主未填写" : joined ? "" : hidden));
        }
        JsonObject o = new JsonObject();
        o.add("can_bid_info", bid);
        o.add("contact_info", contact);
        o.addProperty("is_man_match", false);
        o.addProperty("is_quick_match", false);
        return Reply.ok("获取成功", o);
    }

    /**
     * /task/checkWorkHandLimit: whether the user may hand in another work on the task: each work or bid takes one of
     * the month's allowance (PageHandlers.tenderNum; bought packs included), then one of the bought uses (bidsLeft);
     * once used up, the state the app answers with its buy or membership dialog.
     */
    static Reply checkWorkHandLimit(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        if (!"open".equals(State.str(t, "status"))) return Reply.fail("任务已结束，不能再交稿");
        int total = PageHandlers.tenderNum(s, me);
        boolean bid = taskType(t) != 1;
        JsonObject o = new JsonObject();
        o.addProperty("isvip", "1".equals(me.vip) ? 0 : 1);
        if (bidsLeft(s, me) > 0) {
            o.addProperty("msg", "");
            o.addProperty("state", "OK");
            return Reply.ok("可以交稿", o);
        }
        o.addProperty("msg", "本月" + total + "次" + (bid ? "投标" : "交稿") + "机会已用完");
        o.addProperty("state", bid ? "TENDER_NUM_REMAIN_EMPTY" : "REWARD_IN_NUM_REMAIN_EMPTY");
        return Reply.fail(Reply.FAIL, State.str(o, "msg"), o);
    }

    /** /task/detail/stageInfo: the action button for this user and the bid allowance (PageHandlers.tenderNum). */
    static Reply stageInfo(Request r, State s) {
        JsonObject t = requireTask(r, s);
        State.Account me = s.userOf(r);
        String model = State.str(t, "model_id");
        JsonObject mine = myWork(s, me, State.str(t, "task_id"));
        boolean open = "open".equals(State.str(t, "status"));
        String state, name;
        if (hiredDirectly(t, me)) {
            // 3 offered, 4 accepted, 6 finished, 9 refused
            int ws = mine == null ? 3 : mine.get("work_status").getAsInt();
            state = ws == 3 ? "ACCEPT_TASK" : ws == 4 ? "FINISH_WORK" : ws == 6 ? "COMMENT_EMPLOYER" : "";
            name = ws == 3 ? "接受任务" : ws == 4 ? "完成工作" : ws == 6 ? "评价雇主" : ws == 9 ? "已拒绝" : "已评价";
        } else if (!open) {
            state = "";
            name = "任务已结束";
        } else if ("4".equals(model)) {
            state = mine == null ? "SUBMIT_TENDER_BID" : "EDIT_TENDER_BID";
            name = mine == null ? "立即投标" : "修改报价";
        } else if ("5".equals(model)) {
            state = mine == null ? "SUBMIT_TENDER_HIRE" : "EDIT_TENDER_HIRE";
            name = mine == null ? "立即报价" : "修改报价";
        } else {
            state = "SUBMIT_WORK";
            name = mine == null ? "我要交稿" : "继续交稿";
        }
        JsonObject stage = new JsonObject();
        stage.addProperty("button_name", name);
        stage.addProperty("button_name_two", "");
        stage.addProperty("button_state", state);
        stage.addProperty("button_state_two", "");
        stage.addProperty("cash_desc", "赏金￥" + State.str(t, "cash"));
        stage.addProperty("stage_desc", open || "offered".equals(State.str(t, "status")) ? State.str(t, "process_desc") : "已结束");
        stage.addProperty("time_desc", timeDesc(s, t));
        JsonObject tender = new JsonObject();
        boolean needsBid = "4".equals(model) || "5".equals(model);
        boolean may = !needsBid || mine != null || me == null || bidsLeft(s, me) > 0;
        // used up: the state TaskDetailActivity answers with its buy-more / membership dialog
        tender.addProperty("status", may);
        tender.addProperty("state", may ? "OK" : "TENDER_IN_NUM_REMAIN_EMPTY");
        tender.addProperty("msg", may ? "" : "本月" + PageHandlers.tenderNum(s, me) + "次投标机会已用完");
        JsonObject o = new JsonObject();
        o.add("stage", stage);
        o.add("tender_info", tender);
        return Reply.ok("获取成功", o);
    }

    static JsonObject workRow(State s, JsonObject w) {
        JsonObject x = new JsonObject();
        x.addProperty("work_id", State.str(w, "id"));
        x.addProperty("uid", State.str(w, "uid"));
        x.addProperty("quote", State.str(w, "quote"));
        x.addProperty("cycle", State.str(w, "cycle"));
        x.addProperty("work_address", State.str(w, "area"));
        x.addProperty("work_status", w.has("work_status") ? w.get("work_status").getAsInt() : 0);
        x.addProperty("work_desc", State.str(w, "work_desc"));
        x.addProperty("work_time", MessageHandlers.timeText(State.str(w, "time")));
        x.addProperty("hide_work", hidden(s, w));
        x.addProperty("work_compositor", 0);
        x.addProperty("new_username", State.str(w, "username"));
        x.addProperty("shop_id", State.str(w, "uid"));
        x.addProperty("view_status", 0);
        x.addProperty("flag", "0");
        x.add("work_file", w.has("pics") ? w.get("pics").deepCopy() : new JsonArray());
        return x;
    }

    /**
     * task_info[work_list]: TaskDetailItemJson (term, ord, data); msg carries the count. work_list_status "all" (the
     * app's default) or a work_status (4 中标); ord "time" newest first, else in the order handed in.
     */
    static Reply workList(Request r, State s) {
        JsonObject t = requireTask(r, s);
        String status = r.param("work_list_status");
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject w : worksOf(s, State.str(t, "task_id"))) {
            if (status.isEmpty() || "all".equals(status) || status.equals(State.str(w, "work_status"))) works.add(w);
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(w -> w.get("time").getAsLong());
        works.sort("time".equals(r.param("ord")) ? byTime.reversed() : byTime);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : works) rows.add(workRow(s, w));
        JsonObject o = new JsonObject();
        JsonArray term = new JsonArray();
        term.add(typeName("all", "全部"));
        term.add(typeName("4", "中标"));
        JsonArray ord = new JsonArray();
        ord.add(typeName("all", "默认"));
        ord.add(typeName("time", "最新"));
        o.add("term", term);
        o.add("ord", ord);
        o.add("data", slice(rows, r));
        return Reply.ok(String.valueOf(rows.size()), o);
    }

    static JsonObject typeName(String type, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("name", name);
        return o;
    }

    /** task_info[work_hand_info]: what a work or bid form needs (WorkDetailParser) and the caller's earlier bid (TaskBidParser). */
    static Reply workHandInfo(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        if (!"open".equals(State.str(t, "status"))) return Reply.fail("任务已结束，不能再参与");
        JsonObject mine = myWork(s, me, State.str(t, "task_id"));
        // hiding the work: free with one of the user's hide uses (workhide tools), else a paid extra at the tool's price
        int hides = 0;
        for (JsonObject u : s.records(me.uid, "tool")) if ("workhide".equals(State.str(u, "payitem_type"))) hides += u.get("left").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("g_hide", "false");
        o.addProperty("allow_work_hide", hides > 0 ? "1" : "0");
        o.addProperty("show_desc", hides > 0 ? "您有" + hides + "次稿件隐藏可用" : "");
        o.addProperty("price", MoneyHandlers.toolSeed(s, "workhide").getAsJsonObject("price").toString());
        o.addProperty("control_freerake_control", 0);
        o.addProperty("control_hide_work", 0);
        o.addProperty("control_work_cunnar", 0);
        JsonObject cunnar = new JsonObject();
        cunnar.addProperty("g_cunnar", false);
        cunnar.addProperty("allow_work_cunnar", 0);
        cunnar.addProperty("cunnar_status", "0");
        cunnar.addProperty("work_cunnar_desc", "");
        cunnar.add("cunnar_price", new JsonObject());
        o.add("cunnar", cunnar);
        JsonObject free = new JsonObject();
        free.addProperty("g_freerake", false);
        free.addProperty("allow_freerake", 0);
        free.addProperty("freerake_desc", "");
        free.addProperty("freerake_status", "0");
        free.add("freerake_price", new JsonObject());
        o.add("freerake", free);
        o.addProperty("task_id", Integer.parseInt(State.str(t, "task_id")));
        o.addProperty("work_id", mine == null ? 0 : Integer.parseInt(State.str(mine, "id")));
        o.addProperty("quote", mine == null ? "" : State.str(mine, "quote"));
        o.addProperty("cycle", mine == null ? "" : State.str(mine, "cycle"));
        o.addProperty("work_desc", mine == null ? "" : State.str(mine, "work_desc"));
        o.addProperty("hide_work", "0");
        o.addProperty("work_province", "");
        o.addProperty("work_province_id", 0);
        o.addProperty("work_city", mine == null ? "" : State.str(mine, "area"));
        o.addProperty("work_city_id", 0);
        o.addProperty("work_area", "");
        o.addProperty("work_area_id", 0);
        o.add("work_file", new JsonArray());
        return Reply.ok("获取成功", o);
    }

    /** task_info[work]: one work of the task (the caller's when work_id is empty). */
    static Reply workInfo(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        JsonObject w = null;
        for (JsonObject x : worksOf(s, State.str(t, "task_id"))) {
            if (r.has("work_id") ? r.param("work_id").equals(State.str(x, "id")) : String.valueOf(me.uid).equals(State.str(x, "uid"))) w = x;
        }
        if (w == null) return Reply.fail("稿件不存在");
        JsonObject o = workRow(s, w);
        o.addProperty("task_id", State.str(t, "task_id"));
        o.addProperty("task_title", State.str(t, "task_title"));
        return Reply.ok("获取成功", o);
    }

    /** task_info[execute]: op work_hand (hand in a work / bid), sign_up, accept_task, refuse_task, work_complate, mark. */
    static Reply execute(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        String taskId = State.str(t, "task_id");
        String op = r.param("op");
        JsonObject mine = myWork(s, me, taskId);
        switch (op) {
            case "work_hand":
            case "sign_up": {
                if (!"open".equals(State.str(t, "status"))) return Reply.fail("任务已结束，不能再参与");
                String model = State.str(t, "model_id");
                boolean bid = "4".equals(model) || "5".equals(model);
                if ("work_hand".equals(op) && bid && r.param("quote").isEmpty()) return Reply.fail("请输入报价");
                if ("work_hand".equals(op) && r.param("work_desc").isEmpty() && !bid) return Reply.fail("请输入稿件说明");
                // each hand-in on a reward task is a work of its own; a bid, or the work named by work_id, is edited
                if ("work_hand".equals(op) && !bid) {
                    mine = null;
                    for (JsonObject b : s.records(me.uid, "bid")) {
                        if (taskId.equals(State.str(b, "task_id")) && r.param("work_id").equals(State.str(b, "id"))) mine = b;
                    }
                }
                if (mine == null) {
                    // a work or bid beyond the month's count uses one of the user's bought uses (bidsLeft counts them)
                    if (PageHandlers.tenderNum(s, me) - PageHandlers.bidsThisMonth(s, me) <= 0
                            && !MoneyHandlers.useTool(s, me, "tenderopp", taskId, State.str(t, "task_title")) && bid) {
                        return Reply.fail("本月投标次数已用完");
                    }
                    mine = new JsonObject();
                    mine.addProperty("task_id", taskId);
                    mine.addProperty("uid", String.valueOf(me.uid));
                    mine.addProperty("username", me.username);
                    mine.addProperty("work_status", 0);
                    mine.addProperty("time", s.now() / 1000);
                    s.addRecord(me.uid, "bid", mine);
                }
                for (String k : new String[]{"quote", "cycle", "work_desc", "area", "area_id"}) {
                    if (r.has(k)) mine.addProperty(k, r.param(k));
                }
                // the work's images, uploaded with it (images0, images1, ...), as work_file rows
                if (!r.files.isEmpty()) {
                    JsonArray pics = mine.has("pics") ? mine.getAsJsonArray("pics") : new JsonArray();
                    for (Request.Part p : r.files) {
                        State.StoredFile f = s.storeFile(me.uid, p.fileName, p.contentType, p.bytes);
                        JsonObject pic = new JsonObject();
                        pic.addProperty("file_id", String.valueOf(f.id));
                        pic.addProperty("file_name", f.name);
                        pic.addProperty("save_name", s.fileUrl(f));
                        pic.addProperty("file_ext", 1);
                        pics.add(pic);
                    }
                    mine.add("pics", pics);
                }
                JsonObject d = new JsonObject();
                d.addProperty("work_id", State.str(mine, "id"));
                // a hidden work uses one of the user's work-hide tools; without one, hiding is an order to pay (order_id_str)
                if ("work_hand".equals(op) && !r.param("hide_work").isEmpty() && !"0".equals(r.param("hide_work"))) {
                    if (MoneyHandlers.useTool(s, me, "workhide", taskId, State.str(t, "task_title"))) {
                        mine.addProperty("hide_work", r.param("hide_work"));
                    } else {
                        JsonObject order = MoneyHandlers.newOrder(s, me, "work_hide", MoneyHandlers.toolSeed(s, "workhide")
                                .getAsJsonObject("price").get("times_price").getAsBigDecimal(), "稿件隐藏", "工具");
                        order.addProperty("task_id", taskId);
                        order.addProperty("task_title", State.str(t, "task_title"));
                        mine.addProperty("hide_order", State.str(order, "order_id"));
                        d.addProperty("order_id_str", State.str(order, "order_id"));
                    }
                }
                return Reply.ok("sign_up".equals(op) ? "报名成功" : bid ? "报价成功" : "交稿成功", d);
            }
            case "accept_task":
            case "refuse_task":
            case "work_complate":
            case "mark": {
                if (mine == null && hiredDirectly(t, me) && ("accept_task".equals(op) || "refuse_task".equals(op))) {
                    mine = new JsonObject();
                    mine.addProperty("task_id", taskId);
                    mine.addProperty("uid", String.valueOf(me.uid));
                    mine.addProperty("username", me.username);
                    mine.addProperty("work_status", 3);
                    mine.addProperty("time", s.now() / 1000);
                    s.addRecord(me.uid, "bid", mine);
                }
                if (mine == null) return Reply.fail("您未参与该任务");
                if (hiredDirectly(t, me)) {
                    int ws = mine.get("work_status").getAsInt();
                    if (("accept_task".equals(op) || "refuse_task".equals(op)) && ws != 3) return Reply.fail("该任务已处理");
                    if ("work_complate".equals(op) && ws != 4) return Reply.fail("请先接受任务");
                }
                int st = "accept_task".equals(op) ? 4 : "refuse_task".equals(op) ? 9 : "work_complate".equals(op) ? 6 : 7;
                mine.addProperty("work_status", st);
                if ("mark".equals(op)) {
                    // the rating: its text, the stars of each aspect (aid with aid_star) and the overall mark
                    mine.addProperty("mark", r.param("content"));
                    for (String k : new String[]{"aid", "aid_star", "mark_status"}) mine.addProperty(k, r.param(k));
                }
                return Reply.ok("accept_task".equals(op) ? "已接受任务" : "refuse_task".equals(op) ? "已拒绝任务"
                        : "work_complate".equals(op) ? "已确认完成" : "评价成功", null);
            }
            default:
                return Reply.fail("未知操作: " + op);
        }
    }

    // ---- part payment and unfreezing (RenWuPayActivity, WeikeSqJdActivity) ----
    // The task's cash is held frozen; a part payment sets a period of it aside (status 0), the worker applies to
    // unfreeze periods (1), and confirming with an SMS code moves each period's cash to the worker's balance (2).
    // Periods are records "part_<task>" of uid 0.

    static List<JsonObject> parts(State s, JsonObject t) {
        return s.records(0, "part_" + State.str(t, "task_id"));
    }

    static BigDecimal partSum(State s, JsonObject t, int minStatus) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject p : parts(s, t)) if (p.get("status").getAsInt() >= minStatus) sum = sum.add(new BigDecimal(State.str(p, "freeze_cash")));
        return sum;
    }

    /** Still frozen on the task: its cash less what was unfrozen to the worker. */
    static BigDecimal frozen(State s, JsonObject t) {
        return new BigDecimal(State.str(t, "cash")).subtract(partSum(s, t, 2));
    }

    static JsonArray partList(State s, JsonObject t, int status) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = parts(s, t);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i);
            if (p.get("status").getAsInt() != status) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(State.str(p, "id")));
            o.addProperty("number", State.str(p, "number"));
            o.addProperty("freeze_cash", State.str(p, "freeze_cash"));
            o.addProperty("status", status);
            o.addProperty("task_id", Integer.parseInt(State.str(t, "task_id")));
            out.add(o);
        }
        return out;
    }

    static String masked(String mobile) {
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** /task/partPayRender: FqxrBaan (camelCase keys as it reads them): the cash, what was set aside, what is left. */
    static Reply partPayRender(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        BigDecimal cash = new BigDecimal(State.str(t, "cash"));
        BigDecimal left = cash.subtract(partSum(s, t, 0));
        JsonObject o = new JsonObject();
        o.addProperty("auth_mobile", me.mobile.isEmpty() ? 0 : 1);
        o.addProperty("auth_type", "mobile");
        o.addProperty("confirmTaskMob", false);
        o.addProperty("lastPartPayRate", "");
        o.addProperty("maxPartCash", left.toPlainString());
        o.addProperty("maxPayCash", left.toPlainString());
        o.addProperty("mobile", me.mobile);
        o.addProperty("partCash", partSum(s, t, 0).toPlainString());
        o.addProperty("privacyMobile", masked(me.mobile));
        o.addProperty("satisfaction", "on");
        o.addProperty("taskCash", cash.toPlainString());
        return Reply.ok("获取成功", o);
    }

    /** /task/tendEnding: pays the amount (reason) as a new period, "all" being the whole rest of the cash. */
    static Reply tendEnding(Request r, State s) {
        s.requireUser(r);
        JsonObject t = requireTask(r, s);
        BigDecimal pay;
        try {
            pay = new BigDecimal(r.param("reason"));
        } catch (NumberFormatException e) {
            return Reply.fail("请输入正确的支付金额");
        }
        BigDecimal left = new BigDecimal(State.str(t, "cash")).subtract(partSum(s, t, 0));
        if (pay.signum() <= 0) return Reply.fail("请输入正确的支付金额");
        if (pay.compareTo(left) > 0) return Reply.fail("支付金额超过剩余赏金" + left.toPlainString() + "元");
        boolean all = "all".equals(r.param("part_pay_type"));
        if (all && pay.compareTo(left) != 0) return Reply.fail("全额支付须为剩余赏金" + left.toPlainString() + "元");
        JsonObject p = new JsonObject();
        p.addProperty("number", "第" + (parts(s, t).size() + 1) + "期");
        p.addProperty("freeze_cash", pay.toPlainString());
        p.addProperty("status", 0);
        s.addRecord(0, "part_" + State.str(t, "task_id"), p);
        return Reply.ok(all ? "赏金已全额支付" : "已支付第" + parts(s, t).size() + "期￥" + pay.toPlainString(), null);
    }

    /** /task/applyUnfreezeRender: SqdjBean: the periods still frozen and the task's frozen cash. */
    static Reply applyUnfreezeRender(Request r, State s) {
        s.requireUser(r);
        JsonObject t = requireTask(r, s);
        JsonObject o = new JsonObject();
        o.add("list", partList(s, t, 0));
        o.addProperty("task_cash", frozen(s, t).toPlainString());
        return Reply.ok("获取成功", o);
    }

    /** /task/agreeUnfreezeRender: QrdjBean: the periods applied for, their sum, and the phone the code goes to. */
    static Reply agreeUnfreezeRender(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        BigDecimal applied = BigDecimal.ZERO;
        for (JsonObject p : parts(s, t)) if (p.get("status").getAsInt() == 1) applied = applied.add(new BigDecimal(State.str(p, "freeze_cash")));
        JsonObject o = new JsonObject();
        o.addProperty("auth_mobile", me.mobile.isEmpty() ? 0 : 1);
        o.addProperty("auth_type", "mobile");
        o.addProperty("confirmTaskMob", false);
        o.add("list", partList(s, t, 1));
        o.addProperty("mobile", me.mobile);
        o.addProperty("part_cash", applied.toPlainString());
        o.addProperty("privacyMobile", masked(me.mobile));
        o.addProperty("task_cash", frozen(s, t).toPlainString());
        return Reply.ok("获取成功", o);
    }

    /** The periods of part_end_ids, each in the given status; null when one is not. */
    static List<JsonObject> chosenParts(Request r, State s, JsonObject t, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : r.param("part_end_ids").split(",")) {
            JsonObject found = null;
            for (JsonObject p : parts(s, t)) if (id.trim().equals(State.str(p, "id")) && p.get("status").getAsInt() == status) found = p;
            if (found == null) return null;
            out.add(found);
        }
        return out;
    }

    /** /task/applyUnfreeze: the worker applies to unfreeze the chosen frozen periods. */
    static Reply applyUnfreeze(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        if (myWork(s, me, State.str(t, "task_id")) == null) return Reply.fail("您未参与该任务");
        List<JsonObject> chosen = chosenParts(r, s, t, 0);
        if (chosen == null) return Reply.fail("所选期数不能申请解冻");
        for (JsonObject p : chosen) {
            p.addProperty("status", 1);
            p.addProperty("uid", me.uid);
        }
        return Reply.ok("已申请解冻" + chosen.size() + "期，等待雇主确认", null);
    }

    /** /task/unfreeze: with the SMS code, the applied periods' cash leaves the task's frozen cash for the worker's balance. */
    static Reply unfreeze(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        if (!"1".equals(r.param("agree"))) return Reply.fail("请先同意解冻资金并支付给服务商");
        List<JsonObject> chosen = chosenParts(r, s, t, 1);
        if (chosen == null) return Reply.fail("所选期数未申请解冻");
        String bad = s.checkCode(me.mobile, r.param("code"));
        if (bad != null) return Reply.fail(bad);
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject p : chosen) {
            BigDecimal c = new BigDecimal(State.str(p, "freeze_cash"));
            State.Account worker = s.accounts.get(p.get("uid").getAsInt());
            worker.balance = worker.balance.add(c);
            p.addProperty("status", 2);
            sum = sum.add(c);
        }
        return Reply.ok("解冻成功，￥" + sum.toPlainString() + "已转入服务商余额", null);
    }

    // ---- favourites and share ----

    static boolean isFavorite(State s, State.Account a, String taskId) {
        for (JsonObject f : s.records(a.uid, "favorite")) if (taskId.equals(State.str(f, "task_id"))) return true;
        return false;
    }

    /** public_ajax[check_favor]: data.type 1 when favourited. */
    /** /task/rwClassify: the industry tree as IndusData (id, name, g_id, g_name, children with their children). */
    static Reply classify(Request r, State s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seedArray("industries")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", State.str(g, "g_id"));
            o.addProperty("name", State.str(g, "g_name"));
            o.addProperty("pid", "0");
            o.addProperty("g_id", State.str(g, "g_id"));
            o.addProperty("g_name", State.str(g, "g_name"));
            o.addProperty("indus_pic", HomeHandlers.url(s, State.str(g, "indus_pic")));
            JsonArray two = new JsonArray();
            for (JsonElement c : g.getAsJsonArray("class")) {
                JsonObject co = c.getAsJsonObject();
                JsonObject t = new JsonObject();
                t.addProperty("id", State.str(co, "indus_id"));
                t.addProperty("name", State.str(co, "indus_name"));
                t.addProperty("pid", State.str(g, "g_id"));
                JsonArray three = new JsonArray();
                if (co.has("data")) {
                    for (JsonElement d : co.getAsJsonArray("data")) {
                        JsonObject x = new JsonObject();
                        x.addProperty("id", State.str(d.getAsJsonObject(), "indus_id"));
                        x.addProperty("name", State.str(d.getAsJsonObject(), "indus_name"));
                        x.addProperty("pid", State.str(co, "indus_id"));
                        x.addProperty("g_id", State.str(g, "g_id"));
                        three.add(x);
                    }
                }
                t.add("children", three);
                two.add(t);
            }
            o.add("children", two);
            out.add(o);
        }
        return Reply.ok("获取成功", out);
    }

    /** /task/handleRender: the hand-in or quote form of TaskBidNewActivity / TaskDeliveryNewActivity (bean jiaogao). */
    static Reply handleRender(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        if (!"open".equals(State.str(t, "status"))) return Reply.fail("任务已结束，不能再参与");
        JsonObject mine = myWork(s, me, State.str(t, "task_id"));
        JsonObject o = new JsonObject();
        o.add("payitem", new JsonArray());
        o.addProperty("need_captcha", false);
        o.addProperty("notice", "");
        o.addProperty("work_desc", mine == null ? "" : State.str(mine, "work_desc"));
        o.add("work_pics", new JsonArray());
        o.addProperty("work_price", mine == null ? "" : State.str(mine, "quote"));
        o.addProperty("cycle_day", mine == null ? "" : State.str(mine, "cycle"));
        o.addProperty("province", "");
        o.addProperty("city", mine == null ? "" : State.str(mine, "area"));
        o.addProperty("province_id", 0);
        o.addProperty("city_id", 0);
        o.addProperty("model_id", Integer.parseInt(State.str(t, "model_id")));
        o.addProperty("task_cash_coverage", 0);
        o.addProperty("task_cash_coverage_format", "");
        o.addProperty("interval_quota", 1);
        o.add("bename_work_desc", new JsonArray());
        return Reply.ok("获取成功", o);
    }

    /** /task/handle: hands in the work or quote of those forms, as task_info[execute work_hand] does; {work_id, order_id}. */
    static Reply handle(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        if (!"open".equals(State.str(t, "status"))) return Reply.fail("任务已结束，不能再参与");
        String model = State.str(t, "model_id");
        boolean bid = "4".equals(model) || "5".equals(model);
        if (bid && r.param("quote").isEmpty()) return Reply.fail("请输入报价");
        if (!bid && r.param("work_desc").isEmpty() && r.param("bename").isEmpty()) return Reply.fail("请输入稿件说明");
        String taskId = State.str(t, "task_id");
        JsonObject mine = myWork(s, me, taskId);
        if (mine == null) {
            if (bid && PageHandlers.tenderNum(s, me) - PageHandlers.bidsThisMonth(s, me) <= 0
                    && !MoneyHandlers.useTool(s, me, "tenderopp", taskId, State.str(t, "task_title"))) return Reply.fail("本月投标次数已用完");
            mine = new JsonObject();
            mine.addProperty("task_id", taskId);
            mine.addProperty("uid", String.valueOf(me.uid));
            mine.addProperty("username", me.username);
            mine.addProperty("work_status", 0);
            mine.addProperty("time", s.now() / 1000);
            s.addRecord(me.uid, "bid", mine);
        }
        for (String k : new String[]{"quote", "cycle", "work_desc"}) {
            if (r.has(k)) mine.addProperty(k, r.param(k));
        }
        if (r.has("city")) mine.addProperty("area", r.param("city"));
        JsonObject d = new JsonObject();
        d.addProperty("work_id", State.str(mine, "id"));
        d.addProperty("order_id", "");
        return Reply.ok(bid ? "报价成功" : "交稿成功", d);
    }

    static Reply checkFavor(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        JsonObject d = new JsonObject();
        d.addProperty("type", isFavorite(s, a, State.str(t, "task_id")) ? 1 : 0);
        return Reply.ok("获取成功", d);
    }

    /** public_ajax[favor]: data.type 1, data.sub_time = the task's deadline (seconds). */
    static Reply favor(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        String taskId = State.str(t, "task_id");
        if (!isFavorite(s, a, taskId)) {
            JsonObject f = new JsonObject();
            f.addProperty("id", taskId);
            f.addProperty("task_id", taskId);
            f.addProperty("time", s.now() / 1000);
            s.addRecord(a.uid, "favorite", f);
        }
        JsonObject d = new JsonObject();
        d.addProperty("type", 1);
        d.addProperty("sub_time", t.get("end_time").getAsLong());
        return Reply.ok("收藏成功", d);
    }

    static Reply unfavor(Request r, State s) {
        State.Account a = s.requireUser(r);
        String id = r.param("obj_id");
        if (id.isEmpty()) return Reply.fail("缺少参数obj_id");
        if (!s.removeRecord(a.uid, "favorite", id)) return Reply.fail("未收藏该任务");
        JsonObject d = new JsonObject();
        d.addProperty("type", 0);
        return Reply.ok("已取消收藏", d);
    }

    /** public_ajax[task_share]: ShareParser's shape for one task. */
    static Reply taskShare(Request r, State s) {
        JsonObject t = requireTask(r, s);
        JsonObject o = new JsonObject();
        o.addProperty("task_title", State.str(t, "task_title"));
        o.addProperty("task_title_index", State.str(t, "task_title"));
        o.addProperty("task_desc", State.str(t, "desc"));
        o.addProperty("picurl", "");
        o.addProperty("url", s.baseUrl + "task/" + State.str(t, "task_id"));
        return Reply.ok("获取成功", o);
    }

    /** my[favorite]: the user's favourite tasks (ApiResponseParser.parseFavoriteList). */
    static Reply myFavorite(Request r, State s) {
        State.Account a = s.requireUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : s.records(a.uid, "favorite")) {
            JsonObject t = findTask(s, State.str(f, "task_id"));
            if (t == null) continue;
            // show_type 1: tasks still open, 2: ended ones, else all
            boolean open = "open".equals(State.str(t, "status"));
            if ("1".equals(r.param("show_type")) && !open || "2".equals(r.param("show_type")) && open) continue;
            JsonObject o = listRow(s, t);
            o.addProperty("sub_time", State.str(t, "end_time"));
            rows.add(o);
        }
        return Reply.ok(String.valueOf(rows.size()), slice(rows, r));
    }

    /** my[bid] task_status: 1 under way (task open, work not chosen), 2 chosen (work accepted or later), 3 ended; else all. */
    static boolean joinStatus(String status, JsonObject t, JsonObject work) {
        boolean chosen = work.has("work_status") && work.get("work_status").getAsInt() >= 4 && work.get("work_status").getAsInt() != 9;
        boolean open = "open".equals(State.str(t, "status")) || "offered".equals(State.str(t, "status"));
        switch (status) {
            case "1":
                return open && !chosen;
            case "2":
                return chosen;
            case "3":
                return !open && !chosen;
            default:
                return true;
        }
    }

    /** my[bid]: the tasks the user joined or was offered (TaskListParser); task_id with is_one=1 gives that one row. */
    static Reply myBid(Request r, State s) {
        State.Account a = s.requireUser(r);
        List<JsonObject> rows = new ArrayList<>();
        java.util.Set<String> listed = new java.util.HashSet<>();
        List<JsonObject> joined = new ArrayList<>(s.records(a.uid, "bid"));
        // first, a hire offered to the user directly and not yet answered (work_status 3: accept or refuse)
        for (JsonElement e : s.seedArray("direct_hire_tasks")) {
            String id = State.str(e.getAsJsonObject(), "task_id");
            if (!hiredDirectly(e.getAsJsonObject(), a) || myWork(s, a, id) != null) continue;
            JsonObject offer = new JsonObject();
            offer.addProperty("task_id", id);
            offer.addProperty("work_status", 3);
            joined.add(0, offer);
        }
        for (JsonObject rec : joined) {
            JsonObject t = findTask(s, State.str(rec, "task_id"));
            // a task once, with the user's work on it that has gone furthest
            if (t == null || !listed.add(State.str(t, "task_id"))) continue;
            JsonObject b = myWork(s, a, State.str(t, "task_id"));
            if (b == null) b = rec; // an offer
            if (r.has("task_id") && !r.param("task_id").equals(State.str(t, "task_id"))) continue;
            if (r.has("model_id") && !"0".equals(r.param("model_id")) && !r.param("model_id").equals(State.str(t, "model_id"))) continue;
            if (!joinStatus(r.param("task_status"), t, b)) continue;
            int ws = b.has("work_status") ? b.get("work_status").getAsInt() : 0;
            // a refused offer leaves the list; its own row (is_one) is left without buttons
            if (ws == 9 && !"1".equals(r.param("is_one"))) continue;
            JsonObject o = listRow(s, t);
            o.addProperty("work_id", State.str(b, "id"));
            o.addProperty("work_status", State.str(b, "work_status"));
            o.addProperty("uid", String.valueOf(a.uid));
            // the row's button, as MyJoinTaskActivity routes it: 2 hand in, 5 / 6 edit the bid or quote,
            // 11 mark finished, 8 rate the employer, 9 accept an offered hire
            String model = State.str(t, "model_id");
            boolean offered = ws == 3 && hiredDirectly(t, a);
            int action = offered ? 9 : ws == 9 ? 0 : ws == 4 ? 11 : ws == 6 ? 8 : "4".equals(model) ? 5 : "5".equals(model) ? 6 : 2;
            // MyJoinTaskActivity runs these from the second button (okButton); the first only takes 12 / 10 (refuse the offer)
            o.addProperty("task_action_value", offered ? 10 : 0);
            o.addProperty("task_action_name", offered ? "拒绝" : "");
            o.addProperty("task_action_value_two", action);
            o.addProperty("task_action_name_two", action == 9 ? "接受" : action == 0 ? "" : action == 11 ? "完成工作" : action == 8 ? "评价雇主" : action == 2 ? "继续交稿" : "修改报价");
            rows.add(o);
        }
        if ("1".equals(r.param("is_one"))) {
            if (rows.isEmpty()) return Reply.fail("您未参与该任务");
            return Reply.ok("获取成功", rows.get(0));
        }
        return Reply.ok(String.valueOf(rows.size()), slice(rows, r));
    }

    // ---- search ----

    /** task_list[search_hot]: BaseSearchActivity.parseHotJson (default_task, task_cate) from the hot industries. */
    static Reply searchHot(Request r, State s) {
        JsonArray cate = new JsonArray();
        for (JsonElement g : s.seedArray("industries")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("class")) {
                JsonObject co = c.getAsJsonObject();
                if (!"1".equals(State.str(co, "hot"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("indus_id", State.str(co, "indus_id"));
                o.addProperty("indus_name", State.str(co, "indus_name"));
                cate.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("default_task", cate.size() > 0 ? State.str(cate.get(0).getAsJsonObject(), "indus_name") : "");
        d.add("task_cate", cate);
        return Reply.ok("获取成功", d);
    }

    /** task_list[search_match]: industry names containing the typed words (SearchActivity.parseMatchWords). */
    static Reply searchMatch(Request r, State s) {
        String key = r.param("search_key");
        JsonArray words = new JsonArray();
        if (!key.isEmpty()) {
            for (JsonElement g : s.seedArray("industries")) {
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("class")) {
                    JsonObject co = c.getAsJsonObject();
                    List<JsonObject> names = new ArrayList<>();
                    names.add(co);
                    if (co.has("data")) for (JsonElement d : co.getAsJsonArray("data")) names.add(d.getAsJsonObject());
                    for (JsonObject n : names) {
                        if (State.str(n, "indus_name").contains(key)) {
                            JsonObject o = new JsonObject();
                            o.addProperty("indus_id", State.str(n, "indus_id"));
                            o.addProperty("indus_name", State.str(n, "indus_name"));
                            words.add(o);
                        }
                    }
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("search_key", key);
        d.add("word_arr", words);
        return Reply.ok("获取成功", d);
    }

    /** public[device_login]: the caller's session is taken over by this device (the token stays valid). */
    static Reply deviceLogin(Request r, State s) {
        s.requireUser(r);
        return Reply.ok("设备登录成功", null);
    }

    // ---- comments and reports ----

    /** The comment list of a task, or of one work when work_id is given (kept under uid 0). */
    static String commentKind(String taskId, String workId) {
        return workId.isEmpty() ? "comment_" + taskId : "comment_" + taskId + "_w" + workId;
    }

    /** public_ajax[comment_task_list / comment_work_list]: top-level comments with their replies (CommentsParser); msg is the count. */
    static Reply commentList(Request r, State s) {
        JsonObject t = requireTask(r, s);
        String workId = "comment_work_list".equals(r.view) ? r.param("work_id") : "";
        List<JsonObject> all = s.records(0, commentKind(State.str(t, "task_id"), workId));
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : all) {
            if (!State.str(c, "pid").isEmpty() && !"0".equals(State.str(c, "pid"))) continue;
            JsonObject o = c.deepCopy();
            JsonArray replies = new JsonArray();
            for (JsonObject x : all) if (State.str(c, "comment_id").equals(State.str(x, "pid"))) replies.add(x.deepCopy());
            o.add("comments", replies);
            top.add(o);
        }
        return Reply.ok(String.valueOf(top.size()), slice(top, r));
    }

    /** task_info[comment]: a comment (or a reply, pid) on the task or a work; answers the new comment. */
    static Reply comment(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        String content = r.param("content");
        if (content.isEmpty()) return Reply.fail("请输入留言内容");
        String workId = "work".equals(r.param("obj_type")) ? r.param("work_id") : "";
        JsonObject c = new JsonObject();
        String id = String.valueOf(s.nextId());
        c.addProperty("id", id);
        c.addProperty("comment_id", id);
        c.addProperty("uid", String.valueOf(me.uid));
        c.addProperty("username", me.username);
        c.addProperty("content", content);
        c.addProperty("pic", "");
        c.addProperty("time_desc", "刚刚");
        c.addProperty("pid", r.param("pid"));
        c.addProperty("pusername", r.param("p_username"));
        c.addProperty("employer", me.uid == t.get("employer_uid").getAsInt() ? "(雇主)" : "");
        s.records(0, commentKind(State.str(t, "task_id"), workId)).add(c);
        return Reply.ok("留言成功", c.deepCopy());
    }

    /** public_ajax[comment_del]: the caller's own comment (and its replies). */
    static Reply commentDel(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        String workId = "work".equals(r.param("comm_type")) ? r.param("work_id") : "";
        List<JsonObject> all = s.records(0, commentKind(State.str(t, "task_id"), workId));
        String id = r.param("comm_id");
        for (JsonObject c : all) {
            if (!id.equals(State.str(c, "comment_id"))) continue;
            if (!String.valueOf(me.uid).equals(State.str(c, "uid"))) return Reply.fail("只能删除自己的留言");
            all.removeIf(x -> id.equals(State.str(x, "comment_id")) || id.equals(State.str(x, "pid")));
            return Reply.ok("删除成功", null);
        }
        return Reply.fail("留言不存在");
    }

    /** task_info[work_report]: a report on a work, with its pictures, kept as a "report" record of the caller. */
    static Reply workReport(Request r, State s) {
        State.Account me = s.requireUser(r);
        JsonObject t = requireTask(r, s);
        if (r.param("report_desc").isEmpty()) return Reply.fail("请填写举报内容");
        JsonObject rec = new JsonObject();
        rec.addProperty("task_id", State.str(t, "task_id"));
        rec.addProperty("work_id", r.param("work_id"));
        rec.addProperty("report_cate", r.param("report_cate"));
        rec.addProperty("report_desc", r.param("report_desc"));
        rec.addProperty("pics", r.files.size());
        rec.addProperty("time", s.now() / 1000);
        s.addRecord(me.uid, "report", rec);
        return Reply.ok("举报成功，我们会尽快处理", null);
    }

    // ---- novice guide and talent categories ----

    static JsonObject guideStep(int type, String title, String desc, String subDesc) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("desc", desc);
        o.addProperty("sub_desc", subDesc);
        return o;
    }

    /** user[guide_info]: the novice steps the user has not done yet (GuideTaskModel: title, desc, sub_desc, type). */
    static Reply guideInfo(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonArray out = new JsonArray();
        if (State.str(a.profile, "head_pic").isEmpty()) out.add(guideStep(1, "完善个人信息", "上传头像、填写昵称", "让雇主更了解你"));
        if (s.records(a.uid, "skill").isEmpty() && State.str(a.profile, "skill").isEmpty()) {
            out.add(guideStep(5, "选择技能", "选择你擅长的服务类型", "为你推荐匹配的任务"));
        }
        if (ShopHandlers.ownShop(s, a) == null) out.add(guideStep(7, "开通店铺", "开通你的店铺", "展示服务与案例"));
        if (s.records(a.uid, "service").isEmpty()) out.add(guideStep(8, "发布服务", "发布你的第一个服务", "让雇主找到你"));
        // a guarantee held (OpenHonestyActivity's tiers or the older levels, MoneyHandlers) leaves the step out
        boolean guaranteed = !State.str(a.profile, "integrity_level").isEmpty();
        for (String type : new String[]{"carry_out", "aftermarket", "original"}) guaranteed |= !State.str(a.profile, "integrity_" + type).isEmpty();
        if (!guaranteed) out.add(guideStep(9, "开通诚信保", "缴纳保证金，提升信誉", "更受雇主信任"));
        return Reply.ok("获取成功", out);
    }

    /** public[witkey_cat]: talent categories (WitkeyModel: data[id, name]) from the seed's industry groups. */
    static Reply witkeyCat(Request r, State s) {
        JsonArray out = new JsonArray();
        for (JsonElement g : s.seedArray("industries")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", State.str(g.getAsJsonObject(), "g_id"));
            o.addProperty("name", State.str(g.getAsJsonObject(), "g_name"));
            out.add(o);
        }
        return Reply.ok("获取成功", out);
    }
}

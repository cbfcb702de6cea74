// Stands in for the app's API server: home page data, banners / splash ads, industries, helper index.
package com.norreza.weike.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Api.HomePage (HomeRepository.HomePage), Api.homeBanner(type), m.php get_indus[indus_info], helper[index].
 * Key names follow the getters HomePageNew1Fragment, HomeTaskAdapter and HomeTjTypeAdapter call.
 */
public class HomeHandlers {
    /** The paths of the Retrofit interface com.milanix.networklib.http.Api (HomePage, homeBanner). */
    public static final String HOME_PAGE = "/epwk/v1/home/HomePage";
    public static final String HOME_BANNER = "/epwk/v1/home/homeBanner";

    static void register(Routes r) {
        r.api(HOME_PAGE, HomeHandlers::homePage);
        r.api(HOME_BANNER, HomeHandlers::homeBanner);
        r.mphp("get_indus", "indus_info", HomeHandlers::indusInfo);
        r.mphp("helper", "index", HomeHandlers::helperIndex);
    }

    /** A seed path ("files/seed/x.png") as a full URL on this server. */
    static String url(State s, String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http")) return rel == null ? "" : rel;
        return s.baseUrl + rel;
    }

    static String modelName(State s, String modelId) {
        for (JsonElement e : s.seedArray("models")) {
            if (modelId.equals(State.str(e.getAsJsonObject(), "model_id"))) return State.str(e.getAsJsonObject(), "model_name");
        }
        return "";
    }

    /** The name of a second- or third-level industry id. */
    static String indusName(State s, String indusId) {
        for (JsonElement g : s.seedArray("industries")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("class")) {
                JsonObject co = c.getAsJsonObject();
                if (indusId.equals(State.str(co, "indus_id"))) return State.str(co, "indus_name");
                if (co.has("data")) {
                    for (JsonElement d : co.getAsJsonArray("data")) {
                        if (indusId.equals(State.str(d.getAsJsonObject(), "indus_id"))) return State.str(d.getAsJsonObject(), "indus_name");
                    }
                }
            }
        }
        return "";
    }

    /** Seed tasks, newest first. */
    static List<JsonObject> tasks(State s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.seedArray("tasks")) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("start_time").getAsLong()).reversed());
        return out;
    }

    /** The "task" shape of the home lists (HomeTaskAdapter). */
    static JsonObject homeTask(State s, JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("taskId", State.str(t, "task_id"));
        o.addProperty("taskTitle", State.str(t, "task_title"));
        o.addProperty("modelName", modelName(s, State.str(t, "model_id")));
        o.addProperty("indusName", indusName(s, State.str(t, "indus_pid")));
        o.addProperty("processDesc", State.str(t, "process_desc"));
        o.addProperty("work_num", State.str(t, "work_num"));
        o.addProperty("view_num", State.str(t, "view_num"));
        o.add("payItemIco", t.has("pay_items") ? t.get("pay_items").deepCopy() : new JsonArray());
        JsonObject price = new JsonObject();
        price.addProperty("cash", State.str(t, "cash"));
        price.addProperty("prefix", "￥");
        o.add("price", price);
        o.addProperty("cashStr", "￥" + State.str(t, "cash"));
        return o;
    }

    /** HomePage: every section from the seed and the open tasks. */
    static Reply homePage(Request r, State s) {
        JsonObject home = s.seedObject("home");
        List<JsonObject> tasks = tasks(s);
        JsonObject data = new JsonObject();

        JsonObject recom = new JsonObject();
        JsonArray projectInfo = new JsonArray();
        for (JsonObject t : tasks) {
            if ("open".equals(State.str(t, "status")) && projectInfo.size() < 5) {
                JsonObject p = homeTask(s, t);
                projectInfo.add(p);
            }
        }
        recom.add("projectInfo", projectInfo);
        JsonArray taskTemp = new JsonArray();
        JsonArray groups = home.has("recommend_groups") ? home.getAsJsonArray("recommend_groups") : new JsonArray();
        for (JsonElement gid : groups) {
            JsonObject group = null;
            for (JsonElement g : s.seedArray("industries")) {
                if (gid.getAsString().equals(State.str(g.getAsJsonObject(), "g_id"))) group = g.getAsJsonObject();
            }
            if (group == null) continue;
            JsonObject temp = new JsonObject();
            JsonObject indus = new JsonObject();
            indus.addProperty("g_id", State.str(group, "g_id"));
            indus.addProperty("indusName", State.str(group, "g_name"));
            indus.addProperty("isSelect", false);
            temp.add("indus", indus);
            JsonArray list = new JsonArray();
            for (JsonObject t : tasks) {
                if ("open".equals(State.str(t, "status")) && gid.getAsString().equals(State.str(t, "g_id"))) list.add(homeTask(s, t));
            }
            temp.add("task", list);
            taskTemp.add(temp);
        }
        recom.add("taskTemp", taskTemp);
        data.add("hostTaskRecom", recom);

        JsonArray talents = new JsonArray();
        if (home.has("talents")) for (JsonElement e : home.getAsJsonArray("talents")) talents.add(e.deepCopy());
        data.add("recommendTalent", talents);

        JsonArray tools = new JsonArray();
        for (JsonElement e : s.seedArray("tools")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"advantage", "brief", "btncolorE", "btncolorS", "tool_name"}) o.addProperty(k, State.str(t, k));
            o.addProperty("logo", url(s, State.str(t, "logo")));
            o.addProperty("url", State.str(t, "url"));
            tools.add(o);
        }
        data.add("tool", tools);

        data.add("enterpriseServices", home.has("enterprise_services") ? home.get("enterprise_services").deepCopy() : new JsonArray());

        JsonArray hot = new JsonArray();
        for (JsonElement g : s.seedArray("industries")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("class")) {
                JsonObject co = c.getAsJsonObject();
                if (!"1".equals(State.str(co, "hot"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("g_id", State.str(co, "g_id"));
                o.addProperty("indus_pid", State.str(co, "indus_pid"));
                o.addProperty("indus_id", State.str(co, "indus_id"));
                o.addProperty("indusName", State.str(co, "indus_name"));
                o.addProperty("imageUrl", url(s, State.str(co, "image")));
                o.addProperty("url", "");
                hot.add(o);
            }
        }
        data.add("hostIndustry", hot);

        // hires made on the platform, then the news
        JsonArray hires = new JsonArray();
        for (JsonObject t : tasks) {
            if (!"hired".equals(State.str(t, "status"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("tag", "hire");
            o.addProperty("title", State.str(t, "task_title"));
            State.Account employer = s.accounts.get(t.get("employer_uid").getAsInt());
            o.addProperty("username", employer == null ? "" : employer.username);
            o.addProperty("shopName", State.str(t, "hired_shop"));
            o.addProperty("taskCash", "￥" + State.str(t, "cash"));
            o.addProperty("url", "");
            hires.add(o);
        }
        JsonArray dynamic = hires.deepCopy();
        if (home.has("news")) {
            for (JsonElement e : home.getAsJsonArray("news")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("username", "");
                o.addProperty("shopName", "");
                o.addProperty("taskCash", "");
                dynamic.add(o);
            }
        }
        data.add("hire_list", hires);
        data.add("dynamic", dynamic);

        JsonObject findJob = new JsonObject();
        JsonArray child = new JsonArray();
        if (home.has("find_job")) {
            for (JsonElement e : home.getAsJsonArray("find_job")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("black_logo", url(s, State.str(o, "black_logo")));
                child.add(o);
            }
        }
        findJob.add("child", child);
        data.add("findJob", findJob);

        JsonArray more = new JsonArray();
        if (home.has("more_recommend")) {
            for (JsonElement e : home.getAsJsonArray("more_recommend")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("logo", url(s, State.str(o, "logo")));
                more.add(o);
            }
        }
        data.add("moreRecommend", more);

        if (home.has("activity_ad")) {
            JsonObject ad = home.getAsJsonObject("activity_ad").deepCopy();
            ad.addProperty("img", url(s, State.str(ad, "img")));
            ad.addProperty("linkUrl", url(s, State.str(ad, "linkUrl")));
            data.add("activityAd", ad);
        } else {
            data.add("activityAd", JsonNull.INSTANCE);
        }
        data.add("stock_code", home.has("stock_code") ? home.get("stock_code").deepCopy() : JsonNull.INSTANCE);
        return Reply.ok("获取成功", data);
    }

    /** AD: {"adgroup":[HomeAd...]} for the type; adgroup null when the type has no ads. */
    static Reply homeBanner(Request r, State s) {
        String type = r.param("type");
        if (type.isEmpty()) return Reply.fail("缺少参数type");
        JsonObject banners = s.seedObject("banners");
        JsonObject data = new JsonObject();
        if (!banners.has(type)) {
            data.add("adgroup", JsonNull.INSTANCE);
        } else {
            JsonArray group = new JsonArray();
            for (JsonElement e : banners.getAsJsonArray(type)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("ad_file", url(s, State.str(o, "ad_file")));
                // status 3: a web page, which the app loads as given
                if (o.get("status").getAsInt() == 3) o.addProperty("ad_url", url(s, State.str(o, "ad_url")));
                group.add(o);
            }
            data.add("adgroup", group);
        }
        return Reply.ok("获取成功", data);
    }

    /**
     * ParseIndus.parseIndus: [{g_id, g_name, class:[{indus_id, indus_pid, g_id, indus_name, data:[...]}]}]. Each level
     * is led by a 全部 entry standing for its parent, which the readers drop or take as the whole parent: the group
     * "0" (no classes), a class with the group's ids (no kinds), a kind with its class's id (TaskSortActivity,
     * TaskListActivity, SortIndusHelper, ChooseIndustryThirdActivity).
     */
    static Reply indusInfo(Request r, State s) {
        JsonArray out = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("g_id", "0");
        all.addProperty("g_name", "全部");
        all.add("class", new JsonArray());
        out.add(all);
        for (JsonElement g : s.seedArray("industries")) {
            JsonObject go = g.getAsJsonObject().deepCopy();
            String gid = State.str(go, "g_id");
            JsonArray classes = new JsonArray();
            classes.add(allIndus(gid, gid, gid, true));
            for (JsonElement c : go.getAsJsonArray("class")) {
                JsonObject co = c.getAsJsonObject();
                co.remove("hot");
                co.remove("image");
                JsonArray kinds = new JsonArray();
                kinds.add(allIndus(State.str(co, "indus_id"), State.str(co, "indus_id"), gid, false));
                kinds.addAll(co.getAsJsonArray("data"));
                co.add("data", kinds);
                classes.add(co);
            }
            go.add("class", classes);
            out.add(go);
        }
        return Reply.ok("获取成功", out);
    }

    /** The 全部 entry leading a level of get_indus[indus_info]; a class-level one has no kinds. */
    private static JsonObject allIndus(String id, String pid, String gid, boolean withData) {
        JsonObject o = new JsonObject();
        o.addProperty("indus_id", id);
        o.addProperty("indus_pid", pid);
        o.addProperty("g_id", gid);
        o.addProperty("indus_name", "全部");
        if (withData) o.add("data", new JsonArray());
        return o;
    }

    /** The service phone and the industries' update time (HomePageNew1Fragment.classifyJson). */
    static Reply helperIndex(Request r, State s) {
        JsonObject o = new JsonObject();
        o.addProperty("service_tel", State.str(s.seed, "service_tel"));
        o.addProperty("industry_update_time", State.str(s.seed, "industry_update_time"));
        return Reply.ok("获取成功", o);
    }
}

// Stands in for the app's API server: H5 pages (m.php?do=<page>), share data and share rewards.
package com.norreza.weike.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * RestrictionActivity's pages (root URL + "m.php?do=limit_explain" and the seed's other "pages"), the share texts
 * public_ajax[credit_share] / [scratch_share], and the rewards credit[share] / credit[share_scratch].
 */
public class PageHandlers {
    static void register(Routes r) {
        r.mphp("public_ajax", "credit_share", (q, s) -> shareData(s, "credit_share"));
        r.mphp("public_ajax", "scratch_share", (q, s) -> shareData(s, "scratch_share"));
        r.mphp("credit", "share", PageHandlers::shareReward);
        r.mphp("credit", "share_scratch", PageHandlers::shareScratch);
    }

    /** An H5 page of the seed, as HTML; limit_explain also shows the caller's bids left this month. */
    static Reply page(Request r, State s) {
        JsonObject p = s.seedObject("pages").getAsJsonObject(r.action);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(State.str(p, "title")).append("</title></head><body>").append(State.str(p, "html"));
        if ("limit_explain".equals(r.action)) {
            State.Account a = s.userOf(r);
            if (a == null) {
                html.append("<p>登录后查看您的投标次数。</p>");
            } else {
                int total = tenderNum(s, a);
                int used = bidsThisMonth(s, a);
                html.append("<p>本月可投标 ").append(total).append(" 次，已用 ").append(used).append(" 次，剩余 ")
                        .append(Math.max(0, total - used)).append(" 次。</p>");
            }
        }
        html.append("</body></html>");
        return Reply.bytes(html.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** Bids a month for the user's VIP level (seed "vip" tender_num) plus bought bid packs (records "tender_pack"). */
    public static int tenderNum(State s, State.Account a) {
        int n = 0;
        for (JsonElement e : s.seedArray("vip")) {
            if (a.vip.equals(State.str(e.getAsJsonObject(), "vip_id"))) n = e.getAsJsonObject().get("tender_num").getAsInt();
        }
        for (JsonObject pack : s.records(a.uid, "tender_pack")) n += pack.get("num").getAsInt();
        return n;
    }

    /** The user's "bid" records made since the first of this month. */
    public static int bidsThisMonth(State s, State.Account a) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(s.now());
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long from = c.getTimeInMillis() / 1000;
        int n = 0;
        for (JsonObject b : s.records(a.uid, "bid")) if (b.has("time") && b.get("time").getAsLong() >= from) n++;
        return n;
    }

    /** ShareParser.parseShare: task_title, task_title_index, task_desc, picurl, url. */
    static Reply shareData(State s, String key) {
        JsonObject shares = s.seedObject("shares");
        if (!shares.has(key)) return Reply.fail("暂无分享内容");
        JsonObject o = shares.getAsJsonObject(key).deepCopy();
        o.addProperty("picurl", HomeHandlers.url(s, State.str(o, "picurl")));
        o.addProperty("url", HomeHandlers.url(s, State.str(o, "url")));
        return Reply.ok("获取成功", o);
    }

    /** A share done: points for the first share_daily_limit shares of the day. */
    static Reply shareReward(Request r, State s) {
        State.Account a = s.requireUser(r);
        long dayStart = s.now() / 86400000L * 86400L;
        int today = 0;
        for (JsonObject rec : s.records(a.uid, "credit")) {
            if ("share".equals(State.str(rec, "type")) && rec.get("time").getAsLong() >= dayStart) today++;
        }
        int limit = s.seed.has("share_daily_limit") ? s.seed.get("share_daily_limit").getAsInt() : 3;
        if (today >= limit) return Reply.ok("分享成功，今日分享奖励已领完", null);
        int points = s.seed.has("share_points") ? s.seed.get("share_points").getAsInt() : 10;
        a.points += points;
        JsonObject rec = new JsonObject();
        rec.addProperty("type", "share");
        rec.addProperty("points", points);
        rec.addProperty("memo", r.param("type").isEmpty() ? "分享" : r.param("type"));
        rec.addProperty("time", s.now() / 1000);
        s.addRecord(a.uid, "credit", rec);
        return Reply.ok("分享成功，获得" + points + "积分", null);
    }

    /** Sharing the scratch activity (cmd = the platform) gives one more scratch chance. */
    static Reply shareScratch(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject rec = new JsonObject();
        rec.addProperty("platform", r.param("cmd"));
        rec.addProperty("time", s.now() / 1000);
        s.addRecord(a.uid, "scratch_chance", rec);
        return Reply.ok("分享成功，刮奖机会+1，共" + s.records(a.uid, "scratch_chance").size() + "次", null);
    }
}

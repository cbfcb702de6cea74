// Stands in for the app's API server: shops (open, check, info, decoration), their services and portfolio cases.
package com.norreza.weike.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's shop is one "shop" record; its services and cases are the user's "service" and "case" records and its
 * case albums the "cate" records. Other shops come from the seed's "shops" (each with services, cases and marks); a seed
 * shop whose uid is an account's is that account's shop, its services and cases moved to the owner's records (State).
 * m.php: shopspace[check_info|open|update], shopspace_new[open], shop[shop_info|edit|decoration], my[service],
 * service[sell|del|edit_detail], cate[get_cate|add_cate|del_cate], case[list|draft_list|case_info|edit|del_case|move_case],
 * shop_case[get_cate|case_group_detail|add_case_group|edit_case_group], talent[works|store|unstore].
 * Retrofit: /shop/shopStatue, check, openCheck, openShop, mdetail, getApSlide, saveApSlide, getApSlideNot, appArchives,
 * serviceList, caseList, getMarkStatistics, getMarkList, appServiceDetail, serviceMarkAssist, appcasedetail.
 */
public class ShopHandlers {
    static final String P = "/epwk/v1/shop/";

    static void register(Routes r) {
        r.mphp("shopspace", "check_info", ShopHandlers::checkInfo);
        r.mphp("shopspace", "open", ShopHandlers::openShopspace);
        r.mphp("shopspace_new", "open", ShopHandlers::openShopspace);
        r.mphp("shopspace", "update", ShopHandlers::updateShopspace);
        r.mphp("shop", "shop_info", ShopHandlers::shopInfo);
        r.mphp("shop", "edit", ShopHandlers::shopEdit);
        r.mphp("shop", "decoration", ShopHandlers::decoration);
        r.mphp("my", "service", ShopHandlers::myServices);
        r.mphp("service", "sell", ShopHandlers::sellService);
        r.mphp("service", "del", ShopHandlers::deleteService);
        r.mphp("service", "edit_detail", ShopHandlers::editDetail);
        r.mphp("cate", "get_cate", ShopHandlers::cateList);
        r.mphp("shop_case", "get_cate", ShopHandlers::caseCategories);
        r.mphp("shop_case", "case_group_detail", ShopHandlers::caseGroupDetail);
        r.mphp("shop_case", "add_case_group", ShopHandlers::saveCaseGroup);
        r.mphp("shop_case", "edit_case_group", ShopHandlers::saveCaseGroup);
        r.mphp("cate", "add_cate", ShopHandlers::addCate);
        r.mphp("cate", "del_cate", ShopHandlers::deleteCate);
        r.mphp("case", "list", ShopHandlers::caseList);
        r.mphp("case", "draft_list", ShopHandlers::draftList);
        r.mphp("case", "case_info", ShopHandlers::caseInfo);
        r.mphp("case", "edit", ShopHandlers::editCase);
        r.mphp("case", "del_case", ShopHandlers::deleteCase);
        r.mphp("case", "move_case", ShopHandlers::moveCase);
        r.mphp("talent", "works", ShopHandlers::works);
        r.mphp("talent", "store", ShopHandlers::storeShop);
        r.mphp("talent", "unstore", ShopHandlers::storeShop);

        r.api(P + "shopStatue", ShopHandlers::shopStatue);
        r.api(P + "check", ShopHandlers::check);
        r.api(P + "openCheck", ShopHandlers::openCheck);
        r.api(P + "openShop", ShopHandlers::openShop);
        r.api(P + "mdetail", ShopHandlers::mdetail);
        r.api(P + "getApSlide", ShopHandlers::getApSlide);
        r.api(P + "saveApSlide", ShopHandlers::saveApSlide);
        r.api(P + "getApSlideNot", ShopHandlers::getApSlide);
        r.api(P + "appArchives", ShopHandlers::archives);
        r.api(P + "serviceList", ShopHandlers::serviceList);
        r.api(P + "caseList", ShopHandlers::apiCaseList);
        r.api(P + "getMarkStatistics", ShopHandlers::markStatistics);
        r.api(P + "getMarkList", ShopHandlers::markList);
        r.api(P + "appServiceDetail", ShopHandlers::serviceDetail);
        r.api(P + "serviceMarkAssist", ShopHandlers::serviceMarkAssist);
        r.api(P + "appcasedetail", ShopHandlers::apiCaseDetail);
    }

    // ---- shops ----

    /** The user's own shop, or null. */
    static JsonObject ownShop(State s, State.Account a) {
        List<JsonObject> l = s.records(a.uid, "shop");
        return l.isEmpty() ? null : l.get(0);
    }

    /** A shop by id: a user's, else the seed's. */
    static JsonObject findShop(State s, String shopId) {
        for (State.Account a : s.accounts.values()) {
            JsonObject shop = ownShop(s, a);
            if (shop != null && shopId.equals(State.str(shop, "shop_id"))) return shop;
        }
        for (JsonElement e : s.seedArray("shops")) {
            if (shopId.equals(State.str(e.getAsJsonObject(), "shop_id"))) return e.getAsJsonObject();
        }
        throw new Reply.Failure(Reply.fail("店铺不存在"));
    }

    /** The shop that offers the service (a service page opened from a link carries no shop id). */
    static JsonObject shopOfService(State s, String serviceId) {
        List<JsonObject> all = new ArrayList<>();
        for (State.Account a : s.accounts.values()) if (ownShop(s, a) != null) all.add(ownShop(s, a));
        for (JsonElement e : s.seedArray("shops")) all.add(e.getAsJsonObject());
        for (JsonObject shop : all) {
            for (JsonObject sv : services(s, shop)) if (serviceId.equals(State.str(sv, "service_id"))) return shop;
        }
        throw new Reply.Failure(Reply.fail("服务不存在"));
    }

    /** The shop that shows the case (a case page opened from an album or after saving carries no shop id). */
    static JsonObject shopOfCase(State s, String caseId) {
        List<JsonObject> all = new ArrayList<>();
        for (State.Account a : s.accounts.values()) if (ownShop(s, a) != null) all.add(ownShop(s, a));
        for (JsonElement e : s.seedArray("shops")) all.add(e.getAsJsonObject());
        for (JsonObject shop : all) {
            for (JsonObject c : cases(s, shop)) if (caseId.equals(State.str(c, "case_id"))) return shop;
        }
        throw new Reply.Failure(Reply.fail("案例不存在"));
    }

    static State.Account owner(State s, JsonObject shop) {
        return shop.has("uid") ? s.accounts.get(shop.get("uid").getAsInt()) : null;
    }

    /** The shop's services (a user's records, or the seed shop's list), newest first. */
    static List<JsonObject> services(State s, JsonObject shop) {
        State.Account a = owner(s, shop);
        if (a != null && !shop.has("services")) return s.records(a.uid, "service");
        return list(shop, "services");
    }

    static List<JsonObject> cases(State s, JsonObject shop) {
        State.Account a = owner(s, shop);
        if (a != null && !shop.has("cases")) return s.records(a.uid, "case");
        return list(shop, "cases");
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    static String identity(State.Account a) {
        String id = State.str(a.profile, "identity");
        return id.isEmpty() ? "personal" : id;
    }

    static String realname(State.Account a) {
        String n = "1".equals(authStatus(a)) ? State.str(realauth(a), "realname") : State.str(a.profile, "realname");
        return n.isEmpty() ? a.username : n;
    }

    static JsonObject newShop(State s, State.Account a, String name, String desc, String type) {
        JsonObject shop = new JsonObject();
        shop.addProperty("id", String.valueOf(100000 + a.uid));
        shop.addProperty("shop_id", String.valueOf(100000 + a.uid));
        shop.addProperty("uid", a.uid);
        shop.addProperty("shop_name", name);
        shop.addProperty("shop_desc", desc);
        shop.addProperty("shop_type", type.isEmpty() ? "1" : type);
        shop.addProperty("identity", identity(a));
        shop.addProperty("is_close", "0");
        shop.addProperty("up_status", "1");
        shop.addProperty("tab_order", "1,2,3,4");
        shop.addProperty("background", "");
        shop.addProperty("task_income_cash", "0");
        shop.addProperty("logo", State.str(a.profile, "head_pic"));
        shop.addProperty("province", State.str(a.profile, "province"));
        shop.addProperty("city", State.str(a.profile, "city"));
        shop.addProperty("area", State.str(a.profile, "area"));
        shop.addProperty("time", s.now() / 1000);
        s.addRecord(a.uid, "shop", shop);
        return shop;
    }

    static String shopUrl(State s, JsonObject shop) {
        return s.baseUrl + "shop/" + State.str(shop, "shop_id");
    }

    /** shopspace[check_info]: the user's shop and auth state (UserProfileParser.parseAuthShop). */
    static Reply checkInfo(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject shop = ownShop(s, a);
        JsonObject d = new JsonObject();
        d.addProperty("realname", realname(a));
        d.addProperty("identity", identity(a));
        JsonObject rec = realauth(a), info = new JsonObject();
        for (String k : new String[]{"id_card", "end_time", "id_pic", "id_pic_back", "id_pic_hand", "leader", "leader_card"}) d.addProperty(k, State.str(rec, k));
        d.addProperty("is_long", intOf(rec, "is_long"));
        d.addProperty("zone", State.str(rec, "zone").isEmpty() ? "1" : State.str(rec, "zone"));
        d.addProperty("is_new", "1");
        if (shop == null) {
            d.addProperty("auth_status", "-1");
            d.addProperty("up_status", "-1");
            d.addProperty("is_close", "0");
        } else {
            d.addProperty("auth_status", "-1".equals(authStatus(a)) ? "0" : authStatus(a));
            for (String k : new String[]{"shop_name", "shop_desc", "shop_type", "tab_order", "background", "up_status", "is_close"}) {
                d.addProperty(k, State.str(shop, k));
            }
            d.addProperty("is_close_txt", "0".equals(State.str(shop, "is_close")) ? "" : "店铺已关闭");
        }
        // a company's papers: the form sends the credit code as leader_card, the leader's ID as id_card, the licence as id_pic
        String[][] company = {{"name", "realname"}, {"leader", "leader"}, {"card_id", "leader_card"}, {"leader_card", "id_card"}, {"company_card_pic", "id_pic"},
                {"leader_pic", "leader_pic"}, {"leader_pic_back", "leader_pic_back"}, {"leader_pic_hand", "leader_pic_hand"}, {"realname", "realname"}, {"end_time", "end_time"}};
        for (String[] k : company) info.addProperty(k[0], State.str(rec, k[1]));
        info.addProperty("is_long", intOf(rec, "is_long"));
        d.add("shop_info", info);
        return Reply.ok(d);
    }

    /** shopspace[open] / shopspace_new[open]: opens the user's shop; data {shop_id}, or is_repeat when open. */
    static Reply openShopspace(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject shop = ownShop(s, a);
        boolean resubmit = "2".equals(r.param("resubmit"));
        if (shop != null && !resubmit) {
            JsonObject d = new JsonObject();
            d.addProperty("is_repeat", 1);
            return Reply.fail(0, "您已开通店铺，请勿重复提交", d);
        }
        if (!r.has("shop_name")) {
            JsonObject d = new JsonObject();
            d.addProperty("is_repeat", 0);
            return Reply.fail(0, "请输入店铺名称", d);
        }
        if (r.has("realname")) a.profile.addProperty("realname", r.param("realname"));
        if (r.has("identity")) a.profile.addProperty("identity", r.param("identity"));
        if (r.has("id_card")) { // the form's identity papers go to the account's real-name record, reviewed as realauth[submit] does
            JsonObject rec = realauth(a);
            for (String k : new String[]{"identity", "zone", "realname", "id_card", "is_long", "end_time", "leader", "leader_card"}) rec.addProperty(k, r.param(k));
            for (Request.Part p : r.files) rec.addProperty(p.field, s.fileUrl(s.storeFile(a.uid, p.fileName, p.contentType, p.bytes)));
            if (!"1".equals(State.str(rec, "auth_status"))) rec.addProperty("auth_status", ProfileHandlers.review(rec));
            a.profile.add("realauth", rec);
        }
        if (shop == null) {
            shop = newShop(s, a, r.param("shop_name"), r.param("shop_desc"), r.param("shop_type"));
        } else {
            shop.addProperty("shop_name", r.param("shop_name"));
            shop.addProperty("shop_desc", r.param("shop_desc"));
            if (r.has("shop_type")) shop.addProperty("shop_type", r.param("shop_type"));
        }
        a.profile.addProperty("shop_id", State.str(shop, "shop_id"));
        JsonObject d = new JsonObject();
        d.addProperty("shop_id", State.str(shop, "shop_id"));
        return Reply.ok("商铺开通成功", d);
    }

    /** shopspace[update]: upgrades the shop (type 2 studio, 3 company with its papers); the review passes a complete request at once. */
    static Reply updateShopspace(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject shop = ownShop(s, a);
        if (shop == null) return Reply.fail("您还没有开通店铺");
        String type = r.param("type");
        if ("3".equals(type) && (!r.has("name") || !r.has("leader"))) return Reply.fail("请完善企业信息");
        shop.addProperty("shop_type", type);
        if ("3".equals(type)) {
            shop.addProperty("identity", "company");
            a.profile.addProperty("identity", "company");
        }
        shop.addProperty("up_status", "1");
        return Reply.ok("升级成功", null);
    }

    /** shop[shop_info]: ShopParser.parseShopInfo's fields. */
    static Reply shopInfo(Request r, State s) {
        JsonObject shop = findShop(s, r.param("shop_id"));
        State.Account a = owner(s, shop);
        JsonObject d = new JsonObject();
        d.addProperty("shop_id", State.str(shop, "shop_id"));
        d.addProperty("shop_name", State.str(shop, "shop_name"));
        d.addProperty("shop_desc", State.str(shop, "shop_desc"));
        d.addProperty("pic", HomeHandlers.url(s, State.str(shop, "logo")));
        d.addProperty("uid", a == null ? State.str(shop, "uid") : String.valueOf(a.uid));
        d.addProperty("username", a == null ? State.str(shop, "username") : a.username);
        d.addProperty("user_type", State.str(shop, "shop_type"));
        d.addProperty("is_close", State.str(shop, "is_close"));
        d.addProperty("is_favorite", isFavorite(s, s.userOf(r), shop) ? "1" : "0");
        d.addProperty("province", State.str(shop, "province"));
        d.addProperty("city", State.str(shop, "city"));
        d.addProperty("tab_order", State.str(shop, "tab_order"));
        d.addProperty("shop_background", HomeHandlers.url(s, State.str(shop, "background")));
        d.addProperty("shop_name_index", State.str(shop, "shop_name"));
        d.addProperty("picurl", HomeHandlers.url(s, State.str(shop, "logo")));
        d.addProperty("url", shopUrl(s, shop));
        d.addProperty("take_num", String.valueOf(services(s, shop).size()));
        d.addProperty("credit_score", "0");
        d.addProperty("haoping", markRate(list(shop, "marks")));
        d.addProperty("huangguan", 0);
        d.addProperty("wanguan", 0);
        d.addProperty("zuanshi", 0);
        d.addProperty("auth_realname", a == null || !State.str(a.profile, "realname").isEmpty() || "1".equals(authStatus(a)) ? "1" : "0");
        d.addProperty("auth_mobile", a == null || !a.mobile.isEmpty() ? "1" : "0");
        d.addProperty("auth_email", a != null && !a.email.isEmpty() ? "1" : "0");
        d.addProperty("auth_bank", bankVerified(s, a) ? "1" : "0");
        d.addProperty("chief_designer", "0");
        d.addProperty("integrity", deposit(s, a) ? "1" : "0");
        d.addProperty("shijia", "0");
        d.addProperty("dispute_rate", "0%");
        d.addProperty("refund_rate", "0%");
        d.addProperty("id_pic", "");
        d.addProperty("id_pic_big", "");
        d.addProperty("mobile_hidden", a == null || a.mobile.length() < 11 ? "" : a.mobile.substring(0, 3) + "****" + a.mobile.substring(7));
        d.addProperty("moneytotal", State.str(shop, "task_income_cash").isEmpty() ? "0" : State.str(shop, "task_income_cash"));
        d.addProperty("perfect_degree", "100");
        d.addProperty("shop_level_txt", State.str(shop, "shop_level_txt"));
        d.addProperty("w_level_txt", State.str(shop, "w_level_format"));
        return Reply.ok(d);
    }

    /** shop[edit]: new name and description for the user's shop. */
    static Reply shopEdit(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject shop = ownShop(s, a);
        if (shop == null) return Reply.fail("您还没有开通店铺");
        if (!r.has("shop_name")) return Reply.fail("请输入店铺名称");
        shop.addProperty("shop_name", r.param("shop_name"));
        shop.addProperty("shop_desc", r.param("shop_desc"));
        return Reply.ok("修改成功", null);
    }

    /** shop[decoration]: tab order and an uploaded background. */
    static Reply decoration(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject shop = ownShop(s, a);
        if (shop == null) return Reply.fail("您还没有开通店铺");
        if (r.has("tab_order")) shop.addProperty("tab_order", r.param("tab_order"));
        for (Request.Part p : r.files) {
            if ("background".equals(p.field)) {
                shop.addProperty("background", s.fileUrl(s.storeFile(a.uid, p.fileName, p.contentType, p.bytes)));
            }
        }
        return Reply.ok("修改成功", null);
    }

    /** Retrofit /shop/shopStatue: ShopStateBean; shop_info null when the user has no shop. */
    static Reply shopStatue(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject shop = ownShop(s, a);
        JsonObject d = new JsonObject();
        d.add("shop_info", shop == null ? JsonNull.INSTANCE : stateShopInfo(s, shop));
        d.addProperty("user_type", shop == null ? "1" : State.str(shop, "shop_type"));
        d.addProperty("user_type_format", shop == null ? "个人" : typeName(State.str(shop, "shop_type")));
        d.addProperty("auth_status", authStatus(a));
        d.add("auth_info", authInfo(a));
        return Reply.ok(d);
    }

    static JsonObject stateShopInfo(State s, JsonObject shop) {
        JsonObject i = new JsonObject();
        i.addProperty("shop_name", State.str(shop, "shop_name"));
        i.addProperty("is_close", Integer.parseInt(State.str(shop, "is_close")));
        i.addProperty("audit_msg", "");
        i.addProperty("shop_desc", State.str(shop, "shop_desc"));
        i.addProperty("shop_type", Integer.parseInt(State.str(shop, "shop_type")));
        i.addProperty("shop_id", Integer.parseInt(State.str(shop, "shop_id")));
        i.addProperty("url", shopUrl(s, shop));
        i.addProperty("is_ok", "1".equals(State.str(shop, "up_status")) ? 1 : 0);
        return i;
    }

    /** The account's real-name record (realauth[submit], or the open-shop form), empty when none was sent. */
    static JsonObject realauth(State.Account a) {
        return a.profile.has("realauth") ? a.profile.getAsJsonObject("realauth") : new JsonObject();
    }

    /** The account's real-name state: -1 none sent, 0 under review, 1 verified. */
    static String authStatus(State.Account a) {
        String st = State.str(realauth(a), "auth_status");
        return st.isEmpty() ? "-1" : st;
    }

    static JsonObject authInfo(State.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("auth_status", authStatus(a));
        o.addProperty("identity", identity(a));
        return o;
    }

    /** A bank card of the account verified (bank[submit]'s record or a supervised card). */
    static boolean bankVerified(State s, State.Account a) {
        if (a == null) return false;
        for (JsonObject c : s.records(a.uid, "bank")) if ("1".equals(State.str(c, "auth_status"))) return true;
        return a.profile.has("realbank") && "1".equals(State.str(a.profile.getAsJsonObject("realbank"), "auth_status"));
    }

    static final String[][] GUARANTEES = {{"carry_out", "保证完成"}, {"aftermarket", "保证售后"}, {"original", "保证原创"}};

    /** The account's integrity guarantees (the tiers and deposit order[buy_integrity] stored): {list, money, year}. */
    static JsonObject integrityInfo(State s, State.Account a) {
        JsonArray rows = new JsonArray();
        java.math.BigDecimal money = java.math.BigDecimal.ZERO;
        String[] icos = {"ico_bzt", "ico_bzy", "ico_bzj"};
        for (String[] g : GUARANTEES) {
            List<JsonObject> tiers = list(s.seedObject("integrity_tiers"), g[0]);
            for (int i = 0; a != null && i < tiers.size(); i++) {
                if (!State.str(tiers.get(i), "level_id").equals(State.str(a.profile, "integrity_" + g[0]))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("cash", State.str(tiers.get(i), "price"));
                o.addProperty("ico", icos[Math.min(i, 2)]);
                o.addProperty("level", State.str(tiers.get(i), "level_name"));
                o.addProperty("name", g[1]);
                o.addProperty("type", g[0]);
                o.addProperty("url", "");
                rows.add(o);
                money = money.add(new java.math.BigDecimal(State.str(tiers.get(i), "price")));
            }
        }
        if (a != null && !State.str(a.profile, "integrity_cash").isEmpty()) money = money.add(new java.math.BigDecimal(State.str(a.profile, "integrity_cash")));
        JsonObject info = new JsonObject();
        info.add("list", rows);
        info.addProperty("money", money.toPlainString());
        info.addProperty("year", "");
        return info;
    }

    static boolean deposit(State s, State.Account a) {
        return new java.math.BigDecimal(State.str(integrityInfo(s, a), "money")).signum() > 0;
    }

    /** The viewer keeps the shop among the favourite shops (talent[store]). */
    static boolean isFavorite(State s, State.Account viewer, JsonObject shop) {
        if (viewer == null) return false;
        for (JsonObject f : s.records(viewer.uid, "shop_favorite")) if (State.str(shop, "shop_id").equals(State.str(f, "id"))) return true;
        return false;
    }

    /** talent[store|unstore]: a shop kept among the user's favourites, or dropped; data.type is the new state. */
    static Reply storeShop(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject shop = findShop(s, r.param("shop_id"));
        boolean store = "store".equals(r.view);
        s.removeRecord(a.uid, "shop_favorite", State.str(shop, "shop_id"));
        if (store) {
            JsonObject f = new JsonObject();
            f.addProperty("id", State.str(shop, "shop_id"));
            f.addProperty("time", s.now() / 1000);
            s.addRecord(a.uid, "shop_favorite", f);
        }
        JsonObject d = new JsonObject();
        d.addProperty("type", store ? 1 : 0);
        return Reply.ok(store ? "收藏成功" : "取消收藏成功", d);
    }

    static String typeName(String type) {
        return "3".equals(type) ? "企业" : "2".equals(type) ? "工作室" : "个人";
    }

    static JsonObject msgInfo(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        return o;
    }

    /** Retrofit /shop/check: ShopCheck1, the user's region and address for the open form. */
    static Reply check(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject shop = ownShop(s, a);
        JsonObject d = new JsonObject();
        d.add("auth_info", authInfo(a));
        d.addProperty("province", State.str(a.profile, "province"));
        d.addProperty("provinceId", intOf(a.profile, "province_id"));
        d.addProperty("city", State.str(a.profile, "city"));
        d.addProperty("cityId", intOf(a.profile, "city_id"));
        d.addProperty("area", State.str(a.profile, "area"));
        d.addProperty("areaId", intOf(a.profile, "area_id"));
        d.addProperty("address", State.str(a.profile, "address"));
        d.addProperty("isvip", "1".equals(a.vip) ? 0 : 1);
        d.add("msg_info", msgInfo("开店即表示同意《店铺服务协议》，请如实填写店铺信息"));
        JsonObject info = new JsonObject();
        if (shop != null) {
            info.addProperty("shopId", Integer.parseInt(State.str(shop, "shop_id")));
            info.addProperty("shopName", State.str(shop, "shop_name"));
            info.addProperty("shopDesc", State.str(shop, "shop_desc"));
            info.addProperty("shopType", Integer.parseInt(State.str(shop, "shop_type")));
            info.addProperty("isClose", Integer.parseInt(State.str(shop, "is_close")));
            info.addProperty("isOk", 1);
            info.addProperty("url", shopUrl(s, shop));
            info.addProperty("auditMsg", "");
        }
        d.add("shopInfo", info);
        d.addProperty("state", shop == null ? "open" : "opened");
        d.addProperty("userType", shop == null ? 1 : Integer.parseInt(State.str(shop, "shop_type")));
        d.addProperty("userTypeFormat", shop == null ? "个人" : typeName(State.str(shop, "shop_type")));
        return Reply.ok(d);
    }

    static int intOf(JsonObject o, String k) {
        try {
            return Integer.parseInt(State.str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Retrofit /shop/openCheck: ShopCheck for the chosen shop type. */
    static Reply openCheck(Request r, State s) {
        State.Account a = s.requireUser(r);
        String type = r.param("shop_type");
        JsonObject d = new JsonObject();
        d.add("msg_info", msgInfo("开通" + typeName(type) + "店铺需完成实名认证"));
        d.add("auth_info", authInfo(a));
        d.addProperty("user_type", type);
        d.addProperty("user_type_format", typeName(type));
        d.addProperty("state", "1");
        return Reply.ok(d);
    }

    /** Retrofit /shop/openShop: opens the user's shop from the new form. */
    static Reply openShop(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (ownShop(s, a) != null) return Reply.fail("您已开通店铺，请勿重复提交");
        String name = r.param("shop_name");
        if (name.length() < 4 || name.length() > 40) return Reply.fail("店铺名称为4-40个字");
        if (!r.has("address")) return Reply.fail("请输入详细地址");
        JsonObject shop = newShop(s, a, name, r.param("shop_desc"), r.param("shop_type"));
        shop.addProperty("address", r.param("address"));
        // the region chosen in the form, sent as region ids
        String[] keys = {"province", "city", "area"}, ids = {r.param("prov"), r.param("city"), r.param("dist")};
        for (int i = 0; i < keys.length; i++) {
            if (s.seedObject("regions").has(ids[i])) shop.addProperty(keys[i], s.seedObject("regions").get(ids[i]).getAsString());
        }
        a.profile.addProperty("shop_id", State.str(shop, "shop_id"));
        a.profile.addProperty("address", r.param("address"));
        return Reply.ok("店铺开通成功", null);
    }

    // ---- a shop's homepage (Retrofit) ----

    static JsonObject icoObject(String title) {
        JsonObject o = new JsonObject();
        o.add("ico", new JsonArray());
        o.addProperty("title", title);
        o.addProperty("url", "");
        return o;
    }

    /** /shop/mdetail: ShopInfoBean. */
    static Reply mdetail(Request r, State s) {
        JsonObject shop = findShop(s, r.param("shop_id"));
        State.Account a = owner(s, shop);
        JsonObject d = new JsonObject();
        JsonObject base = new JsonObject();
        base.addProperty("shop_id", State.str(shop, "shop_id"));
        base.addProperty("shop_name", State.str(shop, "shop_name"));
        base.addProperty("shop_desc", State.str(shop, "shop_desc"));
        base.addProperty("shop_uid", a == null ? State.str(shop, "uid") : String.valueOf(a.uid));
        base.addProperty("uid", a == null ? State.str(shop, "uid") : String.valueOf(a.uid));
        base.addProperty("avatar", HomeHandlers.url(s, State.str(shop, "logo")));
        base.addProperty("logo", HomeHandlers.url(s, State.str(shop, "logo")));
        base.addProperty("avatar_err", "");
        base.addProperty("province", State.str(shop, "province"));
        base.addProperty("city", State.str(shop, "city"));
        base.addProperty("area", State.str(shop, "area"));
        base.addProperty("is_close", intOf(shop, "is_close"));
        base.addProperty("shop_level", intOf(shop, "shop_level"));
        base.addProperty("shop_level_format", "");
        base.add("shop_level_ico", icoObject(""));
        base.addProperty("w_level", "1");
        base.addProperty("w_level_format", State.str(shop, "w_level_format"));
        base.add("w_level_ico", icoObject(""));
        base.addProperty("user_type", State.str(shop, "shop_type"));
        base.addProperty("user_type_format", typeName(State.str(shop, "shop_type")));
        base.addProperty("red_heart", "0");
        base.addProperty("black_heart", "0");
        base.addProperty("accepted_num", State.str(shop, "accepted_num"));
        base.addProperty("task_income_cash", State.str(shop, "task_income_cash"));
        base.addProperty("show_credit_score", "0");
        base.addProperty("show_credit_score_desc", "");
        base.add("shop_activity_ico", new JsonArray());
        d.add("baseInfo", base);
        d.addProperty("about", State.str(shop, "shop_desc"));
        d.addProperty("is_vip", a != null && !"1".equals(a.vip) ? "1" : "0");
        d.addProperty("dispute_rate", "0%");
        d.addProperty("refund_rate", "0%");
        JsonObject integ = new JsonObject();
        integ.addProperty("integrity", new java.math.BigDecimal(State.str(integrityInfo(s, a), "money")).longValue());
        integ.addProperty("task_num", String.valueOf(services(s, shop).size()));
        integ.addProperty("dispute_num", "0");
        integ.addProperty("feedback_rate", markRate(list(shop, "marks")));
        integ.addProperty("shop_name", State.str(shop, "shop_name"));
        d.add("integrity", integ);
        d.add("recommend_case", recommendCases(s, shop, 1, 10));
        d.add("recommend_service", recommendServices(s, shop, 1, 10));
        JsonObject share = new JsonObject();
        share.addProperty("picurl", HomeHandlers.url(s, State.str(shop, "logo")));
        share.addProperty("shop_background", HomeHandlers.url(s, State.str(shop, "background")));
        share.addProperty("shop_name_index", State.str(shop, "shop_name"));
        share.addProperty("url", shopUrl(s, shop));
        d.add("share_info", share);
        JsonObject skill = new JsonObject();
        skill.add("main_skill", shop.has("skills") ? shop.get("skills").deepCopy() : new JsonArray());
        skill.add("second_skill", new JsonArray());
        d.add("skill", skill);
        return Reply.ok(d);
    }

    static JsonObject pageOf(List<JsonObject> all, JsonArray rows, int page, int size) {
        JsonObject o = new JsonObject();
        o.add("list", rows);
        o.addProperty("page", String.valueOf(page));
        o.addProperty("pageTotal", String.valueOf(Math.max(1, (all.size() + size - 1) / Math.max(1, size))));
        o.addProperty("total", String.valueOf(all.size()));
        return o;
    }

    static JsonObject recommendServices(State s, JsonObject shop, int page, int size) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject sv : services(s, shop)) if (!"1".equals(State.str(sv, "is_draft"))) all.add(sv);
        JsonArray rows = new JsonArray();
        for (JsonElement e : State.page(all, page, size)) {
            JsonObject sv = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("service_id", State.str(sv, "service_id"));
            o.addProperty("title", State.str(sv, "title"));
            o.addProperty("indus_id", State.str(sv, "indus_id"));
            o.addProperty("indus_name", State.str(sv, "indus_name"));
            o.addProperty("pic", firstPic(s, sv));
            o.addProperty("price", State.str(sv, "price"));
            o.addProperty("price_format", "￥" + State.str(sv, "price"));
            o.addProperty("sale_num", State.str(sv, "sale_num"));
            o.addProperty("unit", State.str(sv, "unit"));
            rows.add(o);
        }
        return pageOf(all, rows, page, size);
    }

    static String firstPic(State s, JsonObject sv) {
        if (sv.has("pics") && sv.getAsJsonArray("pics").size() > 0) {
            return HomeHandlers.url(s, sv.getAsJsonArray("pics").get(0).getAsJsonObject().get("url").getAsString());
        }
        return "";
    }

    static JsonObject recommendCases(State s, JsonObject shop, int page, int size) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : cases(s, shop)) if (!"1".equals(State.str(c, "is_draft"))) all.add(c);
        JsonArray rows = new JsonArray();
        for (JsonElement e : State.page(all, page, size)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("case_id", State.str(c, "case_id"));
            o.addProperty("case_name", State.str(c, "case_name"));
            o.addProperty("case_pic", HomeHandlers.url(s, State.str(c, "case_pic")));
            o.addProperty("cate_id", State.str(c, "cate_id"));
            o.addProperty("cate_pid", "0");
            o.addProperty("shop_id", State.str(shop, "shop_id"));
            rows.add(o);
        }
        return pageOf(all, rows, page, size);
    }

    static Reply serviceList(Request r, State s) {
        JsonObject shop = findShop(s, r.param("shop_id"));
        return Reply.ok(recommendServices(s, shop, r.intParam("page", 1), r.intParam("page_size", 10)));
    }

    static Reply apiCaseList(Request r, State s) {
        JsonObject shop = findShop(s, r.param("shop_id"));
        return Reply.ok(recommendCases(s, shop, r.intParam("page", 1), r.intParam("page_size", 10)));
    }

    /** /shop/getApSlide, getApSlideNot: the shop's slides and custom pictures (DecorationBean). */
    static Reply getApSlide(Request r, State s) {
        JsonObject shop = findShop(s, r.param("shop_id"));
        JsonObject d = new JsonObject();
        d.add("slide", shop.has("slide") ? shop.get("slide").deepCopy() : new JsonArray());
        d.add("custom", shop.has("custom") ? shop.get("custom").deepCopy() : new JsonArray());
        return Reply.ok(d);
    }

    /** /shop/saveApSlide: stores the index-aligned s_pic / s_id / s_type lists (type 1 slide, 2 custom). */
    static Reply saveApSlide(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject shop = ownShop(s, a);
        if (shop == null || !State.str(shop, "shop_id").equals(r.param("shop_id"))) return Reply.fail("只能装修自己的店铺");
        List<String> pics = multi(r, "s_pic[]"), ids = multi(r, "s_id[]"), types = multi(r, "s_type[]");
        JsonArray slide = new JsonArray(), custom = new JsonArray();
        for (int i = 0; i < pics.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("s_pic_format", pics.get(i));
            o.addProperty("s_id", i < ids.size() && !ids.get(i).isEmpty() ? ids.get(i) : String.valueOf(s.nextId()));
            String type = i < types.size() ? types.get(i) : "1";
            o.addProperty("s_type", type);
            o.addProperty("is_add", 0);
            o.addProperty("width", 750);
            o.addProperty("height", 400);
            ("2".equals(type) ? custom : slide).add(o);
        }
        shop.add("slide", slide);
        shop.add("custom", custom);
        return getApSlide(r, s);
    }

    /** /shop/appArchives: ShopFileBean. */
    static Reply archives(Request r, State s) {
        JsonObject shop = findShop(s, r.param("shop_id"));
        State.Account a = owner(s, shop);
        JsonObject d = new JsonObject();
        d.addProperty("area", State.str(shop, "province") + State.str(shop, "city"));
        d.addProperty("shop_name", State.str(shop, "shop_name"));
        d.addProperty("shop_intro", State.str(shop, "shop_desc"));
        d.addProperty("identity", "company".equals(State.str(shop, "identity")) ? 2 : 1);
        d.addProperty("name_status", a == null || "1".equals(authStatus(a)) ? 1 : 0);
        d.addProperty("mobile_status", a == null || !a.mobile.isEmpty() ? 1 : 0);
        d.addProperty("email_status", a != null && !a.email.isEmpty() ? 1 : 0);
        d.addProperty("bank_status", bankVerified(s, a) ? 1 : 0);
        d.addProperty("is_deposit", deposit(s, a) ? 1 : 0);
        d.addProperty("business_license", "");
        d.add("integrity_info", integrityInfo(s, a));
        d.add("skills", shop.has("skills") ? shop.get("skills").deepCopy() : new JsonArray());
        JsonArray certs = new JsonArray();
        for (JsonObject c : a == null ? new ArrayList<JsonObject>() : list(a.profile, "honor")) { // the certificates honor[add] stored
            JsonObject o = new JsonObject();
            o.addProperty("name", State.str(c, "cert_name"));
            o.addProperty("pic_format", HomeHandlers.url(s, State.str(c, "cert_pic")));
            certs.add(o);
        }
        d.add("cert_list", certs);
        return Reply.ok(d);
    }

    static String markRate(List<JsonObject> marks) {
        if (marks.isEmpty()) return "100%";
        int good = 0;
        for (JsonObject m : marks) if ("1".equals(State.str(m, "type"))) good++;
        return (good * 100 / marks.size()) + "%";
    }

    /** /shop/getMarkStatistics: counts of good (1), middle (2) and bad (3) marks. */
    static Reply markStatistics(Request r, State s) {
        List<JsonObject> marks = list(findShop(s, r.param("shop_id")), "marks");
        int[] n = new int[4];
        for (JsonObject m : marks) n[Math.max(0, Math.min(3, intOf(m, "type")))]++;
        JsonObject d = new JsonObject();
        d.add("assist_mark", new JsonArray());
        d.addProperty("good_mark_num", String.valueOf(n[1]));
        d.addProperty("middle_mark_num", String.valueOf(n[2]));
        d.addProperty("bad_mark_num", String.valueOf(n[3]));
        d.addProperty("total_mark_num", String.valueOf(marks.size()));
        d.addProperty("good_mark_rate", markRate(marks));
        return Reply.ok(d);
    }

    static JsonObject markRow(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("type"); // the app's own row kind (its loading, retry and empty rows); the mark's kind is mark_status
        o.addProperty("mark_status", State.str(m, "type"));
        o.addProperty("mark_time", java.time.LocalDate.parse(State.str(m, "mark_time")).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        JsonObject price = new JsonObject();
        price.addProperty("cash", State.str(m, "task_cash"));
        price.addProperty("prefix", "￥");
        o.add("price", price);
        return o;
    }

    /** /shop/getMarkList: marks of the shop (or of one service), filtered by type (0 = all). */
    static Reply markList(Request r, State s) {
        JsonObject shop = findShop(s, r.param("shop_id"));
        String type = r.param("type"), serviceId = r.param("service_id");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : list(shop, "marks")) {
            if (!type.isEmpty() && !"0".equals(type) && !type.equals(State.str(m, "type"))) continue;
            if (!serviceId.isEmpty() && !"0".equals(serviceId) && !serviceId.equals(State.str(m, "service_id"))) continue;
            all.add(markRow(m));
        }
        JsonObject d = new JsonObject();
        d.add("list", State.page(all, r.intParam("page", 1), r.intParam("page_size", 10)));
        return Reply.ok(d);
    }

    /** talent[works]: the shop's evaluated works (AllEvaluateActivity), type -1 all or a mark type; page is an offset, msg the total. */
    static Reply works(Request r, State s) {
        JsonObject shop = findShop(s, r.param("shop_id"));
        String type = r.param("type");
        List<JsonObject> all = new ArrayList<>();
        int[] n = new int[4];
        for (JsonObject m : list(shop, "marks")) {
            n[Math.max(0, Math.min(3, intOf(m, "type")))]++;
            if (type.isEmpty() || "-1".equals(type) || type.equals(State.str(m, "type"))) all.add(m);
        }
        JsonArray rows = new JsonArray();
        int offset = Math.max(0, r.intParam("page", 0));
        for (int i = offset; i < all.size() && i < offset + Math.max(1, r.intParam("pagesize", 10)); i++) {
            JsonObject m = all.get(i), o = new JsonObject();
            o.addProperty("mark_content", State.str(m, "mark_content"));
            o.addProperty("task_title", State.str(m, "task_title"));
            o.addProperty("money", "￥" + State.str(m, "task_cash"));
            o.addProperty("mark_time", java.time.LocalDate.parse(State.str(m, "mark_time")).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
            o.addProperty("mark_status", intOf(m, "type"));
            o.addProperty("task_id", intOf(m, "task_id"));
            o.addProperty("task_type", intOf(m, "task_type"));
            o.addProperty("shop_name", State.str(m, "by_username"));
            o.addProperty("user_pic", HomeHandlers.url(s, State.str(m, "by_avatar")));
            o.addProperty("w_level_txt", "");
            o.addProperty("by_uid", State.str(m, "by_uid"));
            rows.add(o);
        }
        JsonObject d = new JsonObject(), tab = new JsonObject();
        String[][] tabs = {{"good", "好评"}, {"general", "中评"}, {"neg", "差评"}};
        for (int i = 0; i < 3; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("name", tabs[i][1]);
            t.addProperty("total", String.valueOf(n[i + 1]));
            tab.add(tabs[i][0], t);
        }
        d.add("data", rows);
        d.add("tab", tab);
        return Reply.ok(String.valueOf(all.size()), d);
    }

    static JsonObject findService(State s, JsonObject shop, String serviceId) {
        for (JsonObject sv : services(s, shop)) if (serviceId.equals(State.str(sv, "service_id"))) return sv;
        throw new Reply.Failure(Reply.fail("服务不存在"));
    }

    /** /shop/appServiceDetail: ServiceInfoBean (service, shop, integrity, first marks). */
    static Reply serviceDetail(Request r, State s) {
        JsonObject shop = r.has("shop_id") ? findShop(s, r.param("shop_id")) : shopOfService(s, r.param("service_id"));
        JsonObject sv = findService(s, shop, r.param("service_id"));
        State.Account viewer = s.userOf(r);
        State.Account a = owner(s, shop);
        JsonObject d = new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("service_id", State.str(sv, "service_id"));
        o.addProperty("title", State.str(sv, "title"));
        o.addProperty("content", State.str(sv, "content"));
        o.addProperty("indus_id", State.str(sv, "indus_id"));
        o.addProperty("indus_pid", State.str(sv, "indus_pid"));
        o.addProperty("indusName", State.str(sv, "indus_name"));
        o.addProperty("p_indusName", State.str(sv, "p_indus_name"));
        o.addProperty("price", State.str(sv, "price"));
        o.addProperty("price_format", "￥" + State.str(sv, "price"));
        o.addProperty("unit", State.str(sv, "unit"));
        o.addProperty("unite_price", State.str(sv, "unite_price"));
        o.addProperty("sale_num", State.str(sv, "sale_num").isEmpty() ? "0" : State.str(sv, "sale_num"));
        o.addProperty("pic", firstPic(s, sv));
        o.addProperty("app_pic", firstPic(s, sv));
        o.addProperty("qrcode_url", shopUrl(s, shop) + "/service/" + State.str(sv, "service_id"));
        o.addProperty("edit_flag", viewer != null && a != null && viewer.uid == a.uid ? 1 : 0);
        JsonArray slides = new JsonArray(), files = new JsonArray();
        if (sv.has("pics")) {
            for (JsonElement e : sv.getAsJsonArray("pics")) {
                String url = HomeHandlers.url(s, e.getAsJsonObject().get("url").getAsString());
                slides.add(url);
                JsonObject f = new JsonObject();
                f.addProperty("file_id", State.str(e.getAsJsonObject(), "id"));
                f.addProperty("save_name", url);
                f.addProperty("width", 750);
                f.addProperty("height", 500);
                files.add(f);
            }
        }
        o.add("slide_pic_list", slides);
        o.add("file", files);
        d.add("service", o);
        JsonObject sh = new JsonObject();
        sh.addProperty("shop_id", State.str(shop, "shop_id"));
        sh.addProperty("shop_name", State.str(shop, "shop_name"));
        sh.addProperty("shop_desc", State.str(shop, "shop_desc"));
        sh.addProperty("avatar", HomeHandlers.url(s, State.str(shop, "logo")));
        sh.addProperty("shop_level", intOf(shop, "shop_level"));
        sh.addProperty("w_level_format", State.str(shop, "w_level_format"));
        sh.addProperty("red_heart", "0");
        sh.addProperty("is_close", intOf(shop, "is_close"));
        d.add("shop", sh);
        JsonObject integ = new JsonObject();
        integ.add("integrity_info", integrityInfo(s, a));
        integ.addProperty("is_deposit", deposit(s, a) ? "1" : "0");
        d.add("integrity", integ);
        List<JsonObject> marks = new ArrayList<>();
        for (JsonObject m : list(shop, "marks")) if (State.str(sv, "service_id").equals(State.str(m, "service_id"))) marks.add(markRow(m));
        JsonObject ml = new JsonObject();
        ml.add("list", State.page(marks, 1, 3));
        ml.addProperty("page", "1");
        ml.addProperty("pageTotal", "1");
        ml.addProperty("total", String.valueOf(marks.size()));
        d.add("markList", ml);
        return Reply.ok(d);
    }

    /** /shop/serviceMarkAssist: the service's good-mark rate. */
    static Reply serviceMarkAssist(Request r, State s) {
        JsonObject shop = findShop(s, r.param("shop_id"));
        List<JsonObject> marks = new ArrayList<>();
        for (JsonObject m : list(shop, "marks")) if (r.param("service_id").equals(State.str(m, "service_id"))) marks.add(m);
        JsonObject d = new JsonObject();
        d.add("assist_mark", new JsonArray());
        d.addProperty("assist_mark_avg", "5.0");
        d.addProperty("goodsMarkRate", markRate(marks));
        return Reply.ok(d);
    }

    // ---- my services (m.php) ----

    static JsonObject serviceRow(State s, JsonObject sv) {
        JsonObject o = new JsonObject();
        o.addProperty("service_id", State.str(sv, "service_id"));
        o.addProperty("title", State.str(sv, "title"));
        o.addProperty("indus_name", State.str(sv, "indus_name"));
        o.addProperty("price", State.str(sv, "price"));
        o.addProperty("sale_num", State.str(sv, "sale_num").isEmpty() ? "0" : State.str(sv, "sale_num"));
        o.addProperty("focus_num", "0");
        o.addProperty("is_phone_price", 0);
        o.addProperty("edit_flag", 1);
        o.addProperty("service_city", State.str(sv, "city"));
        o.addProperty("carry_out", "");
        o.addProperty("aftermarket", "");
        o.addProperty("original", "");
        o.addProperty("pic", firstPic(s, sv));
        o.add("sale_list", new JsonArray());
        return o;
    }

    /** my[service]: the user's services; page is an offset, msg the page count (MyServiceListActivity). */
    static Reply myServices(Request r, State s) {
        State.Account a = s.requireUser(r);
        List<JsonObject> all = s.records(a.uid, "service");
        int size = Math.max(1, r.intParam("pagesize", 10));
        int offset = Math.max(0, r.intParam("page", 0));
        JsonArray rows = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + size; i++) rows.add(serviceRow(s, all.get(i)));
        return Reply.ok(String.valueOf((all.size() + size - 1) / size), rows);
    }

    /** service[sell]: publishes a service, or edits one (service_id, file_ids = ids of removed pictures). */
    static Reply sellService(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject shop = ownShop(s, a);
        if (shop == null) return Reply.fail("请先开通店铺");
        if (r.param("title").length() < 2) return Reply.fail("请输入服务标题");
        if (!r.has("indus_id")) return Reply.fail("请选择服务类别");
        if (!r.has("content")) return Reply.fail("请输入服务内容");
        JsonObject sv;
        if (r.has("service_id")) {
            sv = null;
            for (JsonObject o : s.records(a.uid, "service")) if (r.param("service_id").equals(State.str(o, "service_id"))) sv = o;
            if (sv == null) return Reply.fail("服务不存在");
        } else {
            sv = new JsonObject();
            String id = String.valueOf(s.nextId());
            sv.addProperty("id", id);
            sv.addProperty("service_id", id);
            sv.addProperty("sale_num", "0");
            sv.add("pics", new JsonArray());
            s.addRecord(a.uid, "service", sv);
        }
        for (String k : new String[]{"g_id", "indus_pid", "indus_id", "title", "content", "price", "unite_price", "phone", "qq", "province", "city"}) {
            sv.addProperty(k, r.param(k));
        }
        sv.addProperty("indus_name", HomeHandlers.indusName(s, r.param("indus_id")));
        sv.addProperty("p_indus_name", HomeHandlers.indusName(s, r.param("indus_pid")));
        sv.addProperty("unit", unitName(r.param("unite_price")));
        JsonArray pics = sv.getAsJsonArray("pics");
        if (r.has("file_ids")) {
            List<String> removed = java.util.Arrays.asList(r.param("file_ids").split(","));
            JsonArray kept = new JsonArray();
            for (JsonElement e : pics) if (!removed.contains(State.str(e.getAsJsonObject(), "id"))) kept.add(e);
            pics = kept;
        }
        for (Request.Part p : r.files) {
            State.StoredFile f = s.storeFile(a.uid, p.fileName, p.contentType, p.bytes);
            JsonObject pic = new JsonObject();
            pic.addProperty("id", String.valueOf(f.id));
            pic.addProperty("url", s.fileUrl(f));
            pics.add(pic);
        }
        sv.add("pics", pics);
        JsonObject d = new JsonObject();
        d.addProperty("service_id", State.str(sv, "service_id"));
        return Reply.ok(r.has("service_id") ? "修改成功" : "发布成功", d);
    }

    /** The app's price units (R.array.service_price_unit), sent as their 1-based position. */
    static final String[] UNITS = {"件", "次", "个", "套", "天", "月", "年", "小时"};

    static String unitName(String unitId) {
        try {
            return UNITS[Integer.parseInt(unitId) - 1];
        } catch (RuntimeException e) {
            return unitId;
        }
    }

    /** A list field sent as repeated "name[]" keys (Request joins them with commas). */
    static List<String> multi(Request r, String key) {
        List<String> out = new ArrayList<>();
        if (r.params.containsKey(key)) for (String v : r.params.get(key).split(",", -1)) out.add(v);
        return out;
    }

    static Reply deleteService(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!s.removeRecord(a.uid, "service", r.param("service_id"))) return Reply.fail("服务不存在");
        return Reply.ok("删除成功", null);
    }

    /** service[edit_detail]: the fields ReleaseServiceActivity fills in edit mode (ServiceDetailDataJson). */
    static Reply editDetail(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject sv = null;
        for (JsonObject o : s.records(a.uid, "service")) if (r.param("service_id").equals(State.str(o, "service_id"))) sv = o;
        if (sv == null) return Reply.fail("服务不存在");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"price", "unite_price", "content", "title", "g_id", "indus_pid", "indus_id", "phone", "qq", "indus_name"}) {
            d.addProperty(k, State.str(sv, k));
        }
        d.addProperty("is_phone_price", 0);
        d.addProperty("mobile_price", "");
        d.addProperty("mobile_price_unit", "");
        d.addProperty("unite_price_name", State.str(sv, "unit"));
        d.addProperty("mobile_price_unit_name", "");
        d.addProperty("service_province", State.str(sv, "province"));
        d.addProperty("service_city", State.str(sv, "city"));
        JsonArray imgs = new JsonArray();
        for (JsonElement e : sv.getAsJsonArray("pics")) imgs.add(e.deepCopy());
        d.add("content_img", imgs);
        return Reply.ok("获取成功", d);
    }

    // ---- case albums and cases (m.php) ----

    static Reply cateList(Request r, State s) {
        State.Account a = s.requireUser(r);
        List<JsonObject> cates = s.records(a.uid, "cate");
        JsonArray rows = new JsonArray();
        int offset = Math.max(0, r.intParam("page", 0));
        int size = r.has("pagesize") ? r.intParam("pagesize", 10) : Integer.MAX_VALUE;
        for (int i = offset; i < cates.size() && i - offset < size; i++) {
            JsonObject c = cates.get(i).deepCopy();
            JsonArray preview = new JsonArray();
            int n = 0;
            for (JsonObject cs : s.records(a.uid, "case")) {
                if (!State.str(c, "cate_id").equals(State.str(cs, "cate_id")) || "1".equals(State.str(cs, "is_draft"))) continue;
                n++;
                if (preview.size() < 3) {
                    JsonObject p = new JsonObject();
                    p.addProperty("case_id", State.str(cs, "case_id"));
                    p.addProperty("case_name", State.str(cs, "case_name"));
                    p.addProperty("case_pic", HomeHandlers.url(s, State.str(cs, "case_pic")));
                    p.addProperty("check_status", 1);
                    preview.add(p);
                }
            }
            c.addProperty("cate_id", intOf(c, "cate_id"));
            c.addProperty("count_case", n);
            c.add("case", preview);
            rows.add(c);
        }
        return Reply.ok(String.valueOf(cates.size()), rows);
    }

    static Reply addCate(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!r.has("cate_name")) return Reply.fail("请输入分类名称");
        for (JsonObject c : s.records(a.uid, "cate")) if (r.param("cate_name").equals(State.str(c, "cate_name"))) return Reply.fail("分类名称已存在");
        JsonObject c = new JsonObject();
        String id = String.valueOf(s.nextId());
        c.addProperty("id", id);
        c.addProperty("cate_id", id);
        c.addProperty("cate_name", r.param("cate_name"));
        c.addProperty("cate_date", String.valueOf(s.now() / 1000));
        s.addRecord(a.uid, "cate", c);
        JsonObject d = new JsonObject();
        d.addProperty("cate_id", id);
        return Reply.ok("添加成功", d);
    }

    static Reply deleteCate(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!s.removeRecord(a.uid, "cate", r.param("cate_id"))) return Reply.fail("分类不存在");
        s.records(a.uid, "case").removeIf(c -> r.param("cate_id").equals(State.str(c, "cate_id")));
        return Reply.ok("删除成功", null);
    }

    static JsonObject caseRow(State s, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("files");
        o.addProperty("case_pic", HomeHandlers.url(s, State.str(c, "case_pic")));
        return o;
    }

    static Reply caseList(Request r, State s) {
        State.Account a = s.requireUser(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : s.records(a.uid, "case")) {
            if (!"1".equals(State.str(c, "is_draft")) && (r.param("cate_id").equals(State.str(c, "cate_id")) || "0".equals(r.param("cate_id")))) all.add(c);
        }
        return pagedRows(r, s, all);
    }

    static Reply draftList(Request r, State s) {
        State.Account a = s.requireUser(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : s.records(a.uid, "case")) if ("1".equals(State.str(c, "is_draft"))) all.add(c);
        Reply rows = pagedRows(r, s, all);
        JsonObject d = new JsonObject();
        d.addProperty("count", all.size());
        d.add("list", rows.data);
        return Reply.ok(rows.msg, d);
    }

    /** shop_case[get_cate]: the platform's categories an album is named after (art_cat_id, cat_name, class). */
    static Reply caseCategories(Request r, State s) {
        JsonArray rows = new JsonArray();
        for (JsonElement g : s.seedArray("industries")) {
            JsonObject o = new JsonObject(), go = g.getAsJsonObject();
            o.addProperty("art_cat_id", State.str(go, "g_id"));
            o.addProperty("cat_name", State.str(go, "g_name"));
            JsonArray cls = new JsonArray();
            for (JsonObject c : list(go, "class")) {
                JsonObject co = new JsonObject();
                co.addProperty("art_cat_id", State.str(c, "indus_id"));
                co.addProperty("cat_name", State.str(c, "indus_name"));
                cls.add(co);
            }
            o.add("class", cls);
            rows.add(o);
        }
        return Reply.ok(rows);
    }

    static JsonObject ownCate(State s, State.Account a, String cateId) {
        for (JsonObject c : s.records(a.uid, "cate")) if (cateId.equals(State.str(c, "cate_id"))) return c;
        throw new Reply.Failure(Reply.fail("专辑不存在"));
    }

    /** shop_case[case_group_detail]: an album (CaseAlbumData). */
    static Reply caseGroupDetail(Request r, State s) {
        JsonObject c = ownCate(s, s.requireUser(r), r.param("cate_id")).deepCopy();
        c.addProperty("cate_id", intOf(c, "cate_id"));
        c.addProperty("is_show", State.str(c, "is_show").isEmpty() ? 1 : intOf(c, "is_show"));
        return Reply.ok(c);
    }

    /** shop_case[add_case_group|edit_case_group]: an album named after the chosen category, with its description and visibility. */
    static Reply saveCaseGroup(Request r, State s) {
        State.Account a = s.requireUser(r);
        String name = HomeHandlers.indusName(s, r.param("art_cat_id"));
        JsonObject c;
        if ("edit_case_group".equals(r.view)) {
            c = ownCate(s, a, r.param("cate_id"));
        } else {
            if (name.isEmpty()) return Reply.fail("请选择名称");
            for (JsonObject o : s.records(a.uid, "cate")) if (name.equals(State.str(o, "cate_name"))) return Reply.fail("分类名称已存在");
            c = new JsonObject();
            String id = String.valueOf(s.nextId());
            c.addProperty("id", id);
            c.addProperty("cate_id", id);
            c.addProperty("cate_date", String.valueOf(s.now() / 1000));
            s.addRecord(a.uid, "cate", c);
        }
        if (!name.isEmpty()) {
            c.addProperty("cate_name", name);
            c.addProperty("art_cat_id", r.param("art_cat_id"));
            for (JsonElement g : s.seedArray("industries")) {
                for (JsonObject o : list(g.getAsJsonObject(), "class")) if (r.param("art_cat_id").equals(State.str(o, "indus_id"))) c.addProperty("art_cat_pid", State.str(o, "indus_pid"));
            }
        }
        c.addProperty("desc", r.param("desc"));
        c.addProperty("is_show", r.param("is_show"));
        JsonObject d = new JsonObject();
        d.addProperty("cate_id", State.str(c, "cate_id"));
        return Reply.ok("保存成功", d);
    }

    static Reply pagedRows(Request r, State s, List<JsonObject> all) {
        int offset = Math.max(0, r.intParam("page", 0)), size = Math.max(1, r.intParam("pagesize", 10));
        JsonArray rows = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + size; i++) rows.add(caseRow(s, all.get(i)));
        return Reply.ok(String.valueOf(all.size()), rows);
    }

    static JsonObject ownCase(State s, State.Account a, String caseId) {
        for (JsonObject c : s.records(a.uid, "case")) if (caseId.equals(State.str(c, "case_id"))) return c;
        throw new Reply.Failure(Reply.fail("案例不存在"));
    }

    static Reply caseInfo(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject c = ownCase(s, a, r.param("case_id"));
        JsonObject d = c.deepCopy();
        d.add("file", c.has("files") ? c.get("files").deepCopy() : new JsonArray());
        d.remove("files");
        return Reply.ok(d);
    }

    /** case[edit]: a new case or changes to one (file_id_str = remaining picture ids; uploads add pictures). */
    static Reply editCase(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!r.has("case_name")) return Reply.fail("请输入案例名称");
        if (!r.has("cate_id")) return Reply.fail("请选择案例分类");
        JsonObject c;
        if (r.has("case_id") && !"0".equals(r.param("case_id"))) {
            c = ownCase(s, a, r.param("case_id"));
        } else {
            c = new JsonObject();
            String id = String.valueOf(s.nextId());
            c.addProperty("id", id);
            c.addProperty("case_id", id);
            c.add("files", new JsonArray());
            s.addRecord(a.uid, "case", c);
        }
        JsonObject shop = ownShop(s, a);
        c.addProperty("shop_id", shop == null ? "" : State.str(shop, "shop_id"));
        for (String k : new String[]{"cate_id", "case_name", "case_desc", "is_recommend", "is_draft"}) c.addProperty(k, r.param(k));
        for (JsonObject cate : s.records(a.uid, "cate")) if (r.param("cate_id").equals(State.str(cate, "cate_id"))) c.addProperty("cate_name", State.str(cate, "cate_name"));
        c.addProperty("on_time", String.valueOf(s.now() / 1000));
        JsonArray files = new JsonArray();
        List<String> keep = java.util.Arrays.asList(r.param("file_id_str").split(","));
        for (JsonElement e : c.getAsJsonArray("files")) if (keep.contains(State.str(e.getAsJsonObject(), "file_id"))) files.add(e);
        for (Request.Part p : r.files) {
            State.StoredFile f = s.storeFile(a.uid, p.fileName, p.contentType, p.bytes);
            JsonObject o = new JsonObject();
            o.addProperty("file_id", String.valueOf(f.id));
            o.addProperty("save_name", s.fileUrl(f));
            o.addProperty("width", 750);
            o.addProperty("height", 500);
            files.add(o);
        }
        c.add("files", files);
        int cover = Math.max(1, r.intParam("cover_no", 1)) - 1;
        c.addProperty("case_pic", files.size() > cover ? State.str(files.get(cover).getAsJsonObject(), "save_name") : "");
        JsonObject d = new JsonObject();
        d.addProperty("case_id", State.str(c, "case_id"));
        return Reply.ok("1".equals(r.param("is_draft")) ? "已存为草稿" : "保存成功", d);
    }

    static Reply deleteCase(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!s.removeRecord(a.uid, "case", r.param("case_id"))) return Reply.fail("案例不存在");
        return Reply.ok("删除成功", null);
    }

    static Reply moveCase(Request r, State s) {
        State.Account a = s.requireUser(r);
        List<String> ids = java.util.Arrays.asList(r.param("case_id_str").split(","));
        int n = 0;
        for (JsonObject c : s.records(a.uid, "case")) {
            if (ids.contains(State.str(c, "case_id"))) {
                c.addProperty("cate_id", r.param("cate_id"));
                n++;
            }
        }
        return n == 0 ? Reply.fail("请选择案例") : Reply.ok("移动成功", null);
    }

    /** /shop/appcasedetail: CaseInfoBean, with the ids of the neighbouring cases. */
    static Reply apiCaseDetail(Request r, State s) {
        JsonObject shop = r.has("shop_id") ? findShop(s, r.param("shop_id")) : shopOfCase(s, r.param("case_id"));
        State.Account viewer = s.userOf(r), a = owner(s, shop);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : cases(s, shop)) if (!"1".equals(State.str(c, "is_draft"))) all.add(c);
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i);
            if (!r.param("case_id").equals(State.str(c, "case_id"))) continue;
            JsonObject d = c.deepCopy();
            d.add("file", c.has("files") ? c.get("files").deepCopy() : new JsonArray());
            d.remove("files");
            d.addProperty("case_pic", HomeHandlers.url(s, State.str(c, "case_pic")));
            d.addProperty("last_id", i > 0 ? State.str(all.get(i - 1), "case_id") : "0");
            d.addProperty("next_id", i + 1 < all.size() ? State.str(all.get(i + 1), "case_id") : "0");
            d.addProperty("shop_id", State.str(shop, "shop_id"));
            d.addProperty("url", shopUrl(s, shop) + "/case/" + State.str(c, "case_id"));
            d.addProperty("edit_flag", viewer != null && a != null && viewer.uid == a.uid ? 1 : 0);
            d.addProperty("check_status", 1);
            return Reply.ok(d);
        }
        return Reply.fail("案例不存在");
    }
}

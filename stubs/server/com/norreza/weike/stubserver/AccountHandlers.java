// Stands in for the app's API server: SMS codes, password / phone-code login, user info, logout.
package com.norreza.weike.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * S:/sms/vcode, S:/sms/sendvericode, S:/user/login, S:/user/vcodeLogin, S:/user/appquicklogin,
 * S:/user/checkcodeupdatepwd, m.php user[info], logout.
 */
public class AccountHandlers {
    static void register(Routes r) {
        r.api("/epwk/v1/sms/vcode", AccountHandlers::smsVcode);
        r.api("/epwk/v1/sms/sendvericode", AccountHandlers::sendVeriCode);
        r.api("/epwk/v1/user/login", AccountHandlers::passwordLogin);
        r.api("/epwk/v1/user/vcodeLogin", AccountHandlers::phoneCodeLogin);
        r.api("/epwk/v1/user/appquicklogin", AccountHandlers::quickLogin);
        r.api("/epwk/v1/user/checkcodeupdatepwd", AccountHandlers::resetPassword);
        r.mphp("user", "info", AccountHandlers::userInfo);
        r.mphp("logout", null, AccountHandlers::logout);
    }

    static boolean isMobile(String s) {
        return s.matches("1[3-9]\\d{9}");
    }

    /**
     * VerifyCodeBean. auth_type: login_mobile (any number), register (number not yet used), *bind* and verify_mobile*
     * (a number to bind), others (a user's number).
     */
    static Reply smsVcode(Request r, State s) {
        String mobile = r.param("mobile");
        if (mobile.isEmpty()) return Reply.fail("请输入手机号");
        if (!isMobile(mobile)) return Reply.fail("手机号码格式不正确");
        String type = r.param("auth_type");
        boolean needGraphics = s.seedObject("login_config").has("vericode_need_graphics")
                && s.seedObject("login_config").get("vericode_need_graphics").getAsInt() == 1;
        if (needGraphics || r.has("graphics_code")) {
            String err = s.checkCaptcha(r.param("uuid"), r.param("graphics_code"));
            if (err != null) return Reply.fail(err);
        }
        if (type.startsWith("register") && s.findByMobile(mobile) != null) return Reply.fail("该手机号已注册");
        if (!type.isEmpty() && !type.startsWith("login") && !type.startsWith("register") && !type.contains("bind")
                && !type.startsWith("verify_mobile") && s.findByMobile(mobile) == null) {
            return Reply.fail("该手机号未注册");
        }
        State.Code c = s.issueCode("SMS", mobile, type);
        return Reply.ok("验证码已发送", verifyBean(c, "验证码已发送"));
    }

    /** VerifyCodeBean for account (username, phone or e-mail) and way (mobile / email). */
    static Reply sendVeriCode(Request r, State s) {
        String account = r.has("account") ? r.param("account") : r.param("mobile");
        if (account.isEmpty()) return Reply.fail("请输入账号");
        State.Account a = s.findAccount(account);
        boolean email = "email".equals(r.param("way"));
        String target;
        if (a != null) {
            target = email ? a.email : a.mobile;
        } else if (!r.param("auth_type").startsWith("register")) {
            return Reply.fail("账号不存在");
        } else {
            target = account;
        }
        if (target.isEmpty()) return Reply.fail(email ? "该账号未绑定邮箱" : "该账号未绑定手机");
        State.Code c = s.issueCode(email ? "E-mail" : "SMS", target, r.param("auth_type"));
        return Reply.ok("验证码已发送", verifyBean(c, "验证码已发送"));
    }

    private static JsonObject verifyBean(State.Code c, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("msg", msg);
        o.addProperty("pid", String.valueOf(c.issuedAt));
        return o;
    }

    /** UserLoginBean; after FAILS_BEFORE_CAPTCHA wrong passwords the captcha (code, uuid) is required. */
    static Reply passwordLogin(Request r, State s) {
        String username = r.param("username");
        String password = r.param("password");
        if (username.isEmpty()) return Reply.fail("请输入手机号/用户名/邮箱");
        if (password.isEmpty()) return Reply.fail("请输入密码");
        State.Account a = s.findAccount(username);
        if (a != null && a.failedLogins >= State.FAILS_BEFORE_CAPTCHA) {
            String err = s.checkCaptcha(r.param("uuid"), r.param("code"));
            if (err != null) return Reply.fail(Reply.FAIL, err, needGraphics(1));
        }
        if (a == null || a.password.isEmpty() || !a.password.equals(password)) {
            if (a != null) a.failedLogins++;
            int need = a != null && a.failedLogins >= State.FAILS_BEFORE_CAPTCHA ? 1 : 0;
            return Reply.fail(Reply.FAIL, "用户名或密码错误", needGraphics(need));
        }
        return Reply.ok("登录成功", loginBean(s, a, s.login(a)));
    }

    private static JsonObject needGraphics(int need) {
        JsonObject o = new JsonObject();
        o.addProperty("login_fail_need_graphics", need);
        return o;
    }

    /** Phone + SMS code: logs in the number's account, or opens one for a new number. */
    static Reply phoneCodeLogin(Request r, State s) {
        String mobile = r.param("mobile");
        if (mobile.isEmpty()) return Reply.fail("请输入手机号");
        if (!isMobile(mobile)) return Reply.fail("手机号码格式不正确");
        String err = s.checkCode(mobile, r.param("vcode"));
        if (err != null) return Reply.fail(err);
        State.Account a = s.findByMobile(mobile);
        if (a == null) {
            String name = "wk_" + mobile.substring(7);
            for (int i = 2; s.findAccount(name) != null; i++) name = "wk_" + mobile.substring(7) + "_" + i;
            a = s.addAccount(name, mobile, "");
        }
        return Reply.ok("登录成功", loginBean(s, a, s.login(a)));
    }

    /** One-key operator login: without an operator network there is no phone token to trust. */
    static Reply quickLogin(Request r, State s) {
        return Reply.fail("一键登录失败，请使用验证码登录");
    }

    /** Forgotten password: mobile + SMS code + new password. */
    static Reply resetPassword(Request r, State s) {
        String mobile = r.param("mobile");
        if (mobile.isEmpty()) return Reply.fail("请输入手机号");
        if (!r.has("pwd")) return Reply.fail("请输入新密码");
        State.Account a = s.findByMobile(mobile);
        if (a == null) return Reply.fail("该手机号未注册");
        String err = s.checkCode(mobile, r.param("code"));
        if (err != null) return Reply.fail(err);
        a.password = r.param("pwd");
        a.failedLogins = 0;
        return Reply.ok("密码修改成功", null);
    }

    static JsonObject loginBean(State s, State.Account a, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("im_token", "im_" + a.uid);
        o.addProperty("uid", String.valueOf(a.uid));
        o.addProperty("username", a.username);
        o.addProperty("mobile", a.mobile);
        o.addProperty("login_fail_need_graphics", 0);
        o.addProperty("oauth_token", "");
        return o;
    }

    /** The profile UserProfileParser.saveUserInfo reads. */
    static Reply userInfo(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject o = userInfoJson(a);
        // the account's money figures and cards, from its finance, withdraw and bank records
        o.addProperty("money_earn", MoneyHandlers.financeSum(s, a, "1"));
        o.addProperty("money_recharge", MoneyHandlers.financeSum(s, a, "2"));
        o.addProperty("money_withdraw", MoneyHandlers.financeSum(s, a, "12"));
        com.google.gson.JsonArray cards = MoneyHandlers.bankList(s, a);
        o.add("bank_list", cards);
        // the card the withdraw form falls back to: the first verified one
        if (cards.size() > 0) {
            o.addProperty("bank_account", State.str(cards.get(0).getAsJsonObject(), "bank_account"));
            o.addProperty("bank_id", State.str(cards.get(0).getAsJsonObject(), "bank_a_id"));
        }
        o.addProperty("auth_bank", cards.size() > 0 ? "1" : "0");
        return Reply.ok("获取成功", o);
    }

    public static JsonObject userInfoJson(State.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(a.uid));
        o.addProperty("user_id", String.valueOf(a.uid));
        o.addProperty("username", a.username);
        o.addProperty("user_name", a.username);
        o.addProperty("email", a.email);
        o.addProperty("phone", a.mobile);
        o.addProperty("mobile", a.mobile);
        o.addProperty("balance", a.balance.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        String[] blank = {"qq", "head_pic", "pic", "bank_account", "realname", "city", "area", "province", "vipname",
                "shop_name", "identity", "leader", "company_name", "weixin"};
        for (String k : blank) o.addProperty(k, "");
        String[] zero = {"shop_id", "bank_id", "city_id", "area_id", "province_id", "isvip", "auth_realname", "auth_email",
                "auth_bank", "card_status", "w_level", "e_level", "auth_new", "is_hide_qq",
                "is_hide_mobile", "is_hide_weixin", "is_hide_email", "shop_hide_mobile", "shop_hide_qq", "shop_hide_email",
                "shop_hide_weixin", "is_bind_qq", "is_bind_wx", "is_bind_sina"};
        for (String k : zero) o.addProperty(k, "0");
        o.addProperty("username_edit", "1"); // the username may be changed once (modify type 7 sets 0)
        for (String k : new String[]{"money_earn", "money_withdraw", "money_recharge"}) o.addProperty(k, "0.00");
        o.addProperty("auth_mobile", a.mobile.isEmpty() ? "0" : "1");
        o.addProperty("auth_email", a.email.isEmpty() ? "0" : "1");
        o.addProperty("auth_bank_deposit", "");
        o.addProperty("password", a.password.isEmpty() ? 0 : 1);
        // a number, as JsonFormat.getJSONInt reads it: whether a pay password is set
        o.addProperty("is_security_code", State.str(a.profile, "sec_code").isEmpty() ? 0 : 1);
        // whether a guard is held (the home page's 诚信卫士 opens the guard page or the buy page)
        o.addProperty("integrity_ids", a.profile.has("integrity_guard") && a.profile.getAsJsonObject("integrity_guard").size() > 0 ? "1" : "0");
        o.addProperty("im_token", "im_" + a.uid);
        o.add("bank_list", new com.google.gson.JsonArray());
        for (Map.Entry<String, JsonElement> e : a.profile.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        // the real name the review approved (realauth[submit]), as credit[index] reads it
        JsonObject realauth = a.profile.has("realauth") ? a.profile.getAsJsonObject("realauth") : new JsonObject();
        if ("1".equals(State.str(realauth, "auth_status"))) {
            o.addProperty("auth_realname", "1");
            o.addProperty("realname", State.str(realauth, "realname"));
            o.addProperty("identity", State.str(realauth, "identity"));
        }
        return o;
    }

    /** m.php?do=logout: the token stops working. */
    static Reply logout(Request r, State s) {
        State.Account a = s.requireUser(r);
        s.logout(s.tokenOf(a));
        return Reply.ok("退出成功", null);
    }
}

// Stands in for the app's API server: the m.php account calls of the older screens (register, login, forgotten
// password, logout kept in AccountHandlers) and of the profile screens (nickname, contact fields, address, password,
// security code, phone and e-mail binding).
package com.norreza.weike.stubserver;

import com.google.gson.JsonObject;

/**
 * m.php sendcode, register, login, forget[...], password[change|set], user[nickname_edit], modify, phone[...],
 * email[submit].
 */
public class ProfileHandlers {
    static void register(Routes r) {
        r.mphp("sendcode", null, ProfileHandlers::sendCode);
        r.mphp("register", null, ProfileHandlers::registerAccount);
        r.mphp("login", null, ProfileHandlers::login);
        r.mphp("forget", "password", ProfileHandlers::forgetCheckAccount);
        r.mphp("forget", "updatepassword", ProfileHandlers::forgetUpdatePassword);
        r.mphp("forget", "securitycode", ProfileHandlers::securityCodeSend);
        r.mphp("forget", "check_txt_code", ProfileHandlers::securityCodeCheck);
        r.mphp("forget", "set_securitycode", ProfileHandlers::securityCodeSet);
        r.mphp("forget", "update_securitycode", ProfileHandlers::securityCodeUpdate);
        r.mphp("password", "change", ProfileHandlers::passwordChange);
        r.mphp("password", "set", ProfileHandlers::passwordSet);
        r.mphp("user", "nickname_edit", ProfileHandlers::nicknameEdit);
        r.mphp("modify", null, ProfileHandlers::modify);
        r.mphp("phone", "reauth_code", ProfileHandlers::phoneReauthCode);
        r.mphp("phone", "verify_reauth_code", ProfileHandlers::phoneVerifyReauthCode);
        r.mphp("phone", "verify_change", ProfileHandlers::phoneVerifyChange);
        r.mphp("phone", "rephone", ProfileHandlers::phoneRephone);
        r.mphp("phone", "verify", ProfileHandlers::phoneVerify);
        r.mphp("email", "submit", ProfileHandlers::emailSubmit);
    }

    /** A value the app sent through its UCenter encoder (passwords, codes), read back with the app's own codec. */
    static String plain(String v) {
        if (v == null || v.isEmpty()) return "";
        try {
            String d = Request.doDecoder == null ? null : Request.doDecoder.apply(v);
            return d == null || d.isEmpty() ? v : d;
        } catch (RuntimeException e) {
            return v;
        }
    }

    /** The profile plus a fresh token: what UserProfileParser.saveUserInfoAsync stores after a login. */
    static JsonObject loginInfo(State s, State.Account a) {
        JsonObject o = AccountHandlers.userInfoJson(a);
        o.addProperty("access_token", s.login(a));
        return o;
    }

    private static JsonObject spacetime() {
        JsonObject o = new JsonObject();
        o.addProperty("spacetime", 60);
        return o;
    }

    /** m.php?do=sendcode: auth_type register_mobile (number not used yet), login_mobile (number of an account). */
    static Reply sendCode(Request r, State s) {
        String mobile = r.param("mobile");
        if (mobile.isEmpty()) return Reply.fail("请输入手机号");
        if (!AccountHandlers.isMobile(mobile)) return Reply.fail("手机号码格式不正确");
        String type = r.param("auth_type");
        if (type.startsWith("register") && s.findByMobile(mobile) != null) return Reply.fail("该手机号已注册");
        if (type.startsWith("login") && s.findByMobile(mobile) == null) return Reply.fail("该手机号未注册");
        s.issueCode("SMS", mobile, type);
        return Reply.ok("验证码已发送", spacetime());
    }

    /**
     * m.php?do=register: mobile + password + code (phone registration: logs in), email + password (e-mail
     * registration: the uid), email + uid (activation mail).
     */
    static Reply registerAccount(Request r, State s) {
        if (r.has("mobile")) {
            String mobile = r.param("mobile");
            if (!AccountHandlers.isMobile(mobile)) return Reply.fail("手机号码格式不正确");
            if (s.findByMobile(mobile) != null) return Reply.fail("该手机号已注册");
            String password = plain(r.param("password"));
            if (password.length() < 6) return Reply.fail("密码不能少于6位");
            String err = s.checkCode(mobile, r.param("code"));
            if (err != null) return Reply.fail(err);
            State.Account a = s.addAccount("wk_" + mobile.substring(7) + "_" + s.nextId(), mobile, password);
            return Reply.ok("注册成功", loginInfo(s, a));
        }
        String email = r.param("email");
        if (email.isEmpty() || !email.contains("@")) return Reply.fail("邮箱格式不正确");
        if (r.has("uid")) {
            s.issueCode("E-mail", email, "register_email");
            return Reply.ok("激活邮件已发送", null);
        }
        if (s.findAccount(email) != null) return Reply.fail("该邮箱已注册");
        String password = plain(r.param("password"));
        if (password.length() < 6) return Reply.fail("密码不能少于6位");
        State.Account a = s.addAccount(email.substring(0, email.indexOf('@')) + "_" + s.nextId(), "", password);
        a.email = email;
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(a.uid));
        return Reply.ok("注册成功", o);
    }

    /** m.php?do=login: txt_account + pwd_password, or action=login_mobile with mobile + phone_code. */
    static Reply login(Request r, State s) {
        if ("login_mobile".equals(r.param("action"))) {
            String mobile = r.param("mobile");
            if (mobile.isEmpty()) return Reply.fail("请输入手机号");
            String err = s.checkCode(mobile, r.param("phone_code"));
            if (err != null) return Reply.fail(err);
            State.Account a = s.findByMobile(mobile);
            if (a == null) return Reply.fail("该手机号未注册");
            return Reply.ok("登录成功", loginInfo(s, a));
        }
        String account = r.param("txt_account");
        if (account.isEmpty()) return Reply.fail("请输入账号");
        String password = plain(r.param("pwd_password"));
        if (password.isEmpty()) return Reply.fail("请输入密码");
        State.Account a = s.findAccount(account);
        if (a == null || a.password.isEmpty() || !a.password.equals(password)) return Reply.fail("用户名或密码错误");
        return Reply.ok("登录成功", loginInfo(s, a));
    }

    /** forget[password]: accout_type 1 phone / 2 e-mail, text_str the number or address; sends a code. */
    static Reply forgetCheckAccount(Request r, State s) {
        String target = plain(r.param("text_str"));
        if (target.isEmpty()) return Reply.fail("请输入手机号或邮箱");
        State.Account a = s.findAccount(target);
        if (a == null) return Reply.fail("账号不存在");
        s.issueCode("2".equals(r.param("accout_type")) ? "E-mail" : "SMS", target, "forget_password");
        return Reply.ok("验证码已发送", spacetime());
    }

    /** forget[updatepassword]: text_str + txt_code + new_password. */
    static Reply forgetUpdatePassword(Request r, State s) {
        String target = plain(r.param("text_str"));
        State.Account a = s.findAccount(target);
        if (a == null) return Reply.fail("账号不存在");
        String err = s.checkCode(target, r.param("txt_code"));
        if (err != null) return Reply.fail(err);
        String password = plain(r.param("new_password"));
        if (password.length() < 6) return Reply.fail("密码不能少于6位");
        a.password = password;
        a.failedLogins = 0;
        return Reply.ok("密码修改成功", null);
    }

    /** forget[securitycode]: a code to the user's phone for the payment password. */
    static Reply securityCodeSend(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (a.mobile.isEmpty()) return Reply.fail("请先绑定手机");
        s.issueCode("SMS", a.mobile, "securitycode");
        return Reply.ok("验证码已发送", spacetime());
    }

    /** forget[check_txt_code]: the code is right (it stays usable for set_securitycode). */
    static Reply securityCodeCheck(Request r, State s) {
        State.Account a = s.requireUser(r);
        State.Code c = s.codes.get(a.mobile);
        String code = r.param("phone_code");
        if (code.isEmpty()) return Reply.fail("请输入验证码");
        if (c == null || c.used || s.now() - c.issuedAt > State.CODE_LIFETIME_MS) return Reply.fail("请先获取验证码");
        if (!c.value.equals(code)) return Reply.fail("验证码错误");
        return Reply.ok("验证成功", null);
    }

    /** forget[set_securitycode]: phone_code + password (the new payment password). */
    static Reply securityCodeSet(Request r, State s) {
        State.Account a = s.requireUser(r);
        String err = s.checkCode(a.mobile, r.param("phone_code"));
        if (err != null) return Reply.fail(err);
        String pwd = plain(r.param("password"));
        if (pwd.isEmpty()) return Reply.fail("请输入安全码");
        a.profile.addProperty("security_code", pwd);
        a.profile.addProperty("is_security_code", "1");
        return Reply.ok("安全码设置成功", null);
    }

    /** forget[update_securitycode]: old_sepwd + new_sepwd. */
    static Reply securityCodeUpdate(Request r, State s) {
        State.Account a = s.requireUser(r);
        String old = plain(r.param("old_sepwd"));
        if (!old.equals(State.str(a.profile, "security_code"))) return Reply.fail("原安全码错误");
        String pwd = plain(r.param("new_sepwd"));
        if (pwd.isEmpty()) return Reply.fail("请输入新安全码");
        a.profile.addProperty("security_code", pwd);
        return Reply.ok("安全码修改成功", null);
    }

    /** password[change]: old_password + new_password. */
    static Reply passwordChange(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (!a.password.equals(plain(r.param("old_password")))) return Reply.fail("原密码错误");
        String pwd = plain(r.param("new_password"));
        if (pwd.length() < 6) return Reply.fail("密码不能少于6位");
        a.password = pwd;
        return Reply.ok("密码修改成功", null);
    }

    /** password[set]: new_password, for an account that has none (opened by a phone-code login). */
    static Reply passwordSet(Request r, State s) {
        State.Account a = s.requireUser(r);
        String pwd = plain(r.param("new_password"));
        if (pwd.length() < 6) return Reply.fail("密码不能少于6位");
        a.password = pwd;
        return Reply.ok("密码设置成功", null);
    }

    /** user[nickname_edit]: once only (username_edit becomes 1). */
    static Reply nicknameEdit(Request r, State s) {
        State.Account a = s.requireUser(r);
        String name = r.param("nickname").trim();
        if (name.isEmpty()) return Reply.fail("请输入昵称");
        if ("1".equals(State.str(a.profile, "username_edit"))) return Reply.fail("昵称只能修改一次");
        State.Account other = s.findAccount(name);
        if (other != null && other != a) return Reply.fail("该昵称已被使用");
        a.username = name;
        a.profile.addProperty("username_edit", "1");
        return Reply.ok("修改成功", AccountHandlers.userInfoJson(a));
    }

    /** modify: type 1 phone, 2 qq, 3 e-mail, 4 region (+ address), 6 weixin, with their hide flags; logo upload. */
    static Reply modify(Request r, State s) {
        State.Account a = s.requireUser(r);
        String[] keys = {"qq", "weixin", "province", "city", "area", "address", "location", "is_hide_mobile",
                "shop_hide_mobile", "is_hide_qq", "shop_hide_qq", "is_hide_email", "shop_hide_email", "is_hide_weixin",
                "shop_hide_weixin"};
        switch (r.param("type")) {
            case "1":
                if (!AccountHandlers.isMobile(r.param("phone"))) return Reply.fail("手机号码格式不正确");
                break;
            case "3":
                if (!r.param("email").contains("@")) return Reply.fail("邮箱格式不正确");
                a.email = r.param("email");
                break;
            case "4":
                if (r.param("province").isEmpty()) return Reply.fail("请选择所在地区");
                break;
            default:
                break;
        }
        for (String k : keys) if (r.has(k)) a.profile.addProperty(k, r.param(k));
        if (r.has("address")) a.profile.addProperty("residency", r.param("address"));
        return Reply.ok("修改成功", AccountHandlers.userInfoJson(a));
    }

    /** phone[reauth_code]: code_type old (the bound number) or new (phone). */
    static Reply phoneReauthCode(Request r, State s) {
        State.Account a = s.requireUser(r);
        String phone = "old".equals(r.param("code_type")) && !a.mobile.isEmpty() ? a.mobile : r.param("phone");
        if (!AccountHandlers.isMobile(phone)) return Reply.fail("手机号码格式不正确");
        if ("new".equals(r.param("code_type")) && s.findByMobile(phone) != null) return Reply.fail("该手机号已被绑定");
        s.issueCode("SMS", phone, "reauth_" + r.param("code_type"));
        return Reply.ok("验证码已发送", spacetime());
    }

    /** phone[verify_reauth_code]: the code sent to the bound number. */
    static Reply phoneVerifyReauthCode(Request r, State s) {
        State.Account a = s.requireUser(r);
        String err = s.checkCode(a.mobile, r.param("phone_code"));
        if (err != null) return Reply.fail(err);
        a.profile.addProperty("reauth_ok", s.now());
        return Reply.ok("验证成功", null);
    }

    /** phone[verify_change]: old_phone + old_code, new_phone + new_code. */
    static Reply phoneVerifyChange(Request r, State s) {
        State.Account a = s.requireUser(r);
        String newPhone = r.param("new_phone");
        if (!AccountHandlers.isMobile(newPhone)) return Reply.fail("手机号码格式不正确");
        if (!r.param("old_code").isEmpty()) {
            String err = s.checkCode(a.mobile, r.param("old_code"));
            if (err != null) return Reply.fail(err);
        }
        String err = s.checkCode(newPhone, r.param("new_code"));
        if (err != null) return Reply.fail(err);
        a.mobile = newPhone;
        return Reply.ok("手机号修改成功", null);
    }

    /** phone[rephone]: password (when the account has one) + phone; sends a code to bind that number. */
    static Reply phoneRephone(Request r, State s) {
        State.Account a = s.requireUser(r);
        String phone = r.param("phone");
        if (!AccountHandlers.isMobile(phone)) return Reply.fail("手机号码格式不正确");
        if (r.has("password") && !a.password.isEmpty() && !a.password.equals(plain(r.param("password")))) {
            return Reply.fail("密码错误");
        }
        State.Account other = s.findByMobile(phone);
        if (other != null && other != a) return Reply.fail("该手机号已被绑定");
        s.issueCode("SMS", phone, "bind_mobile");
        return Reply.ok("验证码已发送", spacetime());
    }

    /** phone[verify]: phone + phone_code (+ password): binds the number. */
    static Reply phoneVerify(Request r, State s) {
        State.Account a = s.requireUser(r);
        String phone = r.param("phone");
        String err = s.checkCode(phone, r.param("phone_code"));
        if (err != null) return Reply.fail(err);
        a.mobile = phone;
        return Reply.ok("手机绑定成功", null);
    }

    /** email[submit]: sends the verification mail to the address. */
    static Reply emailSubmit(Request r, State s) {
        State.Account a = s.requireUser(r);
        String email = r.param("email");
        if (email.isEmpty() || !email.contains("@")) return Reply.fail("邮箱格式不正确");
        State.Account other = s.findAccount(email);
        if (other != null && other != a) return Reply.fail("该邮箱已被绑定");
        a.email = email;
        s.issueCode("E-mail", email, "verify_email");
        return Reply.ok("验证邮件已发送，请登录邮箱完成验证", null);
    }
}

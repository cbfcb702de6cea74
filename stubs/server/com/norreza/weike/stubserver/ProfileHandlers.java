// Stands in for the app's API server: the m.php account calls of the older screens (register, login, forgotten
// password, logout kept in AccountHandlers) and of the profile screens (nickname, contact fields, address, password,
// security code, phone and e-mail binding).
package com.norreza.weike.stubserver;

import com.google.gson.JsonObject;

/**
 * m.php sendcode, register, login, forget[...], password[change|set], user[nickname_edit], modify, phone[...],
 * email[submit], user[card_edit], card (business card), honor[upload_honor_book|add|del] (certificates).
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
        r.mphp("skill", "skill_list", ProfileHandlers::skillList);
        r.mphp("skill", "skill_add", ProfileHandlers::skillAdd);
        r.mphp("realauth", "submit", ProfileHandlers::realauthSubmit);
        r.mphp("realauth", "authinfo", ProfileHandlers::realauthInfo);
        r.mphp("realauth", "realbankinfo", ProfileHandlers::realbankInfo);
        r.mphp("realauth", "realbank", ProfileHandlers::realbankSubmit);
        r.mphp("realauth", "review", ProfileHandlers::realauthReview);
        r.mphp("bank", "authbankinfo", ProfileHandlers::realbankInfo);
        r.mphp("tag", "mytag", ProfileHandlers::myTags);
        r.mphp("tag", "taglist", ProfileHandlers::tagList);
        r.mphp("tag", "uptag", ProfileHandlers::updateTags);
        r.mphp("user", "card_edit", ProfileHandlers::cardEdit);
        r.mphp("card", null, ProfileHandlers::cardSettings);
        r.mphp("honor", "upload_honor_book", ProfileHandlers::honorUpload);
        r.mphp("honor", "add", ProfileHandlers::honorAdd);
        r.mphp("honor", "del", ProfileHandlers::honorDelete);
        r.api("/epwk/v1/oauth/applogin", ProfileHandlers::oauthLogin);
        r.api("/epwk/v1/user/appwapbindusr", ProfileHandlers::oauthBindUser);
        r.api("/epwk/v1/user/authmobile", ProfileHandlers::authMobile);
        r.api("/epwk/v1/oauth/unbindOrBind", ProfileHandlers::oauthBindOrUnbind);
    }

    /** A value the app sent through its UCenter encoder (passwords, codes), read back with the app's own codec. */
    static String plain(String v) {
        if (v == null || v.isEmpty()) return "";
        String key = AuthCode.appKey("com.norreza.epwk_lib.uc.UCenter");
        if (key != null) {
            try {
                String d = AuthCode.decode(v, key, System.currentTimeMillis() / 1000);
                if (d != null && !d.isEmpty()) return d;
            } catch (RuntimeException e) {
                // not sealed with the app's UCenter: read as sent
            }
        }
        try {
            String d = Request.doDecoder == null ? null : Request.doDecoder.apply(v);
            return d == null || d.isEmpty() ? v : d;
        } catch (RuntimeException e) {
            return v;
        }
    }

    /** user[card_edit]: opening the business card creates it (card_status 1); the card shows the profile's fields. */
    static Reply cardEdit(Request r, State s) {
        State.Account a = s.requireUser(r);
        a.profile.addProperty("card_status", "1");
        return Reply.ok("获取成功", AccountHandlers.userInfoJson(a));
    }

    /** card: for each field of the business card, 2 shows it in full and 1 masks it. */
    static Reply cardSettings(Request r, State s) {
        State.Account a = s.requireUser(r);
        String[][] fields = {{"user_name_value", "card_hide_user_name"}, {"phone_value", "card_hide_phone"},
                {"weixin_value", "card_hide_weixin"}, {"email_value", "card_hide_email"}, {"credit_value", "card_hide_credit"}};
        for (String[] f : fields) {
            if (!"1".equals(r.param(f[0])) && !"2".equals(r.param(f[0]))) return Reply.fail("参数错误");
        }
        for (String[] f : fields) a.profile.addProperty(f[1], r.param(f[0]));
        return Reply.ok("名片设置已保存", null);
    }

    /** honor[upload_honor_book]: the certificate's picture; UploadFileModel data [{file_id, url}]. */
    static Reply honorUpload(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (r.files.isEmpty()) return Reply.fail("请选择证书图片");
        Request.Part p = r.files.get(0);
        State.StoredFile f = s.storeFile(a.uid, p.fileName, p.contentType, p.bytes);
        JsonObject o = new JsonObject();
        o.addProperty("file_id", String.valueOf(f.id));
        o.addProperty("url", s.fileUrl(f));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(o);
        return Reply.ok("上传成功", list);
    }

    /** The user's certificates, kept in the profile as "honor" (user[info] lists them; CerModel fields). */
    private static com.google.gson.JsonArray honors(State.Account a) {
        if (!a.profile.has("honor")) a.profile.add("honor", new com.google.gson.JsonArray());
        return a.profile.getAsJsonArray("honor");
    }

    /** honor[add]: a new certificate (ext_id empty) or an edit of one (ext_id); answers its ext_id. */
    static Reply honorAdd(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (r.param("cert_name").trim().isEmpty()) return Reply.fail("请输入证书名称");
        JsonObject cert = null;
        for (com.google.gson.JsonElement e : honors(a)) {
            if (!r.param("ext_id").isEmpty() && r.param("ext_id").equals(State.str(e.getAsJsonObject(), "ext_id"))) cert = e.getAsJsonObject();
        }
        if (cert == null && !r.param("ext_id").isEmpty()) return Reply.fail("证书不存在");
        if (cert == null) {
            cert = new JsonObject();
            cert.addProperty("ext_id", String.valueOf(s.nextId()));
            honors(a).add(cert);
        }
        for (String k : new String[]{"cert_name", "cert_company", "cert_time", "cert_desc", "file_id"}) cert.addProperty(k, r.param(k));
        String pic = "";
        for (State.StoredFile f : s.files.values()) {
            if (String.valueOf(f.id).equals(r.param("file_id")) && f.owner == a.uid) pic = s.fileUrl(f);
        }
        cert.addProperty("cert_pic", pic);
        JsonObject o = new JsonObject();
        o.addProperty("ext_id", State.str(cert, "ext_id"));
        return Reply.ok("保存成功", o);
    }

    /** honor[del]: ext_id. */
    static Reply honorDelete(Request r, State s) {
        State.Account a = s.requireUser(r);
        com.google.gson.JsonArray list = honors(a);
        for (int i = 0; i < list.size(); i++) {
            if (r.param("ext_id").equals(State.str(list.get(i).getAsJsonObject(), "ext_id"))) {
                list.remove(i);
                return Reply.ok("删除成功", null);
            }
        }
        return Reply.fail("证书不存在");
    }

    static String md5(String v) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(v.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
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
        // the older login screen sends the MD5 of the password
        if (a == null || a.password.isEmpty() || !(a.password.equals(password) || md5(a.password).equalsIgnoreCase(password))) {
            return Reply.fail("用户名或密码错误");
        }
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
        a.profile.addProperty("sec_code", pwd);
        return Reply.ok("安全码设置成功", null);
    }

    /** forget[update_securitycode]: old_sepwd + new_sepwd (ModifDetailActivity sends both as MD5; the MD5 is kept, as payments send it). */
    static Reply securityCodeUpdate(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (MoneyHandlers.checkSecCode(a, r.param("old_sepwd")) != null) return Reply.fail("原安全码错误");
        String pwd = plain(r.param("new_sepwd"));
        if (pwd.isEmpty()) return Reply.fail("请输入新安全码");
        a.profile.addProperty("sec_code", pwd);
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

    /** user[nickname_edit]: the profile's nickname (the account's username stays). */
    static Reply nicknameEdit(Request r, State s) {
        State.Account a = s.requireUser(r);
        String name = r.param("nickname").trim();
        if (name.isEmpty()) return Reply.fail("请输入昵称");
        a.profile.addProperty("nickname", name);
        return Reply.ok("修改成功", AccountHandlers.userInfoJson(a));
    }

    /** modify: type 1 phone, 2 qq, 3 e-mail, 4 region (+ address), 6 weixin, with their hide flags; logo upload; 7 username (once). */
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
            case "5": // the avatar (file "logo"), given back as the profile's icon; isShopLogo 1 is the shop's logo too
                if (r.files.isEmpty()) return Reply.fail("请选择头像");
                Request.Part logo = r.files.get(0);
                String icon = s.fileUrl(s.storeFile(a.uid, logo.fileName, logo.contentType, logo.bytes));
                a.profile.addProperty("head_pic", icon);
                a.profile.addProperty("pic", icon);
                JsonObject shop = ShopHandlers.ownShop(s, a);
                if ("1".equals(r.param("isShopLogo")) && shop != null) shop.addProperty("logo", icon);
                break;
            case "7": // the username: 4-16 characters, not starting with a digit, not taken, changed once (username_edit 0)
                String name = r.param("user_name").trim();
                if (name.length() < 4 || name.length() > 16 || Character.isDigit(name.charAt(0))) return Reply.fail("用户名须为4到16个字，且不能以数字开头");
                if ("0".equals(State.str(a.profile, "username_edit"))) return Reply.fail("用户名只能修改一次");
                State.Account other = s.findAccount(name);
                if (other != null && other != a) return Reply.fail("该用户名已被使用");
                a.username = name;
                a.profile.addProperty("username_edit", "0");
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
            // the old number's code was already checked by verify_reauth_code (which used it up)
            State.Code old = s.codes.get(a.mobile);
            boolean verified = a.profile.has("reauth_ok") && old != null && old.used && old.value.equals(r.param("old_code"));
            String err = verified ? null : s.checkCode(a.mobile, r.param("old_code"));
            if (err != null) return Reply.fail(err);
        }
        String err = s.checkCode(newPhone, r.param("new_code"));
        if (err != null) return Reply.fail(err);
        a.profile.remove("reauth_ok");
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
        a.profile.addProperty("auth_email", "2"); // sent, not yet activated
        s.issueCode("E-mail", email, "verify_email");
        return Reply.ok("验证邮件已发送，请登录邮箱完成验证", null);
    }

    /** The platform user id (usid) inside json_info, which the app encodes with its UCenter codec. */
    static String oauthUserId(Request r) {
        String info = plain(r.param("json_info"));
        try {
            return com.google.gson.JsonParser.parseString(info).getAsJsonObject().get("usid").getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    static State.Account findByOauth(State s, String type, String usid) {
        for (State.Account a : s.accounts.values()) {
            if (usid.equals(State.str(a.profile, "oauth_" + type))) return a;
        }
        return null;
    }

    /**
     * S:/oauth/applogin: a linked account logs in; an unknown platform user gets code 303 and an oauth_token to
     * bind a phone with (AppPhoneBindActivity).
     */
    static Reply oauthLogin(Request r, State s) {
        String type = r.param("type");
        String usid = oauthUserId(r);
        if (type.isEmpty() || usid.isEmpty()) return Reply.fail("授权信息无效");
        State.Account a = findByOauth(s, type, usid);
        if (a != null) {
            JsonObject bean = AccountHandlers.loginBean(s, a, s.login(a));
            return Reply.ok("登录成功", bean);
        }
        String token = type + ":" + usid;
        JsonObject data = new JsonObject();
        data.addProperty("oauth_token", token);
        data.addProperty("mobile", "");
        JsonObject body = new JsonObject();
        body.addProperty("status", true);
        body.addProperty("code", 303);
        body.addProperty("msg", "请绑定手机号");
        body.add("data", data);
        return Reply.whole(body);
    }

    /** S:/user/appwapbindusr: mobile + vcode + oauth_token: links the platform user to the number's account. */
    static Reply oauthBindUser(Request r, State s) {
        String mobile = r.param("mobile");
        if (!AccountHandlers.isMobile(mobile)) return Reply.fail("手机号码格式不正确");
        String token = r.param("oauth_token");
        int colon = token.indexOf(':');
        if (colon <= 0) return Reply.fail("授权信息无效");
        String err = s.checkCode(mobile, r.param("vcode"));
        if (err != null) return Reply.fail(err);
        State.Account a = s.findByMobile(mobile);
        if (a == null) a = s.addAccount("wk_" + mobile.substring(7) + "_" + s.nextId(), mobile, "");
        a.profile.addProperty("oauth_" + token.substring(0, colon), token.substring(colon + 1));
        a.profile.addProperty("is_bind_" + token.substring(0, colon), "1");
        return Reply.ok("登录成功", AccountHandlers.loginBean(s, a, s.login(a)));
    }

    /** S:/user/authmobile: the signed-in user binds mobile + code. */
    static Reply authMobile(Request r, State s) {
        State.Account a = s.requireUser(r);
        String mobile = r.param("mobile");
        if (!AccountHandlers.isMobile(mobile)) return Reply.fail("手机号码格式不正确");
        State.Account other = s.findByMobile(mobile);
        if (other != null && other != a) return Reply.fail("该手机号已被绑定");
        String err = s.checkCode(mobile, r.param("code"));
        if (err != null) return Reply.fail(err);
        a.mobile = mobile;
        return Reply.ok("绑定成功", null);
    }

    /** S:/oauth/unbindOrBind: op bind (json_info from the platform) or unbind, for the signed-in user. */
    static Reply oauthBindOrUnbind(Request r, State s) {
        State.Account a = s.requireUser(r);
        String type = r.param("type");
        if ("unbind".equals(r.param("op"))) {
            a.profile.remove("oauth_" + type);
            a.profile.addProperty("is_bind_" + type, "0");
            return Reply.ok("解绑成功", null);
        }
        String usid = oauthUserId(r);
        if (usid.isEmpty()) return Reply.fail("授权信息无效");
        State.Account other = findByOauth(s, type, usid);
        if (other != null && other != a) return Reply.fail("该账号已绑定其他用户");
        a.profile.addProperty("oauth_" + type, usid);
        a.profile.addProperty("is_bind_" + type, "1");
        return Reply.ok("绑定成功", null);
    }

    static final int MAX_SKILL_SELECT = 3;
    static final int MAX_SKILL = 10;

    /** skill[skill_list]: the limits, the chosen first-level groups and the chosen classes (SkillLabelParser). */
    static Reply skillList(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject data = new JsonObject();
        JsonObject max = new JsonObject();
        max.addProperty("select", MAX_SKILL_SELECT);
        max.addProperty("skill", MAX_SKILL);
        data.add("max", max);
        data.add("skill_select", a.profile.has("skill_select") ? a.profile.get("skill_select").deepCopy() : new com.google.gson.JsonArray());
        data.add("skill", a.profile.has("skill") ? a.profile.get("skill").deepCopy() : new com.google.gson.JsonArray());
        return Reply.ok(data);
    }

    /** skill[skill_add]: skill_select [{g_id}] and skill [{g_id, indus_pid, indus_id, flag}] (second- or third-level), names from the seed. */
    static Reply skillAdd(Request r, State s) {
        State.Account a = s.requireUser(r);
        com.google.gson.JsonArray select, skill;
        try {
            select = com.google.gson.JsonParser.parseString(r.param("skill_select")).getAsJsonArray();
            skill = com.google.gson.JsonParser.parseString(r.param("skill")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail("参数错误");
        }
        if (select.size() == 0) return Reply.fail("请选择技能分类");
        if (select.size() > MAX_SKILL_SELECT) return Reply.fail("最多选择" + MAX_SKILL_SELECT + "个分类");
        if (skill.size() > MAX_SKILL) return Reply.fail("最多选择" + MAX_SKILL + "个技能");
        com.google.gson.JsonArray groups = new com.google.gson.JsonArray();
        com.google.gson.JsonArray classes = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : s.seedArray("industries")) {
            JsonObject g = e.getAsJsonObject();
            for (com.google.gson.JsonElement se : select) {
                if (State.str(g, "g_id").equals(State.str(se.getAsJsonObject(), "g_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("g_id", State.str(g, "g_id"));
                    o.addProperty("g_name", State.str(g, "g_name"));
                    groups.add(o);
                }
            }
            if (!g.has("class")) continue;
            for (com.google.gson.JsonElement ce : g.getAsJsonArray("class")) {
                JsonObject c = ce.getAsJsonObject();
                java.util.List<JsonObject> levels = new java.util.ArrayList<>();
                levels.add(c);
                if (c.has("data")) for (com.google.gson.JsonElement de : c.getAsJsonArray("data")) levels.add(de.getAsJsonObject());
                for (JsonObject item : levels) for (com.google.gson.JsonElement ke : skill) {
                    JsonObject k = ke.getAsJsonObject();
                    if (State.str(item, "indus_id").equals(State.str(k, "indus_id"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("g_id", State.str(item, "g_id"));
                        o.addProperty("indus_pid", State.str(item, "indus_pid"));
                        o.addProperty("indus_id", State.str(item, "indus_id"));
                        o.addProperty("indus_name", State.str(item, "indus_name"));
                        o.addProperty("flag", State.str(k, "flag"));
                        classes.add(o);
                    }
                }
            }
        }
        a.profile.add("skill_select", groups);
        a.profile.add("skill", classes);
        return Reply.ok("保存成功", null);
    }

    private static final String[] REALAUTH_FIELDS = {"identity", "zone", "realname", "id_card", "is_long", "end_time",
            "id_pic", "id_pic_back", "id_pic_hand", "leader", "leader_card", "leader_pic", "leader_pic_back",
            "leader_pic_hand", "company_name"};

    private static JsonObject record(State.Account a, String key) {
        if (!a.profile.has(key)) {
            JsonObject o = new JsonObject();
            o.addProperty("auth_status", "-1");
            a.profile.add(key, o);
        }
        return a.profile.getAsJsonObject(key);
    }

    /** Stores the request's uploaded pictures and records each one's address under its part's name. */
    private static void storePictures(Request r, State s, State.Account a, JsonObject rec) {
        for (Request.Part p : r.files) {
            State.StoredFile f = s.storeFile(a.uid, p.fileName, p.contentType, p.bytes);
            rec.addProperty(p.field, s.fileUrl(f));
        }
    }

    /**
     * The platform's review of a real-name record, done at once: a well-formed ID number (mainland 15 or 18 characters,
     * a company's code 13-21) with the pictures its form sends is verified ("1"); anything short stays under review ("0").
     */
    static String review(JsonObject rec) {
        boolean company = "company".equals(State.str(rec, "identity"));
        String id = State.str(rec, "id_card"), zone = State.str(rec, "zone");
        boolean ok = company ? id.matches("[0-9A-Za-z]{13,21}") : zone.isEmpty() || "1".equals(zone) ? id.matches("\\d{15}|\\d{17}[0-9Xx]") : !id.isEmpty();
        for (String k : company ? new String[]{"id_pic", "leader_pic", "leader_pic_back", "leader_pic_hand"} : new String[]{"id_pic", "id_pic_back", "id_pic_hand"}) {
            ok &= !State.str(rec, k).isEmpty();
        }
        return ok ? "1" : "0";
    }

    /** realauth[submit]: the real-name form; reviewed at once (auth_status 1 verified, 0 under review). */
    static Reply realauthSubmit(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (r.param("realname").isEmpty()) return Reply.fail("请输入真实姓名");
        if (r.param("id_card").isEmpty()) return Reply.fail("请输入证件号码");
        JsonObject rec = record(a, "realauth");
        for (String k : REALAUTH_FIELDS) if (r.has(k)) rec.addProperty(k, r.param(k));
        storePictures(r, s, a, rec);
        rec.addProperty("auth_status", review(rec));
        rec.addProperty("up_status", "1");
        a.profile.addProperty("realname_new_review", "1");
        return Reply.ok("1".equals(State.str(rec, "auth_status")) ? "实名认证成功" : "提交成功，请等待审核", null);
    }

    /** realauth[authinfo]: the stored real-name record (auth_status -1 when none was sent). */
    static Reply realauthInfo(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject d = record(a, "realauth").deepCopy();
        d.addProperty("is_long", ShopHandlers.intOf(d, "is_long")); // a number, as UserProfileParser reads it
        d.addProperty("auth_new", State.str(a.profile, "auth_new").isEmpty() ? "0" : State.str(a.profile, "auth_new"));
        return Reply.ok(d);
    }

    /** realauth[realbank]: real name + bank card and the ID pictures; stored as under review (auth_status 2 on this record). */
    static Reply realbankSubmit(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (r.param("realname").isEmpty()) return Reply.fail("请输入真实姓名");
        if (r.param("bank_num").isEmpty()) return Reply.fail("请输入银行卡号");
        JsonObject rec = record(a, "realbank");
        for (String k : new String[]{"realname", "deposit_name", "deposit_area", "bank_num", "id_card", "id_pic", "id_pic_back"}) {
            if (r.has(k)) rec.addProperty(k, r.param(k));
        }
        storePictures(r, s, a, rec);
        rec.addProperty("auth_status", "2");
        return Reply.ok("提交成功，请等待审核", rec.deepCopy());
    }

    /** realauth[realbankinfo], bank[authbankinfo]: the stored real-name + bank record. */
    static Reply realbankInfo(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject d = record(a, "realbank").deepCopy();
        if (!d.has("pay_status")) d.addProperty("pay_status", 0); // no small payment to confirm yet (bank[submit])
        return Reply.ok(d);
    }

    /** realauth[review]: photos sent again for a rejected record; back under review. */
    static Reply realauthReview(Request r, State s) {
        State.Account a = s.requireUser(r);
        JsonObject rec = record(a, "realauth");
        for (String k : new String[]{"id_pic", "id_pic_back", "id_pic_hand"}) if (r.has(k)) rec.addProperty(k, r.param(k));
        storePictures(r, s, a, rec);
        rec.addProperty("auth_status", "0");
        return Reply.ok("提交成功，请等待审核", null);
    }

    static final int MAX_TAGS = 10;

    private static java.util.List<String> tagIds(State.Account a) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String id : State.str(a.profile, "tag_ids").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    /** tag[mytag]: the user's tags [{indus_id, indus_name}] (classes of the seed's industries). */
    static Reply myTags(Request r, State s) {
        State.Account a = s.requireUser(r);
        java.util.List<String> ids = tagIds(a);
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : s.seedArray("industries")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("class")) continue;
            for (com.google.gson.JsonElement ce : g.getAsJsonArray("class")) {
                JsonObject c = ce.getAsJsonObject();
                if (ids.contains(State.str(c, "indus_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("indus_id", State.str(c, "indus_id"));
                    o.addProperty("indus_name", State.str(c, "indus_name"));
                    out.add(o);
                }
            }
        }
        return Reply.ok(out);
    }

    /** tag[taglist]: every group with its classes, show 1 for the user's tags. */
    static Reply tagList(Request r, State s) {
        State.Account a = s.requireUser(r);
        java.util.List<String> ids = tagIds(a);
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : s.seedArray("industries")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject group = new JsonObject();
            group.addProperty("indus_id", State.str(g, "g_id"));
            group.addProperty("indus_name", State.str(g, "g_name"));
            com.google.gson.JsonArray body = new com.google.gson.JsonArray();
            if (g.has("class")) {
                for (com.google.gson.JsonElement ce : g.getAsJsonArray("class")) {
                    JsonObject c = ce.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("indus_id", State.str(c, "indus_id"));
                    o.addProperty("indus_name", State.str(c, "indus_name"));
                    o.addProperty("show", ids.contains(State.str(c, "indus_id")) ? 1 : 0);
                    body.add(o);
                }
            }
            group.add("body", body);
            out.add(group);
        }
        return Reply.ok(out);
    }

    /** tag[uptag]: str, the comma-separated class ids the user keeps as tags. */
    static Reply updateTags(Request r, State s) {
        State.Account a = s.requireUser(r);
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String id : r.param("str").split(",")) if (!id.trim().isEmpty() && !ids.contains(id.trim())) ids.add(id.trim());
        if (ids.size() > MAX_TAGS) return Reply.fail("最多添加" + MAX_TAGS + "个标签");
        a.profile.addProperty("tag_ids", String.join(",", ids));
        return Reply.ok("保存成功", null);
    }
}

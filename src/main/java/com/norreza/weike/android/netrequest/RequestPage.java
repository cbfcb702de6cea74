/*
 * Collects the request paths for the mobile endpoint: every constant is the prefix "m.php?do="
 * followed by an action name, with no host or scheme. Several constants share the same value, so
 * they reach the same action under different names. Because all are static final strings built
 * from constants, Java inlines them into calling classes, so a changed value needs those classes
 * recompiled too.
 */
package com.norreza.weike.android.netrequest;

public class RequestPage {
    /**
     * Shared prefix; changing it alters every path below at once.
     */
    private static final String page = "m.php?do=";
    /**
     * witkey, public_ and public_deviceid all resolve to "m.php?do=public".
     */
    public static final String witkey = page+"public";
    public static final String login = page+"login";
    public static final String register = page+"register";
    public static final String public_ = page+"public";
    /**
     * public_ajax and favorite both resolve to "m.php?do=public_ajax".
     */
    public static final String public_ajax = page+"public_ajax";
    public static final String logout = page+"logout";
    public static final String user = page+"user";
    public static final String credit = page+"credit";
    /**
     * Here and below, several constant names differ from the action they send: hotview uses
     * task_list, taskdetail uses task_info, register_code uses sendcode, and auth_email uses
     * email.
     */
    public static final String hotview = page+"task_list";
    public static final String taskdetail = page+"task_info";
    public static final String bank = page+"bank";
    public static final String finance = page+"finance";
    /**
     * modif and modify are identical paths.
     */
    public static final String modif = page+"modify";
    public static final String modify = page+"modify";
    public static final String forget = page+"forget";
    public static final String pay = page+"pay";
    public static final String phone = page+"phone";
    public static final String favorite = page+"public_ajax";//收藏
    public static final String tag = page+"tag";
    public static final String coupon = page+"coupon";
    public static final String honor = page+"honor";
    public static final String card = page+"card";
    public static final String vip = page+"vip";
    public static final String msg = page+"msg";
    public static final String withdraw = page+"withdraw";
    public static final String account_bind = page+"account_bind";
    public static final String realauth = page+"realauth";
    public static final String skill = page+"skill";
    public static final String shop = page+"shop";
    public static final String feedback = page+"feedback";
    public static final String auth_email = page + "email";
    /**
     * Same path as service.
     */
    public static final String buyHideService = page + "service";

    public static final String talent = page + "talent";
    public static final String register_code = page + "sendcode";
    public static final String task = page + "task";
    /**
     * outh_bind sends oauth_bind, while oauth sends plain oauth.
     */
    public static final String outh_bind = page + "oauth_bind";
    public static final String service = page + "service";
    public static final String shop_case = page + "shop_case";
    public static final String search = page + "search";
    public static final String oauth = page + "oauth";

    public static final String helper = page + "helper";
    public static final String match_task = page + "match_task";
    public static final String get_indus = page + "get_indus";

    public static final String order = page + "order";
    public static final String ios_review = page + "ios_review";//ios审核数据
    public static final String review = page + "review";//审核
    /**
     * tes and special_service both point at the tes action.
     */
    public static final String tes = page + "tes";//技能服务
    public static final String rules = page + "rules";
    public static final String tool_manager = page + "tools";//工具
    public static final String shopspace = page + "shopspace";
    public static final String shopspace_new = page + "shopspace_new";
    /**
     * The action sent is cate, not case; wk_case below uses case.
     */
    public static final String case_manager = page + "cate";//案列_tag_管理
    public static final String wk_case = page + "case";//案例
    /**
     * uppay sends unionpay, qrpay sends scanpay, and tool_manager sends tools.
     */
    public static final String uppay = page + "unionpay";//银联支付
    public static final String privacy_phone = page + "privacy_phone";//隐私号
    public static final String mixcom_privacy_phone = page + "mixcom_privacy_phone";//隐私号
    public static final String qrpay = page + "scanpay";//扫码支付
    public static final String special_service = page + "tes";//定制服务
    public static final String ad = page + "ad";//广告
    public final static String public_deviceid = page + "public";//设备号数据
    public final static String limit_explain = page + "limit_explain";
    public final static String check_version = page + "check_version";//检查版本号
}

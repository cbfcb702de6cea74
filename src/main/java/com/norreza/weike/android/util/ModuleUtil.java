/*
 * Maps a numeric module code to the screen it opens, so callers can navigate from a code rather
 * than naming an activity. gotoModule switches on the code and builds an intent, passing id or
 * urlExtra only to the screens that need them. Login goes through gotoLogin.
 */
package com.norreza.weike.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.weike.android.RealNameH5Activity;
import com.norreza.weike.android.SkillLabelActivity;
import com.norreza.weike.android.SmallAidesActivity;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.ToolManagerActivity;
import com.norreza.weike.android.WitkeyDetailActivity;
import com.norreza.weike.android.account.AppPhoneLoginActivity;

public class ModuleUtil {

    /**
     * Values 1 to 7 are the codes gotoModule accepts; any other code opens nothing.
     */
    public static final int HELPER_MODULE = 1; //小助手

    public static final int SKILL_MODULE = 2;  //技能标签

    public static final int REALNAME_MODULE = 3;  //实名认证

    public static final int TASK_DETAIL_MODULE = 4;  //任务详情

    public static final int TOOLS_MANAGER_MODULE = 5;  //工具管理

    public static final int WITKEY_DETAIL_MODULE = 6;  //威客详情

    public static final int LOGIN_MODULE = 7;  //登录

    private ModuleUtil(){

    }

    public static void gotoModule(Activity act,int mod, int id, String urlExtra){
        Intent intent;
        switch (mod) {
            case HELPER_MODULE:
                SmallAidesActivity.newInstance(act);
                break;
            case SKILL_MODULE:
                intent = new Intent(act, SkillLabelActivity.class);
                UIHelperUtil.startActivity(act, intent);
                break;
            case REALNAME_MODULE:
                intent = new Intent(act, RealNameH5Activity.class);
                UIHelperUtil.startActivity(act, intent);
                break;
            case TASK_DETAIL_MODULE:
                intent = new Intent(act, TaskDetailActivity.class);
                // The int id is sent as a string extra named taskid, so 42 becomes "42".
                intent.putExtra("taskid", id+"");
                UIHelperUtil.startActivity(act, intent);
                break;
            case TOOLS_MANAGER_MODULE:
                intent = new Intent(act, ToolManagerActivity.class);
                // urlExtra serves two roles: the from extra here and detail_url for the witkey
                // detail screen. Other modules ignore it.
                intent.putExtra("from", urlExtra);
                UIHelperUtil.startActivity(act,intent);
                break;
            case WITKEY_DETAIL_MODULE:
                intent = new Intent(act, WitkeyDetailActivity.class);
                intent.putExtra("detail_url", urlExtra);
                UIHelperUtil.startActivity(act, intent);
                break;
            case LOGIN_MODULE:
                gotoLogin(act);
                break;
        }
    }

    /**
     * 跳转登录
     * @param context
     */
    public static void gotoLogin(Context context) {
        // Login opens through the companion object's newInstance, which takes a plain Context, so
        // callers without an activity can use this directly.
        AppPhoneLoginActivity.Companion.newInstance(context);
    }
 }

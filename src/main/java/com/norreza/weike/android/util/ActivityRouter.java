/*
 * Maps an integer route type to a screen launch. openPage builds an explicit Intent for the chosen
 * activity, adds the one extra that type needs and hands it to UIHelperUtil.startActivity. Type 7
 * instead goes through jumpToLogin, the shared login entry. The meaning of url depends on the
 * type, and taskId is read only by the task detail route.
 */
package com.norreza.weike.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.weike.android.RealNameActivity;
import com.norreza.weike.android.SkillLabelActivity;
import com.norreza.weike.android.SmallAidesActivity;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.ToolManagerActivity;
import com.norreza.weike.android.WitkeyDetailActivity;
import com.norreza.weike.android.account.AppPhoneLoginActivity;

/**
 * 页面跳转器
 * */
public class ActivityRouter {
    /**
     * @param activity Activity
     * @param type 路由类型
     * @param taskId 任务Id
     * @param url 链接URL或标签文字：取决于路由类型
     * */
    public static void openPage(Activity activity, int type, int taskId, String url) {
        // Types outside 1 to 7 match no case, so nothing is launched and no error is raised.
        Intent intent;
        switch (type) {
            /**
             * 进入小助手页面
             * */
            case 1:
                intent = new Intent(activity, SmallAidesActivity.class);
                UIHelperUtil.startActivity(activity, intent);
                break;


            /**
             * 进入技能标签页面
             * */
            case 2:
                intent = new Intent(activity, SkillLabelActivity.class);
                UIHelperUtil.startActivity(activity, intent);
                break;


            /**
             * 进入实名认证页面
             * */
            case 3:
                intent = new Intent(activity, RealNameActivity.class);
                UIHelperUtil.startActivity(activity, intent);
                break;


            /**
             * 进入任务详情页
             * */
            case 4:
                intent = new Intent(activity, TaskDetailActivity.class);
                // The id is sent as a String under "taskid", so taskId 42 arrives as "42"; the
                // receiving screen has to read a string extra.
                intent.putExtra("taskid", ""+taskId);
                UIHelperUtil.startActivity(activity, intent);
                break;


            /**
             * 进入工具管理页面
             *
             * */
            case 5:
                intent = new Intent(activity, ToolManagerActivity.class);
                // Here url carries a source tag rather than a link, stored under "from".
                intent.putExtra("from", url);
                UIHelperUtil.startActivity(activity, intent);
                break;
            /*进入服务商详情*/
            case 6:
                intent = new Intent(activity, WitkeyDetailActivity.class);
                // For this route url is the detail link itself, stored under "detail_url".
                intent.putExtra("detail_url", url);
                UIHelperUtil.startActivity(activity, intent);
                break;
            case 7:
                jumpToLogin(activity);
                break;
        }
    }

    /**
     * 跳转登录统一入口
     * @param context
     */
    public static void jumpToLogin(Context context){
        // Accepts any Context and leaves the launch details to the login screen's own start
        // helper.
        AppPhoneLoginActivity.Companion.start(context);

    }
}

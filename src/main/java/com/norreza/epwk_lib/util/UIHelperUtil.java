/*
 * Static helpers for starting and finishing activities, showing or hiding the soft keyboard, and
 * switching status bar text color, plus public link constants. The navigation overloads all end in
 * Context.startActivity or Activity.startActivity. Keyboard helpers get the InputMethodManager
 * from the view's context. A private constructor keeps the class from being created.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 描述：Activity跳转界面的工具类
 */
public class UIHelperUtil {

    /**
     * Each link has a domestic and an overseas version; the fields are public and not final, so
     * any caller can reassign them.
     */
    public static String COM_REG_LINK = "https://m.marketplace.example/rules/rules-view.html?rule_id=701";      //认证服务协议国内版本
    public static String US_REG_LINK = "https://m.marketplace-us.example/rules/rules-view.html?rule_id=701";      //认证服务协议国外版本

    public static String COM_VIP_LINK = "http://ztm.marketplace.example/vip08/?source=android";            //VIP购买协议国内链接
    public static String US_VIP_LINK = "http://ztm.marketplace-us.example/vip08/?source=android";

    public static String CHENG_XIN_LINK = "https://zt.marketplace.example/1910chengxin/";                    //诚信守则链接


    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void startAndFinishActivity(Activity activity, Intent intent) {
        // The target is started while the caller is still live, and only then is the caller
        // finished.
        startActivity(activity, intent);
        finishActivity(activity);
    }

    /**
     * An Activity argument binds to this overload rather than the Context one, because Java picks
     * the more specific parameter type.
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls) {
        // Builds an explicit intent for cls and passes it to the Context overload.
        startActivity(context, new Intent(context, cls));
    }

    /**
     * 启动Activity，带请求码
     *
     * @param activity
     * @param intent
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    private UIHelperUtil() {
    }

    /**
     * 控制输入法的弹出隐藏
     *
     * @param v
     */
    public static void hideSoftInput(View v) {
        InputMethodManager inputMethodManager = ((InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // Hides only when the manager reports it is active; flag 0 asks for no special hide
        // behavior.
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    //输入法是否显示着
    public static boolean isSoftInputShow(View v){
        // The insets are null while the view is not attached to a window, so the method returns
        // false in that case.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(v);
        if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())){
            return true;
        }else {
            return false;
        }
    }

    public static void showSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }


    /**
     * 通过MIUI的窗口扩展标志切换状态栏黑色字体
     *
     * @param dark   状态栏黑色字体
     * @param activity  当前activity
     */
    public static void setStatusBarDarkMode(boolean dark, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // Reads the dark-mode flag from a vendor layout-params class by reflection and calls
            // setExtraFlags(value, mask) on the window. The mask is the flag, so a value of flag
            // sets that bit and 0 clears it. If the class or method is missing, the exception is
            // only printed and nothing changes.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(),dark ? darkModeFlag : 0, darkModeFlag);

        } catch (Exception e) {
          e.printStackTrace();
        }
    }
}

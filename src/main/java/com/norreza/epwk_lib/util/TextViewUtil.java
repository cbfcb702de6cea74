/*
 * Sets underline, strike-through or anti-alias on a TextView's Paint. setFlags replaces the whole
 * flag set, so each add call clears flags set before it, and removeLine clears anti-alias too.
 */
package com.norreza.epwk_lib.util;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * 添加底部下划线
     */
    public static void addButtomLine(TextView t){
        t.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 添加中间线
     */
    public static void addCenterLine(TextView t){
        t.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 添加中间线并抗锯齿
     */
    public static void addLine(TextView t){
        t.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 去除线
     */
    public static void removeLine(TextView t){
        t.getPaint().setFlags(0);
    }

    public static void addjuchiLine(TextView t) {
        // Changes only the anti-alias bit and leaves any underline or strike-through in place.
        t.getPaint().setAntiAlias(true);
    }
}

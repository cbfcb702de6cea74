// Stand-in for the one-key login SDK's UiConfig: the look of its auth page (never shown here).
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

public class UiConfig {
    boolean navTransparent;
    int navColor;
    Drawable navReturnImg;
    String navText;
    int navTextSize;
    int navTextColor;
    int phoneColor;
    int phoneSize;
    boolean phoneBold;
    boolean switchAccHidden;
    Drawable loginBtnImg;
    int loginBtnTextSize;
    int loginBtnLeftMargin;
    int loginBtnRightMargin;
    int loginBtnHeight;
    int startEnterAnim, startExitAnim, finishEnterAnim, finishExitAnim;
}

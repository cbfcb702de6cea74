// Stand-in for the one-key login SDK's UiConfigBuilder.
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

public class UiConfigBuilder {
    private final UiConfig c = new UiConfig();

    public UiConfigBuilder setNavTransparent(boolean v) { c.navTransparent = v; return this; }
    public UiConfigBuilder setNavColor(int v) { c.navColor = v; return this; }
    public UiConfigBuilder setNavReturnImgDrawable(Drawable v) { c.navReturnImg = v; return this; }
    public UiConfigBuilder setNavText(String v) { c.navText = v; return this; }
    public UiConfigBuilder setNavTextSize(int v) { c.navTextSize = v; return this; }
    public UiConfigBuilder setNavTextColor(int v) { c.navTextColor = v; return this; }
    public UiConfigBuilder setPhoneColor(int v) { c.phoneColor = v; return this; }
    public UiConfigBuilder setPhoneSize(int v) { c.phoneSize = v; return this; }
    public UiConfigBuilder setPhoneBold(boolean v) { c.phoneBold = v; return this; }
    public UiConfigBuilder setSwitchAccHidden(boolean v) { c.switchAccHidden = v; return this; }
    public UiConfigBuilder setLoginBtnImgDrawable(Drawable v) { c.loginBtnImg = v; return this; }
    public UiConfigBuilder setLoginBtnTextSize(int v) { c.loginBtnTextSize = v; return this; }
    public UiConfigBuilder setLoginBtnLeftMargin(int v) { c.loginBtnLeftMargin = v; return this; }
    public UiConfigBuilder setLoginBtnRightMargin(int v) { c.loginBtnRightMargin = v; return this; }
    public UiConfigBuilder setLoginBtnHeight(int v) { c.loginBtnHeight = v; return this; }
    public UiConfigBuilder setStartActivityAnim(int enter, int exit) { c.startEnterAnim = enter; c.startExitAnim = exit; return this; }
    public UiConfigBuilder setFinishActivityAnim(int enter, int exit) { c.finishEnterAnim = enter; c.finishExitAnim = exit; return this; }

    public UiConfig build() {
        return c;
    }
}

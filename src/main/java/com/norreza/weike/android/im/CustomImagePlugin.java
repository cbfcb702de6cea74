/*
 * Keeps the SDK image plugin's behaviour but gives it the app's own chat_input_pic_selector
 * drawable as its input-panel icon.
 */
package com.norreza.weike.android.im;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.norreza.weike.android.R;

import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin;

/**
 * 自定义图片插件
 */
public class CustomImagePlugin extends ImagePlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.chat_input_pic_selector);
    }
}

// Stand-in for RongCloud IM's AndroidEmoji: the platform draws emoji itself, so text is left as is.
package io.rong.imkit.emoticon;

public class AndroidEmoji {
    public static CharSequence ensure(CharSequence text) {
        return text;
    }
}

// Stand-in for zhy flowlayout (com.zhy.view.flowlayout.TagFlowLayout): the app only finds it in its
// layouts, so it is the flow layout itself.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This stub has no TagAdapter and no tag selection, unlike the library's TagFlowLayout.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

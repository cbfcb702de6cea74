// Stand-in for gongwen marqueen (com.gongwen.marqueen.util.OnItemClickListener): told which rolling
// item was tapped.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener {
    void onItemClickListener(View view, Object data, int position);
}

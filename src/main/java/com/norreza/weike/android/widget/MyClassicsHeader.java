/*
 * Keeps its own text for each state. After the library's onStateChanged has updated the header, it
 * overwrites the title with those texts. The defaults are the library's shared strings. A setter
 * changes the text used at the next state change, and only setmTextPulling also updates the title
 * right away, since pulling is the text shown at rest.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * A ClassicsHeader whose state texts are set per screen rather than shared by every header.
 */
public class MyClassicsHeader extends ClassicsHeader {

    private String mTextPulling = REFRESH_HEADER_PULLING;
    private String mTextRelease = REFRESH_HEADER_RELEASE;
    private String mTextRefreshing = REFRESH_HEADER_REFRESHING;
    private String mTextFinish = REFRESH_HEADER_FINISH;
    private String mTextFailed = "刷新失败";

    public MyClassicsHeader(Context context) {
        this(context, null);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // Every state other than release, refreshing and finish, such as None or
        // PullDownToRefresh, shows the pulling text.
        switch (newState) {
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                break;
            case Refreshing:
                mTitleText.setText(mTextRefreshing);
                break;
            case RefreshFinish:
                mTitleText.setText(mTextFinish);
                break;
            default:
                mTitleText.setText(mTextPulling);
                break;
        }
    }

    public void setmTextPulling(String mTextPulling) {
        this.mTextPulling = mTextPulling;
        // Updates the title now as well, so a header already at rest shows the new text without
        // waiting for a state change.
        mTitleText.setText(mTextPulling);
    }

    public void setmTextRelease(String mTextRelease) {
        this.mTextRelease = mTextRelease;
    }

    public void setmTextRefreshing(String mTextRefreshing) {
        this.mTextRefreshing = mTextRefreshing;
    }

    public void setmTextFinish(String mTextFinish) {
        this.mTextFinish = mTextFinish;
    }

    public void setmTextFailed(String mTextFailed) {
        this.mTextFailed = mTextFailed;
    }
}

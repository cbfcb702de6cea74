/*
 * Base fragment that calls lazyLoad each time setUserVisibleHint reports it visible, and keeps
 * isVisible in step with that hint.
 */
package com.norreza.epwk_lib.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {

    protected String TAG;
    protected Context mContext;
    protected boolean isVisible;
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    protected abstract void lazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it. lazyLoad runs on every switch to visible,
        // not only the first.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

}

/*
 * Visibility flags come from the pager through setUserVisibleHint, which can run before the views
 * exist, so lazyLoad must check isPrepared itself.
 */
package com.norreza.epwk_lib.fragment;

/**
 * A page of a tabbed screen: a BaseAsyncFragment that loads lazily (lazyLoad runs each time the
 * page becomes visible; the subclass sets isPrepared once its views exist and mHasLoadedOnce
 * after loading) and that the hosting screen can ask to reload through notifyData.
 */
public abstract class BaseNotifyFragment extends BaseAsyncFragment {

    protected boolean isVisible;
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    protected abstract void lazyLoad();

    /** the host's data changed: show it again */
    public abstract void notifyData();

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is read back from getUserVisibleHint after super stores it, and isVisible
        // mirrors it.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }
}

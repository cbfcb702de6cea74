/*
 * Base fragment that inflates its layout once and returns that same view on later onCreateView
 * calls. Subclasses supply the view, the data setup and the view setup. It also offers a login
 * check based on the stored access token and a helper for status and navigation bar setup.
 */
package com.norreza.epwk_lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseFragment extends Fragment {
    protected static int PAGE_SIZE = 10;/*  设置为10，最大的size*/
    protected Context mContext;
    private View baseLayout;
    protected ImmersionBar mImmersionBar;
    protected boolean bPrepare;
    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initView(View baseLayout);

    protected abstract void initData(Bundle savedInstanceState);

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    protected boolean isLogin() {
        // True when the stored access token is non-empty. mContext is set in onAttach, so this
        // needs an attached fragment.
        return !(TextUtils.isEmpty(SharedManager.getInstance(mContext).getUser_Access_Token()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (baseLayout == null) {
            baseLayout = createView(inflater, container);
            // initData runs before initView, so views can be filled from data prepared here.
            // savedInstanceState reaches only this first build.
            initData(savedInstanceState);
            initView(baseLayout);
        } else {
            // A view can have only one parent, so the cached layout is detached from its old
            // container before it is returned again.
            ViewGroup viewGroup = (ViewGroup) baseLayout.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(baseLayout);
            }
        }
        return baseLayout;
    }
}

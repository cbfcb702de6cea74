/*
 * Shows the shop name and description as two lines read straight from shopInfo, with no network
 * request.
 */
package com.norreza.weike.android.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情的“简介”页：店铺名称与介绍。
 */
public class IntroductionFragment extends ShopDetailListFragment {

    @Override
    protected void loadRows() {
        List<String> lines = new ArrayList<>();
        lines.add(shopInfo.getShop_name());
        lines.add(shopInfo.getShop_desc());
        // The list always has two rows here, so show hides the empty text and the empty hint is
        // never visible.
        show(lines, "");
    }
}

/*
 * Fills the shop's case tab with the names of the first page of its recommended cases, one line
 * per case.
 */
package com.norreza.weike.android.fragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 店铺详情的“案例”页：店铺的作品案例。
 */
public class CaseFragment extends ShopDetailListFragment {

    @Override
    protected void loadRows() {
        // Requests page 1 with PAGE_SIZE items; both callbacks are Kotlin function types, so each
        // must return Unit.INSTANCE.
        repository.getRecommendCases(shopInfo.getShop_id(), 1, PAGE_SIZE, bean -> {
            List<String> lines = new ArrayList<>();
            // A missing data object or list gives zero lines, which show turns into the no-case
            // hint.
            if (bean.getData() != null && bean.getData().getList() != null) {
                for (com.milanix.networklib.bean.RecommendCaseList c : bean.getData().getList()) {
                    lines.add(c.getCase_name());
                }
            }
            show(lines, "暂无案例");
            return Unit.INSTANCE;
        }, e -> {
            // On failure the list is cleared and the error message takes the place of the empty
            // hint.
            show(new ArrayList<>(), e.getMessage());
            return Unit.INSTANCE;
        });
    }
}

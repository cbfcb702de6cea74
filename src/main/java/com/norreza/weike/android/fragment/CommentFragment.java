/*
 * Fills the shop's evaluation tab with the first page of employer reviews, each as one text line.
 */
package com.norreza.weike.android.fragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 店铺详情的“评价”页：雇主对店铺的评价。
 */
public class CommentFragment extends ShopDetailListFragment {

    @Override
    protected void loadRows() {
        // Asks for page 1 of PAGE_SIZE reviews; the 0 and empty string are passed on unchanged as
        // the remaining arguments.
        repository.getShopEvaluations(shopInfo.getShop_id(), 1, PAGE_SIZE, 0, "", bean -> {
            List<String> lines = new ArrayList<>();
            if (bean.getData() != null && bean.getData().getList() != null) {
                for (com.milanix.networklib.bean.ShopServiceEvaluationListBean m : bean.getData().getList()) {
                    // Each line joins the reviewer name and the review text with a full-width
                    // colon, e.g. name A and text B give "A：B".
                    lines.add(m.getBy_username() + "：" + m.getMark_content());
                }
            }
            show(lines, "暂无评价");
            return Unit.INSTANCE;
        }, e -> {
            show(new ArrayList<>(), e.getMessage());
            return Unit.INSTANCE;
        });
    }
}

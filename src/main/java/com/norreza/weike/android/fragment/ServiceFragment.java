/*
 * Lists the shop's services on sale as "title price" lines and opens the service detail screen for
 * the row tapped.
 */
package com.norreza.weike.android.fragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 店铺详情的“服务”页：店铺在售的服务，点一行打开服务详情。
 */
public class ServiceFragment extends ShopDetailListFragment {

    /**
     * Service ids in the same order as the displayed rows, so a row's position indexes its id.
     */
    private final List<String> serviceIds = new ArrayList<>();

    @Override
    protected void initView(View baseLayout) {
        super.initView(baseLayout);
        // The handler reads serviceIds at click time, so the list must stay parallel to the rows
        // that show receives.
        listView.setOnItemClickListener((parent, view, position, id) ->
                com.norreza.weike.android.ServiceDetailActivity.start(getActivity(), shopInfo.getShop_id(), serviceIds.get(position)));
    }

    @Override
    protected void loadRows() {
        repository.getRecommendServices(shopInfo.getShop_id(), 1, PAGE_SIZE, bean -> {
            List<String> lines = new ArrayList<>();
            // Cleared before refilling, so a reload does not keep old ids that would shift
            // positions against the new rows.
            serviceIds.clear();
            if (bean.getData() != null && bean.getData().getList() != null) {
                for (com.milanix.networklib.bean.RecommendServiceList s : bean.getData().getList()) {
                    serviceIds.add(s.getService_id());
                    // Row text is the title, two spaces, then the formatted price.
                    lines.add(s.getTitle() + "  " + s.getPrice_format());
                }
            }
            show(lines, "暂无服务");
            return Unit.INSTANCE;
        }, e -> {
            // On failure the rows become empty while serviceIds keeps its previous ids; with no
            // rows shown there is nothing to tap.
            show(new ArrayList<>(), e.getMessage());
            return Unit.INSTANCE;
        });
    }
}

/*
 * Renders only the integrity-guarantee panel of a service from a ServiceInfoBean passed in through
 * setServiceInfo. initView binds the views, lazyLoad runs getData once when the fragment is
 * prepared and visible, and getData re-renders the stored bean without making any request.
 * Resources resolve through the library's R class imported above, so the layout, ids and icons
 * come from there. Links in both panel states open the integrity explanation page.
 */
package com.norreza.weike.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.RestrictionActivity;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.bean.ServiceInfoBean;
import com.milanix.networklib.bean.ServiceInfoIntegrityInfoList;

/**
 * 服务保障
 */
public class ServiceGuaranteeFragment extends BaseNotifyFragment implements View.OnClickListener {

    /**
     * Loading-state container; shows no-data with 本服务暂无保障 when serviceInfo is null.
     */
    private WkRelativeLayout loadView;
    private TextView creditGuardText;
    private TextView creditGuardLabel;
    private LinearLayout integrityLayout;
    private TextView integrityTotal;
    private LinearLayout originalLayout;
    private ImageView originalIcon;
    private TextView originalPrice;
    private LinearLayout aftermarketLayout;
    private ImageView aftermarketIcon;
    private TextView aftermarketPrice;
    private LinearLayout completionLayout;
    private ImageView completionIcon;
    private TextView completionPrice;
    private LinearLayout noIntegrityLayout;

    /**
     * Set by setServiceInfo before the first load and read only by showServiceInfo.
     */
    private ServiceInfoBean serviceInfo;

    /**
     * Shows success and fills the guarantee panel, or shows no-data when no bean has been set.
     */
    private void showServiceInfo() {
        if (serviceInfo != null) {
            loadView.loadSuccess();

            // The owned panel appears only when there is an integrity object, is_deposit equals 1
            // and the info list has at least one entry; otherwise the not-owned layout is shown.
            if (serviceInfo.getIntegrity() == null || serviceInfo.getIntegrity().is_deposit() != 1 ||
                    serviceInfo.getIntegrity().getIntegrity_info() == null ||
                    serviceInfo.getIntegrity().getIntegrity_info().getList() == null || serviceInfo.getIntegrity()
                    .getIntegrity_info().getList().size() <= 0) {
                integrityLayout.setVisibility(View.GONE);
                noIntegrityLayout.setVisibility(View.VISIBLE);
            } else {
                integrityLayout.setVisibility(View.VISIBLE);
                noIntegrityLayout.setVisibility(View.GONE);
                // Total deposit from Util.formatMoney with the 元 suffix.
                integrityTotal.setText(Util.formatMoney(serviceInfo.getIntegrity().getIntegrity_info().getMoney()) + "元");

                // Rows start hidden so that a row shows only when an entry below matches it; with
                // no match, the panel shows just the total.
                originalLayout.setVisibility(View.GONE);
                aftermarketLayout.setVisibility(View.GONE);
                completionLayout.setVisibility(View.GONE);

                // Entries match by type code or Chinese name, tested in the order original,
                // aftermarket, completion. An entry matching none is ignored, and a later entry
                // for the same row overwrites the earlier one's cash and icon.
                for (ServiceInfoIntegrityInfoList l : serviceInfo.getIntegrity().getIntegrity_info().getList()) {
                    if ("original".equals(l.getType()) || "保证原创".equals(l.getName())) {
                        originalLayout.setVisibility(View.VISIBLE);
                        originalPrice.setText(Util.formatMoney(l.getCash()) + "元");
                        // A null or unrecognised value leaves the icon unchanged.
                        switch (l.getIco() == null ? "" : l.getIco()) {
                            case "ico_bzj":
                                originalIcon.setImageResource(R.mipmap.icon_intefrity_guard_yuan_bzj);
                                break;
                            case "ico_bzy":
                                originalIcon.setImageResource(R.mipmap.icon_intefrity_guard_yuan_bzy);
                                break;
                            case "ico_bzt":
                                originalIcon.setImageResource(R.mipmap.icon_intefrity_guard_yuan_bzt);
                                break;
                        }
                    } else if ("aftermarket".equals(l.getType()) || "保证售后".equals(l.getName())) {
                        aftermarketLayout.setVisibility(View.VISIBLE);
                        aftermarketPrice.setText(Util.formatMoney(l.getCash()) + "元");
                        switch (l.getIco() == null ? "" : l.getIco()) {
                            case "ico_bzj":
                                aftermarketIcon.setImageResource(R.mipmap.icon_intefrity_guard_shou_bzj);
                                break;
                            case "ico_bzy":
                                aftermarketIcon.setImageResource(R.mipmap.icon_intefrity_guard_shou_bzy);
                                break;
                            case "ico_bzt":
                                aftermarketIcon.setImageResource(R.mipmap.icon_intefrity_guard_shou_bzt);
                                break;
                        }
                    } else if ("carry_out".equals(l.getType()) || "保证完成".equals(l.getName())) {
                        completionLayout.setVisibility(View.VISIBLE);
                        completionPrice.setText(Util.formatMoney(l.getCash()) + "元");
                        switch (l.getIco() == null ? "" : l.getIco()) {
                            case "ico_bzj":
                                completionIcon.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzj);
                                break;
                            case "ico_bzy":
                                completionIcon.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzy);
                                break;
                            case "ico_bzt":
                                completionIcon.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzt);
                                break;
                        }
                    }
                }
            }
        } else {
            loadView.loadNoData();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated unattached so the caller adds the view to the container.
        return inflater.inflate(R.layout.fragment_service_guarantee, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Binds views and click listeners, shows loading, then flags the fragment prepared and
     * attempts the first load.
     */
    @Override
    protected void initView(View emptyView) {
        loadView = emptyView.findViewById(R.id.loadview);
        loadView.setbCenterAlign(false);
        loadView.setDefault_loadNoData("本服务暂无保障");
        loadView.setNO_DATA(R.mipmap.icon_shop_no_data);
        // Retry re-renders the stored bean; nothing is fetched.
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        loadView.loadState();

        creditGuardText = emptyView.findViewById(R.id.tv_integrity_guard_more);
        creditGuardText.setOnClickListener(this);

        creditGuardLabel = emptyView.findViewById(R.id.tv_integrity_guard_not_owned_more);
        creditGuardLabel.setOnClickListener(this);

        integrityLayout = emptyView.findViewById(R.id.ll_integrity_guard_owned);
        integrityTotal = emptyView.findViewById(R.id.tv_integrity_guard_price);
        originalLayout = emptyView.findViewById(R.id.ll_integrity_guard_yuan);
        originalIcon = emptyView.findViewById(R.id.iv_integrity_guard_yuan);
        originalPrice = emptyView.findViewById(R.id.tv_integrity_guard_yuan_price);
        aftermarketLayout = emptyView.findViewById(R.id.ll_integrity_guard_shou);
        aftermarketIcon = emptyView.findViewById(R.id.iv_integrity_guard_shou);
        aftermarketPrice = emptyView.findViewById(R.id.tv_integrity_guard_shou_price);
        completionLayout = emptyView.findViewById(R.id.ll_integrity_guard_wan);
        completionIcon = emptyView.findViewById(R.id.iv_integrity_guard_wan);
        completionPrice = emptyView.findViewById(R.id.tv_integrity_guard_wan_price);
        noIntegrityLayout = emptyView.findViewById(R.id.ll_integrity_guard_not_owned);

        // lazyLoad returns early until this flag is set.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // getData runs from here at most once: the views must be bound, the fragment visible and
        // no earlier load recorded.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        getData();
    }

    /**
     * The loading state set here is replaced within the same call by showServiceInfo.
     */
    private void getData() {
        loadView.loadState();
        showServiceInfo();
    }

    @Override
    public void notifyData() {

    }

    @Override
    protected void singleLogin() {
        // Passes single-login handling to LoginService with the host activity.
        LoginService.toLogin(getActivity(), "");
    }

    @Override
    public void onRequestSuccess(int taskid, String result, String msg, HttpResult.HttpResultLoadState tag, String info) {

    }

    @Override
    public void onRequestFail(int taskid, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState tag, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_integrity_guard_more:
            // The owned and not-owned links both open RestrictionActivity with the integrity page
            // URL, title 诚信卫士 and isHtml "1".
            case R.id.tv_integrity_guard_not_owned_more:
                Intent intent = new Intent(mContext, RestrictionActivity.class);
                intent.putExtra("url", UIHelperUtil.CHENG_XIN_LINK);
                intent.putExtra("title", "诚信卫士");
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;
        }
    }

    public void setShopRepository(ShopRepository shopRepository) {
    }

    /**
     * Stores the bean only; it is rendered at the first lazy load or a later retry.
     */
    public void setServiceInfo(ServiceInfoBean serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}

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

    private ServiceInfoBean serviceInfo;

    /**
     * Same integrity rendering as the detail page's integrity section, without the content and
     * evaluations; it reads only the held serviceInfo.
     */
    private void showServiceInfo() {
        if (serviceInfo != null) {
            loadView.loadSuccess();

            // The guarantee block shows only when is_deposit is exactly 1 and the integrity list
            // is present and non-empty; otherwise the no-integrity layout shows.
            if (serviceInfo.getIntegrity() == null || serviceInfo.getIntegrity().is_deposit() != 1 ||
                    serviceInfo.getIntegrity().getIntegrity_info() == null ||
                    serviceInfo.getIntegrity().getIntegrity_info().getList() == null || serviceInfo.getIntegrity()
                    .getIntegrity_info().getList().size() <= 0) {
                integrityLayout.setVisibility(View.GONE);
                noIntegrityLayout.setVisibility(View.VISIBLE);
            } else {
                integrityLayout.setVisibility(View.VISIBLE);
                noIntegrityLayout.setVisibility(View.GONE);
                integrityTotal.setText(Util.formatMoney(serviceInfo.getIntegrity().getIntegrity_info().getMoney()) + "元");

                // All three rows are reset to hidden so that only entries present in the data are
                // shown.
                originalLayout.setVisibility(View.GONE);
                aftermarketLayout.setVisibility(View.GONE);
                completionLayout.setVisibility(View.GONE);

                for (ServiceInfoIntegrityInfoList l : serviceInfo.getIntegrity().getIntegrity_info().getList()) {
                    // Matches by type or by name; each entry fills at most one row, and a repeated
                    // kind overwrites the earlier one.
                    if ("original".equals(l.getType()) || "保证原创".equals(l.getName())) {
                        originalLayout.setVisibility(View.VISIBLE);
                        originalPrice.setText(Util.formatMoney(l.getCash()) + "元");
                        // A null or unrecognised value leaves the icon unchanged.
                        switch (l.getIco() == null ? "" : l.getIco()) {
                            case "ico_bzj":
                                originalIcon.setImageResource(2131558745);
                                break;
                            case "ico_bzy":
                                originalIcon.setImageResource(2131558747);
                                break;
                            case "ico_bzt":
                                originalIcon.setImageResource(2131558746);
                                break;
                        }
                    } else if ("aftermarket".equals(l.getType()) || "保证售后".equals(l.getName())) {
                        aftermarketLayout.setVisibility(View.VISIBLE);
                        aftermarketPrice.setText(Util.formatMoney(l.getCash()) + "元");
                        switch (l.getIco() == null ? "" : l.getIco()) {
                            case "ico_bzj":
                                aftermarketIcon.setImageResource(2131558739);
                                break;
                            case "ico_bzy":
                                aftermarketIcon.setImageResource(2131558741);
                                break;
                            case "ico_bzt":
                                aftermarketIcon.setImageResource(2131558740);
                                break;
                        }
                    } else if ("carry_out".equals(l.getType()) || "保证完成".equals(l.getName())) {
                        completionLayout.setVisibility(View.VISIBLE);
                        completionPrice.setText(Util.formatMoney(l.getCash()) + "元");
                        switch (l.getIco() == null ? "" : l.getIco()) {
                            case "ico_bzj":
                                completionIcon.setImageResource(2131558742);
                                break;
                            case "ico_bzy":
                                completionIcon.setImageResource(2131558744);
                                break;
                            case "ico_bzt":
                                completionIcon.setImageResource(2131558743);
                                break;
                        }
                    }
                }
            }
        } else {
            // Null serviceInfo shows the "no guarantee" empty state set in initView.
            loadView.loadNoData();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(2131493251, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View emptyView) {
        loadView = emptyView.findViewById(R.id.loadview);
        loadView.setbCenterAlign(false);
        loadView.setDefault_loadNoData("本服务暂无保障");
        loadView.setNO_DATA(2131558778);
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        loadView.loadState();

        creditGuardText = emptyView.findViewById(2131298703);
        creditGuardText.setOnClickListener(this);

        creditGuardLabel = emptyView.findViewById(2131298704);
        creditGuardLabel.setOnClickListener(this);

        integrityLayout = emptyView.findViewById(2131297454);
        integrityTotal = emptyView.findViewById(2131298705);
        originalLayout = emptyView.findViewById(2131297457);
        originalIcon = emptyView.findViewById(2131297195);
        originalPrice = emptyView.findViewById(2131298708);
        aftermarketLayout = emptyView.findViewById(2131297455);
        aftermarketIcon = emptyView.findViewById(2131297193);
        aftermarketPrice = emptyView.findViewById(2131298706);
        completionLayout = emptyView.findViewById(2131297456);
        completionIcon = emptyView.findViewById(2131297194);
        completionPrice = emptyView.findViewById(2131298707);
        noIntegrityLayout = emptyView.findViewById(2131297453);

        // Rendering waits for visibility through lazyLoad; views are ready from here on.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Runs once, only after view binding and while visible; a retry goes through getData
        // directly and bypasses this guard.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        getData();
    }

    private void getData() {
        loadView.loadState();
        showServiceInfo();
    }

    @Override
    public void notifyData() {

    }

    @Override
    protected void singleLogin() {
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
            case 2131298703:
            case 2131298704:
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
     * Only stores the bean; it must be set before the first visible load to be shown without a
     * retry.
     */
    public void setServiceInfo(ServiceInfoBean serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}

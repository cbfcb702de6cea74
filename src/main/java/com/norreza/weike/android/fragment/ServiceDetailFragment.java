/*
 * Renders a service's description page from a ServiceInfoBean passed in through setServiceInfo:
 * rich-text content, a photo strip, a list of buyer evaluations and a panel of integrity
 * guarantees with deposit amounts. No request is made here. initView binds the views and builds
 * the evaluation adapter. lazyLoad then calls getData once, when the base-class flags say the view
 * is prepared and visible, and getData re-renders whatever serviceInfo holds. setServiceInfo
 * therefore has to run before that first load, because later calls only store the bean until the
 * retry button calls getData again.
 */
package com.norreza.weike.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DateUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.ImageListShow;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.RestrictionActivity;
import com.norreza.weike.android.ServiceDetailActivity;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.bean.ServiceInfoBean;
import com.milanix.networklib.bean.ServiceInfoFile;
import com.milanix.networklib.bean.ServiceInfoIntegrityInfoList;
import com.milanix.networklib.bean.ShopServiceEvaluationListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.norreza.weike.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务描述
 */
public class ServiceDetailFragment extends BaseNotifyFragment implements View.OnClickListener {

    /**
     * Loading-state container; showServiceInfo switches it to success or to no-data depending on
     * whether serviceInfo is null.
     */
    private WkRelativeLayout loadView;
    private TextView contentText;
    private ImageListShow photoList;
    /**
     * Reused on every render: it is cleared and refilled from the service's files, then handed to
     * photoList.
     */
    private ArrayList<PhotoWallModel> photos = new ArrayList<>();
    private LinearLayout evaluationLayout;
    private LinearLayout tabEvaluation;
    private RecyclerView evaluationList;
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
     * Backing list shared by reference with evaluationAdapter, so it is cleared and refilled in
     * place rather than reassigned; a new list object would not reach the adapter.
     */
    private List<ShopServiceEvaluationListBean> evaluations = new ArrayList<>();
    /**
     * Created in setupEvaluationList during initView; showServiceInfo calls notifyDataSetChanged
     * on it, so rendering before initView would hit a null adapter.
     */
    private CommonAdapter<ShopServiceEvaluationListBean> evaluationAdapter;

    /**
     * Maps serviceInfo onto the views bound by initView, and each section decides its own
     * visibility; a null bean shows the no-data state configured in initView.
     */
    private void showServiceInfo() {
        if (serviceInfo != null) {
            loadView.loadSuccess();
            // With no service part, the content text and photo strip keep whatever visibility they
            // already had.
            if (serviceInfo.getService() != null) {

                if (!TextUtils.isEmpty(serviceInfo.getService().getContent())) {
                    contentText.setVisibility(View.VISIBLE);
                    WebTextFormat.getInstance().setWebText(getActivity(), serviceInfo.getService().getContent(), contentText);
                } else {
                    contentText.setVisibility(View.GONE);
                }

                // A null or empty file list hides the strip; otherwise each file becomes a
                // PhotoWallModel carrying its saved name as the URL plus its width and height.
                if (serviceInfo.getService().getFile() == null || serviceInfo.getService().getFile().size() <= 0) {
                    photoList.setVisibility(View.GONE);
                } else {
                    photoList.setVisibility(View.VISIBLE);
                    // Clearing first keeps a second render, such as one after a retry, from
                    // appending the same photos again.
                    photos.clear();
                    for (ServiceInfoFile f : serviceInfo.getService().getFile()) {
                        PhotoWallModel photoWallModel = new PhotoWallModel();
                        photoWallModel.setPhotoUrl(f.getSave_name());
                        photoWallModel.setWidth(f.getWidth());
                        photoWallModel.setHeight(f.getHeight());
                        photos.add(photoWallModel);
                    }
                    photoList.setDatas(photos);
                }
            }

            // The evaluation block is hidden unless the mark list holds at least one entry.
            if (serviceInfo.getMarkList() == null || serviceInfo.getMarkList().getList() == null ||
                    serviceInfo.getMarkList().getList().size() <= 0) {
                evaluationLayout.setVisibility(View.GONE);
            } else {
                evaluationLayout.setVisibility(View.VISIBLE);
                evaluations.clear();
                evaluations.addAll(serviceInfo.getMarkList().getList());
                evaluationAdapter.notifyDataSetChanged();
            }

            // The guarantee panel needs all of the following: an integrity object, is_deposit
            // equal to 1, and a non-empty info list. If any one fails, the not-owned layout is
            // shown instead.
            if (serviceInfo.getIntegrity() == null || serviceInfo.getIntegrity().is_deposit() != 1 ||
                    serviceInfo.getIntegrity().getIntegrity_info() == null ||
                    serviceInfo.getIntegrity().getIntegrity_info().getList() == null || serviceInfo.getIntegrity()
                    .getIntegrity_info().getList().size() <= 0) {
                integrityLayout.setVisibility(View.GONE);
                noIntegrityLayout.setVisibility(View.VISIBLE);
            } else {
                integrityLayout.setVisibility(View.VISIBLE);
                noIntegrityLayout.setVisibility(View.GONE);
                // Total deposit, formatted by Util.formatMoney and suffixed with 元.
                integrityTotal.setText(Util.formatMoney(serviceInfo.getIntegrity().getIntegrity_info().getMoney()) + "元");

                // All three item rows start hidden, so only rows matched by an entry below appear;
                // if nothing matches, the panel shows just the total.
                originalLayout.setVisibility(View.GONE);
                aftermarketLayout.setVisibility(View.GONE);
                completionLayout.setVisibility(View.GONE);

                // Each entry is tested by type code or Chinese name against original, then
                // aftermarket, then completion. Entries matching none are skipped, and when two
                // entries match the same row the later one's cash and icon win.
                for (ServiceInfoIntegrityInfoList l : serviceInfo.getIntegrity().getIntegrity_info().getList()) {
                    if ("original".equals(l.getType()) || "保证原创".equals(l.getName())) {
                        originalLayout.setVisibility(View.VISIBLE);
                        originalPrice.setText(Util.formatMoney(l.getCash()) + "元");
                        // A null or unknown ico value leaves the icon set earlier or the layout
                        // default.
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

    /**
     * Builds the evaluation RecyclerView over the shared evaluations list; it must run before
     * showServiceInfo, which only refreshes this adapter.
     */
    private void setupEvaluationList() {
        evaluationList.setLayoutManager(new LinearLayoutManager(mContext));
        evaluationAdapter = new CommonAdapter<ShopServiceEvaluationListBean>(mContext,
                R.layout.item_service_detail_fragment, evaluations) {

            @Override
            protected void convert(ViewHolder viewHolder, ShopServiceEvaluationListBean o, int position) {
                // Each item layout carries its own loading, error and no-data views, so the row
                // forces the content view visible and the three state views hidden.
                viewHolder.setVisible(R.id.ll_content, true);
                viewHolder.setVisible(R.id.wkload_loading, false);
                viewHolder.setVisible(R.id.wkload_net_error, false);
                viewHolder.setVisible(R.id.wkload_no_data, false);
                GlideImageLoad.loadCircleImage(WkApplication.getInstance(), o.getBy_avatar(),
                        ((ImageView) viewHolder.getView(R.id.head_iv)));
                viewHolder.setText(R.id.username_tv, o.getBy_username());
                // mark_time is read as seconds and multiplied by 1000 to give milliseconds, so
                // "90" becomes 90000; the time view id comes from the library's R class.
                viewHolder.setText(com.norreza.epwk_lib.R.id.tv_time,
                        DateUtil.getDateToString(1000L * TypeConversionUtil.stringToLong(o.getMark_time()),
                                "yyyy-MM-dd HH:mm:ss"));
                viewHolder.setText(R.id.tv_content, o.getMark_content());
                // Price falls back to the task's cash when the evaluation has no price object or
                // its cash is empty.
                if (o.getPrice() == null || TextUtils.isEmpty(o.getPrice().getCash())) {
                    viewHolder.setText(R.id.tv_price, Util.formatMoney(o.getTask_cash()));
                } else {
                    viewHolder.setText(R.id.tv_price, Util.formatMoney(o.getPrice().getCash()));
                }
                viewHolder.setText(R.id.tv_task_name, o.getTask_title());
                // The score string is parsed to a double, formatted with Util.formatDoubleTwo and
                // wrapped as 评分…分.
                viewHolder.setText(R.id.tv_score, "评分" + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(o.getScore())) + "分");
            }
        };
        evaluationList.setAdapter(evaluationAdapter);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated unattached (false) so the caller adds the view to the container itself.
        return inflater.inflate(R.layout.fragment_service_detail, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Binds every view and listener, puts loadView into its loading state, then marks the fragment
     * prepared and tries the first load; the adapter is built before lazyLoad so rendering finds
     * it.
     */
    @Override
    protected void initView(View emptyView) {
        loadView = emptyView.findViewById(com.norreza.epwk_lib.R.id.loadview);
        loadView.setbCenterAlign(false);
        // Empty-state text and image shown when serviceInfo is null.
        loadView.setDefault_loadNoData("本服务暂无详情");
        loadView.setNO_DATA(R.mipmap.icon_shop_no_data);
        // Retry re-renders the current serviceInfo; it does not fetch anything.
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        loadView.loadState();

        contentText = emptyView.findViewById(R.id.service_content);
        photoList = emptyView.findViewById(R.id.servicedetail_imgLS);
        photoList.setLeftRightDivider(20);
        photoList.setOnImageListListener(new ImageListShow.OnImageListListener() {
            @Override
            public void onImageClick(ImageView imageView, int position) {
            }
        });
        evaluationLayout = emptyView.findViewById(R.id.ll_common);
        tabEvaluation = emptyView.findViewById(R.id.ll_common_more);
        tabEvaluation.setOnClickListener(this);
        evaluationList = emptyView.findViewById(R.id.rv_common);
        setupEvaluationList();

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

        // Must be set before lazyLoad, which returns early otherwise.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // lazyLoad triggers getData at most once: it needs the views bound, the fragment visible
        // and no earlier load, and any call after mHasLoadedOnce is set returns here.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        getData();
    }

    /**
     * Shows the loading state and renders at once, so showServiceInfo replaces that state within
     * the same call.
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
        // Hands single-login handling to LoginService with the host activity.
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
            case R.id.ll_common_more:
                // The evaluation "more" tab only acts when the host is ServiceDetailActivity,
                // where it selects page index 1; in any other host the click does nothing.
                if (mContext instanceof ServiceDetailActivity) {
                    ((ServiceDetailActivity) mContext).selectPage(1);
                }
                break;
            case R.id.tv_integrity_guard_more:
            // Both integrity links, owned and not owned, open RestrictionActivity with the
            // integrity page URL, a title and isHtml set to "1".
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
     * Stores the bean only; it is displayed on the next getData call, which is either the first
     * lazy load or a retry.
     */
    public void setServiceInfo(ServiceInfoBean serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}

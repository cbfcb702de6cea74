/*
 * Shows a shop's evaluations: a summary header with a good-rate figure, up to three sub-scores and
 * four count tabs, above a paged list that grows as the user scrolls. initView builds the list
 * adapter, header and footer, then lazyLoad runs getData once when the fragment is prepared and
 * visible. getData fetches the summary through shopRepository and, only when the total count is
 * non-empty and not "0", fills the header and tabs and calls loadEvaluations(1). loadEvaluations
 * fetches one page for the selected tab and replaces or extends the evaluations list the adapter
 * reads. It also sets the footer views, whose visibility decides whether another page is fetched.
 * setShopInfo and setShopRepository must be called before the summary request runs, since getData
 * reads both.
 */
package com.norreza.weike.android.fragment;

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
import com.norreza.epwk_lib.model.TabEntity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DateUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.R;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.bean.AssistMark;
import com.milanix.networklib.bean.Price;
import com.milanix.networklib.bean.ShopEvaluationDataBean;
import com.milanix.networklib.bean.ShopInfoBean;
import com.milanix.networklib.bean.ShopServiceEvaluationListBean;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class ShopEvaluationFragment extends BaseNotifyFragment {

    /**
     * Number of the last page shown; set to 1 when page 1 succeeds and raised by one on each
     * appended page, so the next request is always page + 1.
     */
    private int page = 1;
    private WkRelativeLayout stateLayout;
    private RecyclerView recyclerView;
    private LoadMoreWrapper loadMoreWrapper;
    private TextView goodRateText;
    private TextView assist1NameText;
    private TextView assist2NameText;
    private TextView assist3NameText;
    private TextView assist1AvgText;
    private TextView assist2AvgText;
    private TextView assist3AvgText;
    private CommonTabLayout tabLayout;
    private View footerView;
    private LinearLayout footerContent;
    /**
     * loadingView visible with noMoreView gone means more pages may exist; the reverse means the
     * end was reached or a later page failed. onLoadMoreRequested reads this pair to decide
     * whether to fetch.
     */
    private LinearLayout loadingView, noMoreView;
    private TextView footerText;

    private ShopInfoBean shopInfo;
    private ShopRepository shopRepository;
    /**
     * True from the start of a loadEvaluations request until its current callback finishes; it
     * blocks overlapping page requests.
     */
    private boolean loading;
    /**
     * Raised once per page request; a callback whose captured number no longer matches belongs to
     * a superseded request and drops its result.
     */
    private int requestSeq;

    /**
     * The same list object the adapter renders, so changing it and notifying loadMoreWrapper
     * updates the rows; it may hold a single placeholder row instead of evaluations.
     */
    private List<ShopServiceEvaluationListBean> evaluations = new ArrayList<>();
    /**
     * Position of the selected tab, 0 to 3, sent with each page request as the filter.
     */
    private int tabIndex = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_evaluation,container,false);
    }

    private void getData() {
        // Without the shop id nothing can be requested, so the state layout is left as it was.
        if (shopInfo == null || shopInfo.getBaseInfo() == null) return;
        stateLayout.loadState();
        shopRepository.getShopEvaluationData(shopInfo.getBaseInfo().getShop_id(), bean -> {
            if (bean.getStatus()) {
                if (bean.getData() != null) {
                    // The count arrives as a string: empty or "0" both mean no reviews, so the
                    // no-data view is shown and no header, tab or list request happens.
                    if (!TextUtils.isEmpty(bean.getData().getTotal_mark_num()) && !"0".equals(bean.getData().getTotal_mark_num())) {
                        bindHeaderStats(bean.getData());
                        setupTabs(bean.getData());
                        stateLayout.loadSuccess();
                        // loadSuccess reveals the list first; loadEvaluations(1) then shows the
                        // type 1 placeholder row until page 1 answers.
                        loadEvaluations(1);
                    } else {
                        stateLayout.loadNoData();
                    }
                } else {
                    stateLayout.loadNoData();
                }
            } else {
                stateLayout.loadNoData();
            }
            return null;
        }, error -> {
            // A failed summary request shows the fail state, whose retry listener calls getData
            // again.
            stateLayout.loadFail();
            showToast(error.getErrorMsg());
            return null;
        });
    }

    @Override
    protected void initView(View contentView) {
        stateLayout = contentView.findViewById(R.id.stateLayout);
        // Retry from this layout repeats the whole summary request, not just a page.
        stateLayout.setbCenterAlign(false);
        stateLayout.setDefault_loadNoData("本商铺暂无评论");
        stateLayout.setNO_DATA(R.mipmap.img_no_data_shop);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        stateLayout.loadState();
        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binds rows from evaluations; the row's type picks between three single-block status
        // views and a real evaluation.
        CommonAdapter<ShopServiceEvaluationListBean> adapter = new CommonAdapter<ShopServiceEvaluationListBean>(getActivity(), R.layout.item_shop_evaluation, evaluations) {
            @Override
            protected void convert(ViewHolder holder, ShopServiceEvaluationListBean bean, int position) {
                // Types 1 to 3 come from showStatus and show exactly one status block; any other
                // type is a real evaluation.
                switch (bean.getType()) {
                    case 1:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.ll_find_shop,true);
                        holder.setVisible(R.id.ll_retry,false);
                        holder.setVisible(R.id.ll_no_more, false);
                        break;
                    case 2:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.ll_find_shop,false);
                        holder.setVisible(R.id.ll_retry,true);
                        holder.setVisible(R.id.ll_no_more, false);
                        holder.setOnClickListener(R.id.ll_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry row reloads page 1 of the current tab.
                                loadEvaluations(1);
                            }
                        });
                        break;
                    case 3:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.ll_find_shop,false);
                        holder.setVisible(R.id.ll_retry,false);
                        holder.setVisible(R.id.ll_no_more, true);
                        break;
                    default:
                        holder.setVisible(R.id.ll_content, true);
                        holder.setVisible(R.id.ll_find_shop,false);
                        holder.setVisible(R.id.ll_retry,false);
                        holder.setVisible(R.id.ll_no_more, false);
                        GlideImageLoad.loadCircleImage(WkApplication.getInstance(), bean.getBy_avatar(),
                                (ImageView) holder.getView(R.id.iv_avatar));
                        holder.setText(R.id.tv_content_name,bean.getBy_username());
                        // mark_time is a string of seconds; multiplying by 1000L gives
                        // milliseconds before formatting, e.g. "1500" becomes 1500000 ms.
                        holder.setText(com.norreza.epwk_lib.R.id.tv_time,DateUtil.getDateToString(TypeConversionUtil.stringToLong(bean.getMark_time()) * 1000L, "yyyy-MM-dd HH:mm:ss"));
                        holder.setText(R.id.tv_evaluation_content,bean.getMark_content());
                        // The price's cash is shown when present; otherwise the task's cash is
                        // formatted instead.
                        if (bean.getPrice() != null && !TextUtils.isEmpty(bean.getPrice().getCash())) {
                            holder.setText(R.id.tv_money, Util.formatMoney(bean.getPrice().getCash()));
                        } else {
                            holder.setText(R.id.tv_money, Util.formatMoney(bean.getTask_cash()));
                        }
                        holder.setText(R.id.tv_describe, bean.getTask_title());
                        // The score string is parsed to a double and formatted by formatDoubleTwo
                        // before being wrapped in the label text.
                        holder.setText(R.id.tv_score, "评分" + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(bean.getScore())) + "分");
                        break;
                }
            }
        };
        // Wrapping order sets row order: the header wrapper sits inside, the load-more wrapper
        // outside, so the header comes first and the footer last. Notifications go to
        // loadMoreWrapper, the adapter the RecyclerView holds.
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        headerAndFooterWrapper.addHeaderView(createHeaderView());
        loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper);
        // Inflated without a parent because the wrapper attaches it as its load-more view.
        footerView = LayoutInflater.from(getActivity()).inflate(com.norreza.epwk_lib.R.layout.layout_listview_footer, null);
        footerContent = footerView.findViewById(com.norreza.epwk_lib.R.id.ll_footer_content);
        loadingView = footerView.findViewById(R.id.ll_loading);
        noMoreView = footerView.findViewById(R.id.ll_load_more);
        noMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label set after a failed later page makes the footer tappable; the
                // end-of-list label leaves taps doing nothing. A tap shows the spinner and
                // requests the next page.
                if ("点击加载更多".equals(footerText.getText().toString())) {
                    loadingView.setVisibility(View.VISIBLE);
                    noMoreView.setVisibility(View.GONE);
                    loadEvaluations(page + 1);
                }
            }
        });
        // Assigned after the click listener above is attached; the listener reads it only on a
        // tap, by which time it is set.
        footerText = footerView.findViewById(R.id.tv_footer_text);
        footerView.findViewById(com.norreza.epwk_lib.R.id.view_footer_space).setVisibility(View.GONE);
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Called by the wrapper when the footer comes into view; it fetches the next page
                // only while the footer is in its more-pages state, so a finished list or a failed
                // page never loads by itself.
                if (loading) return;
                if (loadingView.getVisibility() == View.VISIBLE && noMoreView.getVisibility() == View.GONE) {
                    loadEvaluations(page + 1);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
        // Marking the view ready and calling lazyLoad here starts loading at once if the fragment
        // is already visible.
        isPrepared = true;
        lazyLoad();
    }
    

    @Override
    protected void lazyLoad() {
        // Runs getData at most once per fragment: the views must be built, the fragment visible,
        // and no earlier load made.
        if (!isPrepared || !isVisible ||mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        getData();
    }

    /**
     * Empty: this fragment's requests report through the shopRepository callbacks instead.
     */
    @Override
    public void onRequestSuccess(int responseCode, String requestCode, String result, HttpResult.HttpResultLoadState requestCodes, String httpSetting) {

    }

    @Override
    public void onRequestFail(int responseCode, HttpResult.HttpResultStatus reason, HttpResult.HttpResultLoadState requestCode, String httpSetting) {

    }

    @Override
    public void notifyData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void singleLogin() {
        LoginService.startLogin(getActivity(), "");
    }

    // Replaces the list with a single placeholder row whose type (1, 2 or 3) selects the view shown
    private void showStatus(int status) {
        // Hides the footer so no load-more state shows beside the placeholder; only a later page's
        // success or failure, or a page-1 success, makes it visible again.
        footerContent.setVisibility(View.GONE);
        evaluations.clear();
        // All text fields are empty and the Price is empty; for types 1 to 3 the adapter reads
        // only the type.
        evaluations.add(new ShopServiceEvaluationListBean(status,"","","","","","","","","","","","",new Price("",""),"","","","",""));
        loadMoreWrapper.notifyDataSetChanged();
    }

    private View createHeaderView() {
        // Keeps references to the header's text views and tab layout so bindHeaderStats and
        // setupTabs can fill them after the summary arrives.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_shop_evaluation,null);
        goodRateText = headerView.findViewById(R.id.tv_good_rate);
        assist1NameText = headerView.findViewById(R.id.tv_attitude);
        assist1AvgText = headerView.findViewById(R.id.tv_attitude_rate);
        assist2NameText = headerView.findViewById(R.id.tv_professional);
        assist2AvgText = headerView.findViewById(R.id.tv_professional_rate);
        assist3NameText = headerView.findViewById(R.id.tv_punctuality);
        assist3AvgText = headerView.findViewById(R.id.tv_punctuality_rate);
        tabLayout = headerView.findViewById(R.id.tab_layout);
        return headerView;
    }

    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }

    private void bindHeaderStats(ShopEvaluationDataBean data) {
        // A rate already carrying "%" or equal to "暂无" is shown as is; any other value gets "%"
        // appended, e.g. "98" shows as "98%".
        if (!TextUtils.isEmpty(data.getGood_mark_rate())
            && (data.getGood_mark_rate().contains("%")
            || "暂无".equals(data.getGood_mark_rate()))) {
            goodRateText.setText(data.getGood_mark_rate());
        } else {
            goodRateText.setText(data.getGood_mark_rate() + "%");
        }
        // Only the first three assist marks are shown, mapped by index to three fixed label pairs;
        // extra entries are skipped and missing ones leave their labels unchanged.
        if (data.getAssist_mark() == null) return;
        for (int i = 0; i < data.getAssist_mark().size(); i++) {
            AssistMark assistMark = data.getAssist_mark().get(i);
            switch (i) {
                case 0:
                    assist1NameText.setText(assistMark.getAid_name());
                    assist1AvgText.setText(assistMark.getAvg());
                    break;
                case 1:
                    assist2NameText.setText(assistMark.getAid_name());
                    assist2AvgText.setText(assistMark.getAvg());
                    break;
                case 2:
                    assist3NameText.setText(assistMark.getAid_name());
                    assist3AvgText.setText(assistMark.getAvg());
                    break;
            }
        }
    }

    private void setupTabs(ShopEvaluationDataBean data) {
        List<String> titles = new ArrayList<>();
        // Each title carries its count after a space, e.g. a total of "12" is appended to the
        // first title; the add order fixes tab positions 0 to 3, used as tabIndex.
        titles.add("全部 " + data.getTotal_mark_num());
        titles.add("好评 " + data.getGood_mark_num());
        titles.add("中评 " + data.getMiddle_mark_num());
        titles.add("差评 " + data.getBad_mark_num());
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String tab : titles) {
            tabEntities.add(new TabEntity(tab, 0, 0));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Selecting a tab restarts from page 1, replacing any request still running.
                tabIndex = position;
                // Clearing loading is what lets this call pass the guard mid-request; the raised
                // requestSeq then makes the older callback drop its result.
                loading = false;
                loadEvaluations(1);
            }
        });
    }

    /**
     * Loads one page of the current tab; page 1 replaces the list, any higher page appends. Only
     * one request runs at a time: while loading is true every call returns at once; a tab
     * tapped mid-request starts a new request and the older result is ignored.
     */
    private void loadEvaluations(int requestPage) {
        if (loading) return;
        boolean firstLoad = requestPage == 1;
        loading = true;
        // Captured per call; both callbacks compare it with requestSeq before doing anything.
        final int seq = ++requestSeq;
        if (firstLoad) {
            // Page 1 first swaps the list for the type 1 placeholder row while the request runs.
            showStatus(1);
        }
        shopRepository.getShopEvaluations(shopInfo.getBaseInfo().getShop_id(), requestPage, PAGE_SIZE, tabIndex, "", bean -> {
            // A stale result returns without touching loading, since the newer request now owns
            // that flag.
            if (seq != requestSeq) return null;
            if (bean.getStatus()) {
                // An empty page 1 shows the type 3 row; an empty later page switches the footer to
                // its end-of-list text, which stops further loads.
                if (bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().size() <= 0) {
                    if (firstLoad) {
                        showStatus(3);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        noMoreView.setVisibility(View.VISIBLE);
                        footerText.setText("别拉了，人家是有底线的");
                    }
                    loading = false;
                    return null;
                }
                if (firstLoad) {
                    page = 1;
                    evaluations.clear();
                    evaluations.addAll(bean.getData().getList());
                    loadMoreWrapper.notifyDataSetChanged();
                    // Scrolling to the top after a replacement keeps a tab switch from leaving the
                    // view deep in the old list.
                    recyclerView.scrollToPosition(0);
                } else {
                    evaluations.addAll(bean.getData().getList());
                    loadMoreWrapper.notifyDataSetChanged();
                    // page advances only after a later page succeeds, so a failed page N+1 is
                    // retried with the same number.
                    page++;
                }
                footerContent.setVisibility(View.VISIBLE);
                // A short page ends paging: if PAGE_SIZE were 10, receiving 7 rows shows the end
                // text, while 10 rows keeps the spinner so onLoadMoreRequested can ask for the
                // next page.
                if (bean.getData().getList().size() < PAGE_SIZE) {
                    loadingView.setVisibility(View.GONE);
                    noMoreView.setVisibility(View.VISIBLE);
                    footerText.setText("别拉了，人家是有底线的");
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    noMoreView.setVisibility(View.GONE);
                }
            } else {
                // A false status on page 1 shows the type 3 row; on a later page the footer shows
                // the tap-to-load label, which its click handler retries.
                if (firstLoad) {
                    showStatus(3);
                } else {
                    footerContent.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    noMoreView.setVisibility(View.VISIBLE);
                    footerText.setText("点击加载更多");
                }
            }
            loading = false;
            return null;
        }, error -> {
            if (seq != requestSeq) return null;
            showToast(error.getErrorMsg());
            if (firstLoad) {
                // A failed page 1 shows the type 2 retry row; a failed later page shows the
                // tappable footer label instead.
                showStatus(2);
            } else {
                footerContent.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                noMoreView.setVisibility(View.VISIBLE);
                footerText.setText("点击加载更多");
            }
            loading = false;
            return null;
        });
    }
}

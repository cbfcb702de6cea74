/*
 * Shows a shop's recommended cases in a two-column staggered grid, paged through ShopRepository.
 * setShopInfo and setShopRepository must be called before the first load, because loadPage returns
 * early without shop base info and calls the repository directly. Page 1 loads lazily once the
 * view is prepared and the fragment visible, and again on retry or an EventBus event with code 7.
 * Later pages come from the load-more wrapper or a footer tap. The loading flag keeps requests
 * from overlapping, and footer visibility records whether more pages may load.
 */
package com.norreza.weike.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norreza.epwk_lib.fragment.BaseFragment;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.FileUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.CaseDetailActivity;
import com.norreza.epwk_lib.R;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.bean.RecommendCaseList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCaseFragment extends BaseNotifyFragment {

	private WkRelativeLayout loadView;
	private RecyclerView recyclerView;

	private LoadMoreWrapper loadMoreWrapper;

	private View footerLoading;
	private View footerEnd;
	private TextView footerText;


	private ShopRepository shopRepository;
	/**
	 * Guards loadPage against overlapping requests; left package-private so other code in the
	 * package can clear it.
	 */
	boolean loading;

	private ShopInfoBean shopInfo;
	/**
	 * The adapter is built on this list, so loadPage changes it in place and then notifies the
	 * wrapper.
	 */
	private ArrayList<RecommendCaseList> caseList = new ArrayList<>();

	/**
	 * One-based number of the last page loaded; it advances only after a non-empty later page
	 * arrives.
	 */
	private int pageNo = 1;


	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_shop_case, container, false);
	}

	@Override
	protected void initData(Bundle bundle) {
		// Registered here and unregistered in onDestroy.
		EventBusUtils.register(this);

	}

	@Override
	protected void initView(View view) {
		loadView = view.findViewById(com.norreza.epwk_lib.R.id.loadview);
		loadView.setbCenterAlign(false);
		loadView.setDefault_loadNoData("本商铺暂无案例");
		loadView.setNO_DATA(R.drawable.pic_product);
		loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
			@Override
			public void onReTryClick() {
				loadPage(1);
			}
		});
		loadView.loadState();


		recyclerView = view.findViewById(R.id.rv_case);

		setupRecyclerView();

		// lazyLoad does nothing until isPrepared and isVisible are both true; mHasLoadedOnce then
		// blocks repeats, so later page-1 loads come only from retry or event code 7.
		isPrepared = true;
		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}

		if (mHasLoadedOnce) {
			return;
		}

		mHasLoadedOnce = true;

		loadPage(1);
	}


	@Override
	public void onDestroy() {
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventBusEvent event) {
		try {
			// Only event code 7 is handled; it reloads page 1.
			switch (event.getCode()) {
				case 7:
					loadPage(1);
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void notifyData() {

	}

	/**
	 * loadPage gets its results through the repository lambdas, not through these callbacks.
	 */
	@Override
	public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadstate, String message) {

	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String info, HttpResultLoadState loadstate, String msg) {

	}

	@Override
	protected void singleLogin() {
		LoginService.handleSingleLogin(getActivity(), "");
	}

	private void setupRecyclerView() {
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		CommonAdapter adapter = new CommonAdapter<RecommendCaseList>(mContext, R.layout.activity_case_manager_item_grid, caseList) {
			@Override
			protected void convert(ViewHolder holder, final RecommendCaseList item, int position) {
				holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(shopInfo != null && shopInfo.getBaseInfo() != null) {
							CaseDetailActivity.start(getActivity(), shopInfo.getBaseInfo().getShop_id(), item.getCase_id());
						}

					}
				});

				final ImageView imageView = (ImageView) holder.getView(R.id.caseManagerItemImageView);

				// The previous Glide target kept in the view's tag is cleared first, so a late
				// bitmap meant for a recycled row cannot resize or fill this view.
				Object oldTarget = imageView.getTag(R.id.caseManagerItemImageView);
				if (oldTarget instanceof SimpleTarget) {
					Glide.with(mContext).clear((SimpleTarget<?>) oldTarget);
				}
				Glide.with(mContext).clear(imageView);
				RequestBuilder<Bitmap> cc = Glide.with(mContext).asBitmap();
				cc.load(item.getCase_pic());
				SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT
						);
						params.bottomMargin = DensityUtil.dp2px(mContext, 10);
						int fianalWidth = bitmap.getWidth();
						int finalHeight = bitmap.getHeight();
						// Each column is half of the screen width minus 30dp, and height keeps the
						// bitmap's ratio: on a 1080px screen at 3x density the width is (1080 -
						// 90) / 2 = 495, so an 800x600 bitmap gets a height of 495 * 600 / 800 =
						// 371.
						int width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30)) / 2;
						int newHeight = width * finalHeight / fianalWidth;

						params.width = width;
						params.height = newHeight;
						imageView.setLayoutParams(params);
						// asBitmap decodes a single frame, so GIFs are loaded again through
						// GlideImageLoad after sizing.
						if (FileUtil.INSTANCE.isGif(item.getCase_pic())){
							GlideImageLoad.loadFitCenterImage(mContext, item.getCase_pic(), imageView);
						}else{
							imageView.setImageBitmap(bitmap);
						}
					}
				};
				imageView.setTag(R.id.caseManagerItemImageView, target);
				cc.into(target);

				holder.setText(R.id.caseManagerItemTitleTextView, item.getCase_name());
			}
		};
		loadMoreWrapper = new LoadMoreWrapper(adapter);

		View footerView = LayoutInflater.from(mContext).inflate(com.norreza.epwk_lib.R.layout.layout_listview_footer, null);
		footerLoading = footerView.findViewById(R.id.ll_tip);
		footerEnd = footerView.findViewById(R.id.tv_load);
		footerEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Acts only when the footer shows the label set after a failed page; the
				// end-of-list label is ignored.
				if ("点击加载更多".equals(footerText.getText().toString())) {
					footerLoading.setVisibility(View.VISIBLE);
					footerEnd.setVisibility(View.GONE);
					loadPage(pageNo + 1);
				}
			}
		});
		footerText = footerView.findViewById(R.id.tv_foot_text);
		View footerSpace = footerView.findViewById(com.norreza.epwk_lib.R.id.view_footer_space);
		footerSpace.setVisibility(View.GONE);

		loadMoreWrapper.setLoadMoreView(footerView);
		loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// Loads the next page only when no request is running and the footer is in its
				// loading state; end-of-list and failure states hide footerLoading, which stops
				// automatic loads.
				if (!loading && footerLoading.getVisibility() == View.VISIBLE && footerEnd.getVisibility() == View.GONE) {
					loadPage(pageNo + 1);
					return;
				}
			}
		});
		recyclerView.setAdapter(loadMoreWrapper);
	}

	public void setShopInfo(ShopInfoBean shopInfo) {
		this.shopInfo = shopInfo;
	}

	public void setShopRepository(ShopRepository shopRepository) {
		this.shopRepository = shopRepository;
	}

	private void loadPage(final int page) {
		// Returns before setting loading, so a call without shop info blocks no later call.
		if(shopInfo == null || shopInfo.getBaseInfo() == null){
			return;
		}
		if(loading){
			return ;
		}
		loading = true;

		if(page == 1){
			loadView.loadState();
		}

		shopRepository.getRecommendCases(shopInfo.getBaseInfo().getShop_id(), page, BaseFragment.PAGE_SIZE, recommendCasesBaseBean -> {
				if(recommendCasesBaseBean.getStatus()){
					if(recommendCasesBaseBean.getData() == null || recommendCasesBaseBean.getData().getList() == null
						|| recommendCasesBaseBean.getData().getList().size() <= 0){
						// An empty or missing list ends the grid: page 1 shows the no-data view,
						// and a later page shows the end-of-list footer.
						if(page == 1){
							loadView.loadNoData();
						}else{
							footerLoading.setVisibility(View.GONE);
							footerEnd.setVisibility(View.VISIBLE);
							footerText.setText("别拉了，人家是有底线的");
						}
						loading = false;
						return null;
					}

					// Page 1 resets pageNo, replaces the list and scrolls to the top; later pages
					// append and advance pageNo, so a failed page is asked for again as pageNo +
					// 1.
					if(page == 1){
						pageNo = 1;
						loadView.loadSuccess();
						caseList.clear();
						caseList.addAll(recommendCasesBaseBean.getData().getList());
						loadMoreWrapper.notifyDataSetChanged();
						recyclerView.scrollToPosition(0);
					}else{
						caseList.addAll(recommendCasesBaseBean.getData().getList());
						loadMoreWrapper.notifyDataSetChanged();
						pageNo++;
					}

					// A page with fewer items than PAGE_SIZE is treated as the last one, and the
					// footer switches to the end label.
					if(recommendCasesBaseBean.getData().getList().size() < BaseFragment.PAGE_SIZE){
						footerLoading.setVisibility(View.GONE);
						footerEnd.setVisibility(View.VISIBLE);
						footerText.setText("别拉了，人家是有底线的");
					}else{
						footerLoading.setVisibility(View.VISIBLE);
						footerEnd.setVisibility(View.GONE);
					}

				}else{
					// A false status on a later page shows the retry label that the footer tap
					// checks for.
					if(page == 1){
						loadView.loadNoData();
					}else{
						footerLoading.setVisibility(View.GONE);
						footerEnd.setVisibility(View.VISIBLE);
						footerText.setText("点击加载更多");
					}
				}

				// the loading flag is released once the list has been updated
				loading = false;
				return null;
		}, error -> {
				// On error the message is toasted; page 1 shows the fail view with retry, a later
				// page shows the retry footer, and loading is cleared in both cases.
				showToast(error.getErrorMessage());
				if(page == 1){
					loadView.loadFail();
				}else {
					footerLoading.setVisibility(View.GONE);
					footerEnd.setVisibility(View.VISIBLE);
					footerText.setText("点击加载更多");
				}
				loading = false;
				return null;
		});
	}


}

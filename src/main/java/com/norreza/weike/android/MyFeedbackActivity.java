/*
 * Loads feedback categories with request code 99, puts a synthetic all entry with id -1 in front,
 * and shows them as a horizontal row of selectable tags. Three status tabs over a view pager list
 * the feedback. Each category change rebuilds three fragments with type ids -1, 0 and 1, keyed by
 * the category id. The first load creates the pager adapter and its page listener; a category tap
 * sets skipAdapterRebuild, so only the fragment list of the existing adapter is replaced. The
 * state layout shows loading, error, empty or content, and its retry repeats the category request.
 */
package com.norreza.weike.android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.TabEntity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.FragmentTabAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.fragment.MyFeedbackFragment;
import com.norreza.weike.android.model.MyFeedbackData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.GsonHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFeedbackActivity extends BaseAsyncActivity{
	
	private WkRelativeLayout stateLayout;

	private List<MyFeedbackData> feedbacks = new ArrayList<>();
	private List<Fragment> fragments =  new ArrayList<>();
	
	private RecyclerView recyclerView;
	private CommonAdapter<MyFeedbackData> categoryAdapter;
	private CommonTabLayout tabLayout;
	private ViewPager viewPager;
	private FragmentTabAdapter pagerAdapter;
	
	private int currentPage;
	/**
	 * The order sets both the tab labels and the fragment type ids: index i gets type i - 1.
	 */
	private String[] tabTitles = {"全部", "待处理", "已处理"};
	/**
	 * Set by a category tap so loadFragments reuses the existing pager adapter; loadFragments
	 * clears it again.
	 */
	private boolean skipAdapterRebuild = false;
	/**
	 * Position of the highlighted category; 0 is the all entry put in front on each load.
	 */
	private int selectedCategory = 0;
	
	@Override
	protected int setContentView() {
		return R.layout.layout_feedback;
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}
	@Override
	protected void initView() {
		setTitleText("我的反馈");
		stateLayout = (WkRelativeLayout) findViewById(R.id.rl_state_layout);
		stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
			@Override
			public void onReTryClick() {
				loadData();
			}
		});
		TagFlowLayout tfCategory = (TagFlowLayout) findViewById(R.id.tf_category);
		recyclerView = (RecyclerView) findViewById(R.id.rv_category);
		initRecyclerView();
		tabLayout = (CommonTabLayout) findViewById(R.id.fl_tab);
		initTabLayout();
		viewPager = (ViewPager) findViewById(R.id.vp);
		
		// The request goes out after the views exist, because its callback fills the category
		// adapter and the pager.
		loadData();
	}

	@Override
	public void onRequestFail(int requestcode,
			HttpResult.HttpResultStatus requeststatus,
			HttpResult.HttpResultLoadState loadstate,
			String msg) {
		// Only the category request drives the state layout; other failures are ignored.
		if(requestcode == 99) {
			stateLayout.loadNetError();
		}
	}

	@Override
	public void onRequestSuccess(int requestcode,
			String result,
			String msg,
			HttpResult.HttpResultLoadState loadstate,
			String add) {
		int code = JsonUtil.getStatus(result);
		String message = JsonUtil.getMsg(result);
		switch (requestcode){
			case 99:
				if(code == 1) {
					List<MyFeedbackData> myFeedbackDatas = GsonHelper.fromJsonObjectList(JsonUtil.getDataArrayJson(result), MyFeedbackData.class);
					// A missing or empty category list counts as no data, even when the status is
					// 1.
					if(myFeedbackDatas != null && myFeedbackDatas.size() > 0) {
						stateLayout.loadSuccess();
						feedbacks.clear();
						MyFeedbackData allData = new MyFeedbackData();
						// The synthetic entry starts selected, and its id -1 becomes the keyword
						// of the first fragments.
						allData.setIsSelected(1);
						allData.setCate_id("-1");
						allData.setCate_name("全部");
						feedbacks.add(allData);
						feedbacks.addAll(myFeedbackDatas);
						categoryAdapter.notifyDataSetChanged();
						// skipAdapterRebuild is false on this path, so this call creates the pager
						// adapter.
						loadFragments(allData.getCate_id());
					}else {
						stateLayout.loadNoData();
					}
				}else {
					showToast(message);
					stateLayout.loadNoData();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void singleLogin() {
		LoginService.handleSingleLogin(this, "");
	}

	/**
     * 初始化分类
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new CommonAdapter<MyFeedbackData>(this, R.layout.item_tag_feedback_category, feedbacks) {
            @Override
            protected void convert(ViewHolder holder, final MyFeedbackData data, final int position) {
                if(data.getIsSelected() == 1) {
                    holder.setTextColor(R.id.tv_category, Color.parseColor("#f84e4e"));
                    holder.setBackgroundRes(R.id.tv_category, R.drawable.shape_bg_category_selected);
                }else {
                    holder.setTextColor(R.id.tv_category, Color.parseColor("#7e7e7e"));
                    holder.setBackgroundRes(R.id.tv_category, R.drawable.shape_bg_category);
                }
                holder.setText(R.id.tv_category, data.getCate_name());
				holder.getView(R.id.tv_category).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping the category that is already highlighted does nothing.
						if(selectedCategory == position) {
							return;
						}
						// Exactly one entry ends up selected.
						for(int i = 0; i < feedbacks.size(); i++) {
							if (i == position) {
								feedbacks.get(i).setIsSelected(1);
							} else {
								feedbacks.get(i).setIsSelected(0);
							}
						}

						int tempPosition = selectedCategory;
						selectedCategory = position;

						if(tempPosition != -1 || position != 0) {
                            // Nudges the row toward the tapped side: 130 px left when moving to an
                            // earlier category, 120 px right otherwise.
                            if (tempPosition > position) {
                                recyclerView.scrollBy(-130, 0);
                            } else {
                                recyclerView.scrollBy(120, 0);
                            }
                        }
						notifyDataSetChanged();

						// Must be set before loadFragments, so the existing adapter keeps its page
						// listener and only its fragments are swapped.
						skipAdapterRebuild = true;
						loadFragments(feedbacks.get(position).getCate_id());
					}
				});
            }
        };
        recyclerView.setAdapter(categoryAdapter);
    }

	/**
	 * 加载分类数据
	 */
	private void loadData() {
		stateLayout.loadState();
		ApiRequests.getFeedbackCate(0, "", 99, hashCode());
	}

	/**
     * 初始化Tab
     */
    private void initTabLayout() {
		ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
        for (int i = 0; i< tabTitles.length; i++) {
            // Tabs carry no icons, so both icon ids are 0.
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(tabEntities);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab to page here; the page listener added in loadFragments keeps the tab strip
                // in step with the page.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void loadFragments(String keyword) {
		// The old fragments are dropped, and new ones for the chosen category replace them.
		fragments.clear();
		for (int i = 0; i < tabTitles.length; i++) {
			MyFeedbackFragment fragment = new MyFeedbackFragment();
			// Maps tabs 0, 1 and 2 to type ids -1, 0 and 1.
			fragment.setTypeId(i - 1);
			fragment.setKeyword(keyword);
			fragments.add(fragment);
		}

		if(skipAdapterRebuild) {
			skipAdapterRebuild = false;
			pagerAdapter.setFragments(fragments);
		}else {
			// First load only: creates a new adapter and adds a page listener once, which moves
			// the tab strip to the current page.
			pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int index) {
					currentPage = index;

					tabLayout.setCurrentTab(index);
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
			});
		}
	}
}

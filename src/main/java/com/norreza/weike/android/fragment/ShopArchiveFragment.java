/*
 * Fragment that loads a shop's archive and shows it as sections: intro text with expand and
 * collapse, skills grid, business license, certificates, area, four verification icons and
 * integrity guarantees. The host must call setShopInfo and setShopRepository before the first
 * load, because getData reads both. initView finds every view, marks the fragment prepared and
 * calls lazyLoad, which fetches at most once, and only when the fragment is visible. A successful
 * response is stored in shopFileBean and bindShopInfo fills each section from it. License and
 * certificate taps rebuild the shared photoList and open one reused photo-wall popup at the tapped
 * index.
 */
package com.norreza.weike.android.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.RestrictionActivity;
import com.norreza.weike.android.adapter.IndustrySkillAdapter;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.bean.ShopFileBean;
import com.milanix.networklib.bean.ShopFileCert;
import com.milanix.networklib.bean.ShopFileIntegrityListInfo;
import com.milanix.networklib.bean.ShopInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class ShopArchiveFragment extends BaseNotifyFragment implements View.OnClickListener {

    /**
     * Holds the shop id used by getData. While this field or its base info is null, getData
     * returns and leaves the loading state on screen.
     */
    private ShopInfoBean shopInfo;
    /**
     * The last successful response, null until then. The click handlers and the certificate
     * adapter read it when they run, so they always see the latest bind.
     */
    private ShopFileBean shopFileBean;
    /**
     * Created on first use in showPhotoWall and reused after that.
     */
    private PhotoWallPopWindow photoPopWindow;
    /**
     * One list shared by the license and certificate taps. Each tap clears and refills it in
     * place, so the popup always gets the same list instance with new contents.
     */
    private ArrayList<PhotoWallModel> photoList;

    private WkRelativeLayout loadLayout;
    private TextView introText;
    private TextView expandToggle;
    private LinearLayout skillsContainer;
    private LinearGrid skillsGrid;
    private LinearLayout licenseContainer;
    private ImageView licenseImage;
    private LinearLayout certContainer;
    private RecyclerView certList;
    private LinearLayout areaContainer;
    private TextView areaText;
    private ImageView bankStatusIcon;
    private ImageView nameStatusIcon;
    private ImageView emailStatusIcon;
    private ImageView mobileStatusIcon;
    private TextView guardLink;
    private LinearLayout integrityContainer;
    private TextView guaranteeMoneyText;
    private LinearLayout originalContainer;
    private ImageView originalIcon;
    private TextView originalMoneyText;
    private LinearLayout aftermarketContainer;
    private ImageView aftermarketIcon;
    private TextView aftermarketMoneyText;
    private LinearLayout carryOutContainer;
    private ImageView carryOutIcon;
    private TextView carryOutMoneyText;
    private LinearLayout emptyIntegrityContainer;

    private ShopRepository shopRepository;

    /**
     * False matches the five-line collapsed state that bindShopInfo applies to long intros.
     */
    private boolean expanded = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_shop_archive, parent, false);
    }

    @Override
    protected void initView(View view) {
        loadLayout = view.findViewById(R.id.loadview);
        // The load layout shows its own no-data text and image. The retry callback calls getData
        // directly, so a retry gets past lazyLoad's once-only guard.
        loadLayout.setbCenterAlign(false);
        loadLayout.setDefault_loadNoData("本商铺暂无档案");
        loadLayout.setNO_DATA(R.mipmap.icon_shop_no_data);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        loadLayout.loadState();

        introText = view.findViewById(R.id.tv_shop_intro);
        expandToggle = view.findViewById(R.id.tv_shop_intro_expand);
        expandToggle.setOnClickListener(this);
        skillsContainer = view.findViewById(R.id.ll_skills);
        skillsGrid = view.findViewById(R.id.gv_skills);
        // Skills are laid out four per row, with vertical spacing only.
        skillsGrid.setLine(4);
        skillsGrid.setDividerWidth(0.0F);
        skillsGrid.setDividerHeight(7.0F);
        licenseContainer = view.findViewById(R.id.ll_shop_license);
        licenseImage = view.findViewById(R.id.iv_shop_license);
        licenseImage.setOnClickListener(this);
        certContainer = view.findViewById(R.id.ll_shop_cert);
        certList = view.findViewById(R.id.rv_shop_cert);
        areaContainer = view.findViewById(R.id.ll_area);
        areaText = view.findViewById(R.id.tv_area);
        bankStatusIcon = view.findViewById(R.id.iv_bank);
        nameStatusIcon = view.findViewById(R.id.iv_name);
        emailStatusIcon = view.findViewById(R.id.iv_email);
        mobileStatusIcon = view.findViewById(R.id.iv_mobile);
        guardLink = view.findViewById(R.id.tv_guard_link);
        guardLink.setOnClickListener(this);
        integrityContainer = view.findViewById(R.id.ll_integrity);
        guaranteeMoneyText = view.findViewById(R.id.tv_guarantee_money);
        originalContainer = view.findViewById(R.id.ll_original);
        originalIcon = view.findViewById(R.id.iv_original);
        originalMoneyText = view.findViewById(R.id.tv_original_money);
        aftermarketContainer = view.findViewById(R.id.ll_aftermarket);
        aftermarketIcon = view.findViewById(R.id.iv_aftermarket);
        aftermarketMoneyText = view.findViewById(R.id.tv_aftermarket_money);
        carryOutContainer = view.findViewById(R.id.ll_carry_out);
        carryOutIcon = view.findViewById(R.id.iv_carry_out);
        carryOutMoneyText = view.findViewById(R.id.tv_carry_out_money);
        emptyIntegrityContainer = view.findViewById(R.id.ll_empty_integrity);

        // isPrepared is set only after every view is assigned, so lazyLoad can't reach getData or
        // bindShopInfo with null views. Calling lazyLoad here covers a fragment that is already
        // visible when its view is created.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Fetch only when the views exist, the fragment is visible, and no load has started yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        // The flag is set before the request, so it stays set even if the request fails. Later
        // visibility changes never refetch, and a retry goes only through the load layout's retry
        // listener.
        mHasLoadedOnce = true;
        getData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void getData() {
        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
            return;
        }

        // Puts the layout back into loading, because a retry arrives here from a failed or empty
        // state.
        loadLayout.loadState();
        // A true status with non-null data binds the sections. A true status with null data, or a
        // false status, shows no-data. A transport error shows the fail state and a toast with its
        // message. Each callback returns null as the callback shape requires.
        shopRepository.getShopFile(shopInfo.getBaseInfo().getShop_id(), success -> {
            if (success.getStatus()) {
                if (success.getData() != null) {
                    loadLayout.loadSuccess();
                    shopFileBean = success.getData();
                    bindShopInfo();
                } else {
                    loadLayout.loadNoData();
                }
            } else {
                loadLayout.loadNoData();
            }
            return null;
        }, error -> {
            loadLayout.loadFail();
            showToast(error.getErrorMessage());
            return null;
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_shop_intro_expand:
                // Switches the intro between five lines and no limit, then swaps the label and
                // arrow. Bounds are set on the drawable because setCompoundDrawables draws with
                // the drawable's existing bounds.
                if (expanded) {
                    expanded = false;
                    introText.setMaxLines(5);
                    expandToggle.setText("点击展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    expandToggle.setCompoundDrawables(null, null, drawable, null);
                } else {
                    expanded = true;
                    introText.setMaxLines(Integer.MAX_VALUE);
                    expandToggle.setText("点击收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    expandToggle.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            // Opens the popup on a one-item list holding only the license URL, at position 0.
            case R.id.iv_shop_license:
                if (photoList == null) {
                    photoList = new ArrayList<>();
                } else {
                    photoList.clear();
                }

                PhotoWallModel photo = new PhotoWallModel();
                photo.setPhotoUrl(shopFileBean.getBusiness_license());
                photoList.add(photo);
                showPhotoWall(0);
                break;
            case R.id.tv_guard_link:
                // The isHtml flag is passed as the string "1", not as a boolean.
                Intent intent = new Intent(mContext, RestrictionActivity.class);
                intent.putExtra("url", UIHelperUtil.CHENG_XIN_LINK);
                intent.putExtra("title", "诚信卫士");
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void singleLogin() {
        // Hands single-login handling to LoginService with an empty string argument.
        LoginService.handleSingleLogin(getActivity(), "");
    }

    private void bindCertList() {
        // Builds a new horizontal adapter on each bind over the response's certificate list. The
        // list is not copied.
        certList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        CommonAdapter<ShopFileCert> adapter = new CommonAdapter<ShopFileCert>(mContext, R.layout.item_shop_archive_fragment, shopFileBean.getCert_list()) {
            @Override
            protected void convert(ViewHolder holder, ShopFileCert shopFileCert, int position) {
                // The view_left view is visible only on the first item.
                if (position == 0) {
                    holder.setVisible(R.id.view_left, true);
                } else {
                    holder.setVisible(R.id.view_left, false);
                }
                holder.setOnClickListener(R.id.iv_cert_cover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any certificate tap rebuilds photoList from the whole certificate list,
                        // so the popup opens on the tapped one and can move to the others. With
                        // three certificates, tapping the second gives a three-photo list opened
                        // at position 1.
                        if (photoList == null) {
                            photoList = new ArrayList<>();
                        } else {
                            photoList.clear();
                        }
                        for (ShopFileCert temp : shopFileBean.getCert_list()) {
                            PhotoWallModel photo = new PhotoWallModel();
                            photo.setPhotoUrl(temp.getPic_format());
                            photoList.add(photo);
                        }
                        showPhotoWall(position);
                    }
                });
                GlideImageLoad.loadFitCenterImage(mContext, shopFileCert.getPic_format(), (ImageView) holder.getView(R.id.iv_cert_cover));
                holder.setText(R.id.tv_cert_name, shopFileCert.getName());
            }
        };
        certList.setAdapter(adapter);
    }

    private void bindShopInfo() {
        // The line count is read inside post because it is only known after the text has been laid
        // out. Intros longer than five lines are clamped to five and get the toggle. The expanded
        // flag is not reset here, so a re-bind while expanded leaves the flag and the clamp out of
        // step.
        WebTextFormat.getInstance().setWebText(getActivity(), shopFileBean.getShop_intro(), introText, null);
        introText.post(new Runnable() {
            @Override
            public void run() {
                if (introText.getLineCount() > 5) {
                    introText.setMaxLines(5);
                    expandToggle.setVisibility(View.VISIBLE);
                } else {
                    expandToggle.setVisibility(View.GONE);
                }
            }
        });

        // The skills section is hidden when the list is null or empty.
        if (shopFileBean.getSkills() != null && shopFileBean.getSkills().size() > 0) {
            skillsContainer.setVisibility(View.VISIBLE);
            skillsGrid.setAdapter(new IndustrySkillAdapter(getActivity(), shopFileBean.getSkills()), 0);
        } else {
            skillsContainer.setVisibility(View.GONE);
        }

        // The license shows only when its URL is non-empty and identity equals 3. Otherwise the
        // whole section is hidden.
        if (!TextUtils.isEmpty(shopFileBean.getBusiness_license()) && shopFileBean.getIdentity() == 3) {
            licenseContainer.setVisibility(View.VISIBLE);
            GlideImageLoad.loadCenterCropImage(getActivity(), shopFileBean.getBusiness_license(), licenseImage);
        } else {
            licenseContainer.setVisibility(View.GONE);
        }

        // The certificate list is set up only when it has entries, so bindCertList never gets a
        // null list from this path.
        if (shopFileBean.getCert_list() != null && shopFileBean.getCert_list().size() > 0) {
            certContainer.setVisibility(View.VISIBLE);
            bindCertList();
        } else {
            certContainer.setVisibility(View.GONE);
        }

        // The area row is hidden when the area string is null or empty.
        if (!TextUtils.isEmpty(shopFileBean.getArea())) {
            areaContainer.setVisibility(View.VISIBLE);
            areaText.setText(shopFileBean.getArea());
        } else {
            areaContainer.setVisibility(View.GONE);
        }

        // icon_owned marks a passed verification, icon_not_owned a missing one
        if (shopFileBean.getBank_status() == 1) {
            bankStatusIcon.setImageResource(R.mipmap.icon_owned);
        } else {
            bankStatusIcon.setImageResource(R.mipmap.icon_not_owned);
        }

        // Unlike the bank, email and mobile checks, name status also needs identity 3. A status of
        // 1 alone still shows the not-owned icon.
        if (shopFileBean.getName_status() == 1 && shopFileBean.getIdentity() == 3) {
            nameStatusIcon.setImageResource(R.mipmap.icon_owned);
        } else {
            nameStatusIcon.setImageResource(R.mipmap.icon_not_owned);
        }

        if (shopFileBean.getEmail_status() == 1) {
            emailStatusIcon.setImageResource(R.mipmap.icon_owned);
        } else {
            emailStatusIcon.setImageResource(R.mipmap.icon_not_owned);
        }

        if (shopFileBean.getMobile_status() == 1) {
            mobileStatusIcon.setImageResource(R.mipmap.icon_owned);
        } else {
            mobileStatusIcon.setImageResource(R.mipmap.icon_not_owned);
        }

        // The guarantee rows need a deposit flag of 1 and a non-empty integrity list. Otherwise
        // the empty-integrity placeholder replaces the whole section.
        if (shopFileBean.is_deposit() == 1 && shopFileBean.getIntegrity_info() != null &&
                shopFileBean.getIntegrity_info().getList() != null && shopFileBean.getIntegrity_info().getList().size() > 0) {
            integrityContainer.setVisibility(View.VISIBLE);
            emptyIntegrityContainer.setVisibility(View.GONE);

            guaranteeMoneyText.setText(Util.formatMoney(shopFileBean.getIntegrity_info().getMoney()) + "元");
            // All three rows are hidden first, so a row from an earlier bind stays hidden unless
            // this response has a matching entry again.
            originalContainer.setVisibility(View.GONE);
            aftermarketContainer.setVisibility(View.GONE);
            carryOutContainer.setVisibility(View.GONE);
            // Each entry is matched by its type key or its Chinese name, and the first matching
            // branch wins. An entry that matches none is skipped. Two entries of the same kind
            // both write to one row, so the later cash and icon win.
            for (ShopFileIntegrityListInfo info : shopFileBean.getIntegrity_info().getList()) {
                if ("original".equals(info.getType()) || "保证原创".equals(info.getName())) {
                    originalContainer.setVisibility(View.VISIBLE);
                    originalMoneyText.setText(Util.formatMoney(info.getCash()) + "元");
                    // An icon key outside the three listed, or none, leaves the icon from the
                    // layout or an earlier bind unchanged.
                    switch (info.getIco() == null ? "" : info.getIco()) {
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
                } else if ("aftermarket".equals(info.getType()) || "保证售后".equals(info.getName())) {
                    aftermarketContainer.setVisibility(View.VISIBLE);
                    aftermarketMoneyText.setText(Util.formatMoney(info.getCash()) + "元");
                    // A null icon key is mapped to "" before the switch, because switching on a
                    // null String throws NullPointerException.
                    switch (info.getIco() == null ? "" : info.getIco()) {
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
                } else if ("carry_out".equals(info.getType()) || "保证完成".equals(info.getName())) {
                    carryOutContainer.setVisibility(View.VISIBLE);
                    carryOutMoneyText.setText(Util.formatMoney(info.getCash()) + "元");
                    // Same icon-key mapping as the other two rows, using this row's own image set.
                    switch (info.getIco() == null ? "" : info.getIco()) {
                        case "ico_bzj":
                            carryOutIcon.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzj);
                            break;
                        case "ico_bzy":
                            carryOutIcon.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzy);
                            break;
                        case "ico_bzt":
                            carryOutIcon.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzt);
                            break;
                    }
                }
            }
        } else {
            // Shown when deposit is off or the integrity list is null or empty.
            integrityContainer.setVisibility(View.GONE);
            emptyIntegrityContainer.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Left empty. getData gets its result through the repository callbacks, not through this hook.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus requestState, HttpResult.HttpResultLoadState loadType, String message) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String message, String result, HttpResult.HttpResultLoadState loadType, String defaultMessage) {

    }

    /**
     * Only stores the shop. It does not reload, so it has to be called before the first lazyLoad
     * to take effect.
     */
    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Passes photoList and the start index. Since the popup keeps the same instance, later taps
     * that refill photoList change what it shows on its next setDatas.
     */
    private void showPhotoWall(int pos) {
        if (photoPopWindow == null) {
            photoPopWindow = new PhotoWallPopWindow(getActivity(), 8, 0);
        }

        photoPopWindow.setDatas(photoList, pos);
    }

    /**
     * getData uses this repository with no null check, so it has to be set before the view is
     * created.
     */
    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }

    @Override
    public void notifyData() {

    }
}

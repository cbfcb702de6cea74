/*
 * Shows a shop's profile: its description with a collapse toggle, skill tags, certificate images,
 * four verification icons and an integrity-guarantee panel. The flow is initView, then lazyLoad,
 * then getData, then initShopData. initView binds every view and marks the fragment prepared.
 * lazyLoad lets getData run at most once, and only when the fragment is visible. getData asks
 * shopRepository for the shop named by setShopInfo and keeps the reply in shopFileBean.
 * initShopData then fills each section or hides it when its data is empty. The license and
 * certificate click handlers read that same shopFileBean and rebuild the shared photoWallModels
 * list, which feeds one reused PhotoWallPopWindow.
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

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.WkRelativeLayout1;
import com.norreza.weike.android.R;
import com.norreza.weike.android.RestrictionActivity;
import com.norreza.weike.android.adapter.ShopsTagAdapter;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.ShopFileBean;
import com.milanix.networklib.bean.ShopFileCert;
import com.milanix.networklib.bean.ShopFileIntegrityListInfo;
import com.milanix.networklib.bean.ShopInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class ShopFileFragment extends BaseNotifyFragment implements View.OnClickListener {
    /**
     * Switches between the loading, content, no-data and failure states; its retry button calls
     * getData directly, which skips the lazyLoad guard.
     */
    private WkRelativeLayout1 loadview;
    /**商述*/
    private TextView tv_shop_desc;
    /** 展开*/
    private TextView tv_shop_desc_expand;
    private LinearLayout ll_about;
    /**擅长*/
    private LinearLayout ll_skill;
    /**
     * Skill tag grid; initView configures it once and initShopData gives it a new adapter on each
     * successful load.
     */
    private LinearGrid shops_tag_lineargrid;
    /**证物说明*/
    private LinearLayout ll_zwsm;
    private TextView tv_sm;
    /**营业执照*/
    private LinearLayout ll_licence;
    private ImageView shop_licence_image;
    /**证书*/
    private LinearLayout ll_cert;
    private RecyclerView rv_cert;
    /**常用公司地址1*/
    private LinearLayout ll_address;
    private TextView tv_address;
    /**常用公司地址2*/
    private LinearLayout ll_address1;
    private TextView tv_address1;
    /**实名认证*/
    private ImageView iv_bank_auth;
    private ImageView iv_business_auth;
    private TextView tv_rmrz;
    private ImageView iv_email_auth;
    private ImageView iv_phone_auth;

    /**诚信卫士*/
    private TextView tv_integrity_guard_more;
    /**
     * The owned panel and ll_integrity_guard_not_owned are toggled together in initShopData, so
     * exactly one of them is visible after a load.
     */
    private LinearLayout ll_integrity_guard_owned;
    private TextView tv_integrity_guard_price;
    /**
     * The three guarantee rows are hidden at the start of every owned-panel fill, and each is
     * shown again only by a matching list entry.
     */
    private LinearLayout ll_integrity_guard_yuan;
    private ImageView iv_integrity_guard_yuan;
    private TextView tv_integrity_guard_yuan_price;
    private LinearLayout ll_integrity_guard_shou;
    private ImageView iv_integrity_guard_shou;
    private TextView tv_integrity_guard_shou_price;
    private LinearLayout ll_integrity_guard_wan;
    private ImageView iv_integrity_guard_wan;
    private TextView tv_integrity_guard_wan_price;
    private LinearLayout ll_integrity_guard_not_owned;

    /**
     * Supplies the shop id for the request; getData does nothing while this or its base info is
     * null.
     */
    private ShopInfoBean shopInfoBean;
    private ShopRepository shopRepository;
    /**
     * Holds the last successful response and is null until then; the cert adapter and the license
     * click read it later.
     */
    private ShopFileBean shopFileBean;
    /**
     * One list shared by the license and certificate galleries; it is cleared and refilled on each
     * tap, never reallocated after the first.
     */
    private ArrayList<PhotoWallModel> photoWallModels;

    /**
     * Created on the first image tap and reused for every later one.
     */
    private PhotoWallPopWindow pop;
    /**
     * Tracks whether the description is expanded; it starts collapsed, to match the max-lines
     * limit applied in initShopData.
     */
    private boolean bExpand = false;
    /**
     * Serves both as the line-count threshold for showing the toggle and as the max lines while
     * collapsed.
     */
    private final int EXPAND_LINES = 5;

    @Override
    protected void singleLogin() {
        //清除jpus别名
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Passes false so the layout is not attached to the container; the fragment host attaches
        // the returned view.
        return inflater.inflate(R.layout.layout_shop_file_f, container, false);
    }

    @Override
    protected void initView(View view) {
        loadview = view.findViewById(R.id.loadview);
        // The empty message and icon are set before loadState so they are in place whenever
        // loadNoData runs later.
        loadview.setbCenterAlign(false);
        loadview.setDefault_loadNoData("本商铺暂无档案");
        loadview.setNO_DATA(R.mipmap.icon_shop_no_data);
        loadview.setOnReTryListener(new WkRelativeLayout1.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        // Starts in the loading state so the page does not look empty before lazyLoad fires.
        loadview.loadState();

        tv_shop_desc = view.findViewById(R.id.tv_shop_desc);
        tv_shop_desc_expand = view.findViewById(R.id.tv_shop_desc_expand);
        tv_shop_desc_expand.setOnClickListener(this);
        ll_about = view.findViewById(R.id.ll_about);

        ll_skill = view.findViewById(R.id.ll_skill);
        shops_tag_lineargrid = view.findViewById(R.id.shops_tag_lineargrid);
        // Configures the skill grid's spacing once here, not on each load.
        shops_tag_lineargrid.setLine(4);
        shops_tag_lineargrid.setDividerWidth(0);
        shops_tag_lineargrid.setDividerHeight(7f);

        ll_zwsm = view.findViewById(R.id.ll_zwsm);
        tv_sm = view.findViewById(R.id.tv_sm);
        ll_licence = view.findViewById(R.id.ll_licence);
        shop_licence_image = view.findViewById(R.id.shop_licence_image);
        // Tapping the license opens a one-photo gallery through onClick.
        shop_licence_image.setOnClickListener(this);

        ll_cert = view.findViewById(R.id.ll_cert);
        rv_cert = view.findViewById(R.id.rv_cert);

        ll_address = view.findViewById(R.id.ll_address);
        tv_address = view.findViewById(R.id.tv_address);

        ll_address1 = view.findViewById(R.id.ll_address1);
        tv_address1 = view.findViewById(R.id.tv_address1);

        iv_bank_auth = view.findViewById(R.id.iv_bank_auth);
        iv_business_auth = view.findViewById(R.id.iv_business_auth);
        iv_email_auth = view.findViewById(R.id.iv_email_auth);
        iv_phone_auth = view.findViewById(R.id.iv_phone_auth);
        tv_rmrz = view.findViewById(R.id.tv_rmrz);

        tv_integrity_guard_more = view.findViewById(R.id.tv_integrity_guard_more);
        tv_integrity_guard_more.setOnClickListener(this);

        ll_integrity_guard_owned = view.findViewById(R.id.ll_integrity_guard_owned);
        tv_integrity_guard_price = view.findViewById(R.id.tv_integrity_guard_price);
        ll_integrity_guard_yuan = view.findViewById(R.id.ll_integrity_guard_yuan);
        iv_integrity_guard_yuan = view.findViewById(R.id.iv_integrity_guard_yuan);
        tv_integrity_guard_yuan_price = view.findViewById(R.id.tv_integrity_guard_yuan_price);
        ll_integrity_guard_shou = view.findViewById(R.id.ll_integrity_guard_shou);
        iv_integrity_guard_shou = view.findViewById(R.id.iv_integrity_guard_shou);
        tv_integrity_guard_shou_price = view.findViewById(R.id.tv_integrity_guard_shou_price);
        ll_integrity_guard_wan = view.findViewById(R.id.ll_integrity_guard_wan);
        iv_integrity_guard_wan = view.findViewById(R.id.iv_integrity_guard_wan);
        tv_integrity_guard_wan_price = view.findViewById(R.id.tv_integrity_guard_wan_price);
        ll_integrity_guard_not_owned = view.findViewById(R.id.ll_integrity_guard_not_owned);

        // isPrepared is set only after every view is bound, so getData and initShopData never see
        // unbound fields. If the fragment is not visible yet, lazyLoad returns and the load waits
        // for a later lazyLoad call.
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Left empty; setup happens in initView, and data arrives in getData.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Only stores the bean and starts no request; it must be called before lazyLoad runs for the
     * load to happen.
     */
    public void setShopInfo(ShopInfoBean shopInfoBean){
        this.shopInfoBean = shopInfoBean;
    }

    /**
     * Must be set before a load whose shop info is present, because getData calls it without a
     * check.
     */
    public void setShopRepository(ShopRepository shopRepository){
        this.shopRepository = shopRepository;
    }

    /**
     * Fetches the shop file and routes the reply to a load state. Without shop info it returns
     * before the request and leaves loadview in whatever state it had.
     */
    private void getData(){
        if (shopInfoBean == null || shopInfoBean.getBaseInfo() == null){
            return;
        }
        loadview.loadState();
        // Both callbacks return null because their function type expects a return value that this
        // code ignores.
        shopRepository.getShopFile(shopInfoBean.getBaseInfo().getShop_id(),
                bean -> {
                    // Content is shown only when the status is true and data is non-null; a false
                    // status and a null payload both end in the no-data state.
                    if(bean.getStatus()){
                        if(bean.getData() != null){
                            loadview.loadSuccess();
                            // The field is stored before initShopData, which reads it, as do later
                            // clicks.
                            shopFileBean = bean.getData();
                            initShopData();
                        }else {
                            loadview.loadNoData();
                        }
                    }else {
                        loadview.loadNoData();
                    }
                    return null;
                },
                e -> {
                    // A request error shows the retry state and a toast, while a successful reply
                    // with no data shows the no-data state without a toast.
                    loadview.loadFail();
                    showToast("网络不给力，请重新加载");
                    return null;
                });

    }

    /**
     * Fills every section from shopFileBean, hiding each section whose data is null or empty. It
     * must run on the main thread after initView.
     */
    private void initShopData(){

        // The intro text is set even when it is empty; the block below then hides the about
        // section, the text and the toggle.
        WebTextFormat.getInstance().setWebText(getActivity(), shopFileBean.getShop_intro(), tv_shop_desc, null);
        //商述
        if(TextUtils.isEmpty(shopFileBean.getShop_intro())){
            ll_about.setVisibility(View.GONE);
            tv_shop_desc.setVisibility(View.GONE);
            tv_shop_desc_expand.setVisibility(View.GONE);
        }
        // post defers the check until after layout, when getLineCount reflects the wrapped text.
        // For example, 8 lines becomes 5 visible lines with the toggle shown, while 5 or fewer
        // lines hide the toggle. Empty text has 0 lines and stays hidden.
        tv_shop_desc.post(new Runnable() {
            @Override
            public void run() {
                if(tv_shop_desc.getLineCount() > EXPAND_LINES){
                    tv_shop_desc.setMaxLines(EXPAND_LINES);
                    tv_shop_desc_expand.setVisibility(View.VISIBLE);
                }else {
                    tv_shop_desc_expand.setVisibility(View.GONE);
                }
            }
        });
        //擅长
        if(shopFileBean.getSkills() != null && shopFileBean.getSkills().size() > 0){
            // Shown only when the skill list is non-null and non-empty.
            ll_skill.setVisibility(View.VISIBLE);
            // A new adapter is built on each load, so a reload replaces the previous tags.
            ShopsTagAdapter adapter = new ShopsTagAdapter(getActivity(), shopFileBean.getSkills());
            shops_tag_lineargrid.setAdapter(adapter, 0);
        }else {
            ll_skill.setVisibility(View.GONE);

        }

        // The account type comes from local shared storage, not from the shop data. type.equals
        // will throw if getRealname_Typ returns null.
        SharedManager sharedManager = SharedManager.getInstance(getActivity());
        String type = sharedManager.getRealname_Typ();
        //证书
        if(shopFileBean.getCert_list() != null && shopFileBean.getCert_list().size() > 0){
            // The cert list is rebuilt from shopFileBean each time this section is shown.
            ll_cert.setVisibility(View.VISIBLE);
            initCertRecyclerView();

        }else {
            ll_cert.setVisibility(View.GONE);
        }

        // Only a status of exactly 1 shows the owned icon; 0, any other number or an absent value
        // shows not owned. The same rule holds for the three checks below.
        if(shopFileBean.getBank_status() == 1){
            iv_bank_auth.setImageResource(R.mipmap.icon_owned);
        }else {
            iv_bank_auth.setImageResource(R.mipmap.icon_not_owned);
        }
        if(shopFileBean.getName_status() == 1){
            iv_business_auth.setImageResource(R.mipmap.icon_owned);

        }else {
            iv_business_auth.setImageResource(R.mipmap.icon_not_owned);
        }
        // The label comes from the viewer's locally stored account type, not from the shop: "3"
        // picks the first label and any other value picks the second.
        if(type.equals("3")){
            tv_rmrz.setText("企业认证");
        }else {
            tv_rmrz.setText("实名认证");
        }
        if(shopFileBean.getEmail_status() == 1){
            iv_email_auth.setImageResource(R.mipmap.icon_owned);
        }else {
            iv_email_auth.setImageResource(R.mipmap.icon_not_owned);
        }
        if(shopFileBean.getMobile_status() == 1){
            iv_phone_auth.setImageResource(R.mipmap.icon_owned);
        }else {
            iv_phone_auth.setImageResource(R.mipmap.icon_not_owned);
        }

        // All four conditions must hold: the deposit flag is 1 and the guarantee list is non-null
        // and non-empty. Otherwise the not-owned panel is shown instead.
        if(shopFileBean.is_deposit() == 1
                && shopFileBean.getIntegrity_info() != null
                && shopFileBean.getIntegrity_info().getList() != null
                && shopFileBean.getIntegrity_info().getList().size() > 0){
            ll_integrity_guard_owned.setVisibility(View.VISIBLE);
            ll_integrity_guard_not_owned.setVisibility(View.GONE);
            // The total deposit is formatted by Util.formatMoney, and the unit suffix is appended.
            tv_integrity_guard_price.setText(Util.formatMoney(shopFileBean.getIntegrity_info().getMoney()) + "元");
            // The rows are reset first, so a row shown by an earlier load does not stay visible
            // when reloaded data lacks it.
            ll_integrity_guard_yuan.setVisibility(View.GONE);
            ll_integrity_guard_shou.setVisibility(View.GONE);
            ll_integrity_guard_wan.setVisibility(View.GONE);
            for (ShopFileIntegrityListInfo v : shopFileBean.getIntegrity_info().getList()) {
                // Each entry matches by its type code or by its display name. The else-if chain
                // sends it to at most one row, and if two entries match the same row, the later
                // one overwrites its price and icon.
                if("original".equals(v.getType()) || "保证原创".equals(v.getName())){
                    ll_integrity_guard_yuan.setVisibility(View.VISIBLE);
                    tv_integrity_guard_yuan_price.setText(Util.formatMoney(v.getCash()) + "元");
                    // An unknown or null icon key leaves the image unchanged.
                    switch (v.getIco() == null ? "" : v.getIco()){
                        case "ico_bzj":
                            iv_integrity_guard_yuan.setImageResource(R.mipmap.icon_intefrity_guard_yuan_bzj);
                            break;
                        case "ico_bzt":
                            iv_integrity_guard_yuan.setImageResource(R.mipmap.icon_intefrity_guard_yuan_bzt);
                            break;
                        case "ico_bzy":
                            iv_integrity_guard_yuan.setImageResource(R.mipmap.icon_intefrity_guard_yuan_bzy);
                            break;
                    }
                }else if("aftermarket".equals(v.getType()) || "保证售后".equals(v.getName())){
                    ll_integrity_guard_shou.setVisibility(View.VISIBLE);
                    tv_integrity_guard_shou_price.setText(Util.formatMoney(v.getCash()) + "元");
                    switch (v.getIco() == null ? "" : v.getIco()){
                        case "ico_bzj":
                            iv_integrity_guard_shou.setImageResource(R.mipmap.icon_intefrity_guard_shou_bzj);
                            break;
                        case "ico_bzt":
                            iv_integrity_guard_shou.setImageResource(R.mipmap.icon_intefrity_guard_shou_bzt);
                            break;
                        case "ico_bzy":
                            iv_integrity_guard_shou.setImageResource(R.mipmap.icon_intefrity_guard_shou_bzy);
                            break;
                    }
                }else if("carry_out".equals(v.getType()) || "保证完成".equals(v.getName())){
                    // Matched only when neither earlier branch matched; an entry matching no
                    // branch is ignored.
                    ll_integrity_guard_wan.setVisibility(View.VISIBLE);
                    tv_integrity_guard_wan_price.setText(Util.formatMoney(v.getCash()) + "元");
                    switch (v.getIco() == null ? "" : v.getIco()){
                        case "ico_bzj":
                            iv_integrity_guard_wan.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzj);
                            break;
                        case "ico_bzt":
                            iv_integrity_guard_wan.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzt);
                            break;
                        case "ico_bzy":
                            iv_integrity_guard_wan.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzy);
                            break;
                    }
                }
            }
        }else {
            ll_integrity_guard_owned.setVisibility(View.GONE);
            ll_integrity_guard_not_owned.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the certificates in a horizontal list whose adapter reads shopFileBean's cert list
     * directly.
     */
    private void initCertRecyclerView(){
        rv_cert.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        CommonAdapter<ShopFileCert> adapter = new CommonAdapter<ShopFileCert>(mContext, R.layout.layout_shop_file_cert_recyclerview_item, shopFileBean.getCert_list()) {
            @Override
            protected void convert(ViewHolder holder, ShopFileCert item, final int position) {
                // Only the first item shows view_left. Because holders are recycled, the else
                // branch must hide it again for any other position.
                if(position == 0){
                    holder.setVisible(R.id.view_left, true);
                }else {
                    holder.setVisible(R.id.view_left, false);
                }

                // The listener is set on every bind and captures this item's position. Tapping the
                // third certificate builds a gallery of all certificate URLs and opens it at index
                // 2.
                holder.setOnClickListener(R.id.iv_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(photoWallModels == null){
                            photoWallModels = new ArrayList<>();
                        }else {
                            photoWallModels.clear();
                        }
                        // The gallery is built in list order, so the captured adapter position
                        // lines up with the same certificate's photo.
                        for (ShopFileCert cert : shopFileBean.getCert_list()) {
                            PhotoWallModel photoWallModel = new PhotoWallModel();
                            photoWallModel.setPhotoUrl(cert.getPic_format());
                            photoWallModels.add(photoWallModel);
                        }
                        showPhotoWallPopWindow(position);
                    }
                });
                // Each thumbnail loads the same URL that the gallery will show.
                GlideImageLoad.loadFitCenterImage(mContext, item.getPic_format(), holder.<ImageView>getView(R.id.iv_image));
                holder.setText(R.id.tv_name, item.getName());
            }
        };
        rv_cert.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three clickable views registered in initView; other ids fall through
        // untouched.
        switch (v.getId()){
            case R.id.shop_licence_image:

                // Reuses the shared list, so the license gallery always has exactly one photo,
                // opened at index 0.
                if(photoWallModels == null){
                    photoWallModels = new ArrayList<>();
                }else {
                    photoWallModels.clear();
                }
                PhotoWallModel photoWallModel = new PhotoWallModel();
                photoWallModel.setPhotoUrl(shopFileBean.getBusiness_license());
                photoWallModels.add(photoWallModel);
                showPhotoWallPopWindow(0);
                break;
            case R.id.tv_integrity_guard_more:
                // Opens RestrictionActivity with a URL, a title and an isHtml flag, which is
                // passed as the string "1" rather than a boolean.
                Intent intent = new Intent(mContext, RestrictionActivity.class);
                intent.putExtra("url", UIHelperUtil.CHENG_XIN_LINK);
                intent.putExtra("title", "诚信卫士");
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;
            case R.id.tv_shop_desc_expand:
                // Collapsing restores the EXPAND_LINES limit, and expanding lifts it with
                // Integer.MAX_VALUE. The label and arrow icon are swapped to match the new state.
                if(bExpand){
                    bExpand = false;
                    tv_shop_desc.setMaxLines(EXPAND_LINES);
                    tv_shop_desc_expand.setText("点击展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_down);
                    // setCompoundDrawables draws a drawable at the bounds it already has, so
                    // without setBounds the arrow would have no size and would not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_shop_desc_expand.setCompoundDrawables(null, null, drawable, null);
                }else {
                    bExpand = true;
                    tv_shop_desc.setMaxLines(Integer.MAX_VALUE);
                    tv_shop_desc_expand.setText("点击收起");
                    Drawable drawable= getResources().getDrawable(R.mipmap.icon_arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_shop_desc_expand.setCompoundDrawables(null, null, drawable, null);
                }

                break;
        }
    }

    /**
     * Opens the shared photoWallModels list at the given start index; callers must fill the list
     * first.
     */
    private void showPhotoWallPopWindow(int position){
        //pop为null  创建PhotoWallPopWindow
        if (pop == null) {
            // Built once with the host activity and reused, so repeated taps do not stack new
            // popups.
            pop = new PhotoWallPopWindow(getActivity(), 8, 0);
        }
        //pop显示图片和位置
        pop.setDatas(photoWallModels, position);
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the views are bound, the fragment is visible and no load has started
        // yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // The flag is set before getData, so even a load that returns early for lack of shop info
        // is not retried here. After that, only the retry button reloads.
        mHasLoadedOnce = true;
        getData();
    }

    /**
     * Left empty; this fragment does not react to notifications.
     */
    @Override
    public void notifyData() {

    }

    /**
     * Left empty, like onRequestFail below; this fragment gets its data through the repository
     * callbacks in getData.
     */
    @Override
    public void onRequestSuccess(int requestCode, String result, String responseString, HttpResult.HttpResultLoadState state, String desc) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String desc) {

    }
}

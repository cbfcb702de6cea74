/*
 * Fills one talent card from a TalentBean each time the base adapter binds a row in convert. Text
 * fields come straight from the bean, and the praise rate is normalised so that a missing or zero
 * rate shows a placeholder. The shop level badge is loaded from a URL when one is present, and
 * otherwise picked from bundled drawables by level number. The honesty badge loads only for a
 * positive integrity value. Both remote badges are resized on arrival to 54 px tall, up to three
 * skill tags are shown, taps reach the listener, and the divider is visible only on rows whose
 * shop id matches the last item's.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.norreza.weike.android.listener.NoDoubleClickListener;
import com.milanix.networklib.bean.TalentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Binds one talent card per TalentBean. The constructor's data list is handed to the base
 * adapter, so its rows show from the start.
 */
public class HomeTask1Adapter extends BaseQuickAdapter<TalentBean, BaseViewHolder> {
    /**
     * Receives the bound TalentBean when a card is tapped.
     */
    private OnItemClickListener listener;
    Intent intent;
    public HomeTask1Adapter(int layoutResId, ArrayList<TalentBean> data, OnItemClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    /**
     * Each visibility is set on both sides of every branch, because holders are reused and would
     * otherwise keep the previous row's state.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, TalentBean item) {
        SimpleDraweeView sdv = baseViewHolder.getView(R.id.sdv);
        sdv.setImageURI(item.getAvatar());
        // The user type must not be null here, since equals is called on it; the enterprise icon
        // is shown only for an exact match with the fixed label.
        if (!item.getUser_type_format().equals("企业")) {
            baseViewHolder.setGone(R.id.iv_qi, true);
        } else {
            baseViewHolder.setGone(R.id.iv_qi, false);
        }
        baseViewHolder.setText(R.id.tv_address, item.getCity());
        baseViewHolder.setText(R.id.tv_shop_name, item.getShop_name());
        baseViewHolder.setText(R.id.tv_credit_score, item.getShow_credit_score() + "");

        // Praise rate cases: "95%" is shown as is, "0%" becomes the placeholder, and the
        // placeholder itself passes through. A bare "95" gets a percent sign, giving "95%", while
        // "0", empty or null show the placeholder.
        if (!TextUtils.isEmpty(item.getW_good_rate()) && (item.getW_good_rate().contains("%") || "暂无".equals(item.getW_good_rate()))) {
            if ("0%".equals(item.getW_good_rate())) {
                baseViewHolder.setText(R.id.tv_praise_rate, "暂无");
            } else {
                baseViewHolder.setText(R.id.tv_praise_rate, item.getW_good_rate());
            }
        } else if (!(TextUtils.isEmpty(item.getW_good_rate()) || "0".equals(item.getW_good_rate()))) {
            baseViewHolder.setText(R.id.tv_praise_rate, item.getW_good_rate() + "%");
        } else {
            baseViewHolder.setText(R.id.tv_praise_rate, "暂无");
        }
        // The bid count is turned into a string here because setText is given text, not a number.
        baseViewHolder.setText(R.id.tv_transactions_number, item.getTask_bid_num() + "");
        ImageView iv_shop_level = baseViewHolder.getView(R.id.iv_shop_level);
        // A remote level image takes priority over the numeric shop level.
        if (!TextUtils.isEmpty(item.getShop_level_imageurl())) {
            baseViewHolder.setVisible(R.id.iv_shop_level, true);
            // Both callbacks return false, so Glide still puts the drawable into the view itself;
            // the listener only adjusts sizing.
            Glide.with(getContext()).load(item.getShop_level_imageurl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // FIT_XY stretches the image to the box computed below, and because that box
                    // keeps the drawable's aspect ratio, the badge is not distorted.
                    if (iv_shop_level.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        iv_shop_level.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams para = iv_shop_level.getLayoutParams();
                    // The width keeps the aspect ratio at a 54 px height, with integer division: a
                    // 120×40 drawable gives 120*54/40 = 162 px wide.
                    para.width = resource.getIntrinsicWidth() * 54 / resource.getIntrinsicHeight();
                    para.height = 54;
                    iv_shop_level.setLayoutParams(para);
                    return false;
                }
            }).into(iv_shop_level);
        } else {
            // Visibility is restored first, because a reused view may have been hidden by a
            // previous bind; the switch below hides it again where needed.
            baseViewHolder.setVisible(R.id.iv_shop_level, true);
            switch (item.getShop_level()) {
                case 1:
                    // Level 1 ends up hidden, the same as the default case.
                    iv_shop_level.setImageResource(R.mipmap.spico_1);

                    iv_shop_level.setVisibility(View.GONE);
                    break;
                case 2:
                    iv_shop_level.setImageResource(R.mipmap.spico_2);
                    break;
                case 3:
                    iv_shop_level.setImageResource(R.mipmap.spico_3);
                    break;
                case 4:
                    iv_shop_level.setImageResource(R.mipmap.spico_4);
                    break;
                case 5:
                    iv_shop_level.setImageResource(R.mipmap.spico_5);
                    break;
                case 6:
                    iv_shop_level.setImageResource(R.mipmap.spico_6);
                    break;
                case 7:
                    iv_shop_level.setImageResource(R.mipmap.spico_7);
                    break;
                case 8:
                    iv_shop_level.setImageResource(R.mipmap.spico_8);
                    break;
                case 9:
                    iv_shop_level.setImageResource(R.mipmap.spico_9);
                    break;
                case 10:
                    iv_shop_level.setImageResource(R.mipmap.spico_10);
                    break;
                case 25:
                    iv_shop_level.setImageResource(R.mipmap.spico_25);
                    break;
                // Any level other than 2–10 or 25 has no bundled badge and is hidden.
                default:
                    iv_shop_level.setVisibility(View.GONE);
                    break;
            }
        }
        baseViewHolder.setText(R.id.tv_wekit_level, item.getW_level_format() + "");
        // An empty or null integrity counts as 0. A non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        long integrity = TextUtils.isEmpty(item.getIntegrity()) ? 0 : Long.valueOf(item.getIntegrity());
        ImageView iv_cxws = baseViewHolder.getView(R.id.iv_honesty_img);

        // The big integrity image loads only for a value above zero, so "0" and negative values
        // hide the badge.
        if (!TextUtils.isEmpty(item.getIntegrity()) && integrity > 0) {
            Glide.with(getContext()).load(item.getIntegrity_img_big()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (iv_cxws.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        iv_cxws.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams para = iv_cxws.getLayoutParams();
                    // The same 54 px-tall, ratio-keeping sizing as the shop level badge.
                    para.width = resource.getIntrinsicWidth() * 54 / resource.getIntrinsicHeight();
                    para.height = 54;
                    iv_cxws.setLayoutParams(para);
                    return false;
                }
            }).into(iv_cxws);
            baseViewHolder.setVisible(R.id.iv_honesty_img, true);
        } else {
            // setVisible(false) leaves the view invisible but still taking its space in the
            // layout.
            baseViewHolder.setVisible(R.id.iv_honesty_img, false);
        }
        // Only the first three skills are shown and any extras are ignored; each branch sets all
        // three tags so that no stale tag remains from a reused row.
        if (item.getSkill() != null) {
            if (item.getSkill().size() >= 3) {
                baseViewHolder.setVisible(R.id.tv_1_business, true);
                baseViewHolder.setVisible(R.id.tv_2_business, true);
                baseViewHolder.setVisible(R.id.tv_3_business, true);
                baseViewHolder.setText(R.id.tv_1_business, item.getSkill().get(0).getIndus_name());
                baseViewHolder.setText(R.id.tv_2_business, item.getSkill().get(1).getIndus_name());
                baseViewHolder.setText(R.id.tv_3_business, item.getSkill().get(2).getIndus_name());
            } else if (item.getSkill().size() == 2) {
                baseViewHolder.setVisible(R.id.tv_1_business, true);
                baseViewHolder.setVisible(R.id.tv_2_business, true);
                baseViewHolder.setVisible(R.id.tv_3_business, false);
                baseViewHolder.setText(R.id.tv_1_business, item.getSkill().get(0).getIndus_name());
                baseViewHolder.setText(R.id.tv_2_business, item.getSkill().get(1).getIndus_name());
            } else if (item.getSkill().size() == 1) {
                baseViewHolder.setVisible(R.id.tv_1_business, true);
                baseViewHolder.setVisible(R.id.tv_2_business, false);
                baseViewHolder.setVisible(R.id.tv_3_business, false);
                baseViewHolder.setText(R.id.tv_1_business, item.getSkill().get(0).getIndus_name());
            } else {
                baseViewHolder.setVisible(R.id.tv_1_business, false);
                baseViewHolder.setVisible(R.id.tv_2_business, false);
                baseViewHolder.setVisible(R.id.tv_3_business, false);
            }
        } else {
            baseViewHolder.setVisible(R.id.tv_1_business, false);
            baseViewHolder.setVisible(R.id.tv_2_business, false);
            baseViewHolder.setVisible(R.id.tv_3_business, false);

        }
        // The click listener is replaced on every bind so that it captures the current item, not
        // one from an earlier bind.
        baseViewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onItemClick(item);
            }
        });

        // The divider is shown on every row whose shop id equals the last item's, so duplicates of
        // that id also show it; any other row, or an empty list, gets the divider removed.
        if (getData().size() > 0) {
            if (getData().get(getData().size() - 1).getShop_id() == item.getShop_id()) {
                baseViewHolder.setVisible(R.id.line, true);
            } else {
                baseViewHolder.setGone(R.id.line, true);
            }
        } else {
            baseViewHolder.setGone(R.id.line, true);
        }
    }


    /**
     * Callback contract for the host; only onItemClick is invoked by this adapter.
     */
    public interface OnItemClickListener {
        void delete(String name);
        void onItemClick(TalentBean mes);

        void onTip(String name);
    }
}

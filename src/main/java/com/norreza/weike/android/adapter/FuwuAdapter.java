/*
 * Binds each ServiceBean to a list row: Fresco draws the cover image, Glide the round avatar, and
 * text views get title, shop name and price. Tapping a row hands that bean to the
 * OnItemClickListener given at construction. The isRwxq flag, fixed by the four-argument
 * constructor, picks between a detailed row with a sales count and an enlarged price, and a
 * compact row with a 13sp price. A divider is drawn only under rows whose service id equals the
 * last item's.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.Util;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.ServiceBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class FuwuAdapter extends BaseQuickAdapter<ServiceBean, BaseViewHolder> {
    Intent intent;
    /**
     * Defaults to false, so the three-argument constructor always gives the compact layout;
     * nothing changes it after construction.
     */
    boolean isRwxq = false;

    public interface OnItemClickListener {
        void delete(String value);

        void onItemClick(ServiceBean value);

        void onTip(String value);
    }

    private OnItemClickListener listener;

    public FuwuAdapter(int layoutResId, ArrayList<ServiceBean> data, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
    }


    public FuwuAdapter(int layoutResId, ArrayList<ServiceBean> data, boolean isRwxq, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.isRwxq=isRwxq;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceBean service) {
        ((SimpleDraweeView) baseViewHolder.getView(R.id.sdv)).setImageURI(service.getPic());
        baseViewHolder.setText(R.id.tv_service_name, service.getTitle());
        GlideImageLoad.loadCircleImage(getContext(), service.getAvatar(), ((ImageView) baseViewHolder.getView(R.id.iv_head)));
        baseViewHolder.setText(R.id.tv_shop_name, service.getShop_name());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(service);
            }
        });
        // Each branch sets every view it touches, shown or hidden, because rows are recycled and
        // would otherwise keep the state of the item last bound to them.
        if (isRwxq){
            baseViewHolder.setVisible(R.id.tv_ygz,true);
            // A count of exactly "0" leaves the label visible but empty rather than hiding it, so
            // the row keeps the same shape.
            if (service.getSale_num().equals("0")) {
                baseViewHolder.setText(R.id.tv_ygz, "");
            } else {
                baseViewHolder.setText(R.id.tv_ygz, service.getSale_num() + "已购买");
            }
            if (!TextUtils.isEmpty(service.getUnit())) {
                String PriceFnt = service.getPrice_format();
                int len = PriceFnt.length();
                SpannableString ss = new SpannableString(PriceFnt);
                // The span starts at index 1, so the first character stays at normal size and the
                // rest is scaled by 1.5; for a four-character price such as "¥120", len is 4 and
                // only "120" is enlarged.
                ss.setSpan(new RelativeSizeSpan(1.5f), 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                baseViewHolder.setText(R.id.tv_price, ss);
                baseViewHolder.setVisible(R.id.tv_unit_content, true);
                baseViewHolder.setText(R.id.tv_unit_content, "/" + service.getUnit());
            } else {
                String PriceFnt = service.getPrice_format();
                int len = PriceFnt.length();
                SpannableString ss = new SpannableString(PriceFnt);
                ss.setSpan(new RelativeSizeSpan(1.5f), 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                baseViewHolder.setText(R.id.tv_price, ss);
                // setVisible with false makes the unit label invisible while keeping its space,
                // unlike setGone, which removes it from the layout.
                baseViewHolder.setVisible(R.id.tv_unit_content, false);
            }
        }else {
            baseViewHolder.setGone(R.id.tv_ygz, true);
            TextView priceview = baseViewHolder.getView(R.id.tv_price);
            // The size is forced to 13sp on each bind, since this mode never enlarges any part of
            // the price.
            priceview.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            if (!TextUtils.isEmpty(service.getUnit())) {
                baseViewHolder.setText(R.id.tv_price, Util.formatMoney(service.getPrice_format()));
                baseViewHolder.setVisible(R.id.tv_unit_content, true);
                baseViewHolder.setText(R.id.tv_unit_content, "/" + service.getUnit());
            } else {
                baseViewHolder.setText(R.id.tv_price, service.getPrice_format());
                baseViewHolder.setVisible(R.id.tv_unit_content, false);
            }
        }
        // the divider line is only shown on the last item
        if (getData().size() > 0) {
            // Any row whose id matches the last item's id also gets the divider, so repeated ids
            // show it on more than one row.
            if (getData().get(getData().size() - 1).getService_id() == service.getService_id()) {
                baseViewHolder.setVisible(R.id.line, true);
            } else {
                baseViewHolder.setGone(R.id.line, true);
            }
        } else {
            baseViewHolder.setGone(R.id.line, true);
        }

    }
}

/*
 * Binds each Bid to a detailed bidder row: work status, avatar, enterprise badge, city, display
 * name, shop level icon, credit level text and an integrity badge, with a tap on the row passed to
 * the listener. The shop level icon comes from a remote URL through Glide when one is given and
 * otherwise from a local mipmap chosen by the numeric level. Both Glide loads share one sizing
 * rule: in onResourceReady the view is set to FIT_XY and resized to a height of 54 px with the
 * width scaled by the image's aspect ratio. Each branch sets visibility explicitly because row
 * views are recycled.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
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
import com.milanix.networklib.bean.taskDetails;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class TaskZbGyAdapter extends BaseQuickAdapter<taskDetails.Task.BidUser.Bid, BaseViewHolder> {
    Intent intent;
    private OnItemClickListener listener;

    public TaskZbGyAdapter(int layoutResId, ArrayList<taskDetails.Task.BidUser.Bid> list, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(taskDetails.Task.BidUser.Bid Task);

        void onTip(String str);

        void delete(String id);
    }

    @Override
    protected void convert(BaseViewHolder helper, taskDetails.Task.BidUser.Bid item) {
        //当前状态
        helper.setText(R.id.tv_status_hint,item.getWorkStatusName());
        ((SimpleDraweeView) helper.getView(R.id.sdv_img)).setImageURI(item.getAvatar());
        // A null avatar is logged as the text "null".
        Log.d("ysjjobs",String.valueOf(item.getAvatar()));
        //商家标识
        if(!item.getShopTypeFormat().equals("企业")) {
            // The badge is hidden for any shop type other than the exact literal compared here;
            // setGone(id, true) sets GONE.
            helper.setGone(R.id.iv_qi,true);
        }else {
            helper.setGone(R.id.iv_qi,false);
        }
        //威客所在城市
        helper.setText(R.id.tv_address, item.getCity());
        //商家名称
        if(TextUtils.isEmpty(item.getShopName())) helper.setText(R.id.tv_shop_name, item.getUsername());
        else helper.setText(R.id.tv_shop_name, item.getShopName());
        //商家等级图片
        final ImageView iv_shop_level=helper.getView(R.id.iv_shop_level);
        // A non-empty level image URL takes priority over the numeric getShopLevel mapping below.
        if(!TextUtils.isEmpty(item.getShopLevelImageurl())) {
            helper.setVisible(R.id.iv_shop_level, true);
            Glide.with(getContext()).load(item.getShopLevelImageurl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // FIT_XY stretches the drawable to fill the box computed next, so the
                            // icon follows the new size exactly.
                            if (iv_shop_level.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                iv_shop_level.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams para = iv_shop_level.getLayoutParams();
                            // Integer math keeps the aspect ratio at a fixed height of 54 px, e.g.
                            // a 120 x 40 image gives 120 * 54 / 40 = 162 px wide.
                            para.width = resource.getIntrinsicWidth() * 54 / resource.getIntrinsicHeight();
                            para.height = 54;
                            iv_shop_level.setLayoutParams(para);
                            // Returning false lets Glide go on and set the drawable into the view.
                            return false;
                        }
                    })
                    .into(iv_shop_level);
        }else {
            // Made visible first because a recycled view may have been hidden by an earlier bind;
            // the switch below hides it again where needed.
            helper.setVisible(R.id.iv_shop_level, true);
            switch (item.getShopLevel()) {
                // Level 1 sets its icon but then hides the view, so only levels 2 to 10 and 25 end
                // up showing an icon.
                case 1:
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
                // Any other level, including 0, negatives and 11 to 24, leaves the view hidden.
                default:
                    iv_shop_level.setVisibility(View.GONE);
                    break;
            }
        }

        //威客信用等级
        helper.setText(R.id.tv_wekit_level,""+item.getWLevelFormat());

        final ImageView iv_cxws=helper.getView(R.id.iv_honesty_img);
        // An empty or null integrity string counts as 0; otherwise it is parsed as a long, e.g.
        // "3" gives 3 and shows the badge, while "0" hides it.
        long integrity=TextUtils.isEmpty(item.getIntegrity()) ? 0 : Long.valueOf(item.getIntegrity());
        if (!TextUtils.isEmpty(item.getIntegrity()) && integrity>0){
            Glide.with(getContext()).load(item.getIntegrityImgBig())
                    .listener(new RequestListener<Drawable>() {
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
                            // Same sizing rule as the shop level icon: 54 px high, width scaled by
                            // the intrinsic aspect ratio.
                            para.width = resource.getIntrinsicWidth() * 54 / resource.getIntrinsicHeight();
                            para.height = 54;
                            iv_cxws.setLayoutParams(para);

                            return false;
                        }
                    })
                    .into(iv_cxws);
            // Shown as soon as the load starts; the else branch hides it so a recycled row does
            // not keep an earlier bidder's badge.
            helper.setVisible(R.id.iv_honesty_img,true);
        }else {
            helper.setVisible(R.id.iv_honesty_img,false);
        }
        // The whole row, not one child view, forwards the item to onItemClick.
        helper.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onItemClick(item);
            }
        });
    }
}

/*
 * ListView adapter that shows one avatar per Doc of a task's hand-work list, reusing row views
 * through a tag-stored holder. Tapping either the avatar or the image view opens the shop homepage
 * for that doc's shop id, or shows a toast when the doc has no shop id. The list passed in is held
 * by reference, so the count and the items follow any later changes to it.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norreza.weike.android.R;
import com.norreza.weike.android.ShopHomepageActivity;
import com.milanix.networklib.bean.taskDetails;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class JjZxzAdapter extends BaseAdapter {
    private Context context;
    private List<taskDetails.Task.HandWork.Doc> data;

    public JjZxzAdapter(Context context, List<taskDetails.Task.HandWork.Doc> list) {
        this.context = context;
        this.data = list;
    }

    @Override
    public int getCount() {
        // The count comes straight from the held list, so a null list would throw here.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoldChild viewHoldChild;
        if (convertView == null) {
            // The row is inflated without a parent; the holder constructor stores itself as the
            // view's tag, and the else branch reads that tag back.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jxz_img, null);
            viewHoldChild = new ViewHoldChild(convertView);
        } else {
            viewHoldChild = (ViewHoldChild) convertView.getTag();
        }
        taskDetails.Task.HandWork.Doc doc = data.get(position);
        viewHoldChild.sdv.setImageURI(doc.getAvatar());
        // Listeners are set again on every getView call, so a reused row opens the shop for its
        // current position.
        viewHoldChild.sdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doc is looked up again by position at tap time; an empty or null shop id
                // shows the toast and stops before navigation.
                if (TextUtils.isEmpty(data.get(position).getShop_id())){
                    ToastUtils.show("该用户暂未开通商铺");
                    return;
                }
                ShopHomepageActivity.newInstance(context,data.get(position).getShop_id());
            }
        });
        // The image view has the same shop-opening behaviour as the avatar.
        viewHoldChild.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(data.get(position).getShop_id())){
                    ToastUtils.show("该用户暂未开通商铺");
                    return;
                }
                ShopHomepageActivity.newInstance(context,data.get(position).getShop_id());
            }
        });


        return convertView;
    }

    class ViewHoldChild {
        ImageView iv;
        SimpleDraweeView sdv;
        ConstraintLayout cl;

        /**
         * Looks up the row's child views once and attaches the holder as the tag, so getView can
         * reuse both without searching again.
         */
        public ViewHoldChild(View convertView) {
            sdv = (SimpleDraweeView) convertView.findViewById(R.id.sdv);
            iv = (ImageView) convertView.findViewById(R.id.iv);
            cl = (ConstraintLayout) convertView.findViewById(R.id.cl);
            convertView.setTag(this);
        }
    }
}

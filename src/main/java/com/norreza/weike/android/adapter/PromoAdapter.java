/*
 * Binds promotion records from WKBaseAdapter's list to rows that show a user name, a time, an
 * effect status and four verification check boxes, recycling rows through a holder kept in the
 * view tag.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.weike.android.model.PromoteModel;

public class PromoAdapter extends WKBaseAdapter<PromoteModel> {
    public PromoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.promo_item, null);
            holder = new PromoViewHolder(convertView);
        } else {
            holder = (PromoViewHolder) convertView.getTag();
        }
        PromoteModel promo = getItem(position);
        holder.nameView.setText(promo.getUsername());
        holder.timeView.setText(promo.getOn_time());
        // Status 1 selects the first label and the green colour, and any other value, not just 0,
        // selects the second label and the other colour. Text and colour are both set on every
        // bind, so a recycled row never keeps the previous item's status.
        holder.statusView.setText(promo.getRelation_status() == 1 ? "已生效" : "未生效");
        holder.statusView.setTextColor(context.getResources().getColor(promo.getRelation_status() == 1 ? R.color.green_1db252 : R.color.task_type_dialog_titlecolor));
        // Each box is checked only when its flag equals 1, so a flag of 0 or any other number
        // leaves it unchecked.
        holder.realnameCheck.setChecked(promo.getAuth_realname() == 1);
        holder.mobileCheck.setChecked(promo.getAuth_mobile() == 1);
        holder.emailCheck.setChecked(promo.getAuth_email() == 1);
        holder.bankCheck.setChecked(promo.getAuth_bank() == 1);
        return convertView;
    }

    class PromoViewHolder {
        TextView nameView, statusView, timeView;
        CheckBox realnameCheck, mobileCheck, emailCheck, bankCheck;

        public PromoViewHolder(View convertView) {
            // Setting the tag before the lookups is harmless, because getView reads it back only
            // on a later, recycled call.
            convertView.setTag(this);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            statusView = (TextView) convertView.findViewById(R.id.tv_status);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            realnameCheck = (CheckBox) convertView.findViewById(R.id.cb_real_name);
            mobileCheck = (CheckBox) convertView.findViewById(R.id.cb_mobile);
            emailCheck = (CheckBox) convertView.findViewById(R.id.cb_email);
            bankCheck = (CheckBox) convertView.findViewById(R.id.cb_bank);
        }
    }
}

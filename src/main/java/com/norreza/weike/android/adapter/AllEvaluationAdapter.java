/*
 * Backs a ListView of shop evaluations. Callers fill the adapter's own list through setEvaluations
 * or addEvaluations, and each of these calls notifyDataSetChanged. getView then binds one row per
 * entry into a recycled item layout. Rows are reused through a holder stored as the view tag, so
 * child views are looked up by id only when a row is first inflated. Each bind formats the mark
 * time, strips entity text from the amount, fills the rank widget and loads a circular avatar.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.PinRankLinear;
import com.norreza.weike.android.model.Shop_Evaluation;
import com.norreza.weike.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//所有评价页面评价列表适配器
public class AllEvaluationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter: callers' lists are copied in with addAll, so later changes to a
     * caller's list do not reach the adapter until another add or set call.
     */
    private ArrayList<Shop_Evaluation> evaluations;

    public AllEvaluationAdapter(Context context) {
        this.context = context;
        evaluations = new ArrayList<>();
    }

    public void addEvaluations(List<Shop_Evaluation> addEvaluations) {
        evaluations.addAll(addEvaluations);
        notifyDataSetChanged();
    }

    public void setEvaluations(List<Shop_Evaluation> setEvaluations) {
        evaluations.clear();
        // Reuses addEvaluations after clearing, so a replace costs one notifyDataSetChanged;
        // passing an empty list leaves the adapter empty.
        addEvaluations(setEvaluations);
    }

    @Override
    public int getCount() {
        if (evaluations == null) return 0;
        return evaluations.size();
    }

    @Override
    public Object getItem(int position) {
        if (evaluations == null) return null;
        return evaluations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluationHolder evaluationHolder = null;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are cached in a holder via setTag; otherwise the holder comes back from
        // getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_all_evaluation, null);
            evaluationHolder = new EvaluationHolder();
            evaluationHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            evaluationHolder.contentView = (TextView) convertView.findViewById(R.id.content);
            evaluationHolder.moneyView = (TextView) convertView.findViewById(R.id.money);
            evaluationHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            evaluationHolder.shopNameView = (TextView) convertView.findViewById(R.id.shoptitle);
            evaluationHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            evaluationHolder.pinRankView = (PinRankLinear) convertView.findViewById(R.id.pin_rank);
            convertView.setTag(evaluationHolder);
        } else {
            evaluationHolder = (EvaluationHolder) convertView.getTag();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        // The mark time is multiplied by 1000, treating it as seconds and giving the milliseconds
        // that SimpleDateFormat.format expects for a Number.
        evaluationHolder.timeView.setText(sdf.format(evaluations.get(position).getMark_time() * 1000));
        evaluationHolder.titleView.setText(evaluations.get(position).getTask_title());
        evaluationHolder.contentView.setText(evaluations.get(position).getMark_content());
        // The money text can contain literal "&nbsp;" entities, which are stripped before display.
        evaluationHolder.moneyView.setText(evaluations.get(position).getMoney().replace("&nbsp;", ""));
        evaluationHolder.shopNameView.setText(evaluations.get(position).getShopname());
        evaluationHolder.pinRankView.setData(evaluations.get(position).getPin_ico(), evaluations.get(position).getW_level_txt());
        GlideImageLoad.loadCircleImage(context, evaluations.get(position).getPic(), evaluationHolder.avatarView);
        return convertView;
    }

    class EvaluationHolder {
        TextView titleView;
        TextView contentView;
        TextView moneyView;
        TextView timeView;
        TextView shopNameView;
        ImageView avatarView;
        PinRankLinear pinRankView;
    }

    /**
     * Typed accessor without the null guard of getItem; an out-of-range position throws
     * IndexOutOfBoundsException from ArrayList.
     */
    public Shop_Evaluation getEvaluation(int position) {
        return evaluations.get(position);
    }
}

/*
 * Holds TaskChoice4AdaterData options for a list of fixed-width text cells whose selected state
 * mirrors each entry's isCheck flag. The Change methods edit those flags in place and then
 * refresh. ChangeDate and ChaneMoreDatasTrue clear every flag first, then mark one position or a
 * list of positions. ChangeDate2, ChangeDateTrue and ChangeDateFalse touch a single entry.
 * Position arguments are list indexes, and a value outside the list fails in List.get.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskChoice4AdaterData;
import com.norreza.epwk_lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskChoice4Adapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<TaskChoice4AdaterData> datas;

    public TaskChoice4Adapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Clearing first and adding through addDatas refreshes once with only the new entries.
     */
    public void setDatas(List<TaskChoice4AdaterData> datas){
        this.datas.clear();
        addDatas(datas);
    }

    public void addDatas(List<TaskChoice4AdaterData> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    //判断是否一个选项，修改指定选中状态
    public void ChangeDate(int position) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).isCheck = false;
        }
        datas.get(position).isCheck = true;
        notifyDataSetChanged();
    }

    /**
     * Each value is a list index, not an option value: values [0, 2] on four entries leaves
     * entries 0 and 2 checked and entries 1 and 3 unchecked.
     */
    public void ChaneMoreDatasTrue(List<Integer> values){
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).isCheck = false;
        }
        for (int i=0;i<values.size();i++){
            datas.get(values.get(i)).isCheck = true;
        }
        notifyDataSetChanged();
    }

    public void ChangeDateFalse(int position) {
        datas.get(position).isCheck = false;
        notifyDataSetChanged();
    }

    public void ChangeDateTrue(int position) {
        datas.get(position).isCheck = true;
        notifyDataSetChanged();
    }

    public void setDatelistFalse() {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).isCheck = false;
        }
        notifyDataSetChanged();
    }

    //判断是多组，修改指定的状态
    public void ChangeDate2(int position) {
        // Flips one flag without touching the others, so several entries can be checked at once.
        if (datas.get(position).isCheck) {
            datas.get(position).isCheck = false;
        } else {
            datas.get(position).isCheck = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public TaskChoice4AdaterData getData(int index){
        return datas.get(index);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_lib_task_choice4_adapter_item, null);
            // The ViewHold constructor sets itself as the view's tag, which the getTag on the next
            // line relies on for both new and recycled views.
            new ViewHold(view);
        }
        viewHold = (ViewHold) view.getTag();
        TaskChoice4AdaterData data = datas.get(i);
        // The width is set to 106 dp converted to pixels each time a row is bound, so it does not
        // depend on the inflated layout.
        viewHold.choice4_item_text.getLayoutParams().width= DensityUtil.dp2px(context,106);
        viewHold.choice4_item_text.setSelected(data.isCheck);
        viewHold.choice4_item_text.setText(data.getContent());
        return view;
    }


    public class ViewHold {
        TextView choice4_item_text;


        public ViewHold(View view) {
            choice4_item_text = (TextView) view.findViewById(R.id.choice4_item_text);
            view.setTag(this);
        }
    }
}

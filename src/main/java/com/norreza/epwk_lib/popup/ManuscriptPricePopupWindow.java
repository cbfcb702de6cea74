/*
 * Offers a bottom PopupWindow listing PriceData options as radio buttons, so one can be picked and
 * confirmed. The window, view and adapter are built once in the constructor. show replaces the
 * list, clears the selection and resizes the panel before displaying it. checkPosition is shared
 * by the adapter and the OK button: tapping a row stores its index and redraws the list so only
 * that row is checked. OK then closes the window and reports the index, or -1 when nothing was
 * picked.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.PriceData;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;

import java.util.ArrayList;

public class ManuscriptPricePopupWindow {
    private PopupWindow window;
    private Activity activity;
    private View view;
    private LinearLayout tagadd_linear;
    private ListView listView;
    private PriceAdapter adapter;
    private ArrayList<PriceData> datas;
    private OnOnManuscriptClickListener listener;
    /**
     * Index into datas of the picked row; -1 means none.
     */
    private int checkPosition =-1;//选择类型

    public ManuscriptPricePopupWindow(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_tagadd_popup, null);
        window = PopupWindowUtil.getPopupWindow(activity, view);
        datas = new ArrayList<>();
        adapter = new PriceAdapter();
        initView();
    }

    private void initView() {
        tagadd_linear = (LinearLayout) view.findViewById(R.id.tagadd_linear);
        listView = (ListView) view.findViewById(R.id.tagadd_list);
        listView.setAdapter(adapter);
        // Tapping the backdrop closes the window without notifying the listener.
        view.findViewById(R.id.tagadd_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tagadd_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then reports; the listener also gets -1 if no row was tapped.
                dismiss();
                if (listener != null) {
                    listener.onPriceClick(checkPosition);
                }
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public void setOnManuscriptClickListener(OnOnManuscriptClickListener listener) {
        this.listener = listener;
    }

    /**
     * list must not be null. The selection is cleared so each showing starts unchecked, and the
     * list's contents are added into datas, so later changes to the caller's list do not reach the
     * adapter.
     */
    public void show(ArrayList<PriceData> list) {
        checkPosition=-1;
        changeLinearHeight(list.size());
        datas.clear();
        datas.addAll(list);
        adapter.notifyDataSetChanged();
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    // Fits the list height to the number of items, capped at five
    private void changeLinearHeight(int size) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tagadd_linear.getLayoutParams();
        // -1 is the MATCH_PARENT value for layout params width.
        params.width = -1;
        // Each extra row adds 52 dp to a 108 dp base, e.g. 3 rows give 108 + 2 × 52 = 212 dp.
        // Sizes of 0 or less fall to default and keep the previous height.
        switch (size) {
            default:
                break;
            case 1:
                params.height = DensityUtil.dp2px(activity, 108);
                break;
            case 2:
                params.height = DensityUtil.dp2px(activity, 160);
                break;
            case 3:
                params.height = DensityUtil.dp2px(activity, 212);
                break;
            case 4:
                params.height = DensityUtil.dp2px(activity, 264);
                break;
        }
        // Five or more rows all share the 316 dp height.
        if (size >= 5) {
            params.height = DensityUtil.dp2px(activity, 316);
        }
        tagadd_linear.setLayoutParams(params);
    }

    public interface OnOnManuscriptClickListener {
        void onPriceClick(int position);
    }

    /**
     * Adapter over the outer datas list; getItem and getItemId return fixed values, so rows are
     * read straight from datas by position.
     */
    private class PriceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder2;
            // A new row's ViewHolder2 stores itself as the view's tag, so the following getTag
            // works for new and recycled rows alike.
            if(convertView==null){
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_manuscript_popup_item,null);
                holder2=new ViewHolder2(convertView);
            }
            holder2= (ViewHolder2) convertView.getTag();
            PriceData data = datas.get(position);
            holder2.radioButton.setTag(data);
            holder2.radioButton.setText(data.getPrice_name());
            // Checked state is set on every bind because a recycled row may still carry an earlier
            // check.
            if (position==checkPosition){
                holder2.radioButton.setChecked(true);
            }else {
                holder2.radioButton.setChecked(false);
            }
            // A new click listener is bound on each bind so it captures this row's position.
            holder2.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPosition=position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
        private class ViewHolder2{
            RadioButton radioButton;//价格
            public ViewHolder2(View convertView){
                radioButton = (RadioButton) convertView.findViewById(R.id.price_popup_rb);
                convertView.setTag(this);
            }
        }
    }

}

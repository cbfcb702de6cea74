/*
 * Shows a bottom sheet of named items. Tapping one reports its position, marks only that item as
 * selected in the caller's list, and closes the sheet. When showSelected is on, each name is drawn
 * red if its select flag is 1 and black otherwise, so the flags set before opening decide which
 * item looks chosen. The cancel text, like any view sent to onClick, only dismisses.
 */
package com.norreza.weike.android.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.weike.android.model.CommonTypeEntity;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.norreza.weike.android.R;

import java.util.List;

public class CommonTypeDialog extends BottomBaseDialog<CommonTypeDialog> implements View.OnClickListener {
    private Context context;
    /**
     * The caller's list, used as it is. Row taps rewrite every element's select flag, and
     * onCreateView reads its size, so it must not be null.
     */
    private List<CommonTypeEntity> items;
    private TextView cancelView;
    private RecyclerView recyclerView;
    private OnItemSelectListener listener;
    private CommonAdapter<CommonTypeEntity> adapter;
    private boolean showSelected = false;

    public CommonTypeDialog(Context context, List<CommonTypeEntity> items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    public interface OnItemSelectListener {

        void onItemSelected(int position);
    }

    /**
     * No view id is matched. Every click that reaches here, in practice the cancel text, just
     * dismisses without a callback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.select_type_dialog_view, null);
        cancelView = view.findViewById(R.id.cancel_tv);
        recyclerView = view.findViewById(R.id.select_type_rv);
        cancelView.setOnClickListener(this);

        // More than five items fix the list height at 250dp so it scrolls; five or fewer keep the
        // layout height. The cast requires LinearLayout params on the RecyclerView.
        if (items.size() > 5) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(context, 250);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<CommonTypeEntity>(context, R.layout.album_type_select_item, items) {
            @Override
            protected void convert(ViewHolder holder, CommonTypeEntity entity, final int position) {
                // The listener gets the position captured at bind time, then the flags are reset.
                // With three items and a tap on index 0, the flags become 1, 0, 0. The redraw
                // matters only when showSelected is on.
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemSelected(position);
                        }

                        for (CommonTypeEntity entity : items) {
                            entity.setIsSelect(0);
                        }

                        items.get(position).setIsSelect(1);
                        notifyDataSetChanged();

                        dismiss();
                    }
                });
                holder.setText(R.id.txt_album_name, entity.getName());
                // The flag is read each time a row is bound. When it is off, no color is set here
                // and rows keep the layout's text color.
                if (showSelected) {
                    if (entity.getIsSelect() == 1) {
                        holder.setTextColor(R.id.txt_album_name, Color.parseColor("#f74d4d"));
                    } else {
                        holder.setTextColor(R.id.txt_album_name, Color.parseColor("#000000"));
                    }
                }
                // The divider is hidden only under the last item. The else branch restores it on
                // recycled row views.
                if (position == items.size() - 1) {
                    holder.getView(R.id.line_v).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.line_v).setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        return view;
    }

    public CommonTypeDialog setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Read when rows are bound, so set it before showing for the first draw to use it.
     */
    public CommonTypeDialog setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
        return this;
    }

    @Override
    public void setUiBeforShow() {}
}

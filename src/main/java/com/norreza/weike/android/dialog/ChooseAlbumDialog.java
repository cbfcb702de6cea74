/*
 * Bottom dialog that lists AlbumData entries by category name above a new-album row. Tapping an
 * entry reports its position to the listener, marks only that entry as selected, refreshes the
 * list and dismisses the dialog; tapping the new-album row reports that and dismisses. The list is
 * held by reference, so the selection flags set here are seen by the caller that passed it in.
 */
package com.norreza.weike.android.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.AlbumData;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ChooseAlbumDialog extends BottomBaseDialog<ChooseAlbumDialog> implements View.OnClickListener {
    private Context context;
    private List<AlbumData> list;
    private RecyclerView recyclerview;
    private CommonAdapter<AlbumData> adapter;
    private OnListener listener;
    /**
     * Number of rows shown before the list scrolls; together with the 59 dp row height it sets the
     * capped list height.
     */
    private final int ITEMS_NUM = 4;//显示条目数量  大于得数number需要限制高度
    private LinearLayout ll_new_album;

    public ChooseAlbumDialog(Context context, List<AlbumData> list) {
        super(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_choose_album, null);
        ll_new_album = inflate.findViewById(R.id.ll_new_album);
        recyclerview = inflate.findViewById(R.id.recyclerview);
        ll_new_album.setOnClickListener(this);


        // With more than four entries the list is fixed at 59 × 4 = 236 dp and scrolls; with four
        // or fewer it keeps the layout's own height. The cast requires the RecyclerView's parent
        // to be a LinearLayout.
        if (list.size() > ITEMS_NUM) {
            ViewGroup.LayoutParams layoutParams = recyclerview.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams).height = DensityUtil.dp2px(context, 59 * ITEMS_NUM);
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<AlbumData>(context, R.layout.dialog_choose_album_recycler_item, list) {
            @Override
            protected void convert(ViewHolder holder, AlbumData item, int position) {
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before the flags change, so it still sees the previous
                        // selection in the list.
                        if (listener != null) {
                            listener.onClickListener(position);
                        }
                        // Every flag is cleared first, so exactly one entry ends up selected even
                        // if several were marked before.
                        for (AlbumData albumData : list) {
                            albumData.setIsSelect(0);
                        }
                        list.get(position).setIsSelect(1);
                        notifyDataSetChanged();
                        dismiss();

                    }
                });
                holder.setText(R.id.name_tv, item.getCate_name());
                // Hides the divider under the last row only. The else branch is needed because a
                // recycled holder may still carry a divider hidden for an earlier last row.
                if (position == list.size() - 1) {
                    View line_v = holder.getView(R.id.line_v);
                    line_v.setVisibility(View.GONE);
                } else {
                    View line_v = holder.getView(R.id.line_v);
                    line_v.setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerview.setAdapter(adapter);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_album:
                if (listener != null) {
                    listener.onNewAlbumListeener();
                }
                break;
        }
        // Runs after the switch for any clicked view, so the dialog closes even when no listener
        // is set.
        dismiss();
    }

    public ChooseAlbumDialog setListener(OnListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnListener {
        void onClickListener(int position);

        void onNewAlbumListeener();
    }
}

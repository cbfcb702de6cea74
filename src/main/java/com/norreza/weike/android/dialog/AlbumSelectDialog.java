/*
 * Shows a bottom sheet that lists albums by category name. Tapping a row reports its position to
 * an optional listener, marks only that album as selected in the list passed in, and closes the
 * sheet. The cancel row reports onCancel and also closes it. Click handlers read the listener
 * field when the click happens, so the listener can be set before or after the view is built.
 */
package com.norreza.weike.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.weike.android.model.AlbumData;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.norreza.weike.android.R;

import java.util.List;

public class AlbumSelectDialog extends BottomBaseDialog<AlbumSelectDialog> implements View.OnClickListener {
    private Context context;
    /**
     * Kept by reference and changed in place: a row tap rewrites every element's select flag, so
     * the caller's list sees the new flags. It must not be null, because onCreateView reads its
     * size.
     */
    private List<AlbumData> albums;
    private LinearLayout cancelLayout;
    private RecyclerView recyclerView;
    private AlbumSelectDialog.OnAlbumSelectListener listener;
    private CommonAdapter<AlbumData> adapter;

    public AlbumSelectDialog(Context context, List<AlbumData> albums) {
        super(context);
        this.context = context;
        this.albums = albums;
    }

    public interface OnAlbumSelectListener {

        void onCancel();

        void onAlbumSelected(int position);
    }

    /**
     * Only the cancel row is registered with this handler. Any view that arrives here ends in
     * dismiss, after the optional onCancel callback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_ly:
                if (listener != null) {
                    listener.onCancel();
                }

                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.select_album_dialog_view, null);
        cancelLayout = view.findViewById(R.id.cancel_ly);
        recyclerView = view.findViewById(R.id.rv_album);
        cancelLayout.setOnClickListener(this);

        // With five or more albums, the list height is fixed at 236dp so it scrolls inside the
        // sheet; four or fewer keep the layout's own height. The cast requires the RecyclerView's
        // layout params to be LinearLayout params.
        if (albums.size() > 4) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(context, 236);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<AlbumData>(context, R.layout.album_type_item, albums) {
            @Override
            protected void convert(ViewHolder holder, AlbumData albumData, final int position) {
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAlbumSelected(position);
                        }

                        for (AlbumData albumData : albums) {
                            albumData.setIsSelect(0);
                        }

                        albums.get(position).setIsSelect(1);
                        notifyDataSetChanged();

                        dismiss();
                    }
                });
                holder.setText(R.id.txt_album_name, albumData.getCate_name());

                // The divider is hidden only on the last row. Row views are recycled, so the else
                // branch has to show it again.
                if (position == albums.size() - 1) {
                    holder.getView(R.id.line_v).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.line_v).setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(adapter);


        return view;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public AlbumSelectDialog setOnAlbumSelectListener(AlbumSelectDialog.OnAlbumSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setUiBeforShow() {}
}

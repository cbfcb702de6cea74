/*
 * Shows downloaded files as a grid of thumbnails with a size and a relative timestamp, and works
 * in two modes depending on whether a check map has been set. With a map from setCheck, tapping a
 * thumbnail toggles that position in the map, shows or hides the overlay and tick, and reports the
 * path, position and new state to the AlbumCheckListener. Without a map, a tap opens a
 * PhotoWallPopWindow on the photoWallModel list at that position. setData and setCheck both
 * refresh the grid, and getCheck returns the same map that taps modify.
 */
package com.norreza.weike.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.listener.AlbumCheckListener;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.DownModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DownGridAdapter extends BaseAdapter {
    private final String TAG = "DownGridAdapter";
    private ArrayList<DownModel> mImgArray;
    private ArrayList<PhotoWallModel> photoWallModel;
    private HashMap<Integer, Boolean> map;
    private LayoutInflater mLayoutInflater;
    private Activity mContext;
    private AlbumCheckListener mAlbumCheckListener;
    private int mSize;
    private int mNowSize;
    private int position;
    private PhotoWallPopWindow photoWallPopWindow;

    /**
     * The activity is kept to inflate rows, to load thumbnails and to create the popup window.
     */
    public DownGridAdapter(Activity mActivity, AlbumCheckListener listener) {
        mLayoutInflater = LayoutInflater.from(mActivity);
        mContext = mActivity;
        mAlbumCheckListener = listener;
    }

    public void setData(ArrayList<DownModel> mImgArray, ArrayList<PhotoWallModel> photoWallModel) {
        this.mImgArray = mImgArray;
        this.photoWallModel = photoWallModel;
        notifyDataSetChanged();
    }


    /**
     * The map is keyed by grid position and is held by reference, so the caller and the adapter
     * see each other's changes.
     */
    public void setCheck(HashMap<Integer, Boolean> map) {
        this.map = map;
        notifyDataSetChanged();
    }

    public HashMap<Integer, Boolean> getCheck() {
        return map;
    }


    @Override
    public int getCount() {
        // Before setData is called the grid reports zero cells.
        return mImgArray != null ? mImgArray.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mImgArray != null ? mImgArray.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View view = convertView;
        // Each cell's views are looked up once at inflation; recycled cells reuse the Holder
        // stored as the view's tag.
        if (convertView == null) {
            holder = new Holder();
            view = mLayoutInflater.inflate(R.layout.layout_down_item, parent, false);
            holder.image = ((ImageView) view.findViewById(R.id.img));
            holder.zhezhao = ((ImageView) view.findViewById(R.id.zhezhao));
            holder.bottom_view = ((RelativeLayout) view.findViewById(R.id.bottom_view));
            holder.selected_img = ((ImageView) view.findViewById(R.id.selected_img));
            holder.size = ((TextView) view.findViewById(R.id.size));
            holder.time = ((TextView) view.findViewById(R.id.time));

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        this.position = position;
        holder.bottom_view.setAlpha(0.7f);
        // When a map is present, each bound position needs an entry because the Boolean is unboxed
        // directly; a true entry shows the overlay at 40% opacity and the tick.
        if (map != null) {
            if (map.get(position)) {
                holder.zhezhao.setVisibility(View.VISIBLE);
                holder.zhezhao.setAlpha(0.4f);
                holder.selected_img.setVisibility(View.VISIBLE);

            } else {
                holder.selected_img.setVisibility(View.GONE);
                holder.zhezhao.setVisibility(View.GONE);
            }
        } else {
            holder.selected_img.setVisibility(View.GONE);
            holder.zhezhao.setVisibility(View.GONE);
        }

        // The timestamp uses the shortest form that stays clear relative to now: a file from the
        // current day shows HH:mm, one from the current year shows MM.dd, and anything older shows
        // yyyy.MM.dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        Long nowTime = System.currentTimeMillis();
        String time = "";
        if (sdf.format(mImgArray.get(position).getFileTime()).equals(sdf.format(nowTime))) {
            sdf = new SimpleDateFormat("HH:mm");
            time = sdf.format(mImgArray.get(position).getFileTime());
        }
        // The isEmpty check keeps a same-day time from being overwritten by the month-day form,
        // since a same-day file is also in the current year.
        if (time.isEmpty() && sdfYear.format(mImgArray.get(position).getFileTime()).equals(sdfYear.format(nowTime))) {
            sdf = new SimpleDateFormat("MM.dd");
            time = sdf.format(mImgArray.get(position).getFileTime());
        }
        if (time.isEmpty()) {
            sdf = new SimpleDateFormat("yyyy.MM.dd");
            time = sdf.format(mImgArray.get(position).getFileTime());
        }
        holder.time.setText(time);
        holder.size.setText(DownFileAdapter.formatSize(mImgArray.get(position).getFileSize()));
        // The thumbnail carries its Holder, and the tick carries the position and the file path;
        // the shared mOnClickListener reads these tags back to learn which cell was tapped.
        holder.image.setTag(R.id.tag_first, holder);
        holder.image.setOnClickListener(mOnClickListener);
        holder.selected_img.setTag(R.id.tag_second, position);
        holder.selected_img.setTag(R.id.tag_first, mImgArray.get(position).getPath());
        GlideImageLoad.loadDefault(mContext,
                mImgArray.get(position).getPath(), holder.image);
        return view;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Holder holder = (Holder) v.getTag(R.id.tag_first);
            if (map != null) {
                // The tick's visibility, not the map value, decides the toggle. The map, the
                // overlay and the callback are updated only when a listener is set, so without one
                // only the tick changes.
                if (holder.selected_img.getVisibility() == View.VISIBLE) {
                    holder.selected_img.setVisibility(View.GONE);
                    if (mAlbumCheckListener != null) {
                        map.put((Integer) holder.selected_img.getTag(R.id.tag_second), false);
                        holder.zhezhao.setVisibility(View.GONE);
                        mAlbumCheckListener.onPhotoSelected(holder.selected_img.getTag(R.id.tag_first).toString(), (Integer) holder.selected_img.getTag(R.id.tag_second), false, mNowSize);
                    }
                } else {
                    holder.selected_img.setVisibility(View.VISIBLE);
                    if (mAlbumCheckListener != null) {
                        holder.zhezhao.setVisibility(View.VISIBLE);
                        holder.zhezhao.setAlpha(0.4f);
                        map.put((Integer) holder.selected_img.getTag(R.id.tag_second), true);
                        mAlbumCheckListener.onPhotoSelected(holder.selected_img.getTag(R.id.tag_first).toString(), (Integer) holder.selected_img.getTag(R.id.tag_second), true, mNowSize);
                    }
                }
            } else {
                // The popup is created on the first tap and reused afterwards; each tap passes it
                // the whole photo list and the tapped position.
                if (photoWallPopWindow == null) {
                    photoWallPopWindow = new PhotoWallPopWindow(mContext);
                }
                photoWallPopWindow.setDatas(photoWallModel, (Integer) holder.selected_img.getTag(R.id.tag_second));
            }
        }
    };

    class Holder {
        ImageView image;
        ImageView zhezhao;
        RelativeLayout bottom_view;
        ImageView selected_img;
        TextView size;
        TextView time;
    }
}

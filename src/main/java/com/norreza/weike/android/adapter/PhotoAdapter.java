/*
 * Shows a wall of photo files with their size and a compact time, in one of two modes decided by
 * whether a checked-state map has been set. In selection mode a tap toggles the photo's check mark
 * and mask, updates the map, and reports path, position and select limit to the
 * AlbumCheckListener. Without a map, a tap opens PhotoWallPopWindow on photoWallList at that
 * position. Each bind stores the holder, position and path as view tags so one shared click
 * listener can serve recycled rows. setData and setCheckedStates both refresh the list.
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

public class PhotoAdapter extends BaseAdapter {

    private ArrayList<DownModel> files;
    private LayoutInflater inflater;
    private Activity activity;
    private PhotoWallPopWindow popWindow;
    /**
     * Maps a position to whether it is checked. When non-null it must hold an entry for every
     * position, because getView unboxes the value directly.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private ArrayList<PhotoWallModel> photoWallList;
    private AlbumCheckListener checkListener;
    private int selectLimit;

    public PhotoAdapter(Activity activity, AlbumCheckListener checkListener) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.checkListener = checkListener;
    }

    @Override
    public int getCount() {
        if (null != files) {
            return files.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (null != files) {
            return files.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoHolder holder = null;
        if (null == convertView) {
            holder = new PhotoHolder();
            convertView = inflater.inflate(R.layout.adapter_photo_wall, parent, false);
            holder.photoView = (ImageView) convertView.findViewById(R.id.img);
            holder.maskView = (ImageView) convertView.findViewById(R.id.mask_layout);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ry_layout);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_info);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        // Every photo tile is drawn at 70% opacity, whatever its check state.
        holder.itemLayout.setAlpha(0.7f);
        if (null != checkedStates) {
            // Checked rows get the mask at 40% opacity plus the check mark. Unchecked rows hide
            // both, which resets a recycled view.
            if (checkedStates.get(position)) {
                holder.maskView.setVisibility(View.VISIBLE);
                holder.maskView.setAlpha(0.4f);
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
                holder.maskView.setVisibility(View.GONE);
            }

        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        Long timeMillis = System.currentTimeMillis();
        String timeStr = "";
        // The label shortens with recency. A file from today shows hours and minutes, and one from
        // earlier this year shows month and day. Anything older shows the full year, month and
        // day. Each later step runs only while timeStr is still empty.
        if (sdf.format(files.get(position).getFileTime()).equals(sdf.format(timeMillis))) {
            sdf = new SimpleDateFormat("HH:mm");
            timeStr = sdf.format(files.get(position).getFileTime());
        }
        if (timeStr.isEmpty()) {
            if (format.format(files.get(position).getFileTime()).equals(format.format(timeMillis))) {
                sdf = new SimpleDateFormat("MM.dd");
                timeStr = sdf.format(files.get(position).getFileTime());
            }
        }
        if (timeStr.isEmpty()) {
            sdf = new SimpleDateFormat("yyyy.MM.dd");
            timeStr = sdf.format(files.get(position).getFileTime());
        }
        holder.timeView.setText(timeStr);
        holder.sizeView.setText(DownFileAdapter.formatSize(files.get(position).getFileSize()));
        // itemClickListener is shared by all rows and reads only these tags to know which row was
        // tapped. So the photo view carries its holder, and the check view carries position and
        // path, rewritten on each bind.
        holder.photoView.setTag(R.id.info_id, holder);
        holder.photoView.setOnClickListener(itemClickListener);
        holder.checkView.setTag(R.id.position_id, position);
        holder.checkView.setTag(R.id.info_id, files.get(position).getPath());
        GlideImageLoad.loadDefault(activity, files.get(position).getPath(), holder.photoView);
        return convertView;
    }

    class PhotoHolder {
        ImageView photoView;
        ImageView maskView;
        RelativeLayout itemLayout;
        ImageView checkView;
        TextView sizeView;
        TextView timeView;
    }


    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final PhotoHolder holder = (PhotoHolder) v.getTag(R.id.info_id);
            if (null != checkedStates) {
                // The check view's visibility is the toggle state: a hidden check means select and
                // a visible one means deselect.
                if (holder.checkView.getVisibility() != View.VISIBLE) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    // Without a listener only the check mark flips, leaving the mask and the map
                    // unchanged, so view and map can differ until the next rebind.
                    if (null != checkListener) {
                        holder.maskView.setVisibility(View.VISIBLE);
                        holder.maskView.setAlpha(0.4f);
                        checkedStates.put((Integer) holder.checkView.getTag(R.id.position_id), true);
                        checkListener.onPhotoSelected(holder.checkView.getTag(R.id.info_id).toString(), (Integer) holder.checkView.getTag(R.id.position_id), true, selectLimit);
                    }
                } else {
                    holder.checkView.setVisibility(View.GONE);
                    if (null != checkListener) {
                        checkedStates.put((Integer) holder.checkView.getTag(R.id.position_id), false);
                        holder.maskView.setVisibility(View.GONE);
                        checkListener.onPhotoSelected(holder.checkView.getTag(R.id.info_id).toString(), (Integer) holder.checkView.getTag(R.id.position_id), false, selectLimit);
                    }
                }
            } else {//预览
                // The pop window is created on the first preview and reused afterwards. Its start
                // index is the files position, so photoWallList is read at the same index as
                // files.
                if (null == popWindow) {
                    popWindow = new PhotoWallPopWindow(activity);
                }
                popWindow.setDatas(photoWallList, (Integer) holder.checkView.getTag(R.id.position_id));
            }

        }
    };

    public void setData(ArrayList<DownModel> files, ArrayList<PhotoWallModel> photoWallList) {
        this.files = files;
        this.photoWallList = photoWallList;
        notifyDataSetChanged();
    }

    public void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
        this.checkedStates = checkedStates;
        notifyDataSetChanged();
    }

    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }
}

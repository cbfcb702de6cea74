/*
 * Backs a photo-picker grid over an array of Picture items, drawing each thumbnail with a
 * half-transparent shade and a check mark when it is selected. One shared click listener handles
 * every cell: it reads the view holder stored on the tapped image, and the position and path
 * stored on the check-mark view. It then flips that Picture's select flag and reports the change,
 * with the running count, to the AlbumCheckListener. Callers supply the items through setData and
 * the limit and starting count through setSize. An optional per-image size cap rejects files that
 * are too large.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.listener.AlbumCheckListener;
import com.norreza.epwk_lib.model.Picture;
import com.norreza.epwk_lib.util.FileUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;

public class AlbumGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Picture[] mImgArray;
    private String imgNumUploadMsg;
    /**
     * Maximum number of images that may be selected; it is set only through setSize.
     */
    private int mSize;
    /**
     * Running count of selected images, seeded by setSize and then changed by each click.
     */
    private int mNowSize;
    /**
     * Compared with the size FileUtil reports for the file when given unit argument 3.
     */
    private int imgMaxSize = 0;//0表示无限制

    private AlbumCheckListener mAlbumCheckListener;

    public AlbumGridAdapter(Context context, AlbumCheckListener onCheck) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mAlbumCheckListener = onCheck;
    }

    @Override
    public int getCount() {
        return mImgArray != null ? mImgArray.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return mImgArray != null && position < mImgArray.length ? mImgArray[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setImgNumUploadMsg(String msg) {
        imgNumUploadMsg = msg;
    }

    /**
     * 设置图片最大size
     * @param size
     */
    public void setImgMaxSize(int size) {
        this.imgMaxSize = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {
            holder = new GridHolder();
            convertView = mLayoutInflater.inflate(R.layout.layout_album_all_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.shade = (ImageView) convertView.findViewById(R.id.zhezhao);
            holder.selectedImage = (ImageView) convertView.findViewById(R.id.selected_img);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        // Missing entries return the cell untouched, so a recycled view can still show the
        // previous item's picture and overlay.
        if (mImgArray == null || position >= mImgArray.length || mImgArray[position] == null) {
            return convertView;
        }
        if (mImgArray[position].isSelect()) {
            holder.shade.setVisibility(View.VISIBLE);
            holder.shade.setAlpha(0.5f);
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
            holder.shade.setVisibility(View.GONE);
        }
        // These tags link the views for the click listener: the image carries the holder, and the
        // check mark carries the position (tag_second) and the path (tag_first). They are reset on
        // every bind because cells are recycled.
        holder.image.setTag(R.id.tag_first, holder);
        holder.image.setOnClickListener(mOnClickListener);
        holder.selectedImage.setTag(R.id.tag_second, position);
        holder.selectedImage.setTag(R.id.tag_first, mImgArray[position].getPath());
        GlideImageLoad.loadThumbnailImage(mContext, mImgArray[position].getPath(), holder.image);
        return convertView;
    }

    /**
     * Selection state is read from the check mark's visibility rather than from the Picture flag,
     * so the two must stay in step.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GridHolder holder = (GridHolder) v.getTag(R.id.tag_first);
            File file = new File(holder.selectedImage.getTag(R.id.tag_first).toString());

            // Deselect path. The count drops on every deselect, but the Picture flag and shade are
            // cleared only when a listener is set.
            if (holder.selectedImage.getVisibility() == View.VISIBLE) {
                holder.selectedImage.setVisibility(View.GONE);
                mNowSize--;
                if (mAlbumCheckListener != null) {
                    mImgArray[(Integer) holder.selectedImage.getTag(R.id.tag_second)].setSelect(false);
                    holder.shade.setVisibility(View.GONE);
                    mAlbumCheckListener.onPhotoSelected(holder.selectedImage.getTag(R.id.tag_first).toString(),
                            (Integer) holder.selectedImage.getTag(R.id.tag_second), false, mNowSize);
                }
            } else {
                // The limit is checked before the size cap. For example, with mSize 9 and mNowSize
                // 9 a tap shows the custom message if one is set, or else the default string, and
                // nothing changes.
                if (mNowSize >= mSize) {
                    if(!TextUtils.isEmpty(imgNumUploadMsg)) {
                        WKToast.show(mContext, imgNumUploadMsg);
                    } else {
                        WKToast.show(mContext, mContext.getString(R.string.fujian_xianzhi));
                    }
                    return;
                }

                if (imgMaxSize > 0) {
                    String imgPath = holder.selectedImage.getTag(R.id.tag_first).toString();
                    if (FileUtil.INSTANCE.getFileOrFilesSize(imgPath.replace("file://", ""), 3) > imgMaxSize) {
                        WKToast.show(mContext, mContext.getString(R.string.all_less_2mb));
                        return;
                    }
                }

                // The count rises before the listener is called, so onPhotoSelected receives the
                // new total, for example 4 after going from 3.
                mNowSize++;
                holder.selectedImage.setVisibility(View.VISIBLE);
                if (mAlbumCheckListener != null) {
                    holder.shade.setVisibility(View.VISIBLE);
                    holder.shade.setAlpha(0.5f);
                    mImgArray[(Integer) holder.selectedImage.getTag(R.id.tag_second)].setSelect(true);
                    mAlbumCheckListener.onPhotoSelected(holder.selectedImage.getTag(R.id.tag_first).toString(),
                            (Integer) holder.selectedImage.getTag(R.id.tag_second), true, mNowSize);
                }
            }
        }
    };
    /**
     * Caches a cell's three image views so getView and the click listener avoid repeated view
     * lookups.
     */
    class GridHolder {
        ImageView image;
        ImageView shade;
        ImageView selectedImage;
    }

    /**
     * Replaces the array reference and redraws, but mNowSize is not recomputed; use setSize to
     * keep the count in step with preselected items.
     */
    public void setData(Picture[] array) {
        mImgArray = array;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; it only changes the limit and count used by later clicks.
     */
    public void setSize(int size, int nowSize) {
        mSize = size;
        mNowSize = nowSize;
    }
}

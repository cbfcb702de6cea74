/*
 * Lists image folders for the album picker, with each row showing the folder's first image and its
 * name followed by the image count in parentheses. Items come from setData, which swaps in the
 * given list and refreshes. With no list set, the adapter reports zero rows.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.ImageFolder;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ImageFolder> mImgArray;

    public AlbumListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mImgArray != null ? mImgArray.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded; a position past the end throws from List.get.
        return mImgArray != null ? mImgArray.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder stored on convertView. For example, a folder named "Camera" holding 12
     * images is labeled "Camera(12)".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderHolder holder;
        if (convertView == null) {
            holder = new FolderHolder();
            convertView = mLayoutInflater.inflate(R.layout.layout_album_list_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.m_list_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.m_list_text);
            convertView.setTag(holder);
        } else {
            holder = (FolderHolder) convertView.getTag();
        }
        holder.nameText.setText(mImgArray.get(position).getName() + "(" + mImgArray.get(position).getCount() + ")");
        GlideImageLoad.loadDefault(mContext, mImgArray.get(position).getFirstImagePath(), holder.image);
        return convertView;
    }

    class FolderHolder {
        ImageView image;
        TextView nameText;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear only after another
     * refresh.
     */
    public void setData(List<ImageFolder> array) {
        mImgArray = array;
        notifyDataSetChanged();
    }
}

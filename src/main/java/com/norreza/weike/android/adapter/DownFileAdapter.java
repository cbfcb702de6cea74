/*
 * Shows downloaded files with name, task id, size and time, plus an optional check icon for
 * selection mode. setFiles keeps the caller's list by reference. setCheckedMap turns selection
 * mode on with a map from position to Boolean, or off with null; both setters trigger a rebind.
 * formatSize turns a byte count into a short readable string.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.weike.android.model.DownModel;
import com.norreza.weike.android.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class DownFileAdapter extends BaseAdapter {
	/**
	 * Held by reference from setFiles and null until then, in which case getCount reports no rows.
	 */
	private List<DownModel> files;
	private LayoutInflater inflater;
	/**
	 * Null means no selection mode and the check icon is hidden. Otherwise every shown position
	 * needs an entry, because the Boolean is unboxed and a missing key throws
	 * NullPointerException.
	 */
	private HashMap<Integer, Boolean> selection;

    public DownFileAdapter(Context context) {
    	inflater = LayoutInflater.from(context);
    }
    
    public void setFiles(List<DownModel> files) {
    	this.files = files;
    	notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
    	if (files != null) return files.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (files != null) {
			return files.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_down_file, null);
			holder = new FileHolder(convertView);
		}
		holder = (FileHolder) convertView.getTag();
		holder.nameView.setText(files.get(position).getFilename());
		holder.idView.setText("ID:" + files.get(position).getTaskid());
		holder.sizeView.setText(formatSize(files.get(position).getFileSize()));
		// The pattern uses the default locale, and getFileTime is formatted as is, so it must
		// already be a Date or a millisecond count.
		SimpleDateFormat sdf =  new SimpleDateFormat("yyyy.MM.dd HH:mm");
		// 下载文件的时间,显示我们自己的格式
		holder.timeView.setText(sdf.format(files.get(position).getFileTime()));
		if (selection != null) {
			holder.iconView.setVisibility(View.VISIBLE);
			if (selection.get(position)) {
				holder.iconView.setImageResource(R.mipmap.xuanding);
			} else {
				holder.iconView.setImageResource(R.mipmap.weixuanding);
			}
			
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class FileHolder {
		private ImageView iconView;
		private TextView nameView;
		private TextView idView;
        private TextView sizeView;
        private TextView timeView;

        FileHolder(View convertView) {
            iconView = (ImageView) convertView.findViewById(R.id.check_icon);
            nameView = (TextView) convertView.findViewById(R.id.file_name);
            sizeView = (TextView) convertView.findViewById(R.id.file_size);
            idView = (TextView) convertView.findViewById(R.id.task_id);
            timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(this);
		}
	}
	
	public void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
		selection = checkedMap;
		notifyDataSetChanged();
	}
	
	
    /**
     * Picks the unit by thresholds of 1024, 1024 squared and 1024 cubed, then prints two decimals.
     * The "#" drops a leading zero, so 1536 gives "1.50K", 512 gives "512.00B" and 0 gives ".00B".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00"); 
        String fileSizeString = ""; 
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B"; 
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K"; 
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M"; 
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G"; 
        }
        return fileSizeString;
    }
}

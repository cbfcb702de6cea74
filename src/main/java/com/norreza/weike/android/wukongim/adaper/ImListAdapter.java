/*
 * Renders one conversation row per item, with the avatar URI, name, a preview line, a formatted
 * time and an unread badge. The preview comes from the item's recent list at index 0: its payload
 * goes through CodingUtil.decode and is then parsed as JSON, and the keys found choose what text
 * is shown. The click callback is only stored by its setter, and row binding here never calls it.
 */
package com.norreza.weike.android.wukongim.adaper;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.norreza.weike.android.wukongim.util.CodingUtil;
import com.milanix.networklib.bean.ImListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ImListAdapter extends BaseQuickAdapter<ImListBean, BaseViewHolder> {
    public OnListerOnClick lister;

    public ImListAdapter(int layoutResId, List<ImListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImListBean item) {

        SimpleDraweeView simpleDraweeView = helper.getView(R.id.sdv);
        simpleDraweeView.setImageURI(item.getImg());
        helper.setText(R.id.tv_title, item.getName());

        // A null or empty recent list clears the preview, so a recycled row does not keep another
        // conversation's text.
        if(item.getRecents()!=null&&item.getRecents().size()>0){
            String payLoad = item.getRecents().get(0).getPayload();
            try {
                // The last recent's payload is decoded before parsing; a decoded string that is
                // not JSON clears the line.
                JSONObject json = new JSONObject(CodingUtil.decode(payLoad));
                Log.i("mylog", "msg img" + json.toString());
                // The content key wins over url, so an object with both shows the content text. An
                // object with only url shows the fixed image label, and one with neither shows an
                // empty line.
                if (json.has("content")) {
                    helper.setText(R.id.tv_sub, json.getString("content"));
                } else if (json.has("url")) {
                    helper.setText(R.id.tv_sub, "[图片]");
                } else {
                    helper.setText(R.id.tv_sub, "");
                }
            } catch (JSONException e) {
                helper.setText(R.id.tv_sub, "");
            }
        }else{
            helper.setText(R.id.tv_sub,"");
        }

        // The timestamp is read as seconds, so 90 becomes 90000 ms before it is formatted in the
        // device's default time zone.
        long timestampInMillis = item.getTimestamp() * 1000L;
        Date date = new Date(timestampInMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = dateFormat.format(date);
        helper.setText(R.id.tv_time, formattedDate);

        TextView tvNum = helper.getView(R.id.tv_num);
        // INVISIBLE hides a zero count but keeps its layout space, so the row does not shift. Any
        // other value, including a negative one, is shown as text.
        if (item.getUnread() == 0) {
            tvNum.setVisibility(View.INVISIBLE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(item.getUnread() + "");
        }


    }

    /**
     * Replaces any callback that was set before.
     */
    public void setMyOnListerOnClick(OnListerOnClick lister) {
        this.lister = lister;
    }

    public interface OnListerOnClick {
        void show(String channelId, boolean bol);

        void delete(String channelId);
    }
}

/*
 * Binds chat messages of three view types: sent, received and revoked. Revoked rows get nothing
 * beyond their layout. For the other rows, text and time come from the entity's own content and
 * time fields when it carries no SDK message, or from the wrapped message's content model and
 * timestamp when it does. Only the second path installs a long-press menu that can delete the
 * message through the WKIM message manager. Every non-revoked row then loads its avatar and
 * switches between the text bubble and an image view, depending on whether a sent-image URL
 * exists. Tapping the image opens ImgMsgActivity.
 */
package com.norreza.weike.android.wukongim.adaper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.R;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.wukongim.ImgMsgActivity;
import com.norreza.weike.android.wukongim.UIMessageEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;
import com.xinbida.wukongim.WKIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends BaseMultiItemQuickAdapter<UIMessageEntity, BaseViewHolder> {
    public MessageAdapter() {
        // 1: sent, 0: received, 4: revoked
        this.addItemType(1, R.layout.send_text_layout);
        this.addItemType(0, R.layout.recv_text_layout);
        this.addItemType(4, R.layout.item_revoke_layout);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, UIMessageEntity messageEntity) {

        if (messageEntity.getItemType() == 1) {//发送方
            ImageView statusTv = baseViewHolder.getView(R.id.statusTv);
        }
        // Type 4 skips all binding below, so the revoke layout does not need any of the views
        // looked up here.
        if (messageEntity.getItemType() != 4) {
            // Entities without an SDK message are formatted from their own fields, with time in
            // seconds, so 90 becomes 90000 ms.
            if (messageEntity.msg == null) {
                TextView textView = baseViewHolder.getView(R.id.contentTv);
                textView.setText(messageEntity.content);
                TextView timeTv = baseViewHolder.getView(R.id.tv_time);
                long timestampInMillis = messageEntity.time * 1000L;
                Date date = new Date(timestampInMillis);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String formattedDate = dateFormat.format(date);
                timeTv.setText(formattedDate);
            } else {
                TextView textView = baseViewHolder.getView(R.id.contentTv);
                // When the content model is null, the text is not set on this bind.
                if (messageEntity.msg.baseContentMsgModel != null)
                    textView.setText(messageEntity.msg.baseContentMsgModel.getDisplayContent());
                TextView timeTv = baseViewHolder.getView(R.id.tv_time);
                long timestampInMillis = messageEntity.msg.timestamp * 1000L;
                Date date = new Date(timestampInMillis);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String formattedDate = dateFormat.format(date);
                timeTv.setText(formattedDate);
                /// 长按删除消息功能
                View longPressView = baseViewHolder.getViewOrNull(R.id.contentLayout);
                if(longPressView != null){
                    XPopup.Builder builder = new XPopup.Builder(longPressView.getContext())
                            .atView(longPressView)
                            .hasShadowBg(false);
                    List<String> tmpList = new ArrayList<>();
                    tmpList.add("删除");
                    // The second option is added only when the sender UID equals the logged-in
                    // user's UID from the application instance. An empty sender UID never matches.
                    if (!TextUtils.isEmpty(messageEntity.msg.fromUID) && messageEntity.msg.fromUID.equals(WkApplication.getInstance().uid))
                        tmpList.add("撤回");
                    // The options are fixed into an array at bind time, so the menu reflects the
                    // sender check made during this bind.
                    String[] ops = new String[tmpList.size()];
                    tmpList.toArray(ops);
                    longPressView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The attach list is built when the long press happens, anchored at
                            // the pressed view with no shadow background.
                            builder.asAttachList(ops, null, (position1, text) -> {
                                // Position 0 is always delete; the message is removed by its
                                // client message number, whether or not it has a server sequence.
                                if(position1 == 0){
                                    WKIM.getInstance().getMsgManager().deleteWithClientMsgNO(messageEntity.msg.clientMsgNO);
                                }else{
                                    int messageSeq = messageEntity.msg.messageSeq;
                                }
                            }).show();
                            // Returning false reports the long press as not consumed.
                            return false;
                        }
                    });
                }
            }
            SimpleDraweeView simpleDraweeView = baseViewHolder.getViewOrNull(R.id.avatarIV);
            if (simpleDraweeView != null) {
                // Every occurrence of https in the avatar URL is rewritten to http before loading,
                // and getImg() must not return null here.
                simpleDraweeView.setImageURI(messageEntity.getImg().replace("https", "http"));
            }
            // Non-revoked layouts need both contentLayout and sdv_img, because the visibility
            // switch below uses them without a null check.
            View rl_text = baseViewHolder.getViewOrNull(R.id.contentLayout);
            ImageView sdv_img = baseViewHolder.getViewOrNull(R.id.sdv_img);
            // An image message hides the text bubble. Text rows reset both visibilities so a
            // recycled holder does not show a stale image.
            if (!TextUtils.isEmpty(messageEntity.getSendImg())) {
                rl_text.setVisibility(View.GONE);
                sdv_img.setVisibility(View.VISIBLE);
                GlideImageLoad.loadDefault(getContext(), messageEntity.getSendImg(), sdv_img);
            } else {
                rl_text.setVisibility(View.VISIBLE);
                sdv_img.setVisibility(View.GONE);
            }
            // The tap listener is set on every bind, even while the image view is hidden, and
            // sends the current sent-image URL as the imgUrl extra.
            sdv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ImgMsgActivity.class);
                    intent.putExtra("imgUrl", messageEntity.getSendImg());
                    getContext().startActivity(intent);
                }
            });
        }
    }
}

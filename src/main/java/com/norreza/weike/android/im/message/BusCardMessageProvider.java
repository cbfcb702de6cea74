/*
 * Renders business-card IM messages as a custom card with no bubble or read state. It fills the
 * name and contact fields, then shows one of two detail blocks chosen by the card's role type.
 * Role type 1 shows the task block when a wk number is present; any other role type shows the
 * credit block, whose three badge icons getIconRes resolves from numeric levels. A long press
 * offers to copy the phone, Wx number or email to the clipboard, and the conversation list
 * summarises every card with one fixed label.
 */
package com.norreza.weike.android.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.rongim.messagemodel.BusCardMessage;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.dialog.OptionsPopupDialog;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class BusCardMessageProvider extends BaseMessageItemProvider<BusCardMessage> {

    /**
     * Turns off the read-state indicator and the content bubble on the inherited config, so only
     * the card layout is shown.
     */
    public BusCardMessageProvider() {
        MessageItemProviderConfig mConfig = this.mConfig;
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
    }
    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentholder, BusCardMessage busCardMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        holder.setText(R.id.b_tv_name, busCardMessage.getName());
        holder.setText(R.id.b_tv_tel, busCardMessage.getPhone());
        holder.setText(R.id.b_tv_wx, busCardMessage.getWxNum());
        holder.setText(R.id.b_tv_email, busCardMessage.getMailAddress());
        // Role type is parsed only when non-empty. A value of 1 hides the credit block and decides
        // the task block on the wk number alone; for example, roleType "1" with an empty wk number
        // hides both blocks.
        if (!TextUtil.isEmpty(busCardMessage.getRoleType()) && TypeConversionUtil.stringToInteger(busCardMessage.getRoleType()) == 1) {
            holder.setVisible(R.id.b_ll_credit, false);
            if (TextUtil.isEmpty(busCardMessage.getWkNum())) {
                holder.setVisible(R.id.b_ll_cr, false);
            } else {
                holder.setVisible(R.id.b_ll_cr, true);
                holder.setText(R.id.b_tv_task_num, busCardMessage.getTaskNum());
                holder.setText(R.id.b_tv_task_wknum_tv, busCardMessage.getWkNum());
                holder.setText(R.id.b_tv_price, busCardMessage.getPrice());
            }
        } else {
            // Any other role type, including an empty one, lands here: the task block is always
            // hidden, and the credit block shows only when the trading money is non-empty.
            holder.setVisible(R.id.b_ll_cr, false);
            if (TextUtil.isEmpty(busCardMessage.getTradingMoney())) {
                holder.setVisible(R.id.b_ll_credit, false);
            } else {
                holder.setVisible(R.id.b_ll_credit, true);
                holder.setText(R.id.b_tv_rate, busCardMessage.getCreditPoints());
                holder.setText(R.id.b_tv_rate_tv, busCardMessage.getRateNum());
                holder.setText(R.id.b_tv_transactions, busCardMessage.getTradingTimes());
                holder.setText(R.id.b_tv_deal, busCardMessage.getTradingMoney());
                // An empty icon field becomes level 0, which falls to the default icon in
                // getIconRes; for example, originalIcon "30" parses to level 30 and returns
                // R.mipmap.yuan_yin.
                holder.setImageResource(R.id.b_iv_original_icon, getIconRes(1, TextUtil.isEmpty(busCardMessage.getOriginalIcon()) ? 0 : TypeConversionUtil.stringToInteger(busCardMessage.getOriginalIcon())));
                holder.setImageResource(R.id.b_iv_after_sales_icon, getIconRes(2, TextUtil.isEmpty(busCardMessage.getAfterSalesIcon()) ? 0 : TypeConversionUtil.stringToInteger(busCardMessage.getAfterSalesIcon())));
                holder.setImageResource(R.id.b_iv_complete_icon, getIconRes(3, TextUtil.isEmpty(busCardMessage.getCompleteIcon()) ? 0 : TypeConversionUtil.stringToInteger(busCardMessage.getCompleteIcon())));
            }
        }
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder view = ViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.item_business_card);
        return view;
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, BusCardMessage busCardMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returning false leaves a plain tap unhandled by this provider.
        return false;
    }


    @Override
    protected boolean onItemLongClick(final ViewHolder holder, final BusCardMessage message, final UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Option indexes 0, 1 and 2 must match the switch cases below, so reordering this array
        // also requires reordering the cases.
        String[] items = new String[]{"复制手机号", "复制微信号", "复制邮箱"};
        OptionsPopupDialog.newInstance(holder.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // Each option copies its field and then shows a confirmation toast; an index
                // outside 0 to 2 does nothing.
                switch (which) {
                    case 0:
                        DeviceUtil.copyString2Clipbord(holder.getContext(), message.getPhone());
                        WKToast.show(holder.getContext(), "手机号复制成功");
                        break;
                    case 1:
                        DeviceUtil.copyString2Clipbord(holder.getContext(), message.getWxNum());
                        WKToast.show(holder.getContext(), "微信号复制成功");
                        break;
                    case 2:
                        DeviceUtil.copyString2Clipbord(holder.getContext(), message.getMailAddress());
                        WKToast.show(holder.getContext(), "邮箱复制成功");
                        break;
                }
            }
        }).show();
        // Returning true marks the long press as consumed, whichever option is later picked or if
        // none is.
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Only BusCardMessage instances are bound by this provider.
        if (messageContent instanceof BusCardMessage) {
            return true;
        }
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, BusCardMessage message) {
        // Every card gets the same fixed summary text, whatever its fields hold.
        return new SpannableString("名片消息");
    }

    // Icon for a badge type (1 original, 2 after-sales, 3 complete) at the given level
    private int getIconRes(int type, int level) {
        // An unknown badge type returns 0 rather than a drawable. Within types 1 to 3, levels 20,
        // 30 and 40 map to three distinct icons, and any other level, including 0 from an empty
        // field, maps to the type's fourth icon.
        switch (type) {
            case 1:
                switch (level) {
                    case 20:
                        return R.mipmap.yuan_tong;
                    case 30:
                        return R.mipmap.yuan_yin;
                    case 40:
                        return R.mipmap.yuan_jin;
                    default:
                        return R.mipmap.yuan_huise;
                }
            case 2:
                switch (level) {
                    case 20:
                        return R.mipmap.shou_tong;
                    case 30:
                        return R.mipmap.shou_yin;
                    case 40:
                        return R.mipmap.shou_jin;
                    default:
                        return R.mipmap.shou_huise;
                }
            case 3:
                switch (level) {
                    case 20:
                        return R.mipmap.wan_tong;
                    case 30:
                        return R.mipmap.wan_yin;
                    case 40:
                        return R.mipmap.wan_jin;
                    default:
                        return R.mipmap.wan_huise;
                }
            default:
                return 0;
        }
    }
}

/*
 * Adds a "my business card" entry to the chat input panel. Clicking it checks a stored card flag:
 * with no card it sends the user to ModifInfomationActivity. Otherwise it builds a JSON card from
 * the profile values in SharedManager, wraps its UTF-8 bytes in a BusCardMessage carrying the
 * sender's user info, and sends it to the current conversation through ChatManager.
 */
package com.norreza.weike.android.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.ModifInfomationActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.rongim.messagemodel.BusCardMessage;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * 名片插件
 */
public class BusCardPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.input_icon_card_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "我的名片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        // A stored status of 0 means no card exists yet; any other value goes straight to sending.
        int cardStatus = SharedManager.getInstance(currentFragment.getContext()).getCreatedBusCard();
        if (cardStatus == 0) {
            WKToast.show(currentFragment.getContext(), "请先生成您的专属名片");
            Intent intent = new Intent();
            intent.setClass(currentFragment.getContext(), ModifInfomationActivity.class);
            // Nothing is sent in this branch, so the user must click again after creating the
            // card.
            currentFragment.getActivity().startActivity(intent);
        } else {
            sendBusCard(currentFragment, extension);
        }
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    private void sendBusCard(Fragment currentFragment, RongExtension extension) {
        SharedManager manager = SharedManager.getInstance(currentFragment.getContext());
        JSONObject busCardObject = new JSONObject();

        // Any failure below, such as a short icon array or an encoding error, is printed and
        // swallowed, so the card is silently not sent.
        try {
            //姓名、电话、微信号、邮箱、交易次数、交易金额、信用分、好评率
            busCardObject.put("phone",manager.get_Auth_mobile() == 1 ? (manager.getCardHidePhone() == 2 ? manager.get_phone() : WKStringUtil.encryptPhoneNum(manager.get_phone())): "未设置");
            // Each contact field, phone included, follows one rule: "未设置" when the account is not
            // verified (for WeChat, when the value is empty), the raw value when its hide flag is
            // 2, and otherwise the value passed through the matching WKStringUtil helper. For
            // example, a verified email with hide flag 1 sends encryptEmail(email).
            busCardObject.put("name", manager.get_Auth_realname() == 1 ? (manager.getCardHideUserName() == 2 ? manager.getRealname() : WKStringUtil.encryptReanName(manager.getRealname())): "未设置" );
            busCardObject.put("wxNum",!TextUtil.isEmpty(manager.get_weixin()) ?(manager.getCardHideWeixin() == 2 ? manager.get_weixin() :  WKStringUtil.encryptWXNum(manager.get_weixin())): "未设置");
            busCardObject.put("mailAddress", manager.get_Auth_email() == 1 ? (manager.getCardHideEmail() == 2 ? manager.get_email() : WKStringUtil.encryptEmail(manager.get_email())): "未设置");

            // Trade statistics and icons are added only when the credit hide flag is 2; otherwise
            // the card holds just the contact fields and roleType.
            if (manager.getCardHideCredit() == 2) {
                int[] orders = manager.getCardIconsArr();
                busCardObject.put("tradingTimes", "" + manager.getTotalSale());
                busCardObject.put("tradingMoney", manager.getMoneyTodal());
                busCardObject.put("creditPoints", "" + manager.geCreditScore());
                busCardObject.put("rateNum", "" + manager.getHaoPing());
                // Array positions do not follow key order: index 0 feeds the original icon, 2 the
                // complete icon and 1 the after-sales icon. Fewer than three entries throws and
                // aborts the send.
                busCardObject.put("originalIcon", ""+orders[0]);
                busCardObject.put("completeIcon", "" + orders[2]);
                busCardObject.put("afterSalesIcon", "" + orders[1]);
            }
            busCardObject.put("roleType","2");

            MessageContent busCardMessage = new BusCardMessage(busCardObject.toString().getBytes("utf-8"));
            // User-info errors are caught here, so the card is still sent without sender details.
            try {
                String shopname = manager.getShopname();
                // Falls back to the account name when no shop name is stored.
                shopname = TextUtil.isEmpty(shopname) ? manager.getUser_Account() : shopname;
                UserInfo userInfo = new UserInfo(manager.getUser_Id(), shopname, Uri.parse(manager.getUser_Icon()));
                busCardMessage.setUserInfo(userInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The message goes to whichever conversation the input extension is attached to.
            Message rongMessage = Message.obtain(extension.getTargetId(), extension.getConversationType(), busCardMessage);

            ChatManager.getInstance().sendMessage2(rongMessage, "新的名片信息", "新的名片信息");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

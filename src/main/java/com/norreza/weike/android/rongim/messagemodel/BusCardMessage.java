/*
 * Carries a card of contact and trading details as a RongCloud custom message registered under the
 * tag on the class. Every field is an optional string. The byte constructor reads them from UTF-8
 * JSON and encode writes them back with the same keys, so a card survives a send and receive round
 * trip. The Parcel constructor and writeToParcel form a second, ordered format that the Creator
 * uses when the message is passed between Android components. Both formats also carry the sender's
 * user info kept by the MessageContent base class.
 */
package com.norreza.weike.android.rongim.messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * The tag string is the type key sent with each message, so sender and receiver must register the
 * same value; the counted flag applies to every message of this type.
 */
@MessageTag(value = "app:buscardmessage", flag = MessageTag.ISCOUNTED)
public class BusCardMessage extends MessageContent {

    /**
     * Each field stays null until set or decoded; numeric-looking values such as price or rateNum
     * are kept as text and never parsed.
     */
    String              headUrl;
    String              name;
    String              phone;
    String              wxNum;
    String              mailAddress;
    String              taskNum;
    String              wkNum;
    String              price;
    String              extra;
    String              roleType;
    String              tradingTimes;
    String              tradingMoney;
    String              creditPoints;
    String              rateNum;
    String              originalIcon;
    String              completeIcon;
    String              afterSalesIcon;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String icon) {
        headUrl = icon;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public String getWkNum() {
        return wkNum;
    }

    public void setWkNum(String wkNum) {
        this.wkNum = wkNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWxNum() {
        return wxNum;
    }

    public void setWxNum(String wxNum) {
        this.wxNum = wxNum;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Builds a card from a received payload: the bytes are decoded as UTF-8, then each known key
     * found in the JSON object is copied into its field, so keys absent from the payload leave
     * their fields null. A parse failure is printed and swallowed, leaving a partly filled card
     * instead of throwing.
     */
    public BusCardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // The nested user object becomes the base class's UserInfo, which getUserInfo exposes
            // and writeToParcel reuses; getJSONObject throws if "user" is not an object, which
            // skips every later key.
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
            // has() guards each key so a missing one keeps the field null; optString returns any
            // present value as text, so a JSON number 12 arrives as "12".
            if (jsonObject.has("headUrl")) {
                setHeadUrl(jsonObject.optString("headUrl"));
            }
            if (jsonObject.has("name")) {

                setName(jsonObject.optString("name"));
            }
            if (jsonObject.has("wxNum")) {
                setWxNum(jsonObject.optString("wxNum"));
            }
            if (jsonObject.has("mailAddress")) {
                setMailAddress(jsonObject.optString("mailAddress"));
            }
            if (jsonObject.has("taskNum")) {
                setTaskNum(jsonObject.optString("taskNum"));
            }
            if (jsonObject.has("wkNum")) {
                setWkNum(jsonObject.optString("wkNum"));
            }
            if (jsonObject.has("price")) {
                setPrice(jsonObject.optString("price"));
            }
            if (jsonObject.has("phone")) {
                setPhone(jsonObject.optString("phone"));
            }

            if (jsonObject.has("roleType")) {
                setRoleType(jsonObject.optString("roleType"));
            }
            if (jsonObject.has("tradingTimes")) {
                setTradingTimes(jsonObject.optString("tradingTimes"));
            }
            if (jsonObject.has("tradingMoney")) {
                setTradingMoney(jsonObject.optString("tradingMoney"));
            }
            if (jsonObject.has("creditPoints")) {
                setCreditPoints(jsonObject.optString("creditPoints"));
            }
            if (jsonObject.has("rateNum")) {
                setRateNum(jsonObject.optString("rateNum"));
            }
            if (jsonObject.has("originalIcon")) {
                setOriginalIcon(jsonObject.optString("originalIcon"));
            }
            if (jsonObject.has("completeIcon")) {
                setCompleteIcon(jsonObject.optString("completeIcon"));
            }
            if (jsonObject.has("afterSalesIcon")) {
                setAfterSalesIcon(jsonObject.optString("afterSalesIcon"));
            }
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Serialises the card to UTF-8 JSON with the same keys the byte constructor reads; returns
     * null if building the JSON or encoding the bytes fails.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            // User info is added only when the base class can supply it as JSON.
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
            // org.json's put removes the key when the value is null, so unset fields are left out
            // of the payload and decode back to null.
            jsonObject.put("headUrl", headUrl);
            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("wxNum", wxNum);
            jsonObject.put("mailAddress", mailAddress);
            jsonObject.put("taskNum", taskNum);
            jsonObject.put("wkNum", wkNum);
            jsonObject.put("price", price);

            jsonObject.put("roleType", roleType);
            jsonObject.put("tradingTimes", tradingTimes);
            jsonObject.put("tradingMoney", tradingMoney);
            jsonObject.put("creditPoints", creditPoints);
            jsonObject.put("rateNum", rateNum);

            jsonObject.put("originalIcon", originalIcon);
            jsonObject.put("completeIcon", completeIcon);
            jsonObject.put("afterSalesIcon", afterSalesIcon);
            jsonObject.put("extra", extra);


            return jsonObject.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Reads values in exactly the order writeToParcel wrote them: user info first, then extra,
     * roleType, headUrl and the rest. Parcels carry no keys, so adding, removing or reordering a
     * field in only one of the two methods shifts every later value into the wrong field.
     */
    protected BusCardMessage(Parcel in) {
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        roleType = in.readString();
        headUrl = in.readString();
        name = in.readString();
        phone = in.readString();
        wxNum = in.readString();
        mailAddress = in.readString();
        taskNum = in.readString();
        wkNum = in.readString();
        price = in.readString();

        tradingTimes = in.readString();
        tradingMoney = in.readString();
        creditPoints = in.readString();
        rateNum = in.readString();
        originalIcon = in.readString();
        completeIcon = in.readString();
        afterSalesIcon = in.readString();
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is fixed by the Parcel constructor, not by the key order in encode; the flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeString(roleType);
        dest.writeString(headUrl);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(wxNum);
        dest.writeString(mailAddress);
        dest.writeString(taskNum);
        dest.writeString(wkNum);
        dest.writeString(price);
        dest.writeString(tradingTimes);
        dest.writeString(tradingMoney);
        dest.writeString(creditPoints);
        dest.writeString(rateNum);
        dest.writeString(originalIcon);
        dest.writeString(completeIcon);
        dest.writeString(afterSalesIcon);
    }

    /**
     * Android looks up this static field by name to rebuild cards from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<BusCardMessage> CREATOR = new Parcelable.Creator<BusCardMessage>() {
        @Override
        public BusCardMessage createFromParcel(Parcel in) {
            return new BusCardMessage(in);
        }

        @Override
        public BusCardMessage[] newArray(int size) {
            return new BusCardMessage[size];
        }
    };

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getTradingTimes() {
        return tradingTimes;
    }

    public void setTradingTimes(String tradingTimes) {
        this.tradingTimes = tradingTimes;
    }

    public String getTradingMoney() {
        return tradingMoney;
    }

    public void setTradingMoney(String tradingMoney) {
        this.tradingMoney = tradingMoney;
    }

    public String getCreditPoints() {
        return creditPoints;
    }

    public void setCreditPoints(String creditPoints) {
        this.creditPoints = creditPoints;
    }

    public String getRateNum() {
        return rateNum;
    }

    public void setRateNum(String rateNum) {
        this.rateNum = rateNum;
    }

    public String getOriginalIcon() {
        return originalIcon;
    }

    public void setOriginalIcon(String originalIcon) {
        this.originalIcon = originalIcon;
    }

    public String getCompleteIcon() {
        return completeIcon;
    }

    public void setCompleteIcon(String completeIcon) {
        this.completeIcon = completeIcon;
    }

    public String getAfterSalesIcon() {
        return afterSalesIcon;
    }

    public void setAfterSalesIcon(String afterSalesIcon) {
        this.afterSalesIcon = afterSalesIcon;
    }
}

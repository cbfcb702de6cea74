/*
 * Carries a task or service card as a RongCloud custom message registered under the tag on the
 * class, holding a type, an id, a title, a detail and an extra string. It follows the same scheme
 * as BusCardMessage: the byte constructor reads UTF-8 JSON, encode writes it back with the same
 * keys, and an ordered, keyless Parcel format mirrors both for passing between components.
 */
package com.norreza.weike.android.rongim.messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

@MessageTag(value = "app:taskservicemessage", flag = MessageTag.ISCOUNTED)
public class TaskCardMessage extends MessageContent {
    String type;
    String taskServiceId;
    String taskServiceTitle;
    String taskServiceDetail;
    String extra;
    /**
     * Decodes a received payload; each key present is copied into its field and absent keys leave
     * fields null. Both the decoding step and the parse catch any exception, print it and
     * continue, so a payload that fails to parse yields a card with every field null.
     */
    public TaskCardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The nested user object becomes the base class's UserInfo; getJSONObject throws if
            // "user" is not an object, which skips every later key.
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }
            if (jsonObject.has("type")) {
                setType(jsonObject.optString("type"));
            }
            if (jsonObject.has("taskServiceId")) {
                setTaskServiceId(jsonObject.optString("taskServiceId"));
            }
            if (jsonObject.has("taskServiceTitle")) {
                setTaskServiceTitle(jsonObject.optString("taskServiceTitle"));
            }
            if (jsonObject.has("taskServiceDetail")) {
                setTaskServiceDetail(jsonObject.optString("taskServiceDetail"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys mirror the byte constructor; null fields are dropped by put, and null is returned if
     * encoding fails.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
            jsonObject.put("extra", extra);
            jsonObject.put("type", type);
            jsonObject.put("taskServiceId", taskServiceId);
            jsonObject.put("taskServiceTitle", taskServiceTitle);
            jsonObject.put("taskServiceDetail", taskServiceDetail);

            return jsonObject.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads in the order writeToParcel writes: user info, extra, type, id, title, detail; the two
     * methods must change together or values land in the wrong fields.
     */
    protected TaskCardMessage(Parcel in) {
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        type = in.readString();
        taskServiceId = in.readString();
        taskServiceTitle = in.readString();
        taskServiceDetail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeString(type);
        dest.writeString(taskServiceId);
        dest.writeString(taskServiceTitle);
        dest.writeString(taskServiceDetail);
    }

    /**
     * Android looks this field up by name to rebuild messages from a Parcel.
     */
    public static final Parcelable.Creator<TaskCardMessage> CREATOR = new Parcelable.Creator<TaskCardMessage>() {
        @Override
        public TaskCardMessage createFromParcel(Parcel in) {
            return new TaskCardMessage(in);
        }

        @Override
        public TaskCardMessage[] newArray(int size) {
            return new TaskCardMessage[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskServiceId() {
        return taskServiceId;
    }

    public void setTaskServiceId(String taskServiceId) {
        this.taskServiceId = taskServiceId;
    }

    public String getTaskServiceTitle() {
        return taskServiceTitle;
    }

    public void setTaskServiceTitle(String taskServiceTitle) {
        this.taskServiceTitle = taskServiceTitle;
    }

    public String getTaskServiceDetail() {
        return taskServiceDetail;
    }

    public void setTaskServiceDetail(String taskServiceDetail) {
        this.taskServiceDetail = taskServiceDetail;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;

    }
}

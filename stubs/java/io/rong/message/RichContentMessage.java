// Stand-in for RongCloud IM's RichContentMessage: a title, text and link card.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED)
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;
    private String url;

    public static RichContentMessage obtain(String title, String content, String url) {
        RichContentMessage m = new RichContentMessage();
        m.title = title;
        m.content = content;
        m.url = url;
        return m;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            // Neither this JSON nor the parcel carries the sender's UserInfo, which RongCloud's
            // RichContentMessage includes in both.
            json.putOpt("title", title);
            json.putOpt("content", content);
            json.putOpt("url", url);
            return json.toString().getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
    }

    public static final Creator<RichContentMessage> CREATOR = new Creator<RichContentMessage>() {
        @Override
        public RichContentMessage createFromParcel(Parcel in) {
            return obtain(in.readString(), in.readString(), in.readString());
        }

        @Override
        public RichContentMessage[] newArray(int size) {
            return new RichContentMessage[size];
        }
    };
}

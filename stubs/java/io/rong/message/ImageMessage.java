// Stand-in for RongCloud IM's ImageMessage: an image message (local or remote URI).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri mediaUrl;

    public static ImageMessage obtain(Uri uri) {
        ImageMessage m = new ImageMessage();
        m.mediaUrl = uri;
        return m;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            // Neither this JSON nor the parcel carries the sender's UserInfo, which RongCloud's
            // ImageMessage includes in both.
            json.putOpt("imageUri", mediaUrl == null ? null : mediaUrl.toString());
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
        dest.writeString(mediaUrl == null ? null : mediaUrl.toString());
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            String s = in.readString();
            return obtain(s == null ? null : Uri.parse(s));
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}

// Stand-in for RongCloud IM's AsyncImageView: an ImageView for portraits. Local images (file,
// content, resource URIs) are shown; remote ones are not fetched.
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            setImageURI(uri);
        } else {
            setImageDrawable(null);
        }
    }
}

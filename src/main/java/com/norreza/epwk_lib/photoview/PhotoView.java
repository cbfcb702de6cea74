/*
 * Creates a PhotoViewAttacher for itself at construction; the attacher takes over touch handling
 * and the image matrix. The picture is fitted again whenever a new drawable is set.
 */
package com.norreza.epwk_lib.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms and pans (see {@link PhotoViewAttacher}).
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's own constructor can call setImageDrawable for an android:src attribute
        // before the attacher exists, so this check skips the refit then; the first layout change
        // fits the picture later.
        if (attacher != null) {
            attacher.update();
        }
    }
}

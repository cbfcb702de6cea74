// Stand-in for hjq Toast (com.hjq.toast.ToastUtils): shows a real android.widget.Toast, on the main
// thread, in the style or custom layout last set.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.BlackToastStyle;

public final class ToastUtils {

    private static Application application;
    private static BlackToastStyle style;
    private static int layoutId;
    private static Toast current;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setStyle(BlackToastStyle toastStyle) {
        style = toastStyle;
        layoutId = 0;
    }

    public static void setView(int id) {
        layoutId = id;
    }

    public static void show(int id) {
        if (application == null) {
            return;
        }
        show(application.getResources().getText(id));
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(final CharSequence text) {
        // Before init this stub drops the message silently. The library throws
        // IllegalStateException instead.
        if (application == null || text == null || text.length() == 0) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                View view = null;
                if (layoutId != 0) {
                    view = LayoutInflater.from(application).inflate(layoutId, null);
                } else if (style != null) {
                    view = style.createView(application);
                }
                Toast toast;
                if (view != null) {
                    TextView message = findText(view);
                    if (message != null) {
                        message.setText(text);
                    }
                    toast = new Toast(application);
                    toast.setView(view);
                    toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(application, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                }
                current = toast;
                toast.show();
            }
        });
    }

    private static TextView findText(View view) {
        View byId = view.findViewById(android.R.id.message);
        if (byId instanceof TextView) {
            return (TextView) byId;
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * The constructor registers the helper as a global layout listener, and after each layout it
 * compares the root height with the visible window frame. Listeners hear only changes of state,
 * not every layout. removeAllSoftKeyboardStateListener both clears the listeners and unregisters,
 * after which this helper reports nothing.
 */
package com.norreza.weike.android.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a view's layout for the soft keyboard: when the visible part of the window shrinks by more than a
 * fifth of the root's height the keyboard counts as open (with that height), when it grows back as closed.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        int rootHeight = activityRootView.getRootView().getHeight();
        // With a root 2000 px tall, a visible frame of 1200 px gives a diff of 800, above 400, so
        // the keyboard counts as open with a height of 800. A visible frame of 1900 px gives 100,
        // below 400, so it counts as closed.
        int heightDiff = rootHeight - (r.bottom - r.top);
        // The flag makes each change fire once. A diff of exactly rootHeight / 5 changes neither
        // state.
        if (!isSoftKeyboardOpened && heightDiff > rootHeight / 5) {
            isSoftKeyboardOpened = true;
            // Iterates over a copy, so a listener may add listeners during the callback without
            // breaking the loop.
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < rootHeight / 5) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeAllSoftKeyboardStateListener() {
        listeners.clear();
        // After this call the helper no longer watches layouts; a new helper is needed to watch
        // again.
        activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}

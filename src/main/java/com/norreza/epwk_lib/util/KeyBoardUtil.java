/*
 * Shows or hides the soft keyboard through InputMethodManager, fetching the service again on every
 * call and storing it in one shared static field. The close methods catch and print any exception,
 * so a missing focus or window leaves the keyboard as it is. The open methods use toggleSoftInput,
 * which hides the keyboard if it is already showing.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {
    private static InputMethodManager imm;

    public static void closeKeyBoard(Context context, View view) {
        try {
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeKeyBoard(Activity activity) {
        try {
            imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus is null when nothing has focus; the resulting exception is caught
            // and nothing is hidden.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openKeyBoard(Context context) {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void openKeyBoard(View view) {
        imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        imm.restartInput(view);
    }


    /**
     * Runs the same steps as openKeyBoard(View), but 500 ms later on the view's message queue.
     */
    public static void forceOpen(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                imm.restartInput(view);
            }
        }, 500);

    }
}

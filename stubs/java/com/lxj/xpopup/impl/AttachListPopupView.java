// Stand-in for XPopup (com.lxj.xpopup.impl.AttachListPopupView): a list of entries shown as a popup
// menu next to the view it is attached to.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView {
    private final Context context;
    private final View atView;
    private final String[] data;
    private final OnSelectListener listener;
    private PopupMenu popupMenu;

    public AttachListPopupView(Context context, View atView, String[] data, OnSelectListener listener) {
        this.context = context;
        this.atView = atView;
        this.data = data;
        this.listener = listener;
    }

    public AttachListPopupView show() {
        // Without atView this stub shows nothing and returns quietly, while XPopup throws for an
        // attach popup shown with no atView.
        if (atView == null) {
            return this;
        }
        popupMenu = new PopupMenu(context, atView);
        for (int i = 0; i < data.length; i++) {
            popupMenu.getMenu().add(0, i, i, data[i]);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (listener != null) {
                    listener.onSelect(item.getItemId(), data[item.getItemId()]);
                }
                return true;
            }
        });
        popupMenu.show();
        return this;
    }

    public void dismiss() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }
}

/*
 * Drop-down popup that shows one of two option lists as radio buttons: dataSys when show is given
 * type 1, otherwise dataSorts. Callers call setListData before show, because show copies the
 * chosen list into the adapter. The adapter keeps one selected position per type in changeMap, so
 * each list's choice survives between shows. Clicking an item dismisses the popup, moves the check
 * to it, records its position and reports the type and the item id to the
 * OnEmployItemClickListener. Since the window is neither focusable nor closed by outside touches,
 * it closes only through the bottom view or an item click.
 */
package com.norreza.epwk_lib.popup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.listener.OnEmployItemClickListener;
import com.norreza.epwk_lib.model.EmployChangeData;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;
import java.util.HashMap;

public class EmployChangePopupWindow {

    private PopupWindow window;
    private View view;
    private LayoutInflater inflater;
    private EmpChangeAdapter adapter;
    private LinearGrid linearGrid;

    private ArrayList<EmployChangeData> dataSys;
    private ArrayList<EmployChangeData> dataSorts;

    private OnEmployItemClickListener listener;

    public EmployChangePopupWindow(Context context) {
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.layout_employing_change, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        // With focus and outside touch both off, touches outside the window do not close it.
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        initView();
    }

    private void initView() {
        adapter = new EmpChangeAdapter();
        linearGrid = (LinearGrid) view.findViewById(R.id.lib_employing_lg);
        linearGrid.setLine(1);
        linearGrid.setAdapter(adapter, 0);
        view.findViewById(R.id.lib_employing_bottom).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void setListData(ArrayList<EmployChangeData> dataSys, ArrayList<EmployChangeData> dataSorts) {
        this.dataSys = dataSys;
        this.dataSorts = dataSorts;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void setOnEmployItemClickListener(OnEmployItemClickListener listener) {
        this.listener = listener;
    }

    public void setWindowHeight() {
        window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * The type chooses the list and is also the key under which the adapter stores and restores
     * the selection.
     */
    public void show(View view, int type) {
        if (type == 1) {
            adapter.setDatas(dataSys, type);
        } else {
            adapter.setDatas(dataSorts, type);
        }
        // On API 24 and above the height is set to the space below the anchor. For example, with a
        // screen height of 1920 and an anchor bottom of 300 on screen, the height is 1620; below
        // 24 the window keeps its current height.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int h = DeviceUtil.getScreenHeight(view.getContext()) - rect.bottom;
            window.setHeight(h);
            window.showAsDropDown(view);
        } else {
            window.showAsDropDown(view);
        }
    }


    public class EmpChangeAdapter implements LinearGrid.GridAdapter{

        private ArrayList<EmployChangeData> datas;
        /**
         * Maps a list type to its selected position. Both lists share this map, so switching type
         * keeps each list's own selection.
         */
        private HashMap<Integer, Integer> changeMap;

        /**
         * The radio button last checked by a click or a restored selection; a new click unchecks
         * it before taking its place.
         */
        private RadioButton buttonView;
        private int type;


        public EmpChangeAdapter() {
            datas = new ArrayList<EmployChangeData>();
            changeMap = new HashMap<Integer, Integer>();
        }



        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public View getView(final int position, View view) {
            final EmployChangeData data = datas.get(position);
            ViewHold viewHold = null;
            if (view == null) {
                view = inflater.inflate(R.layout.layout_employing_change_item, null);
                viewHold = new ViewHold(view);
            }
            // A stored index for the current type checks only the matching row and remembers its
            // button. With no entry yet, row 0 becomes the default and is stored as the selection.
            if (changeMap.containsKey(type)) {
                int index = changeMap.get(type);
                if (index == position) {
                    viewHold.employing_radio.setChecked(true);
                    buttonView = viewHold.employing_radio;
                }
            } else {
                if (position == 0) {
                    changeMap.put(type, position);
                    viewHold.employing_radio.setChecked(true);
                }
            }
            viewHold.employing_radio.setText(data.getName());
            viewHold.employing_radio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The popup closes first; the selection is then updated and the listener runs
                    // with the clicked item's id.
                    dismiss();
                    if (buttonView != null) {
                        buttonView.setChecked(false);
                    }
                    buttonView = (RadioButton) v;
                    changeMap.put(type, position);
                    if (listener != null) {
                        listener.onEmployItemClick(type, data.getId());
                    }
                }
            });
            return view;
        }

        public void notifyDataSetChanged() {
            linearGrid.notifyDataSetChanged(0);
        }

        /**
         * The given list is copied into the adapter's own list after clearing it, so later changes
         * to the caller's list do not appear until the next setDatas.
         */
        public void setDatas(ArrayList<EmployChangeData> datas, int type) {
            this.type = type;
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }

        public class ViewHold {
            private RadioButton employing_radio;

            public ViewHold(View view) {
                employing_radio = (RadioButton) view.findViewById(R.id.employing_radio_item);
            }
        }
    }

}

/*
 * Shows a bottom popup that lists skill tags as radio buttons, lets the user toggle up to ten of
 * them, and keeps the choice only when it is confirmed. show() records each item's starting isShow
 * flag in defaultCheckMap, seeds the working list cacheDatas from the last confirmed selection,
 * and fills the list. Row clicks in the adapter flip an item's flag and add it to or remove it
 * from cacheDatas. Confirming copies cacheDatas into oldCheckDatas, then dismisses and notifies
 * the listener. Every dismissal clears cacheDatas, and a dismissal without confirming puts each
 * item's flag back from defaultCheckMap.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.SkillData;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.HashMap;

public class TagAddPopupWindow {

    private Activity activity;

    private PopupWindow window;

    private View view;

    private ListView listView;

    private LinearLayout tagadd_linear;

    private ArrayList<SkillData> datas;

    /**
     * Working selection while the popup is open; it is copied into oldCheckDatas only when the
     * user confirms, and the dismiss listener empties it.
     */
    private ArrayList<SkillData> cacheDatas;

    /**
     * Last confirmed selection, returned by getCheckSkillDatas; the constructor copies the
     * caller's list into a new list.
     */
    private ArrayList<SkillData> oldCheckDatas;

    /**
     * Maps each row position to its isShow value as it was when show() ran, so unconfirmed edits
     * can be undone on dismiss.
     */
    private HashMap<Integer, Integer> defaultCheckMap;

    private TagAddAdapter adapter;

    /**
     * Set only by the OK button so the dismiss listener keeps the edits; it is reset after every
     * dismissal.
     */
    private boolean isOk = false;

    private OnTagAddClickListener listener;

    public TagAddPopupWindow(Activity activity, ArrayList<SkillData> oldCheckDatas) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_tagadd_popup, null);
        window = PopupWindowUtil.getPopupWindow(activity, view);
        defaultCheckMap = new HashMap<>();
        this.oldCheckDatas = new ArrayList<>();
        this.oldCheckDatas.addAll(oldCheckDatas);
        this.cacheDatas = new ArrayList<>();
        datas = new ArrayList<>();
        adapter = new TagAddAdapter();
        initView();
    }

    /**
     * Grows the panel by 52dp per row from 108dp for one row, and caps it at 316dp for five or
     * more rows; for example, 3 rows gives 212dp. A count of zero leaves the height as it was.
     */
    private void changeLinearHeight(int count) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tagadd_linear.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        switch (count) {
            case 1:
                params.height = DensityUtil.dp2px(activity, 108);
                break;
            case 2:
                params.height = DensityUtil.dp2px(activity, 160);
                break;
            case 3:
                params.height = DensityUtil.dp2px(activity, 212);
                break;
            case 4:
                params.height = DensityUtil.dp2px(activity, 264);
                break;
        }
        if (count >= 5) {
            params.height = DensityUtil.dp2px(activity, 316);
        }
        tagadd_linear.setLayoutParams(params);
    }

    private void initView() {
        tagadd_linear = (LinearLayout) view.findViewById(R.id.tagadd_linear);
        listView = (ListView) view.findViewById(R.id.tagadd_list);
        listView.setAdapter(adapter);
        // Tapping the background dismisses without setting isOk, so the dismiss listener reverts
        // the flags.
        view.findViewById(R.id.tagadd_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        view.findViewById(R.id.tagadd_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldCheckDatas.clear();
                oldCheckDatas.addAll(cacheDatas);
                // isOk must be set before dismiss() so the dismiss listener sees the confirmation
                // and skips the revert.
                isOk = true;
                dismiss();
                if (null != listener) {
                    listener.onTagAddClick();
                }
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cleared on every dismissal because show() appends the confirmed selection to
                // cacheDatas rather than replacing it.
                cacheDatas.clear();
                if (!isOk) {
                    int size = datas.size();
                    for (int i = 0; i < size; i++) {
                        datas.get(i).setIsShow(defaultCheckMap.get(i));
                    }
                }
                isOk = false;

            }
        });
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public ArrayList<SkillData> getCheckSkillDatas() {
        return oldCheckDatas;
    }

    public void setOnTagAddClickListener(OnTagAddClickListener listener) {
        this.listener = listener;
    }

    /**
     * Call only after any earlier showing has been dismissed, since cacheDatas is added to here
     * and emptied only on dismiss. The starting flags are captured from outsideDatas before they
     * are copied into datas.
     */
    public void show(ArrayList<SkillData> outsideDatas) {
        int count = outsideDatas.size();
        changeLinearHeight(count);
        for (int i = 0; i < count; i++) {
            defaultCheckMap.put(i, outsideDatas.get(i).getIsShow());
        }
        cacheDatas.addAll(oldCheckDatas);
        datas.clear();
        datas.addAll(outsideDatas);
        adapter.notifyDataSetChanged();
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Rows are read straight from datas, so getItem and getItemId are not used for lookup.
     */
    private class TagAddAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (null == datas)
                return 0;
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_tagadd_popup_item, null);
                new ViewHolder2(convertView);
            }
            ViewHolder2 holder = (ViewHolder2) convertView.getTag();
            SkillData data = datas.get(position);
            // The row's current item is stored on the button, so the click listener, which is
            // recreated on each bind, acts on the right item even when the row view is recycled.
            holder.radioButton.setTag(data);
            holder.radioButton.setText(data.getIndus_name());
            if (data.getIsShow() == 0) {
                holder.radioButton.setChecked(false);
            } else {
                holder.radioButton.setChecked(true);
            }
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton button = (RadioButton) v;
                    SkillData data = (SkillData) button.getTag();
                    int size = cacheDatas.size();
                    // Example: with ten items already in cacheDatas, checking an eleventh shows
                    // the "full" toast, unchecks the button and leaves its flag at 0.
                    if (data.getIsShow() == 0) {
                        if (size >= 10) {
                            WKToast.show(activity, activity.getString(R.string.tag_manager_full));
                            button.setChecked(false);
                            return;
                        }
                        data.setIsShow(1);
                        button.setChecked(true);
                        cacheDatas.add(data);
                    } else {
                        data.setIsShow(0);
                        button.setChecked(false);
                        // The entry is matched by indus_id rather than by object identity, and
                        // only the first match is removed.
                        for (int i = 0; i < size; i++) {
                            if (cacheDatas.get(i).getIndus_id() == data.getIndus_id()){
                                cacheDatas.remove(cacheDatas.get(i));
                                break;
                            }
                        }
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder2 {
            RadioButton radioButton;

            ViewHolder2(View view) {
                radioButton = (RadioButton) view.findViewById(R.id.tagadd_popup_rb);
                // The holder stores itself as the row view's tag, and getView reads it back on
                // reuse.
                view.setTag(this);
            }
        }
    }

    /**
     * Called after confirmation, when getCheckSkillDatas already returns the new selection.
     */
    public interface OnTagAddClickListener {
        void onTagAddClick();
    }

}

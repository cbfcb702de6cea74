/*
 * Drives a three-column category picker with one ListView per menu level plus reset and confirm
 * buttons. loadMenus must run before bind, which wires the views and builds one MenuAdapter per
 * level. Selection lives in the bSelect and bClick flags of the shared TaskMenu objects, so a
 * toggle made through any adapter changes the same tree that selectedNames and selectedIds later
 * walk from the first-level list. Clicking a first- or second-level row loads its children into
 * the next column, and confirm hands the listener a comma-joined label and id list. Position 0 of
 * each level acts as the all option: choosing it clears its siblings, and choosing a sibling
 * clears it.
 */
package com.norreza.weike.android.util;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.weike.android.R;
import com.norreza.weike.android.parser.MenuParser;

import java.util.ArrayList;
import java.util.List;

public class TaskMenuPanel {

    /**
     * 保存传入的分类数据
     */
    private List<TaskMenu> menuList;


    ListView listLevel1;
    ListView listLevel2;
    ListView listLevel3;

    MenuAdapter adapterLevel1;
    MenuAdapter adapterLevel2;
    MenuAdapter adapterLevel3;

    Button resetButton;
    Button confirmButton;

    /**
     * 选中的分类列表
     * @return 列表
     */
    private String selectedNames() {
        // Walks the tree from the first-level items and appends each selected leaf's name plus a
        // comma; a selected leaf named 全部 adds its parent's name instead. For example, a selected
        // parent Design with its child Logo selected gives "Logo," and then "Logo". When nothing
        // is selected, the default label 分类 is returned.
        List<TaskMenu> level = adapterLevel1.items;
        StringBuffer sb = new StringBuffer();
        for (TaskMenu menu : level) {
            appendNames(sb, menu, "全部");
        }
        String names = sb.toString();
        // Drops the trailing comma.
        if (TextUtil.isEmpty(names)) return "分类";
        else return names.substring(0, names.length() - 1);
    }


    /**
     * One shared panel whose menu data and adapters persist between the screens that call bind.
     */
    static TaskMenuPanel instance;

    private TaskMenuPanel() {

    }


    public interface OnSelectionChangedListener {
        void onSelectionChanged(String name, String ids);
    }

    OnSelectionChangedListener listener;

    public static TaskMenuPanel getInstance() {
        if (instance == null) {
            synchronized (TaskMenuPanel.class) {
                instance = new TaskMenuPanel();
            }
        }
        return instance;
    }

    private void setupViews() {
        // setItems copies menuList's references into the adapter's own list, so flags changed
        // through the adapter are the same ones selectById walks in menuList.
        adapterLevel1 = new MenuAdapter(1);
        adapterLevel1.setItems(menuList);

        listLevel1.setAdapter(adapterLevel1);

        adapterLevel2 = new MenuAdapter(2);
        listLevel2.setAdapter(adapterLevel2);

        adapterLevel3 = new MenuAdapter(3);
        listLevel3.setAdapter(adapterLevel3);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported when no listener is set; names and ids are both built from
                // the flags as they are at click time.
                if (null != listener) {
                    listener.onSelectionChanged(selectedNames(), selectedIds());
                }

            }
        });

    }

    /**
     * Clears every bSelect flag from the first level down through all descendants and hides both
     * lower columns. bClick highlights are left unchanged, and only the first-level adapter is
     * refreshed.
     */
    public void clearSelection() {
        adapterLevel1.clearAllSelection();
        adapterLevel1.notifyDataSetChanged();
        listLevel2.setVisibility(View.GONE);
        listLevel3.setVisibility(View.GONE);
    }

    /**
     * Selects the third-level items whose id equals id, together with their second- and
     * first-level ancestors, and clears every other flag it visits. Ids of first- or second-level
     * items are never matched. Before bind it returns without doing anything; afterwards it
     * refreshes all three adapters.
     */
    public void selectById(String id) {
        if (adapterLevel1 == null || menuList == null) return;

        for (TaskMenu menu : menuList) {
            menu.setbSelect(0);
            if (menu.getLists() != null && menu.getLists().size() > 0) {
                for (TaskMenu menu1 : menu.getLists()) {
                    menu1.setbSelect(0);
                    if (menu1.getLists() != null && menu1.getLists().size() > 0) {
                        for (TaskMenu menu2 : menu1.getLists()) {
                            if (!TextUtil.isEmpty(menu2.getId()) && menu2.getId().equals(id)) {
                                menu2.setbSelect(1);
                                menu1.setbSelect(1);
                                menu.setbSelect(1);
                            } else {
                                menu2.setbSelect(0);
                            }
                        }
                    }
                }
            }
        }

        adapterLevel1.notifyDataSetChanged();
        adapterLevel2.notifyDataSetChanged();
        adapterLevel3.notifyDataSetChanged();
    }



    /**
     * Throws IllegalArgumentException when loadMenus has not run. Calling bind again replaces the
     * views and rebuilds all three adapters, while the selection flags stored in the menu objects
     * are kept.
     */
    public void bind(ListView listLevel1, ListView listLevel2, ListView listLevel3, Button reset, Button confirm) {
        if (menuList == null) throw new IllegalArgumentException("请先初始化数据");

        this.listLevel1 = listLevel1;
        this.listLevel2 = listLevel2;
        this.listLevel3 = listLevel3;

        resetButton = reset;
        confirmButton = confirm;


        setupViews();
    }

    /**
     * 传入分类数据
     * @param menuJson 数据
     */
    public void loadMenus(String menuJson) {
        // Replaces the tree, but adapters built by an earlier bind keep the old objects until bind
        // runs again.
        menuList = MenuParser.parseMenus(menuJson);
    }


    /**
     * Follows the same walk as appendNames but collects ids. A selected leaf named 全部 adds its
     * gid, and any other selected leaf adds its id. A selected item with children adds nothing
     * itself, so a selected parent with no selected child contributes nothing.
     */
    private void appendIds(StringBuffer sb, TaskMenu menu) {
        if (menu.getbSelect() != 1) return;// 未选中则退出

        if (menu.getLists() != null && menu.getLists().size() > 0) { // 包含子内容
            for (TaskMenu menu1: menu.getLists()) {
                if (menu1.getbSelect() == 1) {
                    appendIds(sb, menu1);
                }
            }
        } else {
            if("全部".equals(menu.getName())) { // 同级别的全部选项
                sb.append(menu.getGid());
                sb.append(",");
            } else {
                sb.append(menu.getId());
                sb.append(",");
            }
        }

    }

    private String selectedIds() {
        List<TaskMenu> level = adapterLevel1.items;
        StringBuffer sb = new StringBuffer();
        for (TaskMenu menu : level) {
            appendIds(sb, menu);
        }
        String ids = sb.toString();
        // With no selected leaf the result is "0"; otherwise the trailing comma is dropped, for
        // example "12,15," becomes "12,15".
        if (TextUtil.isEmpty(ids)) return "0";
        else return ids.substring(0, ids.length() - 1);
    }


    /**
     * Sets the flag of the first first-level item whose gid matches. When selecting, it also
     * clears first-level item 0, so a match on item 0 itself ends up cleared. Callers pass a
     * second-level gid, so this relies on second-level items carrying their first-level parent's
     * gid.
     */
    private void setGidSelected(String gid, boolean selected) {
        for (TaskMenu menu : adapterLevel1.items) {
            if (menu.getGid().equals(gid)) {
                menu.setbSelect(selected ? 1 : 0);
                break;
            }
        }

        if (selected) {
            adapterLevel1.items.get(0).setbSelect(0);
        }

        adapterLevel1.notifyDataSetChanged();
    }

    /**
     * The recursion passes the current item's name as parentName, so a 全部 leaf is labelled with
     * the name of the level above it; top-level leaves fall back to the 全部 passed by
     * selectedNames.
     */
    private void appendNames(StringBuffer sb, TaskMenu menu, String parentName) {
        if (menu.getbSelect() != 1) return;// 未选中则退出

        if (menu.getLists() != null && menu.getLists().size() > 0) { // 包含子内容
            for (TaskMenu menu1: menu.getLists()) {
                if (menu1.getbSelect() == 1) {
                    appendNames(sb, menu1, menu.getName());
                }
            }
        } else {
            if("全部".equals(menu.getName())) { // 同级别的全部选项
                sb.append(parentName);
                sb.append(",");
            } else {
                sb.append(menu.getName());
                sb.append(",");
            }
        }
    }

    /**
     * 更新二级菜单的选中状态，并同步一级菜单
     * @param id 二级菜单的id
     * @param all 是否选中
     */
    private void updateSelectionById(String id, boolean all) {
        // Called from a third-level click with that item's gid, which is matched against
        // second-level ids. flag starts from the new state and becomes 1 if any second-level item
        // is selected. The result is pushed to the first level through the gid of the last
        // second-level item. For example, clearing a row under one second-level item while another
        // stays selected keeps flag at 1, so the first-level parent stays selected.
        int flag = all ? 1 : 0;
        String titleId = "";
        for (TaskMenu menu : adapterLevel2.items) {
            titleId = menu.getGid();
            if (menu.getId().equals(id)) {
                menu.setbSelect(all ? 1 : 0);
            }
            if (menu.getbSelect() == 1) {
                flag = 1;
            }
        }

        if (all) {
            // Selecting a specific entry clears the second-level all option at position 0.
            adapterLevel2.items.get(0).setbSelect(0);
        }

        adapterLevel2.notifyDataSetChanged();
        setGidSelected(titleId, flag == 1);
    }


    /**
     * One adapter per column; level 1 to 3 decides the click behaviour, row background and whether
     * the check icon shows. Its items list is its own but holds the same TaskMenu objects as the
     * tree.
     */
    class MenuAdapter extends BaseAdapter {

        int level;
        List<TaskMenu> items;

        public MenuAdapter(int level) {
            super();
            this.level = level;
            items = new ArrayList<>();
        }

        /**
         * Clears bSelect on every item and, through clearSubSelection, on all of their
         * descendants.
         */
        public void clearAllSelection() {
            for (TaskMenu menu : items) {
                menu.setbSelect(0);
                clearSubSelection(menu);
            }
        }


        /**
         * Replaces the contents with the given references and refreshes the list; a null argument
         * throws in addAll.
         */
        public void setItems(List<TaskMenu> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * 清除次级选中状态
         *
         * @param menu 菜单
         */
        private void clearSubSelection(TaskMenu menu) {
            if (menu.getLists() != null && menu.getLists().size() > 0) {
                for (TaskMenu sub : menu.getLists()) {
                    sub.setbSelect(0);
                    clearSubSelection(sub);
                }
            }
        }


        /**
         *
         * @return 不同级别的背景色
         */
        private int levelBackgroundColor() {
            if (level == 1) return Color.WHITE;
            else if (level == 2) return 0xfffafafa;
            else return 0xfff0f0f0;
        }


        /**
         * Clears only the all option at position 0, so items must not be empty.
         */
        private void clearFirstSelected() {
            items.get(0).setbSelect(0);
        }

        /**
         * Clears every item except position 0, together with their subtrees, and is used when the
         * all option is clicked.
         */
        private void clearChildSelection() {
            for (int i = 1; i < items.size(); i++) {
                TaskMenu menu = items.get(i);
                menu.setbSelect(0);
                clearSubSelection(menu);
            }
        }


        private void clearClickFlags(TaskMenu menu) {
            if (menu.getLists() != null && menu.getLists().size() > 0) {
                for (TaskMenu sub : menu.getLists()) {
                    sub.setbClick(false);
                }
            }
        }

        /**
         * Clears bClick on each item and on its direct children only, one level down.
         */
        private void clearClickState() {
            for (int i = 0; i < items.size(); i++) {
                TaskMenu menu = items.get(i);
                menu.setbClick(false);
                clearClickFlags(menu);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public TaskMenu getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder2 holder;
            final TaskMenu item = getItem(position);
            if (convertView == null) {
                // Rows are inflated once and reused through the ViewHolder2 tag. Every property is
                // reset on each call, so recycled rows do not keep the state of an earlier item.
                convertView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.task_item, parent, false);
                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            holder.itemView.setBackgroundColor(levelBackgroundColor());

            // The last-clicked row of level 1 or 2 gets a darker background, while level 3 rows
            // never get one.
            if ((level != 3) && item.isbClick()) {
                // 第三级 不需要背景Fuck
                holder.itemView.setBackgroundColor(Color.parseColor(level == 1 ? "#cccccc" : "#dddddd"));

            }

            // A fresh listener is attached on every call, so it captures the current position and
            // item of the recycled row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                /**
                 * 根据本级是否还有选中项，更新父级选中状态
                 * @param menu 点击的菜单
                 */
                private void updateParentSelection(TaskMenu menu) {
                    // selected stays true if the clicked item is now selected; otherwise it is
                    // true only while some other row in this third-level list is still selected.
                    // The item's gid identifies its second-level parent.
                    boolean selected = true;
                    if (menu.getbSelect() != 1) {
                        selected = false;
                        for (TaskMenu m2 : items) {
                            if (m2.getbSelect() == 1) {
                                selected = true;
                                break;
                            }
                        }
                    }
                    updateSelectionById(menu.getGid(), selected);
                }

                @Override
                public void onClick(View v) {

                    switch (level) {
                        case 1: { // 第一级
                            listLevel3.setVisibility(View.GONE);

                            if (item.getLists() != null && item.getLists().size() > 0) { // 有第二级

                                // 显示二级菜单ListView
                                listLevel2.setVisibility(View.VISIBLE);

                                // 设置二级菜单数据
                                adapterLevel2.setItems(item.getLists());
                            } else {
                                // 隐藏二级菜单
                                listLevel2.setVisibility(View.GONE);
                            }

                            if (position == 0) {
                                // Math.abs(flag - 1) toggles the flag: 1 becomes 0, and 0 becomes
                                // |-1| = 1.
                                item.setbSelect(Math.abs(item.getbSelect() - 1));
                                // Choosing the first-level all option clears every other
                                // first-level item and its subtree. Clicks on other first-level
                                // rows change no selection and only open the next column.
                                clearChildSelection();
                            }


                            // Clearing every highlight first leaves exactly one highlighted row in
                            // this level.
                            clearClickState();
                            item.setbClick(true);

                            break;
                        }

                        case 2: { // 第二级
                            if (item.getLists() != null && item.getLists().size() > 0) { // 有第三级

                                // 显示第三级
                                listLevel3.setVisibility(View.VISIBLE);

                                // 设置第三级数据
                                adapterLevel3.setItems(item.getLists());

                            } else {
                                // 隐藏第三级
                                listLevel3.setVisibility(View.GONE);
                            }

                            if (position == 0) { // 全部

                                // 二级菜单的选中状态
                                item.setbSelect(Math.abs(item.getbSelect() - 1));

                                // 清除同级其他项及其子级的选中状态
                                clearChildSelection();

                                // Pushes the all option's new state to the first-level item with
                                // the same gid, which also clears the first-level all option when
                                // selected.
                                setGidSelected(item.getGid(), item.getbSelect() == 1);
                            }

                            clearClickState();
                            item.setbClick(true);

                            break;
                        }

                        case 3: { // 第三级


                            // The all row and the specific rows exclude each other: clicking the
                            // all row clears its siblings, and clicking any other row clears the
                            // all row, before the clicked row is toggled below.
                            if (position == 0) { // 全部
                                clearChildSelection();
                            } else { // 其他
                                clearFirstSelected();
                            }

                            item.setbSelect(Math.abs(item.getbSelect() - 1));

                            // Propagates the new state up through the second level to the first.
                            updateParentSelection(item);

                            break;
                        }
                    }

                    // Refreshes only this adapter. For level 3, the parent adapters were already
                    // refreshed inside updateSelectionById and setGidSelected, and for levels 1
                    // and 2 the next column was refreshed by setItems.
                    notifyDataSetChanged();

                }
            });
            holder.nameText.setText(item.getName());
            holder.nameText.setSelected(item.getbSelect() == 1);
            // The check icon shows only on selected third-level rows.
            holder.arrowIcon.setVisibility((level == 3) && (item.getbSelect() == 1) ? View.VISIBLE : View.GONE);
            holder.dividerView.setBackgroundColor(level == 3 ? Color.parseColor("#dddddd") : Color.parseColor("#f0f0f0"));


            return convertView;
        }
    }

    /**
     * Holds the name text, check icon and divider lookups from R.layout.task_item so each row
     * looks them up only once.
     */
    class ViewHolder2 {
        View itemView;
        TextView nameText;
        ImageView arrowIcon;
        View dividerView;

        public ViewHolder2(View itemView) {
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.task_item2);
            arrowIcon = (ImageView) itemView.findViewById(R.id.task_item2_icon);
            dividerView = itemView.findViewById(R.id.task_item2_view);
        }
    }

    /**
     * Sets the listener for the confirm button; it may be set before or after bind, because it is
     * read on each click.
     */
    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }
}

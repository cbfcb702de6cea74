/*
 * Drives a three-column category picker: a parent list, a second-level ("brother") list and a
 * third-level ("son") list, each backed by an IndusAdapter over shared TaskMenu nodes. Data must
 * be set with setDatas or initDatas before initViews, which binds the lists and the clear and OK
 * buttons. Tapping a parent or second-level row loads its children into the next column. Tapping a
 * third-level row toggles its bSelect flag, and selectedBroItem and selectedParItem pass that
 * state up the columns. OK walks the selected paths of the tree to report comma-joined names and
 * ids through OnSortIndusListener.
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
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.weike.android.R;
import com.norreza.weike.android.jsonencode.ParseIndus;
import com.norreza.weike.android.myapplication.WkApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SortIndusHelper {

    /**
     * Private, so instances come only from getInstance.
     */
    private SortIndusHelper() {
    }

    /**
     * Shared instance. A later initViews call replaces the views and adapters bound by an earlier
     * one.
     */
    static SortIndusHelper instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SortIndusHelper getInstance() {
        if (instance == null) {
            synchronized (SortIndusHelper.class) {
                instance = new SortIndusHelper();
            }
        }
        return instance;
    }

    /**
     * Clears bSelect on every parent row and, recursively, on all of its descendants, then hides
     * the two right-hand columns. bClick highlight flags are left as they are. parentAdapter
     * exists only after initViews.
     */
    public void reset() {
        parentAdapter.unSelectedAllItem();
        parentAdapter.notifyDataSetChanged();
        lvSortBrother.setVisibility(View.GONE);
        lvSortSon.setVisibility(View.GONE);
    }


    /**
     * Left, middle and right columns, holding levels 1, 2 and 3 of the tree.
     */
    ListView lvSortParent, lvSortBrother, lvSortSon;

    Button btnClear, btnOk;

    public void initViews(ListView lvSortParent, ListView lvSortBrother, ListView lvSortSon,
                          Button btnClear,
                          Button btnOk) {
        // Precondition: setDatas or initDatas must already have run, or this throws
        // IllegalArgumentException.
        if (indusItemList == null) {
            throw new IllegalArgumentException("请先初始化数据");
        }
        this.lvSortParent = lvSortParent;
        this.lvSortBrother = lvSortBrother;
        this.lvSortSon = lvSortSon;
        this.btnClear = btnClear;

        this.btnOk = btnOk;
        // init copies the parent rows into the adapter's own list, but the TaskMenu objects
        // themselves are shared, so flag changes made in any column are visible through
        // indusItemList.
        init();
    }

    /**
     * Selects the third-level node or nodes whose id equals the given id, together with their
     * second-level and parent nodes, and clears the flags of all other nodes on these three
     * levels. For example, if id "12" matches a grandchild under parent A and child B, then A, B
     * and that grandchild get 1 and everything else gets 0. Nodes with an empty id never match.
     */
    public void selectThreeType(String id) {
        // Returns without doing anything before initViews, because the adapters do not exist yet.
        if (parentAdapter == null || indusItemList == null) {
            return;
        }
        for (TaskMenu list : indusItemList) {
            // Cleared before its children are scanned, so a parent ends up selected only if a
            // match is found below it.
            list.setbSelect(0);
            if (list.getLists() == null || list.getLists().size() <= 0) {
                continue;
            }
            for (TaskMenu item : list.getLists()) {
                item.setbSelect(0);
                if(item.getLists() == null || item.getLists().size() <= 0){
                    continue;
                }
                for (TaskMenu threes : item.getLists()) {
                    if (TextUtil.isEmpty(threes.getId()) || !threes.getId().equals(id)) {
                        threes.setbSelect(0);
                        continue;
                    }
                    threes.setbSelect(1);
                    item.setbSelect(1);
                    list.setbSelect(1);
                }
            }
        }
        // The other two adapters are refreshed as well, because their rows are the same TaskMenu
        // objects.
        parentAdapter.notifyDataSetChanged();
        brotherAdapter.notifyDataSetChanged();
        sonAdapter.notifyDataSetChanged();
    }

    /**
     * Category tree: parent nodes, each with getLists() children, each of which can have its own
     * children.
     */
    private List<TaskMenu> indusItemList;

    /**
     * Stores the list reference as given.
     */
    public void setDatas(List<TaskMenu> mData) {
        indusItemList = mData;
    }

    OnSortIndusListener onSortIndusListener;

    public void setOnSortIndusListener(OnSortIndusListener onSortIndusListener) {
        this.onSortIndusListener = onSortIndusListener;
    }


    public void initDatas(String json) {
        indusItemList = ParseIndus.configIndusAll(json);
    }

    /**
     * Fired by the OK button with the selected names and ids, each comma-separated.
     */
    public interface OnSortIndusListener {
        void onSelected(String indusName, String indusId);
    }

    /**
     * One adapter per column. The dataType values 1, 2 and 3 choose the colours and the click
     * behaviour.
     */
    IndusAdapter parentAdapter;
    IndusAdapter brotherAdapter;
    IndusAdapter sonAdapter;

    /**
     * Collects the leaf ids of every selected path. For example, selected leaves with ids 5 and 7
     * build "5,7," and return "5,7". When nothing is selected it returns "0".
     */
    private String getAllSelectedIndusId() {
        List<TaskMenu> datas = parentAdapter.datas;
        StringBuffer selectedIndusid = new StringBuffer();
        for (TaskMenu menu : datas) {
            queryItemSelectedIndusid(selectedIndusid, menu);
        }

        String indusid = selectedIndusid.toString();
        if (TextUtil.isEmpty(indusid)) {
            return "0";
        }
        // Removes the trailing comma that every append leaves.
        return indusid.substring(0, indusid.length() - 1);
    }

    /**
     * Same walk as for the ids, but collects names. When nothing is selected it returns "分类".
     */
    private String getAllSelectedIndusName() {
        List<TaskMenu> datas = parentAdapter.datas;
        StringBuffer selectedIndusName = new StringBuffer();
        for (TaskMenu menu : datas) {
            queryItemSelectedIndusName(selectedIndusName, menu, "全部");
        }

        String indusName = selectedIndusName.toString();
        if (TextUtil.isEmpty(indusName)) {
            return "分类";
        }
        return indusName.substring(0, indusName.length() - 1);
    }

    /**
     * Descends only through nodes whose bSelect is 1. A selected node with no children counts as a
     * leaf and adds its id. A leaf named "全部" adds its gid instead.
     */
    private void queryItemSelectedIndusid(StringBuffer selectedIndusid, TaskMenu menu) {
        if (menu.getbSelect() != 1) {
            return;
        }
        if (menu.getLists() != null && menu.getLists().size() > 0) {
            for (TaskMenu m : menu.getLists()) {
                if (m.getbSelect() != 1) {
                    continue;
                }
                queryItemSelectedIndusid(selectedIndusid, m);
            }
        } else {
            if ("全部".equals(menu.getName())) {
                selectedIndusid.append(menu.getGid()).append(",");//如果选中全部则将父分组父分类gid放到id里面
            } else {
                selectedIndusid.append(menu.getId()).append(",");
            }
        }
    }

    /**
     * Like the id walk, except that a leaf named "全部" adds the name of its parent node. For
     * example, parent "Design" with its "全部" child selected appends "Design,". At top level "全部"
     * itself is passed as the parent name.
     */
    private void queryItemSelectedIndusName(StringBuffer selectedIndusName, TaskMenu menu,
                                            String parItemName) {
        if (menu.getbSelect() != 1) {
            return;
        }
        if (menu.getLists() != null && menu.getLists().size() > 0) {
            for (TaskMenu m : menu.getLists()) {
                if (m.getbSelect() != 1) {
                    continue;
                }
                queryItemSelectedIndusName(selectedIndusName, m, menu.getName());
            }
        } else {
            if ("全部".equals(menu.getName())) {
                selectedIndusName.append(parItemName).append(",");//如果选中全部则将父分类的名字放到名称里面
            } else {
                selectedIndusName.append(menu.getName()).append(",");
            }
        }
    }

    /**
     * Only the parent column receives data here. The other two columns are filled when a row in
     * the column to their left is tapped.
     */
    private void init() {
        parentAdapter = new IndusAdapter(1);
        parentAdapter.setDatas(indusItemList);
        lvSortParent.setAdapter(parentAdapter);

        brotherAdapter = new IndusAdapter(2);
        lvSortBrother.setAdapter(brotherAdapter);

        sonAdapter = new IndusAdapter(3);
        lvSortSon.setAdapter(sonAdapter);

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset();
            }
        });

        // Without a listener the tap does nothing.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSortIndusListener != null)
                    onSortIndusListener.onSelected(getAllSelectedIndusName(), getAllSelectedIndusId());
            }
        });

    }

    /**
     * Called from the third column after a leaf toggles. It sets the second-level row whose id
     * equals the given value and notes whether any second-level row is still selected. bdgid keeps
     * the gid of the last row and is used to find the parent row. Selecting clears row 0 of the
     * second column, so the "all" row and specific rows exclude each other. For example,
     * deselecting the only selected leaf under row X clears X, bdselected stays 0, and the parent
     * row is cleared too.
     */
    private void selectedBroItem(String parentName, boolean select) {
        String bdgid = "";
        int bdselected = select ? 1 : 0;
        for (TaskMenu m : brotherAdapter.datas) {
            bdgid = m.getGid();
            if (m.getId().equals(parentName))
                m.setbSelect(select ? 1 : 0);
            if (m.getbSelect() == 1)
                bdselected = 1;
        }
        if (select) {
            brotherAdapter.datas.get(0).setbSelect(0);
        }
        brotherAdapter.notifyDataSetChanged();
        selectedParItem(bdgid, bdselected == 1);
    }

    /**
     * Updates only the first parent row whose gid matches. Selecting clears parent row 0.
     */
    private void selectedParItem(String gid, boolean select) {
        for (TaskMenu m : parentAdapter.datas) {
            if (m.getGid().equals(gid)) {
                m.setbSelect(select ? 1 : 0);
                break;
            }
        }
        if (select) {
            parentAdapter.datas.get(0).setbSelect(0);
        }
        parentAdapter.notifyDataSetChanged();
    }

    /**
     * List adapter for one column. It holds its own ArrayList of rows, while the rows themselves
     * are shared TaskMenu objects.
     */
    class IndusAdapter extends BaseAdapter {
        List<TaskMenu> datas;
        int dataType = 0;

        /**
         * Replaces the contents but keeps the same list object. Callers pass only non-empty child
         * lists.
         */
        public void setDatas(List<TaskMenu> data) {
            datas.clear();
            datas.addAll(data);
            notifyDataSetChanged();
        }

        public IndusAdapter(int dataType) {
            this.dataType = dataType;
            datas = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public TaskMenu getItem(int position) {
            return datas.get(position);
        }

        /**
         * Item ids are not used; this always returns 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Each column has its own fixed background colour.
         */
        private int bgColor() {
            if (dataType == 1) {
                return 0xffffffff;
            } else if (dataType == 2) {
                return 0xfffafafa;
            } else {
                return 0xfff0f0f0;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled, and their IndusHolder is stored as the view tag.
            final TaskMenu indusItem = getItem(position);
            IndusHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(WkApplication.getContext()).
                        inflate(R.layout.layout_indus_item, parent, false);
                holder = new IndusHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (IndusHolder) convertView.getTag();
            }
            // Reset on every bind, because a recycled view still carries the previous row's
            // highlight.
            holder.root.setBackgroundColor(bgColor());
            // Columns 1 and 2 highlight the row that was last tapped (bClick). Column 3 shows a
            // tick instead.
            if (dataType != 3) {
                if (indusItem.isbClick()) {
                    holder.root.setBackgroundColor(Color.parseColor(dataType == 1 ? "#cccccc" : "#dddddd"));
                }
            }
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//i=0 为全部
                    switch (dataType) {//点击父类，二级加载，三级加载，点全部，关闭二级、三级
                        case 1:
                            lvSortSon.setVisibility(View.GONE);
                            if (indusItem.getLists() != null && indusItem.getLists().size() > 0) {
                                lvSortBrother.setVisibility(View.VISIBLE);
                                brotherAdapter.setDatas(indusItem.getLists());
                            } else {
                                lvSortBrother.setVisibility(View.GONE);
                            }
                            if (position == 0) {
                                // Math.abs(x - 1) flips 0 to 1 and 1 to 0.
                                indusItem.setbSelect(Math.abs(indusItem.getbSelect() - 1));
                                unSelectedUnlessAllItem();//只要点击了全部
                            }
                            // Clears bClick on every row of this column and on their direct
                            // children, then sets it on the tapped row.
                            unClickUnlessAllItem();
                            indusItem.setbClick(true);
                            break;
                        // Case 2 mirrors case 1 for the second column. Row 0 also pushes its new
                        // state up to the parent row with the same gid.
                        case 2:
                            if (indusItem.getLists() != null && indusItem.getLists().size() > 0) {
                                lvSortSon.setVisibility(View.VISIBLE);
                                sonAdapter.setDatas(indusItem.getLists());
                            } else {
                                lvSortSon.setVisibility(View.GONE);
                            }
                            if (position == 0) {
                                indusItem.setbSelect(Math.abs(indusItem.getbSelect() - 1));
                                unSelectedUnlessAllItem();//只要点击了全部
                                selectedParItem(indusItem.getGid(), indusItem.getbSelect() == 1);
                            }
                            unClickUnlessAllItem();
                            indusItem.setbClick(true);
                            break;
                        // Tapping row 0 clears the other leaves, and tapping any other leaf clears
                        // row 0, so "all" and specific leaves exclude each other. The tapped leaf
                        // then toggles, and its state is passed upward.
                        case 3:
                            if (position == 0) {
                                unSelectedUnlessAllItem();//只要点击了全部
                            } else {
                                unSelectedAll();
                            }
                            indusItem.setbSelect(Math.abs(indusItem.getbSelect() - 1));
                            checkBroAndParSelected(indusItem);
                            break;
                    }
                    // Redraws this column. The other columns are refreshed by setDatas,
                    // selectedBroItem or selectedParItem.
                    notifyDataSetChanged();
                }

                // The second-level row stays selected if the tapped leaf is now selected or any
                // leaf in this third column still is. datas here is the son column's list.
                private void checkBroAndParSelected(TaskMenu indusItem) {
                    boolean bdselected = false;
                    if (indusItem.getbSelect() != 1) {
                        for (TaskMenu menu : datas) {
                            if (menu.getbSelect() == 1) {
                                bdselected = true;
                                break;
                            }
                        }
                    } else {
                        bdselected = true;
                    }
                    // The leaf's gid is matched against the ids of the second-level rows.
                    selectedBroItem(indusItem.getGid(), bdselected);
                }
            });

            holder.tvIndusTitle.setText(indusItem.getName());

            holder.tvIndusTitle.setSelected(indusItem.getbSelect() == 1);
            // Only the third column shows the tick image.
            holder.ivSelectedTag.setVisibility(dataType == 3 && indusItem.getbSelect() == 1 ? View.VISIBLE
                    : View.GONE);
            // The divider colour differs for the third column.
            holder.view_line.setBackgroundColor(dataType == 3 ? Color.parseColor("#dddddd")
                    : Color.parseColor("#f0f0f0"));

            return convertView;
        }

        /**
         * 清除所有条目及其子条目的点击状态
         */
        private void unClickUnlessAllItem() {
            // Starts at 0, so the "all" row loses its highlight as well.
            for (int i = 0; i < datas.size(); i++) {
                TaskMenu item = datas.get(i);
                item.setbClick(false);
                unClickChild(item);
            }
        }

        /**
         * Goes one level down only.
         */
        private void unClickChild(TaskMenu item) {
            if (item.getLists() == null || item.getLists().size() <= 0) {
                return;
            }
            for (TaskMenu child : item.getLists()) {
                child.setbClick(false);
            }
        }

        /**
         * 除“全部”外，其余条目取消选择
         */
        private void unSelectedUnlessAllItem() {
            // Starts at 1, so row 0 keeps its own state.
            for (int i = 1; i < datas.size(); i++) {
                TaskMenu item = datas.get(i);
                item.setbSelect(0);
                unSelectChild(item);
            }
        }

        /**
         * 去除所有被选择
         */
        public void unSelectedAllItem() {
            // Used by reset. It clears every row, including row 0, and each whole subtree.
            for (int i = 0; i < datas.size(); i++) {
                TaskMenu item = datas.get(i);
                item.setbSelect(0);
                unSelectChild(item);
            }
        }

        /**
         * Recurses to every depth.
         */
        private void unSelectChild(TaskMenu item) {
            if (item.getLists() == null || item.getLists().size() <= 0) {
                return;
            }
            for (TaskMenu child : item.getLists()) {
                child.setbSelect(0);
                unSelectChild(child);
            }
        }

        /**
         * Clears only row 0. The list must not be empty.
         */
        private void unSelectedAll() {
            datas.get(0).setbSelect(0);
        }
    }

    /**
     * Caches the child views of layout_indus_item so findViewById runs only when a row view is
     * first inflated.
     */
    class IndusHolder {
        View root;
        TextView tvIndusTitle;
        ImageView ivSelectedTag;
        View view_line;

        public IndusHolder(View root) {
            this.root = root;
            this.tvIndusTitle = (TextView) root.findViewById(R.id.tv_indus_title);
            this.ivSelectedTag = (ImageView) root.findViewById(R.id.iv_gou);
            this.view_line = root.findViewById(R.id.view_line);
        }
    }

}

/*
 * Shows a list of case categories. Each row has the category name, its case count, an edit entry
 * and up to three case thumbnails. The list is owned by the adapter and changed only through
 * setCates, addCates, insertCate, removeCate and renameCate, each of which calls
 * notifyDataSetChanged so the ListView rebinds. getView reuses rows through a CateHolder kept as
 * the view tag, and it sets click listeners again on each call because rows are recycled. An edit
 * click starts CaseEditActivity for a result through the hosting CateListActivity, and a case
 * click opens CaseDetailActivity with that case's id.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.CaseDetailActivity;
import com.norreza.weike.android.CaseEditActivity;
import com.norreza.weike.android.CateListActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.CateData;

import java.util.ArrayList;
import java.util.List;

//设计案例分类Adapter
public class CateAdapter extends BaseAdapter {

    /**
     * Must be a CateListActivity whenever a category with a non-zero id is shown, because the edit
     * click casts it to start an activity for a result; any other Context throws
     * ClassCastException on that click.
     */
    private Context context;
    private List<CateData> cates;
    private LayoutInflater inflater;

    public CateAdapter(Context context) {
        this.context = context;
        cates = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setCates(List<CateData> setCates) {
        cates.clear();
        // Clears first and then goes through addCates, so a replace triggers one
        // notifyDataSetChanged.
        addCates(setCates);
    }

    @Override
    public int getCount() {
        if (cates == null) return 0;
        return cates.size();
    }

    @Override
    public Object getItem(int position) {
        return cates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id changes whenever insertCate or removeCate
        // shifts rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CateHolder holder;
        // Fetched before the view is prepared and declared final so the click listeners below can
        // read it.
        final CateData cate = getCate(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cate, parent, false);
            holder = new CateHolder(convertView);
        } else {
            holder = (CateHolder) convertView.getTag();
        }
        holder.nameText.setText(cate.getCate_name());
        holder.countText.setText("案例:" + cate.getCount_case());
        // Category id 0 gets no edit button; any other id shows it and binds a click that opens
        // CaseEditActivity for this category.
        if (cate.getCate_id() == 0) {
            holder.editButton.setVisibility(View.GONE);
        } else {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the Intent and startActivityForResult use the context as a
                    // CateListActivity; request code 100 comes back to that activity's
                    // onActivityResult when CaseEditActivity finishes.
                    Intent intent = new Intent((CateListActivity) context, CaseEditActivity.class);
                    intent.putExtra("cate_id", String.valueOf(cate.getCate_id()));
                    intent.putExtra("cate_name", cate.getCate_name());
                    intent.putExtra("case_name", "");
                    intent.putExtra("case_desc", "");
                    ((CateListActivity) context).startActivityForResult(intent, 100);
                }
            });
        }
        // A null or empty case list hides the whole thumbnail strip; otherwise the switch below
        // fills one, two or three slots depending on the list size.
        if (cate.getCaseX() == null || cate.getCaseX().size() <= 0) {
            holder.casesLayout.setVisibility(View.GONE);
        } else {
            holder.casesLayout.setVisibility(View.VISIBLE);
            int sizes = cate.getCaseX().size();
            // Slots without a case are made INVISIBLE rather than GONE, so they still take layout
            // space and the filled slots stay where they would be with three. For example, two
            // cases fill slots 1 and 2 and leave slot 3 as an empty gap.
            switch (sizes) {
                case 1:
                    holder.caseLayout1.setVisibility(View.VISIBLE);
                    holder.caseLayout2.setVisibility(View.INVISIBLE);
                    holder.caseLayout3.setVisibility(View.INVISIBLE);
                    // Each slot's listener is set again on every bind, replacing the one a
                    // recycled row carried for a different category.
                    holder.caseLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.start(context, "", cate.getCaseX().get(0).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cate.getCaseX().get(0).getCase_pic(), holder.casePic1);
                    // Check status 2 shows the badge over the thumbnail, and every other status
                    // hides it, which also clears a badge left on a recycled row.
                    if (cate.getCaseX().get(0).getCheck_status() == 2) {
                        holder.checkBadge1.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBadge1.setVisibility(View.GONE);
                    }
                    holder.caseName1.setText(cate.getCaseX().get(0).getCase_name());

                    break;
                case 2:
                    holder.caseLayout1.setVisibility(View.VISIBLE);
                    holder.caseLayout2.setVisibility(View.VISIBLE);
                    holder.caseLayout3.setVisibility(View.INVISIBLE);
                    holder.caseLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.start(context, "", cate.getCaseX().get(0).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cate.getCaseX().get(0).getCase_pic(), holder.casePic1);
                    if (cate.getCaseX().get(0).getCheck_status() == 2) {
                        holder.checkBadge1.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBadge1.setVisibility(View.GONE);
                    }
                    holder.caseName1.setText(cate.getCaseX().get(0).getCase_name());
                    //case2
                    holder.caseLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.start(context, "", cate.getCaseX().get(1).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cate.getCaseX().get(1).getCase_pic(), holder.casePic2);
                    if (cate.getCaseX().get(1).getCheck_status() == 2) {
                        holder.checkBadge2.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBadge2.setVisibility(View.GONE);
                    }
                    holder.caseName2.setText(cate.getCaseX().get(1).getCase_name());

                    break;
                // Any size of three or more lands here. Only the first three cases are shown: with
                // five cases, indexes 0, 1 and 2 fill the slots and indexes 3 and 4 are not
                // displayed.
                default:
                    holder.caseLayout1.setVisibility(View.VISIBLE);
                    holder.caseLayout2.setVisibility(View.VISIBLE);
                    holder.caseLayout3.setVisibility(View.VISIBLE);
                    holder.caseLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.start(context, "", cate.getCaseX().get(0).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cate.getCaseX().get(0).getCase_pic(), holder.casePic1);
                    if (cate.getCaseX().get(0).getCheck_status() == 2) {
                        holder.checkBadge1.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBadge1.setVisibility(View.GONE);
                    }
                    holder.caseName1.setText(cate.getCaseX().get(0).getCase_name());
                    //case2
                    holder.caseLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.start(context, "", cate.getCaseX().get(1).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cate.getCaseX().get(1).getCase_pic(), holder.casePic2);
                    if (cate.getCaseX().get(1).getCheck_status() == 2) {
                        holder.checkBadge2.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBadge2.setVisibility(View.GONE);
                    }
                    holder.caseName2.setText(cate.getCaseX().get(1).getCase_name());
                    //case3
                    holder.caseLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.start(context, "", cate.getCaseX().get(2).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cate.getCaseX().get(2).getCase_pic(), holder.casePic3);
                    if (cate.getCaseX().get(2).getCheck_status() == 2) {
                        holder.checkBadge3.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBadge3.setVisibility(View.GONE);
                    }
                    holder.caseName3.setText(cate.getCaseX().get(2).getCase_name());
                    break;
            }
        }
        return convertView;
    }

    /**
     * Appends the given categories to the adapter's own list; a null argument makes
     * ArrayList.addAll throw NullPointerException.
     */
    public void addCates(List<CateData> addCates) {
        cates.addAll(addCates);
        notifyDataSetChanged();
    }

    /**
     * Direct index lookup with no bounds check; valid positions run from 0 to getCount() minus 1.
     */
    public CateData getCate(int position) {
        return cates.get(position);
    }

    public void insertCate(CateData cate) {
        // Inserts at the top and shifts every existing row down by one, so positions held by
        // callers move; for example, the old row 0 becomes row 1.
        cates.add(0, cate);
        notifyDataSetChanged();
    }

    public void removeCate(int position) {
        // Removes by index, so later rows move up one position; ArrayList throws
        // IndexOutOfBoundsException for a position outside the list.
        cates.remove(position);
        notifyDataSetChanged();
    }

    public void renameCate(int position, String newName) {
        // Mutates the stored CateData in place, so anything else holding the same object also sees
        // the new name.
        cates.get(position).setCate_name(newName);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views; the constructor stores itself as the view's tag, which is how
     * getView finds it again on a recycled row.
     */
    public class CateHolder {
        private TextView nameText;
        private TextView countText;

        private LinearLayout editButton;

        /**
         * Container for all three case slots, hidden as a whole when a category has no cases.
         */
        private LinearLayout casesLayout;

        private LinearLayout caseLayout1;
        private ImageView casePic1;
        private ImageView checkBadge1;
        private TextView caseName1;

        private LinearLayout caseLayout2;
        private ImageView casePic2;
        private ImageView checkBadge2;
        private TextView caseName2;

        private LinearLayout caseLayout3;
        private ImageView casePic3;
        private ImageView checkBadge3;
        private TextView caseName3;

        public CateHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.tv_cate_name);
            countText = (TextView) convertView.findViewById(R.id.tv_case_count);

            editButton = (LinearLayout) convertView.findViewById(R.id.ll_edit_cate);

            casesLayout = (LinearLayout) convertView.findViewById(R.id.ll_cases);

            caseLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_case1);
            casePic1 = (ImageView) convertView.findViewById(R.id.iv_case_pic1);
            checkBadge1 = (ImageView) convertView.findViewById(R.id.iv_case1);
            caseName1 = (TextView) convertView.findViewById(R.id.tv_case_name1);

            caseLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_case2);
            casePic2 = (ImageView) convertView.findViewById(R.id.iv_case_pic2);
            checkBadge2 = (ImageView) convertView.findViewById(R.id.iv_case2);
            caseName2 = (TextView) convertView.findViewById(R.id.tv_case_name2);

            caseLayout3 = (LinearLayout) convertView.findViewById(R.id.ll_case3);
            casePic3 = (ImageView) convertView.findViewById(R.id.iv_case_pic3);
            checkBadge3 = (ImageView) convertView.findViewById(R.id.iv_case3);
            caseName3 = (TextView) convertView.findViewById(R.id.tv_case_name3);
            convertView.setTag(this);
        }
    }

}

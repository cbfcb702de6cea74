/*
 * Supplies rows to a LinearGrid, each showing a Finance_Search entry's finance name. A new row is
 * inflated from layout_finance_item, and a view passed in is reused. The list passed to the
 * constructor is held by reference, and the adapter has no setter or refresh method of its own, so
 * the grid must be told when that list changes.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.Finance_Search;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class FinanceAdapter implements LinearGrid.GridAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Finance_Search> tagArray;

    public FinanceAdapter(Context context, ArrayList<Finance_Search> tagArray) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.tagArray = tagArray;
    }

    @Override
    public int getCount() {
        return tagArray == null ? 0 : tagArray.size();
    }

    /**
     * Rows are inflated with no parent, so the grid lays them out without the layout parameters
     * declared on the layout's root.
     */
    @Override
    public View getView(int position, View convertView) {
        TextView tag = null;
        if (null == convertView) {
            tag = new TextView(this.context);
            convertView = inflater.inflate(R.layout.layout_finance_item, null);
            tag = (TextView) convertView.findViewById(R.id.financename);
        } else {
            tag = (TextView) convertView.findViewById(R.id.financename);
        }
        // The position must be below the list size, or List.get throws.
        tag.setText(tagArray.get(position).getFinance_name());
        return convertView;
    }
}

/*
 * Feeds a city list that is grouped under section titles, with a section index and a pinned header
 * that follows scrolling. Positions are flat across all groups, and sectionPositions holds the
 * flat start of each section. Every lookup maps a position to its section by binary search over
 * those starts. It then indexes that section's list in groupedCities by the offset from the
 * section start. As the scroll listener, it asks a PinnedHeaderListView to reconfigure its header
 * for the first visible row.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.widget.plistview.PinnedHeaderListView;
import com.norreza.weike.android.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
    private List<City> cities;
    private List<String> sections;
    private List<Integer> sectionPositions;
    private Map<String, List<City>> groupedCities;
    private LayoutInflater inflater;

    /**
     * The four collections must agree. sectionPositions must be ascending and start at 0, with
     * sections in the same order. Each title must be a key in groupedCities, and cities must hold
     * as many entries as all groups together, since getCount uses its size.
     */
    public CityAdapter(Context context, List<City> cities, Map<String, List<City>> groupedCities, List<String> sections, List<Integer> sectionPositions) {
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
        this.groupedCities = groupedCities;
        this.sections = sections;
        this.sectionPositions = sectionPositions;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        String mTitle = (String) getSections()[section];
        ((TextView)header.findViewById(R.id.group_titles)).setText(mTitle);
    }

    @Override
    public int getCount() {
        if (cities == null)
            return 0;
        return cities.size();
    }

    @Override
    public City getItem(int position) {
        int section = getSectionForPosition(position);
        // With section starts [0, 5, 12], position 7 falls in section 1 and returns that group's
        // city at offset 7 - 5 = 2.
        return groupedCities.get(sections.get(section)).get(position - getPositionForSection(section));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0: header gone, 1: header visible, 2: header pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        if (position <= 0 || position >= getCount())
            return 0;
        int section = getSectionForPosition(position);
        // Example with starts [0, 5, 12]: position 4 is in section 0 and the next section begins
        // at 5. So row 4 is the last of its section, and state 2 lets the header be pushed. In the
        // last section the next start is -1, so the state stays 1.
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1)
            return 2;
        return 1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        int index = Arrays.binarySearch(sectionPositions.toArray(), position);
        // binarySearch returns -(insertionPoint) - 1 for a missing key, so -index - 2 is
        // insertionPoint - 1, the last section starting before position. For example, starts [0,
        // 5, 12] and position 7 give -3 and then section 1.
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sectionPositions.size()) {
            return -1;
        }
        return sectionPositions.get(section);
    }


    @Override
    public Object[] getSections() {
        return sections.toArray();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionIndex = getSectionForPosition(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_index, null);
        }
        TextView headTextView = (TextView) convertView.findViewById(R.id.header_text);
        TextView textView = (TextView) convertView.findViewById(R.id.title);
        int sectionPos = getPositionForSection(sectionIndex);
        // The title shows only on the first row of a section; the else branch hides it so a
        // recycled header row does not keep it.
        if (sectionPos == position) {
            headTextView.setVisibility(View.VISIBLE);
            headTextView.setText(sections.get(sectionIndex));
        } else {
            headTextView.setVisibility(View.GONE);
        }

        textView.setText(groupedCities.get(sections.get(sectionIndex)).get(position - getPositionForSection(sectionIndex)).getShort_name());
        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}

/*
 * Shows a searchable list of City rows. The caller's list is kept as given, and the rows on screen
 * come from a second list that only the filter fills. performFiltering builds the matching
 * sublist, and publishResults swaps it in and redraws. Until a filter has run, the list shows
 * nothing.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter2 extends BaseAdapter implements Filterable {

    /**
     * Source list from the caller. It is only read during filtering and is never changed here.
     */
    private List<City> cities;
    /**
     * Rows on screen. It starts empty and is replaced as a whole by each filter result.
     */
    private List<City> filteredCities;
    private LayoutInflater inflater;
    private Context context;

    public CityAdapter2(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
        filteredCities = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return filteredCities == null ? 0 : filteredCities.size();
    }

    @Override
    public City getItem(int position) {
        return filteredCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null) {
            // Rows are reused without a holder, so both views are looked up again on every bind.
            view = inflater.inflate(R.layout.item_city, null);
        }
        View headView = view.findViewById(R.id.title_tips);
        TextView nameView = (TextView) view.findViewById(R.id.tv_city);
        City city = filteredCities.get(position);
        nameView.setText(city.getShort_name());
        headView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter(){

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android calls this on the main thread after performFiltering has run on a worker
                // thread, so the shown list is swapped only here.
                filteredCities = (ArrayList<City>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is upper-cased once and then matched case-sensitively as a substring
                // of three fields. A city matches if any one field contains it. For example, "BJ"
                // matches a city whose getAllFristPY contains "BJ". With no source cities the
                // result is an empty list with count 0.
                String cons = constraint.toString().toUpperCase();
                FilterResults results = new FilterResults();
                List<City> filterList = new ArrayList<City>();
                if (cities == null || cities.size() == 0) {
                } else {
                    for (City city : cities) {
                        if (city.getAllFristPY().indexOf(cons) > -1 || city.getPinyin().indexOf(cons) > -1 || city.getName().indexOf(cons)  > -1) {
                            filterList.add(city);
                        }
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
                return results;
            }

        };
    }

}

/*
 * Lists the cities that match a search keyword, showing each one by its short name. The full city
 * list is kept as given. getFilter builds a Filter whose performFiltering collects matches into a
 * new list, and publishResults makes that list the one read by getCount, getItem and getView. The
 * result list starts empty, so no rows show until a filter has run.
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
import com.norreza.weike.android.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCityAdapter extends BaseAdapter implements Filterable{
	
	private Context mContext;
	private List<City> mAllCities;
	private List<City> mResultCities;
	private LayoutInflater mInflater;
	
	public SearchCityAdapter(Context mContext, List<City> mAllCities) {
		this.mContext = mContext;
		this.mAllCities = mAllCities;
		mResultCities = new ArrayList<City>();
		mInflater = LayoutInflater.from(this.mContext);
	}
	
	@Override
	public int getCount() {
		if (mResultCities == null) {
			return 0;
		} else {
			return mResultCities.size();
		}
	}
	
	@Override
	public City getItem(int position) {
		return mResultCities.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_city_select_listitem, null);
		}
		 
		View city_select_info_searchTag = convertView.findViewById(R.id.city_select_group_title);
		TextView city_select_info_name = (TextView)convertView.findViewById(R.id.city_select_info_name);
		city_select_info_name.setText(mResultCities.get(position).getShort_name());
		// The row layout also has a group title view, and it is always hidden in search results.
		city_select_info_searchTag.setVisibility(View.GONE);
		return convertView;
		 
	}
	
	@Override
	public Filter getFilter() {
		Filter cityFilter = new Filter() {

			@Override
			protected void publishResults(CharSequence keyword,
					FilterResults results) {
				// Replaces the shown list with the filtered one. An empty result calls
				// notifyDataSetInvalidated instead of notifyDataSetChanged.
				mResultCities = (ArrayList<City>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
			
			// Android's Filter runs this method on a worker thread and publishResults on the UI
			// thread, so this method only builds a new list and does not touch the one being
			// shown.
			@Override
			protected FilterResults performFiltering(CharSequence keyword) {
				// The key is upper-cased and then searched for as a substring in a city's
				// first-letter pinyin, full pinyin or name. For example, "bj" becomes "BJ" and
				// matches any city whose first-letter pinyin contains "BJ". An empty keyword
				// matches every city, because indexOf("") returns 0.
				String key = keyword.toString().toUpperCase();
				FilterResults filterResults = new FilterResults();
				List<City> result = new ArrayList<City>();
				if (mAllCities != null && mAllCities.size() != 0) {
					for (City str : mAllCities) {
						if ((str.getAllFristPY().indexOf(key) > -1)
								|| (str.getPinyin().indexOf(key) > -1)
								|| (str.getName().indexOf(key) > -1)) {
							result.add(str);
						}
					}
				}
				filterResults.values = result;
				filterResults.count = result.size();
				return filterResults;
			}
		};
		return cityFilter;
	}
}

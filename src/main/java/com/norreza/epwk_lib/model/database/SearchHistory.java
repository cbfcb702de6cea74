/*
 * Stores one search keyword as a LitePal database row; the constructor only sets search_key from
 * its argument.
 */
package com.norreza.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

public class SearchHistory extends DataSupport {
	private String search_key;
	public SearchHistory(String keyword) {
		setSearch_key(keyword);
	}
	public String getSearch_key() {
		return search_key;
	}
	public void setSearch_key(String search_key) {
		this.search_key = search_key;
	}
	
}

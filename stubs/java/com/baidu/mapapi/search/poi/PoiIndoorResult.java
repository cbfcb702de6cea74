// Stand-in for Baidu Map search's PoiIndoorResult (never produced: the local search has no details).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}

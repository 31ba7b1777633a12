/*
 * Serializable holder for a surround search's outcome: the key, status, POI list, library type and
 * result count.
 */
package com.zalvatro.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 周边查询结果
 */
public class SurroundResult implements Serializable {

	private static final long serialVersionUID = 1L;
	public String searchKey;
	public int status;
	/**
	 * Unlike SearchResult, this list starts null until setPOIResultList is called.
	 */
	public ArrayList<POIObject> POIResultList;
	public int libraryType = 0;

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public ArrayList<POIObject> getPOIResultList() {
		return POIResultList;
	}

	public void setPOIResultList(ArrayList<POIObject> pOIResultList) {
		POIResultList = pOIResultList;
	}

	/**
	 * Set independently of POIResultList's size.
	 */
	public int resultCount;

	public int getResultCount() {
		return resultCount;
	}

	public void setResultCount(int count) {
		this.resultCount = count;
	}
}

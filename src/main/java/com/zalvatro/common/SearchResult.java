/*
 * Serializable holder for a general search's outcome. It carries the key, a status code, matched
 * areas, POI and navigation POI lists, the library type and a result count, each reachable through
 * a plain getter and setter.
 */
package com.zalvatro.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 常规查询结果
 */
public class SearchResult implements Serializable {

	private static final long serialVersionUID = 1L;
	public String searchKey;
	public int status;
	/**
	 * Both lists start empty rather than null, so callers can add to them directly. A setter may
	 * still replace either one, including with null.
	 */
	public ArrayList<MatchedAreaObject> matchedAreaResultList =
                new ArrayList<>();
	public ArrayList<POIObject> POIResultList = new ArrayList<>();
	/**
	 * Stays 0 until setLibraryType is called.
	 */
	public int libraryType = 0;
	public ArrayList<NaviPOIObject> NaviPOIObjects = new ArrayList<>();
	/**
	 * Stored apart from the list sizes; nothing here keeps the count and the lists in step.
	 */
	public int resultCount;

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<MatchedAreaObject> getMatchedAreaResultList() {
		return matchedAreaResultList;
	}

	public void setMatchedAreaResultList(
			ArrayList<MatchedAreaObject> matchedAreaResultList) {
		this.matchedAreaResultList = matchedAreaResultList;
	}

	public ArrayList<POIObject> getPOIResultList() {
		return POIResultList;
	}

	public void setPOIResultList(ArrayList<POIObject> pOIResultList) {
		POIResultList = pOIResultList;
	}

	public int getLibraryType() {
		return libraryType;
	}

	public void setLibraryType(int libraryType) {
		this.libraryType = libraryType;
	}

	public int getResultCount() {
		return resultCount;
	}

	public void setResultCount(int count) {
		this.resultCount = count;
	}

	public ArrayList<NaviPOIObject> getNaviPOIObjects() {
		return NaviPOIObjects;
	}

	public void setNaviPOIObjects(ArrayList<NaviPOIObject> naviPOIObjects) {
		NaviPOIObjects = naviPOIObjects;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}

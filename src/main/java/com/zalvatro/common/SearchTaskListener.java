/*
 * Callbacks for a general search: start, background work with the key, result, error code, or
 * cancel.
 */
package com.zalvatro.common;

/**
 * 常规搜索接口
 */
public interface SearchTaskListener {

	public void onPreExecute();

	public void onPostExecute(SearchResult resultList);

	public void onFailed(int errorCode);

	public void onCancelled();

	public void doInBackground(String searchKey);
}

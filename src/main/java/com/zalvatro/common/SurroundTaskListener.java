package com.zalvatro.common;

/**
 * 周边搜索接口
 */
public interface SurroundTaskListener {

	public void onPreExecute();

	public void onPostExecute(SurroundResult resultList);

	public void onFailed(int errorCode);

	public void onCancelled();

	/**
	 * Receives the search key together with the theme id searched for.
	 */
	public void doInBackground(String searchKey, int searchThemeId);
}

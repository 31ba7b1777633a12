/*
 * Runs address and point searches against a local search database on AsyncTask worker threads and
 * hands the results to listeners. One lazily created instance opens the database in getInstance.
 * The open status, database handle and query handle are static fields that all tasks share, and
 * every search releases the old query handle before writing a new one. SearchTask matches a
 * keyword and returns region counts or a first page of points, and retries with the whole key when
 * nothing was found; SurroundTask searches around a point or inside a box. Both store the full id
 * list and page count, which DoMoreSearchTask then pages through.
 */
package com.zalvatro.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.zalnefen.app.area.AreaInfo;
import com.zalnefen.app.area.DBOpenUtil;
import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.custom.DataUtils;
import com.zalnefen.app.custom.utils.LogUtils;
import com.telriza.search.RegionIndexDBUtil;
import com.telriza.search.RegionIndexObject;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Only one instance exists, reached through getInstance; the private constructor does nothing, so
 * all setup, including opening the database, happens in getInstance.
 */
public class SearchServer {

	private static final String TAG = "search";

	private static final String BASE_FILE_PATH = "base";
	private static final String EXPAND_FILE_PATH = "expand";

	/**
	 * These codes are stored in SearchResult.status, SurroundResult.status and the first value of
	 * the paging Pair; INIT also marks the database as not yet opened in mDBOpenStatus.
	 */
	public static final int INIT = -1; // 还没执行或者在执行
	public static final int SUCCESS = 0; // 成功
	public static final int DB_IS_NO_OPEN = 1; // 数据库没有打开
	public static final int NO_NEED_FETCH_MATCH_RESULT = 2; // 不需要继续拉取匹配结果
	public static final int FAIL = 3; // 执行失败
	public static final int MATCH_NO_RESULT = 4; // 匹配结果为空
	// 区域编码和区域个数不成对
	public static final int MATCH_NO_IN_PAIR = 5;
	public static final int QUERYHANDLE_DESTORY_FAIL = 6; // queryhanfle销毁失败
	public static final int NO_NETWORK = 7; // 无可用网络

	/**
	 * Shares the value 100 with CROSSOVER_COUNT but is only a status code, set by SurroundTask
	 * when the request has no complete location or has neither a key nor a theme id.
	 */
	public static final int INFOR_NO_COMPLETE = 100; // 信息不完整
	/**
	 * Result lists longer than this start from PAGE_COUNT pages, so 250 ids give 10 pages covering
	 * ids 0 to 99.
	 */
	public static final int CROSSOVER_COUNT = 100; // 超过此数则只取最大页数
	public static final int PAGE_COUNT = 10; // 每页的搜索结果个数

	/**
	 * Library type values stored in result libraryType and POIObject.libtype; only BASIC_LIB makes
	 * getRegionInfoWithPac add the area center and zoom levels.
	 */
	public static final int OTHER_LIB = 0;
	public static final int BASIC_LIB = 1; // 基本库
	public static final int EXPAND_LIB = 2; // 扩展库

	private static final String INTERNAL_DATA_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dratevan/address/";

	private static SearchServer mInstance = null;

	/**
	 * Static so the open state outlives any one getInstance call; getInstance retries the open
	 * while this is not SUCCESS, and closeDB sets it back to INIT.
	 */
	private static int mDBOpenStatus = INIT;
	/**
	 * Database and current query handles are passed to every AddressQuery call; isDBOpenned and
	 * destroyQueryHandle treat a zero value as no handle.
	 */
	private static Integer mDBHandler = new Integer(0);
	private static Integer mQueryHandler = new Integer(0);

	/**
	 * At most one task of each kind is kept; starting a new one cancels the stored one first.
	 */
	private SearchTask mSearchTask;
	private DoMoreSearchTask mDoMoreSearchTask;
	private SurroundTask mSurroundTask;

	/**
	 * Paging state is written by the search tasks when they fetch ids and read by
	 * doSearchForPrePage and doSearchForNextPage; the page number is 1-based.
	 */
	private int mPageCount = 0; // 总页码
	private int mCurrPageNum = 1; // 当前页码 第一页
	private String mCurrSearchKey = ""; // 当前搜索关键字

	private String mOnlineSearchResidueAddrName = "";
	private int mOnlineSearchPac;
	private String mOnlineSurroundSearchkey = "";
	private int mOnlineSearchThemeId;
	private CustomPoint mOnlineLeftBottomPoint;
	private CustomPoint mOnlineSearchCenterPoint;
	private CustomPoint mOnlineRightTopPoint;
	private int mOnlineSearchRange;

	/**
	 * Holds the full id list of the last search or surround search. Only the first PAGE_COUNT ids
	 * are fetched in detail at once; DoMoreSearchTask reads later pages from here and reports FAIL
	 * while this is null.
	 */
	private int[] mSearchResultIds;

	/**
	 * Set in SearchTask.onPreExecute and onPostExecute to time one keyword search.
	 */
	private long mStartTime;
	private long mEndTime;
	/**
	 * Creates the singleton with double-checked locking, then, on every call while mDBOpenStatus
	 * is not SUCCESS, tries to open the database from the base and expand directories. The open is
	 * attempted only when both directories pass getBaseDataFilePath. Otherwise the status stays as
	 * it was and the instance is still returned, so callers must check isDBOpenned before
	 * searching.
	 */
	public static SearchServer getInstance(Context context) {
		if (mInstance == null) {
			synchronized (SearchServer.class) {
				if (mInstance == null) {
					mInstance = new SearchServer();
				}
			}
		}
		// open db
		LogUtils.e(LogUtils.FROM_XQ, "searchdebug", "mDBOpenStatus = "+mDBOpenStatus);
		if (mDBOpenStatus != SUCCESS) {
			synchronized (SearchServer.class) {
				if (mDBOpenStatus != SUCCESS) {
					String mBaseFilePath = getBaseDataFilePath(context,
							BASE_FILE_PATH);
					String mExpandFilePath = getBaseDataFilePath(context,
							EXPAND_FILE_PATH);
					if (!TextUtils.isEmpty(mBaseFilePath)
							&& !TextUtils.isEmpty(mExpandFilePath)) {
						mDBOpenStatus = AddressQuery.openSearchDB(mBaseFilePath,
								mExpandFilePath, mDBHandler);
						LogUtils.e(LogUtils.FROM_XQ, "searchdebug",
								"数据库开启结果 = " + mDBOpenStatus + "---------搜索句柄 = "
										+ mDBHandler.intValue());
					}
				}
			}
		}

		return mInstance;
	}

	private SearchServer() {

	}

	/**
	 * 判断数据库是否打开成功
	 * 
	 * @return true 成功 false 失败
	 */
	public boolean isDBOpenned() {
		// All three must hold: a SUCCESS open status, a nonzero database handle and
		// AddressQuery.isNativeSupport(). Every task checks this before it uses the handles.
		if (mDBOpenStatus == SUCCESS && mDBHandler.intValue() != 0
				&& AddressQuery.isNativeSupport()) {
			return true;
		}
		return false;
	}

	/**
	 * 获取基本数据或者扩展库数据的路径
	 * 
	 * @param context
	 * @param fileflag
	 * @return 目录存在且不为空时返回路径，否则返回null
	 */
	public static String getBaseDataFilePath(Context context, String fileflag) {
		// Builds the address path plus "/" plus fileflag, e.g. "base" gives
		// DataUtils.getAddressPath(context) + "/base". The path is returned only for a directory
		// that lists at least one entry and reports a nonzero length; otherwise null is returned
		// and getInstance skips the open.
		String newPath = DataUtils.getAddressPath(context) + "/"
				+ fileflag;
		File file = new File(newPath);
		if (file.exists() && file.isDirectory() && file.list().length > 0
				&& file.length() > 0) {
			return newPath;
		} else {
			return null;
		}
	}

	/**
	 * 关闭数据库
	 * 
	 * @return true 成功 false失败
	 */
	public boolean closeDB() {
		// An unopened database counts as closed, so repeated calls return true. The status is
		// reset to INIT before the close call, so the next getInstance tries to open again even
		// when the close returns nonzero.
		if (!isDBOpenned()) {
			return true;
		}
		mDBOpenStatus = INIT;
		if (AddressQuery.closeSearchDB(mDBHandler) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 销毁queryHandle 如果销毁失败下次就不能在继续了
	 * 
	 * @return true 销毁成功 false 销毁失败
	 */
	public boolean destroyQueryHandle() {
		LogUtils.e(LogUtils.FROM_XQ, TAG, "销毁前--搜索句柄 = "
				+ mQueryHandler.intValue());
		// A zero handle means no query is alive, so there is nothing to destroy and the result is
		// true. On a nonzero close status the handle is kept and false is returned; SearchTask and
		// SurroundTask then stop with QUERYHANDLE_DESTORY_FAIL rather than search into the old
		// handle.
		if (mQueryHandler.intValue() != 0) {
			int mCloseStatus = AddressQuery.destroyQueryHandle(mDBHandler,mQueryHandler);
			LogUtils.e(LogUtils.FROM_XQ, TAG, "销毁结果 = " + mCloseStatus
					+ String.format("-----状态：%x", mCloseStatus));
			if (mCloseStatus != 0) {
				return false;
			} else {
				// The handle is reset to zero only after a successful destroy, so the next call
				// has nothing to release.
				mQueryHandler = new Integer(0);
			}
		}
		LogUtils.e(LogUtils.FROM_XQ, TAG, "销毁后--搜索句柄 = "
				+ mQueryHandler.intValue());
		return true;
	}

	public int getPageCount() {
		return mPageCount;
	}

	public int getCurrPageNum() {
		return mCurrPageNum;
	}

	public String getSearchKey() {
		return mCurrSearchKey;
	}

	/**
	 * 执行搜索任务
	 * 
	 * @param searchKey搜索关键字
	 * @param pac城市编码，如果不想要此限制则传递0
	 */
	public void doSearchTask(Context context, String searchKey, int pac) {
		// 重置关键字 便于其它地方拿取
		mCurrSearchKey = searchKey;
		// The key is stored as given for getSearchKey, while SearchTask lowercases its own copy. A
		// running SearchTask is cancelled first; cancel(true) makes AsyncTask call onCancelled
		// instead of onPostExecute, so only the newest search delivers a result.
		if (mSearchTask != null) {
			if (!mSearchTask.isCancelled()) {
				mSearchTask.cancel(true);
			}
			mSearchTask = null;
		}
		mSearchTask = new SearchTask(context, searchKey, pac);
		mSearchTask.execute();
	}

	/**
	 * 执行环绕搜索任务
	 * 
	 * @param searchKey
	 *            搜索关键
	 * @param searchThemeId
	 *            主题id 如果传递searchKey这儿传递0
	 * @param leftBottomPoint
	 *            左下角坐标点
	 * @param rightTopPoint
	 *            右上角坐标点
	 */
	public void doSurroundWithBoxTask(Context context, String searchKey,
			int searchThemeId, CustomPoint leftBottomPoint,
			CustomPoint rightTopPoint) {
		mCurrSearchKey = searchKey;
		if (mSurroundTask != null) {
			if (!mSurroundTask.isCancelled()) {
				mSurroundTask.cancel(true);
			}
			mSurroundTask = null;
		}
		// The box corners go to SurroundTask with a null center, which makes it take the rectangle
		// branch; range is the largest int and pac is 0.
		int range = Integer.MAX_VALUE;
		mSurroundTask = new SurroundTask(context, searchKey, searchThemeId,
				null, leftBottomPoint, rightTopPoint, range, 0);
		mSurroundTask.execute();
	}

	/**
	 * 执行环绕搜索任务
	 * 
	 * @param searchKey
	 *            搜索关键词
	 * @param searchThemeId
	 *            主题id 如果传递searchKey这儿传递0
	 * @param centerPoint
	 *            中心点
	 * @param range
	 *            范围
	 * @param context
	 */
	public void doSurroundWithPointTask(Context context, String searchKey,
			int searchThemeId, CustomPoint centerPoint, int range) {
		mCurrSearchKey = searchKey;
		if (mSurroundTask != null) {
			if (!mSurroundTask.isCancelled()) {
				mSurroundTask.cancel(true);
			}
			mSurroundTask = null;
		}
		// Passing a center with null corners selects SurroundTask's center-point branch, using the
		// caller's range and pac 0.
		mSurroundTask = new SurroundTask(context, searchKey, searchThemeId,
				centerPoint, null, null, range, 0);
		mSurroundTask.execute();
	}

	/**
	 * 环绕无范围搜索
	 * 
	 * @param texts
	 *            搜索关键词
	 * @param themid
	 *            主题id 如果有key则themeid为0
	 * @param point
	 *            中心点
	 * @param context
	 */
	public void doSurroundWithPointTask(Context context, String texts,
			int themid, CustomPoint point) {
		mCurrSearchKey = texts;
		if (mSurroundTask != null) {
			if (!mSurroundTask.isCancelled()) {
				mSurroundTask.cancel(true);
			}
			mSurroundTask = null;
		}
		// Same center-point search with range 0; a positive themid is searched with an empty key,
		// otherwise texts is used.
		mSurroundTask = new SurroundTask(context, texts, themid, point, null,
				null, 0, 0);
		mSurroundTask.execute();
	}

	/**
	 * 调用界面滚动到前一页数据
	 * 
	 * @param context
	 * @param isSurroundSearch
	 */
	public boolean doSearchForPrePage(Context context, boolean isSurroundSearch) {
		// Returns false on page 1 and starts nothing. Otherwise it starts a DoMoreSearchTask for
		// mCurrPageNum - 1 and returns true. mCurrPageNum changes only when that task finishes its
		// background work, so a second call before then asks for the same page and cancels the
		// first task.
		if (mCurrPageNum == 1) {
			return false;
		}
		if (mDoMoreSearchTask != null) {
			if (!mDoMoreSearchTask.isCancelled()) {
				mDoMoreSearchTask.cancel(true);
			}
			mDoMoreSearchTask = null;
		}
		mDoMoreSearchTask = new DoMoreSearchTask(context, mCurrPageNum - 1,
				isSurroundSearch);
		mDoMoreSearchTask.execute();
		return true;
	}

	/**
	 * 调用界面滚动到后一页数据
	 * 
	 * @param context
	 * @param isSurroundSearch
	 */
	public boolean doSearchForNextPage(Context context, boolean isSurroundSearch) {
		// A page fetch starts only while the current page is below mPageCount; with 4 pages, a
		// call on page 4 returns false. The returned true only means that the task was started.
		if (mCurrPageNum < mPageCount) {
			if (mDoMoreSearchTask != null) {
				if (!mDoMoreSearchTask.isCancelled()) {
					mDoMoreSearchTask.cancel(true);
				}
				mDoMoreSearchTask = null;
			}
			mDoMoreSearchTask = new DoMoreSearchTask(context, mCurrPageNum + 1,
					isSurroundSearch);
			mDoMoreSearchTask.execute();
			return true;

		}
		return false;
	}

	/**
	 * 取消所有任务
	 */
	public void cancleTask() {
		// Cancels all three task kinds and clears the key, but leaves the page count, page number
		// and id list in place; clear() resets those as well.
		if (mDoMoreSearchTask != null) {
			if (!mDoMoreSearchTask.isCancelled()) {
				mDoMoreSearchTask.cancel(true);
			}
			mDoMoreSearchTask = null;
		}
		if (mSearchTask != null) {
			if (!mSearchTask.isCancelled()) {
				mSearchTask.cancel(true);
			}
			mSearchTask = null;
		}
		if (mSurroundTask != null) {
			if (!mSurroundTask.isCancelled()) {
				mSurroundTask.cancel(true);
			}
			mSurroundTask = null;
		}
		mCurrSearchKey = "";
	}

	/**
	 * 1. 任务搜索任务开始和结束监听 2. 集成好对结果信息的处理 调用界面
	 */
	private SearchTaskListener mSearchTaskListener;

	public void setSearchTaskListener(SearchTaskListener listener) {
		mSearchTaskListener = listener;
	}

	/**
	 * 将搜索关键词转换为小写 方便检索
	 * @param texts
	 * @return
	 */
	public String converLowerKey(String texts) {
		// Only ASCII A to Z are shifted by 32 to a to z, e.g. "Beijing 5A" becomes "beijing 5a";
		// every other character, including full-width letters, is kept. A null texts throws
		// NullPointerException from toCharArray.
		char[] vesChar = texts.toCharArray();
		for (int i = 0; i < vesChar.length; i++) {
			if (vesChar[i] >= 'A' && vesChar[i] <= 'Z') {
				vesChar[i] += 32;
			}
		}
		return new String(vesChar);
	}

	/**
	 * 获取搜索信息
	 */
	class SearchTask extends AsyncTask<String, Void, SearchResult> {

		private String mSearchKey;

		private int mPac;

		private Context mContext;

		/**
		 * The key is lowercased once here, so the match and the fallback search both use the
		 * lowercased form; pac is only a starting value that the match result may replace.
		 */
		public SearchTask(Context context, String searchKey, int pac) {
			mContext = context;
			mSearchKey = converLowerKey(searchKey);
			mPac = pac;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mSearchTaskListener != null) {
				mSearchTaskListener.onPreExecute();
			}
			// The start time is taken after the listener's onPreExecute, so work done by the
			// listener is not counted.
			mStartTime = System.currentTimeMillis();
		}

		@Override
		protected SearchResult doInBackground(String... params) {
			// Three stages write into one SearchResult. First the key is matched and the rest of
			// the address is keyword-searched. Then, if the match needs no further search, a
			// single point is built from it. Finally, if resultCount is still 0, the whole key is
			// searched again.
			SearchResult result = new SearchResult();
			result.searchKey = mSearchKey;
			result.status = INIT;
			MatchRequestResultObject mMatchObject = null;
			// 返回匹配结果
			if (isDBOpenned()) {
				// A handle left over from an earlier search or surround search is released first;
				// a failed release ends this search with QUERYHANDLE_DESTORY_FAIL.
				if (!destroyQueryHandle()) {
					result.status = QUERYHANDLE_DESTORY_FAIL;
					return result;
				}
				// 搜索关键字 进行匹配
				mMatchObject = MatchRequestResultObject.decode(AddressQuery.onMatchBaseAddressName(mDBHandler, mSearchKey));
				// A null decode and a match that needs no fetch both lead to
				// NO_NEED_FETCH_MATCH_RESULT, which later builds a single point from the match
				// object.
				if (mMatchObject != null && mMatchObject.isNeedFetchMatch()) {
					// 准备工作 拿到residueAddrName和Pac值
					// 单独拿取mPac 来进行判断 避免出现pac是0但是却有效的现象
					if (!TextUtils.isEmpty(mMatchObject.areaPac)
							&& !mMatchObject.areaPac.equals("0")) {
						// areaPac is used before pac, and an empty value or "0" in both keeps the
						// caller's pac; e.g. areaPac "15611" makes mPac 15611 whatever pac holds.
						// A non-numeric string makes Integer.valueOf throw NumberFormatException.
						mPac = Integer.valueOf(mMatchObject.areaPac);
					} else if (!TextUtils.isEmpty(mMatchObject.pac)
							&& !mMatchObject.pac.equals("0")) {
						mPac = Integer.valueOf(mMatchObject.pac);
					}
					// Only the address text left over after the match is searched, with mPac as
					// the area code argument; the query writes into mQueryHandler.
					int searchStatus = AddressQuery.onKeywordSearch(mDBHandler,
							mMatchObject.residueAddrName, mPac, mQueryHandler);
					// 当搜索返回的结果看code和count的size是否相同，如果相同则有效 否则无效
					if (searchStatus == 0) {
						// Status 0 means the search ran; a positive statistic count means region
						// totals are read instead of a flat point list.
						int searchCount = AddressQuery
								.getStatSearchCount(mQueryHandler);
						if (searchCount > 0) {
								// 获取统计区域信息
							int[] mSearchCode = AddressQuery
									.getStatSearchCode(mQueryHandler);// 区域编码
							int[] mSearchCount = AddressQuery
									.getStatSearchRegionCount(mQueryHandler);// 区域编码对应的个数
							// Codes and counts are parallel arrays. Lengths that differ give
							// MATCH_NO_IN_PAIR, and empty arrays give MATCH_NO_RESULT, which then
							// falls through to the id list below.
							if (mSearchCode.length > 0
								&& mSearchCount.length > 0) {
								if (mSearchCode.length == mSearchCount.length) {
									result.libraryType = EXPAND_LIB;
									// resultCount takes only the first region's count, not the sum
									// over all regions.
									result.resultCount = mSearchCount[0];
									result.matchedAreaResultList = new ArrayList<MatchedAreaObject>();
									for (int i = 0, size = mSearchCode.length; i < size; i++) {
										LogUtils.e(LogUtils.FROM_XQ,
												TAG, "code_" + i + "_ ="
														+ mSearchCode[i]);
										// 匹配pac值 或者5位数
										if (mPac != 0) {
											if ((String.valueOf(mSearchCode[i])
													.length()) == (String
													.valueOf(mPac).length() + 2)) {
												MatchedAreaObject mAreaItem = new MatchedAreaObject();
												mAreaItem.residueAddrName = mMatchObject != null ? mMatchObject.residueAddrName
														: mSearchKey;
												mAreaItem.pac = mSearchCode[i];
												mAreaItem.count = mSearchCount[i];
												// 从数据库中查询其信息
												StringBuilder mBuilder = new StringBuilder();
												mBuilder.append(mSearchCode[i]);
												// Codes are padded on the right with zeros to nine
												// digits for the region index lookup, e.g. 1561101
												// becomes 156110100.
												while (mBuilder.length() < 9) {
													mBuilder.append("0");
												}
												RegionIndexObject mIndexObj = RegionIndexDBUtil
														.getInstance().query(
																mContext, Integer
																		.valueOf(mBuilder
																				.toString()).intValue());
												if (mIndexObj != null) {
													// The name field depends on the code's own length: 3
													// digits take country_name, 5 prov_name, 7 city_name
													// and 9 county_name. Any other length, or a null
													// index row, leaves name unset.
													if (String.valueOf(
															mAreaItem.pac)
															.length() == 3) {
														mAreaItem.name = mIndexObj.country_name;
													} else if (String.valueOf(
															mAreaItem.pac)
															.length() == 5) {
														mAreaItem.name = mIndexObj.prov_name;
													} else if (String.valueOf(
															mAreaItem.pac)
															.length() == 7) {
														mAreaItem.name = mIndexObj.city_name;
													} else if (String.valueOf(
															mAreaItem.pac)
															.length() == 9) {
														mAreaItem.name = mIndexObj.county_name;
													}
												}
												result.matchedAreaResultList
														.add(mAreaItem);
											}
										} else {
											// Builds the same item as above, for the 5-digit codes
											// kept when no area code is known.
											if ((String.valueOf(mSearchCode[i])
													.length()) == 5) {
												MatchedAreaObject mAreaItem = new MatchedAreaObject();
												mAreaItem.residueAddrName = mMatchObject != null ? mMatchObject.residueAddrName
														: mSearchKey;
												mAreaItem.pac = mSearchCode[i];
												mAreaItem.count = mSearchCount[i];
												// 从数据库中查询其信息
												StringBuilder mBuilder = new StringBuilder();
												mBuilder.append(mSearchCode[i]);
												while (mBuilder.length() < 9) {
													mBuilder.append("0");
												}
												RegionIndexObject mIndexObj = RegionIndexDBUtil
														.getInstance().query(
																mContext, Integer
																		.valueOf(mBuilder
																				.toString()).intValue());
												if (mIndexObj != null) {
													if (String.valueOf(
															mAreaItem.pac)
															.length() == 3) {
														mAreaItem.name = mIndexObj.country_name;
													} else if (String.valueOf(
															mAreaItem.pac)
															.length() == 5) {
														mAreaItem.name = mIndexObj.prov_name;
													} else if (String.valueOf(
															mAreaItem.pac)
															.length() == 7) {
														mAreaItem.name = mIndexObj.city_name;
													} else if (String.valueOf(
															mAreaItem.pac)
															.length() == 9) {
														mAreaItem.name = mIndexObj.county_name;
													}
												}
												result.matchedAreaResultList
														.add(mAreaItem);
											}
										}
									}
									result.status = SUCCESS;
								} else {
									result.status = MATCH_NO_IN_PAIR;
								}
							} else {
								result.status = MATCH_NO_RESULT;
							}
						} else {
							result.status = MATCH_NO_RESULT;
						}
						// 没有统计区域信息则拿取地址点结果
						if (result.status == MATCH_NO_RESULT) {
							// 拿取所有的ID值
							mSearchResultIds = AddressQuery
									.getQueryResult(mQueryHandler);
							LogUtils.e(LogUtils.FROM_XQ, TAG,
									"getQueryResult_size = "
											+ mSearchResultIds.length);
							// Both a zero statistic count and empty code arrays reach this branch,
							// so the status stays MATCH_NO_RESULT even when ids are found and a
							// first page is returned.
							result.resultCount = mSearchResultIds.length;
							result.libraryType = AddressQuery
									.getLibType(mQueryHandler);
							// The page count comes from the full id list: 37 ids give 37 / 10 = 3
							// pages, plus 1 for the remainder 7, so 4 pages.
							mPageCount = mSearchResultIds.length > CROSSOVER_COUNT ? PAGE_COUNT
									: mSearchResultIds.length / PAGE_COUNT;
							if (mSearchResultIds.length % PAGE_COUNT > 0) {
								mPageCount++;
							}
							if (mSearchResultIds != null
									&& mSearchResultIds.length > 0) {
								int mSize = mSearchResultIds.length;
								result.POIResultList = new ArrayList<POIObject>();
								// Only the first page, at most PAGE_COUNT ids, is fetched in
								// detail; later pages come from DoMoreSearchTask reading
								// mSearchResultIds.
								for (int i = 0; i < mSize && i < PAGE_COUNT; i++) {
									String mJSONPoi = AddressQuery.getDetail(
											mDBHandler, mQueryHandler,
											mSearchResultIds[i]);
									LogUtils.e(LogUtils.FROM_XQ, "pac",
											"code-- " + i + " = " + mJSONPoi);
									POIObject mPOItem = POIObject
											.decodeJson(mJSONPoi);
									// 设置
									if (mPOItem != null) {
										LogUtils.e(LogUtils.FROM_XQ,
												"pac", "pac-- " + i + " = "
														+ mPOItem.pac);
										// Points here are marked EXPAND_LIB whatever getLibType
										// returned, since getLibType only sets result.libraryType.
										mPOItem.libtype = EXPAND_LIB;
										// A pac of 0 or 1000000 skips the region lookup: the
										// point's own lat and lon become its center and
										// zoom_level_max is set to 3. Any other pac is normalised
										// and enriched by getRegionInfoWithPac.
										if (mPOItem.pac == 0
												|| mPOItem.pac == 1000000) {
											mPOItem.zoom_level_max = 3;
											mPOItem.center_lat = mPOItem.lat;
											mPOItem.center_lon = mPOItem.lon;
											result.POIResultList.add(mPOItem);
										} else {
											getRegionInfoWithPac(mContext,
													mPOItem);
											result.POIResultList.add(mPOItem);
										}
									}
								}
							}
						}
					} else {
						result.status = FAIL;
						LogUtils.e(LogUtils.FROM_XQ, TAG, "失败status = "
								+ searchStatus);
					}
				} else {
					// Also reached when decode returned null, so the block below must handle a
					// null match object.
					result.status = NO_NEED_FETCH_MATCH_RESULT;
				}

			} else {
				// A closed database is reported here as NO_NETWORK, which goes to onFailed;
				// SurroundTask and DoMoreSearchTask use DB_IS_NO_OPEN for the same case.
				result.status = NO_NETWORK; // 无可用网络
			}
			if (result.status == NO_NEED_FETCH_MATCH_RESULT) {
				// Builds one point from the match itself, using pac with the name and coordinates
				// first and areaPac with the area fields as the fallback. It is added only when a
				// nonzero pac was set, and then resultCount becomes 1, which skips the keyword
				// fallback below.
				result.POIResultList = new ArrayList<POIObject>();
				// 返回的是唯一的地址点信息 不需要判定是哪个库的
				POIObject itemOnline = new POIObject();
				itemOnline.libtype = BASIC_LIB; // 本地库
				if (mMatchObject != null && !TextUtils.isEmpty(mMatchObject.pac)
						&& !mMatchObject.pac.equals("0")) {
					itemOnline.pac = Long.valueOf(mMatchObject.pac);
					itemOnline.cn = mMatchObject.name;
					itemOnline.lon = mMatchObject.lon;
					itemOnline.lat = mMatchObject.lat;
				} else if (mMatchObject != null
						&& !TextUtils.isEmpty(mMatchObject.areaPac)) {
					itemOnline.pac = Long.valueOf(mMatchObject.areaPac);
					itemOnline.cn = mMatchObject.areaName;
					itemOnline.lon = mMatchObject.areaLon;
					itemOnline.lat = mMatchObject.areaLat;
				}
				if (itemOnline.pac != 0) {
					getRegionInfoWithPac(mContext, itemOnline);
					LogUtils.e(LogUtils.FROM_XQ, TAG, "POIObject = "
							+ itemOnline);
					result.POIResultList.add(itemOnline);
					result.resultCount = 1;
					result.libraryType = BASIC_LIB;
				}
			}
			// 若没有获取任何结果 就直接用关键字再搜索一次
			if (result.resultCount == 0 && isDBOpenned()) {
				// The handle must be released before the new search writes into mQueryHandler.
				if (!destroyQueryHandle()) {
					result.status = QUERYHANDLE_DESTORY_FAIL;
					return result;
				}
				// Falls back to a geoSearch of the whole lowercased key with no theme, zero
				// coordinates, range -1 and pac 0, reusing mQueryHandler. A nonzero status leaves
				// result.status as the earlier stage set it.
				int mKeySearchStatus = AddressQuery.geoSearch(mDBHandler,
						mSearchKey, 0, 0, 0, 0, 0, -1, 0, mQueryHandler);
				if (mKeySearchStatus == 0) {
					int mKeySearchCount = AddressQuery
							.getStatSearchCount(mQueryHandler);
					if (mKeySearchCount > 0) {
						// 获取统计区域信息
						int[] mSearchCode = AddressQuery
								.getStatSearchCode(mQueryHandler);// 区域编码
						int[] mSearchCount = AddressQuery
								.getStatSearchRegionCount(mQueryHandler);// 区域编码对应的个数
						if (mSearchCode.length > 0 && mSearchCount.length > 0) {
							if (mSearchCode.length == mSearchCount.length) {
								result.libraryType = EXPAND_LIB;
								result.resultCount = mSearchCount[0];
								result.matchedAreaResultList = new ArrayList<MatchedAreaObject>();
								for (int i = 0, size = mSearchCode.length; i < size; i++) {
									LogUtils.e(LogUtils.FROM_XQ,
											TAG, "code_" + i + "_ ="
													+ mSearchCode[i]);
									// 匹配pac值 或者5位数
									if (mPac != 0) {
										if ((String.valueOf(mSearchCode[i])
												.length()) == (String
												.valueOf(mPac).length() + 2)) {
											MatchedAreaObject mAreaItem = new MatchedAreaObject();
											mAreaItem.residueAddrName = mMatchObject != null ? mMatchObject.residueAddrName
													: mSearchKey;
											mAreaItem.pac = mSearchCode[i];
											mAreaItem.count = mSearchCount[i];
											// 从数据库中查询其信息
											StringBuilder mBuilder = new StringBuilder();
											mBuilder.append(mSearchCode[i]);
											while (mBuilder.length() < 9) {
												mBuilder.append("0");
											}
											RegionIndexObject mIndexObj = RegionIndexDBUtil
													.getInstance().query(
															mContext, Integer
																	.valueOf(mBuilder
																			.toString()).intValue());
											if (mIndexObj != null) {
												if (String.valueOf(
														mAreaItem.pac).length() == 3) {
													mAreaItem.name = mIndexObj.country_name;
												} else if (String.valueOf(
														mAreaItem.pac).length() == 5) {
													mAreaItem.name = mIndexObj.prov_name;
												} else if (String.valueOf(
														mAreaItem.pac).length() == 7) {
													mAreaItem.name = mIndexObj.city_name;
												} else if (String.valueOf(
														mAreaItem.pac).length() == 9) {
													mAreaItem.name = mIndexObj.county_name;
												}
											}
											result.matchedAreaResultList
													.add(mAreaItem);
										}
									} else {
										if ((String.valueOf(mSearchCode[i])
												.length()) == 5) {
											MatchedAreaObject mAreaItem = new MatchedAreaObject();
											mAreaItem.residueAddrName = mMatchObject != null ? mMatchObject.residueAddrName
													: mSearchKey;
											mAreaItem.pac = mSearchCode[i];
											mAreaItem.count = mSearchCount[i];
											// 从数据库中查询其信息
											StringBuilder mBuilder = new StringBuilder();
											mBuilder.append(mSearchCode[i]);
											while (mBuilder.length() < 9) {
												mBuilder.append("0");
											}
											RegionIndexObject mIndexObj = RegionIndexDBUtil
													.getInstance().query(
															mContext, Integer
																	.valueOf(mBuilder
																			.toString()).intValue());
											if (mIndexObj != null) {
												if (String.valueOf(
														mAreaItem.pac).length() == 3) {
													mAreaItem.name = mIndexObj.country_name;
												} else if (String.valueOf(
														mAreaItem.pac).length() == 5) {
													mAreaItem.name = mIndexObj.prov_name;
												} else if (String.valueOf(
														mAreaItem.pac).length() == 7) {
													mAreaItem.name = mIndexObj.city_name;
												} else if (String.valueOf(
														mAreaItem.pac).length() == 9) {
													mAreaItem.name = mIndexObj.county_name;
												}
											}
											result.matchedAreaResultList
													.add(mAreaItem);
										}
									}
								}
								result.status = SUCCESS;
							} else {
								result.status = MATCH_NO_IN_PAIR;
							}
						} else {
							result.status = MATCH_NO_RESULT;
						}
					} else {
						// 拿取所有的ID值
						mSearchResultIds = AddressQuery
								.getQueryResult(mQueryHandler);
						LogUtils.e(LogUtils.FROM_XQ, TAG, "getQueryResult_size = "
								+ mSearchResultIds.length);
						// Unlike the first stage, a zero statistic count goes straight to the id
						// list, while empty code arrays give MATCH_NO_RESULT with no points. This
						// branch does not set result.status, so the earlier stage's value is kept.
						result.resultCount = mSearchResultIds.length;
						result.libraryType = AddressQuery
								.getLibType(mQueryHandler);
						mPageCount = mSearchResultIds.length > CROSSOVER_COUNT ? PAGE_COUNT
								: mSearchResultIds.length / PAGE_COUNT;
						if (mSearchResultIds.length % PAGE_COUNT > 0) {
							mPageCount++;
						}
						if (mSearchResultIds != null
								&& mSearchResultIds.length > 0) {
							int mSize = mSearchResultIds.length;
							result.POIResultList = new ArrayList<POIObject>();
							for (int i = 0; i < mSize && i < PAGE_COUNT; i++) {
								String mJSONPoi = AddressQuery.getDetail(
										mDBHandler, mQueryHandler,
										mSearchResultIds[i]);
								LogUtils.e(LogUtils.FROM_XQ, "pac",
										"code-- " + i + " = " + mJSONPoi);
								POIObject mPOItem = POIObject
										.decodeJson(mJSONPoi);
								// 设置
								if (mPOItem != null) {
									LogUtils.e(LogUtils.FROM_XQ, "pac",
											"pac-- " + i + " = " + mPOItem.pac);
									mPOItem.libtype = EXPAND_LIB;
									if (mPOItem.pac == 0
											|| mPOItem.pac == 1000000) {
										mPOItem.zoom_level_max = 3;
										mPOItem.center_lat = mPOItem.lat;
										mPOItem.center_lon = mPOItem.lon;
										result.POIResultList.add(mPOItem);
									} else {
										getRegionInfoWithPac(mContext, mPOItem);
										result.POIResultList.add(mPOItem);
									}
								}
							}
						}
					}
				}
			}
			// The listener's doInBackground runs on the worker thread after all AddressQuery
			// calls, unless a handle release failed and the method already returned.
			if (mSearchTaskListener != null) {
				mSearchTaskListener.doInBackground(mSearchKey);
			}
			return result;
		}

		@Override
		protected void onPostExecute(SearchResult result) {
			super.onPostExecute(result);
			if (result != null) {
				mEndTime = System.currentTimeMillis();
				if (mEndTime - mStartTime > 1000) {
					Math.random();
				}
				// MATCH_NO_RESULT counts as a result because it can carry a first page of points
				// from the id list; every other status goes to onFailed.
				if (result.status == SUCCESS
						|| result.status == NO_NEED_FETCH_MATCH_RESULT
						|| result.status == MATCH_NO_RESULT) {
					if (mSearchTaskListener != null) {
						mSearchTaskListener.onPostExecute(result);
					}
				} else {
					if (mSearchTaskListener != null) {
						mSearchTaskListener.onFailed(result.status);
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// The context is dropped on cancel; each search creates a new task, so a cancelled one
			// is never reused.
			mContext = null;
			if (mSearchTaskListener != null) {
				mSearchTaskListener.onCancelled();
			}
		}
	}

	/**
	 * 根据pac补全地址点的区域信息
	 * 
	 * @param context
	 * @param poiObject
	 */
	private void getRegionInfoWithPac(Context context, POIObject poiObject) {
		// Normalises pac to a nine-digit code, then looks it up in the region index to fill
		// continent_code and region, plus the center and zoom levels for BASIC_LIB points. Worked
		// cases: 1561101 starts with 156 and is padded to 156110100; 110101 has six digits and
		// becomes 156110101; 12 becomes 15612 and then 156120000; 1234 becomes the eight-digit
		// 12340000.
		String mPacStr = String.valueOf(poiObject.pac);
		if (mPacStr.startsWith("156")) { // 判断是否是国内
			if (mPacStr.length() < 9) {
				StringBuilder mBuilder = new StringBuilder();
				mBuilder.append(mPacStr);
				while (mBuilder.length() < 9) {
					mBuilder.append("0");
				}
				poiObject.pac = Long.parseLong(mBuilder.toString());
				mPacStr = String.valueOf(poiObject.pac);
			}
		}
		// Codes that start with 156 were already padded to nine digits above, so only other six-
		// and two-digit codes get the prefix here; a two-digit code then falls into the next step.
		if (mPacStr.length() == 6 || mPacStr.length() == 2) {
			poiObject.pac = Long.valueOf("156" + mPacStr);
			mPacStr = String.valueOf(poiObject.pac);
		}
		// Three-, four- and five-digit codes gain four zeros, e.g. 123 becomes 1230000 (7 digits),
		// so they reach the 7 to 9 digit lookup below.
		if (mPacStr.length() == 5 || mPacStr.length() == 4
				|| mPacStr.length() == 3) {
			poiObject.pac = Long.parseLong(mPacStr + "0000");
			mPacStr = String.valueOf(poiObject.pac);
		}
		// Only codes of 7 to 9 digits are looked up; any other length leaves the point without
		// region fields.
		if (mPacStr.length() >= 7 && mPacStr.length() <= 9) {
			RegionIndexObject indexObject = RegionIndexDBUtil.getInstance()
					.query(context, poiObject.pac);
			if (indexObject != null) {
				poiObject.continent_code = indexObject.continent_code;
				poiObject.region = RegionIndexObject.getRegionInfor(indexObject);
				if (poiObject.libtype == BASIC_LIB) {
					// The area key is left-padded with zeros to nine characters, "00" for 7 digits
					// and "0" for 8, e.g. 12340000 becomes "012340000", and continent_code is put
					// in front of it.
					if (mPacStr.length() == 7) {
						mPacStr = "00" + mPacStr;
					}
					if (String.valueOf(poiObject.pac).length() == 8) {
						mPacStr = "0" + mPacStr;
					}
					AreaInfo mAreaInfo = DBOpenUtil
							.getCenterCoordinateAndZoomLevelByCode(poiObject.continent_code
									+ mPacStr);
					if (mAreaInfo != null) {
						poiObject.center_lat = mAreaInfo.center_lat;
						poiObject.center_lon = mAreaInfo.center_lon;
						poiObject.zoom_level = mAreaInfo.zoom_level;
						poiObject.zoom_level_min = mAreaInfo.zoom_level_min;
						poiObject.zoom_level_max = mAreaInfo.zoom_level_max;
					}
				}
			}
		}
	}

	/**
	 * 执行环绕搜索
	 * 
	 */
	class SurroundTask extends AsyncTask<String, Void, SurroundResult> {

		private int mSearchThemeId;
		private CustomPoint mSearchCenterPoint;
		private String mSurroundSearchkey;
		private CustomPoint mLeftBottomPoint;
		private CustomPoint mRightTopPoint;
		private Context mContext;
		private int mSearchRange;
		private int mPac;

		public SurroundTask(Context context, String searchKey, int searchThemeId, CustomPoint searchCenterPoint,
				CustomPoint leftBottomPoint, CustomPoint rightTopPoint,
				int searchRange, int pac) {
			this.mContext = context;
			this.mSurroundSearchkey = searchKey;
			this.mSearchThemeId = searchThemeId;
			this.mSearchCenterPoint = searchCenterPoint;
			this.mLeftBottomPoint = leftBottomPoint;
			this.mRightTopPoint = rightTopPoint;
			this.mSearchRange = searchRange;
			this.mPac = pac;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Paging state is reset before the search, so page calls made while it runs find no
			// pages and no ids.
			mPageCount = 0;
			mCurrPageNum = 1;
			mSearchResultIds = null;
			if (mSurroundTaskListener != null) {
				mSurroundTaskListener.onPreExecute();
			}
		}

		@Override
		protected SurroundResult doInBackground(String... params) {
			SurroundResult result = new SurroundResult();
			result.status = INIT;
			// Needs a location, either both box corners or a center, and something to search, a
			// key or a nonzero theme id. Without these it returns INFOR_NO_COMPLETE and does not
			// call the listener's doInBackground.
			if ((mLeftBottomPoint != null && mRightTopPoint != null || mSearchCenterPoint != null)
					&& (!TextUtils.isEmpty(mSurroundSearchkey) || mSearchThemeId != 0)) {
				if (isDBOpenned()) {
					// As in SearchTask, a failed release ends the search at once.
					if (!destroyQueryHandle()) {
						result.status = QUERYHANDLE_DESTORY_FAIL;
						return result;
					}
					int mSurroundStatus;
					// 按矩形范围搜索
					if (mSearchCenterPoint == null) {
						if (mSearchThemeId > 0) {
							mSurroundStatus = AddressQuery.geoSearch(
									mDBHandler, "", mSearchThemeId,
									mLeftBottomPoint.getLongitude(),
									mLeftBottomPoint.getLatitude(),
									mRightTopPoint.getLongitude(),
									mRightTopPoint.getLatitude(),
									mSearchRange, mPac, mQueryHandler);
						} else {
							mSurroundStatus = AddressQuery.geoSearch(
									mDBHandler, mSurroundSearchkey, 0,
									mLeftBottomPoint.getLongitude(),
									mLeftBottomPoint.getLatitude(),
									mRightTopPoint.getLongitude(),
									mRightTopPoint.getLatitude(),
									mSearchRange, mPac, mQueryHandler);
						}
						// 按中心点搜索
					} else {
						if (mSearchThemeId > 0) {
							mSurroundStatus = AddressQuery.geoSearch(
									mDBHandler, "", mSearchThemeId,
									mSearchCenterPoint.getLongitude(),
									mSearchCenterPoint.getLatitude(), 0, 0,
									mSearchRange, mPac, mQueryHandler);
						} else {
							// A key search around a center passes theme -1, while the rectangle
							// key search passes 0; the second corner is sent as 0, 0.
							mSurroundStatus = AddressQuery.geoSearch(mDBHandler, mSurroundSearchkey, -1,
									mSearchCenterPoint.getLongitude(),
									mSearchCenterPoint.getLatitude(), 0, 0,
									mSearchRange, mPac, mQueryHandler);
						}
					}
					LogUtils.e(LogUtils.FROM_XQ, TAG, "status = " + mSurroundStatus);
					if (mSurroundStatus != SUCCESS) {
						result.status = FAIL;
					} else {
						// 拿取所有的ID值
						mSearchResultIds = AddressQuery.getQueryResult(mQueryHandler);
						result.resultCount = mSearchResultIds.length;
						result.libraryType = AddressQuery.getLibType(mQueryHandler);
						// Same page count rule as SearchTask, e.g. 37 ids give 4 pages.
						mPageCount = mSearchResultIds.length > CROSSOVER_COUNT ? PAGE_COUNT: mSearchResultIds.length/PAGE_COUNT;
						if (mSearchResultIds.length % PAGE_COUNT > 0) {
							mPageCount++;
						}
						if (mSearchResultIds != null	&& mSearchResultIds.length > 0) {
							int mSize = mSearchResultIds.length;
							result.POIResultList = new ArrayList<POIObject>();
							for (int i = 0; i < mSize && i < PAGE_COUNT; i++) {
								String mJSONPoi = AddressQuery.getDetail(mDBHandler, mQueryHandler, mSearchResultIds[i]);
								LogUtils.e(LogUtils.FROM_XQ, TAG, "code-- " + i + " = " + mJSONPoi);
								POIObject mPOItem = POIObject.decodeJson(mJSONPoi);
								// 设置
								if (mPOItem != null) {
									// Points take the library type reported for the query, so
									// BASIC_LIB results get center and zoom data from
									// getRegionInfoWithPac.
									mPOItem.libtype = result.libraryType;
									if (mPOItem.pac == 0 || mPOItem.pac == 1000000) {
										mPOItem.zoom_level_max = 3;
										mPOItem.center_lat = mPOItem.lat;
										mPOItem.center_lon = mPOItem.lon;
										result.POIResultList.add(mPOItem);
									} else {
										getRegionInfoWithPac(mContext, mPOItem);
										result.POIResultList.add(mPOItem);
									}
								}
							}
							// An empty id list is reported as FAIL, so the listener gets onFailed
							// rather than an empty result.
							result.status = SUCCESS;
						} else {
							result.status = FAIL;
						}
					}
				} else {
					result.status = DB_IS_NO_OPEN;
				}
				// Called on the worker thread for every complete request, whether it succeeded,
				// failed or found the database closed, except when a handle release failed.
				if (mSurroundTaskListener != null) {
					mSurroundTaskListener.doInBackground(mSurroundSearchkey, mSearchThemeId);
				}
			} else {
				result.status = INFOR_NO_COMPLETE;
			}
			return result;
		}

		@Override
		protected void onPostExecute(SurroundResult result) {
			// Only SUCCESS reaches onPostExecute; every other status, including DB_IS_NO_OPEN and
			// INFOR_NO_COMPLETE, goes to onFailed.
			if (result.status == SUCCESS) {
				if (mSurroundTaskListener != null) {
					mSurroundTaskListener.onPostExecute(result);
				}
			} else {
				if (mSurroundTaskListener != null) {
					mSurroundTaskListener.onFailed(result.status);
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mContext = null;
			if (mSurroundTaskListener != null) {
				mSurroundTaskListener.onCancelled();
			}
		}
	}

	private SurroundTaskListener mSurroundTaskListener;
	private MoreFetchTaskListener mMoreFetchTaskListener;

	public void setSurroundTaskListener(SurroundTaskListener listener) {
		mSurroundTaskListener = listener;
	}

	public void setMoreFetchTaskListener(MoreFetchTaskListener listener) {
		mMoreFetchTaskListener = listener;
	}

	/**
	 * 执行scroll view的分页操作
	 * 
	 */
	class DoMoreSearchTask extends
			AsyncTask<String, Void, Pair<Integer, ArrayList<POIObject>>> {

		private boolean isSurround;
		private int mPageIndex;
		private Context mContext;

		/**
		 * pageIndex is 1-based; the ids for that page are read from mSearchResultIds as the last
		 * search left it.
		 */
		public DoMoreSearchTask(Context context, int pageIndex,
				boolean isSurround) {
			this.mContext = context;
			this.mPageIndex = pageIndex;
			this.isSurround = isSurround;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mMoreFetchTaskListener != null) {
				mMoreFetchTaskListener.onPreExecute();
			}
		}

		@Override
		protected Pair<Integer, ArrayList<POIObject>> doInBackground(
				String... params) {
			int status = INIT;
			ArrayList<POIObject> mResult = null;
			// 执行
			if (!isDBOpenned()) {
				status = DB_IS_NO_OPEN;
			} else {
				if (mSearchResultIds != null) {
					// The library type is read from the current query handle, so this assumes no
					// other search has replaced mQueryHandler since the ids were stored.
					int mType = AddressQuery.getLibType(mQueryHandler);
					mResult = new ArrayList<POIObject>();
					// Page n covers ids (n - 1) * 10 up to n * 10 - 1, cut at the end of the list:
					// page 3 of 25 ids reads indexes 20 to 24.
					int mOptimalIndex = mPageIndex * PAGE_COUNT;
					int mSize = mSearchResultIds.length;
					//设置起始位
					for (int i = (mPageIndex - 1) * PAGE_COUNT; i < mOptimalIndex
							&& i < mSize; i++) {
						String mJSONPoi = AddressQuery.getDetail(
								mDBHandler, mQueryHandler,
								mSearchResultIds[i]);
						POIObject mPOItem = POIObject.decodeJson(mJSONPoi);
						// 设置
						if (mPOItem != null) {
							mPOItem.libtype = mType;
							// Here every item, including those with pac 0 or 1000000, goes through
							// getRegionInfoWithPac, unlike items on the first page.
							getRegionInfoWithPac(mContext, mPOItem);
							mResult.add(mPOItem);
						}
					}
					// The current page number moves only on this path, after the items were
					// fetched; FAIL and DB_IS_NO_OPEN leave it unchanged.
					mCurrPageNum = mPageIndex;
					return new Pair<Integer, ArrayList<POIObject>>(SUCCESS, mResult);
				} else {
					status = FAIL;
				}
			}
			return new Pair<Integer, ArrayList<POIObject>>(status, mResult);
		}

		@Override
		protected void onPostExecute(Pair<Integer, ArrayList<POIObject>> result) {
			if (result != null) {
				// Results that are not SUCCESS are dropped, and the listener gets no call for
				// them.
				if (result.first != null && result.first == SUCCESS) {
					if (mMoreFetchTaskListener != null) {
						mMoreFetchTaskListener.onPostExecute(result.second);
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (mMoreFetchTaskListener != null) {
				mMoreFetchTaskListener.onCancelled();
			}
			mContext = null;
		}
	}

	/**
	 * 清除所有结果
	 */
	public void clear() {
		// Cancels the tasks through cancleTask, then resets paging, ids, the key and all stored
		// online search parameters to their starting values.
		cancleTask();
		mPageCount = 0;
		mCurrPageNum = 1;
		mSearchResultIds = null;
		mCurrSearchKey = "";
		mOnlineSearchResidueAddrName = "";
		mOnlineSearchPac = 0;
		mOnlineSurroundSearchkey = "";
		mOnlineSearchThemeId = 0;
		mOnlineLeftBottomPoint = null;
		mOnlineSearchCenterPoint = null;
		mOnlineRightTopPoint = null;
		mOnlineSearchRange = 0;
	}

	/**
	 * 清空页码
	 */
	public void clearPageNum() {
		// Only the page number is reset; mPageCount and the id list stay, so paging resumes from
		// page 1 of the same results.
		mCurrPageNum = 1;
	}
	
	/**
	 * 读取JSON中的type字段
	 * 
	 * @return type值，mResult为空或者解析失败时返回0
	 */
	public static int getPOIDataType(String mResult) {
		// Returns 0 for null or empty input and for any parse failure, including a missing or
		// non-numeric "type", because the exception is caught; e.g. {"type":2} gives 2.
		int flag = 0;
		if (TextUtils.isEmpty(mResult))
			return flag;
		try {
			JSONObject mobj = new JSONObject(mResult);
			flag = mobj.getInt("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}

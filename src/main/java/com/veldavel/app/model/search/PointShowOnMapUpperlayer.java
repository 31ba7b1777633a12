/*
 * Shows one place from a list of search results as a panel over the map: its name, a numbered
 * label with its region, its coordinates, a collection toggle and a surrounding-search button.
 * setPOIInfo fills the panel, sets the collection button from the stored state, picks a zoom level
 * from the digit count of pac and draws a marker. onResume replays setPOIInfo with the saved name,
 * list and index, while onPause and onDestory remove the marker. The collection toggle runs its
 * database lookup and insert or delete off the main thread, then updates the button from the
 * numeric result.
 */
package com.veldavel.app.model.search;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.SearchDimingDzq;
import com.zalnefen.app.custom.SearchDimingShowPoint;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.model.ModelSwitchButton;
import com.zalnefen.app.utils.OverViewCommunicateUtil;
import com.zalnefen.app.utils.ToolUtils;
import com.veldavel.app.model.surround.SurroundModel;
import com.zalnefen.app.logging.LogUtils;
import com.zalvatro.common.POIObject;

import java.util.ArrayList;

import org.matomo.sdk.extra.TrackHelper;

/**
 * 地名在地图上的悬浮窗
 */
public class PointShowOnMapUpperlayer extends OverView implements OnClickListener{

	//底部视图和顶部视图
	private LinearLayout mTitleView;
	private LinearLayout mBottomView;
	//顶部控件
	private TextView mPOIName;
	private ImageView mBackBtn;

	//收藏按钮
	private ModelSwitchButton mAddLubiao;
	//周边搜索按钮
	private ModelSwitchButton mSurroundSearch;
	private TextView mPOIInfo1;
	private TextView tv_search_point_latlng;
	private TextView tv_search_dzq;

	//展示数据
	private ArrayList<POIObject> mPoints;		
	/**
	 * Position of the shown place in mPoints. onResume redraws only when this index lies inside
	 * the list.
	 */
	private int mIndex;
	private boolean isAdded = false;
	
	private View mCurrPopView;
	
	/**
	 * Kept with mPoints and mIndex so that onResume can rebuild the same panel after onPause
	 * removed the marker.
	 */
	private String mSearchName = "";
	private String pointName = "";
	
	//气泡标号，10个大气泡，10个小气泡
	private final int[] mDrawableIds = {	R.drawable.qibao1,R.drawable.qibao2, R.drawable.qibao3,R.drawable.qibao4,R.drawable.qibao5,
											R.drawable.qibao6,R.drawable.qibao7,R.drawable.qibao8,R.drawable.qibao9,R.drawable.qibao10};
	
	private final int[] mSmallDrawableIds = {	R.drawable.small_qipao1,R.drawable.small_qipao2, R.drawable.small_qipao3,R.drawable.small_qipao4,R.drawable.small_qipao5,
												R.drawable.small_qipao6,R.drawable.small_qipao7,R.drawable.small_qipao8,R.drawable.small_qipao9,R.drawable.small_qipao10};
	
	public PointShowOnMapUpperlayer(Context context,String tag, Bundle bundle) {
		super(context, tag, bundle);
	}

	/**
	 *  由于两个按钮布局均分的问题
	 */
	private void relayout(){
		// Each visible bottom button gets an equal share of the screen width. For example, 1080 px
		// with both visible gives 540 each, and with only one visible gives the full 1080. Both
		// buttons receive the same params even when one is hidden.
		int count = 0;
		if(mAddLubiao.getVisibility()==View.VISIBLE){
			count++;
		}
		if(mSurroundSearch.getVisibility()==View.VISIBLE){
			count++;
		}
		
		int width = ToolUtils.getScreenWidth(getContext())/count;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		mSurroundSearch.setLayoutParams(param);
		mAddLubiao.setLayoutParams(param);
		mSurroundSearch.invalidate();
		mAddLubiao.invalidate();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the panel into the given container; setTitleView and setBottomView hand back
		// the title and bottom bars found here.
		View root = inflater.inflate(R.layout.search_show_map_layout,container);
		mTitleView = root.findViewById(R.id.ll_search_show_map_title);
		mBottomView = root.findViewById(R.id.ll_search_on_map_bottom_menu);

		//按钮点击事件
		mPOIName = root.findViewById(R.id.tv_search_show_map_poiname);
		mPOIName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		
		//回退按钮
		View goback = root.findViewById(R.id.btn_search_show_map_goback);
		
		goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();		//返回
			}
		});
		
		// Unlike close(), this shows the assign tool before it pops the overlay.
		mBackBtn = root.findViewById(R.id.btn_search_show_map_go_home);
		mBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OverViewCommunicateUtil.showAssignTool();
				OverViewManager.getIntance().pop();
			}
		});

		//底部两个按钮的事件
		mAddLubiao = root.findViewById(R.id.btn_add_lubiao);
		mAddLubiao.setOnClickListener(this);
		mSurroundSearch = root.findViewById(R.id.btn_search_on_map_surround);
		mSurroundSearch.bundlingModel(SurroundModel.class.getName());
		mSurroundSearch.setOnClickListener(this);
		
		//设置顶部地址文本
		mPOIInfo1 = findViewById(R.id.tv_search_show_map_poiinfor1);
		tv_search_point_latlng = findViewById(R.id.tv_search_point_latlng);
		tv_search_dzq = findViewById(R.id.tv_search_dzq);
		return root;
	}

	/**
	 * 用于设置顶部的地址文本细节<br/>
	 * 		上方一个TextView 显示名字<br/>
	 * 		上方第二个TextView 序号、地名及所在区域
	 * 		上方第三个TextView 经纬度
	 * @param name
	 * @param pois
	 * @param index
	 */
	public void setPOIInfo(String name, ArrayList<POIObject> pois, int index){
		mSearchName = name;
		// A null or empty list closes the panel and shows a toast instead of drawing anything. The
		// index is not checked here, so callers must pass a value from 0 to size-1.
		if(pois == null || pois.size() == 0){
			OverViewManager.getIntance().pop();
			Toast.makeText(getContext(), R.string.invalid_data_again, Toast.LENGTH_SHORT).show();
			return;
		}
		//设置顶部文本
		mPoints = pois;
		mIndex = index;
		POIObject poi = pois.get(index);

		mPOIName.setText(name);
		// The label is the one-based position followed by the name, with the region added in
		// parentheses when present. For example, index 2, name A and region B give "3.A ( B ) ".
		String info1 = String.format("%d.%s", index + 1, poi.cn);
		if (!TextUtils.isEmpty(poi.region)) {
			info1 += String.format(" ( %s ) ",poi.region);
		}
		
		mPOIInfo1.setText(info1);
		tv_search_point_latlng.setText(getContext().getString(R.string.coordinate)+ToolUtils.formatLongitude(poi.lon) + " ， " + ToolUtils.formatLatitude(poi.lat));
		// Reads the collection table on the calling thread to choose between the "collection" and
		// "cancel collection" look.
		upDateColl(poi);
		// The listener is replaced on each call so that it always captures the place now shown. A
		// tap pops the search model, shows the assign tool and hands the name, lon and lat to the
		// application's listener when one is set.
		tv_search_dzq.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ModelManager.getInstance().pop(getContext(), SearchModel.getClassPath());
				OverViewCommunicateUtil.showAssignTool();
				SearchDimingDzq.OnClickDzqListener mOnClickDzqListener = BasicApplication.getInstance().getOnClickDzqListener();
				if(mOnClickDzqListener != null){
			        mOnClickDzqListener.onClickDzqListener(poi.cn,poi.lon,poi.lat);
				}
			}
		});
		
		
		//外形需要
		measureAndLayout();
		
		// Zoom follows the number of decimal digits in pac: 3 gives 7, 5 gives 10, 7 gives 12 and
		// 9 gives 14. Any other length keeps the default 19, e.g. 6 digits for 110000.
		long pac = poi.pac;
		double zoom = 19.0;//地图显示缩放级别
		if(String.valueOf(pac).length() == 3){
			zoom = 7.0;
		}
		else if(String.valueOf(pac).length() == 5){
			zoom = 10.0;
		}else if(String.valueOf(pac).length() == 7){
			zoom =  12.0;
		}
		else if(String.valueOf(pac).length() == 9){
			zoom =  14.0;
		}
		//地图上添加一个搜索点
		SearchDimingShowPoint.getInstance().showPoint(poi.lat, poi.lon,poi.alt, BasicApplication.getInstance().getApplicationContext(), R.mipmap.szdq_search_point_onmap, poi.cn, zoom,false);	
   }

	public void setBackButtonGone(){
		mBackBtn.setVisibility(View.GONE);
	}
	
	@Override
	public View setTitleView() {return mTitleView;}
	@Override
	public View setBottomView() {return mBottomView;}
	
	@Override
	public Bundle setCreateCallbackData() {return null;}

	
	/**
	 * Removes the search marker that setPOIInfo drew; it runs on pause and on destroy.
	 */
	private void closeSearchOverlay(){
		SearchDimingShowPoint.getInstance().clearPoint();
	}
	
	/**
	 * Builds a bubble view labelled with the place's name. Tapping the bubble removes it from the
	 * map view held by mMapViewProvider.
	 */
	private View createItemView(final POIObject poi){
		View root = View.inflate(getContext(), R.layout.search_item_pop, null);
		root.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMapViewProvider.getMapView().removeView(v);
			}
		});
		
		TextView textView = root.findViewById(R.id.tv_pop_text);
		textView.setText(poi.cn);
		
		return root;
	}
	
	@Override
	protected void onLayout(boolean c, int l, int t, int r, int b) {
		super.onLayout(c, l, t, r, b);
		// Redraws after every layout pass.
		invalidate();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the back key's down event closes the panel and is consumed. The up event and other
		// keys go to the parent.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			close();
			return true;
		}else{
			
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Hides the assign tool while the panel is shown; close() and onDestory handle it when
		// leaving.
		OverViewCommunicateUtil.hideAssignTool();
		// When a valid saved selection exists, this redraws the text, the collection state and the
		// marker that onPause cleared.
		if(mPoints != null && mPoints.size() > 0 && mIndex >= 0 && mIndex < mPoints.size()){
			setPOIInfo(mSearchName, mPoints, mIndex);
		}
		mSurroundSearch.refresh();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isAdded = false;
		// Removes the marker so it does not stay on the map while the panel is paused.
		closeSearchOverlay();
	}
	
	@Override
	public void onDestory() {
		super.onDestory();
		isAdded = false;
		closeSearchOverlay();
		// Restores the assign tool that onResume hid.
		OverViewCommunicateUtil.showAssignTool();
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons act on the place currently shown, and the background task works on this
		// captured object.
		final POIObject po = mPoints.get(mIndex);
		//添加到我的收藏
		if(po == null)return;
		if (v.getId() == R.id.btn_add_lubiao) {	
			// Runs the lookup and write off the main thread; onPostExecute then updates the button
			// on the main thread.
			new AsyncTask<String, Void, Integer>() {

				@Override
				protected Integer doInBackground(String... params) {
					// A stored place is deleted (2 on success, 3 on failure); otherwise it is
					// inserted and the insert result is passed through. onPostExecute treats 0 as
					// success, 1 as already stored and -1 as failure.
					if(com.telriza.search.DBManager.getInstance().isExist(getContext(),po)){
						if(com.telriza.search.DBManager.getInstance().delete(getContext(),po)){
							return 2;//取消收藏成功
						}else{
							return 3;//取消收藏失败
						}
					}else{
						return com.telriza.search.DBManager.getInstance().insert(getContext(),po);//收藏的返回值，若返回-1收藏失败，返回0收藏成功
					}
				}

				@Override
				protected void onPostExecute(Integer result) {
					//收藏成功
					if (result == 0) {
						// On success the button shows the pressed icon and the "cancel collection"
						// text, then an add event with the name and coordinates is sent to the
						// Matomo tracker.
						mAddLubiao.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_search_collection_press, 0, 0);   
				        mAddLubiao.setText(R.string.cancel_collection);
						Toast.makeText(getContext(), R.string.collection_success, Toast.LENGTH_SHORT).show();
						
						//事件统计
						TrackHelper.track().event("地名收藏", "添加").path("/search_collection")
						.name(po.cn+"("+po.lat+", "+po.lon+")").with(BasicApplication.getInstance().getTracker());
					//收藏失败
					} else if (result == -1) {
						Toast.makeText(getContext(), R.string.collection_failed, Toast.LENGTH_SHORT).show();
					//收藏重复
					} else if (result == 1) {
						mAddLubiao.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_search_collection_press, 0, 0);   
				        mAddLubiao.setText(R.string.cancel_collection);
						Toast.makeText(getContext(), R.string.already_collection,Toast.LENGTH_SHORT).show();
					//取消收藏成功
					} else if (result == 2){
						mAddLubiao.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_search_collection_nomal, 0, 0);   
				        mAddLubiao.setText(R.string.collection);
						Toast.makeText(getContext(), R.string.cancel_collection_success,Toast.LENGTH_SHORT).show();
						
						TrackHelper.track().event("地名收藏", "取消").path("/search_collection")
						.name(po.cn+"("+po.lat+", "+po.lon+")").with(BasicApplication.getInstance().getTracker());
					} else if (result == 3){
						// A failed removal keeps the pressed icon and the "cancel collection"
						// text, which matches the unchanged stored state.
						mAddLubiao.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_search_collection_press, 0, 0);   
				        mAddLubiao.setText(R.string.cancel_collection);
						Toast.makeText(getContext(), R.string.cancel_collection_failed,Toast.LENGTH_SHORT).show();
					}
				}

			}.execute();
			
		//底部按钮:周边搜索
		} else if (v.getId() == R.id.btn_search_on_map_surround) {
			// Starts a surrounding search centred on the shown place's name, longitude and
			// latitude through the model manager, then logs the place.
			ModelManager.getInstance().doSurroundSearch(getContext(), mMapViewProvider, po.cn, po.lon, po.lat);
			LogUtils.e("SURROUND", po.toString());

		} 
	}
	
	/**
	 * 设置收藏按钮状态
	 * @param item
	 */
	private void upDateColl(POIObject item){
		if(!com.telriza.search.DBManager.getInstance().isExist(getContext(),item)){		
			mAddLubiao.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_search_collection_nomal, 0, 0);   
	        mAddLubiao.setText(R.string.collection);
		}else{
			mAddLubiao.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_search_collection_press, 0, 0);   
	        mAddLubiao.setText(R.string.cancel_collection);
		}
	}

	/**
	 * Pops this overlay first, then hides the assign tool.
	 */
	private void close(){
		//fragment回退
		OverViewManager.getIntance().pop();
		OverViewCommunicateUtil.hideAssignTool();
	}
	
}

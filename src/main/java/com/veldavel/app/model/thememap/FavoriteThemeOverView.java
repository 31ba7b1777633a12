/*
 * Shows the user's favorite theme maps in a pull-to-refresh list and hands a tapped entry back to
 * the main overview. Setup looks up the last recorded model through ModelManager. Only when that
 * model is a ThemeModel does it register an offline load listener and ask the model to load the
 * favorite list. The model then calls preLoad, postLoad or postLoadForNext, which drive the
 * spinner and the adapter. Pulling to refresh asks the same model for its next page, and closing
 * clears ThemeModel.mShowFavorite and pops the ThemeModel from ModelManager.
 */
package com.veldavel.app.model.thememap;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.ModelManager;
import com.veldavel.app.model.thememap.beans.MapProduct;
import com.veldavel.app.model.thememap.beans.ThemeOfflineObject;
import com.veldavel.app.model.thememap.views.LoadingLayout;
import com.veldavel.app.model.thememap.views.PullToRefreshBase;
import com.veldavel.app.model.thememap.views.PullToRefreshListView;
import com.zalnefen.app.logging.LogUtils;

import java.io.Serializable;
import java.util.List;

import org.matomo.sdk.extra.TrackHelper;

public class FavoriteThemeOverView extends OverView implements View.OnClickListener {

	private ImageView mGobackBtn;
	private ProgressBar mLoadingPB;
	private PullToRefreshListView mPullToRefreshListView;
	private ThemeListAdatper mThemeListAdapter;
	/**
	 * b and temporary_bundle end up pointing at the same result Bundle built on the last item tap;
	 * both stay null until a tap happens.
	 */
	public Bundle b;
	public onClickThematic onClickThematic;
	public Bundle temporary_bundle;
	/**
	 * List index of the last tapped item, copied from the click callback.
	 */
	public int position;
	public String type;
	public Serializable serializable;

	public FavoriteThemeOverView(Context context, String overViewTag, Bundle bundle) {
		super(context, overViewTag, bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle model) {
		View view = inflater.inflate(R.layout.favorite_theme_overview_layout, container);
		// Setting a click listener, even a null one, marks the root view clickable, so taps on
		// empty areas are consumed here instead of reaching views underneath.
		view.setOnClickListener(null);
		onInit(view);
		return view;
	}

	private void onInit(View view) {
		mGobackBtn = view.findViewById(R.id.ibtn_goback);
		mGobackBtn.setOnClickListener(this);
		mLoadingPB = view.findViewById(R.id.pb_thememaplist_loading_pb);
		mPullToRefreshListView = view.findViewById(R.id.ptrlv_thememap);
		mPullToRefreshListView.setLoadingLayout(null, new LoadingLayout(getContext()));
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The model is looked up again at refresh time. If the last recorded model is no
				// longer a ThemeModel, this handler does nothing.
				BaseModel baseModel = ModelManager.getInstance().getLastRecordedModel();
				if (baseModel instanceof ThemeModel) {
					// When toNextPage returns false, the spinner and pull state are reset here and
					// a "no more" toast is shown. When it returns true, nothing is reset here;
					// postLoadForNext below does that.
					if (!((ThemeModel) baseModel).toNextPage()) {
						mLoadingPB.setVisibility(View.GONE);
						mPullToRefreshListView.onRefreshComplete();
						Toast.makeText(getContext(), R.string.no_more, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		mThemeListAdapter = new ThemeListAdatper(getContext());
		mPullToRefreshListView.getRefreshableView().setSelector(R.color.transparent);
		mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
		mPullToRefreshListView.getRefreshableView().setAdapter(mThemeListAdapter);

		// The tap handler and the load listener are installed only for a ThemeModel. Otherwise the
		// list stays empty and taps do nothing.
		BaseModel baseModel = ModelManager.getInstance().getLastRecordedModel();
		if (baseModel instanceof ThemeModel) {
			final ThemeModel themeModel = (ThemeModel) baseModel;

			mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 区域参数置空，使得回到首页，显示的是最新、所有专题图
					themeModel.setRegionNameID(null);
					// 专题点击，把点击的专题数据给首页，让首页显示	
					b = new Bundle();
					// Tapping the third row gives position 2. The bundle then carries 2, the
					// ThemeModel class name as type, and the adapter's whole current list, under
					// the keys ThemeItemOverView.setBundle reads.
					b.putInt(ThemeItemOverView.RESULT_POSITION, position);
					b.putString(ThemeItemOverView.RESULT_ARGS_TYPE, ThemeModel.class.getName());
					b.putSerializable(ThemeItemOverView.RESULT_LIST, mThemeListAdapter.getList());
					// 传递选择的数据给home页面
					temporary_bundle = b;
					FavoriteThemeOverView.this.position = position;
					FavoriteThemeOverView.this.type=type;
					FavoriteThemeOverView.this.serializable=serializable;
					
					
					// Popping to main comes first so that getCurrentUpperLayerView on the next
					// line returns the main page, which receives the bundle through
					// onOverViewResult.
					OverViewManager.getIntance().popToMain();
					// 获取到home页面
					OverViewManager.getIntance().getCurrentUpperLayerView().onOverViewResult(b);
					// 添加点击统计
					MapProduct mapProduct = (MapProduct) mThemeListAdapter.getList().get(position);
					// The tracked impression name is the tapped product's name plus a fixed
					// suffix; the list entry is cast to MapProduct for this.
					TrackHelper.track()
							.impression(mapProduct.name + "专题图")
							.piece("专题图")
							.target("指向专题图的url地址").with(BasicApplication.getInstance().getTracker());
					
				}
			});

			// Registering this listener is what connects the model's load results to this list.
			themeModel.setFavoriteThemeListOfflineLoadListener(new ThemeListOfflineLoadListener() {
				@Override
				public void preLoad() {
					mLoadingPB.setVisibility(View.VISIBLE);
				}

				@Override
				public void postLoad(List<ThemeOfflineObject> result) {
					mLoadingPB.setVisibility(View.GONE);
					mPullToRefreshListView.onRefreshComplete();

					// postLoad replaces the list: it clears first, so a null or empty result
					// leaves an empty list and shows the no-favorites toast.
					mThemeListAdapter.clear();
					if (result != null && result.size() > 0) {
						LogUtils.e("THEME", "个数 = " + result.size());
						mThemeListAdapter.add(result);
					} else {
						Toast.makeText(getContext(), getResources().getString(R.string.no_favorite_list), Toast.LENGTH_SHORT).show();
					}
					mThemeListAdapter.notifyDataSetChanged();
				}

				@Override
				public void postLoadForNext(List<ThemeOfflineObject> result) {
					mLoadingPB.setVisibility(View.GONE);
					mPullToRefreshListView.onRefreshComplete();

					// postLoadForNext appends. An empty page keeps the existing rows, sets the
					// model's page offset to -1 and shows "no more".
					if (result != null && result.size() > 0) {
						LogUtils.e("THEME", "个数 = " + result.size());
						mThemeListAdapter.add(result);
						mThemeListAdapter.notifyDataSetChanged();
					} else {
						themeModel.setCurrPageOffset(-1);
						Toast.makeText(getContext(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
					}
				}
			});
			// The load starts only after the listener above is registered, so its callbacks reach
			// this view.
			themeModel.getFavoriteThemeMapList(getContext());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_goback) {
			OnClose();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of Back is consumed; other keys and actions fall through to the
		// base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			OnClose();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void OnClose() {
		// Both the back button and the Back key end here: the static favorite flag is cleared,
		// then the ThemeModel is popped from ModelManager.
		ThemeModel.mShowFavorite = false;
		ModelManager.getInstance().pop(getContext(), ThemeModel.class.getName());
	}

}

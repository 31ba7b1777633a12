/*
 * Shows a focusable popup with a transparent background listing the map products the theme model
 * records as read, and lets the user switch to one or close one. The constructor looks up the
 * ThemeModel from ModelManager, copies the non-null entries of its read list into the adapter, and
 * sets the list as content. Each row compares its product with the model's current one by
 * reference to pick an icon, and its click handlers call back into the model, update the adapter
 * and dismiss the popup.
 */
package com.veldavel.app.model.thememap.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnefen.app.basic.BasicAdapter;
import com.zalnefen.app.model.ModelManager;
import com.veldavel.app.model.thememap.R;
import com.veldavel.app.model.thememap.ThemeModel;
import com.veldavel.app.model.thememap.beans.MapProduct;

import java.util.Iterator;
import java.util.Map;

public class ThemeMapReadedPopup extends PopupWindow {

	private View mView;

	private ListView mListView;

	private MyAdapter mAdapter;

	private ThemeModel mModel;

	public ThemeMapReadedPopup(Context context) {
		mView = View.inflate(context, R.layout.thememap_readed_list_layout, null);
		mListView = mView.findViewById(R.id.lv_thememap_readed_list);
		mAdapter = new MyAdapter(context);

		mModel = (ThemeModel) ModelManager.getInstance().getRecordedModel(
				ThemeModel.class.getName());

		// With no recorded model nothing is added and dismiss() runs before the popup is ever
		// shown; the content is still set below.
		if (mModel != null) {
			// 专题地图列表
			Map<String, MapProduct> list = mModel
					.getReadedMapProductList();
			for (Iterator<Map.Entry<String, MapProduct>> iter = list.entrySet()
					.iterator(); iter.hasNext();) {
				MapProduct mp = iter.next().getValue();
				if (mp != null) {
					mAdapter.add(mp);
				}
			}
		} else {
			this.dismiss();
		}

		mListView.setAdapter(mAdapter);

		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * 重写getWidth(）获取pop自身的宽度
	 */
	@Override
	public int getWidth() {
		// The width was set to WRAP_CONTENT, so super.getWidth() would return that constant (-2)
		// rather than pixels; measuring the content unconstrained gives its natural width,
		// recomputed on every call.
		if (null != mView) {
			int spec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			mView.measure(spec, spec);
			return mView.getMeasuredWidth();
		} else {
			return super.getWidth();
		}
	}

	class MyAdapter extends BasicAdapter<MapProduct> {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			super(context);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getConvertView(final int position, View convertView,
				ViewGroup parent) {
			final MapProduct mapProduct = getItem(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.thememap_readed_item_layout, null);
				holder = new ViewHolder();
				holder.rlLayout = convertView
						.findViewById(R.id.rl_thememap_readed_item);
				holder.tvName = convertView
						.findViewById(R.id.tv_thememap_readed_item_name);
				holder.ivIcon = convertView
						.findViewById(R.id.iv_thememap_readed_item_icon);
				holder.ibClose = convertView
						.findViewById(R.id.ibtn_thememap_readed_item_close);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvName.setText(mapProduct.name);
			// This is an identity comparison: a row gets the selected icon only if its product is
			// the same instance as the current one.
			if (mModel.getCurrMapProduct() == mapProduct) {
				holder.ivIcon.setImageResource(R.drawable.selected_icon_shape);
			} else {
				holder.ivIcon.setImageResource(R.drawable.normal_icon_shape);
			}

			// Listeners are set on every bind, since a recycled row still holds the ones capturing
			// its previous product and position.
			holder.ibClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing the product currently on the map first closes the thematic map and
					// redraws the map view. The entry then leaves both the model's read list and
					// this adapter, and the popup dismisses once the last row is gone.
					if (mModel.getCurrMapProduct() == mapProduct) {
						mModel.closeThematicMap();
						if(mModel.getMapView() != null){
							mModel.getMapView().invalidate();	
						}
					}
					mModel.removeReadedMapProduct(mapProduct);
					remove(mapProduct);
					notifyDataSetChanged();
					if (getCount() == 0) {
						ThemeMapReadedPopup.this.dismiss();
					}
				}
			});

			holder.rlLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opening happens only when a map view is present and a different product is
					// chosen; the popup dismisses in every case.
					if (mModel.getMapView() != null) {
						if (mModel.getCurrMapProduct() != mapProduct) {
							mModel.openThematicMap(mapProduct, position);
						}
					}
					ThemeMapReadedPopup.this.dismiss();
				}
			});

			return convertView;
		}

		class ViewHolder {
			// 条目布局
			RelativeLayout rlLayout;
			// 专题地图名称
			TextView tvName;
			// 选中图标
			ImageView ivIcon;
			// 关闭按钮
			ImageButton ibClose;
		}
	}
}

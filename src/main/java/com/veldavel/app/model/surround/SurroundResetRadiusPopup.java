/*
 * Shows a popup grid of nearby-search radii and saves the one the user taps. The grid's adapter
 * formats each radius in km or m and highlights the entry equal to the radius saved in default
 * preferences. Tapping a cell dismisses the popup, stores the radius under
 * SurroundModel.SURROUND_RADIUS, notifies the optional checked-change listener, shows a toast and
 * finally calls the click listener with the radius as text.
 */
package com.veldavel.app.model.surround;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.basic.BasicAdapter;
import com.zalnefen.app.utils.ToolUtils;
import com.veldavel.app.model.search.R;

public class SurroundResetRadiusPopup extends PopupWindow {

	private GridView mGridView;
	/**
	 * Radii in meters, shown largest first; each matches a case in
	 * SurroundModel.startSurroundTask, so every choice maps to its own search level.
	 */
	private int[] radii = new int[] { 100000, 50000, 20000, 10000, 5000 };
	private MyAdapter mAdapter;
	private OnCheckedChangedListener mOnCheckedChangedListener;

	/**
	 * listener is called on every pick without a null check, so it must be non-null.
	 */
	public SurroundResetRadiusPopup(final Context context,final OnClickResetRadiusListener listener) {
		super();
		View contentView = View.inflate(context, R.layout.surround_reset_surround_radius, null);
		mGridView = contentView.findViewById(R.id.gv_radius_choose);

		mAdapter = new MyAdapter(context);
		for (int i = 0, length = radii.length; i < length; i++) {
			mAdapter.add(radii[i]);
		}
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				dismiss();
				int checkedItem = mAdapter.getItem(position);
				ToolUtils.setSharedPreferencesData(context, SurroundModel.SURROUND_RADIUS, checkedItem);
				StringBuilder sb = new StringBuilder();
				// Integer division truncates, so 20000 shows as 20km and a value like 1500 would
				// show as 1km; all listed radii are at least 5000, so the m branch is not reached.
				if (checkedItem >= 1000) {
					sb.append(checkedItem / 1000);
					sb.append("km");
				} else {
					sb.append(checkedItem);
					sb.append("m");
				}
				if (mOnCheckedChangedListener != null) {
					// Hands over the raw meters value, e.g. 50000, not a level.
					mOnCheckedChangedListener.onCheckedChanged(Integer.valueOf(checkedItem));
				}
				Toast.makeText(context, context.getString(R.string.surround_radius_set_success) + sb.toString(), Toast.LENGTH_SHORT).show();
				// Sent as decimal text, e.g. "50000".
				listener.onClickRadius(checkedItem + "");
			}
		});

		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with a non-null background lets the PopupWindow take key events and close on
		// an outside touch or the back key.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.SurroundDialogAnimation);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	class MyAdapter extends BasicAdapter<Integer> {

		class ViewHolder {
			TextView tv;
		}

		private LayoutInflater mLayoutInflater;

		public MyAdapter(Context context) {
			super(context);
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View getConvertView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.surround_textview_layout, null);
				holder = new ViewHolder();
				holder.tv = convertView.findViewById(R.id.tv_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setGravity(Gravity.CENTER);
			int radius = getItem(position);
			StringBuilder sb = new StringBuilder();
			if (radius >= 1000) {
				sb.append(radius / 1000);
				sb.append("km");
			} else {
				sb.append(radius);
				sb.append("m");
			}
			holder.tv.setText(sb.toString());
			// Read for each cell, so after a new pick the highlight follows the stored value; with
			// nothing saved the 5000 m cell is highlighted.
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
			int selectedRadius = pref.getInt(SurroundModel.SURROUND_RADIUS, SurroundModel.DEFAULT_RADIUS);
			if (radius == selectedRadius) {
				holder.tv.setBackgroundResource(R.drawable.theme_area_item_checked_background);
			} else {
				holder.tv.setBackgroundResource(R.drawable.theme_area_item_background);
			}
			return convertView;
		}
	}

	public void setOnCheckedChangedListener(OnCheckedChangedListener l) {
		mOnCheckedChangedListener = l;
	}

	/**PopupWindow 参数改变Listener*/
	public interface OnCheckedChangedListener {
		/**
		 * Receives the radius in meters, not a search level.
		 */
		void onCheckedChanged(int radius);
	}

	public interface OnClickResetRadiusListener {
		void onClickRadius(String radius);
	}
}

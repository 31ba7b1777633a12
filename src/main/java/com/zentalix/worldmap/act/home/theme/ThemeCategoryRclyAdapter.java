/*
 * Shows a flat list of theme category beans in a RecyclerView, where each bean's type picks either
 * a title row or a selectable content row. Binding reads the name and selected flag from each
 * bean. A click on a content row marks only that bean selected, redraws the list and then reports
 * the bean to the registered listener. The constructor keeps the caller's list itself, so the
 * caller and this adapter share the beans and their selected state.
 */
package com.zentalix.worldmap.act.home.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.bean.ThemeCategoryBean;
import com.zentalix.worldmap.utils.Contant;

import java.util.ArrayList;
import java.util.List;

public class ThemeCategoryRclyAdapter extends RecyclerView.Adapter {

	private static final String TAG = ThemeCategoryRclyAdapter.class.getSimpleName();

	private List<ThemeCategoryBean> mList = new ArrayList<>();
	private Context mContext;
	private LayoutInflater inflater;

	public ThemeCategoryRclyAdapter(List<ThemeCategoryBean> list, Context ct) {
		this.mList = list;
		this.mContext = ct;
		this.inflater = LayoutInflater.from(ct);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Any type other than the title constant gets a content row, so a bean must return exactly
		// that constant to appear as a header.
		return mList.get(position).getType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 273 marks a title row
		if (viewType == Contant.THEME_CATEGORY_TITLE) {
			return new TitleViewHolder(inflater.inflate(R.layout.slv_rcly_item_title, parent, false));
		} else {
			return new ContentViewHolder(inflater.inflate(R.layout.slv_rcly_item_content, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		// A null entry is only logged, so the recycled holder keeps whatever it showed before.
		if (null == mList.get(position)) {
			LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_onBindViewHolder", "null == list.get(position)");
			return;
		}

		final ThemeCategoryBean bean = mList.get(position);

		if (getItemViewType(position) == Contant.THEME_CATEGORY_TITLE) {
			((TitleViewHolder) holder).tvSlvRclyTitle.setText(bean.getName());
		} else {
			final ContentViewHolder vh = ((ContentViewHolder) holder);
			vh.tvSlvRclyContent.setText(bean.getName());
			// The click handler reads the row index back from this tag.
			vh.tvSlvRclyContent.setTag(position);

			if (mList.get(position).isSelected()) {
				vh.tvSlvRclyContent.setSelected(true);
			} else {
				vh.tvSlvRclyContent.setSelected(false);
			}

			vh.tvSlvRclyContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int clickPosition = (int) v.getTag();
					// Selection is updated before the listener runs, so the listener already sees
					// the clicked bean as selected.
					updateSelected(clickPosition);
					if (mItemClickListener != null) {
						mItemClickListener.onItemClickListener(mList.get(clickPosition), v, position);
					}
				}
			});
		}
	}

	/**
	 * Sets the selected flag on every bean, true only at clickPosition, so one bean ends up
	 * selected; for example, clicking index 3 in a list of 5 leaves only bean 3 true.
	 * notifyDataSetChanged then rebinds every row to show the new state.
	 */
	private void updateSelected(int clickPosition) {

		for (int k = 0; k < mList.size(); k++) {
			if (k == clickPosition) {
				mList.get(k).setSelected(true);
			} else {
				mList.get(k).setSelected(false);
			}
		}

		notifyDataSetChanged();

	}

	class ContentViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_slv_rcly_content)
		TextView tvSlvRclyContent;

		public ContentViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	class TitleViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_slv_rcly_title)
		TextView tvSlvRclyTitle;

		public TitleViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	private OnRclyItemClickListener mItemClickListener;

	public interface OnRclyItemClickListener {
		void onItemClickListener(ThemeCategoryBean model, View v, int position);
	}

	public void setOnItemClickListener(OnRclyItemClickListener listener) {
		mItemClickListener = listener;
	}

}

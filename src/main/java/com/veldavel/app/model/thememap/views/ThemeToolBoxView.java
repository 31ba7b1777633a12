/*
 * Inflates a tool bar with an alpha slider and a close button for the thematic map. Slider changes
 * go to the recorded ThemeModel's changeAlpha, with the model looked up on each change. The close
 * button pops that model, clears ThemeModel.mShowFavorite and tells the registered listener. A map
 * product selection change resets the slider to 0.
 */
package com.veldavel.app.model.thememap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.OverViewCommunicateUtil;
import com.veldavel.app.model.thememap.R;
import com.veldavel.app.model.thememap.ThemeModel;

public class ThemeToolBoxView extends LinearLayout implements
		View.OnClickListener,ThemeModel.OnMapProductSelectionChangedListener {

	private ImageButton mCloseIbtn;// 关闭按钮
	private SeekBar mThemeMapAlphaSeekBar;// 透明度调节
	private ThemeToolBoxControlListener mThemeToolBoxControlListener;

	public ThemeToolBoxView(Context context) {
		super(context);
		init(context);
	}

	public ThemeToolBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated layout as children of this LinearLayout.
		final View root = inflater.inflate(R.layout.theme_tool_layout, this); // 导入文件

		mThemeMapAlphaSeekBar = root.findViewById(R.id.sb_theme_alpha);
		mThemeMapAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// This also runs for programmatic changes, since fromUser is not checked:
				// selectionChanged's setProgress(0) reaches changeAlpha(0) when the progress was
				// not already 0.
				ThemeModel model = (ThemeModel) ModelManager.getInstance().getRecordedModel(ThemeModel.class.getName());
				if (model != null){
					model.changeAlpha(progress);
				}
			}
		});
	
		mCloseIbtn = root.findViewById(R.id.ibtn_theme_close);
		mCloseIbtn.setOnClickListener(this);
	}

	@Override
	public void invalidate() {
		// Every invalidate() drops the children and inflates them again, so the slider returns to
		// its layout default and the fields point at the new views.
		this.removeAllViews();
		init(getContext());
		super.invalidate();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_theme_close) {
			ThemeModel model = (ThemeModel) ModelManager.getInstance().getRecordedModel(ThemeModel.class.getName());
			if (model != null) {
				OverViewCommunicateUtil.showAssignTool();
				ModelManager.getInstance().pop(getContext(),ThemeModel.class.getName());
			}

			// Runs whether or not a model was found, as does the listener call below.
			ThemeModel.mShowFavorite = false;

			if (mThemeToolBoxControlListener != null) {
				mThemeToolBoxControlListener.close();
			}
		}
	}

	public void setThemeToolBoxControlListener(
			ThemeToolBoxControlListener controlListener) {
		this.mThemeToolBoxControlListener = controlListener;
	}

	public interface ThemeToolBoxControlListener {
		public void close();

	}

	@Override
	public void selectionChanged() {
		mThemeMapAlphaSeekBar.setProgress(0);
	}
}

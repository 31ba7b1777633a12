/*
 * Presents a full-width popup with a comment field and a publish button. Publishing rejects empty
 * text with a toast; otherwise it passes the text to the supplied listener and dismisses the
 * popup. Every dismissal hides the soft keyboard. The context must be an Activity, because the
 * keyboard helpers cast it to one.
 */
package com.zentalix.worldmap.act.home.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentalix.common.utils.ScreenUtils;
import com.zentalix.worldmap.R;

public class ThemeCommInputPop extends PopupWindow {

	@BindView(R.id.et_pop_input_comment_content)
	EditText etPopInputCommentContent;
	@BindView(R.id.tv_pop_input_comment_publish)
	TextView tvPopInputCommentPublish;

	private Context mContext;

	public ThemeCommInputPop(final Context ct, final ThemeMapCommDialog.OnClickCommentPublishListener listener) {
		super(ct);
		this.mContext = ct;
		View rootView = LayoutInflater.from(ct).inflate(R.layout.pop_theme_map_publish_input, null);
		ButterKnife.bind(this, rootView);

		// Hiding the keyboard on dismiss covers taps outside the popup as well as publishing.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				hideSoftInput(ct, etPopInputCommentContent);
			}
		});

		this.setWidth(ScreenUtils.getScreenWidth(mContext));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(rootView);
		// A non-null background together with outside touchable lets a touch outside the popup
		// dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		// Being focusable with INPUT_METHOD_NEEDED lets the field take focus and raise the
		// keyboard, and ADJUST_RESIZE makes room for it.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		tvPopInputCommentPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Concatenation turns the Editable into a String for the empty check.
				String content = "" + etPopInputCommentContent.getText();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.dialog_thememap_comm_publish_toast), Toast.LENGTH_SHORT).show();
					return;
				}
				listener.onClickCommentPublish(content);
				dismiss();
			}
		});
	}

	/**
	 * 隐藏键盘
	 *
	 * @param ct
	 * @param editText
	 */
	public void hideSoftInput(Context ct, EditText editText) {
		// Falls back to the decor view's token when the field has no window token, for example
		// after it has been detached.
		InputMethodManager imm = (InputMethodManager) ((Activity) mContext).getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken() != null ? editText.getWindowToken()
				: ((Activity) mContext).getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
	}

	/**
	 * 弹出软键盘
	 */
	public void showKeyboard(Context ct, EditText editText) {
		InputMethodManager imm = (InputMethodManager) ((Activity) mContext).getSystemService(Activity.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's visibility, so a keyboard that is already showing
		// is hidden here before showSoftInput asks for it again on the focused field.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		editText.requestFocus();
		imm.showSoftInput(editText, 0);
	}
}

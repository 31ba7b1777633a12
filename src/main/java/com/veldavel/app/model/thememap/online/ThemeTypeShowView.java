/*
 * Shows theme categories as a grid of check boxes, three per row, and reports which ones the user
 * has checked. showThemeType starts a background thread that reads every category from
 * TypeDBOperator and posts the list in a Bundle to mHandler. mHandler then rebuilds the rows on
 * the thread that created the view. getCheckedList walks those rows and collects the ids of
 * checked boxes, so it returns an empty list until the first load has been shown.
 */
package com.veldavel.app.model.thememap.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.kkb.db.TypeDBOperator;
import com.veldavel.app.model.thememap.R;
import com.zalnefen.app.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeTypeShowView extends LinearLayout {

	private static final int ROW_COUNT = 3;
	
	/**
	 * 专题类别数据
	 */
	private static final String THEME_TYPE_JSON = "[{id:1,name:\"自然\"},{id:2,name:\"政区‘\"},{id:7,name:\"人口经济\"},{id:100,name:\"其它\"}]";
	
	private Context context;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.getData() != null) {
				ArrayList<ThemeTypeObject> list = (ArrayList<ThemeTypeObject>) msg.getData().getSerializable("list");
				if (null != list) {
					int size = list.size();
					// An empty list leaves the current rows unchanged, so a failed load does not
					// clear check boxes already shown.
					if (size > 0) {
						removeAllViews();
						// 多少行
						int rowCount = size / ROW_COUNT;
						LogUtils.e("View", "行数 = " + rowCount);
						// 每三个一行
						for (int i = 0; i < rowCount; i++) {
							LinearLayout ll_row = new LinearLayout(getContext());
							ll_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
							ll_row.setOrientation(LinearLayout.HORIZONTAL);
							
							ThemeTypeObject object0 = list.get(i * ROW_COUNT + 0);
							// Width 0 with weight 1 gives the cells equal widths, whatever the
							// length of their text.
							ll_row.addView(new ThemeTypeCheckBox(getContext(), object0), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
							
							ThemeTypeObject object1 = list.get(i * ROW_COUNT + 1);
							ll_row.addView(new ThemeTypeCheckBox(getContext(), object1), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
							
							ThemeTypeObject object2 = list.get(i * ROW_COUNT + 2);
							ll_row.addView(new ThemeTypeCheckBox(getContext(), object2), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
							addView(ll_row);
						}
						
						int remainder = size % ROW_COUNT;
						if (remainder != 0) {
							// 不足一行的剩余项
							LinearLayout ll_row = new LinearLayout(getContext());
							ll_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
							ll_row.setOrientation(LinearLayout.HORIZONTAL);
							
							for (int i = 0; i < remainder; i++) {
								ThemeTypeObject object = list.get(rowCount * ROW_COUNT + i);
								ll_row.addView(new ThemeTypeCheckBox(getContext(), object), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
							}
							
							// 用空白View补齐一行
							int add = ROW_COUNT - remainder;
							for (int i = 0; i < add; i++) {
								View v = new View(getContext());
								// Blank fillers take the same weight as a check box, so a short
								// last row stays aligned with the columns above. Their height of 1
								// adds almost no space.
								ll_row.addView(v, new LayoutParams(0, 1, 1));
							}
							
							addView(ll_row);
						}
					}
				}
			}
			
		}
		
	};
	
	public ThemeTypeShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		
	}
	
	public void showThemeType() {
		new MyThread().start();
	}
	
	/**
	 * 解析json类别数据
	 * @param json
	 * @return
	 */
	private ArrayList<ThemeTypeObject> decode(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		
		try {
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				ArrayList<ThemeTypeObject> list = new ArrayList<ThemeTypeObject>();
				for (int i = 0, length = array.length(); i < length; i++) {
					JSONObject object = array.getJSONObject(i);
					if (object != null) {
						ThemeTypeObject data = new ThemeTypeObject();
						
						data.typeid = object.getInt("id");
						data.typename = object.getString("name");
						
						list.add(data);
					}
				}
				return list;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	class ThemeTypeCheckBox extends CheckBox {
		
		private ThemeTypeObject mThemeTypeObj;

		public ThemeTypeCheckBox(Context context, ThemeTypeObject obj) {
			super(context);
			mThemeTypeObj = obj;
			
			Resources res = context.getResources();
			int textSize = res.getDimensionPixelSize(R.dimen.text_size_thememap_type_checkbox);
			LogUtils.e("View", "textsize = " + textSize);
			// getDimensionPixelSize already returns pixels, so the size is set in pixels. Using
			// the default sp unit would scale it a second time.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			setText(obj.typename);
		}
		
		public ThemeTypeObject getThemeTypeObject() {
			return mThemeTypeObj;
		}
		
	}
	
	/**
	 * 已经选中的专题类型ID
	 * @return
	 */
	public List<Integer> getCheckedList() {
		List<Integer> checkedList = new ArrayList<Integer>();
		
		// 获取 有多少行了
		int rowCount = ThemeTypeShowView.this.getChildCount();
		for (int i = 0; i < rowCount; i++) {
			// Assumes every direct child is a row LinearLayout added by mHandler. The instanceof
			// check skips the blank fillers.
			LinearLayout ll = (LinearLayout) ThemeTypeShowView.this.getChildAt(i);
			int column = ll.getChildCount();
			for (int j = 0; j < column; j++) {
				View v = ll.getChildAt(j);
				if (v instanceof ThemeTypeCheckBox) {
					ThemeTypeCheckBox cb = (ThemeTypeCheckBox)v;
					if (cb.isChecked()) {
						checkedList.add(cb.getThemeTypeObject().typeid);
					}
				}
			}
		}
		
		return checkedList;
	}
	
	class MyThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg = mHandler.obtainMessage(0);
			
			Bundle bundle = new Bundle();
			ArrayList<ThemeTypeObject> list = new ArrayList<ThemeTypeObject>();
			try {
				// The cast to Activity happens inside the try. A non-Activity context or a
				// database error only prints a stack trace and leaves the list empty.
				list.addAll(TypeDBOperator.getIntance((Activity)context).selectAll());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The message is sent even when loading failed, carrying an empty list.
			bundle.putSerializable("list", list);
			
			msg.setData(bundle);
			msg.sendToTarget();
		}
		
	}

}

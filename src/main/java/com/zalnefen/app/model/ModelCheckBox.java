/*
 * Check box bound to one model's classpath. Its checked state sets that model's isActive flag in
 * ModelManager, and then it asks ModelManager to update its active-models record.
 */
package com.zalnefen.app.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class ModelCheckBox extends CheckBox {

	public ModelCheckBox(Context context) {
		super(context);
	}
	
	public ModelCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// 将模型信息绑定到复选框
	public void bundlingModel(String classpath) {
		// The tag keeps the classpath for the listener, which reads it only when an event fires,
		// so a later setTag changes which model gets updated.
		setTag(classpath);
		ModelSettingParserObject theModelDescription = ModelManager
				.getInstance().getModelInfo(classpath); // 获得各个模型的信息			
		if (theModelDescription != null)
			setText(theModelDescription.mName);
		if (theModelDescription != null && theModelDescription.isActive)
			setChecked(true);
		else
			setChecked(false);
		
		// The listener is set after setChecked so that setting the initial state does not fire
		// this new listener.
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ModelSettingParserObject modelDescription = ModelManager.getInstance().getModelInfo((String)ModelCheckBox.this.getTag());
				if (modelDescription != null)
					modelDescription.isActive = isChecked;
				ModelManager.getInstance().updateActiveModelsRecord();
			}
		});
	}
}

/*
 * Reads the model_setting.xml asset with a pull parser and turns each model element into a
 * ModelSettingParserObject, collected in a map keyed by class path. A model-group start tag
 * creates the map, and each model end tag adds the object built at its start tag.
 */
package com.zalnefen.app.model;

import android.content.Context;

import com.zalnefen.app.custom.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ModelSettingParser {
	private static final String UTF_8 = "utf-8";
	private static final String MODEL_SET_FILENAME = "model_setting.xml";
	private static final String MODEL_GROUP_TAG = "model-group";
	private static final String MODEL_TAG = "model";
	
	/**
	 * Returns null when no model-group was seen. Any exception is printed, and the map built up to
	 * that point is returned.
	 */
	public static Map<String, ModelSettingParserObject> doParser(Context context) {
		Map<String, ModelSettingParserObject> result = null;
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(MODEL_SET_FILENAME);//模块的配置文件.
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, UTF_8);
			int eventType = parser.getEventType();
			ModelSettingParserObject parserObject = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (MODEL_GROUP_TAG.equals(parser.getName())) {
						result = new HashMap<String, ModelSettingParserObject>();
					} else if (MODEL_TAG.equals(parser.getName())) {
						parserObject = new ModelSettingParserObject();
						// Attributes are read by position, not by name: 0 is the id, 1 the name, 2
						// the class path and 3 the active flag, so their order in the XML matters.
						parserObject.mId = parser.getAttributeValue(0);
						parserObject.mName = parser.getAttributeValue(1);
						parserObject.mClassPath = parser.getAttributeValue(2);
						// Boolean.valueOf gives true only for "true" in any letter case; a missing
						// or different value gives false.
						parserObject.isActive = Boolean.valueOf(parser.getAttributeValue(3));
					}
					break;
				case XmlPullParser.END_TAG:
					if (MODEL_TAG.equals(parser.getName())) {
						if (parserObject != null) {
							// Entries are keyed by class path, so a later model with the same
							// class path replaces the earlier one.
							result.put(parserObject.mClassPath, parserObject);
							LogUtils.e(LogUtils.FROM_XQ, "name = ", parserObject.mName);
						}
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}

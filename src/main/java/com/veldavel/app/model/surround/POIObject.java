/*
 * Serializable tree node with a name, id and child list. decode reads a JSON array from an asset
 * file and builds nodes up to three levels deep, reparsing each "sons" value as a nested array. It
 * returns null for empty text or an empty array. On a JSON error it returns the top-level nodes
 * finished so far, or null if parsing failed before the list was made.
 */
package com.veldavel.app.model.surround;

import android.content.Context;
import android.text.TextUtils;

import com.zalnefen.app.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POIObject implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public String name;
		public String id;
		public List<POIObject> sons;
		
		public static List<POIObject> decode(Context ctx, String filepath){
			
			String json = FileUtils.getFromAssets(ctx, filepath);
			
			if(TextUtils.isEmpty(json)) return null;
			
			List<POIObject> fathers = null;
			
			try {
				
				JSONArray jfathers = new JSONArray(json);
				// An empty array yields null rather than an empty list.
				if(jfathers.length() == 0) return null;
				fathers = new ArrayList<POIObject>();
				for(int i=0; i<jfathers.length(); i++){
					JSONObject jfather = jfathers.getJSONObject(i);
					POIObject father = new POIObject();
					father.name = jfather.getString("name");
					father.id = jfather.getString("id");
					// getString throws if "sons" is missing, so every first- and second-level
					// object needs that key; an empty string leaves sons null.
					if(!TextUtils.isEmpty(jfather.getString("sons"))){
						father.sons = new ArrayList<POIObject>();
						JSONArray jsons = new JSONArray(jfather.getString("sons"));
						for(int j=0; j<jsons.length(); j++){
							JSONObject json2 = jsons.getJSONObject(j);
							POIObject son = new POIObject();
							son.name = json2.getString("name");
							son.id = json2.getString("id");
							if(!TextUtils.isEmpty(json2.getString("sons"))){
								son.sons = new ArrayList<POIObject>();
								JSONArray jsons2 = new JSONArray(json2.getString("sons"));
								// Third-level entries are read for name and id only, so their sons
								// stay null.
								for(int x=0; x<jsons2.length(); x++){
									JSONObject json3 = jsons2.getJSONObject(x);
									POIObject son2 = new POIObject();
									son2.name = json3.getString("name");
									son2.id = json3.getString("id");
									son.sons.add(son2);
								}
							}else{
								son.sons = null;
							}
							father.sons.add(son);
						}
					}else{
						father.sons = null;
					}
					fathers.add(father);
				}
			} catch (JSONException e) {
				// A top-level node is added only once complete, so one that fails partway is
				// dropped.
				e.printStackTrace();
			}
			
			return fathers;
		}

	}

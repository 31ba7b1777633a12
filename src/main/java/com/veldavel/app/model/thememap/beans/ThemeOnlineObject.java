/*
 * Adds thumb ids, counters, version and list fields to MapProduct, plus a static decode that turns
 * a JSON response into a list of these objects. decode reads the top-level map_list array and
 * builds one object per element, copying scalar values and the desc_id_list and legend_id_list
 * arrays. decode never fills thumb, so it stays null on decoded objects.
 */
package com.veldavel.app.model.thememap.beans;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题图
 * 
 */
public class ThemeOnlineObject extends MapProduct {

  private static final long serialVersionUID = 1L;

  public byte[] thumb;
  public int initial_zoom;
  public String thumb_micro_id;
  public String thumb_min_id;
  public String thumb_max_id;
  public int download_total;
  public int view_total;
  public int data_version;
  public int data_type;
  public String recommended;
  /**
   * Left null, not empty, when the matching JSON array has no elements.
   */
  public List<String> desc_id_list;
  public List<String> legend_id_list;
  public int map_theme_id;

  /**
   * Parses the "map_list" array of the given JSON; returns null for empty input,
   * an empty array or a parse error.
   */
  public static List<ThemeOnlineObject> decode(String json) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      List<ThemeOnlineObject> maps = null;
      JSONObject obj = new JSONObject(json);
      // getJSONArray throws JSONException when map_list is missing or not an array, and the catch
      // turns that into a null result.
      JSONArray mapArray = obj.getJSONArray("map_list");
      if (mapArray != null && mapArray.length() > 0) {
        maps = new ArrayList<ThemeOnlineObject>();
        int length = mapArray.length();
        for (int i = 0; i < length; i++) {
          JSONObject mapObj = mapArray.getJSONObject(i);
          if (mapObj != null) {
            ThemeOnlineObject item = new ThemeOnlineObject();
            // Every get call throws on a missing key, so one incomplete element aborts the whole
            // decode and discards the items already built.
            item.name = mapObj.getString("name");
            item.guid = mapObj.getString("guid");
            item.map_type = mapObj.getInt("map_type");
            item.thumb_micro_id = mapObj.getString("thumb_micro_id");
            item.thumb_min_id = mapObj.getString("thumb_min_id");
            item.thumb_max_id = mapObj.getString("thumb_max_id");
            // JSON keys differ from field names here: center_lon and center_lat fill centre_lon
            // and centre_lat, and max_zoom and min_zoom fill zoom_level_max and zoom_level_min.
            item.centre_lon = mapObj.getDouble("center_lon");
            item.centre_lat = mapObj.getDouble("center_lat");
            item.zoom_level_max = mapObj.getInt("max_zoom");
            item.initial_zoom = mapObj.getInt("initial_zoom");
            item.zoom_level_min = mapObj.getInt("min_zoom");
            item.download_total = mapObj.getInt("download_total");
            item.view_total = mapObj.getInt("view_total");
            item.data_version = mapObj.getInt("data_version");
            item.data_type = mapObj.getInt("data_type");
            item.recommended = mapObj.getString("recommended");
            JSONArray descs = mapObj.getJSONArray("desc_id_list");
            if (descs != null && descs.length() > 0) {
              item.desc_id_list = new ArrayList<String>();
              int dl = descs.length();
              for (int j = 0; j < dl; j++) {
                item.desc_id_list.add(descs.getString(j));
              }
            }
            JSONArray legendArray = mapObj.getJSONArray("legend_id_list");
            if (legendArray != null && legendArray.length() > 0) {
              item.legend_id_list = new ArrayList<String>();
              int ll = legendArray.length();
              for (int k = 0; k < ll; k++) {
                item.legend_id_list.add(legendArray.getString(k));
              }
            }
            maps.add(item);
          }
        }
      }
      // Still null when map_list is empty; for example, {"map_list":[]} returns null, while one
      // valid element gives a list of size one.
      return maps;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

}

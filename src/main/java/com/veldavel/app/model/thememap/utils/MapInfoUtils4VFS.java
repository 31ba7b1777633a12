/*
 * Reads map product metadata out of VFS packages and turns it into model objects. Each method
 * takes the VFSPackageManager singleton, asks it for the package matching a root path and guid,
 * reads the package's metadata string and parses it as JSON. Single maps go through
 * MapInfoUtils.parseFromJson, while map groups and atlases are read key by key here. Each method
 * returns null when the manager or package is missing or the metadata is null or empty; the group
 * and atlas methods also return null when a required JSON key is absent, so callers must check for
 * null.
 */
package com.veldavel.app.model.thememap.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zalnefen.app.basic.AtlasMap;
import com.zalnefen.app.basic.GroupMap;
import com.zalnefen.app.basic.MapInfoUtils;
import com.zalnefen.app.basic.MapItem;
import com.zalnefen.app.model.MapProductInfo;
import com.veldavel.common.vfs.IVFSPackage;
import com.veldavel.common.vfs.IVFSPackageManager;
import com.veldavel.common.vfs.VFSPackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapInfoUtils4VFS {

    private static final String TAG = MapInfoUtils4VFS.class.getName();

    /**
     * Requires a data source with a guid: getGuid throws IllegalStateException otherwise, before
     * any package is looked up.
     */
    public static MapProductInfo parseProductInfo(DataSourceBasic dataSourceBasic){
        MapProductInfo info = null;
        IVFSPackageManager vfsPackageManager = VFSPackageManager.getInstance();

        // 获取物理文件信息
        String jsonMetadata = null;
        if (vfsPackageManager != null) {
            // 所在包名，要查的专题条目名
            IVFSPackage vfsPackage = vfsPackageManager.getVFSPackage(dataSourceBasic.getRootPath(),
                    dataSourceBasic.getGuid(), 1, 1);
            if (vfsPackage != null) {
                jsonMetadata = vfsPackage.getMetadata();
            }
        }

        // 非空则解析
        if (!TextUtils.isEmpty(jsonMetadata)) {
            // There is no exception handling here, so any unchecked failure inside parseFromJson
            // reaches the caller unchanged.
            info = MapInfoUtils.parseFromJson(jsonMetadata);
        }

        return info;
    }

    /**
     * Builds a GroupMap for rootPath and guid; metadata
     * {"guid":"g","map_group_name":"n","map_group_type":1,"data_version":2,"map_list":[{"guid":"m","map_name":"x"}]}
     * yields a group holding one MapItem with guid m and name x.
     */
    public static GroupMap parseGroupMapProductInfo(String rootPath, String guid) {
        IVFSPackageManager vfsPackageManager = VFSPackageManager.getInstance();

        // 获取物理文件信息
        String jsonMetadata = null;
        if (vfsPackageManager != null) {
            IVFSPackage vfsPackage = vfsPackageManager.getVFSPackage(rootPath,
                                                            guid, 3, 0);
            if (vfsPackage != null) {
                jsonMetadata = vfsPackage.getMetadata();
            }
        }

        // 非空则解析
        GroupMap mapGroup = null;
        if (!TextUtils.isEmpty(jsonMetadata)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonMetadata);
                // The group is assigned before its keys are read. If a later getString or getInt
                // throws, the catch discards this partly filled object and returns null.
                mapGroup = new GroupMap();
                mapGroup.guid = jsonObject.getString("guid");
                mapGroup.map_group_name = jsonObject.getString("map_group_name");
                mapGroup.map_group_type = jsonObject.getInt("map_group_type");
                mapGroup.data_version = jsonObject.getInt("data_version");
                JSONArray mapListArray = jsonObject.getJSONArray("map_list");
                // Emptied first so the list holds only the items read from this JSON, in array
                // order.
                mapGroup.map_list.clear();
                for (int i = 0; i < mapListArray.length(); i++) {
                    // An element that is not a JSON object throws ClassCastException, which the
                    // JSONException catch below does not handle, so it propagates to the caller.
                    JSONObject object = (JSONObject) mapListArray.get(i);
                    MapItem mapItem = new MapItem();
                    mapItem.guid = object.getString("guid");
                    mapItem.map_name = object.getString("map_name");
                    mapGroup.map_list.add(mapItem);
                }
            } catch (JSONException e) {
                // The error is logged and the method returns null.
                Log.e(TAG, "GroupMap product info not found： " + e.toString());
                mapGroup = null;
            }
        }

        return mapGroup;
    }


    /**
     * Same lookup as the group method, but it reads an atlas whose map_group_list nests groups
     * that each carry their own map_list, so a missing key at any level makes the whole result
     * null.
     */
    public static AtlasMap parseAtlasProductInfo(String rootPath, String guid){
        IVFSPackageManager vfsPackageManager = VFSPackageManager.getInstance();

        AtlasMap atlasMap = null;
        // 获取物理文件信息
        String jsonMetadata = null;
        if (vfsPackageManager != null) {
            // 所在包名，要查的专题条目名
            IVFSPackage vfsPackage = vfsPackageManager.getVFSPackage(rootPath,
                    guid, 4, 0);
            if (vfsPackage != null) {
                jsonMetadata = vfsPackage.getMetadata();
            }
        }

        // 非空则解析
        if (!TextUtils.isEmpty(jsonMetadata)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonMetadata);
                // Assigned before any key is read. A missing key later makes the catch discard
                // the partly filled atlas.
                atlasMap = new AtlasMap();
                atlasMap.guid = jsonObject.getString("guid");
                atlasMap.data_version = jsonObject.getInt("data_version");
                atlasMap.atlas_type = jsonObject.getInt("atlas_type");
                atlasMap.atlas_name = jsonObject.getString("atlas_name");
                JSONArray mapGroupListArray = jsonObject.getJSONArray("map_group_list");
                // Cleared so the atlas holds exactly the groups of this metadata in array order;
                // each group's map_list is cleared the same way below.
                atlasMap.map_group_list.clear();

                for (int i = 0; i < mapGroupListArray.length(); i++) {
                    JSONObject mapGroupObject = (JSONObject) mapGroupListArray.get(i);
                    GroupMap mapGroup = new GroupMap();
                    mapGroup.guid = mapGroupObject.getString("guid");
                    mapGroup.map_group_name = mapGroupObject.getString("map_group_name");
                    mapGroup.map_group_type = mapGroupObject.getInt("map_group_type");
                    mapGroup.data_version = mapGroupObject.getInt("data_version");
                    JSONArray mapListArray = mapGroupObject.getJSONArray("map_list");
                    mapGroup.map_list.clear();
                    for (int j = 0; j < mapListArray.length(); j++) {
                        JSONObject mapItemObject = (JSONObject) mapListArray.get(j);
                        MapItem mapItem = new MapItem();
                        mapItem.guid = mapItemObject.getString("guid");
                        mapItem.map_name = mapItemObject.getString("map_name");
                        mapGroup.map_list.add(mapItem);
                    }
                    // A group is added only after its whole map_list has been read, so a failure
                    // partway through a group never leaves a half-read group in the list, though
                    // the catch then discards the atlas itself.
                    atlasMap.map_group_list.add(mapGroup);
                }
            } catch (JSONException e) {
                // The error is logged and atlasMap is reset to null.
                Log.e(TAG, "atlas product info not found in " + guid + "/metadata.sfp");
                atlasMap = null;
            }

        }

        return atlasMap;
    }

}

/*
 * Parses the v2 area-count reply, whose tree sits under "data", into the direct sub-areas of one
 * administrative code. decodeMatchAreaType2 makes the shared counter and list, and decode walks
 * the tree depth-first, filling both for each node whose pac matches.
 */
package com.zalvatro.onlinesearch;

import android.text.TextUtils;
import android.util.Pair;

import com.zalvatro.common.MatchedAreaObject;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mapboom v2 数据格式解析
 */
public class MatchAreaNameDecode {
    /**
     * Returns null for empty input or any parse exception, otherwise a pair of the matched count
     * and the sub-area list.
     */
    public static Pair<Integer, ArrayList<MatchedAreaObject>> decodeMatchAreaType2(String jsonString, int pac, String residueAddrName) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject jsonobj = new JSONObject(jsonString);
            // optJSONObject gives null when "data" is absent or not an object. decode then returns
            // at once, so the result is count 0 with an empty list rather than null.
            JSONObject dataObject = jsonobj.optJSONObject("data");

            AtomicInteger count = new AtomicInteger(0);
            ArrayList<MatchedAreaObject> list = new ArrayList<>();
            decode(dataObject, pac, residueAddrName, count, list);
            return new Pair<>(new Integer(count.intValue()), list);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 递归查找行政区域码为 pac 的节点，并收集其下级区域
     */
    private static void decode(JSONObject obj, int pac, String residueAddrName,
                               AtomicInteger count, ArrayList<MatchedAreaObject> list) throws Exception {
        JSONObject jsonobj = null;
        JSONArray names = null;
        int size = 0;
        // Returns early for a null object, which is the base case when "data" was missing.
        if (null != obj) {
            names = obj.names();
            size = names.length();
            jsonobj = obj;
        } else {
            return;
        }
        for (int i = 0; i < size; i++) {
            JSONObject item = jsonobj
                    .getJSONObject(names.getString(i));
            // Each value must be an object with an integer "pac", or the exception aborts the
            // whole parse.
            int itempac = item.getInt("pac");
            if (itempac == pac) {
                // A later match overwrites this count.
                count.set(item.getInt("count"));
                // getJSONObject throws when "sub" is missing, so a matched node without children
                // makes the caller return null.
                JSONObject sub = item.getJSONObject("sub");
                if (null != sub) {
                    JSONArray subnames = sub.names();
                    int subsize = subnames.length();
                    for (int j = 0; j < subsize; j++) {
                        String subname = subnames.getString(j);
                        JSONObject subitem = sub.getJSONObject(subname);
                        MatchedAreaObject alisobj = new MatchedAreaObject();
                        alisobj.residueAddrName = residueAddrName;
                        // The child's key is used as its name.
                        alisobj.name = subname;
                        alisobj.pac = subitem.getInt("pac");
                        alisobj.count = subitem.getInt("count");
                        list.add(alisobj);
                    }
                }
                // Only the matched node's direct children are collected; the loop goes on to its
                // siblings.
                continue;
            }
            // For example, with target 2, a node with pac 1 whose sub holds a node with pac 2 is
            // passed over here, and its sub is searched.
            if (item.has("sub")) {
                decode(item.getJSONObject("sub"), pac, residueAddrName, count, list);
            }
        }
    }

}

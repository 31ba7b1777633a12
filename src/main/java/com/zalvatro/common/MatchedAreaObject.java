/*
 * Turns a nested area-count JSON tree into the direct sub-areas of one administrative code.
 * decodeJSON creates the shared counter and list and hands the "list" object to decode. decode
 * searches depth-first for nodes whose pac equals the target, records their count and adds one
 * MatchedAreaObject per child. For example, with A(pac 1) holding B(pac 2, count 3) holding C(pac
 * 4, count 1), target 2 gives count 3 and one entry C with pac 4 and count 1.
 */
package com.zalvatro.common;

import android.text.TextUtils;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 存储结果对象
 */
public class MatchedAreaObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String residueAddrName;
    public String name;
    public int pac;
    public int count;

    /**
     * Returns null for empty input or for any exception during parsing. If no node matches, it
     * returns count 0 with an empty list.
     */
    public static Pair<Integer, ArrayList<MatchedAreaObject>> decodeJSON(String jsonString, int pac, String residueAddrName) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject jsonobj = new JSONObject(jsonString);
            // AtomicInteger serves as a mutable int holder shared by every recursive call.
            AtomicInteger count = new AtomicInteger(0);
            ArrayList<MatchedAreaObject> list = new ArrayList<>();
            decode(jsonobj.getJSONObject("list"), pac, residueAddrName, count, list);
            return new Pair<>(new Integer(count.intValue()), list);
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
            // Every value under a key must be an object with an integer "pac"; otherwise the
            // exception ends the whole decode and decodeJSON returns null.
            int itempac = item.getInt("pac");
            if (itempac == pac) {
                // A later match overwrites this, so the last matching node's count wins.
                count.set(item.getInt("count"));
                // getJSONObject throws when "sub" is missing, so a matched node without children
                // ends the decode with null.
                JSONObject sub = item.getJSONObject("sub");
                if (null != sub) {
                    JSONArray subnames = sub.names();
                    int subsize = subnames.length();
                    for (int j = 0; j < subsize; j++) {
                        String subname = subnames.getString(j);
                        JSONObject subitem = sub.getJSONObject(subname);
                        MatchedAreaObject alisobj = new MatchedAreaObject();
                        alisobj.residueAddrName = residueAddrName;
                        // The child's JSON key becomes its name.
                        alisobj.name = subname;
                        alisobj.pac = subitem.getInt("pac");
                        alisobj.count = subitem.getInt("count");
                        list.add(alisobj);
                    }
                }
                // Does not descend into the match, so only its direct children are listed; the
                // later siblings are still scanned.
                continue;
            }
            // Non-matching nodes are searched through their "sub" object only when they have one.
            if (item.has("sub")) {
                decode(item.getJSONObject("sub"), pac, residueAddrName, count, list);
            }
        }
    }

}

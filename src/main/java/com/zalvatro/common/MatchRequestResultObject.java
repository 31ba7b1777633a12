/*
 * Parses an area-match JSON reply into one flat object: the enclosing area, the matched place and
 * any leftover address text. The caller runs decode first, then isNeedFetchMatch on the result to
 * learn whether text remains for a further lookup.
 */
package com.zalvatro.common;

import android.text.TextUtils;

import com.zalnefen.app.logging.LogUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchRequestResultObject implements Serializable {
    private static final String TAG = "MatchRequestResultObject";
    private static final long serialVersionUID = 1L;

    public double areaLon;
    public double areaLat;
    public String areaName;
    public String areaPac;

    public double lon;
    public double lat;
    public String name;
    public String pac;

    public String residueAddrName;

    /**
     * True when any address text was left unmatched; residueAddrName must already be set, as
     * decode does.
     */
    public boolean isNeedFetchMatch() {
        return residueAddrName.length() > 0;
    }

    /**
     * Returns null for an empty string or on any JSONException, such as a missing key.
     */
    public static MatchRequestResultObject decode(String jsonstring) {

        if (TextUtils.isEmpty(jsonstring)) {
            return null;
        }

        LogUtils.d(TAG, "jsonstring = " + jsonstring);

        try {
            JSONObject jsonobj = new JSONObject(jsonstring);
            MatchRequestResultObject result = new MatchRequestResultObject();

            // Only the first element of "address" is read, and an empty array throws and yields
            // null.
            JSONArray address = jsonobj.getJSONArray("address");
            JSONObject addr = address.getJSONObject(0);
            result.areaName = addr.getString("area_name");
            result.areaPac = addr.getString("area_pac");
            // 去掉行政区域码的前两位
            if (result.areaPac.length() > 2) {
                result.areaPac = result.areaPac.substring(2);
            }
            result.areaLon = addr.getDouble("area_lon");
            result.areaLat = addr.getDouble("area_lat");

            result.name = addr.getString("name");
            result.pac = addr.getString("pac");
            // Trimmed like areaPac: a code such as 123456 becomes 3456, while a code of two
            // characters or fewer is kept whole.
            if (result.pac.length() > 2) {
                result.pac = result.pac.substring(2);
            }
            result.lon = addr.getDouble("lon");
            result.lat = addr.getDouble("lat");

            // Read from the top-level object, not from the address element.
            result.residueAddrName = jsonobj.getString("residue_addr_name");

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}

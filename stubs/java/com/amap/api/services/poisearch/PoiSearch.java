// Stand-in for AMap's place search (com.amap.api.services.poisearch.PoiSearch). The search asks
// AMap's web service (core.WebService, the backend stand-in) for the query's keyword in its city
// (empty is nationwide), a page of the query's size: each place with its point in AMap's GCJ-02
// coordinates, province, city, district (area name) and address (snippet), and the page count.
// The answer goes to the listener the app gives, on the main thread: no match gives an empty
// result, no answer from the service a null result with an error code.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.WebService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PoiSearch {
    /** Result code: the search succeeded. */
    public static final int CODE_SUCCESS = 1000;
    /** Result code: the search service cannot be reached. */
    public static final int CODE_SERVICE_UNAVAILABLE = 1806;

    private Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        final Query q = query;
        WebService.get("place/text", answer -> {
            if (l == null) {
                return;
            }
            if (answer == null) {
                l.onPoiSearched(null, CODE_SERVICE_UNAVAILABLE);
                return;
            }
            PoiResult result = new PoiResult((answer.get("count").getAsInt() + q.pageSize - 1) / q.pageSize);
            for (JsonElement e : answer.getAsJsonArray("pois")) {
                JsonObject poi = e.getAsJsonObject();
                String[] at = poi.get("location").getAsString().split(",");
                LatLonPoint point;
                try {
                    DPoint gcj = new CoordinateConverter(null).coord(new DPoint(Double.parseDouble(at[1]), Double.parseDouble(at[0]))).convert();
                    point = new LatLonPoint(gcj.getLatitude(), gcj.getLongitude());
                } catch (Exception ex) {
                    point = null;
                }
                result.getPois().add(new PoiItem(poi.get("name").getAsString(), point, poi.get("address").getAsString(),
                        poi.get("pname").getAsString(), poi.get("cityname").getAsString(), poi.get("adname").getAsString()));
            }
            l.onPoiSearched(result, CODE_SUCCESS);
        }, "keywords", q.query, "city", q.city == null ? "" : q.city, "offset", q.pageSize, "page", q.pageNum);
    }
}

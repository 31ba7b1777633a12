// Stand-in for AMap's place search (com.amap.api.services.poisearch.PoiSearch). The search runs on
// AMap's servers, which this build cannot reach (no service key, no network): every search answers
// "no result" with an error code, through the listener the app gives, on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    /** Result code: the search service cannot be reached. */
    public static final int CODE_SERVICE_UNAVAILABLE = 1806;

    private final Handler main = new Handler(Looper.getMainLooper());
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
        if (l != null) {
            main.post(() -> l.onPoiSearched(null, CODE_SERVICE_UNAVAILABLE));
        }
    }
}

/*
 * Callbacks a larger-range POI fetch invokes before starting, with results, or when cancelled.
 */
package com.zalvatro.common;

import java.util.List;

/**
 * 大范围加载接口
 */
public interface MoreFetchTaskListener {
    public void onPreExecute();

    public void onPostExecute(List<POIObject> resultList);

    public void onCancelled();

}

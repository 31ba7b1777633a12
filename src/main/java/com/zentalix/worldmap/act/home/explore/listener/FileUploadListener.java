/*
 * Callback contract with a finish event carrying a code, body text and response headers, plus
 * progress events.
 */
package com.zentalix.worldmap.act.home.explore.listener;

import java.util.List;
import java.util.Map;

public interface FileUploadListener {
    void onFinish(int code, String data, Map<String, List<String>> responseHeaders);

    void onProgress(long count, double progress);
}

/*
 * Supplies the search screen with two LiveData values: saved search history read from the local
 * database, and a page of search results fetched over the network. Each getter call creates a new
 * MutableLiveData and stores it in the field, replacing the previous one, so observers of an
 * earlier call's LiveData see nothing from later calls. History is loaded synchronously and set
 * before the getter returns. Results arrive later through an rx Observer that passes each response
 * or error to NetWorkManager together with the LiveData to fill.
 */
package com.zentalix.worldmap.act.home.search;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.database.WmDBManager;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;
import com.zentalix.worldmap.net.manger.NetWorkManager;

import java.util.List;

import rx.Observer;

public class SearchMapViewModel extends ViewModel {

    private final static String TAG = SearchMapViewModel.class.getSimpleName();

    private MutableLiveData<List<SearchMapHistoryObject>> searchMapHistorys;
    private MutableLiveData<HomeListInfoResult> searchMapInfos;


    public MutableLiveData<List<SearchMapHistoryObject>> getSeatchMapHistorys(Context context) {

        // Reads the "worldmap_searchhistory" history on the calling thread, and setValue below
        // requires the main thread, so this getter must be called from it.
        List<SearchMapHistoryObject> list = WmDBManager.getInstance().querySearchHistory(context,
            "worldmap_searchhistory");

        searchMapHistorys = new MutableLiveData<>();
        searchMapHistorys.setValue(list);
        return searchMapHistorys;
    }


    /**
     * format, keyword and currpage are passed unchanged as the request arguments; currpage selects
     * which page of results is fetched.
     */
    public MutableLiveData<HomeListInfoResult> getSearchMapInfos(String format, String keyword, int currpage) {

        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSearchMapInfos", "keyword:" + keyword + "," + "currpage:" + currpage);

        searchMapInfos = new MutableLiveData<>();
        Observer observer = new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The callbacks read the searchMapInfos field when they run, not when the request
                // started, so they fill whichever LiveData the latest call stored.
                NetWorkManager.getInstance().netWorkOnError(HomeListInfoResult.class, searchMapInfos, TAG, "getSearchMapInfos", e);
            }

            @Override
            public void onNext(Object o) {
                NetWorkManager.getInstance().netWorkOnNext(o, HomeListInfoResult.class, searchMapInfos, TAG, "getSearchMapInfos", true);
            }
        };

        // Starts the request named "getSearchInfo"; the returned LiveData holds no value until one
        // of the callbacks above sets it.
        NetWorkManager.getInstance().requestNetWork("http://cms.example/", "getSearchInfo", observer, format, keyword, currpage);

        return searchMapInfos;
    }

}

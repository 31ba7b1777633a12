/*
 * Runs place-name searches and nearby-point searches against an HTTP search service through
 * Retrofit and RxJava, and reports results through small callback interfaces. A name search goes
 * from getSearchResult to decodeMatchAddressObject, which either turns the matched areas straight
 * into results or starts a second address query in decodeAddressQueryObject. getOnlineSearchResult
 * and getOnlineSurroundResult then pass any points to addRegionResult, which asks
 * getNearRegionInfo for each point's region before calling back once. Every request runs on a new
 * thread and delivers its callbacks on the Android main thread. The singleton keeps the saved
 * query, pac and page counters that the page-turning methods reuse, so a search has to finish
 * before paging; clear() resets the name-search part of that state.
 */
package com.zalvatro.onlinesearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.app.custom.utils.LogUtils;
import com.google.gson.Gson;
import com.zalvatro.common.MatchedAreaObject;
import com.zalvatro.common.POIObject;
import com.zalvatro.common.SearchResult;
import com.zalvatro.common.SurroundResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OnlineSearch {
    /**
     * Once created, this instance serves the whole process, so every field below is shared by all
     * callers; searchResult is static as well.
     */
    private static OnlineSearch instance;
    private static final String TAG = OnlineSearch.class.getSimpleName();
    private static final String searchIP = "http://203.0.113.10:5040/";
    /**
     * Static and shared by all name searches: the name-search methods fill it and pass this same
     * object to SearchNetSuccecc, while clear() and getOnlineSearchResult replace it with a fresh
     * one.
     */
    private static SearchResult searchResult = new SearchResult();
    public int searchType=0;
    public int surroundType=0;


    /**
     * Double-checked locking: the first, unlocked check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static OnlineSearch getInstance() {
        if (instance == null) {
            synchronized (OnlineSearch.class) {
                if (instance == null) {
                    instance = new OnlineSearch();
                }
            }
        }
        return instance;
    }
    /**
     * Final callback of getOnlineSearchResult and getOnlineSurroundResult: success receives the
     * points after their region lookups have all answered, and failure receives an error message.
     */
    public interface SearchResultCallback {
        void SearchResultSuccess(List<POIObject> listView);

        void SearchResultFail(String msg);
    }

    /**
     * Callback of the name search: success receives the shared searchResult with status set to 7
     * and resultCount filled in.
     */
    public interface SearchNetWorkCallback {
        void SearchNetSuccecc(SearchResult searchResult);

        void SearchNetFail(String msg);
    }

    /**
     * Callback of the name-search page turns; the pair holds the response code, which is 0 on the
     * success path, and the points of the requested page.
     */
    public interface SearchNetWorkChangePageCallback {
        void chagePageSuccess(Pair<Integer, ArrayList<POIObject>> pair);
        void chagePageFail(String msg);
    }
    /**
     * Built anew on each call, so every request gets a new Retrofit and a new OkHttpClient. The
     * base URL is read from HttpIpConfig.getOnlinesearchIp() at that moment, Gson maps bodies onto
     * the response classes, and the RxJava adapter makes the service methods return Observables.
     */
    private Retrofit getSearchRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getOnlinesearchIp())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
    /**
     * Every request method calls this, so the service proxy is rebuilt for each request.
     */
    public OnlineSearchServer getSearchServer() {
        return getSearchRetrofit().create(OnlineSearchServer.class);

    }

    /**
     * A connection attempt gives up after 2 seconds, while a read or a write may each wait up to
     * 100 seconds.
     */
    private OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)//允许的超时时长
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    // Copies each outgoing request, adds an Accept: application/json header and
                    // passes the copy down the chain.
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();
                        builder.addHeader("Accept", "application/json");
                        return chain.proceed(builder.build());
                    }
                }).build();
    }

    /**
     * Starts a name search. clear() resets paging and replaces searchResult before the key is
     * stored in it. Status -1 marks the search as unfinished until a success path sets it to 7.
     */
    public void getSearchResult( String searchKey,SearchNetWorkCallback netWorkCallback) {
        clear();
        searchResult.searchKey = searchKey;
        searchResult.status = -1;
        Observable<MatchAddressObject> object = getSearchServer().getMatchedAreaObject(searchKey);
        // Nothing is sent until subscribe. subscribeOn runs the request on a new thread, and
        // observeOn moves onNext and onError to the main thread, where the callbacks may touch the
        // UI.
        object
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<MatchAddressObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(LogUtils.FROM_XQ, TAG, "onFailure: MatchAddressObject" + e.getMessage());
                        netWorkCallback.SearchNetFail(e.getMessage());
                    }

                    @Override
                    public void onNext(MatchAddressObject matchAddressObjectResponse) {
                        LogUtils.i(LogUtils.FROM_XQ, TAG, "onResponse: MatchAddressObject: success ");
                        // Decoding runs on the main thread and may start the second request from
                        // there.
                        decodeMatchAddressObject(matchAddressObjectResponse, netWorkCallback);
                    }
                });

    }

    /**
     * Chooses between the two outcomes of the match step. An empty residue name means the whole
     * key matched areas, and those areas become the results directly. A non-empty residue means
     * part of the key is left over, and that part is searched inside the first matched area.
     */
    private void decodeMatchAddressObject(MatchAddressObject response, SearchNetWorkCallback netWorkCallback) {
        // A null response is only logged and neither callback method is called on that path. Null
        // data is reported through SearchNetFail.
        if (response != null) {
            int code = response.getCode();
            if (code == 0) {
                MatchAddressObject.DataBean dataBean = response.getData();
                if (dataBean != null) {
                    String residueAddrName = dataBean.getResidue_addr_name();
                    List<MatchAddressObject.DataBean.AddressBean> addresslist = dataBean.getAddress();
                    //行政区信息  精确查询
                    if (residueAddrName.length() == 0) {
                        // The list is created here only when the fresh SearchResult has none, and
                        // the areas are then added to it.
                        if (searchResult.POIResultList == null) {
                            searchResult.POIResultList = new ArrayList<>();
                        }
                        for (int i = 0; i < addresslist.size(); i++) {
                            MatchAddressObject.DataBean.AddressBean addressBean = addresslist.get(i);
                            POIObject poiObject = new POIObject();
                            poiObject.lon = addressBean.getArea_lon();
                            poiObject.lat = addressBean.getArea_lat();
                            poiObject.cn = addressBean.getArea_name();
                            poiObject.pac = addressBean.getArea_pac();
                            searchResult.POIResultList.add(poiObject);
                        }
                        // resultCount is the number of matched areas; for example, three areas
                        // give 3.
                        searchResult.resultCount =addresslist.size();
                        searchResult.status = 7;
                        netWorkCallback.SearchNetSuccecc(searchResult);
                    } else {
                        // The first matched area supplies the pac for the second query, so an
                        // empty list cannot go on and is reported as a failure.
                        if (addresslist.isEmpty()) {
                            LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: MatchAddressObject address: empty");
                            netWorkCallback.SearchNetFail("MatchAddressObject address: empty");
                            return;
                        }
                        // The pac becomes text, and when it has more than two characters the first
                        // two are dropped. For example, 1234567 becomes "34567" and then 34567,
                        // while a pac of two or fewer characters is passed on unchanged.
                        String pac = "" + addresslist.get(0).getArea_pac();
                        if (pac.length() > 2) {
                            pac = pac.substring(2);
                        }
                        decodeAddressQueryObject(residueAddrName, Integer.valueOf(pac), netWorkCallback);
                        // These are saved for the page-turning methods, which repeat this query
                        // with another page number. They are set on the main thread right after
                        // the request is sent, before that request's response can be delivered on
                        // the same thread.
                        mResidue_addr_name = residueAddrName;
                        mPac = Integer.valueOf(pac);
                    }
                } else {
                    LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: MatchAddressObject data: null");
                    netWorkCallback.SearchNetFail("MatchAddressObject data: null");
                }
            } else {
                LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: MatchAddressObject code:" + code);
                netWorkCallback.SearchNetFail("MatchAddressObject: "+code);
            }
        } else {
            LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: MatchAddressObject: null");
        }
    }

    /**
     * Runs the address query for a residue name within a pac. The body is read as raw text and
     * parsed twice: first as AddressQueryObject to get the code and type, then in the shape that
     * the type names. Type 1 is a page of points with a page count and total, and type 2 is a list
     * of matched areas decoded by MatchAreaNameDecode.
     */
    public void decodeAddressQueryObject(String query, int pac, SearchNetWorkCallback netWorkCallback) {
        Observable<ResponseBody> object = getSearchServer().getAddressQueryObject(query, pac);
        object
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors here are logged and passed to SearchNetFail.
                        LogUtils.e(LogUtils.FROM_XQ, TAG, "onFailure: AddressQueryObject " + e.getMessage());
                        netWorkCallback.SearchNetFail(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body and can be consumed only once, so the
                            // text is kept here and both parses reuse it.
                            String responsestr = "" + responseBody.string();

                            AddressQueryObject addressQueryObject = new Gson().fromJson(responsestr, AddressQueryObject.class);
                            if (addressQueryObject != null) {
                                int code = addressQueryObject.getCode();
                                ArrayList<POIObject> poiObjectlistarray;
                                if (code == 0) {
                                    int type = addressQueryObject.getType();
                                    if (type == 1) {
                                        AddressQueryDetailObject addressQueryDetailObject = new Gson().fromJson(responsestr, AddressQueryDetailObject.class);
                                        // Saved so that onLineSearchForNextPage knows how many
                                        // pages exist. resultCount holds the total over all pages,
                                        // not only this one.
                                        mOnlinePageCount=addressQueryDetailObject.getNum_pages();
                                        searchResult.resultCount= addressQueryDetailObject.getTotal();
                                        List<AddressQueryDetailObject.DataBean> datalist = addressQueryDetailObject.getData();
                                        poiObjectlistarray = new ArrayList<>();
                                        for (int i = 0; i < datalist.size(); i++) {
                                            POIObject poiObject = new POIObject();
                                            AddressQueryDetailObject.DataBean dataBean = datalist.get(i);
                                            poiObject.cn = dataBean.getCn();
                                            poiObject.lat = dataBean.getLat();
                                            poiObject.lon = dataBean.getLon();
                                            poiObject.tid = dataBean.getTid();
                                            poiObject.tc = dataBean.getTc();
                                            String pac = String.valueOf(dataBean.getPac());
                                            // Drops the first two digits of each point's pac when
                                            // it has more than two, and uses 0 otherwise. For
                                            // example, 123456 gives "3456" and then 3456, while 42
                                            // gives 0.
                                            poiObject.pac = String.valueOf(pac).length() > 2 ? Integer.valueOf(pac.substring(2)) : 0;
                                            poiObjectlistarray.add(poiObject);
                                        }
                                        // The list is replaced, so it holds only this first page
                                        // of points.
                                        searchResult.POIResultList=poiObjectlistarray;
                                        searchResult.status = 7;
                                        netWorkCallback.SearchNetSuccecc(searchResult);
                                    } else if (type == 2) {
                                        // Only the pair's second element, the area list, is used
                                        // here.
                                        Pair<Integer, ArrayList<MatchedAreaObject>>  pair = MatchAreaNameDecode.decodeMatchAreaType2(responsestr, pac, query);
                                        searchResult.matchedAreaResultList= pair.second;
                                        // resultCount is the sum of the per-area counts; for
                                        // example, areas with counts 3 and 5 give 8.
                                        int count=0;
                                        for(int i=0;i<searchResult.matchedAreaResultList.size();i++){
                                            count=count+searchResult.matchedAreaResultList.get(i).count;
                                        }
                                        searchResult.resultCount=count;
                                        searchResult.status = 7;
                                        netWorkCallback.SearchNetSuccecc(searchResult);
                                    }
                                } else {
                                    LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: AddressQueryObject code:" + code);
                                    netWorkCallback.SearchNetFail("onResponse: AddressQueryObject code:" + code);
                                }
                            } else {

                                LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: AddressQueryObject " + addressQueryObject);
                                netWorkCallback.SearchNetFail("onResponse: AddressQueryObject " + addressQueryObject);
                            }
                        } catch (IOException e) {
                            // An IOException while reading the body is reported as a failure, just
                            // like a non-zero code or a null parse.
                            e.printStackTrace();
                            netWorkCallback.SearchNetFail("onResponse: AddressQueryObject " + e.getMessage());
                        }

                    }
                });
    }
    private void getAreaCenterInfo(POIObject poiObject,int pac){
        double zoom=getZoomFromPac(pac);
        Observable<MatchAreaNameObject> object= getSearchServer().getMatchAreaNameObject(poiObject.lat,poiObject.lon,zoom);
        object
                  .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<MatchAreaNameObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MatchAreaNameObject matchAreaNameObject) {

                    }

                });
    }


    /**
     * Maps the number of characters in the pac's decimal text to a zoom: 3 gives 7, 5 gives 10, 7
     * gives 12 and 9 gives 14. Any other length gives 19, such as 4, or 2 for the text of -1. For
     * example, a pac of 34567 has five digits and yields 10.
     */
    private double getZoomFromPac(long pac) {
        return String.valueOf(pac).length() == 3 ? 7 :
                String.valueOf(pac).length() == 5 ? 10 :
                        String.valueOf(pac).length() == 7 ? 12
                                : String.valueOf(pac).length() == 9 ? 14 : 19;
    }


    /**
     * Callback of the region lookup for a single point.
     */
    public interface SearchNetWorkRegionCallback {
         void SearchNetRegionSuccecc(String region);

        void SearchNetRegionFail(String msg);
    }

    /**
     * Looks up the region name around one point, sending its position together with the zoom
     * derived from its pac. The int cast loses nothing because getZoomFromPac returns only whole
     * numbers.
     */
    public void getNearRegionInfo(POIObject poiObject, SearchNetWorkRegionCallback searchRegionCallback) {
        long pac = poiObject.pac;
        Observable<NearRegionObject> object = getSearchServer()
                .getCurrPointNearRegion(poiObject.lat, poiObject.lon, (int) getZoomFromPac(pac));
        object
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<NearRegionObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: 请求当前NearRegionObject数据为空"+e.getMessage());
                        // A failed request is reported with an empty message, and addRegionResult
                        // then gives the point an empty region.
                        searchRegionCallback.SearchNetRegionFail("");
                    }

                    @Override
                    public void onNext(NearRegionObject nearRegionObject) {
                        if (nearRegionObject != null && nearRegionObject.getData() != null) {
                            String region = nearRegionObject.getData().getRegion();
                            searchRegionCallback.SearchNetRegionSuccecc(region);
                        } else {
                            // A null response or null data still counts as success, with an empty
                            // region, so callers see both cases as an empty region.
                            LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: 请求当前地名的Region数据为空");
                            searchRegionCallback.SearchNetRegionSuccecc("");
                        }
                    }


                });

    }
    /**
     * Set only by a type 1 address query and 0 before that, so next-page requests are refused
     * before any search.
     */
    private int mOnlinePageCount = 0;//总页数 在线
    /**
     * Counts from 1. The page methods move it, and clear() resets it to 1.
     */
    private int mOnlineCurrPageNum=1;//当前页数 在线
    //在线搜索时使用保存上一次搜索的名称值
    private String mResidue_addr_name = "";
    //在线搜索时使用保存上一次搜索的当前pac值
    public int mPac = -1;
    /**
     * Repeats the address query for one page. The body is parsed directly as
     * AddressQueryDetailObject without checking the type field, and each point's pac is trimmed as
     * in decodeAddressQueryObject. searchResult and its counts stay untouched, and the page goes
     * only to the callback.
     */
    private void changePageGetResult(String adress, int pac, int cpageNum, SearchNetWorkChangePageCallback getChangePagecallback) {
        Observable<ResponseBody> object = getSearchServer()
                .getCurrPageAddressQueryObject(adress, pac, cpageNum);
        object
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getChangePagecallback.chagePageFail("onFailure: addressQueryDetailObject " + e.getMessage());
                    }
                    @Override
                    public void onNext(ResponseBody response) {
                        try {
                            String responsestr = new String(response.string());
                            ArrayList<POIObject> poisearchGridObjectArrayList = new ArrayList<>();
                            AddressQueryDetailObject addressQueryDetailObject = new Gson().fromJson(responsestr, AddressQueryDetailObject.class);
                            if(addressQueryDetailObject!=null){
                                int code = addressQueryDetailObject.getCode();
                                if (code == 0) {
                                    List<AddressQueryDetailObject.DataBean> datalist = addressQueryDetailObject.getData();
                                    for (int i = 0; i < datalist.size(); i++) {
                                        POIObject poiObject = new POIObject();
                                        AddressQueryDetailObject.DataBean dataBean = datalist.get(i);
                                        poiObject.cn = dataBean.getCn();
                                        poiObject.lat = dataBean.getLat();
                                        poiObject.lon = dataBean.getLon();
                                        poiObject.tid = dataBean.getTid();
                                        poiObject.tc = dataBean.getTc();
                                        String pac = String.valueOf(dataBean.getPac());
                                        poiObject.pac = String.valueOf(pac).length() > 2 ? Integer.valueOf(pac.substring(2)) : 0;
                                        poisearchGridObjectArrayList.add(poiObject);
                                    }
                                    // The code in the pair is always 0 here, because this branch
                                    // runs only when the code is 0.
                                    getChangePagecallback.chagePageSuccess(new Pair<>(new Integer(code), poisearchGridObjectArrayList));
                                } else {
                                    LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: AddressQueryObject code:" + code);
                                    getChangePagecallback.chagePageFail("onResponse: AddressQueryObject code:" + code);
                                }
                            }else {
                                LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: addressQueryDetailObject " + addressQueryDetailObject);
                                getChangePagecallback.chagePageFail("onResponse: addressQueryDetailObject " + addressQueryDetailObject);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            getChangePagecallback.chagePageFail("onResponse: addressQueryDetailObject " + e.getMessage());
                        }

                    }
                });
    }

    /**
     * With 3 pages and page 1 current, this requests page 2 and returns true; on page 3 it returns
     * false and sends nothing. The counter moves as soon as the request is sent, before its
     * response arrives.
     */
    public boolean onLineSearchForNextPage( SearchNetWorkChangePageCallback getChangePagecallback) {
        // mOnlinePageCount is set only by a type 1 response of the address search.
        if (mOnlineCurrPageNum < mOnlinePageCount) {
            changePageGetResult(mResidue_addr_name, mPac, mOnlineCurrPageNum + 1, getChangePagecallback);
            mOnlineCurrPageNum = mOnlineCurrPageNum + 1;
            return true;
        }
        return false;
    }

    /**
     * Refuses only on page 1. Otherwise it requests the previous page and moves the counter down
     * at once; for example, from page 3 it requests page 2.
     */
    public boolean onLineForPrePage( SearchNetWorkChangePageCallback getChangePagecallback) {
        if (mOnlineCurrPageNum == 1) {
            return false;
        }
        changePageGetResult(mResidue_addr_name, mPac, mOnlineCurrPageNum - 1, getChangePagecallback);
        mOnlineCurrPageNum = mOnlineCurrPageNum - 1;
        return true;
    }
    //周边使用
    private  String onlineSurroundName;//周边查询名称
    /**
     * The theme id sent with the saved surround name on surround page requests; both are set
     * through the setters below.
     */
    private int onlinethemeSurroundId;
    public   String getOnlineSurroundName() {
        return onlineSurroundName;
    }

    public   void setOnlineSurroundName(String onlineSurroundName) {
        this.onlineSurroundName = onlineSurroundName;
    }

    public int getOnlinethemeSurroundId() {
        return onlinethemeSurroundId;
    }

    public void setOnlinethemeSurroundId(int onlinethemeSurroundId) {
        this.onlinethemeSurroundId = onlinethemeSurroundId;
    }
    /**
     * An instance field, unlike the static searchResult; getOnlineSurroundResult replaces it with
     * a fresh object before each surround search.
     */
    private SurroundResult surroundResult = new SurroundResult();

    /**
     * Searches around cp within searchrange, using the text and theme id as filters; only cp's
     * latitude and longitude go into the request. A type 1 response fills surroundResult and the
     * surround page count. Type 2 is reported as a failure.
     */
    public void getSurroundResult(String text,int theamid,CustomPoint cp, CustomPoint bottomRignt, CustomPoint topLeft,int searchrange,SurroudSearchNetWorkCallback callback){
        surroundResult.status = -1;
        Observable< ResponseBody> object = getSearchServer()
                .getSurroundAreaCircleBound(text,theamid,searchrange,cp.getLatitude(),cp.getLongitude());
        object
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.SurroudSearchFail("onResponse: SurroundResult_AddressQueryObject " + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responsestr = ""+responseBody.string();
                            AddressQueryObject addressQueryObject = new Gson().fromJson(responsestr, AddressQueryObject.class);
                            if (addressQueryObject!=null){
                                int code = addressQueryObject.getCode();
                                ArrayList<POIObject> poisearchGridObjectArrayList;
                                if (code == 0) {
                                    int type = addressQueryObject.getType();
                                    if (type == 1) {
                                        AddressQueryDetailObject addressQueryDetailObject = new Gson().fromJson(responsestr, AddressQueryDetailObject.class);
                                        // The page count goes into mOnlineSurroundPageCount, the
                                        // field the surround paging reads.
                                        mOnlineSurroundPageCount=addressQueryDetailObject.getNum_pages();
                                        // resultCount is the total across all pages, while the
                                        // list below holds only the first page.
                                        surroundResult.resultCount= addressQueryDetailObject.getTotal();
                                        List<AddressQueryDetailObject.DataBean> datalist = addressQueryDetailObject.getData();
                                        poisearchGridObjectArrayList= new ArrayList<>();
                                        for (int i = 0; i < datalist.size(); i++) {
                                            POIObject poiObject = new POIObject();
                                            AddressQueryDetailObject.DataBean dataBean = datalist.get(i);
                                            poiObject.cn = dataBean.getCn();
                                            poiObject.lat = dataBean.getLat();
                                            poiObject.lon = dataBean.getLon();
                                            poiObject.tid = dataBean.getTid();
                                            poiObject.tc = dataBean.getTc();
                                            String pac = String.valueOf(dataBean.getPac());

                                            poiObject.pac = String.valueOf(pac).length() > 2 ? Integer.valueOf(pac.substring(2)) : 0;
                                            poisearchGridObjectArrayList.add(poiObject);
                                        }
                                        surroundResult.POIResultList=poisearchGridObjectArrayList;
                                        callback.SurroudSearchSuccess(surroundResult);
                                    } else if (type == 2) {
                                        callback.SurroudSearchFail("onResponse: AddressQueryObject TYPE:2" );
                                    }
                                } else {
                                    LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: SurroundResult_AddressQueryObject code:" + code);
                                    callback.SurroudSearchFail("onResponse: AddressQueryObject code:" + code);
                                }
                            }else {
                                LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse: SurroundResult_AddressQueryObject " + addressQueryObject);
                                callback.SurroudSearchFail("onResponse: SurroundResult_AddressQueryObject " + addressQueryObject);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.SurroudSearchFail("onResponse: SurroundResult_AddressQueryObject " + e.getMessage());
                        }
                    }

                });

    }

    public interface SurroudSearchNetWorkCallback {
        void SurroudSearchSuccess(SurroundResult surroundResult);

        void SurroudSearchFail(String msg);
    }

    /**
     * Turns the stored surround radius into the range value sent with surround requests: 5000
     * gives 1, 10000 gives 2, 20000 gives 6, 50000 gives 15 and 100000 gives 31. A missing key
     * reads as 5000 and so gives 1, and any other stored value gives 0.
     */
    public int getOnlineSurroundSearchrange(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int defautlrange = sp.getInt("sourroundradius", 5000);
        int range = 0;
        switch (defautlrange) {
            case 5000:
                range = 1;
                break;
            case 10000:
                range = 2;
                break;
            case 20000:
                range = 6;
                break;
            case 50000:
                range = 15;
                break;
            case 100000:
                range = 31;
                break;
            default:
                range = 0;
                break;
        }
        return range;
    }

    /**
     * Set from num_pages of a type 1 surround response. It is kept apart from the name-search
     * counters, so the two kinds of paging track their pages separately.
     */
    private int mOnlineSurroundPageCount = 0;//总页数 在线周边查询
    /**
     * Counts from 1; only the two surround page methods move it.
     */
    private int mOnlineSurroundCurrPageNum=1;//当前页数 在线周边查询

    /**
     * Surround counterpart of changePageGetResult: repeats the circle search for page cpageNum and
     * hands the points, with the response code, to the page callback without touching
     * surroundResult.
     */
    private void changePageGetSurroundResult(String text,int theamid,CustomPoint cp, CustomPoint bottomRignt, CustomPoint topLeft,int searchrange,int cpageNum, SearchSurroundNetWorkChangePageCallback getChangePagecallback) {
        Observable< ResponseBody> object = getSearchServer()
                .getCurrPageSurroundAreaCircleBound(text,theamid, searchrange, cp.getLatitude(), cp.getLongitude(),cpageNum);
        object
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getChangePagecallback.chagePageSurroundFail("onResponse_Surround_page: addressQueryDetailObject " + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        try {
                            String responsestr = new String(response.string());
                            ArrayList<POIObject> poisearchGridObjectArrayList = new ArrayList<>();
                            AddressQueryDetailObject addressQueryDetailObject = new Gson().fromJson(responsestr, AddressQueryDetailObject.class);
                            if(addressQueryDetailObject!=null){
                                int code = addressQueryDetailObject.getCode();
                                if (code == 0) {
                                    List<AddressQueryDetailObject.DataBean> datalist = addressQueryDetailObject.getData();
                                    for (int i = 0; i < datalist.size(); i++) {
                                        POIObject poiObject = new POIObject();
                                        AddressQueryDetailObject.DataBean dataBean = datalist.get(i);
                                        poiObject.cn = dataBean.getCn();
                                        poiObject.lat = dataBean.getLat();
                                        poiObject.lon = dataBean.getLon();
                                        poiObject.tid = dataBean.getTid();
                                        poiObject.tc = dataBean.getTc();
                                        String pac = String.valueOf(dataBean.getPac());
                                        poiObject.pac = String.valueOf(pac).length() > 2 ? Integer.valueOf(pac.substring(2)) : 0;
                                        poisearchGridObjectArrayList.add(poiObject);
                                    }
                                    getChangePagecallback.chagePageSurroundSuccess(new Pair<>(new Integer(code), poisearchGridObjectArrayList));
                                } else {
                                    LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse_Surround: AddressQueryObject code:" + code);
                                    getChangePagecallback.chagePageSurroundFail("onResponse_Surround_page: AddressQueryObject code:" + code);
                                }
                            }else {
                                LogUtils.e(LogUtils.FROM_XQ, TAG, "onResponse_Surround: addressQueryDetailObject " + addressQueryDetailObject);
                                getChangePagecallback.chagePageSurroundFail("onResponse_Surround_page: addressQueryDetailObject " + addressQueryDetailObject);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            getChangePagecallback.chagePageSurroundFail("onResponse_Surround_page: addressQueryDetailObject " + e.getMessage());
                        }

                    }
                });

    }
    /**
     * Repeats the saved surround name and theme id at cp, reading the range from preferences again
     * on each call, so a changed radius setting applies to later pages. With 2 pages and page 1
     * current, it requests page 2, and the counter advances when the request is sent.
     */
    public boolean onLineSearchSurroundForNextPage(CustomPoint cp ,Context context , SearchSurroundNetWorkChangePageCallback getChangePagecallback) {
        if (mOnlineSurroundCurrPageNum < mOnlineSurroundPageCount) {
            changePageGetSurroundResult( onlineSurroundName, onlinethemeSurroundId, cp, null,null,getOnlineSurroundSearchrange(context), mOnlineSurroundCurrPageNum + 1, getChangePagecallback);
            mOnlineSurroundCurrPageNum = mOnlineSurroundCurrPageNum + 1;
            return true;
        }
        return false;
    }

    /**
     * Works like the next-page method but goes one page back, and refuses only on page 1.
     */
    public boolean onLineForSurroundPrePage(CustomPoint cp ,Context context, SearchSurroundNetWorkChangePageCallback getChangePagecallback) {
        if (mOnlineSurroundCurrPageNum == 1) {
            return false;
        }
        changePageGetSurroundResult( onlineSurroundName, onlinethemeSurroundId, cp, null,null,getOnlineSurroundSearchrange(context), mOnlineSurroundCurrPageNum - 1, getChangePagecallback);
        mOnlineSurroundCurrPageNum = mOnlineSurroundCurrPageNum -1;
        return true;
    }

    public interface SearchSurroundNetWorkChangePageCallback {
        void chagePageSurroundSuccess(Pair<Integer, ArrayList<POIObject>> pair);
        void chagePageSurroundFail(String msg);
    }

    /**
     * Resets the page number, the saved query and the shared searchResult; each new search starts
     * with it.
     */
    public void clear() {
        mOnlinePageCount = 0;
        mOnlineCurrPageNum = 1;
        mResidue_addr_name = "";
        mPac = -1;
        // A new object rather than reset fields, so a SearchResult already handed to a callback
        // keeps its data.
        searchResult = new SearchResult();
    }

    /**
     * Looks up the region of each point at the same time and calls SearchResultSuccess once, when
     * the last lookup has answered. Each lookup sets the point's region, empty on failure, adds
     * the point to results and counts pending down. The count sits in a one-element array because
     * anonymous callbacks can only capture effectively final variables. All callbacks run on the
     * main thread, so the decrements do not interleave. Results follow reply order, not input
     * order. An empty list starts no lookups and never calls back; both callers pass only
     * non-empty lists.
     */
    public void addRegionResult(List<POIObject> poiObjects,SearchResultCallback searchResultCallback){
        List<POIObject> results = new ArrayList<>();
        int[] pending = {poiObjects.size()};
        for(int i=0;i<poiObjects.size();i++){
            POIObject poiObject=poiObjects.get(i);
            getInstance().getNearRegionInfo(poiObject, new SearchNetWorkRegionCallback() {
                @Override
                public void SearchNetRegionSuccecc(String region) {
                    poiObject.region=region;
                    pending[0]=pending[0]-1;
                    results.add(poiObject);
                    if(pending[0]==0){
                        searchResultCallback.SearchResultSuccess(results);
                    }

                }

                @Override
                public void SearchNetRegionFail(String msg) {
                    poiObject.region="";
                    pending[0]=pending[0]-1;
                    results.add(poiObject);
                    if(pending[0]==0){
                        searchResultCallback.SearchResultSuccess(results);
                    }
                }
            });
        }
    }

    /**
     * 调用在线搜索的接口
     */
    public void getOnlineSearchResult(String key, SearchResultCallback searchResultCallback){
        // searchResult is replaced here and again by clear() inside getSearchResult.
        searchResult = new SearchResult();
        getSearchResult(key, new SearchNetWorkCallback() {
            @Override
            public void SearchNetSuccecc(SearchResult searchResult) {
                // A non-empty list goes on to the region lookups, and an empty one is reported as
                // a failure with a no-data message.
                if (searchResult.POIResultList.size()>0){
                    addRegionResult(searchResult.POIResultList,searchResultCallback);
                }else {
                    searchResultCallback.SearchResultFail("未搜索到数据");
                }

            }

            @Override
            public void SearchNetFail(String msg) {
                searchResultCallback.SearchResultFail(msg);
            }
        });
    }

    /**
     * 周边在线查询的接口
     */
    public void getOnlineSurroundResult(String text, int theamid, CustomPoint cp, int searchrange,SearchResultCallback searchResultCallback){
        // A fresh SurroundResult leaves earlier results already handed out unchanged; the two
        // corner points are passed as null.
        surroundResult = new SurroundResult();
        getSurroundResult(text, theamid, cp, null, null, searchrange, new SurroudSearchNetWorkCallback() {
            @Override
            public void SurroudSearchSuccess(SurroundResult surroundResult) {
                // As in the name search, only a non-empty point list goes on to the region
                // lookups, and an empty one is reported as a failure.
                if (surroundResult.POIResultList.size()>0) {
                    addRegionResult(surroundResult.POIResultList, searchResultCallback);
                }else {
                    searchResultCallback.SearchResultFail("未搜索到数据");
                }
            }

            @Override
            public void SurroudSearchFail(String msg) {
                searchResultCallback.SearchResultFail(msg);
            }
        });
    }

}

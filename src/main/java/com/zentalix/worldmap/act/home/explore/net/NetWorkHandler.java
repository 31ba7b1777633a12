/*
 * Wraps the explore screen's network calls in one shared instance and reports outcomes to a single
 * Android Handler. Each outcome arrives as a Message whose what names the call, whose arg1 is
 * REQUESTSUCCEED or REQUESTDEFEATED, and whose obj carries the result object or an error string.
 * Most methods send one request through NetWorkMate or NetWorkManager and post once.
 * Recommendations work as a chain: requestAddRecommend registers a tag, requestGetRecommend
 * fetches ranked IDs, and requestThematicMap is fired for up to ten of them. Those replies are
 * gathered in a static list and posted as one what=2 message. setHandler must be called before any
 * reply arrives.
 */
package com.zentalix.worldmap.act.home.explore.net;

import android.os.Handler;
import android.os.Message;

import com.zentalix.worldmap.act.home.explore.bean.CCPStateBean;
import com.zentalix.worldmap.act.home.explore.bean.CollectResult;
import com.zentalix.worldmap.act.home.explore.bean.PraiseResult;
import com.zentalix.worldmap.act.home.explore.bean.PublishCommentBean;
import com.zentalix.worldmap.act.home.explore.bean.PublishInfoBean;
import com.zentalix.worldmap.act.home.explore.bean.RecommendBean;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.CommentListResult;
import com.zentalix.worldmap.net.bean.CommonDeleteResult;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;
import com.zentalix.worldmap.net.bean.HomeRecordBean;
import com.zentalix.worldmap.net.bean.HotListResult;
import com.zentalix.worldmap.net.bean.ShowInfoFromIdResult;
import com.zentalix.worldmap.net.bean.UserInfoBean;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.RecommendNetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;

import timber.log.Timber;

public class NetWorkHandler {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static NetWorkHandler netWorkHandler = null;
    /**
     * Holds the RecommendBean entries of the current thematic-map batch. It is static, so it
     * outlives any one instance, and requestGetRecommend clears it when a new batch starts.
     */
    private static ArrayList<RecommendBean> RecommendBeans = new ArrayList<>();
    /**
     * Passed as the type argument by both requestCommentList and requestCCPState.
     */
    private static Integer type = 2;//评论类型
    /**
     * Callers put these two values in Message.arg1 through getMessage, so the receiving Handler
     * can tell success from failure for any what code.
     */
    public static int REQUESTSUCCEED = 1;//请求成功
    public static int REQUESTDEFEATED = 0;//请求失败
    /**
     * Counts the thematic-map replies received for the current batch, both successes and errors.
     * It is compared with intGcmsIDs to decide when to post the collected list.
     */
    private int requestcount;
    /**
     * Incremented once per batch. Each thematic-map callback captures the value when its request
     * is sent and ignores its reply if a newer batch has started since, so a late answer cannot
     * count toward or add to the wrong batch.
     */
    private int batchId;
    /**
     * Number of IDs the current batch requests: the list size capped at 10. For example, 4 IDs
     * gives 4 and 13 IDs gives 10.
     */
    private int intGcmsIDs = 0;//推荐专题图ID数列表数量
    /**
     * Target of every posted message. It is null until setHandler runs, and getMessage
     * dereferences it.
     */
    private Handler handler;
    private List<Integer> gcmsIDs;
    /**
     * Replaced on each requestAddRecommend and used afterwards by requestGetRecommend in the same
     * chain.
     */
    private RecommendNetUtils recommendNetUtils;
    /**
     * Set by requestAddRecommend and read by requestThematicMap to choose the platform key.
     */
    private String appLanguage;

    private NetWorkHandler() {

    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static NetWorkHandler getInstance() {
        if (netWorkHandler == null) {
            netWorkHandler = new NetWorkHandler();
        }
        return netWorkHandler;
    }

    /**
     * Callbacks read this field when a reply arrives, not when the request is made, so it must be
     * set before any request completes.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 请求发布数据信息
     *
     * @param id 发布ID
     */
    public void requestPublishInfo(String id, String lang) {
        // Integer.parseInt throws NumberFormatException for a non-numeric id. This happens in the
        // caller before any request is made.
        Observable<PublishInfoBean> observable = NetWorkMate.getInstance().createRetrofitService("")
                .getPublishInfo(Integer.parseInt(id),lang);
        NetWorkMate.getInstance().requestNetWork(observable, new Observer<PublishInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure posts what=0 with the exception text as obj; a success posts the
                // PublishInfoBean.
                handler.sendMessage(getMessage(0, REQUESTDEFEATED, e.toString()));
                Timber.e("请求发布数据信息错误：" + e.toString());
            }

            @Override
            public void onNext(PublishInfoBean publishInfoBean) {
                handler.sendMessage(getMessage(0, REQUESTSUCCEED, publishInfoBean));
                Timber.e("请求发布数据信息成功");
            }
        });
    }

    /**
     * 请求发布用户信息
     */
    public void requestUserInfo(int userid) {
        String useridstr = "" + userid;
        // Builds a JSON filter asking for records whose id is in a one-element list. For example,
        // userid 42 gives {"filters": [{"name": "id", "val": [42], "op": "in"}]}, which is handed
        // to getUserInfo as a string.
        String URL = "{\"filters\": [{\"name\": \"id\", \"val\": [" + useridstr + "], \"op\": \"in\"}]}";
        Timber.e("发布用户信息url: " + URL);
        Observable<UserInfoBean> observable = NetWorkMate.getInstance().createRetrofitService("http://203.0.113.10:3010/")
                .getUserInfo(URL);
        NetWorkMate.getInstance().requestNetWork(observable, new Observer<UserInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both outcomes of the user lookup are reported under what=1.
                handler.sendMessage(getMessage(1, REQUESTDEFEATED, e.toString()));
                Timber.e("请求发布用户信息错误:" + e.toString());
            }

            @Override
            public void onNext(UserInfoBean userInfoBean) {
                handler.sendMessage(getMessage(1, REQUESTSUCCEED, userInfoBean));
                Timber.e("请求发布用户信息成功");
            }
        });
    }

    /**
     * Starts the three-step recommendation chain. Every failure along it, and the final list,
     * arrive as what=2. appLanguage is stored first because requestThematicMap reads it at the end
     * of the chain.
     */
    public void requestAddRecommend(String publishID, String tagName, String appLanguage) {
        this.appLanguage = appLanguage;
        recommendNetUtils = new RecommendNetUtils();
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(tagName);
        // The tag list holds only tagName. On success the body is read and logged, then
        // requestGetRecommend continues with the same publishID.
        recommendNetUtils.addRecommend(publishID, stringArrayList, "release", new RetrofitEngineCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    Timber.e("请求增加标签推荐系统内容成功：" + responseBody.string());
                    //继续去请求
                    requestGetRecommend(publishID);
                } catch (IOException e) {
                    // If the body cannot be read, the chain stops here and the handler receives
                    // what=2 REQUESTDEFEATED.
                    e.printStackTrace();
                    Timber.e("请求增加标签推荐系统内容成功：responseBody is null");
                    handler.sendMessage(getMessage(2, REQUESTDEFEATED, e.toString()));
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // A failed tag registration ends the chain; no ID request is made.
                handler.sendMessage(getMessage(2, REQUESTDEFEATED, errMsg));
                Timber.e("请求增加标签推荐系统内容错误：" + errMsg);
            }
        });

    }

    /**
     * 请求获取推荐的专题图ID
     *
     * @param id 发布ID
     */
    private void requestGetRecommend(String id) {
        // Relies on the RecommendNetUtils created in requestAddRecommend, and is reached only from
        // that method's success path.
        recommendNetUtils.topRecommend(id, "release", new RetrofitEngineCallback<HotListResult>() {
            @Override
            public void onSuccess(HotListResult hotListResult) {
                if (hotListResult != null) {
                    int code = hotListResult.getCode();
                    // Only code 0 with a non-empty ID list starts a batch. A null result, any
                    // other code, and an empty or null list each post what=2 REQUESTDEFEATED with
                    // a short reason string as obj.
                    if (code == 0) {
                        gcmsIDs = hotListResult.getData();
                        if (gcmsIDs != null && gcmsIDs.size() > 0) {
                            //截取专题图ID前10个去请求数据
                            if (gcmsIDs.size() < 10) {
                                intGcmsIDs = gcmsIDs.size();
                            } else {
                                intGcmsIDs = 10;
                            }
                            //标记正在请求的推荐专题图接口数
                            batchId++;
                            requestcount = 0;
                            RecommendBeans.clear();
                            // Only the first intGcmsIDs IDs are requested; the rest of gcmsIDs is
                            // ignored.
                            for (int i = 0; i < intGcmsIDs; i++) {
                                requestThematicMap(String.valueOf(gcmsIDs.get(i)));
                            }
                            Timber.e("请求推荐专题图ID列表成功：" + code + "----" + gcmsIDs.toString());
                        } else {

                            handler.sendMessage(getMessage(2, REQUESTDEFEATED, "gcmsIDs is null"));
                            Timber.e("请求推荐专题图ID列表成功: gcmsIDs is null");
                        }
                    } else {
                        handler.sendMessage(getMessage(2, REQUESTDEFEATED, "code：" + code));
                        Timber.e("请求推荐专题图ID列表失败：code：" + code);
                    }
                } else {

                    handler.sendMessage(getMessage(2, REQUESTDEFEATED, "hotListResult is null"));
                    Timber.e("请求推荐专题图ID列表失败：hotListResult is null");

                }
            }

            @Override
            public void onFailure(String errMsg) {
                handler.sendMessage(getMessage(2, REQUESTDEFEATED, errMsg));
                Timber.e("请求推荐专题图ID列表错误：" + errMsg);
            }
        });

    }

    /**
     * 请求专题图数据列表
     *
     * @param gcmsId 专题图ID
     */
    public void requestThematicMap(String gcmsId) {
        // Picks the platform key from appLanguage: "zh" gives platform_data1, "en" gives
        // platform_data2, and anything else gives platform_data1. appLanguage must already be set
        // by requestAddRecommend, because equals is called on it.
        String platform = "platform_data1";
        if (!appLanguage.equals("zh")) {
            platform = appLanguage.equals("en") ? "platform_data2" : "platform_data1";
        }
        // Captures batchId when the request is made, for the stale-reply checks in the callbacks
        // below.
        final int batch = batchId;
        Observable<ShowInfoFromIdResult> observable = NetWorkMate.getInstance().createRetrofitService("http://maps-cms.example/")
                .getThematicMap(platform, gcmsId);
        NetWorkMate.getInstance().requestNetWork(observable, new Observer<ShowInfoFromIdResult>() {
            @Override
            public void onCompleted() {
                // Posts once every reply of the current batch is counted. A successful reply comes
                // as onNext, which counts it, followed by onCompleted, which checks the count. The
                // posted list can hold fewer than intGcmsIDs entries, because bodies with a
                // non-zero code or null are counted but not added.
                if (batch == batchId && requestcount == intGcmsIDs) {
                    // obj is a copy of the static list, so the next batch's clear and refill
                    // leave the list a page already holds alone.
                    handler.sendMessage(getMessage(2, REQUESTSUCCEED, new ArrayList<>(RecommendBeans)));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Stale errors are dropped the same way as stale successes, leaving the current
                // batch's count untouched.
                if (batch != batchId) {
                    return;
                }
                // An error still counts as a reply, so a batch with failures still finishes and
                // posts REQUESTSUCCEED with whatever was collected, possibly an empty list. No
                // onCompleted follows an error, so the check is repeated here. For example, 10 IDs
                // with 3 errors posts at most 7 entries.
                requestcount++;
                if (requestcount == intGcmsIDs) {
                    handler.sendMessage(getMessage(2, REQUESTSUCCEED, new ArrayList<>(RecommendBeans)));
                }
                Timber.e("请求推荐专题图数据列表错误：" + e.toString());
            }

            @Override
            public void onNext(ShowInfoFromIdResult showInfoFromIdResult) {
                if (batch != batchId) {
                    return;
                }
                // The reply is counted before its body is checked, so a null or non-zero-code body
                // still moves the batch toward intGcmsIDs.
                requestcount++;
                if (showInfoFromIdResult != null) {
                    int code = showInfoFromIdResult.getCode();
                    if (code == 0) {
                        // Only code 0 adds an entry, built from the record's gcms id, title and
                        // picture.
                        HomeListInfoResult.DataBean data = showInfoFromIdResult.getData();
                        HomeRecordBean record = data.getRecord();
                        RecommendBeans.add(new RecommendBean(record.getGcms_id(), record.getGcms_title(), record.getPicture()));
                        Timber.e("请求推荐专题图数据列表成功：数据id：" + data.getId()
                                + " --- ID：" + record.getGcms_id()
                                + " --- 标题：" + record.getGcms_title()
                                + " --- 缩略图：" + record.getPicture());
                    } else {
                        Timber.e("请求推荐专题图数据列表成功：Code:" + code);
                    }

                } else {
                    Timber.e("请求推荐专题图数据列表成功：ShowInfoFromIdResult is null");
                }
            }
        });
    }

    /**
     * 请求评论列表
     *
     * @param ID   ID
     * @param page 页数
     */
    public void requestCommentList(String ID, int page) {
        // Goes through NetWorkManager with its common header instead of NetWorkMate; outcomes post
        // as what=3.
        Observable<CommentListResult> observable = NetWorkManager.getInstance().createCommonService("")
                .getCommentList(ID, type, page, NetWorkManager.getHeader());
        NetWorkManager.getInstance().requestNetWork(observable, new Observer<CommentListResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                handler.sendMessage(getMessage(3, REQUESTDEFEATED, e.toString()));
                Timber.e("请求获取评论列表错误：" + e.toString());
            }

            @Override
            public void onNext(CommentListResult commentListResult) {
                handler.sendMessage(getMessage(3, REQUESTSUCCEED, commentListResult));
                Timber.e("请求获取评论列表成功");
            }
        });
    }

    /**
     *
     * 发布评论
     * @param userid    用户id
     * @param comment  评论内容
     * @param commentType    评论类型
     * @param state   是否在线
     * @param photo   用户头像
     * @param username   用户名
     * @param title   标题
     * @param desc   描述
     * @param image   图片
     * @param thirdId   发布id
     * @param address   地址
     */
    public void publishComment(Integer userid, String comment, int commentType,
                               boolean state, String photo, String username,
                               String title, String desc, String image,
                               String thirdId, String address){

        // Passes every argument unchanged to publishComment; outcomes post as what=4.
        Observable<PublishCommentBean> publishCommentBeanObservable = NetWorkMate.getInstance().createRetrofitService("")
                .publishComment(userid,comment,commentType,state,photo,username,title,
                        desc,image,thirdId,address);
        NetWorkMate.getInstance().requestNetWork(publishCommentBeanObservable, new Observer<PublishCommentBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                handler.sendMessage(getMessage(4, REQUESTDEFEATED, e.toString()));
                Timber.e("请求发表评论错误："+e.toString());
            }

            @Override
            public void onNext(PublishCommentBean publishCommentBean) {
                handler.sendMessage(getMessage(4, REQUESTSUCCEED, publishCommentBean));
                Timber.e("请求发表评论成功");
            }
        });

    }

    /**
     * 请求用户是否点赞、收藏
     */
    public void requestCCPState(String ID, int userId) {
        // Sends the static type (2) together with the ID and user id; outcomes post as what=5.
        Observable<CCPStateBean> observable = NetWorkMate.getInstance().createRetrofitService("")
                .getCCPState(ID,type,userId);
        NetWorkMate.getInstance().requestNetWork(observable, new Observer<CCPStateBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                handler.sendMessage(getMessage(5, REQUESTDEFEATED, e.toString()));
                Timber.e("请求点赞收藏状态错误:" + e.toString());
            }

            @Override
            public void onNext(CCPStateBean ccpStateBean) {
                handler.sendMessage(getMessage(5, REQUESTSUCCEED, ccpStateBean));
                Timber.e("请求点赞收藏状态成功");
            }
        });
    }

    /**
     * 用户点赞
     *
     * @param userId   用户id
     * @param praiseType 评论模式
     */
    public void Praise(String userId, int praiseType, String thirdId, String userPhoto,
                       String userName, String title,
                       String describe, String image,
                       String address) {
        // Outcomes post as what=6, kept apart from deletePraise, which uses what=7.
        Observable<PraiseResult> observable = NetWorkMate.getInstance().createRetrofitService("")
                .addPraise(String.valueOf(userId), praiseType, thirdId, userPhoto,
                        userName, title, describe, image, address);
        NetWorkMate.getInstance().requestNetWork(observable, new Observer<PraiseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                handler.sendMessage(getMessage(6, REQUESTDEFEATED, e.toString()));
                Timber.e("请求点赞错误:" + e.toString());
            }

            @Override
            public void onNext(PraiseResult praiseResult) {
                handler.sendMessage(getMessage(6, REQUESTSUCCEED, praiseResult));
                Timber.e("请求点赞成功");
            }
        });
    }

    /**
     * 取消点赞
     */
    public void deletePraise(String publishID) {
        // The removal is keyed by publishID alone and goes through NetWorkManager's common
        // service; outcomes post as what=7.
        Observable<CommonDeleteResult> observable = NetWorkManager.getInstance()
                .createCommonService("").deletePraise(publishID);
        NetWorkManager.getInstance().requestNetWork(observable, new Observer<CommonDeleteResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                handler.sendMessage(getMessage(7, REQUESTDEFEATED, e.toString()));
                Timber.e("请求取消点赞错误:" + e.toString());
            }

            @Override
            public void onNext(CommonDeleteResult commonDeleteResult) {
                handler.sendMessage(getMessage(7, REQUESTSUCCEED, commonDeleteResult));
                Timber.e("请求取消点赞成功");
            }
        });
    }

    /**
     * 用户添加收藏
     *
     * @param userId    用户id
     * @param collectType 说明该收藏的是什么
     */
    public void collect(String userId, int collectType, String thirdId, String userPhoto,
                        String userName, String title,
                        String describe, String image,
                        String address) {
        // Outcomes post as what=8, kept apart from deleteCollect, which uses what=9.
        Observable<CollectResult> observable = NetWorkMate.getInstance().createRetrofitService("")
                .addCollect(String.valueOf(userId), collectType, thirdId, userPhoto,
                        userName, title, describe, image, address);
        NetWorkMate.getInstance().requestNetWork(observable, new Observer<CollectResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                handler.sendMessage(getMessage(8, REQUESTDEFEATED, e.toString()));
                Timber.e("请求收藏错误：" + e.toString());
            }

            @Override
            public void onNext(CollectResult collectResult) {
                handler.sendMessage(getMessage(8, REQUESTSUCCEED, collectResult));
                Timber.e("请求收藏成功");
            }
        });
    }

    /**
     * 用户取消收藏
     */
    public void deleteCollect(String publishID) {
        // The removal is keyed by publishID alone and goes through NetWorkManager's common
        // service; outcomes post as what=9.
        Observable<CommonDeleteResult> observable = NetWorkManager.getInstance()
                .createCommonService("").deleteCollect(publishID);
        NetWorkManager.getInstance().requestNetWork(observable, new Observer<CommonDeleteResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                handler.sendMessage(getMessage(9, REQUESTDEFEATED, e.toString()));
                Timber.e("请求取消收藏错误:" + e.toString());
            }

            @Override
            public void onNext(CommonDeleteResult commonDeleteResult) {
                handler.sendMessage(getMessage(9, REQUESTSUCCEED, commonDeleteResult));
                Timber.e("请求取消收藏成功");
            }
        });
    }


    /**
     * Takes a Message from the handler's pool through obtainMessage, then fills in what, arg1 and
     * obj. It calls a method on handler, so it needs setHandler to have run first.
     */
    public Message getMessage(int what, int arg1, Object obj) {
        Message msg = handler.obtainMessage(what);
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        return msg;
    }

}

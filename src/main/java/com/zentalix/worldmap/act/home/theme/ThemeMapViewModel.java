/*
 * Fetches theme data and posts user actions through NetWorkManager, returning LiveData holders for
 * the replies. Four lookups (getShowInfoFromId, the group and atlas category calls,
 * getThemeRecommentInfo) and six other calls (CCP state, praise, collect, comment, delete, comment
 * list) follow one pattern. Each logs its arguments, creates a holder, calls requestNetWork with a
 * base address, a server method name, an observer and the request values, then returns the holder.
 * The observer forwards a reply to netWorkOnNext or a failure to netWorkOnError with the expected
 * result class, the holder, TAG and a label. getCurrentCCPStateResult is the one method that reads
 * stored state back.
 */
package com.zentalix.worldmap.act.home.theme;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.net.bean.CCPStateResult;
import com.zentalix.worldmap.net.bean.CollectAddResult;
import com.zentalix.worldmap.net.bean.CommentAddResult;
import com.zentalix.worldmap.net.bean.CommentListResult;
import com.zentalix.worldmap.net.bean.CommonDeleteResult;
import com.zentalix.worldmap.net.bean.PraiseAddResult;
import com.zentalix.worldmap.net.bean.ShowInfoFromIdResult;
import com.zentalix.worldmap.net.bean.ThemeCategoryResult;
import com.zentalix.worldmap.net.bean.ThemeRecommentResult;
import com.zentalix.worldmap.net.manger.NetWorkManager;

import rx.Observer;

/**
 * Each request method makes a new MutableLiveData, stores it in its field, starts the request and
 * returns at once. The holder is handed to NetWorkManager in both the success and the error
 * callback. Callers must observe the instance they get back. A second call replaces the field, and
 * the earlier instance is no longer passed to any callback. getCommentListResult keeps no field, so
 * each of its holders gets its own reply.
 */
public class ThemeMapViewModel extends ViewModel {

    private static final String TAG = ThemeMapViewModel.class.getSimpleName();
    private MutableLiveData<ShowInfoFromIdResult> showInfoResult;
    /**
     * getCurrentCCPStateResult reads the holder stored here, so it reflects only the latest
     * getCCPStateInfo call.
     */
    private MutableLiveData<CCPStateResult> ccpStateInfo;
    private MutableLiveData<PraiseAddResult> addPraiseResult;//点击赞成功
    private MutableLiveData<CollectAddResult> addCollectResult;//收藏赞成功
    private MutableLiveData<CommentAddResult> addCommentResult;//评论成功
    private MutableLiveData<CommonDeleteResult> deleteCommonResult;//移除统一接口
    /**
     * Group and atlas categories use the same result type but separate holders, so one lookup
     * cannot overwrite the other's holder.
     */
    private MutableLiveData<ThemeCategoryResult> mGroupCategoryInfo;// 类型
    private MutableLiveData<ThemeCategoryResult> mAtlasCategoryInfo;// 类型
    private MutableLiveData<ThemeRecommentResult> mThemeRecommentInfo;// 上下专题

    /**
     * Passes true as the last argument of netWorkOnNext, as do the two category lookups and
     * getThemeRecommentInfo; the six other request methods pass false.
     */
    public MutableLiveData<ShowInfoFromIdResult> getShowInfoFromId(String authorization, String gcmsId) {
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getShowInfoFromId", "gcms_id:" + gcmsId);
        showInfoResult = new MutableLiveData<>();
        // requestNetWork takes a base address, a server method name, the observer and then the
        // request values in order; here authorization is sent before gcmsId.
        NetWorkManager.getInstance().
                requestNetWork("http://gcms.example/", "getShowInfoFromId"
                        , new Observer() {
                            // Completion carries no data; the holder is filled only by onNext or
                            // onError.
                            @Override
                            public void onCompleted() {
                            }

                            // Errors go to the same holder as successes, so a caller needs one
                            // observer for both outcomes.
                            @Override
                            public void onError(Throwable e) {
                                NetWorkManager.getInstance().netWorkOnError(ShowInfoFromIdResult.class, showInfoResult, TAG, "getShowInfoFromId", e);
                            }

                            @Override
                            public void onNext(Object o) {
                                NetWorkManager.getInstance().netWorkOnNext(o, ShowInfoFromIdResult.class, showInfoResult, TAG, "getShowInfoFromId", true);
                            }
                        }, authorization, gcmsId);
        return showInfoResult;
    }

    /**
     * type is a boxed Integer and goes into the request as given; nothing here checks any of the
     * three values for null.
     */
    public MutableLiveData<CCPStateResult> getCCPStateInfo(String thirdid,Integer type,String userid) {
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getCCPStateInfod", "thirdId:" + thirdid+",type:"+type+",userid:"+userid);
        ccpStateInfo = new MutableLiveData<>();
        // An empty base address is passed here and in the praise, collect, comment, delete and
        // comment-list calls, while the four lookups give a full address.
        NetWorkManager.getInstance().requestNetWork(
                ""
                , "getCCPStateHome"
                , new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NetWorkManager.getInstance().netWorkOnError( CCPStateResult.class,ccpStateInfo, TAG, "getCCPStateInfo", e);
                    }

                    @Override
                    public void onNext(Object obj) {
                        NetWorkManager.getInstance().netWorkOnNext(obj,  CCPStateResult.class,ccpStateInfo, TAG, "getCCPStateInfo",false);
                    }
                }, thirdid,type,userid);
        return ccpStateInfo;
    }

    /**
     * 点赞
     */
    public MutableLiveData<PraiseAddResult> addPraise(String userid,int praisetype,String thirdid,String userphoto,String username,String title,String describe,String image,String address) {
        // praisetype is a primitive int, unlike collecttype and commenttype, so it can never be
        // null; the nine values reach the request in the order of the parameters.
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_addPraise", "userid:" + userid+",praisetype:"+praisetype+",thirdid:"+thirdid+
        "userphoto:"+userphoto+",username:"+username+",title:"+title+"describe:"+describe+",image:"+image+",address:"+address);
        addPraiseResult = new MutableLiveData<>();
        NetWorkManager.getInstance().requestNetWork(
                ""
                , "addPraise"
                , new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NetWorkManager.getInstance().netWorkOnError( PraiseAddResult.class,addPraiseResult, TAG, "addPraise", e);
                    }

                    @Override
                    public void onNext(Object obj) {
                        NetWorkManager.getInstance().netWorkOnNext(obj,  PraiseAddResult.class,addPraiseResult, TAG, "addPraise",false);
                    }
                }, userid,praisetype,thirdid,userphoto,username,title,describe,image,address);
        return addPraiseResult;
    }

    /**
     * 收藏
     */

    public MutableLiveData<CollectAddResult> addCollect(String userid,Integer collecttype,String thirdid,String userphoto,String username,String title,String describe,String image,String address) {
        // Sends the same nine fields as addPraise, with collecttype in place of praisetype, under
        // the server method addCollect.
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_addCollect", "userid:" + userid+",collecttype:"+collecttype+",thirdid:"+thirdid+
                "userphoto:"+userphoto+",username:"+username+",title:"+title+"describe:"+describe+",image:"+image+",address:"+address);
        // addCollect writes its own field, so praise and collect requests in flight at the same
        // time do not share a holder.
        addCollectResult = new MutableLiveData<>();
        NetWorkManager.getInstance().requestNetWork(
                ""
                , "addCollect"
                , new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NetWorkManager.getInstance().netWorkOnError( CollectAddResult.class,addCollectResult, TAG, "addCollect", e);
                    }

                    @Override
                    public void onNext(Object obj) {
                        NetWorkManager.getInstance().netWorkOnNext(obj,  CollectAddResult.class,addCollectResult, TAG, "addCollect",false);
                    }
                }, userid,collecttype,thirdid,userphoto,username,title,describe,image,address);
        return addCollectResult;
    }

    /**
     * 评论
     */

    public MutableLiveData<CommentAddResult> addComment(String userid, String comment, Integer commenttype,
                                                  String thirdid, Boolean hasimage, String userphoto, String username, String title, String describe, String image,String address) {
        // Sends eleven values: comment and hasimage come in addition to the fields addPraise
        // sends, placed after userid and after thirdid respectively.
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_addComment"
                , "userid:" + userid+",comment:"+comment+",commenttype:"+commenttype+
                        "thirdid:"+thirdid+",online:"+hasimage+",userphoto:"+
                userphoto+"username:"+username+",title:"+title+",describe:"+describe+"image:"+image+",address:"+address);
        addCommentResult = new MutableLiveData<>();
        NetWorkManager.getInstance().requestNetWork(
                ""
                , "addComment"
                , new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NetWorkManager.getInstance().netWorkOnError( CommentAddResult.class,addCommentResult, TAG, "addComment", e);
                    }

                    @Override
                    public void onNext(Object obj) {
                        NetWorkManager.getInstance().netWorkOnNext(obj,  CommentAddResult.class,addCommentResult, TAG, "addComment",false);
                    }
                }, userid,comment,commenttype,thirdid,hasimage,userphoto,username,title,describe,image,address);
        return addCommentResult;
    }

    /**
     * 移除
     */

    public MutableLiveData<CommonDeleteResult> deleteCommon(String id,final String methodname) {
        // methodname chooses the server method, so one call serves every kind of removal and only
        // id is sent; the label given to both handlers becomes 'deleteCommon:' followed by it, so
        // a methodname of 'm' logs as 'deleteCommon:m'.
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_deleteCommon", "id:" + id+",methodName:"+methodname);
        // One field serves every methodname, so a removal of one kind started while another kind
        // is pending takes over the holder.
        deleteCommonResult = new MutableLiveData<>();
        NetWorkManager.getInstance().requestNetWork(
                ""
                , methodname
                , new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The label carries methodname so failures of different removals can be
                        // told apart in the log.
                        NetWorkManager.getInstance().netWorkOnError( CommonDeleteResult.class,deleteCommonResult, TAG, "deleteCommon:"+methodname, e);
                    }

                    @Override
                    public void onNext(Object obj) {
                        NetWorkManager.getInstance().netWorkOnNext(obj, CommonDeleteResult.class,deleteCommonResult, TAG, "deleteCommon:"+methodname,false);
                    }
                }, id);
        return deleteCommonResult;
    }

    /**
     * Page number and authorization are sent after thirdId and commenttype; a caller loading
     * several pages must keep and observe each returned instance, since the view model remembers
     * none of them.
     */
    public MutableLiveData<CommentListResult> getCommentListResult(String thirdId, Integer commenttype, Integer pagenum, String authorization ) {
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getCommentListResult", "thirdId:" + thirdId+",commenttype:"+commenttype
                +",pageNum:"+pagenum);
        // Declared final so the anonymous observer can capture it.
        final MutableLiveData<CommentListResult> result = new MutableLiveData<>();
        NetWorkManager.getInstance().requestNetWork(
                ""
                , "getCommentList"
                , new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        NetWorkManager.getInstance().netWorkOnError( CommentListResult.class, result, TAG, "getCommentListResult", e);
                    }

                    @Override
                    public void onNext(Object obj) {
                        NetWorkManager.getInstance().netWorkOnNext(obj,  CommentListResult.class, result, TAG, "getCommentListResult",false);
                    }
                }, thirdId,commenttype,pagenum,authorization);
        return result;
    }

    /**
     * Shares its base address and result type with getAtlasCategoryInfo; only the server method
     * name and the stored field differ, so each keeps its own holder.
     */
    public MutableLiveData<ThemeCategoryResult> getGroupCategoryInfo(String guid) {
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getGroupCategoryInfo", "guid:" + guid);
        mGroupCategoryInfo = new MutableLiveData<>();
        NetWorkManager.getInstance().requestNetWork(
                "http://publish.example"
                , "getGroupCategoryInfo"
                , new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NetWorkManager.getInstance().netWorkOnError( ThemeCategoryResult.class,mGroupCategoryInfo, TAG, "getGroupCategoryInfo", e);
                    }

                    @Override
                    public void onNext(Object obj) {
                        NetWorkManager.getInstance().netWorkOnNext(obj,  ThemeCategoryResult.class,mGroupCategoryInfo, TAG, "getGroupCategoryInfo",true);
                    }
                }, guid);
        return mGroupCategoryInfo;
    }

    public MutableLiveData<ThemeCategoryResult> getAtlasCategoryInfo(String guid) {
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getAtlasCategoryInfo", "guid:" + guid);
        mAtlasCategoryInfo = new MutableLiveData<>();
        NetWorkManager.getInstance().requestNetWork(
                "http://publish.example"
                , "getAtlasCategoryInfo"
                , new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NetWorkManager.getInstance().netWorkOnError( ThemeCategoryResult.class,mAtlasCategoryInfo, TAG, "getAtlasCategoryInfo", e);
                    }

                    @Override
                    public void onNext(Object obj) {
                        NetWorkManager.getInstance().netWorkOnNext(obj,  ThemeCategoryResult.class,mAtlasCategoryInfo, TAG, "getAtlasCategoryInfo",true);
                    }
                }, guid);
        return mAtlasCategoryInfo;
    }

    /**
     * Sends only gcmsId, with no authorization, unlike getShowInfoFromId.
     */
    public MutableLiveData<ThemeRecommentResult> getThemeRecommentInfo(String gcmsId) {
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getAtlasCategoryInfo", "gcms_id:" + gcmsId);
        mThemeRecommentInfo = new MutableLiveData<>();
        NetWorkManager.getInstance().requestNetWork(
                "http://label.example/"
                , "getThemeRecommentInfo"
                , new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NetWorkManager.getInstance().netWorkOnError( ThemeRecommentResult.class,mThemeRecommentInfo, TAG, "getThemeRecommentInfo", e);
                    }

                    @Override
                    public void onNext(Object obj) {
                        NetWorkManager.getInstance().netWorkOnNext(obj,  ThemeRecommentResult.class,mThemeRecommentInfo, TAG, "getThemeRecommentInfo",true);
                    }
                }, gcmsId);
        return mThemeRecommentInfo;
    }

    /**
     * getCCPStateInfo must have run first, because ccpStateInfo is null until then; before a reply
     * is posted the holder is empty and this returns null.
     */
    public CCPStateResult getCurrentCCPStateResult() {
        return ccpStateInfo.getValue();
    }

}

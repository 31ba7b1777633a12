/*
 * Shows the header panel over a theme map: the title, the collection, comment and praise counts,
 * and buttons for back, search, share, measuring, more and recommendations. The constructor keeps
 * the record, onCreateView inflates and binds the views, and onOverViewCreated fills the fields
 * and asks ThemeMapViewModel for the counts. The view model is fetched only when the context is a
 * ThemeMapActivity; otherwise the praise, collection and comment actions log a warning and return.
 * Each praise, collection or comment change goes through a LiveData request whose success handler
 * calls updateCCPData, so the counts and selected icons are reloaded from the server rather than
 * changed locally.
 */
package com.zentalix.worldmap.act.home.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.lib.measuretools.areaanddistance.MeasureAreaModel;
import com.app.lib.measuretools.areaanddistance.MeasureDistanceModel;
import com.app.lib.measuretools.profile.ProfileModel;
import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.MeasureToolsUtil;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.custom.utils.ToastUtils;
import com.zalnefen.app.model.ModelManager;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.snapshotter.MapSnapshot;
import com.mapbox.mapboxsdk.snapshotter.MapSnapshotter;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.search.SearchMapActivity;
import com.zentalix.worldmap.net.bean.CCPStateResult;
import com.zentalix.worldmap.net.bean.CollectAddResult;
import com.zentalix.worldmap.net.bean.CommentAddResult;
import com.zentalix.worldmap.net.bean.CommonDeleteResult;
import com.zentalix.worldmap.net.bean.EventBusPassBean;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;
import com.zentalix.worldmap.net.bean.HomeRecordBean;
import com.zentalix.worldmap.net.bean.PraiseAddResult;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.ScreenShotHelper;
import com.veldavel.app.model.thememap.views.ThemeToolBoxView;

import org.greenrobot.eventbus.EventBus;

public class ThemeMapOverView extends OverView {

    private final static String TAG = ThemeMapOverView.class.getSimpleName();
    private Context mContext;
    @BindView(R.id.fl_ov_theme_map)
    FrameLayout flOvThemeMap;

    @BindView(R.id.tv_ov_theme_map_title)
    TextView tvOvThemeMapTitle;

    @BindView(R.id.tv_ov_theme_map_collection)
    TextView tvOvThemeMapCollection;

    @BindView(R.id.tv_ov_theme_map_comment)
    TextView tvOvThemeMapComment;

    @BindView(R.id.tv_ov_theme_map_stars)
    TextView tvOvThemeMapStars;

    @BindView(R.id.ttbv_ov_theme_map_opacity)
    ThemeToolBoxView ttbvOvThemeMapOpacity;

    /**
     * Record this panel describes, taken from the list item passed to the constructor; it may be
     * null, in which case the text fields keep their empty defaults.
     */
    private HomeRecordBean mRecordBean = null;
    private MapSnapshotter mapSnapshotter = null;
    private ThemeMapViewModel mThemeMapViewModel = null;
    /**
     * Current counts source and its observer, kept together so updateCCPData can detach the old
     * observer before attaching a new one.
     */
    private LiveData<CCPStateResult> mCCPStateLiveData = null;
    private Observer<CCPStateResult> mCCPStateObserver = null;

    private String mTitle = "";
    private String mDescribe = "";
    private String mThirdId = "";
    private String mPicture = "";
    private String mAddress = "";
    private String mUserId = "";
    private String mUsername = "";
    private String mUserphoto = "";
    /**
     * Sent as the type argument with every count, praise, collection and comment request;
     * onOverViewCreated sets it to 1 again.
     */
    private Integer mType = 1;
    private boolean mOnline = true;

    /**
     * Server ids of the user's existing collection and praise, needed to delete them; they stay
     * "-1" until updateCCPUi receives a non-null collect or praise object.
     */
    private String mCollectId = "-1";
    private String mPraiseId = "-1";
    private String mGuid = "";
    /**
     * Passed with the title, description and guid to the "more" dialog; stays -1 when there is no
     * record.
     */
    private int mThemeType = -1;
    private String mModel_name = "";

    /**
     * Only stores the context, the record and the model name; fields and views are filled later,
     * in onOverViewCreated.
     */
    public ThemeMapOverView(Context context, String name, Bundle bundle, HomeListInfoResult.DataBean dataBean, String modelName) {
        super(context, name, bundle);
        mContext = context;
        mRecordBean = dataBean.getRecord();
        mModel_name = modelName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // Inflates into root, and ButterKnife then binds every @BindView field and @OnClick method
        // of this class to that view tree, so no bound view can be used before this runs.
        View v = inflater.inflate(R.layout.ov_theme_map, root);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onOverViewCreated(Bundle savedInstanceState) {
        super.onOverViewCreated(savedInstanceState);
        // The view model is scoped to the activity, so this panel shares state with the activity
        // and with the dialogs that receive it.
        if (getContext() instanceof ThemeMapActivity) {
            mThemeMapViewModel = ViewModelProviders.of((ThemeMapActivity) getContext()).get(ThemeMapViewModel.class);

            if (mRecordBean != null) {
                // Appending "" turns each value into a String; if a getter returns a null object,
                // the field holds the text "null" rather than null.
                mTitle = mRecordBean.getGcms_title() + "";
                mThirdId = mRecordBean.getGcms_id() + "";
                mDescribe = mRecordBean.getMiaoshu() + "";
                mPicture = mRecordBean.getPicture() + "";
                mGuid = mRecordBean.getGuid() + "";
                mThemeType = mRecordBean.getThemetype();
            }
            mType = 1;
            // User identity is read from NetWorkManager each time the panel is created and is sent
            // with every request below.
            mUserId = NetWorkManager.getUserId(mContext);
            mUsername = NetWorkManager.getUserName(mContext);
            mUserphoto = NetWorkManager.getUserPhoto(mContext);
            mAddress = "";
            mOnline = true;
            tvOvThemeMapTitle.setText(mTitle);
            // Runs after the title is set, so the counts arrive asynchronously while the title is
            // already shown.
            updateCCPData();
        }
    }

    private void updateCCPData() {
        if (mThemeMapViewModel == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_updateCCPData", "mThemeMapViewModel == null");
            return;
        }
        // Without this removal, each refresh after a praise, collection or comment would leave one
        // more observer on older LiveData objects.
        if (mCCPStateLiveData != null && mCCPStateObserver != null) {
            mCCPStateLiveData.removeObserver(mCCPStateObserver);
        }
        LiveData<CCPStateResult> ccpStateInfo = mThemeMapViewModel.getCCPStateInfo(mThirdId, mType, mUserId);
        mCCPStateLiveData = ccpStateInfo;
        // The cast is safe here because the view model only exists when the context is
        // ThemeMapActivity. Each call replaces the previous observer, bound to the activity's
        // lifecycle.
        ccpStateInfo.observe((LifecycleOwner) getContext(), mCCPStateObserver = new Observer<CCPStateResult>() {
            @Override
            public void onChanged(CCPStateResult ccpStateResult) {
                // A null result or null content still resets the UI, using whatever values a
                // freshly built ContentBean holds, so old counts are not left on screen.
                if (ccpStateResult == null || ccpStateResult.getContent() == null) {
                    updateCCPUi(new CCPStateResult.ContentBean());
                    return;
                }
                CCPStateResult.ContentBean contentBean = ccpStateResult.getContent();
                updateCCPUi(contentBean);
            }
        });
    }

    /**
     * The selected state set here is the only thing clickStars and clickCollection read to choose
     * between adding and deleting, so the icons and the next action always follow the last server
     * answer.
     */
    private void updateCCPUi(CCPStateResult.ContentBean content) {
        tvOvThemeMapCollection.setText(content.getCollecNum() + "");
        tvOvThemeMapComment.setText(content.getCommentNum() + "");
        tvOvThemeMapStars.setText(content.getPraiseNum() + "");
        if (content.isIsCollect()) {
            tvOvThemeMapCollection.setSelected(true);
            tvOvThemeMapCollection.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ac_thememap_coll_selected_icon, 0, 0, 0);
        } else {
            tvOvThemeMapCollection.setSelected(false);
            tvOvThemeMapCollection.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ac_thememap_coll_nomal_icon, 0, 0, 0);
        }
        if (content.isIsPraise()) {
            tvOvThemeMapStars.setSelected(true);
            tvOvThemeMapStars.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ac_thememap_praise_selected_icon, 0, 0, 0);
        } else {
            tvOvThemeMapStars.setSelected(false);
            tvOvThemeMapStars.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ac_thememap_praise_nomal_icon, 0, 0, 0);
        }
        CCPStateResult.ContentBean.CollectBean collect = content.getCollect();
        // When the server sends no collect or praise object, the previous id is kept, not reset.
        if (collect != null) {
            mCollectId = collect.getId() + "";
        }

        CCPStateResult.ContentBean.PraiseBean praise = content.getPraise();
        if (praise != null) {
            mPraiseId = praise.getId() + "";
        }
    }

    @OnClick(R.id.imgb_ov_theme_map_back)
    public void onThemeMapBovkClick(View view) {
        // putNumInfo runs before finish so the activity can handle the current numbers before it
        // closes; mContext is cast to Activity without a check.
        if (mContext instanceof ThemeMapActivity) {
            ((ThemeMapActivity) mContext).putNumInfo();
        }

        ((Activity) mContext).finish();
    }

    @OnClick(R.id.imgv_ov_theme_map_search)
    public void onThemeMapSearchClick(View view) {
        // Starts the search screen on top of this one; this panel is not closed.
        mContext.startActivity(new Intent(mContext, SearchMapActivity.class));

    }

    @OnClick(R.id.imgv_ov_theme_map_share)
    public void onThemeMapShareClick(View view) {
        // The id of this record is appended to the share URL.
        String url = "http://app.share.example?share=true&drawId=%s&worldmapid=" + mThirdId;
        // Sharing is not done here: the URL, the map container, the title and the description are
        // posted on EventBus for whichever subscriber handles ThemeMapShareClick.
        EventBus.getDefault().post(new EventBusPassBean.ThemeMapShareClick(url, flOvThemeMap, mTitle, mDescribe));
    }

    @OnClick(R.id.tv_ov_theme_map_mark)
    public void onThemeMapMarkClick(View view) {
        // Shows only a short toast; no marking action is started.
        Toast.makeText(mContext, "标记", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.tv_ov_theme_map_mArea)
    public void onThemeMapmAreaClick(View view) {
        // Each measure button fetches its tool model from the ModelManager singleton by class
        // name, pushes it onto the current context and sets the global MeasureToolsUtil.isMesure
        // flag to true.
        MeasureAreaModel model = (MeasureAreaModel) ModelManager.getInstance().getModel(MeasureAreaModel.class.getName());
        ModelManager.getInstance().push(mContext, model);
        MeasureToolsUtil.isMesure = true;
    }

    @OnClick(R.id.tv_ov_theme_map_mProfile)
    public void onThemeMapmProfileClick(View view) {
        ProfileModel model = (ProfileModel) ModelManager.getInstance().getModel(ProfileModel.class.getName());
        ModelManager.getInstance().push(mContext, model);
        MeasureToolsUtil.isMesure = true;
    }

    @OnClick(R.id.tv_ov_theme_map_mDistance)
    public void onThemeMapmDistanceClick(View view) {
        MeasureDistanceModel model = (MeasureDistanceModel) ModelManager.getInstance().getModel(MeasureDistanceModel.class.getName());
        ModelManager.getInstance().push(mContext, model);
        MeasureToolsUtil.isMesure = true;
    }

    @OnClick(R.id.imgv_ov_theme_map_more)
    public void onThemeMapMoreClick(View view) {
        // Values are copied into the dialog when it is created, so a dialog opened before
        // onOverViewCreated gets the empty defaults.
        ThemeMapMoreDialog themeMapMoreDialog = new ThemeMapMoreDialog(mContext, mTitle, mDescribe, mGuid, mThemeType);
        themeMapMoreDialog.show();
    }

    @OnClick(R.id.imgb_ov_theme_map_recomm)
    public void onThemeMapRecommClick(View view) {
        // The shared view model is passed in and may be null when the context is not a
        // ThemeMapActivity.
        ThemeMapRecommDialog dialog = new ThemeMapRecommDialog(mContext, mThemeMapViewModel, mThirdId,mModel_name);
        dialog.show();
    }

    @OnClick(R.id.tv_ov_theme_map_stars)
    public void onThemeMapStarsClick(View view) {
        clickStars();
    }

    // Adds a praise when not yet praised, otherwise removes the existing one
    private void clickStars() {
        if (mThemeMapViewModel == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_clickStars", "mThemeMapViewModel == null");
            return;
        }
        // An unselected star means no praise yet, so a praise is added; a selected star means the
        // stored mPraiseId is sent to deleteCommon for removal.
        if (!tvOvThemeMapStars.isSelected() || mThemeMapViewModel == null) {
            LiveData<PraiseAddResult> addPraiseLiveData = mThemeMapViewModel.addPraise(mUserId, mType, mThirdId, mUserphoto, mUsername, mTitle, mDescribe, mPicture, mAddress);
            // A new anonymous observer is attached on every click, bound to the activity's
            // lifecycle; success is recognised only when the message equals a fixed success text.
            addPraiseLiveData.observe((LifecycleOwner) getContext(), new Observer<PraiseAddResult>() {
                @Override
                public void onChanged(PraiseAddResult praiseAddResult) {
                    if (praiseAddResult != null && praiseAddResult.getMessage().equals("网络请求成功")) {
                        // On success the counts are reloaded rather than changed locally; for
                        // example a praise count of 4 becomes whatever the server now reports,
                        // normally 5, and the star turns selected through updateCCPUi.
                        updateCCPData();
                        Toast.makeText(mContext, getString(R.string.dialog_thememap_comm_addpraise_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.dialog_thememap_comm_addpraise_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            LiveData<CommonDeleteResult> deletePraiseLiveData = mThemeMapViewModel.deleteCommon(mPraiseId, "deletePraise");
            deletePraiseLiveData.observe((LifecycleOwner) getContext(), new Observer<CommonDeleteResult>() {
                @Override
                public void onChanged(CommonDeleteResult commonDeleteResult) {
                    if (commonDeleteResult != null && commonDeleteResult.getMessage().equals("网络请求成功")) {
                        updateCCPData();
                        Toast.makeText(mContext, getString(R.string.dialog_thememap_comm_delpraise_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.dialog_thememap_comm_delpraise_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @OnClick(R.id.tv_ov_theme_map_collection)
    public void onThemeMapCollectionClick(View view) {
        clickCollection();
    }

    // Adds a collection when not yet collected, otherwise removes the existing one
    private void clickCollection() {
        if (mThemeMapViewModel == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_clickCollection", "mThemeMapViewModel == null");
            return;
        }
        // Same toggle as clickStars, keyed on the collection view's selected state and on
        // mCollectId.
        if (!tvOvThemeMapCollection.isSelected() || mThemeMapViewModel == null) {
            LiveData<CollectAddResult> addCollectLiveData = mThemeMapViewModel.addCollect(mUserId, mType, mThirdId, mUserphoto, mUsername, mTitle, mDescribe, mPicture, mAddress);
            addCollectLiveData.observe((LifecycleOwner) getContext(), new Observer<CollectAddResult>() {
                @Override
                public void onChanged(CollectAddResult collectAddResult) {
                    if (collectAddResult != null && collectAddResult.getMessage().equals("网络请求成功")) {
                        updateCCPData();
                        Toast.makeText(mContext, getString(R.string.dialog_thememap_comm_addcoll_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.dialog_thememap_comm_addcoll_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            LiveData<CommonDeleteResult> delCollectLiveData = mThemeMapViewModel.deleteCommon(mCollectId, "deleteCollect");
            delCollectLiveData.observe((LifecycleOwner) getContext(), new Observer<CommonDeleteResult>() {
                @Override
                public void onChanged(CommonDeleteResult commonDeleteResult) {
                    if (commonDeleteResult != null && commonDeleteResult.getMessage().equals("网络请求成功")) {
                        updateCCPData();
                        Toast.makeText(mContext, getString(R.string.dialog_thememap_comm_delcoll_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.dialog_thememap_comm_delcoll_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Called by ThemeMapCommDialog when the user publishes text; it is created with the panel and
     * handed to every comment dialog.
     */
    private ThemeMapCommDialog.OnClickCommentPublishListener onClickCommentPublishListener = new ThemeMapCommDialog.OnClickCommentPublishListener() {
        @Override
        public void onClickCommentPublish(String content) {
            if (mThemeMapViewModel == null) {
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_onClickCommentPublish", "mThemeMapViewModel == null");
                return;
            }
            // Empty or null text is ignored without any message to the user.
            if (!TextUtils.isEmpty(content)) {
                LiveData<CommentAddResult> addCommentLiveData = mThemeMapViewModel.addComment(mUserId, content, mType, mThirdId, mOnline, mUserphoto, mUsername, mTitle, mDescribe, mPicture, mAddress);
                addCommentLiveData.observe((LifecycleOwner) getContext(), new Observer<CommentAddResult>() {
                    @Override
                    public void onChanged(CommentAddResult commentAddResult) {
                        if (commentAddResult != null && commentAddResult.getMessage().equals("网络请求成功")) {
                            // The result object itself is posted on EventBus before the counts are
                            // reloaded, so other subscribers can react to the new comment.
                            EventBus.getDefault().post(commentAddResult);
                            updateCCPData();
                            Toast.makeText(mContext, getString(R.string.dialog_thememap_comm_addcomm_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, getString(R.string.dialog_thememap_comm_addcomm_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    };

    @OnClick(R.id.tv_ov_theme_map_comment)
    public void onThemeMapCommentClick(View view) {
        // The dialog gets this panel's publish listener, so publishing from the dialog goes
        // through the request and count refresh above.
        ThemeMapCommDialog dialog = new ThemeMapCommDialog(mContext, mThemeMapViewModel, mThirdId, onClickCommentPublishListener);
        dialog.show();
    }

    /**
     * Gives callers direct access to the bound opacity tool box; it is null until onCreateView has
     * run.
     */
    public ThemeToolBoxView getOvThemeMapOpacityView() {
        return ttbvOvThemeMapOpacity;
    }

    /**
     * Renders the visible part of the map to an image while an indefinite snackbar is shown; the
     * snackbar is dismissed when the snapshot is ready.
     */
    private void startSnapShot() {
        final Snackbar snackbar = Snackbar.make(flOvThemeMap, "正在生成图片中....", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        // The map view and map come from the MapboomUtils singleton, not from this panel.
        MapView mapView = MapboomUtils.getInstance().getMapView();
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapView == null || mapboxMap == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_startSnapShot", "mapView == null || mapboxMap == null");
            return;
        }
        // Uses the visible bounds and the measured size of the map view, so the snapshot matches
        // what is on screen at call time.
        LatLngBounds latLngBounds = mapboxMap.getProjection().getVisibleRegion().latLngBounds;
        int height = mapView.getMeasuredHeight();
        int width = mapView.getMeasuredWidth();
        // The snapshotter is built once with the current style and no logo, then reused, with only
        // its size and region updated on later calls.
        if (mapSnapshotter == null) {
            MapSnapshotter.Options options = new MapSnapshotter.Options(width, height)
                    .withRegion(latLngBounds)
                    .withStyle(mapboxMap.getStyleUrl())
                    .withLogo(false);
            mapSnapshotter = new MapSnapshotter(mContext, options);
        } else {
            mapSnapshotter.setSize(width, height);
            mapSnapshotter.setRegion(latLngBounds);
            mapSnapshotter.setRegion(latLngBounds);
        }

        mapSnapshotter.start(new MapSnapshotter.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(MapSnapshot snapshot) {
                snapshot.getBitmap();
                snackbar.dismiss();
            }
        }, new MapSnapshotter.ErrorHandler() {
            @Override
            public void onError(String error) {
                // On error only a toast is shown.
                ToastUtils.showToast(mContext, "截屏错误：" + error);

            }
        });
    }

    /**
     * Public so a ScreenShotHelper caller can pass it in; when a bitmap is delivered, the map
     * container is made visible again.
     */
    public ScreenShotHelper.ScreenShotCallback screenShotCallback = new ScreenShotHelper.ScreenShotCallback() {
        @Override
        public void ScreenShotBitmap(Bitmap bitmap) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flOvThemeMap.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the parent class; this panel adds no handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves strings through mContext so that the anonymous observers above can build their
     * toast messages.
     */
    private String getString(int resId) {
        return mContext.getString(resId);
    }
}

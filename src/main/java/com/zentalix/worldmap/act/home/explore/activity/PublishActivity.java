/*
 * Screen for writing and publishing a post made of text, at most one image, a location and one
 * tag. onCreate restores a per-user draft from shared preferences, registers for location updates
 * and sets up the album picker. publishInfo sends the post as an Rx request; on code 200 it builds
 * a share link and, when a preview image is shown, uploads the image with a Retrofit call before
 * opening the share popup. Dismissing that popup clears the draft and returns the PublishResult to
 * the caller. Leaving before a successful upload goes through isDraft, which offers to save or
 * discard the draft, whether the back key or a back view was used.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnefen.app.area.AreaChangedObserverFactory;
import com.zalnefen.app.area.AreaInfo;
import com.zalnefen.app.area.AreaObject;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.bean.TagBean;
import com.zentalix.worldmap.act.home.explore.listener.MediaLoader;
import com.zentalix.worldmap.act.home.explore.listener.OnSharePopListener;
import com.zentalix.worldmap.act.home.explore.listener.SelectTagListener;
import com.zentalix.worldmap.act.home.explore.map.AMapLocationManage;
import com.zentalix.worldmap.act.home.explore.net.NetWorkMate;
import com.zentalix.worldmap.act.home.explore.net.NetWorkService;
import com.zentalix.worldmap.act.home.explore.utils.ExploreUtils;
import com.zentalix.worldmap.act.home.explore.utils.PopHandler;
import com.zentalix.worldmap.act.home.explore.view.PhotoViewPop;
import com.zentalix.worldmap.net.RetrofitEngine;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.RetrofitEngineProvider;
import com.zentalix.worldmap.net.bean.BaseResult;
import com.zentalix.worldmap.net.bean.ProgressRequestBody;
import com.zentalix.worldmap.net.bean.PublishResult;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.CameraAndAlbumUtils;
import com.zentalix.worldmap.utils.Contant;
import com.zentalix.worldmap.utils.StringUtils;
import com.zentalix.worldmap.utils.UserInfoUtils;
import com.zentalix.worldmap.view.DeleteDialog;
import com.zalvatro.common.POIObject;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;

import timber.log.Timber;

/**
 * Registered as the location listener in setLocation, so LocationChanged updates the shown address
 * while isSelectLocation is true.
 */
public class PublishActivity extends AppCompatActivity implements AMapLocationManage.LocationChangedListener{
    /**
     * The activity itself, captured at construction; the anonymous listeners below use it for
     * toasts, strings and the per-user preference keys.
     */
    private Context mContext = PublishActivity.this;
    @BindView(R.id.ll_ac_photo_publish)
    LinearLayout llAcPhotoPublish;
    @BindView(R.id.tv_ac_photo_publish_location)
    TextView tvAcPhotoPublishLocation;
    @BindView(R.id.iv_photo_image)
    ImageView ivPhotoImage;
    @BindView(R.id.rl_add_photo_imager)
    RelativeLayout rlAddPhotoImager;
    @BindView(R.id.iv_ac_photo_publish_photo)
    ImageView ivAcPhotoPublishPhoto;
    @BindView(R.id.cb_ac_photo_publish_dili)
    CheckBox cbAcPhotoPublishDili;
    @BindView(R.id.cb_ac_photo_publish_ziran)
    CheckBox cbAcPhotoPublishZiran;
    @BindView(R.id.cb_ac_photo_publish_renkoujingji)
    CheckBox cbAcPhotoPublishRenkoujingji;
    @BindView(R.id.cb_ac_photo_publish_shehuishenghuo)
    CheckBox cbAcPhotoPublishShehuishenghuo;
    @BindView(R.id.cb_ac_photo_publish_shengtaihuanjing)
    CheckBox cbAcPhotoPublishShengtaihuanjing;
    @BindView(R.id.cb_ac_photo_publish_jichusheshi)
    CheckBox cbAcPhotoPublishJichusheshi;
    @BindView(R.id.cb_ac_photo_publish_lvyou)
    CheckBox cbAcPhotoPublishLvyou;
    @BindView(R.id.cb_ac_photo_publish_jiaotong)
    CheckBox cbAcPhotoPublishJiaotong;
    @BindView(R.id.cb_ac_photo_publish_xinwen)
    CheckBox cbAcPhotoPublishXinwen;
    @BindView(R.id.cb_ac_photo_publish_zhengqu)
    CheckBox cbAcPhotoPublishZhengqu;
    @BindView(R.id.cb_ac_photo_publish_other)
    CheckBox cbAcPhotoPublishOther;
    @BindView(R.id.et_ac_photo_publish_content)
    EditText etAcPhotoPublishContent;
    @BindView(R.id.bt_ac_photo_publish_takephoto)
    Button btAcPhotoPublishTakephoto;
    @BindView(R.id.tv_addtag)
    TextView tvAddtag;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_icon)
    TextView tvIcon;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.il_tagview)
    LinearLayout ilTagview;
    @BindView(R.id.rl_tag_layout)
    RelativeLayout rlTagLayout;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;

    //当前选中的标签
    public TagBean.ContentBean tagBean;
    @BindView(R.id.comtent_num)
    TextView comtentNum;
    /**
     * Set in setLocation from the app language and read only there to pick the location language.
     */
    private String appLanguage;
    /**
     * Created on first use by showTakePhotoPop and reused for later shows.
     */
    private  ChoosePhotoPop mChoosePhotoPop;
    /**
     * Decoded preview of the chosen or restored image, also handed to the share popup; nulled when
     * the image is deleted or a restored image fails to decode.
     */
    private Bitmap bitmapFormUri;
    private File imagFile;

    /**
     * Request code for the storage permission prompt; onActivityResult reopens the picker when a
     * result arrives under this code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private String publishContent;
    /**
     * Path of the image file; sent with the publish request, written into a saved draft and opened
     * by the large-image viewer.
     */
    private String imagPath;
    /**
     * Tag ids added and removed by checkTag and joined with commas in publishInfo.
     */
    private List<Integer> list_tags = new ArrayList<Integer>();
    /**
     * Set by showLoadingAnimation; hideLoadingAnimation cancels it, so each hide depends on a show
     * having run first.
     */
    private Animation loadingAnimation;
    /**
     * Built in the publish onNext handler from the new release id and shown by the share popup.
     */
    private String shareUrl;
    /**
     * Set only when an image upload returns code 200; once true, the back key and the back views
     * no longer open the draft prompt.
     */
    private Boolean isPublish = false;
    /**
     * Static, so every instance shares one object. setView makes it the location view's tag, and
     * LocationChanged changes its fields in place so that tag keeps the latest position.
     */
    private static POIObject locationPOIObject = new POIObject(); //用于获取用户选择的地址信息
    /**
     * Static like the object above; initData resets it to true on each create.
     */
    public static Boolean isSelectLocation = true;  //为true时定位变化会更新所选地址
    private RetrofitEngine userRetrofitEngine;
    /**
     * Response of the publish request. uploadImage reads its content id and images from it, and
     * onDismiss returns it to the caller.
     */
    private PublishResult publishResult;
    /**
     * Character cap enforced by the text watcher in setView and the base of the remaining-count
     * label.
     */
    private int MAX_NUM  = 255;

    //分享选择回调监听
    private OnSharePopListener onSharePopListener = new OnSharePopListener() {

        @Override
        public void onDismiss() {
            SharedPrefUtils.putString(mContext, UserInfoUtils.getUserId(mContext)+"publish_content", ""); //发布成功后清空草稿
            SharedPrefUtils.putString(mContext, UserInfoUtils.getUserId(mContext)+"publish_imagPath","");
            Intent intent = new Intent();
            intent.putExtra("publishActivityResult", publishResult); //将发布结果传回调用方
            // The result must be set before finish so the caller receives it when the activity
            // closes.
            setResult(Contant.PUBLISHACTIVITY_RESULTCODE,intent);
            finish();
        }
    };
    /**
     * Maps an upload BaseResult to feedback: 200 marks the post published and opens the share
     * popup, 131 reports a review rejection, and any other code or a null body reports failure. A
     * failed call also hides the spinner.
     */
    private RetrofitEngineCallback<BaseResult> uploadImgcallback = new RetrofitEngineCallback<BaseResult>() {
        @Override
        public void onSuccess(BaseResult result) {
            hideLoadingAnimation();
            if(result != null){
                int code = result.getCode();
                if (code==200){
                    isPublish =true;
                    PopHandler.getInstance().showPublishSharePop(mContext, llAcPhotoPublish, shareUrl,bitmapFormUri,publishContent,tvAcPhotoPublishLocation.getText().toString().trim(),onSharePopListener);
                    Toast.makeText(mContext, getString(R.string.tos_publish_succeed),Toast.LENGTH_SHORT).show();
                    Timber.e("图片上传成功");
                } else if(code==131){
                    Timber.e("图片上传失败：审核未通过该");
                    Toast.makeText(mContext,getString(R.string.tos_publish_content_inconformity),Toast.LENGTH_SHORT).show();
                }else{
                    Timber.e("上传图片失败: %s",result.getMessage());
                    Toast.makeText(mContext,getString(R.string.tos_publish_defeated),Toast.LENGTH_SHORT).show();
                }
            }else{
                Timber.e("图片上传失败");
                Toast.makeText(mContext,getString(R.string.tos_publish_defeated),Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(String error) {
            hideLoadingAnimation();
            Timber.e("上传图片错误："+error);
            Toast.makeText(mContext, getString(R.string.tos_publish_defeated),Toast.LENGTH_SHORT).show();
        }
    };
    //上传回调监听
    private ProgressRequestBody.UploadCallbacks uploadCallbacks  = new ProgressRequestBody.UploadCallbacks() {
        @Override
        public void onProgressUpdate(int percentage,long total) {
            Timber.e("onProgressUpdate:"+percentage+"---"+total);
            pbLoading.setProgress(percentage);
        }
    };






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before setContentView inflates the layout.
        ExploreUtils.setBar(this, Color.WHITE,true);
        setContentView(R.layout.ac_photo_publish);
        // Binding must come before the calls below, which all touch bound views.
        ButterKnife.bind(this);
        // getDraft restores the text before setView adds the watcher, so the restored text skips
        // the length check and the counter keeps its layout text until the next edit.
        getDraft();
        setLocation();
        initAlbum();
        initData();
        setView();
        userRetrofitEngine = RetrofitEngineProvider.getRetrofitWithType();
        PopHandler.getInstance().setContainer(llAcPhotoPublish);
    }

    //初始化数据
    private void initData() {
        isSelectLocation = true; //允许定位更新所选地址
        // Upload percentages from uploadCallbacks fill this bar on a 0 to 100 scale.
        pbLoading.setMax(100);
    }

    private void setView() {
        tvAcPhotoPublishLocation.setTag(locationPOIObject);
        String restrict = getString(R.string.hint_number_restrict);
        etAcPhotoPublishContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Worked case: pasting up to 260 characters deletes indexes 255 to 259. That edit
                // fires afterTextChanged again with length 255, which takes the else branch and
                // shows "-0".
                if (s.length() > MAX_NUM) {
                    s.delete(MAX_NUM, s.length());
                    Toast.makeText(mContext, getString(R.string.tos_number_exceed), Toast.LENGTH_SHORT).show();
                } else {
                    // With 200 characters the label reads "-55".
                    int number = MAX_NUM - s.length();
                    comtentNum.setText("-" + number);
                }
            }
        });
    }


    /**
     * requestPermissions only starts the system prompt, so showPhoto opens the picker at once
     * without waiting for the answer.
     */
    @OnClick(R.id.bt_ac_photo_publish_takephoto)
    public void onClickTakePhoto() {
        verifyStoragePermissions(this);
        showPhoto();
    }

    @OnClick(R.id.iv_ac_photo_publish_photo)
    public  void onClickPhotoImage(){
        verifyStoragePermissions(this);
        showPhoto();

    }
    /**
     * Checks only the write permission. When it is missing, asks for both read and write under
     * REQUEST_EXTERNAL_STORAGE; when it is granted, does nothing. Static, so any activity can be
     * passed in.
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    //判断是否登陆，判断发布内容不能为空，发布内容包含文字或者图片，对标签内容进行拼接
    private void publishInfo() {
        if(!UserInfoUtils.getUserLoginState(this)){  //判断用户是否登陆
            UserInfoUtils.showGuidanceUserLoginDiaLog(this);  //引导登陆
            return;
        }
        // Taken untrimmed, so text of only spaces counts as content here, whereas isDraft trims
        // before its check.
        publishContent = etAcPhotoPublishContent.getText().toString();
        // Whether an image exists is judged by the preview's drawable, not by imagPath; onNext
        // uses this same value to decide whether to upload.
        Drawable drawable = ivPhotoImage.getDrawable();
        //判断输入信息,发布的内容包含文字或者图片
        if (publishContent!=null&&(publishContent.length()>0||drawable!=null)) {
            //对标签内容进行拼接

            StringBuffer stringBuffer = new StringBuffer();
            // Joins the ids with commas and no trailing comma: [3, 7] becomes "3,7", and an empty
            // list leaves the buffer empty.
            for(int i=0;i<list_tags.size();i++){
                if(i==list_tags.size()-1) {
                    stringBuffer.append(list_tags.get(i));
                }else {
                    stringBuffer.append(list_tags.get(i) + ",");
                }
            }

            // Disabled so a second tap cannot send another request while this one runs. Each
            // failure branch below re-enables it; when an image is uploaded, the upload callback
            // re-enables it.
            tvPublish.setEnabled(false);
            showLoadingAnimation();

            // Reads the POIObject kept as the view's tag; its lat and lon go into the request.
            POIObject poiObject = (POIObject) tvAcPhotoPublishLocation.getTag();
            NetWorkService netWorkService = NetWorkMate.getInstance().createRetrofitService("");
            // Integer.parseInt throws NumberFormatException if the stored id is not a decimal
            // integer.
            int userId = Integer.parseInt(NetWorkManager.getUserId(this));
            // publishContent fills two argument positions. The tag argument is the chosen tag's id
            // as text, or an empty string when no tag is chosen.
            Observable<PublishResult> observable = netWorkService.publish(userId,getString(R.string.publish), publishContent,publishContent,imagPath,poiObject.lat,poiObject.lon,tvAcPhotoPublishLocation.getText().toString().trim(),tagBean != null?""+tagBean.getId():"");

            NetWorkMate.getInstance().requestNetWork(observable, new Observer() {
                @Override
                public void onCompleted(){
                }

                @Override
                public void onError(Throwable throwable) {
                    hideLoadingAnimation();
                    tvPublish.setEnabled(true);
                    Toast.makeText(mContext, getString(R.string.tos_publish_defeated), Toast.LENGTH_SHORT).show();
                    Timber.e("发布内容失败:"+throwable.toString());
                }

                @Override
                public void onNext(Object o) {
                    // The raw Observer delivers Object, so the value is cast to the PublishResult
                    // the observable emits.
                    publishResult = (PublishResult) o;
                    if (publishResult!=null) {
                        int code = publishResult.getCode();
                        if (code==200) {
                            //拼接shareurl
                            shareUrl = "http://share.mapapp.example/?share=true&releaseid="+publishResult.getContent().getId();
                            // Only "en" gets its own suffix; "zh" and every other language get the
                            // same zh suffix.
                            String language = ExploreUtils.getAppLanguage(mContext);
                            if (language.equals("zh")){

                                shareUrl = shareUrl+ "&modelname=platform_data1&language=zh";
                            }else if (language.equals("en")){
                                shareUrl = shareUrl+"&modelname=platform_data2&language=en";
                            }else {
                                shareUrl = shareUrl+"&modelname=platform_data1&language=zh";
                            }
                            Timber.e("分享链接："+shareUrl);
                            // With a preview present, the spinner and the disabled button stay
                            // until the upload callback runs. Without one the post is complete and
                            // the share popup opens now.
                            if (drawable!=null) {
                                uploadImage(); //有图片时上传图片
                            }else{
                                hideLoadingAnimation();
                                tvPublish.setEnabled(true);
                                //弹出分享选择框
                                PopHandler.getInstance().showPublishSharePop(mContext, llAcPhotoPublish, shareUrl,bitmapFormUri,publishContent,tvAcPhotoPublishLocation.getText().toString().trim(),onSharePopListener);
                            }

                            Timber.e("发布内容成功："+publishResult.getContent().toString());
                        }else if(code ==130){
                            hideLoadingAnimation();
                            tvPublish.setEnabled(true);
                            Toast.makeText(mContext,getString(R.string.tos_publish_content_inconformity),Toast.LENGTH_SHORT).show();
                            Timber.e("发布内容违规，请重新编辑");
                        }else {
                            hideLoadingAnimation();
                            tvPublish.setEnabled(true);
                            Toast.makeText(mContext, getString(R.string.tos_publish_defeated), Toast.LENGTH_SHORT).show();
                            Timber.e("----->>onNext 发布内容失败:");
                            Timber.e("发布内容失败");
                        }
                    }else{
                        tvPublish.setEnabled(true);
                        hideLoadingAnimation();
                        Toast.makeText(mContext, getString(R.string.tos_publish_defeated), Toast.LENGTH_SHORT).show();
                        Timber.e("发布内容失败");
                    }

                }
            });
        }else {
            // Neither text nor preview: nothing is sent, and the button was never disabled.
            Toast.makeText(mContext, getString(R.string.tos_publish_content_nonull), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /*
        选中时记录标签id，取消选中时移除
    */
    private void checkTag(View view, boolean isSeleted, int id) {
        if (isSeleted){
            list_tags.add(id);
            view.setBackgroundResource(R.mipmap.ic_launcher);
        }else{
            for(int i=0;i<list_tags.size();i++){
                if(list_tags.get(i)==id){
                    list_tags.remove(i);
                }
            }
        }

    }




    //拍照或者相册选择照片
    private void showTakePhotoPop() {
        // The popup is built once and shown again on later calls, anchored to the bottom of the
        // root layout.
        if(mChoosePhotoPop==null){
            mChoosePhotoPop = new ChoosePhotoPop(mContext);
        }
        mChoosePhotoPop.showAtLocation(llAcPhotoPublish,Gravity.BOTTOM,0,0);
    }

    //图片上传
    public void uploadImage(){
        // Call only after a publish response with code 200, since the file path and release id
        // both come from publishResult. The file is taken from the response's images value, not
        // from imagFile, and is sent as multipart part "file" inside a ProgressRequestBody that
        // reports to uploadCallbacks.
        File file = new File(publishResult.getContent().getImages());
        RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
        ProgressRequestBody requestBody = new ProgressRequestBody(file, uploadCallbacks);
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("file", StringUtils.checkChar(file.getName()), requestBody);

        NetWorkService netWorkService = NetWorkMate.getInstance().createRetrofitService("");
        // The upload is linked to the new post through the release id from the publish response.
        Call<BaseResult> baseResultCall = netWorkService.uploadImage("2",UserInfoUtils.getUserId(mContext),publishResult.getContent().getId()+"",imagePart);
        // enqueue runs the request off the main thread; on Android, Retrofit delivers these
        // callbacks on the main thread, and the view updates in them rely on that.
        baseResultCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                hideLoadingAnimation();
                BaseResult result = response.body();
                if(result != null){
                    int code = result.getCode();
                    if (code==200){
                        isPublish =true;
                        PopHandler.getInstance().showPublishSharePop(mContext, llAcPhotoPublish, shareUrl,bitmapFormUri,publishContent,tvAcPhotoPublishLocation.getText().toString().trim(),onSharePopListener);
                        Timber.e("图片上传成功");
                    } else if(code==131){
                        Toast.makeText(mContext,getString(R.string.tos_publish_content_inconformity),Toast.LENGTH_SHORT).show();
                        Timber.e("图片上传失败：审核未通过");
                    }else{
                        Toast.makeText(mContext, getString(R.string.tos_publish_defeated),Toast.LENGTH_SHORT).show();
                        Timber.e("图片上传失败--->code:"+code+"--- message:"+result.getMessage());
                    }
                }else{
                    Toast.makeText(mContext, getString(R.string.tos_publish_defeated),Toast.LENGTH_SHORT).show();
                    Timber.e("图片上传失败");
                }
                // Runs after every branch, so the button is re-enabled whatever code the server
                // returns.
                tvPublish.setEnabled(true);
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable error) {
                // A transport failure is only logged here; no toast is shown.
                hideLoadingAnimation();
                tvPublish.setEnabled(true);
                Timber.e("图片上传错误:"+error.toString());
            }
        });
    }




    /**
     * Opens the album picker for images with a camera option. selectCount(1) limits the pick to
     * one image, and onResult reads the first entry.
     */
    private void showPhoto() {
        Album.image(this) // 选择图片。
                .multipleChoice()
                .camera(true)
                .selectCount(1)
                .columnCount(4)
                .widget(
                        Widget.newLightBuilder(this)
                                .title(getString(R.string.selete_image))
                                .statusBarColor(getResources().getColor(R.color.colorWhite))
                                .toolBarColor(getResources().getColor(R.color.colorWhite))
                                .build())
                .afterFilterVisibility(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull final ArrayList<AlbumFile> result) {
                        try {
                            // imagPath and imagFile are set only after decoding succeeds. If
                            // getBitmapFormUri throws, the previous path and preview stay together.
                            String path = result.get(0).getPath();
                            File file = new File(path);
                            bitmapFormUri = CameraAndAlbumUtils.getBitmapFormUri(Uri.fromFile(file), mContext);
                            imagPath = path;
                            imagFile = file;
                            ivPhotoImage.setImageBitmap(bitmapFormUri);
                            // The add-image placeholder is hidden and the preview takes its place.
                            rlAddPhotoImager.setVisibility(View.GONE);
                            ivPhotoImage.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Timber.e("选择相册图片错误：%s",e.toString());
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        Timber.e("onCancel ---> onAction:"+result);
                    }
                })
                .start();
    }

    /**
     * Bottom popup with take-photo, album and cancel options. As a non-static inner class it can
     * call the activity's dimissTakePhotoPop.
     */
    class ChoosePhotoPop extends PopupWindow implements View.OnClickListener{
        private Context mContext;
        @BindView(R.id.tv_choose_photo_takephoto)
        TextView tvChoosePhotoTakephoto;
        @BindView(R.id.tv_choose_photo_photoalbum)
        TextView tvChoosePhotoPhotoalbum;
        @BindView(R.id.tv_choose_photo_cancel)
        TextView tvChoosePhotoCancel;

        public ChoosePhotoPop(Context context) {
            super(context);
            this.mContext = context;
            // Inflated without a parent, so width and height are set explicitly below.
            View view= LayoutInflater.from(mContext).inflate(R.layout.pop_choose_photo,null);
            ButterKnife.bind(this,view);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            tvChoosePhotoTakephoto.setOnClickListener(this);
            tvChoosePhotoPhotoalbum.setOnClickListener(this);
            tvChoosePhotoCancel.setOnClickListener(this);
            this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Touches outside the window dismiss it, and being focusable lets it receive the back
            // key.
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            this.setContentView(view);
        }

        @Override
        public void onClick(View v) {
            // Both pick options close this popup first. onActivityResult handles the camera and
            // album request codes from CameraAndAlbumUtils.
            switch (v.getId()){
                case R.id.tv_choose_photo_takephoto:
                    dimissTakePhotoPop();
                    CameraAndAlbumUtils.takePhoto(mContext);
                    break;
                case R.id.tv_choose_photo_photoalbum:
                    dimissTakePhotoPop();
                    CameraAndAlbumUtils.takeAlbum(mContext);
                    break;
                case R.id.tv_choose_photo_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Does nothing if the popup was never created.
     */
    private void dimissTakePhotoPop(){
        if (mChoosePhotoPop!=null){
            mChoosePhotoPop.dismiss();
        }
    }
    /**
     * One handler for several views; an id with no case below does nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_ac_photo_publish_location, R.id.tv_publish, R.id.iv_photo_image,R.id.rl_location,R.id.ll_back,R.id.tv_tag,R.id.iv_delete,R.id.tv_addtag,R.id.bt_ac_photo_publish_takephoto})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_delete:  //删除tag标签
                tvAddtag.setVisibility(View.VISIBLE);
                ilTagview.setVisibility(View.GONE);
            break;
            case R.id.iv_back:
            case R.id.ll_back:
                // After a successful upload the back views do nothing; otherwise isDraft decides
                // whether to prompt or just finish.
                if(!isPublish){
                    isDraft();
                }
                break;
            case R.id.iv_photo_image:  //查看大图，包括删除图片
                // The viewer gets imagPath and photoViewPopListener, whose deleteImage resets the
                // preview.
                PopHandler.getInstance().showPhotoViewPop(mContext, llAcPhotoPublish, imagPath, photoViewPopListener,1);
                break;
            case R.id.rl_location:  //选择地址信息
            case R.id.tv_ac_photo_publish_location:
                // The location text view itself is passed to the address picker.
                PopHandler.getInstance().showSelectAddress(PublishActivity.this, llAcPhotoPublish, tvAcPhotoPublishLocation);

                break;
            case R.id.tv_publish: //发布
                publishInfo();
                break;
            case R.id.tv_addtag:
                PopHandler.getInstance().showAddTagPop(this, selectTagListener);
               break;

        }
    }


    //查看大图的删除回调
    private PhotoViewPop.PhotoViewPopListener photoViewPopListener = new PhotoViewPop.PhotoViewPopListener() {
        @Override
        public void deleteImage() {
            rlAddPhotoImager.setVisibility(View.VISIBLE);
            ivPhotoImage.setImageDrawable(null);
            ivPhotoImage.setVisibility(View.GONE);
            imagPath = null;
            imagFile = null;
            bitmapFormUri = null;
        }
    };
    //标签选择回调
   private SelectTagListener selectTagListener = new SelectTagListener() {
        @Override
        public void seleteTag(TagBean.ContentBean contentBean) {
                tagBean = contentBean;
                tvTag.setText(contentBean.getName());
                ilTagview.setVisibility(View.VISIBLE);
                tvAddtag.setVisibility(View.GONE);
        }
    };
    //显示上传进度
    public void showLoadingAnimation() {
        // The animation returned by startRotate is kept so hideLoadingAnimation can cancel it.
        loadingAnimation = PopHandler.getInstance().startRotate(ivLoading);
        ivLoading.setVisibility(View.VISIBLE);
    }
    //隐藏上传进度
    public void hideLoadingAnimation() {
        // Requires that showLoadingAnimation ran earlier, since loadingAnimation is null until
        // then.
        loadingAnimation.cancel();
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Preference keys are the user id plus a suffix, so each user keeps a separate draft. An empty
     * saved path, as written when a draft is discarded, skips the preview.
     */
    private void getDraft(){
        try {
            String draft = SharedPrefUtils.getString(mContext,UserInfoUtils.getUserId(mContext)+"publish_content","");
            if(draft != null&&draft.length()>0) {
                etAcPhotoPublishContent.setText(draft);
            }
            // The current imagPath, still null at this point in onCreate, is the default when no
            // path was saved.
            imagPath = SharedPrefUtils.getString(mContext,UserInfoUtils.getUserId(mContext)+"publish_imagPath",imagPath);
            if (imagPath!=null&&imagPath.length()>0){
                rlAddPhotoImager.setVisibility(View.GONE);
                ivPhotoImage.setVisibility(View.VISIBLE);
                // The preview views are switched before decoding; the catch below switches them
                // back if decoding fails.
                imagFile = new File(imagPath);

                // An IOException here drops the path and switches the views back to the add-image
                // state. The text draft above has already been restored.
                bitmapFormUri = CameraAndAlbumUtils.getBitmapFormUri(Uri.fromFile(imagFile), mContext);
                ivPhotoImage.setImageBitmap(bitmapFormUri);
            }
        } catch (IOException e) {
            e.printStackTrace();
            imagPath = null;
            imagFile = null;
            bitmapFormUri = null;
            rlAddPhotoImager.setVisibility(View.VISIBLE);
            ivPhotoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Maps "zh" to "ZH" and "en" to "EN"; for any other language the location language is left
     * unchanged before the listener is set.
     */
    private void setLocation() {
        appLanguage = ExploreUtils.getAppLanguage(mContext);
        if (appLanguage.equals("zh")){
            AMapLocationManage.getInstance().setLanguage("ZH");
        }else if (appLanguage.equals("en")){
            AMapLocationManage.getInstance().setLanguage("EN");
        }
        AMapLocationManage.getInstance().setLocationChangedListener(this);
    }

    //校验内容
    private void isDraft(){
        // Prompts only when the trimmed text is non-empty or a visible preview has a drawable;
        // otherwise it finishes at once, so spaces-only text with no image closes without asking.
        // Discarding writes empty strings to both draft keys; saving writes the trimmed text and
        // imagPath.
        final String content = etAcPhotoPublishContent.getText().toString().trim();
        Drawable drawable = ivPhotoImage.getDrawable();
            if (content.length()>0||(drawable!=null&&ivPhotoImage.getVisibility()!=View.GONE)){
                final DeleteDialog dialog = new DeleteDialog(mContext);
                dialog.setTitle(getString(R.string.yesno_preserve_draft));
                dialog.setTitleColor(mContext.getResources().getColor(R.color.home_tabselected_txt_color));
                dialog.setCancel(getString(R.string.cancel));
                dialog.setCancelColor(Color.parseColor("#007EFF"));
                dialog.setConfirm(getString(R.string.preserve));
                dialog.setConfirmColor(Color.parseColor("#FF6A6A"));
                dialog.setListener(new DeleteDialog.DeleteDialogListener() {
                    @Override
                    public void cancel() {
                        SharedPrefUtils.putString(mContext,UserInfoUtils.getUserId(mContext)+"publish_content", "");
                        SharedPrefUtils.putString(mContext,UserInfoUtils.getUserId(mContext)+"publish_imagPath", "");
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void confirm() {
                        SharedPrefUtils.putString(mContext,UserInfoUtils.getUserId(mContext)+"publish_content", content);
                        SharedPrefUtils.putString(mContext, UserInfoUtils.getUserId(mContext)+"publish_imagPath", imagPath);
                        Toast.makeText(mContext,getString(R.string.tos_already_preserve_draft),Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();
            }else{
                finish();
            }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the system never finishes the
        // activity directly. That leaves isDraft to decide whether to prompt, and after publishing
        // the key is ignored.
        if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()== KeyEvent.ACTION_DOWN){ //监听物理返回按钮
            if(!isPublish){
                isDraft();
            }
            return true;
        }
        // Other keys, and back-key release events, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    //选择图片传进来的Uri参数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves bitmap null, so for either request code the
        // load-failure toast appears. The camera case decodes CameraAndAlbumUtils.mUri; the album
        // case decodes the intent's data Uri.
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        //拍照返回，显示相片bitmap

        if (requestCode==CameraAndAlbumUtils.CAMERA_REQUEST_CODE&&resultCode==RESULT_OK){

            try {
                bitmap = CameraAndAlbumUtils.getBitmapFormUri(CameraAndAlbumUtils.mUri, mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (requestCode==CameraAndAlbumUtils.ALBUM_REQUEST_CODE&&resultCode==RESULT_OK){
            //相册选择照片返回，显示相片bitmap
            Uri uri = data.getData();
            try {
                bitmap = CameraAndAlbumUtils.getBitmapFormUri(uri, mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //显示选择的照片
        if (requestCode==CameraAndAlbumUtils.CAMERA_REQUEST_CODE||requestCode==CameraAndAlbumUtils.ALBUM_REQUEST_CODE){
            if (bitmap!=null){
                ivPhotoImage.setImageBitmap(bitmap);
                ivPhotoImage.setVisibility(View.VISIBLE);
                // The take-photo button is hidden once a photo is shown.
                btAcPhotoPublishTakephoto.setVisibility(View.GONE);
            }else{
                Toast.makeText(mContext, getString(R.string.tos_image_load_defeated),Toast.LENGTH_SHORT).show();
            }
        }
        // A result under the storage permission code reopens the album picker.
        if (requestCode == REQUEST_EXTERNAL_STORAGE){
            showPhoto();
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the area observer from the shared factory when the activity is destroyed.
        destoryArea();
    }

    @Override
    public void LocationChanged(POIObject poiObject) {
        // Fields are copied into the shared static object instead of replacing it, because the
        // location view's tag points to that object and publishInfo reads coordinates from the
        // tag.
        if (isSelectLocation){
            locationPOIObject.setCn(poiObject.cn);
            locationPOIObject.setRegion(poiObject.region);
            locationPOIObject.setLat(poiObject.getLat());
            locationPOIObject.setLon(poiObject.getLon());
            tvAcPhotoPublishLocation.setText(poiObject.region);
        }
    }
    //获取当前区域信息
    public void initArea(){
        // Registers mAreaChangedListener with the shared factory; destoryArea removes it again.
        AreaChangedObserverFactory.getInstance().registeMapCenterAreaChangedObserver(mAreaChangedListener);
    }
    //删除监听
    public void  destoryArea(){
        AreaChangedObserverFactory.getInstance().removeMapCenterAreaChangedObserver(mAreaChangedListener);
    }
    private AreaChangedObserverFactory.AreaChangedListener mAreaChangedListener = new AreaChangedObserverFactory.AreaChangedListener() {
        @Override
        public void areaChanged(AreaObject areaObject) {
            AreaInfo parentArea = areaObject.mParentArea;
            AreaInfo curArea = areaObject.mCurArea;
            // Joins parent and current names with no separator: parent "A" and current "B" give
            // "AB".
            String areaName = parentArea.name + curArea.name;
        }
    };
    /**
     * Configures Album with MediaLoader as its image loader; onCreate calls this before any picker
     * can open.
     */
    private void initAlbum(){ Album.initialize(
            AlbumConfig.newBuilder(this)
            .setAlbumLoader(new MediaLoader())
            .build());
}
}

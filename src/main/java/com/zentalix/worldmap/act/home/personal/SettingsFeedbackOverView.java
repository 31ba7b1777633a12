/*
 * Shows a feedback form with a text box capped at 500 characters, an optional phone field and up
 * to five picked images, and submits it over the network. The constructor runs onInit, which sizes
 * the image slots, draws them with controlShow and wires every listener; onInit reads the bound
 * view fields, so the views must already be bound when the constructor body runs. mImageList is
 * the shared state: the album result appends to it, delete buttons remove from it, and controlShow
 * redraws after each change. Images are uploaded first, and only a successful upload leads to
 * uploadFeedback; server success pops the screen.
 */
package com.zentalix.worldmap.act.home.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.utils.ToastUtils;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.utils.GlideUtils;
import com.zentalix.worldmap.utils.MeNetUtils;
import com.zentalix.worldmap.utils.StringUtils;
import com.galmevik.responseModel.ResponseMedia;
import com.galmevik.responseModel.ResponseTmpFile;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class SettingsFeedbackOverView extends OverView {

    @BindView(R.id.tv_feedback_back)
    ImageView tvFeedbackBack;
    @BindView(R.id.tv_feedback_title)
    TextView tvFeedbackTitle;
    @BindView(R.id.tv_feedback_update)
    TextView tvFeedbackUpdate;
    @BindView(R.id.rl_feedback_topbar)
    RelativeLayout rlFeedbackTopbar;
    @BindView(R.id.tv_feedback_content_limit)
    TextView tvFeedbackContentLimit;
    @BindView(R.id.et_feedback_content)
    EditText etFeedbackContent;
    @BindView(R.id.et_feedback_phone)
    EditText etFeedbackPhone;
    @BindView(R.id.tv_feedback_pic_limit)
    TextView tvFeedbackPicLimit;
    @BindView(R.id.iv_feedback_img1)
    ImageView ivFeedbackImg1;
    @BindView(R.id.iv_feedback_del1)
    ImageView ivFeedbackDel1;
    @BindView(R.id.rl_feedback_layout1)
    RelativeLayout rlFeedbackLayout1;
    @BindView(R.id.iv_feedback_img2)
    ImageView ivFeedbackImg2;
    @BindView(R.id.iv_feedback_del2)
    ImageView ivFeedbackDel2;
    @BindView(R.id.rl_feedback_layout2)
    RelativeLayout rlFeedbackLayout2;
    @BindView(R.id.iv_feedback_img3)
    ImageView ivFeedbackImg3;
    @BindView(R.id.iv_feedback_del3)
    ImageView ivFeedbackDel3;
    @BindView(R.id.rl_feedback_layout3)
    RelativeLayout rlFeedbackLayout3;
    @BindView(R.id.iv_feedback_img4)
    ImageView ivFeedbackImg4;
    @BindView(R.id.iv_feedback_del4)
    ImageView ivFeedbackDel4;
    @BindView(R.id.rl_feedback_layout4)
    RelativeLayout rlFeedbackLayout4;
    @BindView(R.id.iv_feedback_img5)
    ImageView ivFeedbackImg5;
    @BindView(R.id.iv_feedback_del5)
    ImageView ivFeedbackDel5;
    @BindView(R.id.rl_feedback_layout5)
    RelativeLayout rlFeedbackLayout5;
    @BindView(R.id.ll_all_pics)
    LinearLayout llAllPics;

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestory calls unbind on it, which nulls
     * every bound view field.
     */
    private Unbinder butterBinfer;

    private int contentMaxLength; //反馈最大输入字符数
    /**
     * Format string taking the current count and then the maximum, used for both the text counter
     * and the image counter.
     */
    private String contentLimitHint; //反馈输入字符限制提示
    /**
     * Local paths of the picked images; entry i is drawn in slot i, and showPhoto only lets the
     * list grow up to five entries.
     */
    private ArrayList<String> mImageList;
    /**
     * Parallel arrays indexed by slot 0 to 4, so layoutPics[i], imgPics[i] and imgDels[i] always
     * belong to the same slot.
     */
    private RelativeLayout[] layoutPics;
    private ImageView[] imgPics,imgDels;

    MeNetUtils netUtils = new MeNetUtils();


    public SettingsFeedbackOverView(Context context, String name, Bundle args) {
        super(context, name, args);
        onInit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewContainer = inflater.inflate(R.layout.ov_settings_feedback, container);
        butterBinfer = ButterKnife.bind(this, viewContainer);
        // Setting a click listener, even a null one, makes the root clickable, so taps on empty
        // areas are consumed by this view.
        viewContainer.setOnClickListener(null);
        return viewContainer;
    }

    private void onInit() {
        contentMaxLength = 500;
        contentLimitHint = getResources().getString(R.string.length_limit);
        mImageList = new ArrayList<String>();
        // Built here rather than where the fields are declared, because the bound fields only hold
        // views after binding.
        layoutPics = new RelativeLayout[]{rlFeedbackLayout1, rlFeedbackLayout2, rlFeedbackLayout3, rlFeedbackLayout4, rlFeedbackLayout5};
        imgPics = new ImageView[]{ivFeedbackImg1, ivFeedbackImg2, ivFeedbackImg3, ivFeedbackImg4, ivFeedbackImg5};
        imgDels = new ImageView[]{ivFeedbackDel1, ivFeedbackDel2, ivFeedbackDel3, ivFeedbackDel4, ivFeedbackDel5};

        int screenWidth = getResources().getDisplayMetrics().widthPixels; //得到屏幕宽度
        // Splits the row into five equal squares after padding and the four 6 px gaps: a 1080 px
        // screen with 30 px padding on each side gives (1080 - 60 - 24) / 5 = 199 px, with integer
        // division dropping the remainder.
        int layoutWidth = (screenWidth - llAllPics.getPaddingLeft() - llAllPics.getPaddingRight() - 24) / 5;
        Timber.e("意见反馈图片布局宽度：%d",layoutWidth);
        for (int i = 0; i < layoutPics.length; i++) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutPics[i].getLayoutParams();
            linearParams.width = layoutWidth;
            linearParams.height = layoutWidth;
            // Only slots 1 to 4 get a left margin, which gives the four 6 px gaps subtracted
            // above.
            if (i != 0) {
                linearParams.leftMargin = 6;
            }
            layoutPics[i].setLayoutParams(linearParams);
        }

        // First draw with an empty list: slot 0 becomes the add button and slots 1 to 4 are
        // invisible.
        controlShow();

        tvFeedbackBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverViewManager.getIntance().pop();
            }
        });

        // 限制最大的字符输入：
        etFeedbackContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentMaxLength)});
        // Sets the counter once before the watcher is attached, since the watcher only fires on
        // later edits.
        int length = etFeedbackContent.getText().toString().length();
        String limitText = String.format(contentLimitHint,length,contentMaxLength);
        tvFeedbackContentLimit.setText(limitText);
        etFeedbackContent.addTextChangedListener(contentChangeListener);

        tvFeedbackUpdate.setOnClickListener(view -> {
            String content = etFeedbackContent.getText().toString();
            String phone = etFeedbackPhone.getText().toString();
            // The content is required; the phone is optional but must pass checkPhoneCode when one
            // is entered.
            if(TextUtils.isEmpty(content)){
                ToastUtils.showToast(getContext(),R.string.hint_feedback_content_null);
                return;
            }
            if(!TextUtils.isEmpty(phone)){
                boolean phoneOK = StringUtils.checkPhoneCode(phone);
                if(!phoneOK){
                    ToastUtils.showToast(getContext(),R.string.hint_phone_error);
                    return;
                }
            }

            // Disables the submit button for one second to absorb repeated taps; the null check is
            // needed because unbind may clear the field before the delayed task runs.
            tvFeedbackUpdate.setEnabled(false);
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (tvFeedbackUpdate != null) {
                    tvFeedbackUpdate.setEnabled(true);
                }
            }, 1000);

            // Upload directory name from the stored user id and the current time in milliseconds,
            // e.g. id 42 gives "u42t" followed by the millisecond count; a missing id gives "ut"
            // followed by the count.
            String params = "u"+ SharedPrefUtils.getString(getContext(),"USER_ID","")+"t"+System.currentTimeMillis();
            ArrayList<String> gcms_picture = new ArrayList<>();
            if(mImageList.size()>0){
                //上传图片
                StringBuilder builder =new StringBuilder();
                // Joins the paths with commas and no trailing comma, e.g. [a.jpg, b.jpg] becomes
                // "a.jpg,b.jpg".
                for (int i=0;i<mImageList.size();i++) {
                    builder.append(mImageList.get(i));
                    if(i!=mImageList.size()-1){
                        builder.append(",");
                    }
                }
                Map<String, String> uploadMap = new HashMap<>();
                uploadMap.put("file_path",builder.toString());
                uploadMap.put("dir_path",params);
                netUtils.uploadTemFile(uploadMap, new RetrofitEngineCallback<ResponseTmpFile>() {
                    @Override
                    public void onSuccess(ResponseTmpFile file) {
                        // Only code 0 goes on to submit, with the server's returned file names;
                        // any other code or a transport failure shows a toast and the feedback is
                        // not sent.
                        if(file.getCode() == 0){
                            gcms_picture.addAll(file.getFiles());
                            uploadFeedback(content,phone,gcms_picture);
                        }else{
                            ToastUtils.showToast(getContext(),R.string.hint_feedback_pic_failed);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showToast(getContext(),R.string.hint_feedback_pic_failed);
                    }
                });
            }else{
                // No images: submits at once with an empty list, so uploadFeedback leaves out
                // questionPics.
                uploadFeedback(content,phone,gcms_picture);
            }
        });
    }

    /**
     * Builds the form map and posts it; the title is the first 25 characters of the content, the
     * phone is checked again, and the image names are sent as a bracketed list of quoted strings.
     */
    private void uploadFeedback(String content,String phone,ArrayList<String> gcms_picture) {
        String user_id = SharedPrefUtils.getString(getContext(),"USER_ID","");
        HashMap<String, String> params = new HashMap<String, String>();
        String gcms_title = "u"+user_id+"t"+System.currentTimeMillis();
        // A 30-character feedback gets a title made of characters 0 to 24; text of 25 characters
        // or fewer is used whole.
        if (content.length() > 25) {
            params.put("gcms_title", content.substring(0, 25));
        } else {
            params.put("gcms_title", content);
        }
        params.put("feedback",content);
        if (!TextUtils.isEmpty(phone)) {
            if(StringUtils.checkPhoneCode(phone)) {
                params.put("phoneNum", phone);
            }else{
                ToastUtils.showToast(getContext(),R.string.hint_phone_error);
                return;
            }
        }
        // Builds a JSON-style array, e.g. names x and y become ["x","y"]; the closing bracket is
        // added after the last item.
        if (gcms_picture.size() != 0) {
            StringBuilder questionPics = new StringBuilder("[");
            for (int i = 0; i < gcms_picture.size(); i++) {
                questionPics.append("\"").append(gcms_picture.get(i)).append("\"");
                if (i == gcms_picture.size() - 1) {
                    questionPics.append("]");
                } else {
                    questionPics.append(",");
                }
            }
            params.put("questionPics", questionPics.toString());
        }

        netUtils.uploadFeedback(params, new RetrofitEngineCallback<ResponseMedia>() {
            @Override
            public void onSuccess(ResponseMedia responseMedai) {
                // Only a non-null response with code 0 counts as success and closes the screen; a
                // null response or any other code shows the commit-failed toast and keeps the form
                // open.
                if (responseMedai != null) {
                    if (responseMedai.getCode() == 0) {
                        ToastUtils.showToast(getContext(), R.string.hint_commit_success);
                        OverViewManager.getIntance().pop();
                    } else {
                        Timber.e("提交失败 onSuccess: %s", responseMedai.getCode());
                        ToastUtils.showToast(getContext(), R.string.hint_commit_failed);
                    }
                } else {
                    ToastUtils.showToast(getContext(), R.string.hint_commit_failed);
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                Timber.e("提交失败 onFailure: %s", errorMsg);
                ToastUtils.showToast(getContext(), R.string.hint_network_failed);
            }
        });
    }

    /**
     * Redraws the five slots from mImageList: slots below its size show an image with a delete
     * button, the slot at its size becomes the add button, and later slots are hidden. For
     * example, with two images, slots 0 and 1 show pictures, slot 2 is the add button, and slots 3
     * and 4 are hidden. With five images there is no add slot.
     */
    private void controlShow(){
        //1、控制显示
        for (int i=0;i<layoutPics.length;i++){
            if(i<mImageList.size()){
                layoutPics[i].setVisibility(View.VISIBLE);
                imgPics[i].setVisibility(View.VISIBLE);
                imgDels[i].setVisibility(View.VISIBLE);
                // Clears any add-button listener left from when this slot was the add slot, so
                // tapping a picked image does nothing.
                imgPics[i].setOnClickListener(null);
                imgDels[i].setOnClickListener(delPicListener);
                GlideUtils.loadLocalImage(getContext(),mImageList.get(i),imgPics[i]);
                Timber.e("第%d张图片宽高%d*%d",(i+1),imgPics[i].getWidth(),imgPics[i].getHeight());
            }else if(i == mImageList.size()){
                layoutPics[i].setVisibility(View.VISIBLE);
                imgPics[i].setVisibility(View.VISIBLE);
                imgDels[i].setVisibility(View.GONE);
                imgPics[i].setImageResource(R.drawable.feedback_pic_add);
                imgPics[i].setOnClickListener(view -> showPhoto());
            }else{
                // INVISIBLE rather than GONE keeps the slot's fixed width, so the visible slots
                // stay in place.
                layoutPics[i].setVisibility(View.INVISIBLE);
            }
        }
        //2、显示已选图片数量
        String picLimit = String.format(contentLimitHint,mImageList.size(),5);
        tvFeedbackPicLimit.setText(picLimit);
    }

    /**
     * Assigned by a field initializer, which runs before the constructor body, so onInit can
     * attach it.
     */
    private TextWatcher contentChangeListener = new TextWatcher() {
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {  //字符改变情况
            // Runs after every edit; the length filter keeps the count at or below
            // contentMaxLength.
            String contentLength = String.format(contentLimitHint,editable.length(), contentMaxLength);
            tvFeedbackContentLimit.setText(contentLength);
        }
    };

    // 删除添加的图片
    private View.OnClickListener delPicListener=view -> {
        // Finds the slot whose delete button was tapped by comparing view ids, removes that path
        // so the later images shift one slot left, and redraws.
        for (int i=0;i<imgDels.length; i++){
            if(view.getId() == imgDels[i].getId()){
                mImageList.remove(i);
                controlShow();
            }
        }
    };

    @Override
    public void onDestory() {
        super.onDestory();
        // Nulls all bound view fields; code that runs later, such as the delayed re-enable, must
        // check for null.
        butterBinfer.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.ACTION_DOWN:
                break;
            // Back pops this screen and reports the key as handled; every other key returns false
            // so it passes on.
            case KeyEvent.KEYCODE_BACK:
                OverViewManager.getIntance().pop();
                return true;
        }
        return false;
    }

    private void showPhoto() {
        // Limits the picker to the free slots, e.g. three images leave two; at five nothing opens.
        int lastSelectCount = 5 - mImageList.size();
        if (lastSelectCount > 0) {
            Album.image(getContext()) // Image selection.
                    .multipleChoice()
                    .camera(true)
                    .columnCount(4)
                    .selectCount(lastSelectCount)   //选择图片数量
                    .widget(
                            Widget.newLightBuilder(getContext())
                                    .title(R.string.user_edit_feedback)
                                    .statusBarColor(getResources().getColor(R.color.colorWhite))
                                    .toolBarColor(getResources().getColor(R.color.colorWhite))
                                    .build()
                    )
                    // The function that handles the results.
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(ArrayList<AlbumFile> result) {
                            // Appends the chosen paths in the order returned, then redraws so the
                            // new images and counter appear.
                            for (int i = 0; i < result.size(); i++) {
                                AlbumFile albumFile = result.get(i);
                                String imgPath = albumFile.getPath();
                                Timber.e("Album onResult imgPath: %s", imgPath);
                                mImageList.add(imgPath);
                            }
                            controlShow();
                        }
                    })
                    .onCancel(new Action<String>() {
                        @Override
                        public void onAction(String result) {
                            Timber.e("Album onCancel result: %s", result);
                        }

                    })
                    .start();
        }
    }
}

/*
 * Shows the signed-in user's profile and edits it, loading it from the server once and sending
 * each change back one field at a time. Text fields go to UserInfoEditActivity and come back
 * through onActivityResult. Gender, birthday and address use in-place pickers that call
 * updateUserInfo, which changes a row only after the server accepts. A new avatar passes from the
 * album picker to the Durban cropper, then uploadAvatar, then updateUserInfo. Phone and
 * third-party accounts share the isBind flags, unbindType and unbinding, which checkUnbind reads
 * so that at least one binding always remains.
 */
package com.zentalix.worldmap.act.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.zalnefen.app.custom.utils.ToastUtils;
import com.google.gson.Gson;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.utils.ExploreUtils;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.UAvatarResp;
import com.zentalix.worldmap.net.bean.ULoginResp;
import com.zentalix.worldmap.net.bean.UVerifyResp;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.MeNetUtils;
import com.zentalix.worldmap.utils.PackageUtils;
import com.zentalix.worldmap.utils.StringUtils;
import com.zentalix.worldmap.view.CircleImageView;
import com.zentalix.worldmap.view.DeleteDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import timber.log.Timber;

/**
 * One onClick handles every row registered in initV and dispatches on the view id. Network results
 * come back through the callback fields declared further down.
 */
public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these view fields in onCreate and releases them in onDestroy, so they are
     * usable only between those two calls.
     */
    @BindView(R.id.tv_user_info_back)
    ImageView tvUserInfoBack;
    @BindView(R.id.tv_user_info_title)
    TextView tvUserInfoTitle;
    @BindView(R.id.rl_user_info_topbar)
    RelativeLayout rlUserInfoTopbar;
    @BindView(R.id.img_user_avatar)
    CircleImageView imgUserAvatar;
    @BindView(R.id.rl_user_avatar)
    RelativeLayout rlUserAvatar;
    @BindView(R.id.rl_user_nickname)
    RelativeLayout rlUserNickname;
    @BindView(R.id.rl_user_introduce)
    RelativeLayout rlUserIntroduce;
    @BindView(R.id.rl_user_auth)
    RelativeLayout rlUserAuth;
    @BindView(R.id.rl_user_sex)
    RelativeLayout rlUserSex;
    @BindView(R.id.rl_user_bsd)
    RelativeLayout rlUserBsd;
    @BindView(R.id.rl_user_address)
    RelativeLayout rlUserAddress;
    @BindView(R.id.rl_user_work)
    RelativeLayout rlUserWork;
    @BindView(R.id.rl_user_school)
    RelativeLayout rlUserSchool;
    @BindView(R.id.rl_user_company)
    RelativeLayout rlUserCompany;

    /**
     * Value views show server data, or, for account rows, the unbind placeholder text in
     * errorTextColor.
     */
    @BindView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_introduce)
    TextView tvUserIntroduce;
    @BindView(R.id.tv_user_auth)
    TextView tvUserAuth;
    @BindView(R.id.tv_user_sex)
    TextView tvUserSex;
    @BindView(R.id.tv_user_bsd)
    TextView tvUserBsd;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.tv_user_work)
    TextView tvUserWork;
    @BindView(R.id.tv_user_school)
    TextView tvUserSchool;
    @BindView(R.id.tv_user_company)
    TextView tvUserCompany;
    @BindView(R.id.rl_user_phone)
    RelativeLayout rlUserPhone;
    @BindView(R.id.rl_user_wechat)
    RelativeLayout rlUserWechat;
    @BindView(R.id.rl_user_qq)
    RelativeLayout rlUserQq;
    @BindView(R.id.rl_user_sina)
    RelativeLayout rlUserSina;
    @BindView(R.id.tv_user_wechat)
    TextView tvUserWechat;
    @BindView(R.id.tv_user_qq)
    TextView tvUserQQ;
    @BindView(R.id.tv_user_sina)
    TextView tvUserSina;

    @BindView(R.id.tv_user_avatar_hint)
    TextView tvUserAvatarHint;
    @BindView(R.id.tv_user_nickname_hint)
    TextView tvUserNicknameHint;
    @BindView(R.id.tv_user_introduce_hint)
    TextView tvUserIntroduceHint;
    @BindView(R.id.tv_user_auth_hint)
    TextView tvUserAuthHint;
    @BindView(R.id.tv_user_sex_hint)
    TextView tvUserSexHint;
    @BindView(R.id.tv_user_bsd_hint)
    TextView tvUserBsdHint;
    @BindView(R.id.tv_user_address_hint)
    TextView tvUserAddressHint;
    @BindView(R.id.tv_user_work_hint)
    TextView tvUserWorkHint;
    @BindView(R.id.tv_user_school_hint)
    TextView tvUserSchoolHint;
    @BindView(R.id.tv_user_company_hint)
    TextView tvUserCompanyHint;
    @BindView(R.id.tv_user_phone_hint)
    TextView tvUserPhoneHint;
    @BindView(R.id.tv_user_wechat_hint)
    TextView tvUserWechatHint;
    @BindView(R.id.tv_user_qq_hint)
    TextView tvUserQqHint;
    @BindView(R.id.tv_user_sina_hint)
    TextView tvUserSinaHint;

    @BindView(R.id.ib_user_auth_a)
    ImageView ibUserAuthA;
    @BindView(R.id.ib_user_nickname_a)
    ImageView ibUserNicknameA;
    @BindView(R.id.ib_user_introduce_a)
    ImageView ibUserIntroduceA;
    @BindView(R.id.ib_user_sex_a)
    ImageView ibUserSexA;
    @BindView(R.id.ib_user_bsd_a)
    ImageView ibUserBsdA;
    @BindView(R.id.ib_user_address_a)
    ImageView ibUserAddressA;
    @BindView(R.id.ib_user_work_a)
    ImageView ibUserWorkA;
    @BindView(R.id.ib_user_company_a)
    ImageView ibUserCompanyA;
    @BindView(R.id.ib_user_phone_a)
    ImageView ibUserPhoneA;
    @BindView(R.id.ib_user_wechat_a)
    ImageView ibUserWechatA;
    @BindView(R.id.ib_user_qq_a)
    ImageView ibUserQqA;
    @BindView(R.id.ib_user_sina_a)
    ImageView ibUserSinaA;
    @BindView(R.id.ib_user_school_a)
    ImageView ibUserSchoolA;

    /**
     * Stays null until userInfoCallback succeeds. Click and edit-result handlers check for null,
     * so opening an editor before the profile loads passes null as the current content.
     */
    private ULoginResp.DataBean userData;
    private Unbinder unbinder;
    /**
     * A single instance serves the profile fetch, avatar upload, binds and unbinds. updateUserInfo
     * creates its own instance instead.
     */
    private MeNetUtils netUtils;

    //以上是对应控件

    private boolean isBindPhone = false; //是否绑定手机号的标志
    /**
     * With isBindPhone above, these flags are set from the server in userInfoCallback and cleared
     * in unbindCallback. onClick reads them to choose between binding and unbinding, and
     * checkUnbind counts them.
     */
    private boolean isBindWechat = false;//是否绑定微信的标志
    private boolean isBindQQ = false;
    private boolean isBindSina = false;

    /**
     * normalTextColor marks a bound account value and errorTextColor marks the unbind placeholder.
     * initV reads both from resources before any network callback uses them.
     */
    int normalTextColor, errorTextColor;
    /**
     * Placeholder text shown in the phone, Weixin, QQ and Weibo rows when that account is not
     * bound.
     */
    private String unbind;
    /**
     * True while an unbind request is in flight. checkUnbind refuses a second unbind, and both
     * unbindCallback paths set it back to false.
     */
    private boolean unbinding = false;
    /**
     * Holds one of the UNBIND_USER_* constants for the pending request, so unbindCallback knows
     * which row and flag to reset.
     */
    private String unbindType = "";
    /**
     * The full phone number, shown masked via hidePhoneCode. It is passed to RealNameActivity and
     * persisted by modifyBindPhoneState, and is empty when no phone is bound.
     */
    private String bindPhone = "";

    /**
     * Either the masked values from the server profile or the raw values returned by a successful
     * real-name result. goToRealNameUI forwards them only when both are non-empty.
     */
    private String realName = "";
    private String idCard = "";

    /**
     * Three parallel picker levels: options2Items.get(p) holds the city names of province p, and
     * options3Items.get(p).get(c) holds the area names of city c. All three stay empty until
     * AddressParseTask swaps in the parsed lists.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * A gender's position in this list is its picker index. Its code is what the server stores and
     * its label is what the row shows.
     */
    private List<GenderBean> genderBeans = new ArrayList<>();

    //编辑请求码
    private static final int EDIT_USERINFO_REQUEST = 311;
    /**
     * These codes tell the activity results apart in onActivityResult. The cropper uses the
     * literal 200, which must not clash with any of them.
     */
    private static final int EDIT_USERREALNAME_REQUEST = 315;//认证
    private static final int BIND_USERPHONE_REQUEST = 319;//手机绑定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the profile request before setContentView. userInfoCallback writes to views bound
        // further down, so it relies on being delivered after ButterKnife.bind has run.
        ExploreUtils.setBar(this, -1, true);

        netUtils = new MeNetUtils();
        netUtils.getUserInfo(userInfoCallback);//获取用户信息
        // Parses the bundled address data in the background while the screen is being built.
        new AddressParseTask(this).execute();//地址解析
        // Codes "0", "1" and "2" are matched against String.valueOf(getGender()) in
        // userInfoCallback and sent as the gender value by onGenderSelectListener.
        genderBeans.add(new GenderBean("0", getResources().getString(R.string.user_info_sex_private)));
        genderBeans.add(new GenderBean("1", getResources().getString(R.string.user_info_sex_man)));
        genderBeans.add(new GenderBean("2", getResources().getString(R.string.user_info_sex_women)));
        setContentView(R.layout.activity_userinfo);
        // Binding must come after setContentView and before initV, because initV attaches
        // listeners to the bound views.
        unbinder = ButterKnife.bind(this);
        initV();
    }

    private void initV() {
        // Resolves the placeholder text and the two colors once. Every bind and unbind update that
        // follows reuses them.
        unbind = getResources().getString(R.string.unbind);
        normalTextColor = getResources().getColor(R.color.common_search_txt_color);
        errorTextColor = getResources().getColor(R.color.home_to_top_txt_color);
        // All rows share this activity as listener, so adding a row means registering it here and
        // adding a case in onClick.
        tvUserInfoBack.setOnClickListener(this);
        rlUserAvatar.setOnClickListener(this);
        rlUserNickname.setOnClickListener(this);
        rlUserIntroduce.setOnClickListener(this);
        rlUserAuth.setOnClickListener(this);
        rlUserSex.setOnClickListener(this);
        rlUserBsd.setOnClickListener(this);
        rlUserAddress.setOnClickListener(this);
        rlUserWork.setOnClickListener(this);
        rlUserSchool.setOnClickListener(this);
        rlUserCompany.setOnClickListener(this);
        rlUserPhone.setOnClickListener(this);
        rlUserWechat.setOnClickListener(this);
        rlUserQq.setOnClickListener(this);
        rlUserSina.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreate.
        unbinder.unbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so that authorization started by getPlatformInfo
        // can complete and reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // res_k echoes the e_k key sent by goToEditUI, and res_c carries the new text. No request
        // is made here; the local model and the row are only updated with the returned value.
        // Nickname and bio are also cached under the same preference keys that userInfoCallback
        // writes.
        if (requestCode == EDIT_USERINFO_REQUEST && data != null) { //编辑请求判断，编辑完成后返回
            String resKey = data.getStringExtra("res_k");
            String resValue = data.getStringExtra("res_c");

            switch (resKey) {
                case "nickname":
                    if (userData != null)
                        userData.setNickname(resValue);
                    tvUserNickname.setText(resValue);
                    SharedPrefUtils.putString(getApplicationContext(), "USER_NAME", resValue);
                    break;
                case "bio":
                    if (userData != null)
                        userData.setBio(resValue);
                    tvUserIntroduce.setText(resValue);
                    SharedPrefUtils.putString(getApplicationContext(), "USER_INTRODUCE", resValue);
                    break;
                case "industry":
                    if (userData != null)
                        userData.setIndustry(resValue);
                    tvUserWork.setText(resValue);
                    break;
                case "school":
                    if (userData != null)
                        userData.setSchool(resValue);
                    tvUserSchool.setText(resValue);
                    break;
                case "company":
                    if (userData != null)
                        userData.setCompany(resValue);
                    tvUserCompany.setText(resValue);
                    break;
            }
        } else if (requestCode == 200) { //剪裁图片
            if (resultCode == RESULT_OK) {
                ArrayList<String> stringArrayList = Durban.parseResult(data);
                if (stringArrayList != null && stringArrayList.size() > 0) {
                    Timber.e("头像裁剪结果：%s", stringArrayList.get(0));
                    uploadAvatar(stringArrayList.get(0));
                }
            }
        } else if (requestCode == BIND_USERPHONE_REQUEST) { //手机号绑定

            // BindPhoneActivity returns the number under bind_phone. The row shows it masked, and
            // the flag and preferences are updated so real-name authentication becomes available.
            if (resultCode == RESULT_OK && data != null) {
                bindPhone = data.getStringExtra("bind_phone");
                tvUserPhone.setTextColor(normalTextColor);
                tvUserPhone.setText(StringUtils.hidePhoneCode(bindPhone));
                isBindPhone = true;
                modifyBindPhoneState();
            }

        } else if (requestCode == EDIT_USERREALNAME_REQUEST) { //实名认证

            // Only an auth_res of "success" updates anything. It stores the raw name and ID card
            // for later goToRealNameUI calls, marks the row as authenticated, and opens a
            // DeleteDialog whose cancel and confirm callbacks both just dismiss it. hintCancel is
            // called after show.
            if (resultCode == RESULT_OK && data != null) { //验证成功后的页面处理
                String auth_res = data.getStringExtra("auth_res");
                if ("success".equals(auth_res)) {
                    realName = data.getStringExtra("real_name");
                    idCard = data.getStringExtra("id_card");
                    tvUserAuth.setText(R.string.auth);

                    DeleteDialog deleteDialog = new DeleteDialog(this);
                    deleteDialog.setTitle(getResources().getString(R.string.dialog_dev_first_title));
                    deleteDialog.setTitleColor(getResources().getColor(R.color.home_tabselected_txt_color));
                    deleteDialog.setConfirm(getResources().getString(R.string.common_confirm));
                    deleteDialog.setConfirmColor(Color.parseColor("#FF6A6A"));
                    deleteDialog.setListener(new DeleteDialog.DeleteDialogListener() {
                        @Override
                        public void cancel() {
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void confirm() {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                    deleteDialog.hintCancel();


                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case below maps one row id to its action.
        switch (v.getId()) {
            case R.id.tv_user_info_back:
                finish();
                break;
            case R.id.rl_user_avatar:
                showPhoto();
                break;
            case R.id.rl_user_nickname:
                // The last argument is the editMax sent as e_m: 8 for nickname, 255 for bio, 9 for
                // industry, 12 for school and 16 for company.
                goToEditUI("nickname", getResources().getString(R.string.user_edit_nickname), userData != null ? userData.getNickname() : null, 8);
                break;
            case R.id.rl_user_introduce:
                goToEditUI("bio", getResources().getString(R.string.user_edit_bio), userData != null ? userData.getBio() : null, 255);
                break;

            case R.id.rl_user_auth:
                // Real-name authentication requires a bound phone, because goToRealNameUI passes
                // bindPhone to RealNameActivity.
                if (isBindPhone) {
                    goToRealNameUI();
                } else {
                    ToastUtils.showToast(this, R.string.hint_bind_phone);
                }
                break;
            case R.id.rl_user_sex:
                showGenderPicker();
                break;
            case R.id.rl_user_bsd:
                showDatePicker();
                break;
            case R.id.rl_user_address:
                showAddressPicker();
                break;
            case R.id.rl_user_work:
                goToEditUI("industry", getResources().getString(R.string.user_edit_work), userData != null ? userData.getIndustry() : null, 9);
                break;
            case R.id.rl_user_school:
                goToEditUI("school", getResources().getString(R.string.user_edit_school), userData != null ? userData.getSchool() : null, 12);
                break;
            case R.id.rl_user_company:
                goToEditUI("company", getResources().getString(R.string.user_edit_company), userData != null ? userData.getCompany() : null, 16);
                break;
            case R.id.rl_user_phone:
                // An unbound phone row starts binding; a bound one unbinds, like the other rows.
                if (!isBindPhone) {
                    startActivityForResult(new Intent(this, BindPhoneActivity.class), BIND_USERPHONE_REQUEST);
                } else if (checkUnbind()) {
                    // The flag is set before the request so that a second tap fails checkUnbind
                    // until unbindCallback resets it.
                    unbinding = true;
                    unbindType = UNBIND_USER_PHONE;
                    netUtils.unbind(unbindType, unbindCallback);
                }
                break;
            case R.id.rl_user_wechat:
                // When bound, the account is unbound if checkUnbind allows it. When unbound,
                // authorization runs through UMShareAPI if the client app is installed, and the
                // result arrives in authListener, which calls the server bind with bindCallback.
                if (isBindWechat) {
                    if (checkUnbind()) {
                        unbinding = true;
                        unbindType = UNBIND_USER_WEIXIN;
                        netUtils.unbind(unbindType, unbindCallback);
                    }
                } else {
                    if (PackageUtils.isWeixinAvilible(this)) {
                        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.hint_install_wx);
                    }

                }
                break;
            case R.id.rl_user_qq:
                // Follows the same bind and unbind flow as the Weixin row, for the QQ platform.
                if (isBindQQ) {
                    if (checkUnbind()) {
                        unbinding = true;
                        unbindType = UNBIND_USER_QQ;
                        netUtils.unbind(unbindType, unbindCallback);
                    }
                } else {
                    if (PackageUtils.isQQClientAvailable(this)) {
                        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.hint_install_qq);
                    }
                }
                break;
            case R.id.rl_user_sina:
                // Follows the same bind and unbind flow as the Weixin row, for the Sina platform.
                if (isBindSina) {
                    if (checkUnbind()) {
                        unbinding = true;
                        unbindType = UNBIND_USER_WEIBO;
                        netUtils.unbind(unbindType, unbindCallback);
                        unbinding = true;
                    }
                } else {
                    if (PackageUtils.isSinaClientAvailable(this)) {
                        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.hint_install_wb);
                    }
                }
                break;
        }
    }

    /**
     * The key, title, current content and maximum travel as extras, and the result returns under
     * EDIT_USERINFO_REQUEST with the same key as res_k.
     */
    private void goToEditUI(String editKey, String editTitle, String editContent, int editMax) { //跳转编辑页面，传入相应的key值
        Intent editIntent = new Intent(this, UserInfoEditActivity.class);
        editIntent.putExtra("e_k", editKey);
        editIntent.putExtra("e_t", editTitle);
        editIntent.putExtra("e_c", editContent);
        editIntent.putExtra("e_m", editMax);
        startActivityForResult(editIntent, EDIT_USERINFO_REQUEST);//请求标志
    }

    private void goToRealNameUI() { //跳转实名认证界面
        Intent editRealNameIntent = new Intent(this, RealNameActivity.class);
        editRealNameIntent.putExtra("bind_phone", bindPhone);
        // Both extras are always present. They carry empty strings unless both name and ID card
        // are known, so a half-known pair is never sent.
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
            editRealNameIntent.putExtra("id_card", idCard);
            editRealNameIntent.putExtra("real_name", realName);
        } else {
            editRealNameIntent.putExtra("id_card", "");
            editRealNameIntent.putExtra("real_name", "");
        }
        startActivityForResult(editRealNameIntent, EDIT_USERREALNAME_REQUEST);
    }

    /**
     * Sends the picked date as a full "yyyy-MM-dd HH:mm:ss" string. After the server accepts it,
     * updateUserInfo shows only the first 10 characters, the date part.
     */
    private OnTimeSelectListener onTimeSelectListener = (date, v) -> updateUserInfo("birthday", getTime(date));

    private void showDatePicker() {

        // Preselects the date currently shown when it parses as yyyy-MM-dd. Otherwise, as with the
        // no-birthday placeholder, the ParseException is caught and the picker opens on today.
        Calendar selectedDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(tvUserBsd.getText().toString())) {
            try {
                selectedDate.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(tvUserBsd.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The selectable range runs from January 1 a hundred years back to today. With current
        // year Y, the earliest choice is January 1 of Y-100, and future dates cannot be picked.
        Calendar endDate = Calendar.getInstance();
        int endYear = endDate.get(Calendar.YEAR);
        int endMonth = endDate.get(Calendar.MONTH);
        int endDay = endDate.get(Calendar.DAY_OF_MONTH);
        endDate.set(endYear, endMonth, endDay);
        Calendar startDate = Calendar.getInstance();
        startDate.set(endYear - 100, Calendar.JANUARY, 1);

        // The type flags show year, month and day columns and hide hour, minute and second. All
        // column labels are empty.
        TimePickerView pickerView = new TimePickerBuilder(this, onTimeSelectListener).setTimeSelectChangeListener(null)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isDialog(false)
                .isCenterLabel(true)
                .isCyclic(false)
                .setOutSideCancelable(true).setDate(selectedDate).setRangDate(startDate, endDate)
                .setLineSpacingMultiplier(1.8f).setTextXOffset(0, 0, 0, 40, 0, -40)
                .build();//时间选择器
        pickerView.show();
    }

    /**
     * Joins province, city and area with single spaces, using an empty string for any missing
     * level. Picking indices 2, 0, 1 gives options1Items[2]'s name, city 0 of that province, and
     * area 1 of that city.
     */
    private OnOptionsSelectListener onAddressSelectListener = (options1, options2, options3, v) -> {
        String address = (options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "")
                + " " + (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "")
                + " " + (options2Items.size() > 0 && options3Items.get(options1).size() > 0
                && options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2).get(options3) : "");
        updateUserInfo("address", address);
    };

    private void showAddressPicker() {
        // The lists arrive asynchronously from AddressParseTask, so until all three are filled
        // this shows a not-ready toast instead of an empty picker.
        if (options1Items.size() == 0 || options2Items.size() == 0 || options3Items.size() == 0) {
            ToastUtils.showToast(getApplicationContext(), "省市县准备未完成");
            return;
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, onAddressSelectListener)
                .setTitleText(getResources().getString(R.string.user_edit_address))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setLineSpacingMultiplier(1.8f)
                .setContentTextSize(20)
                .build();
        // Passing all three levels links them, so the choice in one column filters the next.
        pickerView.setPicker(options1Items, options2Items, options3Items);
        pickerView.show();
    }

    private OnOptionsSelectListener onGenderSelectListener = (options1, option2, options3, ve) -> updateUserInfo("gender", genderBeans.get(options1).getGenderCode());

    private void showGenderPicker() {
        // Finds the option whose label matches the row's current text. With no match, such as
        // before the profile loads, the first option is preselected.
        int position = 0;
        for (int i = 0; i < genderBeans.size(); i++) {
            if (genderBeans.get(i).getGenderStr().equals(tvUserSex.getText().toString())) {
                position = i;
                break;
            }
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, onGenderSelectListener)
                .setTitleText(getResources().getString(R.string.user_edit_sex))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setLineSpacingMultiplier(1.8f)
                .setContentTextSize(20).setSelectOptions(position)
                .build();
        pickerView.setPicker(genderBeans);//一级选择器
        pickerView.show();
    }

    /**
     * The 19-character pattern always puts the date in the first 10 characters, which the birthday
     * branch of updateUserInfo relies on.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * Sends one key and value per request, and changes the matching row only when the server
     * returns status "0"; any other status shows the server's message. Keys handled are birthday,
     * address, gender and avatar_url, and any other key updates nothing beyond the toast.
     */
    private void updateUserInfo(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        MeNetUtils netUtils = new MeNetUtils();
        netUtils.updateUserInfo(params, new RetrofitEngineCallback<UVerifyResp>() {
            @Override
            public void onSuccess(UVerifyResp uVerifyResp) {
                if ("0".equals(uVerifyResp.getStatus())) {
                    ToastUtils.showToast(getApplicationContext(), R.string.hint_modify_success);
                    switch (key) {
                        case "birthday":
                            // Example: "yyyy-MM-dd HH:mm:ss" is cut at index 10, which leaves
                            // "yyyy-MM-dd".
                            tvUserBsd.setText(value.substring(0, 10));
                            break;
                        case "address":
                            tvUserAddress.setText(value);
                            break;
                        case "gender":
                            // Converts the stored code back to its label. For value "1" the loop
                            // stops at the second GenderBean and shows its label.
                            for (int i = 0; i < genderBeans.size(); i++) {
                                if (value.equals(genderBeans.get(i).getGenderCode())) {
                                    tvUserSex.setText(genderBeans.get(i).getGenderStr());
                                    break;
                                }
                            }
                            break;
                        case "avatar_url":
                            // Shows the new avatar and caches its URL under USER_PHOTO, the key
                            // userInfoCallback also writes.
                            NetWorkManager.loadPicture(UserInfoActivity.this, value, imgUserAvatar,
                                    0, -1, R.drawable.personal_user_avatar);
                            SharedPrefUtils.putString(getApplicationContext(), "USER_PHOTO", value);
                            break;
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), uVerifyResp.getMessage());
                }
            }

            @Override
            public void onFailure(String erroInfo) {
                ToastUtils.showToast(getApplicationContext(), erroInfo);
            }
        });
    }

    /**
     * The first of two steps: it uploads the cropped file and receives a show_url. The avatar
     * changes only after the second step, updateUserInfo("avatar_url"), also succeeds.
     */
    private void uploadAvatar(String file_path) {
        HashMap<String, String> params = new HashMap<>();
        params.put("file_path", file_path);
        netUtils.updateUserAvatar(params, new RetrofitEngineCallback<UAvatarResp>() {
            @Override
            public void onSuccess(UAvatarResp uAvatarResp) {
                if ("0".equals(uAvatarResp.getStatus())) {
                    updateUserInfo("avatar_url", uAvatarResp.getData().getShow_url());
                } else {
                    ToastUtils.showToast(getApplicationContext(), uAvatarResp.getMessage());
                }
            }

            @Override
            public void onFailure(String erroInfo) {
                Timber.e("头像上传失败：%s", erroInfo);
                ToastUtils.showToast(getApplicationContext(), R.string.hint_upload_avatar_failed);
            }
        });
    }

    private void showPhoto() {
        // Single choice with camera allowed, so the result list holds one image, which is handed
        // straight to the cropper.
        Album.image(this) // 选择图片。
                .singleChoice() // 单选。
                .camera(true)
                .columnCount(4)
                .widget(Widget.newLightBuilder(this)
                        .title(getResources().getString(R.string.user_edit_avatar))
                        .statusBarColor(getResources().getColor(R.color.colorWhite)) // 状态栏颜色。
                        .toolBarColor(getResources().getColor(R.color.colorWhite)) // Toolbar 颜色。
                        .build())
                .onResult(result -> {
                    String imgPath = result.get(0).getPath();
                    Timber.e("Album onResult imgPath: %s", imgPath);
                    cropPhoto(imgPath);
                })
                .onCancel(result -> {
                    Timber.e("Album onCancel result: %s", result);
                }).start();
    }

    private void cropPhoto(String... inputs) {
        // Crop output goes to a fixed folder under external storage, created first if it is
        // absent, and Durban writes its files there.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dratevan/worldmap/crop/avatar";
        Timber.e("头像裁剪后保存路劲：%s", savePath);
        File file = new File(savePath);
        if (!file.exists())
            file.mkdirs();
        Durban.with(this)
                .title(getResources().getString(R.string.user_edit_avatar_crop))
                .statusBarColor(getResources().getColor(R.color.v3_font_color_black)) // 状态栏颜色。
                .toolBarColor(getResources().getColor(R.color.v3_font_color_black)) // Toolbar 颜色。
                .inputImagePaths(inputs) // 要裁切的图片。
                .outputDirectory(savePath) // 裁剪后的所有图片该放在哪个文件夹。
                .maxWidthHeight(500, 500) // 输出最大宽高。
                .aspectRatio(1, 1) // 裁剪比例
                .compressFormat(Durban.COMPRESS_JPEG) // 裁剪图片的格式。
                .compressQuality(100) // 裁剪图片质量。
                .gesture(Durban.GESTURE_ALL) // 裁剪手势：多指、单指。
                .controller(Controller.newBuilder()
                        .enable(true) // 设置是否显示uCrop工具栏
                        .rotation(true) // 是否显示旋转按钮
                        .rotationTitle(true) //是否现实旋转按钮的文字
                        .scale(true) // 是否显示缩放按钮
                        .scaleTitle(true) // 是否显示缩放按钮文字
                        .build()
                )
                .requestCode(200) // 请求码。
                .start();
    }

    /**
     * One picker entry. getPickerViewText supplies the label the picker draws, and genderCode is
     * the value sent to and received from the server.
     */
    class GenderBean implements IPickerViewData {

        GenderBean(String genderCode, String genderStr) {
            this.genderCode = genderCode;
            this.genderStr = genderStr;
        }

        private String genderCode;

        public String getGenderCode() {
            return genderCode;
        }

        public void setGenderCode(String genderCode) {
            this.genderCode = genderCode;
        }

        public String getGenderStr() {
            return genderStr;
        }

        public void setGenderStr(String genderStr) {
            this.genderStr = genderStr;
        }

        private String genderStr;

        @Override
        public String getPickerViewText() {
            return this.genderStr;
        }
    }


    /**
     * Runs the asset read and parse on a background thread. It holds the activity only weakly, so
     * a closed screen is not kept alive by the task.
     */
    static class AddressParseTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<UserInfoActivity> context;

        AddressParseTask(UserInfoActivity userInfoActivity) {
            context = new WeakReference<>(userInfoActivity);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The activity is fetched once and held for the rest of the method. If it has already
            // been collected, the task does nothing.
            UserInfoActivity activity = context.get();
            if (null != activity) {
                String provinceJson = getJson(activity, "province.json");
                ArrayList<JsonBean> tempArray = parseData(provinceJson);
                ArrayList<ArrayList<String>> items2 = new ArrayList<>();
                ArrayList<ArrayList<ArrayList<String>>> items3 = new ArrayList<>();
                // For each province i this builds one list of city names and, in parallel, one
                // list of area lists, one per city. Index i in items2 and items3 therefore always
                // refers to province i in tempArray.
                for (int i = 0; i < tempArray.size(); i++) {
                    ArrayList<String> CityList = new ArrayList<>();
                    ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
                    for (int c = 0; c < tempArray.get(i).getCityList().size(); c++) {
                        String CityName = tempArray.get(i).getCityList().get(c).getName();
                        CityList.add(CityName);
                        ArrayList<String> City_AreaList = new ArrayList<>();
                        City_AreaList.addAll(tempArray.get(i).getCityList().get(c).getArea());
                        Province_AreaList.add(City_AreaList);
                    }
                    items2.add(CityList);
                    items3.add(Province_AreaList);
                }
                // The lists are published on the UI thread, where showAddressPicker and
                // onAddressSelectListener read them, and are swapped in whole only after they are
                // complete.
                activity.runOnUiThread(() -> {
                    activity.options1Items = tempArray;
                    activity.options2Items = items2;
                    activity.options3Items = items3;
                });
            }
            return null;
        }

        /**
         * Lines are joined without separators, which JSON parsing tolerates. On an IOException the
         * text read so far, possibly empty, is returned.
         */
        private String getJson(Context context, String fileName) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                AssetManager assetManager = context.getAssets();
                try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                        assetManager.open(fileName)))) {
                    String line;
                    while ((line = bf.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return stringBuilder.toString();
        }

        /**
         * Each array element is turned back into text and mapped to JsonBean with Gson. Empty or
         * invalid input raises inside the try and returns an empty list, and an error partway
         * through keeps the entries already parsed.
         */
        private ArrayList<JsonBean> parseData(String result) {
            //Gson 解析
            ArrayList<JsonBean> detail = new ArrayList<>();
            try {
                JSONArray data = new JSONArray(result);
                Gson gson = new Gson();
                for (int i = 0; i < data.length(); i++) {
                    JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                    detail.add(entity);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return detail;
        }
    }

    /**
     * 获取用户信息
     */
    private RetrofitEngineCallback<ULoginResp> userInfoCallback = new RetrofitEngineCallback<ULoginResp>() {
        @Override
        public void onSuccess(ULoginResp uLoginResp) {
            // A null response or missing data leaves every row and flag unchanged.
            if (uLoginResp != null && uLoginResp.getData() != null) {
                userData = uLoginResp.getData();
                // Caches the user id and, below, the avatar, nickname and bio under the preference
                // keys other handlers in this class also write.
                SharedPrefUtils.putString(UserInfoActivity.this, "USER_ID", String.valueOf(userData.getId()));
                // Empty server fields are skipped, so their rows keep whatever text they already
                // show.
                if (!TextUtils.isEmpty(userData.getAvatar_url())) { //头像加载
                    NetWorkManager.loadPicture(UserInfoActivity.this, userData.getAvatar_url(), imgUserAvatar,
                            0, -1, R.drawable.personal_user_avatar);
                    SharedPrefUtils.putString(getApplicationContext(), "USER_PHOTO", userData.getAvatar_url());
                }
                if (!TextUtils.isEmpty(userData.getNickname())) {
                    tvUserNickname.setText(userData.getNickname()); //记录用户名称
                    SharedPrefUtils.putString(getApplicationContext(), "USER_NAME", userData.getNickname());
                }
                if (!TextUtils.isEmpty(userData.getBio())) {
                    tvUserIntroduce.setText(userData.getBio()); //记录用户简介
                    SharedPrefUtils.putString(getApplicationContext(), "USER_INTRODUCE", userData.getBio());
                }
                // Authentication counts as done only when both real name and ID card are present,
                // and the result is also saved as REAL_AUTH_STATE.
                if (TextUtils.isEmpty(userData.getReal_name()) || TextUtils.isEmpty(userData.getId_card())) {
                    SharedPrefUtils.putBoolean(UserInfoActivity.this, "REAL_AUTH_STATE", false);
                    tvUserAuth.setText(R.string.unauth);
                } else {
                    SharedPrefUtils.putBoolean(UserInfoActivity.this, "REAL_AUTH_STATE", true);
                    // Keeps masked copies made by StringUtils.hideSubString, with arguments 0, 1
                    // for the name and 1, length-1 for the ID card. These masked copies are what
                    // goToRealNameUI later forwards.
                    realName = StringUtils.hideSubString(userData.getReal_name(), 0, 1);
                    idCard = StringUtils.hideSubString(userData.getId_card(), 1, userData.getId_card().length() - 1);
                    tvUserAuth.setText(R.string.auth);
                }
                // The server gender is compared as a string with the codes "0", "1" and "2". An
                // unknown code leaves the row text as it is.
                for (int i = 0; i < genderBeans.size(); i++) {
                    if (String.valueOf(userData.getGender()).equals(genderBeans.get(i).getGenderCode())) {
                        tvUserSex.setText(genderBeans.get(i).getGenderStr());
                        break;
                    }
                }
                // The server string is expected to hold a date-time. Longer than 10 characters
                // shows the first 10; 10 or fewer shows the no-birthday text.
                if (!TextUtils.isEmpty(userData.getBirthday())) { //需要分析服务器返回的日期时间串，截取日期
                    if (userData.getBirthday().length() > 10)
                        tvUserBsd.setText(userData.getBirthday().substring(0, 10));
                    else
                        tvUserBsd.setText(R.string.user_info_bsd_none);
                }
                if (!TextUtils.isEmpty(userData.getAddress())) {
                    tvUserAddress.setText(userData.getAddress());
                }
                if (!TextUtils.isEmpty(userData.getIndustry())) {
                    tvUserWork.setText(userData.getIndustry());
                }
                if (!TextUtils.isEmpty(userData.getSchool())) {
                    tvUserSchool.setText(userData.getSchool());
                }
                if (!TextUtils.isEmpty(userData.getCompany())) {
                    tvUserCompany.setText(userData.getCompany());
                }
                // Both branches set the row, color, flag and persisted state, so a refresh after
                // binding or unbinding always brings them back in line with the server.
                if (!TextUtils.isEmpty(userData.getMobile())) {
                    bindPhone = userData.getMobile();
                    tvUserPhone.setText(StringUtils.hidePhoneCode(bindPhone));
                    tvUserPhone.setTextColor(normalTextColor);
                    isBindPhone = true;
                    modifyBindPhoneState();
                } else {
                    bindPhone = "";
                    tvUserPhone.setText(unbind);
                    tvUserPhone.setTextColor(errorTextColor);
                    isBindPhone = false;
                    modifyBindPhoneState();
                }
                // Each third-party row follows the same rule: a non-empty server value shows it in
                // normal color and sets the flag; otherwise the row shows the placeholder and the
                // flag is cleared.
                if (!TextUtils.isEmpty(userData.getWeixin())) {
                    tvUserWechat.setText(userData.getWeixin());
                    tvUserWechat.setTextColor(normalTextColor);
                    isBindWechat = true;
                } else {
                    tvUserWechat.setText(unbind);
                    tvUserWechat.setTextColor(errorTextColor);
                    isBindWechat = false;
                }
                if (!TextUtils.isEmpty(userData.getQq())) {
                    tvUserQQ.setText(userData.getQq());
                    tvUserQQ.setTextColor(normalTextColor);
                    isBindQQ = true;
                } else {
                    tvUserQQ.setText(unbind);
                    tvUserQQ.setTextColor(errorTextColor);
                    isBindQQ = false;
                }
                if (!TextUtils.isEmpty(userData.getWeibo())) {
                    tvUserSina.setText(userData.getWeibo());
                    tvUserSina.setTextColor(normalTextColor);
                    isBindSina = true;
                } else {
                    tvUserSina.setText(unbind);
                    tvUserSina.setTextColor(errorTextColor);
                    isBindSina = false;
                }
            }
        }

        @Override
        public void onFailure(String erroInfo) {
            Timber.e("用户信息获取失败：%s", erroInfo);
            ToastUtils.showToast(getApplicationContext(), R.string.hint_network_failed);
        }
    };

    /**
     * Each value serves both as the type sent to the server's unbind call and as a case key in
     * unbindCallback.
     */
    private static final String UNBIND_USER_PHONE = "mobile";
    private static final String UNBIND_USER_QQ = "qq";
    private static final String UNBIND_USER_WEIBO = "weibo";
    private static final String UNBIND_USER_WEIXIN = "weixin";

    /**
     * Handles the server bind after third-party authorization. Success re-fetches the whole
     * profile instead of patching one row, so every flag and row is rebuilt from the server.
     */
    private RetrofitEngineCallback<UVerifyResp> bindCallback = new RetrofitEngineCallback<UVerifyResp>() {
        @Override
        public void onSuccess(UVerifyResp uVerifyResp) {
            if (uVerifyResp != null) {
                if ("0".equals(uVerifyResp.getStatus())) {
                    ToastUtils.showToast(getApplicationContext(), R.string.hint_bind_success);
                    netUtils.getUserInfo(userInfoCallback);
                } else if ("500".equals(uVerifyResp.getStatus())
                        && "user already being bind".equals(uVerifyResp.getMessage())) {
                    // Status "500" with this exact message means the third-party account already
                    // belongs to another user, and a dedicated hint is shown for it.
                    ToastUtils.showToast(getApplicationContext(), R.string.hint_bind_other);
                } else {
                    ToastUtils.showToast(getApplicationContext(), uVerifyResp.getMessage());
                }
            } else {
                ToastUtils.showToast(getApplicationContext(), R.string.hint_bind_failed);
            }
        }

        @Override
        public void onFailure(String erroInfo) {
            ToastUtils.showToast(getApplicationContext(), erroInfo);
        }
    };

    /**
     * Resets the row, flag and placeholder for the account named by unbindType, but only on status
     * "0". The phone case also clears bindPhone and persists the change.
     */
    private RetrofitEngineCallback<UVerifyResp> unbindCallback = new RetrofitEngineCallback<UVerifyResp>() {
        @Override
        public void onSuccess(UVerifyResp uVerifyResp) {
            if (uVerifyResp != null) {
                if ("0".equals(uVerifyResp.getStatus())) {
                    switch (unbindType) {
                        case UNBIND_USER_PHONE:
                            ToastUtils.showToast(getApplicationContext(), R.string.hint_unbind_phone_success);
                            tvUserPhone.setText(unbind);
                            tvUserPhone.setTextColor(errorTextColor);
                            isBindPhone = false;
                            bindPhone = "";
                            modifyBindPhoneState();
                            break;
                        case UNBIND_USER_WEIXIN:
                            ToastUtils.showToast(getApplicationContext(), R.string.hint_unbind_wx_success);
                            tvUserWechat.setText(unbind);
                            tvUserWechat.setTextColor(errorTextColor);
                            isBindWechat = false;
                            break;
                        case UNBIND_USER_QQ:
                            ToastUtils.showToast(getApplicationContext(), R.string.hint_unbind_qq_success);
                            tvUserQQ.setText(unbind);
                            tvUserQQ.setTextColor(errorTextColor);
                            isBindQQ = false;
                            break;
                        case UNBIND_USER_WEIBO:
                            ToastUtils.showToast(getApplicationContext(), R.string.hint_unbind_wb_success);
                            tvUserSina.setText(unbind);
                            tvUserSina.setTextColor(errorTextColor);
                            isBindSina = false;
                            break;
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), uVerifyResp.getMessage());
                }
            } else {
                ToastUtils.showToast(getApplicationContext(), R.string.hint_unbind_failed);
            }
            // Cleared on every success path and in onFailure, so a new unbind is allowed again
            // whatever the outcome.
            unbinding = false;
        }

        @Override
        public void onFailure(String erroInfo) {
            ToastUtils.showToast(getApplicationContext(), erroInfo);
            unbinding = false;
        }
    };

    /**
     * Saves the current phone and bind flag together. Every code path that changes isBindPhone or
     * bindPhone calls this afterwards so the saved values never drift from the screen.
     */
    private void modifyBindPhoneState() {
        SharedPrefUtils.putString(getApplicationContext(), "USER_PHONE", bindPhone);
        SharedPrefUtils.putBoolean(getApplicationContext(), "BIND_PHONE_STATE", isBindPhone);
    }

    /**
     * Receives the result of UMShareAPI.getPlatformInfo started in onClick, and is driven by the
     * forwarding call in onActivityResult.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Timber.d("绑定的第三方平台是:" + platform);
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //输出绑定数据的key值
            for (String key : data.keySet()) {
                Timber.d("绑定key值是：" + key + "\n");
            }

            //针对不同类型处理响应操作
            switch (platform) {
                // Each platform reads uid and access_token from the returned map and sends them to
                // its own bind request. All three share bindCallback, which refreshes the profile
                // on success.
                case WEIXIN: //微信
                {
                    String uid = data.get("uid");
                    String access_token = data.get("access_token");
                    netUtils.bindWechat(uid, access_token, bindCallback);
                }
                break;
                case QQ: //QQ
                {
                    String uid = data.get("uid");
                    String access_token = data.get("access_token");
                    netUtils.bindQQ(uid, access_token, bindCallback);
                }
                break;
                case SINA: //新浪微博
                {
                    String uid = data.get("uid");
                    String access_token = data.get("access_token");
                    netUtils.bindSina(uid, access_token, bindCallback);
                }
                break;
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Shows the platform's error message. No flags change, because binding never reached
            // the server.
            Timber.d("绑定失败" + t.getMessage());
            ToastUtils.showToast(getApplicationContext(), t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Timber.d("绑定取消 action = " + action + " ----- " + platform);
            ToastUtils.showToast(getApplicationContext(), R.string.hint_bind_cancel);
        }
    };

    /**
     * Counts bound accounts and allows an unbind only when more than one is bound and no unbind is
     * running. For example, phone and QQ bound gives 2 and passes; only Weixin bound gives 1 and
     * shows the limit toast, so the last binding cannot be removed.
     */
    private boolean checkUnbind() {
        boolean[] bindList = new boolean[]{isBindPhone, isBindWechat, isBindSina, isBindQQ};
        int bindCount = 0;
        for (int i = 0; i < bindList.length; i++) {
            if (bindList[i])
                bindCount++;
        }
        boolean pass = bindCount > 1 && !unbinding;
        if (!pass)
            ToastUtils.showToast(getApplicationContext(), R.string.hint_unbind_limit);
        return pass;
    }
}

/*
 * Real-name verification screen with two modes, chosen from the launch intent. When both
 * "real_name" and "id_card" are present, it only displays them and hides the submit action.
 * Otherwise it shows a form with name, id card, phone (prefilled from "bind_phone") and SMS code.
 * The get-code action asks realNameAuthCode to send a code, and the submit action sends all four
 * values to realNameAuth. On status "0" it stores REAL_AUTH_STATE as true in shared preferences
 * and returns RESULT_OK with the masked values under the same two keys it reads at launch.
 */
package com.zentalix.worldmap.act.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnefen.app.custom.utils.ToastUtils;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.UVerifyResp;
import com.zentalix.worldmap.utils.CountDownTimerUtils;
import com.zentalix.worldmap.utils.MeNetUtils;
import com.zentalix.worldmap.utils.StatusBarUtil;
import com.zentalix.worldmap.utils.StringUtils;

public class RealNameActivity extends AppCompatActivity {
    @BindView(R.id.tv_real_back)
    ImageView tvRealBack;
    @BindView(R.id.tv_real_title)
    TextView tvRealTitle;
    @BindView(R.id.tv_real_update)
    TextView tvRealUpdate;
    @BindView(R.id.rl_user_info_topbar)
    RelativeLayout rlUserInfoTopbar;
    @BindView(R.id.ll_real_nopass)
    LinearLayout llRealNopass;
    @BindView(R.id.ll_real_pass)
    LinearLayout llRealPass;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_id_code)
    EditText etIdCode;
    @BindView(R.id.et_bind_phone)
    EditText etBindPhone;
    @BindView(R.id.tv_real_get_verify)
    TextView tvRealGetVerify;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        setContentView(R.layout.activity_real_name);
        unbinder = ButterKnife.bind(this);
        initV();
    }

    private void initV() {
        tvRealBack.setOnClickListener(v -> finish());

        String phone = getIntent().getStringExtra("bind_phone");
        String name = getIntent().getStringExtra("real_name");
        String idCode = getIntent().getStringExtra("id_card");
        // Both values must be non-empty for the read-only view. If only one is present, the form
        // is shown and that value is not displayed.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCode)) {
            llRealPass.setVisibility(View.VISIBLE);
            llRealNopass.setVisibility(View.GONE);
            tvRealUpdate.setVisibility(View.GONE);
            tvRealName.setText(name);
            tvIdCard.setText(idCode);
        } else {
            // One MeNetUtils instance is shared by both click handlers below.
            MeNetUtils meNetUtils = new MeNetUtils();
            llRealPass.setVisibility(View.GONE);
            llRealNopass.setVisibility(View.VISIBLE);
            etBindPhone.setText(phone);
            tvRealGetVerify.setOnClickListener(v -> {
                // The checks run in order, empty first and then format, each with its own toast.
                // The request is sent only if both pass, and no separate length test is applied
                // here.
                if (TextUtils.isEmpty(etBindPhone.getText().toString())) {
                    ToastUtils.showToast(RealNameActivity.this, R.string.hint_phone_input);
                    return;
                }
                if (!StringUtils.checkPhoneCode(etBindPhone.getText().toString())) {
                    ToastUtils.showToast(RealNameActivity.this, R.string.hint_phone_error);
                    return;
                }
                meNetUtils.realNameAuthCode(etBindPhone.getText().toString(), new RetrofitEngineCallback<UVerifyResp>() {
                    @Override
                    public void onSuccess(UVerifyResp res) {
                        // A response that arrives after onDestroy finds the views unbound and is
                        // ignored.
                        if (tvRealGetVerify == null) {
                            return;
                        }
                        if (res.getStatus().equals("0")) {
                            ToastUtils.showToast(RealNameActivity.this, R.string.hint_vcode_send_success);
                            // Only a successful send starts the countdown on the get-code button
                            // and moves focus to the code field. A server error or a failed
                            // request leaves the button as it was.
                            new CountDownTimerUtils(tvRealGetVerify, 10 * 1000, 1000).start();
                            etPhoneCode.requestFocus();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), res.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String failure) {
                        ToastUtils.showToast(RealNameActivity.this, R.string.hint_vcode_send_failed);
                    }
                });
            });

            tvRealUpdate.setOnClickListener(v -> {
                // Fields are checked in the order name, id card, code, stopping at the first empty
                // one. The phone field is checked only when a code is requested, not here.
                String realName = etRealName.getText().toString();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showToast(RealNameActivity.this, R.string.hint_auth_realname);
                    return;
                }
                String idCard = etIdCode.getText().toString();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showToast(RealNameActivity.this, R.string.hint_auth_idcard);
                    return;
                }
                String phoneCode = etPhoneCode.getText().toString();
                if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.showToast(RealNameActivity.this, R.string.hint_vcode_input);
                    return;
                }
                // The arguments go in the order id card, name, phone, code, which is not the order
                // of the input fields.
                meNetUtils.realNameAuth(idCard, realName, etBindPhone.getText().toString(), phoneCode,
                        new RetrofitEngineCallback<UVerifyResp>() {
                    @Override
                    public void onSuccess(UVerifyResp res) {
                        if (res != null) {
                            if ("0".equals(res.getStatus())) {
                                // Stored before finishing, so the verified state stays in
                                // preferences apart from this result.
                                SharedPrefUtils.putBoolean(RealNameActivity.this, "REAL_AUTH_STATE", true);
                                // name and id card are handed back masked
                                Intent intent = new Intent();
                                intent.putExtra("auth_res", "success");
                                intent.putExtra("real_name", StringUtils.hideSubString(realName, 0, 1));
                                // The index arguments depend on the input. For an 18-character id
                                // card they are 1 and 17, and for the name they are always 0 and
                                // 1.
                                intent.putExtra("id_card", StringUtils.hideSubString(idCard, 1, idCard.length()-1));
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtils.showToast(getApplicationContext(), res.getMessage());
                            }
                        } else {
                            // A null response and a failed request both show the same generic
                            // failure text, and the form stays open for another try.
                            ToastUtils.showToast(RealNameActivity.this, R.string.hint_auth_failed);
                        }
                    }

                    @Override
                    public void onFailure(String failure) {
                        ToastUtils.showToast(RealNameActivity.this, R.string.hint_auth_failed);
                    }
                });
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the bound views to null, which the null check in the code-send callback relies on.
        unbinder.unbind();
    }
}

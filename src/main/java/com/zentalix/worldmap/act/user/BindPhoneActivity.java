/*
 * First step of phone binding: the user types a number, the send button is enabled only for an
 * 11-digit number that passes checkPhoneCode, and a tap asks the server to send a verification
 * code. The outcome goes to BindPhone1Activity through next, which starts it for a result with
 * request code 1589. When that screen returns RESULT_OK with data, this activity hands the same
 * intent to its own caller and closes. phoneStr is written in the click handler and read in next,
 * so next runs only after a tap.
 */
package com.zentalix.worldmap.act.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnefen.app.custom.utils.ToastUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.UVerifyResp;
import com.zentalix.worldmap.utils.MeNetUtils;
import com.zentalix.worldmap.utils.StatusBarUtil;
import com.zentalix.worldmap.utils.StringUtils;

public class BindPhoneActivity extends AppCompatActivity {

    @BindView(R.id.ib_close_bind_phone)
    ImageButton ibCloseBindPhone;
    @BindView(R.id.iv_phone_area_code)
    TextView ivPhoneAreaCode;
    @BindView(R.id.et_verfity_phone)
    EditText etVerfityPhone;
    @BindView(R.id.rl_login_phone_layout)
    RelativeLayout rlLoginPhoneLayout;
    @BindView(R.id.btn_login_with_phone)
    LinearLayout btnLoginWithPhone;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;

    private Unbinder unbinder;
    private String sendCodeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        setContentView(R.layout.activity_bind_phone);
        unbinder = ButterKnife.bind(this);
        initV();
    }

    private void initV() {
        sendCodeStr = getResources().getString(R.string.send_verfity_code);
        tvSendCode.setText(sendCodeStr);
        // 0x99ffffff is white at alpha 0x99 (153/255, 60%), marking send as inactive. Opaque
        // white (Color.WHITE) is used once the number passes.
        tvSendCode.setTextColor(0x99ffffff);

        ibCloseBindPhone.setOnClickListener(v -> finish());

        etVerfityPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // All three tests must pass. A 10- or 12-digit entry fails the length test even if
                // checkPhoneCode accepts it, and an empty entry stops at the first test.
                if (!TextUtils.isEmpty(phone) && StringUtils.checkPhoneCode(phone) && phone.length() == 11) {
                    btnLoginWithPhone.setBackgroundResource(R.drawable.verfity_send_code1);
                    btnLoginWithPhone.setEnabled(true);
                    tvSendCode.setTextColor(Color.WHITE);
                } else {
                    // Restores the dimmed, disabled state whenever the text stops qualifying, for
                    // example after one digit is deleted from a valid number.
                    btnLoginWithPhone.setBackgroundResource(R.drawable.verfity_send_code_p1);
                    btnLoginWithPhone.setEnabled(false);
                    tvSendCode.setTextColor(0x99ffffff);
                }
            }
        });

        btnLoginWithPhone.setOnClickListener(v -> {
            MeNetUtils meNetUtils = new MeNetUtils();
            // Read at tap time, so edits made after the tap do not change the number passed to the
            // next screen.
            phoneStr = etVerfityPhone.getText().toString();
            meNetUtils.getBindVerifyCode(phoneStr, new RetrofitEngineCallback<UVerifyResp>() {
                @Override
                public void onSuccess(UVerifyResp verifyUserResp) {
                    // Status "0" moves on with success, while any other status only shows the
                    // server message and stays on this screen. A failed request still moves on,
                    // with false, so the next screen can offer a resend.
                    if ("0".equals(verifyUserResp.getStatus())) {
                        next(true);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), verifyUserResp.getMessage());
                    }
                }

                @Override
                public void onFailure(String failure) {
                    next(false);
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Written in the click handler before the request and read by next when it builds the intent.
     */
    private String phoneStr;

    final void next(boolean success) {
        Intent intent = new Intent(BindPhoneActivity.this, BindPhone1Activity.class);
        intent.putExtra("send_phone", phoneStr);
        intent.putExtra("send_success", success);
        // The same 1589 is tested in onActivityResult, so changing one means changing both.
        startActivityForResult(intent, 1589);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pass the bound phone from the verification screen back to the caller
        if (requestCode == 1589 && resultCode == Activity.RESULT_OK && data != null) {
            // The intent already carries "bind_phone", so it is returned as it is.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}

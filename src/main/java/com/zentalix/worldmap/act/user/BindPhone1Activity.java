/*
 * Second step of phone binding. It shows which number a code was sent to, lets the user ask for
 * the code again, and submits the code once the input box reports it complete. initV reads
 * "send_phone" and "send_success" from the launching intent and wires every listener. If the first
 * send succeeded, the resend button starts disabled while a countdown runs; otherwise it is
 * enabled at once. When bindPhone returns status "0", the activity returns RESULT_OK with the
 * phone under "bind_phone" and closes, and BindPhoneActivity picks this up in onActivityResult.
 */
package com.zentalix.worldmap.act.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnefen.app.custom.utils.ToastUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.UVerifyResp;
import com.zentalix.worldmap.utils.CountDownTimerUtils;
import com.zentalix.worldmap.utils.MeNetUtils;
import com.zentalix.worldmap.utils.StatusBarUtil;
import com.zentalix.worldmap.view.VerificationAction;
import com.zentalix.worldmap.view.VerificationCodeEditText;

public class BindPhone1Activity extends AppCompatActivity {

    @BindView(R.id.ib_close_bind_phone)
    ImageButton ibCloseBindPhone;
    @BindView(R.id.tv_send_verfity_hint)
    TextView tvSendVerfityHint;
    @BindView(R.id.tv_resend_verfity_hint)
    TextView tvResendVerfityHint;
    @BindView(R.id.vcet_verfity_code)
    VerificationCodeEditText vcet;

    private Unbinder unbinder;

    /**
     * Number received from the caller under "send_phone". Both the resend request and the bind
     * request reuse it, so it is set in initV before any listener can fire.
     */
    private String phoneStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        setContentView(R.layout.activity_bind_verfity);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. The returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        initV();
    }

    private void initV() {

        ibCloseBindPhone.setOnClickListener(v -> finish());

        // Defaults to false when the extra is absent, so a launch without it takes the failure
        // branch: a toast and a resend button that is enabled immediately.
        boolean success = getIntent().getBooleanExtra("send_success", false);
        phoneStr = getIntent().getStringExtra("send_phone");
        if (!TextUtils.isEmpty(phoneStr)) {
            String template = getString(R.string.bind_phone_verfity_desc);
            // only the last four digits of the number are shown
            String phoneTail = phoneStr.substring(phoneStr.length() - 4);
            tvSendVerfityHint.setText(String.format(template, phoneTail));
        }
        if (success) {
            // Disabled so the user cannot resend while the countdown runs. The countdown is given
            // this button along with 10 * 1000 = 10000 and 1000.
            tvResendVerfityHint.setEnabled(false);
            new CountDownTimerUtils(tvResendVerfityHint, 10 * 1000, 1000).start();
        } else {
            ToastUtils.showToast(getApplicationContext(), R.string.hint_bind_vcode_send_failed);
            tvResendVerfityHint.setEnabled(true);
        }

        tvResendVerfityHint.setOnClickListener(v -> {
            MeNetUtils meNetUtils = new MeNetUtils();
            // Disabled before the request so repeated taps do not fire several sends. Only the
            // failure path re-enables it directly.
            tvResendVerfityHint.setEnabled(false);
            meNetUtils.getBindVerifyCode(phoneStr, new RetrofitEngineCallback<UVerifyResp>() {
                @Override
                public void onSuccess(UVerifyResp res) {
                    ToastUtils.showToast(getApplicationContext(), R.string.hint_vcode_send_success);
                    // The callback can arrive after onDestroy has unbound the views, when this
                    // field is null. Returning early avoids touching a released view.
                    if (tvResendVerfityHint == null) {
                        return;
                    }
                    new CountDownTimerUtils(tvResendVerfityHint, 10 * 1000, 1000).start();
                }

                @Override
                public void onFailure(String failure) {
                    ToastUtils.showToast(getApplicationContext(), R.string.hint_vcode_send_failed);
                    if (tvResendVerfityHint == null) {
                        return;
                    }
                    tvResendVerfityHint.setEnabled(true);
                }
            });
        });

        vcet.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence s) {
                MeNetUtils meNetUtils = new MeNetUtils();
                // Sends whatever the box holds once it reports completion. Each completion sends a
                // new request.
                meNetUtils.bindPhone(phoneStr, s.toString(), new RetrofitEngineCallback<UVerifyResp>() {
                    @Override
                    public void onSuccess(UVerifyResp res) {
                        if (res != null) {
                            // Only status "0" counts as bound. Any other status shows the server
                            // message and leaves the screen open for another try, while a null
                            // response shows the generic failure text.
                            if ("0".equals(res.getStatus())) {
                                ToastUtils.showToast(getApplicationContext(), R.string.hint_bind_phone_success);
                                Intent intent = new Intent();
                                // BindPhoneActivity returns this whole intent as its own result,
                                // so the "bind_phone" key reaches its caller unchanged.
                                intent.putExtra("bind_phone", phoneStr);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtils.showToast(getApplicationContext(), res.getMessage());
                            }
                        } else {
                            ToastUtils.showToast(getApplicationContext(), R.string.hint_bind_phone_failed);
                        }
                    }

                    @Override
                    public void onFailure(String failure) {
                        ToastUtils.showToast(getApplicationContext(), failure);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the bound view fields to null, which is why the network callbacks above check for
        // null before using them.
        unbinder.unbind();
    }
}

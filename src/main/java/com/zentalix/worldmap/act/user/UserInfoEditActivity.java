/*
 * Shows a single-field editor for one profile value and saves it. The caller passes the field key,
 * current value, title and maximum length as intent extras, and initV fills the input, hint and
 * length limit from them before any click is handled. Pressing done rejects empty input and closes
 * without a request when nothing changed. Otherwise it sends a one-entry map to the server and
 * returns the key and new text to the caller only when the response status is "0".
 */
package com.zentalix.worldmap.act.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.HashMap;

public class UserInfoEditActivity extends AppCompatActivity {

    @BindView(R.id.rl_user_info_topbar)
    RelativeLayout rlUserInfoTopbar;
    @BindView(R.id.tv_edit_info_back)
    ImageView tvEditInfoBack;
    @BindView(R.id.tv_edit_info_title)
    TextView tvEditInfoTitle;
    @BindView(R.id.btn_edit_info_done)
    TextView btnEditInfoDone;
    @BindView(R.id.et_edit_info_content)
    EditText etEditInfoContent;
    @BindView(R.id.tv_edit_info_hint)
    TextView tvEditInfoHint;

    /**
     * Value the screen opened with; it is compared against the input so that no request is sent
     * when nothing changed.
     */
    private String originalContent = "";
    private int maxLength = 255;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        setContentView(R.layout.activity_userinfo_edit);
        // Binding must come after setContentView, since lookups run against the decor view; the
        // returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);

        // Runs before the listeners are set, so originalContent is filled before any done click
        // can compare against it.
        initV();

        tvEditInfoBack.setOnClickListener(view -> finish());

        btnEditInfoDone.setOnClickListener(view -> {
            String editContent = etEditInfoContent.getText()
                    .toString();

            String editInfoKey = getIntent().getStringExtra("e_k");
            // Empty input ends the click here; keys other than the five listed get no message but
            // are still not sent.
            if (TextUtils.isEmpty(editContent)) {
                switch (editInfoKey) {
                    case "nickname":
                        ToastUtils.showToast(getApplicationContext(), R.string.hint_modify_nickname_null);
                        break;
                    case "bio":
                        ToastUtils.showToast(getApplicationContext(), R.string.hint_modify_bio_null);
                        break;
                    case "industry":
                        ToastUtils.showToast(getApplicationContext(), R.string.hint_modify_work_null);
                        break;
                    case "school":
                        ToastUtils.showToast(getApplicationContext(), R.string.hint_modify_school_null);
                        break;
                    case "company":
                        ToastUtils.showToast(getApplicationContext(), R.string.hint_modify_company_null);
                        break;
                }
                return;
            }

            // Unchanged text closes with a success toast but no setResult call, so the caller
            // receives the default canceled result and no extras.
            if (originalContent.equals(editContent)) {
                ToastUtils.showToast(getApplicationContext(), R.string.hint_modify_success);
                finish();
                return;
            }

            HashMap<String, String> request = new HashMap<>();
            // The map carries only the edited field, keyed by the same e_k value, for example
            // {"school": "new text"}.
            request.put(editInfoKey, editContent);
            new MeNetUtils().updateUserInfo(request, new RetrofitEngineCallback<UVerifyResp>() {
                @Override
                public void onSuccess(UVerifyResp response) {
                    // Only status "0" counts as saved; any other status keeps the screen open and
                    // shows the server's message.
                    if ("0".equals(response.getStatus())) {
                        ToastUtils.showToast(getApplicationContext(), R.string.hint_modify_success);

                        Intent data = new Intent();
                        // The extras res_k and res_c echo the key and the new text back with
                        // RESULT_OK.
                        data.putExtra("res_k", editInfoKey);
                        data.putExtra("res_c", editContent);
                        setResult(RESULT_OK, data);

                        finish();
                        return;
                    }

                    ToastUtils.showToast(getApplicationContext(), response.getMessage());
                }

                @Override
                public void onFailure(String message) {
                    // A failed request leaves the screen open with its text intact, so done can be
                    // pressed again.
                    ToastUtils.showToast(getApplicationContext(), message);
                }
            });
        });
    }

    private void initV() {
        originalContent = getIntent().getStringExtra("e_c");
        etEditInfoContent.setText(originalContent);
        // Puts the cursor after the last character, for example at index 5 for a five-character
        // value.
        etEditInfoContent.setSelection(originalContent.length());

        String editTitle = getIntent().getStringExtra("e_t");
        tvEditInfoTitle.setText(editTitle);

        maxLength = getIntent().getIntExtra("e_m", 255);
        String pRes = getResources().getString(R.string.text_length_limit);
        // With e_m = 30 the filter caps typing at 30 characters and the hint shows
        // text_length_limit formatted with 30; the filter governs edits made after it is
        // installed.
        etEditInfoContent.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
        tvEditInfoHint.setText(String.format(pRes, maxLength));

        String editKey = getIntent().getStringExtra("e_k");
        // Sets the placeholder shown when the field is empty; any other key keeps whatever hint
        // the layout gives.
        switch (editKey) {
            case "nickname":
                etEditInfoContent.setHint(R.string.user_info_nickname_none);
                break;
            case "bio":
                etEditInfoContent.setHint(R.string.user_info_bio_none);
                break;
            case "industry":
                etEditInfoContent.setHint(R.string.user_info_work_none);
                break;
            case "school":
                etEditInfoContent.setHint(R.string.user_info_school_none);
                break;
            case "company":
                etEditInfoContent.setHint(R.string.user_info_company_none);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view references bound in onCreate.
        unbinder.unbind();
    }
}

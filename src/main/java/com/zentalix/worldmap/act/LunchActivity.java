/*
 * Splash screen that decides where the app starts. On each resume it reads optional id and type
 * values from the launching URI. Once runtime permissions are granted, it checks for an app
 * update. lunchProcess then sends first-run users to the guide and logged-out users to login.
 * Otherwise it verifies the session and refreshes the access token, after which a delayed handler
 * message opens the home or guide screen. Separately, when storage access is available, it writes
 * a tilejson.json into each qualifying folder under the external map data directory, using an
 * asset as the template.
 */
package com.zentalix.worldmap.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnefen.app.custom.utils.ToastUtils;
import com.zentalix.common.utils.ScreenUtils;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.HomeActivity;
import com.zentalix.worldmap.act.user.LoginActivity;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.GCMSLoginResult;
import com.zentalix.worldmap.net.bean.ULoginResp;
import com.zentalix.worldmap.net.bean.UTokenResp;
import com.zentalix.worldmap.permissions.PermissionsListener;
import com.zentalix.worldmap.permissions.PermissionsManager;
import com.zentalix.worldmap.utils.LocaleUtils;
import com.zentalix.worldmap.utils.MeNetUtils;
import com.zentalix.worldmap.utils.UpdateManager;
import com.zentalix.worldmap.view.DeleteDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LunchActivity extends Activity implements PermissionsListener {

    private static final String JSON_NAME = "name";
    private static final String JSON_TILES = "tiles";
    private PermissionsManager pmsm;
    private ImageView bottomScaleImg;
    private LocaleUtils configurationUtils;
    private String type;
    private String id;
    private String rootPath;
    /**
     * Parsed asset template, shared by every WriteTilejsonTask; each task edits it before writing.
     */
    JSONObject jsonObject;
    /**
     * Set false once the copy has started, so onCreate and onPermissionResult do not both start
     * it.
     */
    private boolean needStartCopy = true;
    /**
     * Starts true so the first onResume runs the permission and update check. onResume clears it,
     * and handler message 1 sets it again.
     */
    private boolean needReCheckPermissions = true;
    MeNetUtils netUtils = new MeNetUtils();

    /**
     * Message 0 ends the splash after a token refresh. Message 1 re-arms the permission check for
     * the next onResume.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // FIRST_APPLY defaults to true, so a user who has never finished the guide is
                    // sent to it.
                    boolean isHelpStart = SharedPrefUtils.getBoolean(LunchActivity.this,
                            "FIRST_APPLY", true);
                    if (isHelpStart) {
                        startWorldMapHelp();
                    } else {
                        startWorldMap();
                    }
                    break;
                case 1:
                    needReCheckPermissions = true;
                    break;
            }
        }
    };

    /**
     * When the result has both an access token and a token type, both are stored and the update
     * check runs. A missing field or a failed request shows a message and closes the splash.
     */
    RetrofitEngineCallback<GCMSLoginResult> callback = new RetrofitEngineCallback<GCMSLoginResult>() {
        @Override
        public void onSuccess(GCMSLoginResult result) {
            if (result != null && result.getAccess_token() != null && result.getToken_type() != null) {
                Timber.e(result.toString());
                SharedPrefUtils.putString(LunchActivity.this, "access_token", result.getAccess_token());
                SharedPrefUtils.putString(LunchActivity.this, "token_type", result.getToken_type());
                checkVersion();
            } else {
                ToastUtils.showToast(getApplicationContext(), R.string.invalid_login_gcms);
                finish();
            }
        }

        @Override
        public void onFailure(String msg) {
            Timber.e("请求失败：" + msg);
            ToastUtils.showToast(getApplicationContext(), R.string.hint_network_failed);
            finish();
        }
    };

    private void startLoginUI() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void startWorldMap() {
        Intent intent = new Intent(LunchActivity.this, HomeActivity.class);
        // id and type stay null unless the launching URI carried them.
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }

    private void startWorldMapHelp() {
        Intent intent = new Intent(LunchActivity.this, HelpActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 6.0以上系统设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //布局延伸到状态栏下方
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //设置状态栏背景色为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        pmsm = new PermissionsManager(this);
        this.configurationUtils = new LocaleUtils(this);
        // The saved locale is applied before setContentView, so the layout inflates in the chosen
        // language.
        configurationUtils.changAppLanguage(configurationUtils.getUserLocale());
        Timber.tag("LunchActivity");
        setContentView(R.layout.activity_lunch);
        bottomScaleImg = findViewById(R.id.img_bottom_scale);

        // 根据屏幕比例调整底图显示比例
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomScaleImg
                .getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(this);
        // The background keeps a 9:16 aspect ratio at full screen width: 1080 px wide gives 1080 /
        // 9 * 16 = 1920 px tall.
        params.height = (int) (params.width / 9d * 16d);
        bottomScaleImg.setLayoutParams(params);

        // If storage access is already granted, the tile copy starts here and is not repeated from
        // onPermissionResult.
        if (PermissionsManager.areRuntimePermissionsRequired()) {
            if (PermissionsManager.areStoragePermissionsGranted(this)) {
                startCopyTilejson();
                needStartCopy = false;
            }
            boolean canRead = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED;
            boolean canWrite = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED;
            Timber.e("canRead = " + canRead + ", canWrite = " + canWrite);
        }
    }

    private void checkVersion() {
        // Both the decline and the accept buttons of the update dialog continue the launch;
        // accepting also shows a downloading message.
        UpdateManager.getInstance(this).checkAppUpdate((isNeedUpdate, updateMessage) -> {
            if (isNeedUpdate) {
                UpdateManager.getInstance(LunchActivity.this).startUpdateDialog(
                        new DeleteDialog.DeleteDialogListener() {
                            @Override
                            public void cancel() {
                                lunchProcess();
                            }

                            @Override
                            public void confirm() {
                                lunchProcess();
                                ToastUtils.showToast(LunchActivity.this, R.string
                                        .hint_downloading);
                            }
                        });
            } else {
                lunchProcess();
            }
        });
    }

    private void checkCookie() {
        netUtils.getUserInfo(new RetrofitEngineCallback<ULoginResp>() {
            @Override
            public void onSuccess(ULoginResp response) {
                // A user-info response with data and status "0" means the saved login is still
                // valid, so the token is refreshed next. Any other answer, or a failure, goes to
                // login.
                if (response != null && response.getData() != null
                        && "0".equals(response.getStatus())) {
                    refreshToken();
                } else {
                    startLoginUI();
                }
            }

            @Override
            public void onFailure(String msg) {
                // 提示 网络异常
                ToastUtils.showToast(getApplicationContext(), R.string
                        .hint_network_failed);
                startLoginUI();
            }
        });
    }

    private void refreshToken() {
        netUtils.getNewToken(new RetrofitEngineCallback<UTokenResp>() {
            @Override
            public void onSuccess(UTokenResp response) {
                if (response != null && response.getData() != null
                        && "0".equals(response.getStatus())) {
                    // The refreshed token replaces the stored access_token. The 2000 ms delay
                    // keeps the splash visible before handler message 0 picks the next screen.
                    SharedPrefUtils.putString(getApplicationContext(),
                            "access_token",
                            response.getData());
                    handler.sendEmptyMessageDelayed(0, 2000);
                } else {
                    startLoginUI();
                }
            }

            @Override
            public void onFailure(String msg) {
                // 提示 网络异常
                ToastUtils.showToast(getApplicationContext(), R.string
                        .hint_network_failed);
                startLoginUI();
            }
        });
    }

    /**
     * The checks run in this order: the guide flag first, then the stored login flag, and only
     * then a network check of the session.
     */
    final void lunchProcess() {
        boolean isHelpStart = SharedPrefUtils.getBoolean(LunchActivity.this,
                "FIRST_APPLY", true);
        if (isHelpStart) {
            startWorldMapHelp();
        } else {
            // 判断是否已经登陆
            boolean isLogin = SharedPrefUtils.getBoolean(LunchActivity.this,
                    "LOGIN_STATE", false);
            if (!isLogin) {
                startLoginUI();
            } else {
                checkCookie();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();

        // Read on every resume, so a deep link's id and type reach whichever screen opens next.
        Uri uri = intent.getData();
        if (uri != null) {
            id = uri.getQueryParameter("id");
            type = uri.getQueryParameter("type");
        }
        // Cleared before checking, so returning from the permission dialog does not trigger
        // another request; handler message 1 sets it back.
        if (needReCheckPermissions) {
            needReCheckPermissions = false;
            if (PermissionsManager.areRuntimePermissionsRequired()) {
                // 成功获取权限检查更新
                if (PermissionsManager.areAllPermissionsGranted(this)) {
                    checkVersion();
                } else {
                    // 请求所有权限
                    pmsm.requestAllPermissions(this);
                }
            } else {
                checkVersion();
            }
        }
    }

    @Override
    public void onPermissionResult(boolean granted) {
        // The copy needs only storage access, so it may start even when other permissions were
        // refused. The update check continues only if the result reports everything granted.
        if (PermissionsManager.areStoragePermissionsGranted(this) && needStartCopy) {
            startCopyTilejson();
            needStartCopy = false;
        }
        if (granted) {
            checkVersion();
        }
    }

    private String loadJsonFromAsset(String filename) {
        String json = null;
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = getAssets().open(filename);
            // available() is taken as the whole asset size, and the asset is read in one call. An
            // IOException makes the method return null.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private void startCopyTilejson() {
        // Tile source folders live under this directory on external storage.
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapboom/data/sources";

        String name = "tilejson.json";
        String asset_json = loadJsonFromAsset(name);
        Timber.e("assets " + name + " ： " + asset_json);
        try {
            jsonObject = new JSONObject(asset_json);

            File fileDir = new File(rootPath);
            // If the directory is missing or cannot be listed, nothing is written.
            if (fileDir.exists()) {
                File[] files = fileDir.listFiles();
                if (files == null) {
                    return;
                } else {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            String path = files[i].getAbsolutePath();
                            String filename = files[i].getName();
                            // Only subfolders whose names are longer than 15 characters get a
                            // tilejson.json; shorter names are skipped.
                            if (filename.length() > 15) {
                                Timber.e("专题图目录 ： " + path);
                                new WriteTilejsonTask(path, filename, this).execute();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The handler is passed to the permission manager so it can post messages back to this
        // screen.
        pmsm.onRequestPermissionsResult(requestCode, permissions, grantResults, this, handler);
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {

    }

    /**
     * 写入专题图的tilejson.json
     */
    static class WriteTilejsonTask extends AsyncTask<Void, Void, String> {

        /**
         * The weak reference lets the activity be collected while the task runs; once the activity
         * is gone, the task does nothing.
         */
        private String path;
        private String filename;
        private String url;
        private WeakReference<LunchActivity> activityWeakReference;

        WriteTilejsonTask(String path, String filename, LunchActivity activity) {
            this.path = path;
            this.filename = filename;
            // The tile URL is built from the folder name, and {z}, {x} and {y} are left as literal
            // placeholders.
            url = "http://203.0.113.10:10410/v1.0/" + filename + "?l={z}&x={x}&y={y}";
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                LunchActivity activity = activityWeakReference.get();
                if (activity == null) {
                    return null;
                }
                File dir = new File(path);
                // The folder and the file are created if missing before the template is written.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, "tilejson.json");
                if (!file.exists()) {
                    file.createNewFile();
                }

                JSONObject jo = activity.jsonObject;
                if (jo != null) {

                    // The name is replaced with the folder name only when the template already has
                    // a name key.
                    if (jo.has(JSON_NAME)) {
                        jo.put(JSON_NAME, filename);
                    }

                    // The first tiles entry is overwritten with this folder's URL. If the tiles
                    // array is missing, a JSONException is thrown and caught, and the file is left
                    // unwritten.
                    JSONArray ja = jo.getJSONArray(JSON_TILES);
                    ja.put(0, url);
                }

                // The writer truncates the file, and try-with-resources closes it even if writing
                // fails.
                try (FileWriter fileWriter = new FileWriter(file)) {
                    fileWriter.write(jo.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}

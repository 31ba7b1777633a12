/*
 * Checks and requests Android runtime permissions for an Activity and turns the results into
 * listener callbacks or UI actions. Static helpers read the current grant state through
 * ContextCompat. Instance methods first collect the permissions that need a rationale, pass them
 * to the PermissionsListener, and then issue the system request under one of two request codes.
 * The hosting Activity must forward its result callback to onRequestPermissionsResult, together
 * with itself and a Handler. The request code chosen at request time then selects either a single
 * listener callback or the multi-permission path, which ends in a success callback, a settings
 * dialog or finishing the Activity.
 */
package com.zentalix.worldmap.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Manage permissions
 */
public class PermissionsManager{

    private final static String TAG = PermissionsManager.class.getSimpleName();
    private PermissionsListener listener;
    /**
     * Request code for requestPermissions; onRequestPermissionsResult uses it to pick the branch
     * that reports only the first grant result to the listener.
     */
    private final int REQUEST_PERMISSIONS_CODE = 0;
    /**
     * Request code for requestMultiPermissions (0x460 is 1120). It must differ from
     * REQUEST_PERMISSIONS_CODE so the result handler can tell the two flows apart.
     */
    private final int REQUEST_MULTI_PERMISSIONS_CODE = 0x460;
    private final static String COARSE_LOCATION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private final static String FINE_LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final static String WRITE_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final static String READ_STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * The full set checked by areAllPermissionsGranted and requested by requestAllPermissions;
     * each entry maps to a line group in createPermissHint.
     */
    private static String[] ALL_APP_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS};

    /**
     * The listener may be null; every callback below is guarded, and in onRequestPermissionsResult
     * a null listener means the result is ignored entirely.
     */
    public PermissionsManager(PermissionsListener listener) {
        this.listener = listener;
    }

    public PermissionsListener getListener() {
        return listener;
    }

    public void setListener(PermissionsListener listener) {
        this.listener = listener;
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        // True only for PERMISSION_GRANTED; a denied or unknown permission yields false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isCoarseLocationPermissionGranted(Context context) {
        return isPermissionGranted(context, COARSE_LOCATION_PERMISSION);
    }

    private static boolean isFineLocationPermissionGranted(Context context) {
        return isPermissionGranted(context, FINE_LOCATION_PERMISSION);
    }

    /**
     * Determine if the user has granted one of the location permissions.
     *
     * @param context the context which called the method
     * @return true if coarse or fine location permission is granted, else false
     */
    public static boolean areLocationPermissionsGranted(Context context) {
        // Short-circuit OR, so the fine-location check is skipped once coarse location is granted;
        // either one is enough.
        return isCoarseLocationPermissionGranted(context) || isFineLocationPermissionGranted(context);
    }

    /**
     * Determine if user has granted write external storage permission.
     *
     * @param context the context which called the method
     * @return true if user granted permission, else false
     */
    private static boolean isWriteStoragePermissionGranted(Context context) {
        return isPermissionGranted(context, WRITE_STORAGE_PERMISSION);
    }

    /**
     * Determine if user has granted read external storage permission.
     *
     * @param context the context which called the method
     * @return true if user granted permission, else false
     */
    private static boolean isReadStoragePermissionGranted(Context context) {
        return isPermissionGranted(context, READ_STORAGE_PERMISSION);
    }

    /**
     * Determine if user has granted read and write external storage permissions.
     *
     * @param context the context which called the method
     * @return true if user granted permission, else false
     */
    public static boolean areStoragePermissionsGranted(Context context) {
        // Both storage permissions must be granted; write is checked first, and read is skipped if
        // write is missing.
        return isWriteStoragePermissionGranted(context) && isReadStoragePermissionGranted(context);
    }

    /**
     * Determine if all permissions the app needs are granted.
     *
     * @param context the context which called the method
     * @return true if every permission is granted, else false
     */
    public static boolean areAllPermissionsGranted(Context context) {
        // Starts true so an empty permission list counts as all granted.
        boolean allPermissionsGranted = true;
        for (String s : ALL_APP_PERMISSIONS) {
            // The flag takes each check's result and the loop stops at the first denial. For
            // example, with both storage permissions granted but CAMERA denied, it stops at the
            // third entry and returns false.
            allPermissionsGranted = PermissionsManager.isPermissionGranted(context, s);
            if (!allPermissionsGranted) break;
        }
        return allPermissionsGranted;
    }

    /**
     * Determine if permissions have to be requested at runtime.
     *
     * @return true if build version number is Build.VERSION_CODES.M or higher
     */
    public static boolean areRuntimePermissionsRequired() {
        // Runtime permission requests apply from API level 23 (M) onward; below that, permissions
        // are granted at install time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Request all permissions
     */
    public void requestAllPermissions(Activity activity) {
        // Goes through the multi-permission path, so the result arrives under
        // REQUEST_MULTI_PERMISSIONS_CODE and may end in the settings dialog or in finishing the
        // Activity.
        requestAllNeedPermissions(activity);
    }

    /**
     * Request fine location permission.
     */
    public void requestLocationPermissions(Activity activity) {
        // Always passes true, so this public entry point requests only fine location, under
        // REQUEST_PERMISSIONS_CODE.
        requestLocationPermissions(activity, true);
    }

    /**
     * Request fine or coarse location permission.
     */
    private void requestLocationPermissions(Activity activity, boolean checkFineLocation) {
        String permission = checkFineLocation ? FINE_LOCATION_PERMISSION : COARSE_LOCATION_PERMISSION;
        requestPermissions(activity, new String[]{permission});
    }

    /**
     * Enable all need permissions, like storage, location and phone state.
     */
    private void requestAllNeedPermissions(Activity activity) {
        requestMultiPermissions(activity, ALL_APP_PERMISSIONS);
    }

    /**
     * Requests the given permissions under REQUEST_PERMISSIONS_CODE. The listener's
     * onExplanationNeeded runs synchronously before the system request is issued, and the request
     * is sent whether or not any rationale was needed.
     */
    public void requestPermissions(Activity activity, String[] permissions) {
        List<String> needExplainPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Android returns true here when the user has denied the permission before without
            // choosing not to be asked again, so a rationale should be shown.
            boolean needExplan = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            Timber.e("permissions is " + permission + ", needExplain = " + needExplan);
            if (needExplan) needExplainPermissions.add(permission);
        }
        // The listener is not called when the list is empty, so it is told only when at least one
        // permission needs explaining.
        if (listener != null && needExplainPermissions.size() > 0){
            listener.onExplanationNeeded(needExplainPermissions);
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS_CODE);
    }

    /**
     * Request some permissions
     *
     * @param activity    Activity
     * @param permissions some permissions
     */
    public void requestMultiPermissions(Activity activity, String[] permissions) {
        List<String> needExplainPermissions = new ArrayList<>();
        for (String permission : permissions) {
            boolean needExplain = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            Timber.e("multi permissions is " + permission + ", needExplain = " + needExplain);
            if (needExplain) needExplainPermissions.add(permission);
        }
        if (listener != null && needExplainPermissions.size() > 0){
            listener.onExplanationNeeded(needExplainPermissions);
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_MULTI_PERMISSIONS_CODE);
    }

    /**
     * Dispatches on the request code set by the request methods; unknown codes fall to the default
     * and are ignored. The activity is used for live permission checks, rationale queries, dialogs
     * and finish(). The handler receives a delayed message after the settings screen is opened.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity, Handler handler) {
        switch (requestCode){
            case REQUEST_PERMISSIONS_CODE:
                if (listener != null){
                    // Only the first grant result decides the reported value; an empty result
                    // array reports false.
                    boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    listener.onPermissionResult(permissionGranted);
                    // This loop only logs each permission's result and current rationale state; it
                    // does not affect what the listener received.
                    for (int i = 0; i < permissions.length; i++){
                        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "onRequestPermissionsResult", permissions[i] + ":" + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
                        boolean againHint = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                        Timber.e("permissions " + i + " is " + permissions[i] + ", result = " + grantResults[i] + ", againHint = " + againHint);
                    }
                }
                break;

            case REQUEST_MULTI_PERMISSIONS_CODE:
                if (listener != null){
                    // Starts true, so with empty result arrays the loop below does not run and the
                    // success callback fires.
                    boolean isAllPermissionsGranted = true;
                    boolean isAgainHint = false;
                    List<String> noPermiss = new ArrayList<>();
                    for (int i = 0; i < permissions.length; i++) {
                        boolean result = isPermissionGranted(activity, permissions[i]);
                        // A permission counts as denied only if the delivered result is not
                        // granted and the live check also says it is not granted. For example,
                        // permissions [WRITE, CAMERA] with results [GRANTED, DENIED] put only
                        // CAMERA into noPermiss.
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !result) {
                            isAllPermissionsGranted = false;
                            noPermiss.add(permissions[i]);
                        }
                        // The platform returns false both for permissions already granted and for
                        // ones denied with "don't ask again". Only a denied one sends a denial to the
                        // settings dialog instead of closing.
                        boolean againHint = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                        // Set when any permission already in noPermiss has no rationale to show;
                        // one such permission is enough to choose the dialog over finishing.
                        if (!againHint && noPermiss.contains(permissions[i])) isAgainHint = true;
                        Timber.e("multi permissions " + i + " is " + permissions[i] + ", result = " + grantResults[i] + ", againHint = " + againHint);
                    }
                    // 所有权限获得
                    if (isAllPermissionsGranted){
                        // Only the success case reaches the listener here; a denial ends in the
                        // dialog or in finishing the Activity, never in onPermissionResult(false).
                        listener.onPermissionResult(true);
                    }else {//用户保证"不再提示"
                        if (isAgainHint){
                            // The dialog is not cancelable, so the user must pick a button: the
                            // positive button opens a settings screen and the negative button
                            // finishes the Activity. Its message lists the groups derived from
                            // noPermiss.
                            new AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                                    .setTitle("权限申请")
                                    .setMessage(createPermissHint(noPermiss))
                                    .setCancelable(false)
                                    .setPositiveButton("跳转到设置页", (dialog, which) -> {
                                        String brand = Build.BRAND;
                                        String model = Build.MODEL;
                                        Timber.e("手机厂商: %s, 手机型号: %s", brand, model);
                                        // Build.BRAND is compared as an exact, case-sensitive
                                        // string. A brand with no matching case falls to the
                                        // default, which opens the platform's standard app-details
                                        // screen.
                                        switch (brand){
                                            case "HUAWEI": // 华为
                                                // Within this brand, one exact model string selects
                                                // the system settings app's installed-app details
                                                // activity, with this app's package as data. Other
                                                // models open the brand's own permission manager
                                                // activity.
                                                if ("HUAWEI M2-803L".equals(model)){
                                                    Intent intent = new Intent("com.zentalix.worldmap");
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    ComponentName comp = new ComponentName("com.android.settings","com.android.settings.applications.InstalledAppDetailsTop");
                                                    intent.setData(Uri.parse("package:com.zentalix.worldmap"));
                                                    intent.setComponent(comp);
                                                    activity.startActivity(intent);
                                                }else {
                                                    Intent intent = new Intent("com.zentalix.worldmap");
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    ComponentName comp = new ComponentName("com.huawei.systemmanager","com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
                                                    intent.setComponent(comp);
                                                    activity.startActivity(intent);
                                                }
                                                break;

                                            // Opens a permission manager activity in the same
                                            // system package as the previous brand, but with a
                                            // different activity class.
                                            case "HONOR": // 荣耀
                                                Intent intent1 = new Intent("com.zentalix.worldmap");
                                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.securitycenter.permission.ui.activity.MainActivity");
                                                intent1.setComponent(comp);
                                                activity.startActivity(intent1);
                                                break;

                                            case "MEIZU": // 魅族
                                                // Uses a vendor action plus a packageName extra
                                                // rather than an explicit component, so the system
                                                // resolves which activity opens.
                                                Intent intent2 = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                                                intent2.addCategory(Intent.CATEGORY_DEFAULT);
                                                intent2.putExtra("packageName", "com.zentalix.worldmap");
                                                activity.startActivity(intent2);
                                                break;

                                            case "Xiaomi": // 小米
                                                // Uses a vendor action, then pins the target class:
                                                // two exact model strings get one editor class and
                                                // all other models get another. The app is
                                                // identified through the extra_pkgname extra.
                                                Intent intent3 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                                // 小米9 、小米8设置路径不同
                                                if ("MI 9".equals(model) || "MI 8".equals(model)){
                                                    intent3.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                                                }else {
                                                    intent3.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                                }
                                                intent3.putExtra("extra_pkgname", "com.zentalix.worldmap");
                                                activity.startActivity(intent3);
                                                break;

                                            default:
                                                Intent intent4 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                // A package: URI built with Uri.fromParts points the
                                                // standard details screen at this app.
                                                intent4.setData(Uri.fromParts("package", "com.zentalix.worldmap", null));
                                                activity.startActivity(intent4);
                                                break;
                                        }
                                        dialog.dismiss();
                                        // After the settings screen is launched and the dialog
                                        // closed, message what=1 is posted to the caller's handler
                                        // 500 ms later; the handler's owner decides what happens
                                        // then.
                                        handler.sendEmptyMessageDelayed(1, 500);
                                    }).setNegativeButton("取消", (dialog, which) -> {
                                        // 关闭页面
                                        activity.finish();
                            }).show();
                        }else {//未禁止"不再提示"
                            // The denied permissions can still be requested again, so the Activity
                            // is closed without offering settings.
                            activity.finish();
                            Timber.e("权限被拒绝，直接关闭Activity");
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the dialog message: a header line, then one line per permission group found in the
     * list, always in this fixed order whatever the list order. A group covering two permissions,
     * such as read and write storage or fine and coarse location, adds a single line even when
     * both are present. An empty list yields only the header.
     */
    private String createPermissHint(List<String> permission) {
        StringBuilder hint = new StringBuilder();
        hint.append("请在设置中允许以下权限：").append("\n");
        if (permission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || permission.contains(Manifest.permission.READ_EXTERNAL_STORAGE)){
            hint.append("读写权限；").append("\n");
        }
        if (permission.contains(Manifest.permission.CAMERA)){
            hint.append("拍照、录像权限；").append("\n");
        }
        // Either permission in this pair adds the same line.
        if (permission.contains(Manifest.permission.READ_PHONE_STATE) ||
                permission.contains(Manifest.permission.CHANGE_WIFI_STATE)){
            hint.append("获取设备信息权限；").append("\n");
        }
        if (permission.contains(Manifest.permission.ACCESS_FINE_LOCATION) ||
                permission.contains(Manifest.permission.ACCESS_COARSE_LOCATION)){
            hint.append("定位权限；").append("\n");
        }
        if (permission.contains(Manifest.permission.RECORD_AUDIO)){
            hint.append("录制音频权限；").append("\n");
        }
        if (permission.contains(Manifest.permission.READ_CONTACTS)){
            hint.append("通讯录权限；").append("\n");
        }
        return hint.toString();
    }
}

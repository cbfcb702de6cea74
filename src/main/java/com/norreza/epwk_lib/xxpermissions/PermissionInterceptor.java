/*
 * Decides what the user sees after an XXPermissions request ends. Granted results pass straight to
 * the callback, while denials notify the callback first and then show feedback. A temporary denial
 * brings a toast: special texts cover a lone background-location or background-sensors permission,
 * and otherwise the toast lists readable names from PermissionNameConvert. A permanent denial
 * opens a dialog that leads to the system settings page. Coming back from that page either reports
 * success or opens the dialog again for whatever is still denied.
 */
package com.norreza.epwk_lib.xxpermissions;

import android.app.Activity;
import android.app.AlertDialog;

import com.norreza.epwk_lib.R;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.List;

public final class PermissionInterceptor implements IPermissionInterceptor {

    public void grantedPermissions(Activity activity, List<String> allPermissions, List<String> grantedPermissions, boolean all, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }

        // all is passed on unchanged, so the callback learns whether every requested permission
        // was granted.
        callback.onGranted(grantedPermissions, all);
    }

    public void deniedPermissions(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean never, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }

        // When never is true the permissions can no longer be asked for in a system prompt, so the
        // user is sent toward settings instead of getting a toast.
        if (never) {
            // A lone media-location denial only gets a hint toast, with no settings dialog.
            if (deniedPermissions.size() == 1 && "android.permission.ACCESS_MEDIA_LOCATION".equals(deniedPermissions.get(0))) {
                ToastUtils.show(R.string.common_permission_media_location_hint_fail);
                return;
            }

            showPermissionSettingDialog(activity, allPermissions, deniedPermissions, callback);
            return;
        }

        // These two background permissions get their own hint only when denied alone; denied
        // together with others, they fall through to the general toast.
        if (deniedPermissions.size() == 1) {
            String permission = deniedPermissions.get(0);
            if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                ToastUtils.show(R.string.common_permission_background_location_fail_hint);
                return;
            }

            if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
                ToastUtils.show(R.string.common_permission_background_sensors_fail_hint);
                return;
            }
        }

        List<String> permissionNameList = PermissionNameConvert.permissionsToNames(activity, deniedPermissions);
        // If PermissionNameConvert gives no names, the generic failure hint is used; otherwise the
        // joined names are put into the assign hint.
        String messageId = !permissionNameList.isEmpty() ? activity.getString(R.string.common_permission_fail_assign_hint, PermissionNameConvert.listToString(permissionNameList)) : activity.getString(R.string.common_permission_fail_hint);
        ToastUtils.show(messageId);
    }

    private void showPermissionSettingDialog(Activity activity, List<String> allPermissions, List<String> deniedPermissions, OnPermissionCallback callback) {
        // A finishing or destroyed activity cannot host a dialog, so nothing is shown; the
        // callback has already been told of the denial.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        List<String> permissionNameList = PermissionNameConvert.permissionsToNames(activity, deniedPermissions);
        String messageResId = !permissionNameList.isEmpty() ? activity.getString(R.string.common_permission_manual_assign_fail_hint, PermissionNameConvert.listToString(permissionNameList)) : activity.getString(R.string.common_permission_manual_fail_hint);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert).setMessage(messageResId)
                .setPositiveButton(R.string.common_permission_goto_setting_page, (dialog, which) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(activity, deniedPermissions, new OnPermissionPageCallback() {

                        @Override
                        public void onGranted() {
                            if (callback == null) {
                                return;
                            }
                            // Reports the whole requested list as granted with all set to true,
                            // not just the permissions sent to the settings page.
                            callback.onGranted(allPermissions, true);
                        }

                        @Override
                        public void onDenied() {
                            // Works out again from allPermissions what is still denied and shows
                            // the dialog for that list, so each return from settings with
                            // something missing repeats the prompt.
                            showPermissionSettingDialog(activity, allPermissions, XXPermissions.getDenied(activity, allPermissions), callback);
                        }
                    });

                })
                .show();


    }

}

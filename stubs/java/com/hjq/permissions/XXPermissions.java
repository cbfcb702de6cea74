// Stand-in for XXPermissions (com.hjq.permissions): asks for runtime permissions through a headless
// fragment, opens the settings page for MANAGE_EXTERNAL_STORAGE, and reports grants and denials.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            if (!permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * No manifest check runs here. XXPermissions in its debug mode throws when a requested
     * permission is not declared in the manifest.
     */
    public void request(OnPermissionCallback callback) {
        IPermissionInterceptor ic = interceptor != null ? interceptor : new IPermissionInterceptor() { };
        Activity activity = findActivity(context);
        List<String> all = new ArrayList<>(permissions);
        if (getDenied(context, all).isEmpty() || activity == null) {
            List<String> denied = getDenied(context, all);
            deliver(activity, all, denied, !denied.isEmpty(), ic, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.all = all;
        fragment.callback = callback;
        fragment.interceptor = ic;
        attach(activity, fragment);
    }

    public static boolean isGranted(Context context, String... names) {
        return getDenied(context, Arrays.asList(names)).isEmpty();
    }

    public static List<String> getDenied(Context context, List<String> names) {
        List<String> denied = new ArrayList<>();
        for (String name : names) {
            if (!granted(context, name)) {
                denied.add(name);
            }
        }
        return denied;
    }

    public static void startPermissionActivity(Activity activity, List<String> names) {
        activity.startActivity(settingsIntent(activity, names));
    }

    public static void startPermissionActivity(Activity activity, List<String> names, OnPermissionPageCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.all = new ArrayList<>(names);
        fragment.pageCallback = callback;
        attach(activity, fragment);
    }

    // ----- device checks -----

    private static boolean granted(Context context, String name) {
        int sdk = Build.VERSION.SDK_INT;
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(name)) {
            if (sdk >= 30) {
                return Environment.isExternalStorageManager();
            }
            return checked(context, Permission.READ_EXTERNAL_STORAGE) && checked(context, Permission.WRITE_EXTERNAL_STORAGE);
        }
        return checked(context, systemName(name));
    }

    private static boolean checked(Context context, String name) {
        if (name == null) {
            return true;
        }
        return context.checkPermission(name, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The name the running system knows, or null when the system no longer hands it out. */
    private static String systemName(String name) {
        int sdk = Build.VERSION.SDK_INT;
        if (name.startsWith("android.permission.READ_MEDIA_") && sdk < 33) {
            return Permission.READ_EXTERNAL_STORAGE;
        }
        if ((Permission.READ_EXTERNAL_STORAGE.equals(name) || Permission.WRITE_EXTERNAL_STORAGE.equals(name)) && sdk >= 33) {
            return null;
        }
        return name;
    }

    private static boolean special(String name) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(name) && Build.VERSION.SDK_INT >= 30;
    }

    private static Intent settingsIntent(Context context, List<String> names) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent;
        if (names != null && names.contains(Permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 30) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void attach(Activity activity, Fragment fragment) {
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, "XXPermissions" + fragment.hashCode()).commitAllowingStateLoss();
    }

    private static void deliver(Activity activity, List<String> all, List<String> denied, boolean never,
                                IPermissionInterceptor ic, OnPermissionCallback callback) {
        if (denied.isEmpty()) {
            ic.grantedPermissions(activity, all, all, true, callback);
            return;
        }
        List<String> grantedList = new ArrayList<>(all);
        grantedList.removeAll(denied);
        if (!grantedList.isEmpty()) {
            ic.grantedPermissions(activity, all, grantedList, false, callback);
        }
        ic.deniedPermissions(activity, all, denied, never, callback);
    }

    /** Headless fragment that runs the system dialog or the settings page and reads the outcome. */
    public static final class RequestFragment extends Fragment {
        private static final int CODE_RUNTIME = 1025;
        private static final int CODE_SPECIAL = 1026;
        private static final int CODE_PAGE = 1027;

        List<String> all;
        OnPermissionCallback callback;
        IPermissionInterceptor interceptor;
        OnPermissionPageCallback pageCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (all == null) {
                // Recreated by the system without its request: nothing to report.
                remove();
                return;
            }
            if (pageCallback != null) {
                startActivityForResult(settingsIntent(getActivity(), all), CODE_PAGE);
                return;
            }
            for (String name : all) {
                if (special(name) && !granted(getActivity(), name)) {
                    startActivityForResult(settingsIntent(getActivity(), all), CODE_SPECIAL);
                    return;
                }
            }
            requestRuntime();
        }

        private void requestRuntime() {
            List<String> ask = new ArrayList<>();
            for (String name : all) {
                if (special(name) || granted(getActivity(), name)) {
                    continue;
                }
                String system = systemName(name);
                if (system != null && !ask.contains(system)) {
                    ask.add(system);
                }
            }
            if (ask.isEmpty()) {
                finish();
                return;
            }
            requestPermissions(ask.toArray(new String[0]), CODE_RUNTIME);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode == CODE_RUNTIME) {
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            if (requestCode == CODE_PAGE) {
                List<String> denied = getDenied(activity, all);
                remove();
                if (denied.isEmpty()) {
                    pageCallback.onGranted();
                } else {
                    pageCallback.onDenied();
                }
            } else if (requestCode == CODE_SPECIAL) {
                requestRuntime();
            }
        }

        private void finish() {
            Activity activity = getActivity();
            List<String> denied = getDenied(activity, all);
            boolean never = false;
            for (String name : denied) {
                String system = systemName(name);
                if (special(name) || (system != null && !activity.shouldShowRequestPermissionRationale(system))) {
                    never = true;
                }
            }
            remove();
            deliver(activity, all, denied, never, interceptor, callback);
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}

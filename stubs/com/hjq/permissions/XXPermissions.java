// Stand-in for XXPermissions (com.hjq.permissions): checks permissions with Android's own check
// and asks for the missing ones through the activity (a headless fragment gets the answer)
// (stubs/, not the real library).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {
    private static boolean sCheckMode;

    private final Context mContext;
    private final Set<String> mPermissions = new LinkedHashSet<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    /** In check mode a request without permissions is an error. */
    public static void setCheckMode(boolean checkMode) {
        sCheckMode = checkMode;
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) permission(group);
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        mPermissions.addAll(permissions);
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, String[]... groups) {
        for (String[] group : groups) if (!isGranted(context, group)) return false;
        return true;
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public void request(OnPermissionCallback callback) {
        // Check mode here rejects only an empty request; XXPermissions in check mode also checks
        // the permissions against the manifest.
        if (mPermissions.isEmpty() && sCheckMode) throw new IllegalArgumentException("no permission to request");
        List<String> all = new ArrayList<>(mPermissions);
        List<String> missing = new ArrayList<>();
        for (String p : all) if (!isGranted(mContext, p)) missing.add(p);
        if (missing.isEmpty()) {
            callback.onGranted(all, true);
            return;
        }
        Activity activity = findActivity(mContext);
        if (!(activity instanceof FragmentActivity)) {
            answer(activity, all, callback);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mAll = all;
        fragment.mMissing = missing;
        fragment.mCallback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** Tells the callback which of the permissions are granted and which denied. */
    static void answer(Activity activity, List<String> all, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : all) {
            if (activity != null && isGranted(activity, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                never |= activity == null || !activity.shouldShowRequestPermissionRationale(p);
            }
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, never);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Asks for the missing permissions and answers once Android has. */
    public static final class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 1024;
        List<String> mAll;
        List<String> mMissing;
        OnPermissionCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mMissing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) return;
            OnPermissionCallback callback = mCallback;
            mCallback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer(requireActivity(), mAll, callback);
        }
    }
}

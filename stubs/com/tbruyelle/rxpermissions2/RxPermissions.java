// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2) on RxJava 2: asks for runtime
// permissions through a headless fragment and emits whether all were granted (stubs/, not the
// real library).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

@SuppressWarnings("deprecation")
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * On subscription: true at once when every permission is already granted; otherwise the
     * system is asked, and the answer (true only when all were granted) is emitted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
            }
            if (missing.isEmpty()) return Observable.just(true);
            // Emits false below Android M, whereas RxPermissions counts every permission as
            // granted there and emits true.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return Observable.just(false);
            PublishSubject<Boolean> answer = PublishSubject.create();
            requestFragment().ask(missing.toArray(new String[0]), answer);
            return answer.take(1);
        });
    }

    private PermissionsFragment requestFragment() {
        FragmentManager manager = mActivity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Receives the system's answer. */
    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> mAnswer;

        void ask(String[] permissions, PublishSubject<Boolean> answer) {
            // Holds a single answer, so a second ask before the result replaces the first, which
            // then never emits; the library keeps a subject per permission.
            mAnswer = answer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mAnswer == null) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            PublishSubject<Boolean> answer = mAnswer;
            mAnswer = null;
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}

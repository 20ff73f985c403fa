// Stands in for RxPermissions (obfuscated as com.b.a.b_2, not served): tells whether runtime
// permissions are granted and asks Android for them, answering through an Observable.
package com.b.a;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class b_2 {

    private static final String TAG = "com.b.a.b_2.PermissionsFragment";

    private final FragmentActivity activity;

    public b_2(FragmentActivity activity) {
        this.activity = activity;
    }

    /** isGranted: whether the permission is granted (always before Android 6). */
    public boolean a(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * request: asks Android for the permissions not yet granted; emits once whether all of them are
     * granted after the user answers, then completes.
     */
    public Observable<Boolean> b(final String... permissions) {
        return Observable.create(emitter -> {
            final List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!a(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (activity.isFinishing()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                fragment().request(missing.toArray(new String[0]), emitter);
            });
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** A view-less fragment that receives Android's answer to the request. */
    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private final List<ObservableEmitter<Boolean>> waiting = new ArrayList<>();

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            waiting.add(emitter);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            List<ObservableEmitter<Boolean>> answered = new ArrayList<>(waiting);
            waiting.clear();
            for (ObservableEmitter<Boolean> emitter : answered) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
        }
    }
}

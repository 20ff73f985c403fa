// Stands in for RxPermissions (com.tbruyelle.rxpermissions2, not served): tells whether runtime
// permissions are granted and asks Android for them, answering through an Observable.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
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

public class RxPermissions {

    private static final String TAG = "com.tbruyelle.rxpermissions2.RxPermissions.PermissionsFragment";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Whether the permission is granted. */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks Android for the permissions (on the main thread); emits once whether all of
     * them are granted after the user answers, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> new Handler(Looper.getMainLooper()).post(() -> fragment().request(permissions, emitter)));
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
        private final List<ObservableEmitter<Boolean>> waiting = new ArrayList<>();

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            waiting.add(emitter);
            requestPermissions(permissions, 42);
        }

        /**
         * Unlike the library's fragment, this stub acts on any result, not only those with request
         * code 42. It also gives every waiting request the same combined answer, even requests for
         * other permissions, where the library answers each permission through its own subject.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            for (ObservableEmitter<Boolean> emitter : waiting) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
            waiting.clear();
        }
    }
}

// Stand-in for RxPermissions (rxjava2): written from the app's calls (NewMainActivity).
// request() asks the system through a headless fragment and emits once whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            if (Build.VERSION.SDK_INT >= 23) {
                for (String p : permissions) {
                    granted &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            RequestFragment f = new RequestFragment();
            f.emitter = emitter;
            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction().add(f, "RxPermissions").commit();
            fm.executePendingTransactions();
            f.requestPermissions(permissions, 42);
        });
    }

    public static class RequestFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            boolean granted = results.length > 0;
            for (int r : results) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (emitter != null) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
            // The library keeps one retained fragment attached for later requests; this stub adds
            // a fresh, unretained fragment per request and removes it once answered.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

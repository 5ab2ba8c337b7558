// Stand-in for RxPermissions 2: requests permissions through the activity's ActivityResultRegistry.
package com.tbruyelle.rxpermissions2;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import io.reactivex.Observable;
import java.util.concurrent.atomic.AtomicInteger;

public class RxPermissions {
    private static final AtomicInteger counter = new AtomicInteger();
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) { this.activity = activity; }

    public RxPermissions(Fragment fragment) { this(fragment.requireActivity()); }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            String key = "rxpermissions_" + counter.incrementAndGet();
            @SuppressWarnings("unchecked")
            ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
            holder[0] = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        // With no permissions the result is empty and this emits false, unlike
                        // RxPermissions, which rejects an empty request with
                        // IllegalArgumentException.
                        boolean granted = !result.isEmpty() && !result.containsValue(false);
                        holder[0].unregister();
                        emitter.onNext(granted);
                        emitter.onComplete();
                    });
            holder[0].launch(permissions);
        });
    }
}

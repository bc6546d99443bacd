/*
 * Shared, field-free transformer that subscribes a Single on the io scheduler and delivers its
 * result on the Android main thread. BaseViewModel.singleSchedulers hands it out through a typed
 * cast.
 */
package pro.bacca.nextVersion.core.common;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

final class SingleSchedulerTransformer<Upstream, Downstream> implements SingleTransformer {
    public static final SingleSchedulerTransformer instance = new SingleSchedulerTransformer();

    @Override
    public SingleSource apply(Single it) {
        return (SingleSource) applySchedulers(it);
    }

    public final Single applySchedulers(Single it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // subscribeOn moves the upstream work off the caller's thread. observeOn then runs every
        // downstream callback on the main thread.
        return it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

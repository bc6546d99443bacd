package pro.bacca.nextVersion.core.common;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

final class ObservableSchedulerTransformer implements CompletableTransformer {
    public static final ObservableSchedulerTransformer instance = new ObservableSchedulerTransformer();

    @Override
    public CompletableSource apply(Completable it) {
        return (CompletableSource) applySchedulers(it);
    }

    /**
     * Sets the upstream scheduler with subscribeOn() and the delivery scheduler with observeOn(). The instance holds
     * no state, so all callers share it.
     */
    public final Completable applySchedulers(Completable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    ObservableSchedulerTransformer() {
    }
}

/*
 * Wraps a CompletableObserver so that subscription and completion pass straight through. Every
 * error is converted by NetworkErrorMapper first. BaseViewModel's
 * ErrorMappingCompletableTransformer creates it.
 */
package pro.bacca.nextVersion.core.common;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorMappingCompletableObserver implements io.reactivex.CompletableObserver {

    final io.reactivex.CompletableObserver observer;

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        Intrinsics.checkParameterIsNotNull(d, "d");
        this.observer.onSubscribe(d);
    }

    @Override
    public void onComplete() {
        this.observer.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        // Downstream sees only the mapped exception. In the default case, the original survives
        // only as its cause.
        Throwable mapped = NetworkErrorMapper.companion.map(e);
        this.observer.onError(mapped);
    }

    ErrorMappingCompletableObserver(io.reactivex.CompletableObserver observer) {
        this.observer = observer;
    }

}

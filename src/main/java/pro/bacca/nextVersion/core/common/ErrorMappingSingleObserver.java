/*
 * Wraps a SingleObserver so that subscription and success values pass through unchanged. Every
 * error is replaced by NetworkErrorMapper's result before it reaches the wrapped observer.
 */
package pro.bacca.nextVersion.core.common;

import io.reactivex.SingleObserver;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorMappingSingleObserver<T> implements SingleObserver<T> {

    final SingleObserver<T> observer;

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        Intrinsics.checkParameterIsNotNull(d, "d");
        this.observer.onSubscribe(d);
    }

    @Override
    public void onSuccess(T value) {
        this.observer.onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        // Only errors are remapped, so downstream handling can test for the app's exception types.
        Throwable mapped = NetworkErrorMapper.companion.map(e);
        this.observer.onError(mapped);
    }

    ErrorMappingSingleObserver(SingleObserver observer) {
        this.observer = observer;
    }

}

package pro.bacca.nextVersion.core.common;

import b.b.aa;

import c.d.b.g;

/**
 * Passes subscription and values straight through. Errors reach the wrapped observer only after
 * NetworkErrorMapper maps them.
 */
public final class ErrorMappingSingleObserver<T> implements aa<T> {

    final aa<T> observer;

    @Override
    public void onSubscribe(b.b.b.b_2 d) {
        g.b(d, "d");
        this.observer.onSubscribe(d);
    }

    @Override
    public void onSuccess(T value) {
        this.observer.onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        g.b(e, "e");
        Throwable mapped = NetworkErrorMapper.companion.map(e);
        this.observer.onError(mapped);
    }

    ErrorMappingSingleObserver(aa observer) {
        this.observer = observer;
    }

}

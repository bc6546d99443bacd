package pro.bacca.nextVersion.core.common;

import c.d.b.g;

/**
 * Passes subscription and completion straight through. Only errors change, replaced by what
 * NetworkErrorMapper returns.
 */
public final class ErrorMappingCompletableObserver implements b.b.d_2 {

    final b.b.d_2 observer;

    @Override
    public void onSubscribe(b.b.b.b_2 d) {
        g.b(d, "d");
        this.observer.onSubscribe(d);
    }

    @Override
    public void onComplete() {
        this.observer.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        g.b(e, "e");
        Throwable mapped = NetworkErrorMapper.companion.map(e);
        this.observer.onError(mapped);
    }

    ErrorMappingCompletableObserver(b.b.d_2 observer) {
        this.observer = observer;
    }

}

package pro.bacca.nextVersion.core.common;

import android.arch.lifecycle.n;
import android.arch.lifecycle.t;

import b.b.aa;
import b.b.ac;
import b.b.ae;
import b.b.f_2;
import b.b.h_2;

import c.d.b.g;

/**
 * Base for view models that own Rx subscriptions. Everything added to disposables is disposed in
 * a().
 */
public abstract class BaseViewModel extends t {

    private b.b.b.a_2 disposables = new b.b.b.a_2();

    protected final b.b.b.a_2 getDisposables() {
        return this.disposables;
    }

    @Override
    protected void a() {
        this.disposables.a();
        super.a();
    }

    /**
     * Returns one shared, stateless transformer. The cast holds because it keeps the item type
     * unchanged.
     */
    public final <T> ae<T, T> singleSchedulers() {
        return (ae<T, T>) SingleSchedulerTransformer.instance;
    }

    public final h_2 observableSchedulers() {
        return (h_2) ObservableSchedulerTransformer.instance;
    }

    /**
     * Mirrors a single-value request into liveData. Subscribing posts status 0. The result posts
     * status 1 with either the value or the error, never both.
     */
    public final class CorrespondenceSingleObserver<T> implements aa<T> {
        private final n<Result<T>> liveData;

        @Override
        public void onSubscribe(b.b.b.b_2 d) {
            g.b(d, "d");
            this.liveData.b(new Result<>(0, null, (Throwable) null));
            // Tracked so that a() disposes an unfinished request.
            BaseViewModel.this.getDisposables().a(d);
        }

        @Override
        public void onSuccess(T value) {
            this.liveData.b(new Result<>(1, value, (Throwable) null));
        }

        @Override
        public void onError(Throwable e) {
            g.b(e, "e");
            this.liveData.b(new Result<>(1, null, e));
        }

        public CorrespondenceSingleObserver(n<Result<T>> correspondenceLiveData) {
            g.b(correspondenceLiveData, "correspondenceLiveData");
            this.liveData = correspondenceLiveData;
        }
    }

    /**
     * Same status flow as CorrespondenceSingleObserver. Completion carries true as its value.
     */
    public final class CorrespondenceCompletableObserver implements b.b.d_2 {
        private final n<Result<Boolean>> liveData;

        @Override
        public void onSubscribe(b.b.b.b_2 d) {
            g.b(d, "d");
            this.liveData.b(new Result<>(0, null, (Throwable) null));
            BaseViewModel.this.getDisposables().a(d);
        }

        @Override
        public void onComplete() {
            this.liveData.b(new Result<>(1, Boolean.valueOf(true), (Throwable) null));
        }

        @Override
        public void onError(Throwable e) {
            g.b(e, "e");
            this.liveData.b(new Result<>(1, null, e));
        }

        public CorrespondenceCompletableObserver(n<Result<Boolean>> correspondenceLiveData) {
            g.b(correspondenceLiveData, "correspondenceLiveData");
            this.liveData = correspondenceLiveData;
        }
    }

    /**
     * Wraps each downstream observer so its errors arrive already mapped by NetworkErrorMapper.
     */
    public static final class ErrorMappingCompletableTransformer implements f_2 {

        @Override
        public b.b.d_2 a(b.b.d_2 observer) {
            g.b(observer, "observer");
            return (b.b.d_2) (new ErrorMappingCompletableObserver(observer));
        }

    }

    /**
     * Single counterpart of ErrorMappingCompletableTransformer.
     */
    public static final class ErrorMappingSingleTransformer<T> implements ac<T, T> {

        @Override
        public aa<? super T> a(aa<? super T> observer) {
            g.b(observer, "observer");
            return (aa) (new ErrorMappingSingleObserver(observer));
        }

    }

}

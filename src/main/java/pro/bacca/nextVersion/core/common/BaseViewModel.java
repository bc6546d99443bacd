/*
 * Base view model that owns one CompositeDisposable, disposed when the model is cleared, and
 * offers shared scheduler transformers, error-mapping operators and observers that post each
 * request's progress into a MutableLiveData of Result. The error-mapping operators wrap the
 * downstream observer so failures pass through NetworkErrorMapper. The scheduler transformers
 * subscribe on the io scheduler and deliver on the Android main thread. The Correspondence
 * observers add their Disposable to the shared composite on subscribe, so clearing the model
 * cancels requests still in flight.
 */
package pro.bacca.nextVersion.core.common;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOperator;
import io.reactivex.CompletableTransformer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOperator;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base for view models that own Rx subscriptions. Everything added to disposables is disposed in
 * onCleared().
 */
public abstract class BaseViewModel extends ViewModel {

    private CompositeDisposable disposables = new CompositeDisposable();

    protected final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    @Override
    protected void onCleared() {
        // Disposes everything added so far. A disposed CompositeDisposable also disposes anything
        // added later, so a request subscribed after clearing is cancelled at once.
        this.disposables.dispose();
        super.onCleared();
    }

    public final <T> SingleTransformer<T, T> singleSchedulers() {
        // The shared instance is raw, so this unchecked cast is what gives callers a typed
        // transformer. It has no fields, so one instance serves every element type.
        return (SingleTransformer<T, T>) SingleSchedulerTransformer.instance;
    }

    public final CompletableTransformer observableSchedulers() {
        // Returns the shared Completable transformer, which pairs the same io and main-thread
        // schedulers as singleSchedulers.
        return (CompletableTransformer) ObservableSchedulerTransformer.instance;
    }

    /**
     * Reports one Single request into liveData. It first posts a Result with 0 and no value or
     * error, then a Result with 1 and either the value or the error.
     */
    public final class CorrespondenceSingleObserver<T> implements SingleObserver<T> {
        private final MutableLiveData<Result<T>> liveData;

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
            // postValue lets these callbacks run off the main thread. The value reaches observers
            // later on the main thread, and if several posts land before then, only the last is
            // delivered.
            this.liveData.postValue(new Result<>(0, null, (Throwable) null));
            // Tracked so that onCleared() disposes an unfinished request.
            BaseViewModel.this.getDisposables().add(d);
        }

        @Override
        public void onSuccess(T value) {
            this.liveData.postValue(new Result<>(1, value, (Throwable) null));
        }

        @Override
        public void onError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            // An error also posts 1, so observers tell a failure from a success by the error
            // field, not by the number.
            this.liveData.postValue(new Result<>(1, null, e));
        }

        public CorrespondenceSingleObserver(MutableLiveData<Result<T>> correspondenceLiveData) {
            Intrinsics.checkParameterIsNotNull(correspondenceLiveData, "correspondenceLiveData");
            this.liveData = correspondenceLiveData;
        }
    }

    /**
     * Reports a Completable the same way as CorrespondenceSingleObserver. Completion is posted as
     * the value true because a Completable carries no value.
     */
    public final class CorrespondenceCompletableObserver implements CompletableObserver {
        private final MutableLiveData<Result<Boolean>> liveData;

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
            this.liveData.postValue(new Result<>(0, null, (Throwable) null));
            BaseViewModel.this.getDisposables().add(d);
        }

        @Override
        public void onComplete() {
            this.liveData.postValue(new Result<>(1, Boolean.valueOf(true), (Throwable) null));
        }

        @Override
        public void onError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            this.liveData.postValue(new Result<>(1, null, e));
        }

        public CorrespondenceCompletableObserver(MutableLiveData<Result<Boolean>> correspondenceLiveData) {
            Intrinsics.checkParameterIsNotNull(correspondenceLiveData, "correspondenceLiveData");
            this.liveData = correspondenceLiveData;
        }
    }

    /**
     * Operator for Completable.lift. It wraps the downstream observer so errors reach it only
     * after NetworkErrorMapper has converted them.
     */
    public static final class ErrorMappingCompletableTransformer implements CompletableOperator {

        @Override
        public CompletableObserver apply(CompletableObserver observer) {
            Intrinsics.checkParameterIsNotNull(observer, "observer");
            return (CompletableObserver) (new ErrorMappingCompletableObserver(observer));
        }

    }

    /**
     * Single counterpart for Single.lift. The raw cast lets the wrapper stand in for the
     * downstream observer's type.
     */
    public static final class ErrorMappingSingleTransformer<T> implements SingleOperator<T, T> {

        @Override
        public SingleObserver<? super T> apply(SingleObserver<? super T> observer) {
            Intrinsics.checkParameterIsNotNull(observer, "observer");
            return (SingleObserver) (new ErrorMappingSingleObserver(observer));
        }

    }

}

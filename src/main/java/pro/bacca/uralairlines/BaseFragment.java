/*
 * Base fragment that injects FragmentArgs arguments and restores Icepick state on create, saves
 * Icepick state along with the instance state, and drops view-bound Rx subscriptions when its view
 * is destroyed. It also acts as a LifecycleSource: listeners passed to onDelete are held by a
 * dispatcher. That dispatcher is called, with the current context, from onResume, onStop and
 * onDestroy.
 */
package pro.bacca.uralairlines;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;

import com.hannesdorfmann.fragmentargs.FragmentArgs;

import icepick.Icepick;

import pro.bacca.uralairlines.utils.lifecycle.LifecycleDispatcher;
import pro.bacca.uralairlines.utils.lifecycle.LifecycleListener;
import pro.bacca.uralairlines.utils.lifecycle.LifecycleSource;

/**
 * Базовый класс восстановления состояния внутренних элементов механизмов вызова и
 * внутреннего управления процессами
 */
public class BaseFragment extends Fragment implements LifecycleSource {

    private LifecycleDispatcher lifecycleRegistry = new LifecycleDispatcher();

    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentArgs.inject(this);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, int layoutRes) {
        // attachToRoot is false, so the fragment manager, not the inflater, adds the view to the
        // container.
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onDelete(LifecycleListener listener) {
        lifecycleRegistry.onDelete(listener);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        lifecycleRegistry.onCreate(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();

        lifecycleRegistry.onStart(getContext());
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, keeps the container usable when the same fragment creates its
        // view again.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        lifecycleRegistry.onStop(getContext());
    }

}

/*
 * Abstract base for screens that need the airport map. onCreate obtains an AirportsViewModel
 * scoped to this fragment, and each onViewCreated subscribes to its airports result and then asks
 * it to load. A successful result goes to the subclass's onAirportsLoaded, while errors and empty
 * results go to onLoadComplete. onCreate must run before onViewCreated, because the subscription
 * uses the view model stored there.
 */
package pro.bacca.uralairlines.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.ToolbarFragment;

public abstract class AirportsBaseFragment extends ToolbarFragment {
    private AirportsViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = ViewModelProviders.of(this).get(AirportsViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again for the same fragment when its view is recreated, so old
        // observers are dropped first to keep one callback per result.
        this.viewModel.getAirports().removeObservers(this);
        this.viewModel.getAirports().observe(this,new ResultObserver<Map<String,Airport>>(){
            @Override
            public void onSuccess(Map<String, Airport> data) {
                AirportsBaseFragment.this.onAirportsLoaded(data);
            }

            @Override
            public void onError(Exception e) {
                AirportsBaseFragment.this.onLoadComplete();
            }

            @Override
            public void onEmpty() {
                // Only an empty or failed result reaches onLoadComplete; a successful load goes to
                // onAirportsLoaded alone.
                AirportsBaseFragment.this.onLoadComplete();
            }
        });
        // The request is made after the observer is attached, so each view creation starts a fresh
        // load whose result reaches the callbacks above.
        this.viewModel.loadAirports();

    }

    protected abstract void onAirportsLoaded(Map<String, Airport> airports);

    protected abstract void onLoadComplete();
}

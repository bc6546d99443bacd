/*
 * Base fragment that loads a map of airports by string key through a view model and then hands
 * control to subclasses. onCreate registers a lifecycle-bound observer. Each successful result
 * replaces the shared airports field and then calls onAirportsLoaded. Error and empty results
 * leave the field as it was.
 */
package pro.bacca.uralairlines.fragments.reservation.base;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import java.util.Map;

import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.ToolbarFragment;

public abstract class AirportsFragment extends ToolbarFragment {

    /**
     * Null until the first successful load, so subclasses should read it from onAirportsLoaded or
     * later.
     */
    protected Map<String, Airport> airports;
    private AirportsViewModel airportsViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        airportsViewModel = ViewModelProviders.of(this).get(AirportsViewModel.class);
        airportsViewModel.getAirports().observe(this, new ResultObserver<Map<String, Airport>>() {
            @Override
            public void onSuccess(Map<String, Airport> data) {
                airports = data;
                AirportsFragment.this.onAirportsLoaded();
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onEmpty() {

            }
        });
    }

    /**
     * Results come back through the observer registered in onCreate, so this must not run before
     * onCreate.
     */
    protected void reloadAirports() {
        airportsViewModel.loadAirports();
    }

    protected abstract void onAirportsLoaded();

}

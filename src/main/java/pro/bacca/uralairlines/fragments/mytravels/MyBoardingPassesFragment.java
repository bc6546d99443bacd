/*
 * Shows the user's boarding passes as a pull-to-refresh list, or a message container when there
 * are none. Loading is triggered by each onResume, by each return from hidden to shown, and by
 * each swipe, all of which call loadBoardingPasses on the RegistrationViewModel. The observer
 * registered in onCreate receives the outcome, stops the spinner, and either rebuilds the list or
 * reports the error. Tapping a row packs its four objects into arguments and opens
 * MySingleBoardingPassFragment through the main controller.
 */
package pro.bacca.uralairlines.fragments.mytravels;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.nextVersion.core.store.model.RegistrationFlight;
import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.checkin.RegistrationViewModel;

public class MyBoardingPassesFragment extends ToolbarFragment {

    @BindView(R.id.my_boarding_passes_listview)
    ListView mBoardingPassesList;
    @BindView(R.id.initial_message_container)
    LinearLayout initialMessageContainer;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    RegistrationViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        // The callbacks use refreshLayout and the list, which are only bound in onCreateView, so
        // they rely on results arriving after the view exists.
        viewModel.getBoardingPassesResult()
                .observe(this, new ResultObserver<RegistrationViewModel.BoardingPassesData>() {
                    @Override
                    public void onSuccess(RegistrationViewModel.BoardingPassesData data) {
                        refreshLayout.setRefreshing(false);
                        showBoardingPasses(data.getPasses());
                        // The passes are still shown when offline; a long Snackbar then reports
                        // the network error, if the view still exists.
                        if (!data.isOnline()) {
                            if (getView() != null) {
                                Snackbar.make(getView(), R.string.error_network, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        refreshLayout.setRefreshing(false);
                        // The error dialog needs both an activity and a view, so an error arriving
                        // without them is dropped once the spinner stops.
                        if (getActivity() != null && getView() != null) {
                            ErrorDialogs.presenter
                                    .show(e, getActivity(), getView());
                        }
                    }

                    @Override
                    public void onEmpty() {
                        // An empty result keeps the spinner running instead of showing the
                        // empty-list message.
                        refreshLayout.setRefreshing(true);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflateLayout(
                inflater,
                container,
                R.layout.my_boarding_passes_fragment
        );

        ButterKnife.bind(this, rootView);

        // A swipe reloads the same way onResume does.
        refreshLayout.setOnRefreshListener(this::refresh);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    void refresh() {
        viewModel.loadBoardingPasses();
    }

    void showBoardingPasses(ArrayList<BoardingPassesListAdapter.BoardingPassItem> items) {
        // The old adapter is removed first, so an empty result clears previously shown rows as
        // well as showing the message.
        mBoardingPassesList.setAdapter(null);
        if (items.isEmpty()) {
            initialMessageContainer.setVisibility(View.VISIBLE);
        } else {
            // A new adapter is built on each load; the click handler reads items back from
            // whichever adapter is current.
            BoardingPassesListAdapter adapter = new BoardingPassesListAdapter(getContext(), items);
            mBoardingPassesList.setAdapter(adapter);
            mBoardingPassesList.setOnItemClickListener((parent, view, position, id) -> {
                openBoardingPass(parent, view, position, id);
            });
            initialMessageContainer.setVisibility(View.GONE);
        }
    }

    private void openBoardingPass(AdapterView parent, View view, int position, long id) {
        BoardingPassesListAdapter.BoardingPassItem passItem = (BoardingPassesListAdapter.BoardingPassItem) mBoardingPassesList.getAdapter().getItem(position);
        RegistrationFlight flight = passItem.flight;
        RegistrationPassenger passenger = passItem.passenger;
        Airport arrivalAirport = passItem.arrivalAirport;
        Airport departureAirport = passItem.departureAirport;
        MySingleBoardingPassFragment fragment = new MySingleBoardingPassFragment();
        Bundle args = new Bundle();
        // These four keys are the ones MySingleBoardingPassFragment reads in onCreate; all four
        // values must be present because that screen dereferences them when building its view.
        args.putSerializable(MySingleBoardingPassFragment.FLIGHT, flight);
        args.putSerializable(MySingleBoardingPassFragment.PASSENGER, passenger);
        args.putSerializable(MySingleBoardingPassFragment.ARRIVAL_AIRPORT, arrivalAirport);
        args.putSerializable(MySingleBoardingPassFragment.DEPARTURE_AIRPORT, departureAirport);
        fragment.setArguments(args);
        getMainController().add(fragment);
    }

    @Override
    public void setupNavigation() {
        // The navigator holds the main screen under this one when it is opened from the menu.
        showBackButton = getMainActivity().getNavigator().getBackStackSize() != 2;
        navigationItemId = R.id.menu_item_boarding_passes;
        title = getString(R.string.checkin_cards);
        super.setupNavigation();
    }

    /**
     * A fixed name, separate from the localized title set in setupNavigation.
     */
    @Override
    public String getTitle() {
        return "BoardingPasses";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again after a hide does not trigger onResume, so the list is
        // reloaded here as well.
        if (!hidden) {
            refresh();
        }
    }
}

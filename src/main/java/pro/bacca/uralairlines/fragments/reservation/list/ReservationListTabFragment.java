/*
 * Shows one list of bookings, past or upcoming as chosen by its argument, with pull-to-refresh and
 * an empty-list message. Each call to loadBookings asks the fragment-scoped BookingViewModel to
 * load reservations. The results come back through the observer registered in onCreate, which
 * toggles the refresh spinner and message and rebuilds the adapter. Loads start on every resume,
 * on pull-to-refresh, and when the parent list fragment calls loadBookings. A tapped row opens the
 * detail screen through the parent's main controller.
 */
package pro.bacca.uralairlines.fragments.reservation.list;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.uralairlines.BaseFragment;
import pro.bacca.uralairlines.FragmentStateStore;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel;
import pro.bacca.uralairlines.fragments.reservation.detail.ReservationDetailFragment;
import pro.bacca.uralairlines.fragments.reservation.detail.ReservationDetailFragmentBuilder;

@FragmentWithArgs
public class ReservationListTabFragment extends BaseFragment {

    @BindView(R.id.reservation_list_list)
    ListView listView;

    @BindView(R.id.reservation_list_message)
    TextView messageView;

    @BindView(R.id.reservation_list_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Filled from the arguments bundle by ReservationListTabFragmentBuilder.injectArguments, and
     * fixed for the fragment's life.
     */
    @Arg
    boolean loadPastBookings;

    /**
     * Obtained for this fragment, so the past and upcoming tabs each hold their own view model and
     * data.
     */
    BookingViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(BookingViewModel.class);
        // The observer is registered before any view exists. LiveData delivers only while this
        // fragment is at least started, which comes after onCreateView has bound the views the
        // callbacks touch.
        viewModel.getReservationData().observe(this, new ResultObserver<BookingViewModel.ReservationData>() {
            @Override
            public void onSuccess(BookingViewModel.ReservationData reservationData) {
                refreshLayout.setRefreshing(false);
                if (!reservationData.isEmpty()) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                }
                refreshLayout.setRefreshing(false);
                onBookingsChanged(reservationData);
                // Data that is not actual is still shown, but a network error snackbar tells the
                // user it may be stale.
                if (!reservationData.isActual() && getView() != null) {
                    Snackbar
                            .make(getView(), R.string.error_network, 0)
                            .show();
                }
            }


            @Override
            public void onEmpty() {
                // An empty result means loading is in progress, so the spinner is shown until
                // success or error.
                refreshLayout.setRefreshing(true);

            }

            @Override
            public void onError(Exception exception) {
                refreshLayout.setRefreshing(false);
                // The error dialog needs both an activity and a view, so it is skipped while the
                // fragment is detached.
                if (getActivity() != null && getView() != null) {
                    ErrorDialogs.presenter.show(exception, getActivity(), getView());
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.reservation_list_tab_fragment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty-list message matches the tab kind. onSuccess only decides whether it is
        // visible.
        String message = loadPastBookings ? getString(R.string.reservation_list_past_empty) :
                getString(R.string.reservation_list_next_empty);
        messageView.setText(message);

        listView.setOnItemClickListener(this::onItemClick);
        refreshLayout.setOnRefreshListener(this::loadBookings);
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row comes from the current adapter, so it matches the list that was last shown.
        ReservationListItem bookingItem = (ReservationListItem) listView.getAdapter().getItem(i);
        ReservationDetailFragment fragment = ReservationDetailFragmentBuilder.newInstance
                (bookingItem.getBooking(), bookingItem.isPast());
        getRouter().add(fragment);
    }

    private ReservationListFragment getListFragment() {
        // The cast assumes this tab is always a child of ReservationListFragment, which creates
        // both tabs.
        return (ReservationListFragment) getParentFragment();
    }

    private FragmentStateStore getRouter() {
        return getListFragment().getMainController();
    }

    void onBookingsChanged(BookingViewModel.ReservationData reservationData) {
        showBookings(reservationData);
    }


    /**
     * A new adapter replaces the old one on every result. Without a context nothing changes and
     * the previous list stays visible.
     */
    private void showBookings(BookingViewModel.ReservationData reservationData) {
        Context context = getContext();
        if (context != null) {
            ReservationListAdapter adapter = new ReservationListAdapter(context,
                    reservationData.getItems(), reservationData.getAirports());
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the tab resumes, so returning from the detail screen refreshes the
        // list.
        loadBookings();
    }

    public void loadBookings() {
        // Returns at once. The loaded data arrives later through the observer set up in onCreate.
        viewModel.loadReservations(loadPastBookings);
    }
}

/*
 * Hosts the two reservation tabs, upcoming and past, switching between them with a RadioGroup. The
 * tab fragments are child fragments added once under fixed tags and afterwards only hidden or
 * shown. The tags let onCreate recover them after recreation instead of adding duplicates. The
 * fragment also sets up the toolbar and the search button, shows a one-time info dialog, and asks
 * both tabs to reload whenever its own hidden state changes.
 */
package pro.bacca.uralairlines.fragments.reservation.list;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.UUID;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.reservation.search.SearchReservationFragment;
import pro.bacca.uralairlines.fragments.reservation.search.SearchReservationFragmentBuilder;
import pro.bacca.uralairlines.new_dialog.ManualTicketDialog;
import pro.bacca.uralairlines.fragments.reservation.helpers.ReservationPreferences;
import pro.bacca.uralairlines.utils.BooleanHolder;

public class ReservationListFragment extends ToolbarFragment {

    @BindView(R.id.reservation_list_tabs)
    RadioGroup reservationListTabs;

    /**
     * Set in setupNavigation from saveState and handed to the search screen when the search button
     * is pressed.
     */
    UUID requestId = null;

    ReservationListTabFragment pastTab;
    ReservationListTabFragment nextTab;
    /**
     * Tracks whichever tab onTabChecked last selected.
     */
    ReservationListTabFragment currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the child manager may already hold the tabs. Finding them by the same
        // tags used in onTabChecked keeps the tabs from being added twice.
        FragmentManager fm = getChildFragmentManager();
        pastTab = (ReservationListTabFragment) fm.findFragmentByTag("pastTab");
        nextTab = (ReservationListTabFragment) fm.findFragmentByTag("nextTab");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateLayout(inflater, container, R.layout.reservation_list_fr);
        ButterKnife.bind(this, root);
        // The listener is set before the initial check, so the upcoming tab is created or shown
        // through onTabChecked like any later switch.
        reservationListTabs.setOnCheckedChangeListener(this::onTabChecked);
        reservationListTabs.check(R.id.reservation_list_next_btn);
        return root;
    }

    /**
     * Hides the other tab if it exists, then either adds the selected tab under its tag or shows
     * it, all in one transaction. Any other checked id only commits an empty transaction.
     */
    private void onTabChecked(RadioGroup radioGroup, int checkedId) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (checkedId == R.id.reservation_list_next_btn) {

            if (pastTab != null)
                fragmentTransaction.hide(pastTab);

            if (nextTab == null) {
                nextTab = new ReservationListTabFragmentBuilder(false).build();
                fragmentTransaction.add(R.id.reservation_list_container, nextTab, "nextTab");
            } else {
                fragmentTransaction.show(nextTab);

            }
            currentTab = nextTab;
        } else if (checkedId == R.id.reservation_list_past_btn) {

            if (nextTab != null)
                fragmentTransaction.hide(nextTab);

            if (pastTab == null) {
                pastTab = new ReservationListTabFragmentBuilder(true).build();
                fragmentTransaction.add(R.id.reservation_list_container, pastTab, "pastTab");
            } else {
                fragmentTransaction.show(pastTab);
            }
            currentTab = pastTab;
        }


        // Committed synchronously, so the added tab is in the child manager before this method
        // returns.
        fragmentTransaction.commitNow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before showing, so the dialog appears at most once even if showing it
        // fails or the screen resumes again.
        if (!ReservationPreferences.isManualTicketInfoShown()) {
            ReservationPreferences.setManualTicketInfoShown(true);

            ManualTicketDialog.newInstance(getContext())
                    .setButton(getString(R.string.ok_button), DialogFragment::dismiss)
                    .showDialog(getMainActivity());

        }
    }

    @Override
    public void setupNavigation() {
        showBackButton = false;
        title = getString(R.string.title_my_reservations);
        navigationItemId = R.id.menu_item_reservations;
        super.setupNavigation();
        // Saves this fragment's state with the main controller. The returned id is what the search
        // screen receives.
        requestId = getMainController().saveState(this, new BooleanHolder(false));

        getMainActivity().setSearchReservationsButton(true, this::onSearchClicked);
    }

    private void onSearchClicked(View view) {
        SearchReservationFragment searchFragment = SearchReservationFragmentBuilder.newInstance
                (requestId);
        getMainController().add(searchFragment);
    }

    /**
     * Runs on both hiding and showing, and reloads each tab that has been created, whether or not
     * it is currently visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // обновить списки броней
        if (pastTab != null)
            pastTab.loadBookings();
        if (nextTab != null)
            nextTab.loadBookings();
    }

    @Override
    public String getTitle() {
        return "Reservations";
    }
}

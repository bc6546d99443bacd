/*
 * Lets the user check which passengers of the chosen flight to check in, then requests a seat map
 * for them and opens seat selection with the result. The checked state lives in the ListView's
 * multiple-choice positions, and those positions match indexes in the session's passenger list.
 * The next button is enabled only when the rules box is ticked and an adult is checked. On submit,
 * each checked passenger must also be able to check in. The view model's seat map result drives
 * the progress view: empty means loading, success opens seat selection, and an error shows a
 * dialog.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationFlightHeader;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationSeatMapPassenger;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationSeatMapResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerFlightInfo;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.model.RegistrationSession;
import pro.bacca.uralairlines.utils.Toaster;

@FragmentWithArgs
public class SelectPassengersForCheckinFragment extends ToolbarFragment implements AdapterView.OnItemClickListener {

    @State
    @Arg
    RegistrationSession registrationData;

    @State
    @Arg
    String selectedFlight;

    private ListView passengerListView;
    private List<JsonRegistrationPassengerFlightInfo> passengers;
    private Button nextButton;
    /**
     * Scoped to this fragment, so the pending seat map result survives configuration changes.
     */
    RegistrationViewModel viewModel;
    private CheckBox rulesCheckBox;
    private View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        // Bound to this fragment's lifecycle, so results are delivered only while the fragment
        // observes them.
        viewModel.getSeatMapResult().observe(this, new ResultObserver<JsonRegistrationSeatMapResponse>() {
            @Override
            public void onSuccess(JsonRegistrationSeatMapResponse data) {
                setLoading(false);
                SeatSelectionFragment frag = SeatSelectionFragmentArgs.create(registrationData, data);
                getMainController().add(frag);

            }

            @Override
            public void onEmpty() {
                // An empty result is treated as a request still in flight.
                setLoading(true);
            }

            @Override
            public void onError(Exception e) {
                setLoading(false);
                ErrorDialogs.presenter.show(e, getActivity(), getView());

            }
        });
        // The flight from the arguments is selected in the session before its passenger list is
        // read.
        registrationData.selectFlight(selectedFlight);
        passengers = registrationData.getPassengers();
    }

    /**
     * Swaps the progress view and the next button. Both views come from onCreateView, so the view
     * must exist before this is called.
     */
    void setLoading(boolean loading) {
        if (loading) {
            progressView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup) inflateLayout(inflater, container, R.layout.checkin_select_passengers_fragment);
        passengerListView = (ListView) root.findViewById(R.id.listview);
        // Multiple choice makes the ListView track checked positions and toggle one on each item
        // click.
        passengerListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        passengerListView.setAdapter(new PassengerAdapter(getContext(), passengers));
        passengerListView.setOnItemClickListener(this);
        nextButton = (Button) root.findViewById(R.id.checkin_next_button);
        // Disabled until updateNextButton finds a valid selection.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(v -> onNextClicked(v));

        LinearLayout viewFlightRules = (LinearLayout) root.findViewById(R.id.view_flight_rules);
        viewFlightRules.setOnClickListener(v -> onRulesClicked(v));

        rulesCheckBox = (CheckBox) root.findViewById(R.id.flight_to_rules_viewed);
        rulesCheckBox.setOnClickListener(v -> onRulesCheckedChanged(v));

        progressView = root.findViewById(R.id.progressBar);
        // Runs last, because isSelectionValid reads the rules box and the list set up above.
        updateNextButton();
        return root;
    }

    private void onNextClicked(View v) {
        submitPassengers();
    }

    private void onRulesClicked(View v) {
        openFlightRules();
    }

    private void onRulesCheckedChanged(View v) {
        updateNextButton();
    }

    /**
     * Collects the checked indexes in ascending order; for example, passengers 0 and 2 checked out
     * of three gives [0, 2]. Any checked passenger who cannot check in stops the submit, with a
     * toast and a logged exception. A selection without an adult also stops it. The indexes are
     * stored in the session before the flight header and the seat map passengers are read from it.
     */
    private void submitPassengers() {
        SparseBooleanArray checked = passengerListView.getCheckedItemPositions();

        List<Integer> selectedIndexes = new ArrayList<>(passengers.size());
        boolean adultSelected = false;
        for (int a = 0; a < passengers.size(); ++a) {
            if (checked.get(a)) {
                selectedIndexes.add(a);
                JsonRegistrationPassengerFlightInfo passenger = passengers.get(a);
                if (passenger.getType() == JsonPassengerType.ADULT) {
                    adultSelected = true;
                }
                if (!CheckInStatus.canCheckIn(passenger)) {
                    Toaster.showLong(getContext(), R.string.checkin_not_all_passengers_can_register);
                    Crashlytics.logException(new RuntimeException("Sanity check failed. Not all passengers can register."));
                    return;
                }
            }
        }

        if (!adultSelected) {
            Toaster.showLong(getContext(), R.string.checkin_no_adult_selected_for_registration);
            return;
        }

        registrationData.setSelectedIndexes(selectedIndexes);
        JsonRegistrationFlightHeader header = registrationData.getFlightHeader();
        // This local shadows the field of the same name.
        List<JsonRegistrationSeatMapPassenger> passengers = registrationData.getSeatMapPassengers();
        viewModel.requestSeatMap(header, passengers);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has already flipped the item's checked state before this listener runs.
        onPassengerToggled(position);
        updateNextButton();
    }

    private void onPassengerToggled(int passengerIndex) {
        JsonRegistrationPassengerFlightInfo passenger = passengers.get(passengerIndex);
        // This is the state after the click, not before it.
        boolean checked = passengerListView.getCheckedItemPositions().get(passengerIndex);

        CheckInStatus.CheckInResult status = CheckInStatus.toResult(passenger);
        if (status.isSuccess()) {
            // The result may name another passenger that follows this one's selection
            int newCheckedIndex = status.getCode();
            // A code of -1 means no linked passenger. Otherwise that passenger takes the same
            // checked state; for example, checking row 0 whose result code is 2 also checks row 2.
            if (newCheckedIndex != -1) {
                passengerListView.setItemChecked(newCheckedIndex, checked);
            }
        } else {
            // The row is unchecked again after the toast, so a passenger who cannot check in stays
            // out of the selection.
            Toaster.showLong(getContext(), status.getMessage(getContext()));
            passengerListView.setItemChecked(passengerIndex, false);
        }
    }

    @Override
    public void setupNavigation() {
        showBackButton = true;
        title = getString(R.string.registration_passengers_choose);
        super.setupNavigation();
    }

    private void openFlightRules() {
        BaggageRulesFragment rules = new BaggageRulesFragment();
        getMainController().add(rules);
    }

    /**
     * Requires the rules box ticked and at least one checked adult. Whether each passenger can
     * check in is tested only in submitPassengers.
     */
    public boolean isSelectionValid() {
        if (!rulesCheckBox.isChecked()) {
            return false;
        }
        SparseBooleanArray checked = passengerListView.getCheckedItemPositions();
        boolean adultSelected = false;
        for (int a = 0; a < passengers.size(); ++a) {
            if (checked.get(a)) {
                JsonRegistrationPassengerFlightInfo passenger = passengers.get(a);
                if (passenger.getType() == JsonPassengerType.ADULT) {
                    adultSelected = true;
                }
            }
        }
        return adultSelected;
    }

    public void updateNextButton() {
        if (isSelectionValid()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * The resource id is -1 because getView inflates its own row layout.
     */
    private class PassengerAdapter extends ArrayAdapter<JsonRegistrationPassengerFlightInfo> {
        public PassengerAdapter(Context context, List<JsonRegistrationPassengerFlightInfo> passengers) {
            super(context, -1, passengers);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given; otherwise a new one is inflated.
            CheckedTextView view = (CheckedTextView) convertView;
            if (view == null) {
                view = (CheckedTextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_coose_item, parent, false);
            }
            JsonRegistrationPassengerFlightInfo passenger = getItem(position);
            String paxName = passenger.getSurname() + " " + passenger.getName();
            view.setText(paxName);

            boolean isPassengerSelectable = CheckInStatus.canCheckIn(passenger);
            // Passengers who cannot check in are shown as disabled rows.
            view.setEnabled(isPassengerSelectable);
            return view;
        }
    }

    @Override
    public String getTitle() {
        // A fixed screen tag, separate from the visible title.
        return "CheckIn/SelectPassengers";
    }
}

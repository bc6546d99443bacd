/*
 * Collects passenger details for check-in and submits the registration. On first creation it adds
 * one child form per selected passenger; after recreation it tracks the forms the child manager
 * restored. Each form reports its validity through onPassengerValidityChanged, and the register
 * button is enabled only while every tracked form is valid. Clicking register gathers update data
 * from the forms and passes it, with registrationData and seatMap, to the view model. The observer
 * on the accept result then shows progress, a completion dialog or a seats-occupied alert, and
 * those lead on to boarding passes or seat selection.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.store.repository.ReferenceRepository;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationAcceptResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationAcceptResult;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationSeatMapResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerFlightInfo;
import pro.bacca.nextVersion.core.network.requestObjects.registration.updatePassengerInfo.JsonRegistrationUpdatePassengerData;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.mytravels.MyBoardingPassesFragment;
import pro.bacca.uralairlines.model.RegistrationSession;
import pro.bacca.uralairlines.model.ResultIndex;

@FragmentWithArgs
public class FillPassengerDataFragment extends ToolbarFragment implements UpdateSinglePassengerDataFragment.Listener, CheckInCompleteDialog.Host {
  @State @Arg RegistrationSession registrationData;
  @State @Arg JsonRegistrationSeatMapResponse seatMap;
  Button registerButton;
  View progressBar;

  /**
   * Created on the first call to referencesObservable and then reused, so every child form that
   * asks gets the same load task from this fragment instance.
   */
  private bolts.Task<ResultIndex> registrationCache;
  //map to track validity of ui
  private Map<UpdateSinglePassengerDataFragment, Boolean> passengerReadyMap = new HashMap<>();
  RegistrationViewModel viewModel;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //init view model
    viewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
    // The observer is registered in onCreate against this fragment's lifecycle, so it is attached
    // before any submit can happen.
    viewModel.getAcceptResult().observe(this, new ResultObserver<JsonRegistrationAcceptResponse>() {
      @Override
      public void onSuccess(JsonRegistrationAcceptResponse data) {
        showProgress(false);
        JsonRegistrationAcceptResult result = data.getResult();
        // Result values other than the three listed cases do nothing beyond hiding the progress
        // indicator.
        switch (result) {
          case REGISTERED_WITH_CHANGES:
          case REGISTRATION_COMPLETED:
            showCompletionDialog();
            break;
          case SEATS_NOT_AVAILABLE:
            showSeatsOccupied(data.getSeatMapHtml());
            break;
        }
      }

      @Override
      public void onEmpty() {
        // An empty result is treated as a request in flight: the button is hidden and the progress
        // indicator is shown.
        showProgress(true);
      }

      @Override
      public void onError(Exception e) {
        showProgress(false);
        ErrorDialogs.presenter.show(e, getActivity(), getView());
      }
    });
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflateLayout(inflater, container, R.layout.checkin_fill_passenger_data_fragment);
    registerButton = v.findViewById(R.id.registerButton);
    registerButton.setOnClickListener(this::onRegisterClicked);
    progressBar = v.findViewById(R.id.progressBar);

    FragmentManager manager = getChildFragmentManager();
    // A saved state means the child manager has already recreated the passenger forms, so adding
    // them again here would duplicate them.
    if (savedInstanceState == null) {
      //if we not restoring data, create fragments
      FragmentTransaction tr = manager.beginTransaction();
      // Only selected passengers get a form. For example, selected indexes [0, 2] add forms for
      // passengers 0 and 2 and skip passenger 1.
      for (final int passengerIndex : registrationData.getSelectedIndexes()) {
        //add fragment for each passenger
        JsonRegistrationPassengerFlightInfo p = registrationData.getPassengers().get(passengerIndex);
        UpdateSinglePassengerDataFragment f = new UpdateSinglePassengerDataFragmentArgs(p).build();
        tr.add(R.id.passenger_list_placeholder, f);
        // A new form starts as not ready, which keeps the button disabled until it reports that it
        // is valid.
        passengerReadyMap.put(f, false);
      }
      tr.commit();
    } else {
      //else track the restored passenger fragments
      for (Fragment fragment : manager.getFragments()) {
        if (fragment instanceof UpdateSinglePassengerDataFragment) {
          UpdateSinglePassengerDataFragment f = (UpdateSinglePassengerDataFragment) fragment;
          // Restored forms also start as not ready until they report their validity again.
          passengerReadyMap.put(f, false);
        }
      }
    }

    // With no tracked forms, allPassengersReady returns true and the button is enabled.
    updateRegisterButton();
    return v;
  }

  private void onRegisterClicked(View v) {
    submitRegistration();
  }


  @Override
  public void onPassengerValidityChanged(UpdateSinglePassengerDataFragment fragment, boolean valid) {
    passengerReadyMap.put(fragment, valid);
    updateRegisterButton();
  }

  @Override
  public bolts.Task<ResultIndex> referencesObservable() {
    if (registrationCache == null) {
      registrationCache = ReferenceRepository.INSTANCE.loadReferenceBundleAsync();
    }
    return registrationCache;
  }

  /**
   * Returns false on the first form that is not ready. For example, {A: true, B: false} gives
   * false.
   */
  private boolean allPassengersReady() {
    for (Boolean ready : passengerReadyMap.values()) {
      if (!ready)
        return false;
    }
    return true;
  }

  private void updateRegisterButton() {
    registerButton.setEnabled(allPassengersReady());
  }

  private void submitRegistration() {
    viewModel.registerPassengers(registrationData, seatMap, collectPassengerData());
  }

  private List<JsonRegistrationUpdatePassengerData> collectPassengerData() {
    List<JsonRegistrationUpdatePassengerData> res = new ArrayList<>();
    // Produces one update entry for each tracked form, taken from the map's key set.
    for (UpdateSinglePassengerDataFragment f : passengerReadyMap.keySet()) {
      res.add(f.buildUpdateData());
    }
    return res;
  }

  void showCompletionDialog() {
    CheckInCompleteDialog dialog = new CheckInCompleteDialog();
    // Shown through the child fragment manager with no tag.
    dialog.show(getChildFragmentManager(), null);
  }

  @Override
  public RegistrationSession getRegistrationData() {
    return registrationData;
  }

  @Override
  public void onCheckInDismissed() {
    openBoardingPasses();
  }

  private void openBoardingPasses() {
    MyBoardingPassesFragment f = new MyBoardingPassesFragment();
    getMainController().add(f);
  }

  /**
   * The progress indicator and the register button are never visible at the same time.
   */
  void showProgress(boolean showProgress) {
    if (showProgress) {
      progressBar.setVisibility(View.VISIBLE);
      registerButton.setVisibility(View.GONE);
    } else {
      progressBar.setVisibility(View.GONE);
      registerButton.setVisibility(View.VISIBLE);
    }
  }

  void showSeatsOccupied(String seatMapHtml) {
    // Keeps the previously suggested seats but replaces the map markup with the one the server
    // just returned, so seat selection shows the current occupancy.
    this.seatMap = new JsonRegistrationSeatMapResponse(seatMap.getSuggestedSeats(), seatMapHtml);

    LayoutInflater inflater = getMainActivity().getLayoutInflater();
    // Inflated with no parent because the dialog supplies the container through setView.
    View dialogView = inflater.inflate(R.layout.alert_checkin_seats_occupied, null);
    TextView buttonOk = dialogView.findViewById(R.id.alert_ok);

    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
    dialogBuilder.setView(dialogView);
    AlertDialog dialog = dialogBuilder.create();

    // The listener is set after create() so the lambda can capture the dialog and dismiss it.
    buttonOk.setOnClickListener(v -> onSeatsAlertOk(dialog,v));
    dialog.show();
  }

  private void onSeatsAlertOk(AlertDialog dialog, View w) {
    dialog.dismiss();
    //go to seats control
    final SeatSelectionFragment fragment = SeatSelectionFragmentArgs.create(registrationData, seatMap);
    getMainController().add(fragment);
  }

  @Override
  public void setupNavigation() {
    showBackButton = true;
    title = getString(R.string.hint_checkin_fill_passenger_data_title);
    super.setupNavigation();
  }

  @Override
  public String getTitle() {
    // Returns a fixed, non-localized identifier that is separate from the localized toolbar title
    // set in setupNavigation.
    return "CheckIn/FillPassengersData";
  }
}

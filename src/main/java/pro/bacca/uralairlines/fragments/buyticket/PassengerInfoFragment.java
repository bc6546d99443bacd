/*
 * Shows the form for one passenger of a ticket purchase, picked by type and index, and steps
 * through all adults, then children, then infants before opening the payer form. Every form of one
 * purchase shares a PassengerGroups object kept by the main controller under passengersDataUuid,
 * which is handed to each next form and kept across state restores. onCreate takes the passenger
 * from that group and waits for the route's allowed documents; only then is the document type
 * picker enabled, the passenger prefilled from a saved passenger or the loyalty profile, and the
 * views filled. Text watchers, the sex selector and the date pickers write edits straight into the
 * Passenger object, which validatePassenger checks before moving on. Some Passenger fields carry
 * other data here: the valid flag holds the gender, passportInfo the birth date, contactInfo the
 * document expiry and phone the loyalty card number.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.model.Passenger;
import pro.bacca.uralairlines.model.Passenger.DocumentType;
import pro.bacca.uralairlines.model.Passenger.PassengerType;
import pro.bacca.uralairlines.model.PassengerGroups;
import pro.bacca.uralairlines.notification.reminder.ReminderPayload;
import pro.bacca.uralairlines.notification.reminder.ReminderScheduler;
import pro.bacca.uralairlines.search.FareSelection;
import pro.bacca.uralairlines.search.PassengerCount;
import pro.bacca.uralairlines.utils.CisCountries;
import pro.bacca.uralairlines.utils.CisCountries.CisCheckResult;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.SelectionDialog;
import pro.bacca.uralairlines.utils.date.DateRange;
import pro.bacca.uralairlines.utils.date.LocalDate;
import pro.bacca.uralairlines.utils.filters.AlphanumericFilter;
import pro.bacca.uralairlines.utils.filters.EnglishOnlyFilter;
import pro.bacca.uralairlines.utils.filters.TextWatcherFactory;

import static pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender.MALE;
import static pro.bacca.uralairlines.model.Passenger.DocumentType.FOREIGN_PASSPORT;
import static pro.bacca.uralairlines.model.Passenger.DocumentType.NATIONAL_PASSPORT;
import static pro.bacca.uralairlines.model.Passenger.DocumentType.RUSSIAN_PASSPORT;

@FragmentWithArgs
public class PassengerInfoFragment extends ToolbarFragment {

    /**
     * Gives the departure date used for the age ranges and the per-type counts used by
     * isLastPassenger, getNextPassengerType and hasEnoughAdultsForInfants.
     */
    @Arg FareSelection search;
    @Arg PassengerType passengerType;
    /**
     * Zero-based position within this passenger's type group; shown to the user as passengerIndex
     * + 1.
     */
    @Arg int passengerIndex;
    @Arg(required = false) @State UUID passengersDataUuid;

    private TextView passengerNumberView;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private View sexContainer;
    private CheckBox sexCheckbox;
    private EditText surnameInput;
    private EditText nameInput;
    private TextView birthDateView;
    private TextView documentTypeView;
    private TextView expiresView;
    private EditText documentNumberInput;
    private EditText loyaltyNumberInput;
    private LinearLayout confirmContainer;
    private CheckBox confirmCheckbox;
    private Button nextButton;

    /**
     * Mirror of the sex selector, kept in step with the passenger by updateSexCheckbox: MALE is
     * stored as setValid(true), FEMALE as setValid(false).
     */
    JsonGender gender;

    /**
     * The object held in the shared PassengerGroups list, so edits made here are seen by later
     * forms and by the payer form that read the same group.
     */
    private Passenger passenger;

    /**
     * Route document rules: inCis enables the Russian and national passports and the birth
     * certificate, valid enables the foreign passport. Stays null until the airports result
     * arrives in onSuccess.
     */
    private CisCheckResult allowedDocuments;

    private AirportsViewModel airportsViewModel;

    @Override
    public String getTitle() {
        return "BuyTickets/PassengerInfo";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassengerGroups passengerGroups = getPassengersData();
        // passengerIndex must lie within the list for passengerType, or List.get throws.
        switch (passengerType) {
            case ADULT:
                passenger = passengerGroups.adults.get(passengerIndex);
                break;
            case CHILD:
                passenger = passengerGroups.children.get(passengerIndex);
                break;
            case INFANT:
                passenger = passengerGroups.infants.get(passengerIndex);
                break;
            default:
                throw new IllegalArgumentException("Unknown type " + passengerType);
        }
        // onSuccess uses documentTypeView, and initPassenger fills the views, so the result must
        // arrive after onCreateView has run. An empty or failed result leaves the document type
        // picker without a listener and the form unfilled.
        airportsViewModel = ViewModelProviders.of(this).get(AirportsViewModel.class);
        airportsViewModel.getRouteAirports(search.getOrigin(), search.getDestination()).observe(this, new ResultObserver<CisCountries.CisCheckResult>() {
            @Override
            public void onSuccess(CisCheckResult airports) {
                PassengerInfoFragment.this.allowedDocuments = airports;

                // Attached only here, so the document type dialog can never open before
                // allowedDocuments is set.
                documentTypeView.setOnClickListener(v -> showDocumentTypeDialog());
                initPassenger();
            }
            @Override
            public void onEmpty() {}
            @Override
            public void onError(Exception e) {}
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(inflater, container, R.layout.buy_ticket_passenger_info_fragment);
        ((LinearLayout) view.findViewById(R.id.root)).setOnClickListener(new ToolbarFragment.HideKeyboardClickListener());

        passengerNumberView = (TextView) view.findViewById(R.id.passenger_number);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        sexContainer = view.findViewById(R.id.sexContainer);
        sexCheckbox = (CheckBox) view.findViewById(R.id.sexCheckbox);
        surnameInput = view.findViewById(R.id.surname);
        nameInput = view.findViewById(R.id.name);
        birthDateView = view.findViewById(R.id.birth_date);
        documentTypeView = view.findViewById(R.id.document_type);
        expiresView = view.findViewById(R.id.expires);
        documentNumberInput = view.findViewById(R.id.document_number);
        loyaltyNumberInput = view.findViewById(R.id.loyalty_number);
        confirmContainer = view.findViewById(R.id.show_confirm);
        confirmCheckbox = view.findViewById(R.id.confirm);
        nextButton = view.findViewById(R.id.next);
        // end findViewById

        if(passenger.isValid()){
            gender = JsonGender.MALE;
        }else{
            gender = JsonGender.FEMALE;
        }
        // Runs before the checked-change listener is attached, so setting the initial box state
        // does not pass through onSexChecked.
        updateSexCheckbox();

        // setOnClickListener
        sexContainer.setOnClickListener(this::onGenderClicked);
        // A click on the container flips gender, and updateSexCheckbox then flips the box, which
        // calls onSexChecked with the same gender; the repeated updateSexCheckbox changes no
        // state, so CompoundButton sends no further notification and no loop follows.
        sexCheckbox.setOnCheckedChangeListener(this::onSexChecked);
        birthDateView.setOnClickListener(this::onBirthDateClicked);
        expiresView.setOnClickListener(this::onExpiresClicked);
        nextButton.setOnClickListener(this::onNextClicked);
        // Each watcher copies its field into the passenger on every change, including programmatic
        // setText calls from fillViews and updateDocumentNumber.
        surnameInput.addTextChangedListener(TextWatcherFactory.createTextWatcher(this::onSurnameChanged));
        nameInput.addTextChangedListener(TextWatcherFactory.createTextWatcher(this::onNameChanged));
        documentNumberInput.addTextChangedListener(TextWatcherFactory.createTextWatcher(this::onDocumentNumberChanged));
        loyaltyNumberInput.addTextChangedListener(TextWatcherFactory.createTextWatcher(this::onLoyaltyNumberChanged));

        nameInput.setFilters(new InputFilter[]{new EnglishOnlyFilter(getContext())});
        surnameInput.setFilters(new InputFilter[]{new EnglishOnlyFilter(getContext())});
        // end setOnClickListener

        passengerNumberView.setText(getString(getPassengerTitleRes()) + " " + (passengerIndex + 1));

        // Reset each time the view is created, so the confirmation must be ticked again after
        // returning to this form.
        confirmCheckbox.setChecked(false);

        return view;
    }

    @SuppressWarnings("unused") // used on view click
    private void onGenderClicked(View v) {
        if(gender == JsonGender.MALE){
            gender = JsonGender.FEMALE;
        }else{
            gender = JsonGender.MALE;
        }
        updateSexCheckbox();
    }

    @SuppressWarnings("unused") // used on view click
    private void onSexChecked(CompoundButton buttonView, boolean isChecked) {
        gender = isChecked ? JsonGender.FEMALE : JsonGender.MALE;
        updateSexCheckbox();
    }

    @SuppressWarnings("unused") // used on view click
    private void onBirthDateClicked(View v) {
        showBirthDatePicker();
    }

    @SuppressWarnings("unused") // used on view click
    private void onExpiresClicked(View v) {
        showExpiresDatePicker();
    }

    @SuppressWarnings("unused") // used on view click
    private void onNextClicked(View v) {
        // On failure validatePassenger has already shown a toast or dialog. On success the
        // keyboard is hidden before the next fragment is added.
        if (validatePassenger()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            goToNextPassenger();
        }
    }

    @SuppressWarnings("unused") // used on text change
    private void onSurnameChanged(Editable s) {
        // The stored value is what validatePassenger checks for null.
        passenger.setSurname(CommonUtils.trimToNull(s.toString()));
    }

    @SuppressWarnings("unused") // used on text change
    private void onNameChanged(Editable s) {
        passenger.setName(CommonUtils.trimToNull(s.toString()));
    }

    @SuppressWarnings("unused") // used on text change
    private void onDocumentNumberChanged(Editable s) {
        String documentNumber = CommonUtils.trimToNull(s.toString());
        passenger.setDocumentNumber(documentNumber);
    }

    @SuppressWarnings("unused") // used on text change
    private void onLoyaltyNumberChanged(Editable s) {
        String loyaltyNumber = CommonUtils.trimToNull(s.toString());
        // The loyalty card number is kept in the passenger's phone field; fillViews reads it back
        // through getPhone.
        passenger.setPhone(loyaltyNumber);
    }

    /**
     * Runs its block only when the host activity's lifecycle is back at CREATED, that is, when the
     * activity itself is no longer started, not when this fragment alone stops while the activity
     * keeps running.
     */
    @Override
    public void onStop() {
        // save the entered data and schedule a search reminder
        if (getMainActivity().getLifecycle().getCurrentState().equals(Lifecycle.State.CREATED)) {
            App.getAppComponents().addPassenger(passenger);
            // The payload starts from the trip, then takes counts from the app's selected
            // passengers and then from this purchase's group, in that order.
            ReminderPayload payload = ReminderPayload.fromResponse(search.getTrip());
            payload.updateCounts(App.getAppComponents().getSelectedPassengers());
            payload.updateCounts(getPassengersData());
            ReminderScheduler.scheduleSearchReminder(getContext(), payload, 2);
        }
        super.onStop();
    }

    /**
     * Returns the purchase's shared PassengerGroups. With no UUID yet, it builds the groups from
     * search, registers them with the main controller and keeps the returned UUID; later calls,
     * and forms given that UUID, fetch the same object.
     */
    private PassengerGroups getPassengersData() {
        if (passengersDataUuid != null) {
            return (PassengerGroups) getMainController().getState(passengersDataUuid);
        } else {
            PassengerGroups passengersData = new PassengerGroups(search);
            this.passengersDataUuid = getMainController().saveState(this, passengersData);
            return passengersData;
        }
    }

    /**
     * A set passenger type marks a passenger that was already initialised, for example on a
     * restored or revisited form, so its data is only shown again. Otherwise the type is set
     * first, so that later checks see this passenger as initialised.
     */
    private void initPassenger() {
        if (passenger.getPassengerType() != null) {
            fillViews();
            return;
        }
        passenger.setPassengerType(passengerType);
        loadLoyaltyData();
        // Runs after loadLoyaltyData, so a document type from a saved passenger or the loyalty
        // profile wins over this default; the views are filled once the type is set.
        initDocumentType();
        fillViews();
    }

    /**
     * Leaves a document type that is already set. Otherwise, on a CIS route a child or infant gets
     * BIRTH_CERTIFICATE and an adult RUSSIAN_PASSPORT, even if foreign passports are also allowed.
     * On other routes FOREIGN_PASSPORT is used when valid is set, and when neither flag is set it
     * throws.
     */
    private void initDocumentType() {
        if (passenger.getDocumentType() != null) {
            return;
        }
        if (allowedDocuments.inCis) {
            passenger.setDocumentType(passengerType == PassengerType.INFANT || passengerType == PassengerType.CHILD ? DocumentType.BIRTH_CERTIFICATE : RUSSIAN_PASSPORT);
        } else if (allowedDocuments.valid) {
            passenger.setDocumentType(FOREIGN_PASSPORT);
        } else {
            throw new RuntimeException("Both russianPassport and foreignPassport not allowed. That's unexpected.");
        }
    }

    /**
     * Turns gender into the box state, the label and the passenger's flag in one place: MALE gives
     * an unchecked box and setValid(true), FEMALE a checked box and setValid(false).
     */
    private void updateSexCheckbox() {
        if (gender == JsonGender.MALE) {
            sexCheckbox.setChecked(false);
            sexCheckbox.setText(R.string.rt_loyalty_register_sex_male);
            passenger.setValid(true);
        } else {
            sexCheckbox.setChecked(true);
            sexCheckbox.setText(R.string.rt_loyalty_register_sex_female);
            passenger.setValid(false);
        }
    }

    private void fillViews() {
        surnameInput.setText(passenger.getSurname());
        nameInput.setText(passenger.getName());
        // applyDocumentNumberFilter switches on the type and a switch on a null enum throws, so it
        // is only called when a type is set.
        if (passenger.getDocumentType() != null) {
            documentTypeView.setText(onDelete(passenger.getDocumentType()));
            applyDocumentNumberFilter();
        }
        // The number is read first because the setText inside updateDocumentNumber fires
        // onDocumentNumberChanged, which overwrites the passenger's number with the loyalty value
        // or null. The setText that follows puts the passenger's own number back.
        String documentNumber = passenger.getDocumentNumber();
        updateDocumentNumber();
        documentNumberInput.setText(documentNumber);

        // Gender is derived again because copyFromSavedPassenger or fillFromLoyalty may have
        // changed the valid flag after onCreateView set it.
        if(passenger.isValid()){
            gender = JsonGender.MALE;
        }else{
            gender = JsonGender.FEMALE;
        }
        updateSexCheckbox();

        setBirthDate(passenger.getPassportInfo());
        updateExpiresView();
        // Only adults get a loyalty number. For the others the hidden field is cleared, and that
        // change also passes through onLoyaltyNumberChanged into the passenger.
        if (passengerType == PassengerType.ADULT) {
            loyaltyNumberInput.setVisibility(View.VISIBLE);
            loyaltyNumberInput.setText(passenger.getPhone());
        } else {
            loyaltyNumberInput.setVisibility(View.GONE);
            loyaltyNumberInput.setText(null);
        }
        // The confirmation shows on the last form of each type, which is also where
        // validatePassenger requires it.
        if (isLastPassenger()) {
            confirmContainer.setVisibility(View.VISIBLE);
        } else {
            confirmContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The expiry row is visible only for FOREIGN_PASSPORT. The date comes from the passenger's
     * contactInfo, and the formatted text is what isExpiresValid checks.
     */
    private void updateExpiresView() {
        expiresView.setVisibility(passenger.getDocumentType() == FOREIGN_PASSPORT ? View.VISIBLE : View.GONE);
        LocalDate validTill = passenger.getContactInfo();
        if (validTill != null) {
            expiresView.setText(CommonUtils.formatMediumDate(validTill));
        } else {
            expiresView.setText(null);
        }
    }

    /**
     * Maps a document type to its label resource, used both for the field and for the dialog
     * items. BIRTH_CERTIFICATE on an adult form gets its own label; there getBirthDateRange limits
     * the age to 12 to 14 years.
     */
    private int onDelete(DocumentType documentType) {
        switch (documentType) {
            case RUSSIAN_PASSPORT:
                return R.string.document_type_russian_passport;
            case FOREIGN_PASSPORT:
                return R.string.document_type_foreign_passport;
            case NATIONAL_PASSPORT:
                return R.string.document_type_national_passport;
            case BIRTH_CERTIFICATE:
                switch (passengerType) {
                    case ADULT:
                        return R.string.document_type_birth_certificate_grown;
                    default:
                        return R.string.document_type_birth_certificate;
                }
            default:
                throw new IllegalArgumentException("Unknown type " + documentType);
        }
    }


    /**
     * Title resource for the form header, shown followed by passengerIndex + 1, for example the
     * second child as the child title and 2.
     */
    private int getPassengerTitleRes() {
        switch (passengerType) {
            case ADULT:
                return R.string.new_text_passenger;
            case CHILD:
                return R.string.new_text_passenger_child;
            case INFANT:
                return R.string.new_text_passenger_infant;
            default:
                throw new IllegalArgumentException("Unknown type " + passengerType);
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first failure. A missing document type
     * is reported before isDocumentNumberValid and isExpiresValid run, because both throw without one.
     */
    public boolean validatePassenger() {
        if (passenger.getSurname() == null) {
            Toast.makeText(getContext(), getString(R.string.error_data_for_ticket) + getString(R.string.hint_surname), Toast.LENGTH_LONG).show();
            return false;
        }

        if (passenger.getName() == null) {
            Toast.makeText(getContext(), getString(R.string.error_data_for_ticket) + getString(R.string.hint_name), Toast.LENGTH_LONG).show();
            return false;
        }

        if (passenger.getDocumentType() == null) {
            Toast.makeText(getContext(), getString(R.string.error_data_for_ticket) + getString(R.string.hint_document_type), Toast.LENGTH_LONG).show();
            return false;
        }

        if (!isDocumentNumberValid()) {
            Toast.makeText(getContext(), getString(R.string.error_data_for_ticket) + getString(R.string.hint_document_number), Toast.LENGTH_LONG).show();
            return false;
        }

        if (!isExpiresValid()) {
            Toast.makeText(getContext(), getString(R.string.error_data_for_ticket) + getString(R.string.hint_expires), Toast.LENGTH_LONG).show();
            return false;
        }

        if (!isBirthDateValid()) {
            Toast.makeText(getContext(), getString(R.string.error_data_for_ticket) + getString(R.string.hint_birth_date), Toast.LENGTH_LONG).show();
            return false;
        }

        // Applies only on the last form of the current type. The adult-to-infant check runs on the
        // last adult form, when every adult has been entered and before any infant form opens.
        if (isLastPassenger()) {
            if (!confirmCheckbox.isChecked()) {
                Toast.makeText(getContext(), getString(R.string.error_data_confirm), Toast.LENGTH_LONG).show();
                return false;
            }

            if (passengerType == PassengerType.ADULT && !hasEnoughAdultsForInfants()) {
                showNotEnoughAdultsDialog();
                return false;
            }
        }
        return true;
    }

    private void showNotEnoughAdultsDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.not_enough_majors_for_infants_title)
                .setMessage(R.string.not_enough_majors_for_infants_message)
                .setPositiveButton(R.string.alert_ok, null)
                .show();
    }

    /**
     * Counts come from the search, not from the sizes of the PassengerGroups lists.
     */
    private int getPassengerCountForType(PassengerType passengerType) {
        PassengerCount passengers = search.getPassengers();
        switch (passengerType) {
            case ADULT:
                return passengers.getAdults();
            case CHILD:
                return passengers.getChildren();
            case INFANT:
                return passengers.getInfants();
            default:
                throw new IllegalArgumentException("Unknown type " + passengerType);
        }
    }

    /**
     * With 3 adults, index 2 gives 2 >= 3 - 1, which is the last adult form; index 1 is not.
     */
    private boolean isLastPassenger() {
        return passengerIndex >= getPassengerCountForType(passengerType) - 1;
    }

    /**
     * Adds this passenger to the app's list and opens the next index of the same type, or index 0
     * of the next type. After the last type, the payer form opens with the same search and UUID,
     * so it reads the completed groups.
     */
    private void goToNextPassenger() {
        if (!isLastPassenger()) {
            App.getAppComponents().addPassenger(passenger);
            openPassengerForm(passengerType, passengerIndex + 1);
        } else {
            PassengerType nextType = getNextPassengerType();
            if (nextType != null) {
                App.getAppComponents().addPassenger(passenger);
                openPassengerForm(nextType, 0);
            } else {
                PayerInfoFragment fragment = new PayerInfoFragmentBuilder(search, passengersDataUuid).build();
                getMainController().add(fragment);
            }
        }
    }

    /**
     * From ADULT it goes to CHILD if any children are booked, otherwise to INFANT if any infants
     * are booked. From CHILD it goes to INFANT if any. From INFANT, or when nothing follows, it
     * returns null. For example, 2 adults and 1 infant give ADULT, then INFANT, then the payer
     * form.
     */
    private PassengerType getNextPassengerType() {
        PassengerCount passengers = search.getPassengers();
        if (passengerType == PassengerType.ADULT && passengers.getChildren() > 0) {
            return PassengerType.CHILD;
        } else if (passengerType != PassengerType.INFANT && passengers.getInfants() != 0) {
            return PassengerType.INFANT;
        } else {
            return null;
        }
    }

    /**
     * The new form gets the same search and UUID, so it selects its passenger from the same shared
     * group.
     */
    private void openPassengerForm(PassengerType passengerType, int passengerIndex) {
        PassengerInfoFragment f = new PassengerInfoFragmentBuilder(search, passengerIndex, passengerType)
                .withPassengersDataUuid(passengersDataUuid)
                .build();
        getMainController().add(f);
    }

    private void showBirthDatePicker() {
        // The picker opens at the current birth date, which may still be null.
        CommonUtils.showDatePicker(passenger.getPassportInfo(), this::onBirthDatePicked, getContext());
    }

    private void onBirthDatePicked(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months run from 0, so January arrives as 0 and becomes month 1 of the
        // LocalDate.
        setBirthDate(new LocalDate(year, monthOfYear + 1, dayOfMonth));
    }

    /**
     * The birth date is stored in the passenger's passportInfo. A null date clears both the stored
     * value and the label.
     */
    private void setBirthDate(LocalDate date) {
        passenger.setPassportInfo(date);
        if (date != null) {
            birthDateView.setText(CommonUtils.formatMediumDate(date));
        } else {
            birthDateView.setText(null);
        }
    }

    /**
     * Every age check is measured against the trip's departure date, not against today.
     */
    private LocalDate getSearchDate() {
        return search.getTrip().getDepartureDate();
    }

    /**
     * Called after a document type change, because for adults the allowed birth range depends on
     * the type.
     */
    private void clearBirthDateIfInvalid() {
        if (!isBirthDateValid()) {
            setBirthDate(null);
        }
    }

    /**
     * A missing birth date counts as invalid, so validatePassenger reports it.
     */
    private boolean isBirthDateValid() {
        if (passenger.getPassportInfo() == null) {
            return false;
        }

        return isBirthDateInRange(passengerType, passenger.getDocumentType(), getSearchDate(), passenger.getPassportInfo());
    }

    static boolean isBirthDateInRange(PassengerType passengerType, DocumentType documentType, LocalDate searchDate, LocalDate birthDate) {
        return getBirthDateRange(passengerType, documentType, searchDate).contains(birthDate);
    }

    /**
     * With departure date D, the ranges are: INFANT from D minus 2 years plus 1 day up to D; CHILD
     * from D minus 12 years plus 1 day up to D minus 2 years; ADULT with BIRTH_CERTIFICATE from D
     * minus 14 years plus 1 day up to D minus 12 years; any other ADULT up to D minus 12 years
     * with no lower bound. Each lower bound lies one day after the next older range's upper bound,
     * so neighbouring ranges do not overlap.
     */
    static DateRange getBirthDateRange(PassengerType passengerType, DocumentType documentType, LocalDate searchDate) {
        if (passengerType == PassengerType.INFANT) {
            LocalDate minBirthDate = searchDate.plusYears(-2).plusDays(1);
            return new DateRange(minBirthDate, searchDate);
        } else if (passengerType == PassengerType.CHILD) {
            LocalDate minBirthDate = searchDate.plusYears(-12).plusDays(1);
            LocalDate maxBirthDate = searchDate.plusYears(-2);
            return new DateRange(minBirthDate, maxBirthDate);
        } else if (documentType == DocumentType.BIRTH_CERTIFICATE) {
            LocalDate minBirthDate = searchDate.plusYears(-14).plusDays(1);
            LocalDate maxBirthDate = searchDate.plusYears(-12);
            return new DateRange(minBirthDate, maxBirthDate);
        } else {
            LocalDate maxBirthDate = searchDate.plusYears(-12);
            return new DateRange(null, maxBirthDate);
        }
    }

    /**
     * True when the birth date is no later than D minus 18 years, using a range with no lower
     * bound.
     */
    private static boolean isAdultBefore(LocalDate birthDate, LocalDate searchDate) {
        LocalDate maxBirthDate = searchDate.plusYears(-18);
        return new DateRange(null, maxBirthDate).contains(birthDate);
    }

    /**
     * With no infants booked, the check passes at once. Otherwise it counts the adults in the
     * shared group who are 18 or older at departure, and the check fails only if that count is
     * below the number of infants. For example, 2 infants with only 1 adult aged 18 or over
     * returns false.
     */
    private boolean hasEnoughAdultsForInfants() {
        if (search.getPassengers().getInfants() == 0) {
            return true;
        }
        PassengerGroups passengerGroups = getPassengersData();
        LocalDate searchDate = getSearchDate();
        int adultBefore18 = 0;
        for (Passenger adult : passengerGroups.adults) {
            if (isAdultBefore(adult.getPassportInfo(), searchDate)) {
                adultBefore18++;
            }
        }
        return !(adultBefore18 < search.getPassengers().getInfants());
    }

    private void showDocumentTypeDialog() {
        hideKeyboard();
        // Options are added in this order: on a CIS route an adult gets RUSSIAN_PASSPORT, and
        // everyone gets BIRTH_CERTIFICATE; when valid is set, FOREIGN_PASSPORT follows; on a CIS
        // route an adult also gets NATIONAL_PASSPORT last. For example, a child on a non-CIS route
        // with valid set sees only FOREIGN_PASSPORT.
        List<DocumentType> availableDocumentTypes = new ArrayList<>();
        if (allowedDocuments.inCis) {
            if (passengerType == PassengerType.ADULT) {
                availableDocumentTypes.add(RUSSIAN_PASSPORT);
            }
            availableDocumentTypes.add(DocumentType.BIRTH_CERTIFICATE);
        }
        if (allowedDocuments.valid) {
            availableDocumentTypes.add(FOREIGN_PASSPORT);
        }
        if (allowedDocuments.inCis && passengerType == PassengerType.ADULT) {
            availableDocumentTypes.add(NATIONAL_PASSPORT);
        }
        SelectionDialog<DocumentType> dialog = new SelectionDialog<>(getContext());
        dialog.setTitle(R.string.hint_document_type);
        for (DocumentType documentType : availableDocumentTypes) {
            dialog.addItem(onDelete(documentType), documentType);
        }
        // With no type chosen yet, the first option is preselected; otherwise the current type is.
        if (passenger.getDocumentType() == null) {
            dialog.setCheckedIndex(0);
        } else {
            dialog.setSelected(passenger.getDocumentType());
        }
        dialog.setListener(this::onDocumentTypeChosen);
        dialog.show();
    }

    /**
     * After the type is applied, focus moves to the number field, the keyboard is forced open and
     * the text is selected, so typing replaces any prefilled number.
     */
    private void onDocumentTypeChosen(DocumentType documentType) {
        selectDocumentType(documentType);
        documentNumberInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        documentNumberInput.selectAll();
    }

    /**
     * Changing the type drops the expiry date and the document number, because neither carries
     * over to another type. The filters are set before updateDocumentNumber fills the field, so
     * the new type's limits apply to the loyalty number it puts there. A birth date outside the
     * new range is cleared last.
     */
    private void selectDocumentType(DocumentType documentType) {
        passenger.setDocumentType(documentType);
        documentTypeView.setText(onDelete(documentType));
        passenger.setContactInfo(null);
        updateExpiresView();
        applyDocumentNumberFilter();
        passenger.setDocumentNumber(null);
        updateDocumentNumber();
        clearBirthDateIfInvalid();
    }

    /**
     * setFilters replaces the whole filter array, so a switch to BIRTH_CERTIFICATE removes any
     * earlier length or alphanumeric filter. The lengths 10 and 9 match the exact lengths that
     * isDocumentNumberValid requires.
     */
    private void applyDocumentNumberFilter() {
        switch (passenger.getDocumentType()) {
            case RUSSIAN_PASSPORT:
                documentNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                documentNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case FOREIGN_PASSPORT:
                documentNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                documentNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NATIONAL_PASSPORT:
                documentNumberInput.setFilters(new InputFilter[]{new AlphanumericFilter()});
                documentNumberInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                break;
            case BIRTH_CERTIFICATE:
                documentNumberInput.setFilters(new InputFilter[0]);
                documentNumberInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                break;
            default:
                throw new IllegalArgumentException("Unknown type " + passenger.getDocumentType());
        }
    }

    /**
     * Measures the trimmed number: RUSSIAN_PASSPORT needs exactly 10 characters and
     * FOREIGN_PASSPORT exactly 9, while any other type accepts any non-empty number. A null number
     * counts as length 0.
     */
    private boolean isDocumentNumberValid() {
        DocumentType documentType = passenger.getDocumentType();
        if (documentType == null) {
            throw new IllegalStateException("documentType must be set before validateDocumentNumber is called");
        }
        int documentNumberLength = passenger.getDocumentNumber() != null ? CommonUtils.safeLength(passenger.getDocumentNumber().trim()) : 0;
        if (documentType == RUSSIAN_PASSPORT) {
            return documentNumberLength == 10;
        } else if (documentType == FOREIGN_PASSPORT) {
            return documentNumberLength == 9;
        } else {
            return documentNumberLength != 0;
        }
    }

    /**
     * Checks the displayed expiry text rather than the passenger's stored date. A FOREIGN_PASSPORT
     * needs a non-empty text.
     */
    private boolean isExpiresValid() {
        DocumentType documentType = passenger.getDocumentType();
        if (documentType == null) {
            throw new IllegalStateException("documentType must be set before validateDocumentValidTill is called");
        }
        boolean isPassportValidTillSet = expiresView.getText().length() != 0;
        if (documentType == DocumentType.FOREIGN_PASSPORT) {
            return isPassportValidTillSet;
        } else if (isPassportValidTillSet) {
            throw new IllegalStateException("documentValidTill is set but documentType is not FOREIGN_PASSPORT");
        } else {
            return true;
        }
    }

    private void showExpiresDatePicker() {
        // The latest selectable date is January 1 of the current year plus 100, and the picker
        // opens with no preset date.
        LocalDate maxDate = new LocalDate(Calendar.getInstance().get(Calendar.YEAR) + 100, 1, 1);
        CommonUtils.showDatePicker(null, this::onExpiresDatePicked, getContext(), maxDate);
    }

    private void onExpiresDatePicked(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Converts the 0-based picker month as in onBirthDatePicked and stores the date in the
        // passenger's contactInfo.
        LocalDate date = new LocalDate(year, monthOfYear + 1, dayOfMonth);
        passenger.setContactInfo(date);
        updateExpiresView();
    }

    @Override
    public void setupNavigation() {
        // Both fields are set before super.setupNavigation so they are in place when it runs.
        showBackButton = true;
        title = getString(R.string.text_passengers);
        super.setupNavigation();
    }

    /**
     * Writing the field also writes the passenger's document number through
     * onDocumentNumberChanged, so a null result clears it.
     */
    private void updateDocumentNumber() {
        String loyaltyDocumentNumber = getLoyaltyDocumentNumber();
        documentNumberInput.setText(loyaltyDocumentNumber);
    }

    @Nullable
    private String getLoyaltyDocumentNumber() {
        // Only the first adult form takes numbers from the loyalty profile, and only when a user
        // is logged in and a document type is set. BIRTH_CERTIFICATE has no loyalty number and
        // gets null.
        if (passengerIndex != 0 || passengerType != PassengerType.ADULT) {
            return null;
        }
        LoyaltyManager loyaltyManager = LoyaltyManager.getInstance();
        JsonLoyaltyFullInfo userInfo = loyaltyManager.getUserInfo();
        if (userInfo == null) {
            return null;
        }
        DocumentType documentType = passenger.getDocumentType();
        if (documentType == null) {
            return null;
        }
        JsonLoyaltyUserInfo fullInfo = userInfo.getUserInfo();
        switch (documentType) {
            case RUSSIAN_PASSPORT:
                return fullInfo.getPassportNumber();
            case NATIONAL_PASSPORT:
                return fullInfo.getNationalPassportNumber();
            case FOREIGN_PASSPORT:
                return fullInfo.getForeignPassportNumber();
            default:
                return null;
        }
    }

    private void loadLoyaltyData() {
        LoyaltyManager loyaltyManager = LoyaltyManager.getInstance();
        JsonLoyaltyFullInfo loyaltyData = loyaltyManager.getUserInfo();

        // A saved passenger takes priority; the loyalty profile is used only when none could be
        // copied.
        if (!copyFromSavedPassenger()) {
            if (loyaltyData != null && passengerType == PassengerType.ADULT) {

                // Only the first adult is filled from the loyalty profile.
                if (passengerIndex == 0) {
                    JsonLoyaltyUserInfo loyaltyInfo = loyaltyData.getUserInfo();
                    fillFromLoyalty(passenger, loyaltyInfo, allowedDocuments);
                    App.getAppComponents().markPassengerSelected(passenger);
                    // The card number goes into the phone field, which fillViews shows in the
                    // loyalty input for adults.
                    passenger.setPhone(loyaltyData.getCardNumber());
                }
            }
        }
    }

    /**
     * Copies into {@link #passenger} the first saved passenger of the same type
     * that is not already in the passenger group.
     *
     * @return true if a saved passenger was copied
     */
    private boolean copyFromSavedPassenger() {
        // Scans the app's saved passengers in order and skips any of another type, or any that the
        // equals check finds already in this type's group list.
        for (Passenger savedPassenger : App.getAppComponents().getPassengers()) {
            if (savedPassenger.getPassengerType().equals(passengerType)) {
                //check other passengers in group
                PassengerGroups passengerGroups = getPassengersData();
                List<Passenger> list = null;
                if (passengerType.equals(PassengerType.ADULT)){
                    list = passengerGroups.adults;
                }
                else if (passengerType.equals(PassengerType.CHILD)){
                    list = passengerGroups.children;
                }
                else if (passengerType.equals(PassengerType.INFANT)){
                    list = passengerGroups.infants;
                }
                if (list != null){
                    boolean exits = false;
                    for (Passenger passengerItem: list){
                        if (savedPassenger.equals(passengerItem)){
                            exits = true;
                            break;
                        }
                    }
                    if (exits){
                        continue;
                    }
                }
                // not yet used in this passenger group
                App.getAppComponents().markPassengerSelected(savedPassenger);
                // Copies every stored field, including the document type and passenger type, so
                // initDocumentType keeps the copied type.
                passenger.setSurname(savedPassenger.getSurname());
                passenger.setPassportInfo(savedPassenger.getPassportInfo());
                passenger.setDocumentNumber(savedPassenger.getDocumentNumber());
                passenger.setDocumentType(savedPassenger.getDocumentType());
                passenger.setContactInfo(savedPassenger.getContactInfo());
                passenger.setName(savedPassenger.getName());
                passenger.setValid(savedPassenger.isValid());
                passenger.setPhone(savedPassenger.getPhone());
                passenger.setPassengerType(savedPassenger.getPassengerType());
                return true;
            }
        }
        return false;
    }

    /**
     * Names are copied, in upper case, only if they consist of Latin letters. Gender goes into the
     * valid flag and the birthday into passportInfo.
     */
    private static void fillFromLoyalty(Passenger passenger, JsonLoyaltyUserInfo loyaltyInfo, CisCheckResult allowedDocuments) {
        if (isLatinLetters(loyaltyInfo.getSurname())) {
            passenger.setSurname(loyaltyInfo.getSurname().toUpperCase());
        }
        if (isLatinLetters(loyaltyInfo.getName())) {
            passenger.setName(loyaltyInfo.getName().toUpperCase());
        }
        passenger.setValid(loyaltyInfo.getGender() == MALE);
        passenger.setPassportInfo(LocalDate.fromJsonOrNull(loyaltyInfo.getBirthday()));
        // On a CIS route a Russian passport number is preferred over a national one.
        if (allowedDocuments.inCis) {
            //noinspection VariableNotUsedInsideIf
            if (loyaltyInfo.getPassportNumber() != null) {
                passenger.setDocumentType(RUSSIAN_PASSPORT);
                passenger.setDocumentNumber(loyaltyInfo.getPassportNumber());
            } else if (loyaltyInfo.getNationalPassportNumber() != null) {
                passenger.setDocumentType(NATIONAL_PASSPORT);
                passenger.setDocumentNumber(loyaltyInfo.getNationalPassportNumber());
            }
        }
        // A foreign passport from the profile is used only if no CIS document was set and the
        // route allows foreign passports.
        if (passenger.getDocumentType() == null) {
            //noinspection VariableNotUsedInsideIf
            if (allowedDocuments.valid && loyaltyInfo.getForeignPassportNumber() != null) {
                passenger.setDocumentType(FOREIGN_PASSPORT);
                passenger.setDocumentNumber(loyaltyInfo.getForeignPassportNumber());
            }
        }
    }

    private static boolean isLatinLetters(String input) {
        // The pattern must match the whole string, so a name with spaces, hyphens or non-Latin
        // letters is not copied.
        final String latinRegex = "[a-zA-Z]*";
        return Pattern.compile(latinRegex).matcher(input).matches();
    }
}

/*
 * Edits one passenger's check-in details: sex, nationality, document issuer country, document
 * type, expiry and birth dates, and loyalty card number. The parent fragment must implement
 * Listener. It supplies a task that yields the reference lists for the country pickers, and it is
 * told after each edit whether the form is complete. Choices live in @State fields seeded from
 * passengerInfo on a fresh start, and each setter refreshes its view and then calls checkComplete.
 * buildUpdateData compares those fields with passengerInfo and fills in only the changed values,
 * leaving the rest null.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDocumentInfo;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerFlightInfo;
import pro.bacca.nextVersion.core.network.requestObjects.registration.updatePassengerInfo.JsonRegistrationUpdatePassengerData;
import pro.bacca.nextVersion.core.store.model.Country;
import pro.bacca.nextVersion.core.store.model.Nationality;
import pro.bacca.uralairlines.BaseFragment;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.model.ResultIndex;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.SelectionDialog;
import pro.bacca.uralairlines.utils.date.LocalDate;
import pro.bacca.uralairlines.utils.tasks.TaskObserver;
import pro.bacca.uralairlines.utils.tasks.TaskSnapshot;

@FragmentWithArgs
public class UpdateSinglePassengerDataFragment extends BaseFragment {

    @BindView(R.id.name) TextView name;
    @BindView(R.id.sexCheckbox) CheckBox sexCheckbox;
    @BindView(R.id.fieldNationality) TextView fieldNationality;
    @BindView(R.id.fieldIssuerCountry) TextView fieldIssuerCountry;
    @BindView(R.id.fieldDocumentType) TextView fieldDocumentType;
    @BindView(R.id.fieldDocumentNumber) TextView fieldDocumentNumber;
    @BindView(R.id.fieldExpireDate) TextView fieldExpireDate;
    @BindView(R.id.fieldBirthDate) TextView fieldBirthDate;
    @BindView(R.id.fieldLoyaltyNumber) EditText fieldLoyaltyNumber;

    /**
     * The original passenger data. It seeds the state fields and is the baseline that
     * buildUpdateData compares against.
     */
    @Arg JsonRegistrationPassengerFlightInfo passengerInfo;
    /**
     * Optional. When set, it replaces the card number from passengerInfo as the initial text of
     * the loyalty field.
     */
    @Arg(required = false) String loyaltyCardNumber;
    private Unbinder unbinder;
    private Listener listener;
    /**
     * Null until the references task succeeds. While it is null, the nationality and issuer
     * country fields stay disabled and their pickers throw.
     */
    private ResultIndex references;
    /**
     * Non-null only while waiting for the references task. It is cleared once a result arrives or
     * the view is destroyed.
     */
    private TaskObserver<ResultIndex> referencesSubscription;

    /**
     * These hold the user's current choices and survive recreation through the saved-state bundle,
     * while the view fields are rebound each time.
     */
    @State JsonGender currentPassengerSex;
    @State String currentNationalityCode;
    @State String currentIssuerCountryCode;
    @State LocalDate currentBirthDate;
    @State DocumentType currentDocumentType;
    @State LocalDate currentExpireDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeding runs only on a fresh start. On recreation it is skipped, so saved edits are not
        // overwritten with passengerInfo values.
        if (savedInstanceState == null) {
            currentPassengerSex = passengerInfo.getGender();
            currentNationalityCode = passengerInfo.getCitizenship();
            if (passengerInfo.getBirthDate() == null) {
                currentBirthDate = null;
            } else {
                currentBirthDate = LocalDate.fromJson(passengerInfo.getBirthDate());
            }
            currentIssuerCountryCode = passengerInfo.getDocument().getIssueCountry();
            // The type always starts as PASSPORT whatever the stored document is, so the expire
            // date field starts hidden.
            currentDocumentType = DocumentType.PASSPORT;
            if (passengerInfo.getDocument().getExpireDate() == null) {
                currentExpireDate = null;
            } else {
                currentExpireDate = LocalDate.fromJson(passengerInfo.getDocument().getExpireDate());
            }
        }
        // The parent fragment is required to implement Listener; otherwise this cast throws
        // ClassCastException.
        listener = (Listener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate fragment user interface
        View view = inflater.inflate(R.layout.checkin_update_single_passenger_data_fragment,
                container, false);
        // Setup view bindings
        unbinder = ButterKnife.bind(this, view);
        // Setup user interface
        name.setText(passengerInfo.getSurname() + " " + passengerInfo.getName());
        // This is attached before updateSexCheckbox runs, so its setChecked may fire onSexChecked
        // once. That call maps back to the same sex, and the repeated setChecked does nothing,
        // which ends the loop.
        sexCheckbox.setOnCheckedChangeListener(this::onSexChecked);
        updateSexCheckbox();
        fieldNationality.setOnClickListener(this::onNationalityClick);
        updateNationalityField();
        fieldIssuerCountry.setOnClickListener(this::onIssuerCountryClick);
        updateIssuerCountryField();
        fieldDocumentType.setOnClickListener(this::onDocumentTypeClick);
        updateDocumentTypeField();
        fieldDocumentNumber.setText(passengerInfo.getDocument().getNumber());
        fieldExpireDate.setOnClickListener(this::onExpireDateClick);
        updateExpireDateField();
        fieldBirthDate.setOnClickListener(this::onBirthDateClick);
        updateBirthDateField();
        // The text is set only on a fresh start. On recreation it is left to the EditText's own
        // saved state.
        if (savedInstanceState == null) {
            String loyaltyNumber = loyaltyCardNumber != null ? loyaltyCardNumber
                    : CommonUtils.trimToNull(passengerInfo.getLoyaltyCardNumber());
            fieldLoyaltyNumber.setText(loyaltyNumber);
        }

        // The fields are first drawn with whatever references exist. The nationality and issuer
        // fields refresh when the task result arrives.
        loadReferences();

        // Reports the initial validity to the parent as soon as the view exists.
        checkComplete();

        // All done
        return view;
    }

    //region Field actions

    private void onSexChecked(CompoundButton buttonView, boolean state) {
        // Checked means FEMALE and unchecked means MALE.
        currentPassengerSex = state ? JsonGender.FEMALE : JsonGender.MALE;
        updateSexCheckbox();
    }

    private void onNationalityClick(View v) {
        showNationalityPicker();
    }

    private void onIssuerCountryClick(View v) {
        showIssuerCountryPicker();
    }

    private void onDocumentTypeClick(View v) {
        showDocumentTypePicker();
    }

    private void onExpireDateClick(View v) {
        showExpireDatePicker();
    }

    private void onBirthDateClick(View v) {
        showBirthDatePicker();
    }

    //endregion

    //region Download references

    private void loadReferences() {
        // Subscribes to the parent's shared task, and onDelete receives the snapshot.
        Task<ResultIndex> observable = listener.referencesObservable();
        referencesSubscription = new TaskObserver<>(observable);
        referencesSubscription.connect(this::onDelete);
    }

    private void onDelete(TaskSnapshot<ResultIndex> snapshot) {
        // Unsuccessful snapshots are ignored, which leaves both country fields disabled.
        if (snapshot.isSuccessful()) {
            references = snapshot.getResult();
            // Once references exist, the codes taken from passengerInfo become names, and codes
            // missing from the lists are cleared.
            updateNationalityField();
            updateIssuerCountryField();
            // One successful result is enough, so the subscription is dropped.
            cancelReferencesLoad();
        }
    }

    private void cancelReferencesLoad() {
        if (referencesSubscription != null) {
            referencesSubscription.disconnect();
            referencesSubscription = null;
        }
    }

    //endregion

    //region Nationality

    private void showNationalityPicker() {
        // Not reached through the UI, because the field stays disabled until references load.
        if (references == null) {
            throw new IllegalStateException("References not loaded yet");
        }
        SelectionDialog<String> dialog = new SelectionDialog<>(getContext());
        dialog.setTitle(R.string.hint_citizenship);
        for (Nationality item : references.paymentResults) {
            // Each row shows a name and returns its code to setNationalityCode.
            dialog.addItem(item.getName(), item.getCode());
        }
        dialog.setSelected(currentNationalityCode);
        dialog.setListener(this::setNationalityCode);
        dialog.show();
    }

    private void setNationalityCode(String nationalityCode) {
        currentNationalityCode = nationalityCode;
        updateNationalityField();
        checkComplete();
    }

    //endregion

    //region Issuer country

    private void showIssuerCountryPicker() {
        if (references == null) {
            throw new IllegalStateException("References not loaded yet");
        }
        SelectionDialog<String> dialog = new SelectionDialog<>(getContext());
        dialog.setTitle(R.string.hint_issuer_country);
        for (Country item : references.bookingResults) {
            // Each row shows a country name and returns its code to setIssuerCountryCode.
            dialog.addItem(item.getName(), item.getCode());
        }
        dialog.setSelected(currentIssuerCountryCode);
        dialog.setListener(this::setIssuerCountryCode);
        dialog.show();
    }

    private void setIssuerCountryCode(String countryCode) {
        currentIssuerCountryCode = countryCode;
        updateIssuerCountryField();
        checkComplete();
    }

    //endregion

    //region Document type

    private void showDocumentTypePicker() {
        SelectionDialog<DocumentType> dialog = new SelectionDialog<>(getContext());
        dialog.setTitle(R.string.hint_document_type);
        for (DocumentType type : DocumentType.values()) {
            dialog.addItem(getDocumentTypeResId(type), type);
        }
        // With no type chosen, the first constant, PASSPORT, is preselected.
        if (currentDocumentType == null) {
            dialog.setCheckedIndex(0);
        } else {
            dialog.setSelected(currentDocumentType);
        }
        dialog.setListener(this::setDocumentType);
        dialog.show();
    }

    private void setDocumentType(DocumentType type) {
        currentDocumentType = type;
        updateDocumentTypeField();
        checkComplete();
    }

    //endregion

    //region Update fields

    private void updateSexCheckbox() {
        // A missing gender defaults to MALE and is written back into the state. So a passenger
        // stored with no gender is sent as MALE by buildUpdateData.
        if (currentPassengerSex == null) {
            currentPassengerSex = JsonGender.MALE;
        }
        switch (currentPassengerSex) {
            case MALE:
                sexCheckbox.setChecked(false);
                sexCheckbox.setText(R.string.rt_loyalty_register_sex_male);
                break;
            case FEMALE:
                sexCheckbox.setChecked(true);
                sexCheckbox.setText(R.string.rt_loyalty_register_sex_female);
                break;
        }
    }

    private void updateNationalityField() {
        if (currentNationalityCode != null && references != null) {
            Nationality country = references.paymentResultsById.get(currentNationalityCode);
            // A code that is not in the reference list is dropped, which keeps checkComplete false
            // until the user picks a listed nationality.
            if (country == null) {
                currentNationalityCode = null;
                fieldNationality.setText(null);
            } else {
                fieldNationality.setText(country.getName());
            }
        } else {
            fieldNationality.setText(null);
        }
        // The field becomes clickable only once references exist, so the picker has a list to
        // show.
        fieldNationality.setEnabled(references != null);
    }

    private void updateIssuerCountryField() {
        if (currentIssuerCountryCode != null && references != null) {
            Country country = references.bookingResultsById.get(currentIssuerCountryCode);
            // As with nationality, an unknown issuer code is cleared, which leaves the form
            // incomplete.
            if (country == null) {
                currentIssuerCountryCode = null;
                fieldIssuerCountry.setText(null);
            } else {
                fieldIssuerCountry.setText(country.getName());
            }
        } else {
            fieldIssuerCountry.setText(null);
        }
        fieldIssuerCountry.setEnabled(references != null);
    }

    void updateBirthDateField() {
        if (currentBirthDate == null) {
            fieldBirthDate.setText(null);
        } else {
            fieldBirthDate.setText(CommonUtils.formatDateOrEmpty(currentBirthDate));
        }
    }

    private void updateExpireDateField() {
        if (currentExpireDate == null) {
            fieldExpireDate.setText(null);
        } else {
            fieldExpireDate.setText(CommonUtils.formatDateOrEmpty(currentExpireDate));
        }
    }

    private void updateDocumentTypeField() {
        if (currentDocumentType == null) {
            fieldDocumentType.setText(null);
        } else {
            fieldDocumentType.setText(getDocumentTypeResId(currentDocumentType));
        }
        // The expire date is shown only for FOREIGN_PASSPORT, the only type for which
        // checkComplete requires it.
        fieldExpireDate.setVisibility(currentDocumentType == DocumentType.FOREIGN_PASSPORT
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps a type to the string resource used both in the picker rows and in the field text.
     */
    private int getDocumentTypeResId(DocumentType type) {
        switch (type) {
            case PASSPORT:
                return R.string.document_type_generic_passport;
            case FOREIGN_PASSPORT:
                return R.string.document_type_foreign_passport;
            case BIRTH_CERTIFICATE:
                return R.string.document_type_birth_certificate;
            default:
                return -1;
        }
    }

    //endregion

    //region Birth date

    private void showBirthDatePicker() {
        CommonUtils.showDatePicker(currentBirthDate, this::onBirthDateSet, getContext());
    }

    private void onBirthDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, so a month of 0 becomes 1, January.
        currentBirthDate = new LocalDate(year, month + 1, day);
        // Validate date value
        if (currentBirthDate.isAfter(LocalDate.today())) {
            Toast.makeText(getContext(), R.string.error_wrong_birth_date, Toast.LENGTH_LONG).show();
            currentBirthDate = null;
        }
        updateBirthDateField();
        checkComplete();
    }

    //endregion

    //region Expire date

    private void showExpireDatePicker() {
        CommonUtils.showDatePicker(currentExpireDate, this::onExpireDateSet, getContext());
    }

    private void onExpireDateSet(DatePicker view, int year, int month, int day) {
        currentExpireDate = new LocalDate(year, month + 1, day);
        updateExpireDateField();
        checkComplete();
    }

    //endregion

    public boolean checkComplete() {
        // The birth date must be strictly before today, so a date equal to today leaves the form
        // incomplete.
        boolean birthDateValid = currentBirthDate != null
                && currentBirthDate.isBefore(LocalDate.today());
        // The expire date matters only for FOREIGN_PASSPORT. For example, a PASSPORT with no
        // expire date still counts as complete.
        boolean complete = currentPassengerSex != null
                && currentNationalityCode != null
                && currentIssuerCountryCode != null
                && birthDateValid
                && currentDocumentType != null
                && (currentDocumentType != DocumentType.FOREIGN_PASSPORT
                        || currentExpireDate != null);
        // Without a listener nothing is reported, but the result is still returned.
        if (listener != null) {
            listener.onPassengerValidityChanged(this, complete);
        }
        return complete;
    }

    /**
     * Expects a complete form: currentBirthDate is dereferenced, and so is currentExpireDate when
     * the type is FOREIGN_PASSPORT. Each value is compared with passengerInfo and passed only when
     * it changed; otherwise it is null.
     */
    public JsonRegistrationUpdatePassengerData buildUpdateData() {
        JsonGender sex = null;
        // The enum is compared by identity, and a null on either side is handled.
        if (currentPassengerSex != passengerInfo.getGender()) {
            sex = currentPassengerSex;
        }
        String citizenship = null;
        if (!TextUtils.equals(currentNationalityCode, passengerInfo.getCitizenship())) {
            citizenship = currentNationalityCode;
        }
        JsonDocumentInfo oldDocument = passengerInfo.getDocument();
        JsonDocumentInfo newDocument = null;
        // A changed issuer country produces a copy of the old document with only the country
        // replaced.
        if (!TextUtils.equals(currentIssuerCountryCode, oldDocument.getIssueCountry())) {
            newDocument = new JsonDocumentInfo(currentIssuerCountryCode, oldDocument.getNumber(),
                    oldDocument.getType(), oldDocument.getSurname(), oldDocument.getGivenName(),
                    oldDocument.getExpireDate());
        }
        // The expire date is considered only for FOREIGN_PASSPORT. For the other types it is never
        // sent.
        if (currentDocumentType == DocumentType.FOREIGN_PASSPORT) {
            LocalDate oldExpireDate = oldDocument.getExpireDate() == null ? null
                    : LocalDate.fromJson(oldDocument.getExpireDate());
            if (!currentExpireDate.equals(oldExpireDate)) {
                // Builds on the issuer-country copy when one exists, so both changes land in one
                // document. For example, a new country plus a new expiry give a single document
                // carrying both.
                newDocument = newDocument == null ? new JsonDocumentInfo(
                        oldDocument.getIssueCountry(), oldDocument.getNumber(),
                        oldDocument.getType(), oldDocument.getSurname(), oldDocument.getGivenName(),
                        LocalDate.toJson(currentExpireDate))
                        : new JsonDocumentInfo(newDocument.getIssueCountry(),
                                newDocument.getNumber(), newDocument.getType(),
                                newDocument.getSurname(), newDocument.getGivenName(),
                                LocalDate.toJson(currentExpireDate));
            }
        }
        JsonDate birthDate = null;
        LocalDate birthDateValue = passengerInfo.getBirthDate() == null ? null
                : LocalDate.fromJson(passengerInfo.getBirthDate());
        // The original birth date is converted to LocalDate so equals compares like with like. An
        // unchanged date sends null.
        if (!currentBirthDate.equals(birthDateValue)) {
            birthDate = LocalDate.toJson(currentBirthDate);
        }
        String loyaltyCardNumberLocal = CommonUtils.trimToNull(passengerInfo.getLoyaltyCardNumber());
        // Both sides are trimmed to null, so blank and missing count as equal. For example, "  "
        // against no stored card sends null.
        String loyaltyCardNumberWeb = CommonUtils.trimToNull(fieldLoyaltyNumber.getText().toString());
        String loyaltyCard = null;
        if (!TextUtils.equals(loyaltyCardNumberWeb, loyaltyCardNumberLocal)) {
            loyaltyCard = loyaltyCardNumberWeb;
        }
        // The identifying fields come straight from passengerInfo. Only the last five arguments
        // depend on the edits.
        return new JsonRegistrationUpdatePassengerData(passengerInfo.getAmadeusKey(),
                passengerInfo.getSurname(), passengerInfo.getType(), passengerInfo.getProductId(),
                loyaltyCard, sex, birthDate, citizenship, newDocument);
    }

    @Override
    public void onDestroyView() {
        // After the base teardown, the subscription is dropped before unbinding, so a late result
        // cannot touch view fields that unbind is about to clear.
        super.onDestroyView();
        // Cancel references loading
        cancelReferencesLoad();
        // Unbind view
        unbinder.unbind();
    }

    //region Nested types

    public interface Listener {

        /**
         * Returns the task whose result holds the reference lists. It is requested again for each
         * new view.
         */
        Task<ResultIndex> referencesObservable();

        /**
         * Passes the reporting fragment so the parent can tell which form changed validity.
         */
        void onPassengerValidityChanged(UpdateSinglePassengerDataFragment fragment, boolean valid);

    }

    /**
     * Only FOREIGN_PASSPORT changes behaviour: it shows, requires and sends the expire date.
     */
    enum DocumentType {

        PASSPORT,
        FOREIGN_PASSPORT,
        BIRTH_CERTIFICATE

    }

    //endregion

}

/*
 * Lets a signed-in loyalty member review and edit personal data: gender, one of two passport
 * kinds, foreign passport, email, phone and address. Name, surname, patronymic and birth date are
 * shown but are copied unchanged into any update. onCreate takes the stored profile as
 * originalUserInfo and subscribes to the update result, and onCreateView binds the views, attaches
 * change listeners and fills them from originalUserInfo. Every edit rebuilds a JsonLoyaltyUserInfo
 * from the views, and Save is enabled only when that record differs from the original. Pressing
 * Save validates the record and hands it to ProfileViewModel, whose success result opens
 * LoyaltyMainFragment.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import icepick.State;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.services.address_search.ui.AddressSearchView;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.SelectionDialog;
import pro.bacca.uralairlines.utils.Toaster;
import pro.bacca.uralairlines.utils.date.LocalDate;
import pro.bacca.uralairlines.utils.filters.TextWatcherFactory;

public class LoyaltyPersonal extends ToolbarFragment {

    /**
     * Chooses which passport-number container is visible; the foreign passport field is not
     * affected by this choice.
     */
    enum DocumentType {
        RUSSIAN_PASSPORT,
        NATIONAL_PASSPORT
    }

    @BindView(R.id.surname)
    TextView surname;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.patronymic)
    TextView patronymic;
    @BindView(R.id.birth_date)
    TextView birthDate;
    @BindView(R.id.sexCheckbox)
    CheckBox sexCheckbox;
    @BindView(R.id.document_type_select)
    TextView documentTypeSelect;
    @BindView(R.id.russian_passport_number_container)
    ViewGroup rusPassportNumberContainer;
    @BindView(R.id.passport_number)
    EditText rusPassportNumber;
    @BindView(R.id.national_passport_number_container)
    ViewGroup nationalPassportNumberContainer;
    @BindView(R.id.national_passport_number)
    EditText nationalPassportNumber;
    @BindView(R.id.foreign_passport_number)
    EditText foreignPassportNumber;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.address_search_view)
    AddressSearchView addressSearchView;
    @BindView(R.id.save_button)
    Button saveButton;

    /**
     * Created in onCreate; save() sends updates through it, and their outcome comes back to the
     * observer registered there.
     */
    private ProfileViewModel profileViewModel;

    @State
    DocumentType selectedDocumentType;

    @State
    JsonGender selectedSex;

    /**
     * Baseline for change detection and validation, and the source of the non-editable fields in
     * every rebuilt record.
     */
    @State
    JsonLoyaltyUserInfo originalUserInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // Receives the outcome of updateUserInfo called from save(): errors go to the shared error
        // dialog, and success shows a toast and adds the loyalty main fragment.
        profileViewModel.getUpdateUserInfoResult().observe(this, new ResultObserver<Boolean>() {
            @Override
            public void onEmpty() {
                // empty
            }

            @Override
            public void onError(Exception e) {
                ErrorDialogs.presenter.show(e, getActivity(), getView());
            }

            @Override
            public void onSuccess(Boolean result) {
                Toaster.showShort(getContext(), R.string.information_saved);
                getMainController().add(new LoyaltyMainFragment());
            }
        });

        // Skipped after recreation, so the three @State fields must then come from the saved
        // bundle before fillFields reads them.
        if (savedInstanceState == null) {
            JsonLoyaltyFullInfo userFullInfo = LoyaltyManager.getInstance().getUserInfo();
            // Without a stored profile there is nothing to edit, so the screen fails fast with
            // IllegalStateException.
            if (userFullInfo == null) {
                throw new IllegalStateException("Ошибка, пустые данные пользователя");
            }
            originalUserInfo = userFullInfo.getUserInfo();

            selectedSex = originalUserInfo.getGender();
            // National passport is preselected only when the profile has a national number and no
            // Russian one. For example, a null passport with a national number set gives
            // NATIONAL_PASSPORT, while both set or both null give RUSSIAN_PASSPORT.
            if (originalUserInfo.getNationalPassportNumber() != null && originalUserInfo.getPassportNumber() == null) {
                selectedDocumentType = DocumentType.NATIONAL_PASSPORT;
            } else {
                selectedDocumentType = DocumentType.RUSSIAN_PASSPORT;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootLayout = (ViewGroup) inflateLayout(inflater, container, R.layout.loyalty_personal_layout);

        ButterKnife.bind(this, rootLayout);

        // Taps on the background container hide the keyboard.
        LinearLayout filterLayout = (LinearLayout) rootLayout.findViewById(R.id.payer_layout);
        filterLayout.setOnClickListener(new HideKeyboardClickListener());

        documentTypeSelect.setOnClickListener(this::onDocumentTypeClick);

        // listen changes
        TextWatcher textWatcher = TextWatcherFactory.createTextWatcher(this::onFieldTextChanged);
        // One shared watcher re-evaluates the Save button on any edit. Surname, name and
        // patronymic get none because their view values never enter the rebuilt record.
        birthDate.addTextChangedListener(textWatcher);
        rusPassportNumber.addTextChangedListener(textWatcher);
        nationalPassportNumber.addTextChangedListener(textWatcher);
        foreignPassportNumber.addTextChangedListener(textWatcher);
        addressSearchView.getCityView().addTextChangedListener(textWatcher);
        addressSearchView.getCountryView().addTextChangedListener(textWatcher);
        addressSearchView.getOblastView().addTextChangedListener(textWatcher);
        addressSearchView.getStreetView().addTextChangedListener(textWatcher);
        addressSearchView.getIndexView().addTextChangedListener(textWatcher);
        email.addTextChangedListener(textWatcher);
        phone.addTextChangedListener(textWatcher);

        saveButton.setOnClickListener(this::onSaveClick);

        PhoneEditTextHelper.addPhonePrefixBehavior(phone);

        // Runs after the watchers are attached, so each setText inside it also recomputes the Save
        // button state.
        fillFields();

        return rootLayout;
    }

    private void onDocumentTypeClick(View view) {
        showDocumentTypeDialog();
    }

    private void onFieldTextChanged(Editable editable) {
        updateSaveButtonState();
    }

    private void onSaveClick(View view) {
        save();
    }



    /**
     * Any gender other than MALE, including null, shows the box checked with the female label.
     * setChecked fires the checkbox listener only when the state actually changes, and that
     * handler calls back here with a matching value, so the loop stops after one round.
     */
    private void updateSexCheckbox() {
        if (selectedSex == JsonGender.MALE) {
            sexCheckbox.setChecked(false);
            sexCheckbox.setText(R.string.rt_loyalty_register_sex_male);
        } else {
            sexCheckbox.setChecked(true);
            sexCheckbox.setText(R.string.rt_loyalty_register_sex_female);
        }
    }

    /**
     * Wired through LoyaltyPersonal_ViewBinding: checked maps to FEMALE and unchecked to MALE,
     * then the label and the Save state are refreshed.
     */
    @OnCheckedChanged(R.id.sexCheckbox)
    void onSexCheckboxCheckedChange(boolean checked) {
        selectedSex = checked ? JsonGender.FEMALE : JsonGender.MALE;
        updateSexCheckbox();
        updateSaveButtonState();
    }

    /**
     * Once the framework has put back the restored view contents, the fields may differ from
     * originalUserInfo, so the Save button is recomputed.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        updateSaveButtonState();
    }

    private void updateDocumentTypeViews() {
        // A document type is required here; on first creation onCreate always sets one.
        if (selectedDocumentType == null) {
            throw new NullPointerException();
        }

        switch (selectedDocumentType) {
            case RUSSIAN_PASSPORT:
                documentTypeSelect.setText(R.string.document_type_russian_passport);
                rusPassportNumberContainer.setVisibility(View.VISIBLE);
                nationalPassportNumberContainer.setVisibility(View.GONE);
                break;
            case NATIONAL_PASSPORT:
                documentTypeSelect.setText(R.string.document_type_national_passport);
                rusPassportNumberContainer.setVisibility(View.GONE);
                nationalPassportNumberContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog marks the current type and reports the user's pick to onDelete, which applies it.
     */
    private void showDocumentTypeDialog() {
        SelectionDialog<DocumentType> selectionDialog = new SelectionDialog<>(getContext());
        selectionDialog.setTitle(R.string.hint_document_type);
        selectionDialog.addItem(R.string.document_type_russian_passport, DocumentType.RUSSIAN_PASSPORT);
        selectionDialog.addItem(R.string.document_type_national_passport, DocumentType.NATIONAL_PASSPORT);
        selectionDialog.setSelected(selectedDocumentType);
        selectionDialog.setListener(this::onDelete);

        selectionDialog.show();
    }

    /**
     * Applies the type picked in the document type dialog by swapping the visible number container
     * and re-checking Save. The hidden container's text is kept and still goes into the rebuilt
     * record.
     */
    private void onDelete(DocumentType type) {
        selectedDocumentType = type;
        updateDocumentTypeViews();
        updateSaveButtonState();
    }

    private void fillFields() {
        addressSearchView.attachTo(this);

        surname.setText(originalUserInfo.getSurname());
        name.setText(originalUserInfo.getName());
        patronymic.setText(originalUserInfo.getPatronymic());
        addressSearchView.setFromThriftAddress(originalUserInfo.getAddress());

        // When fromJsonOrNull gives null the field stays empty; otherwise it shows a dot-separated
        // two-digit day, two-digit month and four-digit year.
        LocalDate birthdayDate = LocalDate.fromJsonOrNull(originalUserInfo.getBirthday());
        String birthday = (birthdayDate == null) ? "" : birthdayDate.formatWith("dd.MM.yyyy");
        birthDate.setText(birthday);

        updateSexCheckbox();
        // Needs selectedDocumentType to be set already, as onCreate ensures.
        updateDocumentTypeViews();
        rusPassportNumber.setText(originalUserInfo.getPassportNumber());
        nationalPassportNumber.setText(originalUserInfo.getNationalPassportNumber());
        foreignPassportNumber.setText(originalUserInfo.getForeignPassportNumber());
        email.setText(originalUserInfo.getMail());

        String phone = originalUserInfo.getPhone();
        this.phone.setText(phone);
    }

    /**
     * The identity fields and the birthday come from src unchanged, gender comes from selectedSex,
     * and everything else is read from the current views, so the result reflects the form at the
     * moment of the call. Both passport number fields are read, whichever one is visible.
     */
    private JsonLoyaltyUserInfo buildUserInfo(JsonLoyaltyUserInfo src) {
        return new JsonLoyaltyUserInfo(
                src.getName(),
                src.getSurname(),
                src.getPatronymic(),
                selectedSex,
                src.getBirthday(),
                PhoneEditTextHelper.getTrimmedText(rusPassportNumber),
                PhoneEditTextHelper.getTrimmedText(foreignPassportNumber),
                PhoneEditTextHelper.getTrimmedText(nationalPassportNumber),
                PhoneEditTextHelper.getTrimmedText(phone),
                PhoneEditTextHelper.getTrimmedText(email),
                addressSearchView.buildAddress()
        );
    }

    /**
     * Each field must either equal the original or pass its own check, so untouched stored values
     * are accepted as they are. For example, an original Russian number of four characters left
     * alone passes, but editing it to five characters fails because a changed value needs exactly
     * 10. The original birthday must also be non-null.
     */
    private static boolean isUserInfoComplete(JsonLoyaltyUserInfo original, JsonLoyaltyUserInfo edited) {
        return TextUtils.equals(original.getSurname(), edited.getSurname())
                && TextUtils.equals(original.getName(), edited.getName())
                && TextUtils.equals(original.getPatronymic(), edited.getPatronymic())
                && original.getBirthday() != null && original.getBirthday().equals(edited.getBirthday())
                && edited.getGender() != null
                && (TextUtils.equals(original.getPassportNumber(), edited.getPassportNumber()) || isRusPassportValid(edited.getPassportNumber()))
                && (TextUtils.equals(original.getNationalPassportNumber(), edited.getNationalPassportNumber()) || isNationalPassportValid(edited.getNationalPassportNumber()))
                && (TextUtils.equals(original.getForeignPassportNumber(), edited.getForeignPassportNumber()) || isForeignPassportValid(edited.getForeignPassportNumber()))
                && (TextUtils.equals(original.getPhone(), edited.getPhone()) || PhoneEditTextHelper.isPhoneComplete(edited.getPhone()))
                && (TextUtils.equals(original.getMail(), edited.getMail()) || CommonUtils.isValidEmail(edited.getMail()));
    }

    /**
     * Requires exactly 10 characters, with no check of what they are.
     */
    private static boolean isRusPassportValid(String passportNumber) {
        return passportNumber != null && passportNumber.length() == 10;
    }

    /**
     * Accepts any non-null value of any length.
     */
    private static boolean isNationalPassportValid(String passportNumber) {
        return passportNumber != null;
    }

    /**
     * Requires exactly 9 characters, with no check of what they are.
     */
    private static boolean isForeignPassportValid(String passportNumber) {
        return passportNumber != null && passportNumber.length() == 9;
    }


    /**
     * An invalid form only gets a toast. A valid form is rebuilt and sent, and the outcome arrives
     * through the observer set up in onCreate.
     */
    private void save() {
        if (!isFormValid()) {
            Toast.makeText(App.getAppContext(), R.string.please_fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        JsonLoyaltyUserInfo userInfo = buildUserInfo(originalUserInfo);
        profileViewModel.updateUserInfo(userInfo);
    }

    /**
     * The toolbar settings are assigned before delegating to super.
     */
    @Override
    public void setupNavigation() {
        showBackButton = true;
        navigationItemId = R.id.menu_item_my_profile;
        title = getString(R.string.title_lk_private);
        super.setupNavigation();
    }

    /**
     * Every address field must be filled, and the rebuilt record must pass isUserInfoComplete
     * against the original.
     */
    boolean isFormValid() {
        return !addressSearchView.hasEmptyField() && isUserInfoComplete(originalUserInfo, buildUserInfo(originalUserInfo));
    }

    /**
     * Relies on JsonLoyaltyUserInfo.equals. A fresh record is built on each call, so any field
     * that differs from the original counts as a change.
     */
    private boolean isDataChanged() {
        return !buildUserInfo(originalUserInfo).equals(originalUserInfo);
    }

    /**
     * Save is enabled on change alone, not on validity; validity is checked only when the button
     * is pressed.
     */
    private void updateSaveButtonState() {
        if (isDataChanged()) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    /**
     * A constant label, separate from the localized toolbar title set in setupNavigation.
     */
    @Override
    public String getTitle() {
        return "Loyalty/PersonalInfo";
    }

    @Override
    public int getTabIndex() {
        return 18;
    }
}

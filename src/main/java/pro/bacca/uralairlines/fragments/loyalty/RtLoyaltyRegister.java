/*
 * A loyalty-program registration form that collects name, sex, birth date, identity document,
 * address, phone, email and password. Every text edit or checkbox change re-runs isFormValid to
 * enable or disable the register button. Register sends buildUserInfo to ProfileViewModel.signOn,
 * and the observer set up in onCreate switches the progress bar on and off. On success it shows a
 * dialog that cannot be cancelled; its OK button opens LoyaltyRegistrationCodeFragment with the
 * password and freshly built user info. Selections kept in @State fields let onCreateView redraw
 * the form after recreation, and an optional Passenger fills the form only on first creation.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.buyticket.view.NoUnderlineSpan;
import pro.bacca.uralairlines.model.Passenger;
import pro.bacca.uralairlines.services.address_search.ui.AddressSearchView;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.SelectionDialog;
import pro.bacca.uralairlines.utils.date.LocalDate;
import pro.bacca.uralairlines.utils.filters.EnglishOnlyFilter;

@FragmentWithArgs
public class RtLoyaltyRegister extends ToolbarFragment {

    /**
     * Default selections; an unchecked sex checkbox stands for MALE.
     */
    @State
    JsonGender selectedSex = JsonGender.MALE;

    @State
    DocumentType selectedDocumentType = DocumentType.RUSSIAN_PASSPORT;
    /**
     * Stays null until a date passes isBirthDateValid; while it is null the form stays invalid.
     */
    @State
    LocalDate selectedBirthDate;

    @BindView(R.id.sexCheckbox)
    CheckBox sexCheckbox;

    @BindView(R.id.birthDateField)
    TextView birthDateField;

    @BindView(R.id.documentTypeField)
    TextView documentTypeField;

    @BindView(R.id.surnameField)
    EditText surnameField;

    @BindView(R.id.nameField)
    EditText nameField;

    @BindView(R.id.patronymicField)
    EditText patronymicField;

    @BindView(R.id.address_search_view)
    AddressSearchView addressSearchView;

    @BindView(R.id.documentLotAndNumberContainer)
    LinearLayout documentLotAndNumberContainer;

    @BindView(R.id.documentLotField)
    EditText documentLotField;

    @BindView(R.id.documentNumberField)
    EditText documentNumberField;

    @BindView(R.id.documentFullNumberField)
    EditText documentFullNumberField;

    @BindView(R.id.phoneField)
    EditText phoneField;

    @BindView(R.id.emailField)
    EditText emailField;

    @BindView(R.id.passwordField)
    EditText passwordField;

    @BindView(R.id.passwordConfirmationField)
    EditText passwordConfirmationField;

    @BindView(R.id.acceptRulesText)
    TextView acceptRulesText;

    @BindView(R.id.acceptRulesCheckbox)
    CheckBox acceptRulesCheckbox;

    @BindView(R.id.registerButton)
    Button registerButton;

    @BindView(R.id.progressBar)
    View progressBar;

    /**
     * Optional passenger that seeds the form; isPrefillValid applies the same document-type and
     * age rules the form uses.
     */
    @Arg(required = false)
    Passenger prefill;

    /**
     * True from a successful sign-on until OK is pressed; because it is saved, the dialog comes
     * back when the view is recreated.
     */
    @State boolean showingCodeSentDialog;
    private pro.bacca.uralairlines.fragments.loyalty.ProfileViewModel profileViewModel;
    /**
     * Non-null while the dialog is on screen, which stops showSignInDialog from opening a second
     * one.
     */
    private AlertDialog signInDialog;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this fragment, and observing in onCreate registers the
        // observer once per fragment instance rather than once per view.
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        //noinspection unchecked
        profileViewModel.getSignOnResult().observe(this, new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                setProgressVisible(false);
                // The flag is set before the dialog is shown, so a state save while the dialog is
                // open brings it back.
                showingCodeSentDialog = true;
                showSignInDialog();
            }

            @Override
            public void onEmpty() {
                setProgressVisible(true);
            }

            @Override
            public void onError(Exception ex) {
                setProgressVisible(false);
                ErrorDialogs.presenter.show(ex, getActivity(), getView());
            }
        });
    }

    /**
     * Only the three passport types qualify, and any other type returns false without a date
     * check; the date from getPassportInfo must pass the same 14-year rule as the form.
     */
    public static boolean isPrefillValid(Passenger passenger) {
        final Passenger.DocumentType documentType = passenger.getDocumentType();
        if (documentType != Passenger.DocumentType.RUSSIAN_PASSPORT
                && documentType != Passenger.DocumentType.FOREIGN_PASSPORT
                && documentType != Passenger.DocumentType.NATIONAL_PASSPORT) return false;
        return isBirthDateValid(passenger.getPassportInfo());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflateLayout(inflater, container, R.layout.rt_loyalty_register_fragment);
        unbinder = ButterKnife.bind(this, view);
        addressSearchView.attachTo(this);

        // Views are first drawn from the restored @State values; updateRegisterButton runs last so
        // it checks the final state.
        setupNameFilters();
        refreshBirthDate();
        refreshSex();
        refreshDocument();
        updateDocumentFields();
        setupPhoneFormatting();
        setupRulesText();
        updateRegisterButton();

        // Prefill runs only on fresh creation; after a restore, the saved text and @State values
        // are kept rather than overwritten.
        if (savedInstanceState == null && prefill != null) {
            fillFromPrefill(prefill);
        }
        if (showingCodeSentDialog) {
            showSignInDialog();
        }
        return view;
    }

    private void setupNameFilters() {
        // One filter array is shared by all three name fields.
        InputFilter[] filters = { new EnglishOnlyFilter(getContext()) };
        surnameField.setFilters(filters);
        nameField.setFilters(filters);
        patronymicField.setFilters(filters);
    }

    // Birth date

    private void refreshBirthDate() {
        updateBirthDateField();
    }

    private void updateBirthDateField() {
        // Shows empty text when no date is chosen.
        final String text = selectedBirthDate != null ? selectedBirthDate.formatWith("dd MMMM yyyy") : "";
        birthDateField.setText(text);
    }

    @OnClick void pickBirthDate() {
        // Users must be at least 14, so the picker's latest allowed date is today moved back 14
        // years.
        final LocalDate maxBirthDate = LocalDate.today().plusYears(-14);
        CommonUtils.showDatePicker(selectedBirthDate, this::onBirthDatePicked, getContext(), maxBirthDate);
    }

    private void onBirthDatePicked(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months run from 0 while LocalDate takes 1–12, so month 4 from the picker
        // becomes 5.
        setBirthDate(new LocalDate(year, month + 1, day));
    }

    /**
     * Null, or any date later than the 14-year cutoff, is invalid; the cutoff date itself passes
     * because the check is !isAfter.
     */
    private static boolean isBirthDateValid(LocalDate localDate) {
        if (localDate == null) return false;
        final LocalDate maxBirthDate = LocalDate.today().plusYears(-14);
        return !localDate.isAfter(maxBirthDate);
    }

    private void setBirthDate(LocalDate selected) {
        // An invalid date clears the selection instead of keeping the previous one, so an underage
        // prefill leaves the field empty.
        if (isBirthDateValid(selected)) {
            selectedBirthDate = selected;
        } else {
            selectedBirthDate = null;
        }
        updateBirthDateField();
        updateRegisterButton();
    }

    // Sex

    @OnCheckedChanged void onSexCheckboxCheckedChange(boolean checked) {
        // Checked means FEMALE. Calling setChecked again with the same value does not fire the
        // change callback again, so this does not loop.
        selectedSex = checked ? JsonGender.FEMALE : JsonGender.MALE;
        updateSexCheckbox();
    }

    private void refreshSex() {
        updateSexCheckbox();
    }

    private void updateSexCheckbox() {
        if (selectedSex == JsonGender.MALE) {
            sexCheckbox.setChecked(false);
            sexCheckbox.setText(R.string.rt_loyalty_register_sex_male);
        } else {
            sexCheckbox.setChecked(true);
            sexCheckbox.setText(R.string.rt_loyalty_register_sex_female);
        }
    }

    // Document type

    private void refreshDocument() {
        updateDocumentTypeField();
    }

    @OnClick void pickDocumentType() {
        // Offers the three types with the current one marked; picking one calls
        // onDocumentTypeChanged.
        SelectionDialog<DocumentType> dialog = new SelectionDialog<>(getContext());
        dialog.setTitle(R.string.hint_document_type);
        dialog.addItem(R.string.document_type_russian_passport, DocumentType.RUSSIAN_PASSPORT);
        dialog.addItem(R.string.document_type_foreign_passport, DocumentType.FOREIGN_PASSPORT);
        dialog.addItem(R.string.document_type_national_passport, DocumentType.NATIONAL_PASSPORT);
        dialog.setSelected(selectedDocumentType);
        dialog.setListener(this::onDocumentTypeChanged);
        dialog.show();
    }

    private void onDocumentTypeChanged(DocumentType newType) {
        // Picking the same type again keeps the typed numbers. A different type clears all three
        // number fields, because their lengths and layout differ.
        if (newType != selectedDocumentType) {
            onDelete(newType);
            documentLotField.setText("");
            documentNumberField.setText("");
            documentFullNumberField.setText("");
        }
    }

    /**
     * Sets the type and redraws both the label and the number fields; prefill uses it as well.
     */
    private void onDelete(DocumentType newType) {
        selectedDocumentType = newType;
        updateDocumentTypeField();
        updateDocumentFields();
    }

    private void updateDocumentTypeField() {
        documentTypeField.setText(getDocumentTypeTitleRes(selectedDocumentType));
    }

    /**
     * Russian and foreign passports use a split lot and number with max-length filters (4+6 and
     * 2+7). These filters replace any earlier ones on those fields. A national passport uses a
     * single unrestricted field.
     */
    private void updateDocumentFields() {
        if (selectedDocumentType == DocumentType.RUSSIAN_PASSPORT
                || selectedDocumentType == DocumentType.FOREIGN_PASSPORT) {
            final int lotLength = getLotLength(selectedDocumentType);
            final int numberLength = getNumberLength(selectedDocumentType);
            final InputFilter.LengthFilter lotLengthFilter = new InputFilter.LengthFilter(lotLength);
            final InputFilter.LengthFilter numberLengthFilter = new InputFilter.LengthFilter(numberLength);
            documentLotField.setFilters(new InputFilter[] { lotLengthFilter });
            documentNumberField.setFilters(new InputFilter[] { numberLengthFilter });
            documentLotAndNumberContainer.setVisibility(View.VISIBLE);
            documentFullNumberField.setVisibility(View.GONE);
        } else {
            documentLotAndNumberContainer.setVisibility(View.GONE);
            documentFullNumberField.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must agree with getNumberLength. A national passport throws, so callers must branch on the
     * type before calling.
     */
    private static int getLotLength(DocumentType documentType) {
        switch (documentType) {
        case RUSSIAN_PASSPORT: return 4;
        case FOREIGN_PASSPORT: return 2;
        case NATIONAL_PASSPORT: throw new UnsupportedOperationException(
                "National passport can't be split into lot and number");
        default:
            throw new UnsupportedOperationException();
        }
    }

    private static int getNumberLength(DocumentType documentType) {
        switch (documentType) {
        case RUSSIAN_PASSPORT: return 6;
        case FOREIGN_PASSPORT: return 7;
        case NATIONAL_PASSPORT: throw new UnsupportedOperationException(
                "National passport can't be split into lot and number");
        default:
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Uses the same string resources as the picker dialog, so the label matches the chosen item.
     */
    private static int getDocumentTypeTitleRes(DocumentType documentType) {
        switch (documentType) {
        case RUSSIAN_PASSPORT: return R.string.document_type_russian_passport;
        case FOREIGN_PASSPORT: return R.string.document_type_foreign_passport;
        case NATIONAL_PASSPORT: return R.string.document_type_national_passport;
        default:
            throw new RuntimeException("Unknown document type");
        }
    }

    // Phone

    private void setupPhoneFormatting() {
        PhoneEditTextHelper.addPhonePrefixBehavior(phoneField);
    }

    // Rules

    private void setupRulesText() {
        // The span covers only the link text, from 0 to its end; the suffix appended afterwards
        // stays plain.
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        int start = sb.length();
        sb.append(getString(R.string.rt_loyalty_register_accept_rules_link));
        int end = sb.length();
        NoUnderlineSpan span = new NoUnderlineSpan(this::openRulesLink);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.rt_loyalty_register_red));
        // With EXCLUSIVE_EXCLUSIVE, text appended at the span's end is not pulled into the
        // clickable or coloured range.
        sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(getString(R.string.rt_loyalty_register_accept_rules_suffix));
        acceptRulesText.setText(sb);
        // Without LinkMovementMethod, taps on the span would never reach openRulesLink.
        acceptRulesText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openRulesLink(View widget) {
        CommonUtils.openCustomTab("http://www.airline.example/bonus-programs/wings/aboutprogram/", getContext());
    }

    // Register button and SignOn

    @OnTextChanged void afterTextChanged() {
        updateRegisterButton();
    }

    @OnCheckedChanged void onAcceptRulesCheckboxCheckedChanged() {
        updateRegisterButton();
    }

    /**
     * A field counts as filled when getTrimmedText returns non-null for it.
     */
    private static boolean hasText(EditText editText) {
        return PhoneEditTextHelper.getTrimmedText(editText) != null;
    }

    /**
     * Every condition must hold; the patronymic is not checked, so it is optional. The two
     * passwords must be non-empty and exactly equal, untrimmed. The address view must report no
     * empty field.
     */
    private boolean isFormValid() {
        return hasText(surnameField)
                && hasText(nameField)
                && isBirthDateValid(selectedBirthDate)
                && isDocumentValid()
                && PhoneEditTextHelper.isPhoneComplete(PhoneEditTextHelper.getPhoneForApi(phoneField))
                && CommonUtils.isValidEmail(PhoneEditTextHelper.getTrimmedText(emailField))
                && passwordField.length() > 0
                && passwordConfirmationField.length() > 0
                && passwordConfirmationField.getText().toString().equals(passwordField.getText().toString())
                && acceptRulesCheckbox.isChecked()
                && !addressSearchView.hasEmptyField();
    }

    /**
     * Split documents need exact trimmed lengths, for example a Russian lot "1234" and number
     * "567890". safeLength copes with getTrimmedText returning null for an empty field. A national
     * number only has to be present.
     */
    private boolean isDocumentValid() {
        if (selectedDocumentType == DocumentType.RUSSIAN_PASSPORT
                || selectedDocumentType == DocumentType.FOREIGN_PASSPORT) {
            final String lot = PhoneEditTextHelper.getTrimmedText(documentLotField);
            final String number = PhoneEditTextHelper.getTrimmedText(documentNumberField);
            return CommonUtils.safeLength(lot) == getLotLength(selectedDocumentType)
                    && CommonUtils.safeLength(number) == getNumberLength(selectedDocumentType);
        } else if (selectedDocumentType == DocumentType.NATIONAL_PASSPORT) {
            final String fullNumber = PhoneEditTextHelper.getTrimmedText(documentFullNumberField);
            return fullNumber != null;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    private void updateRegisterButton() {
        registerButton.setEnabled(isFormValid());
    }

    /**
     * Reads the current field values on every call; it is called both at register and again when
     * OK is pressed.
     */
    private JsonLoyaltyUserInfo buildUserInfo() {
        final JsonLoyaltyUserInfo userInfo = new JsonLoyaltyUserInfo();
        userInfo.setName(PhoneEditTextHelper.getTrimmedText(nameField));
        userInfo.setSurname(PhoneEditTextHelper.getTrimmedText(surnameField));
        userInfo.setPatronymic(PhoneEditTextHelper.getTrimmedText(patronymicField));
        userInfo.setGender(selectedSex);
        userInfo.setBirthday(LocalDate.toJson(selectedBirthDate));
        userInfo.setAddress(addressSearchView.buildAddress());
        userInfo.setPhone(PhoneEditTextHelper.getPhoneForApi(phoneField));
        userInfo.setMail(PhoneEditTextHelper.getTrimmedText(emailField));

        if (selectedDocumentType == DocumentType.RUSSIAN_PASSPORT
                || selectedDocumentType == DocumentType.FOREIGN_PASSPORT) {
            final String lot = PhoneEditTextHelper.getTrimmedText(documentLotField);
            final String number = PhoneEditTextHelper.getTrimmedText(documentNumberField);
            // Lot and number are joined with no separator, so "1234" and "567890" give
            // "1234567890". Russian numbers go to the passport number and foreign ones to the
            // foreign passport number.
            final String fullNumber = lot + number;
            if (selectedDocumentType == DocumentType.RUSSIAN_PASSPORT) {
                userInfo.setPassportNumber(fullNumber);
            } else {
                userInfo.setForeignPassportNumber(fullNumber);
            }
        } else if (selectedDocumentType == DocumentType.NATIONAL_PASSPORT) {
            final String fullNumber = PhoneEditTextHelper.getTrimmedText(documentFullNumberField);
            userInfo.setNationalPassportNumber(fullNumber);
        } else {
            throw new UnsupportedOperationException();
        }

        return userInfo;
    }

    private String getPassword() {
        return passwordField.getText().toString();
    }

    void showSignInDialog() {
        // Both onSuccess and onCreateView can call this, and the null check keeps a single dialog.
        if (signInDialog == null) {
            signInDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.private_office_title)
                    .setMessage(R.string.private_office_signin_success)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, this::onSignInDialogOk)
                    .show();
        }
    }

    private void onSignInDialogOk(DialogInterface dialogInterface, int i) {
        // The flag and reference are cleared before navigating, so the dialog does not reappear
        // when this view is rebuilt.
        showingCodeSentDialog = false;
        signInDialog = null;
        openCodeFragment();
    }

    private void dismissSignInDialog() {
        // Runs on view destruction. showingCodeSentDialog is left as it is, so a recreated view
        // shows the dialog again.
        if (signInDialog != null) {
            signInDialog.dismiss();
            signInDialog = null;
        }
    }

    private void openCodeFragment() {
        // Password and user info are taken from the fields at the moment OK is pressed.
        LoyaltyRegistrationCodeFragment f = new LoyaltyRegistrationCodeFragmentBuilder(getPassword(), buildUserInfo()).build();
        getMainController().add(f);
    }

    @OnClick void register() {
        // The outcome arrives through the observer registered in onCreate.
        profileViewModel.signOn(buildUserInfo());
    }

    // Prefill

    private void fillFromPrefill(Passenger prefill) {
        surnameField.setText(prefill.getSurname());
        nameField.setText(prefill.getName());

        // setBirthDate validates the date, so an underage passenger leaves the date empty.
        setBirthDate(prefill.getPassportInfo());

        selectedSex = prefill.isValid() ? JsonGender.MALE : JsonGender.FEMALE;
        updateSexCheckbox();

        {
            // A null result for an unsupported type leaves the default document type and empty
            // number fields.
            final DocumentType type = toDocumentType(prefill.getDocumentType());
            if (type != null) {
                onDelete(type);
                // onDelete runs first so the visible fields and length filters match the type
                // before text is set.
                fillDocumentFields(selectedDocumentType, prefill.getDocumentNumber());
            }
        }

        phoneField.setText(null);
        emailField.setText(null);

        // Re-validates once after all the programmatic changes.
        updateRegisterButton();
    }

    /**
     * Unsupported types are logged to Crashlytics and mapped to null instead of throwing.
     */
    private DocumentType toDocumentType(Passenger.DocumentType documentType) {
        switch (documentType) {
        case RUSSIAN_PASSPORT: return DocumentType.RUSSIAN_PASSPORT;
        case FOREIGN_PASSPORT: return DocumentType.FOREIGN_PASSPORT;
        case NATIONAL_PASSPORT: return DocumentType.NATIONAL_PASSPORT;
        default:
            Crashlytics.logException(
                    new RuntimeException("Unsupported document type " + prefill.getDocumentType()));
            return null;
        }
    }

    /**
     * A split number is applied only when its length equals lot plus number. A Russian number
     * needs 10 characters: the first 4 go to the lot and the next 6 to the number. Any other
     * length leaves both fields empty, while a national number is set whole.
     */
    private void fillDocumentFields(DocumentType type, String documentNumber) {
        if (documentNumber == null) return;
        if (type == DocumentType.RUSSIAN_PASSPORT || type == DocumentType.FOREIGN_PASSPORT) {
            final int lot = getLotLength(type);
            final int totalLength = lot + getNumberLength(type);
            if (documentNumber.length() == totalLength) {
                documentLotField.setText(documentNumber.substring(0, lot));
                documentNumberField.setText(documentNumber.substring(lot, totalLength));
            }
        } else {
            documentFullNumberField.setText(documentNumber);
        }
    }

    @Override
    public void setupNavigation() {
        // Toolbar settings are assigned before super.setupNavigation() is called.
        showBackButton = true;
        navigationItemId = R.id.menu_item_my_profile;
        title = getString(R.string.title_registration);
        super.setupNavigation();
    }

    void setProgressVisible(boolean visible) {
        // The progress bar takes the button's place, so the button cannot be pressed again while a
        // request runs.
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            registerButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed and the phoneField focus listener removed before the views are
        // unbound.
        dismissSignInDialog();
        phoneField.setOnFocusChangeListener(null);
        unbinder.unbind();
    }

    @Override
    public String getTitle() {
        return "Loyalty/Registration";
    }

    @Override
    public int getTabIndex() {
        return 18;
    }

    enum DocumentType {
        RUSSIAN_PASSPORT,
        FOREIGN_PASSPORT,
        NATIONAL_PASSPORT
    }
}

/*
 * Loyalty flows from log-on to profile. An existing member, created through the API, logs on and
 * sees the name, balance and card QR, sets a PIN on the key pad, and hits validation on personal
 * data. A new member fills the whole registration form, confirms with the logged code, and lands
 * on the profile logged in. The helpers type and positive fill an EditText and find the OK button
 * of a dialog showing a given message, which await then taps.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonAddress;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyActivateAccountRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltySignOnRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.utils.views.RtPasswordView;
import stub.server.StandInLog;

/** Jobs 10 to 13: log-on, registration with a code, the profile with its card and personal data, the PIN for saved cards. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyJobTest {

    @Test
    public void memberLogsOnSeesCardPersonalDataAndSetsAPin() throws Exception {
        MainActivity main = AppStart.toMain();
        JsonLoyaltyUserInfo ivan = new JsonLoyaltyUserInfo();
        ivan.setName("Ivan");
        ivan.setSurname("Petrov");
        ivan.setMail("petrov.member@example.org");
        ivan.setGender(JsonGender.MALE);
        ivan.setBirthday(new JsonDate(1980, 5, 6));
        ivan.setPassportNumber("6500123456");
        ivan.setAddress(new JsonAddress("620000", "Russia", "Sverdlovsk", "Yekaterinburg", "Lenina, 1"));
        ApiProvider.INSTANCE.getLoyaltyApi().signOn(new JsonLoyaltySignOnRequest(ivan)).blockingAwait();
        String code = StandInLog.last().replaceAll(".* ", "");
        // Activation uses the code that sign-on logged, so it must come after sign-on.
        ApiProvider.INSTANCE.getLoyaltyApi().activateAccount(new JsonLoyaltyActivateAccountRequest(ivan, "secret1", code)).blockingAwait();

        RtLoyaltyLogonFragment logon = (RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile);
        ((EditText) logon.getView().findViewById(R.id.loginFieldView)).setText("petrov.member@example.org");
        ((RtPasswordView) logon.getView().findViewById(R.id.passwordFieldView)).getEditText().setText("secret1");
        Steps.click(logon.getView().findViewById(R.id.logInButton));
        LoyaltyMainFragment profile = Steps.shown(main, LoyaltyMainFragment.class);
        TextView name = profile.getView().findViewById(R.id.loyalty_main_card_name);
        // The card name fills in after the profile loads, so the test waits for it to be
        // non-empty.
        Steps.await(() -> name.getText().length() > 0 ? name : null);
        assertEquals("Ivan Petrov", name.getText().toString());
        assertEquals("500", ((TextView) profile.getView().findViewById(R.id.loyalty_main_bonus_balance_at_all)).getText().toString());

        Steps.click(profile.getView().findViewById(R.id.loyalty_main_card_container));
        LoyaltyCardFragment card = Steps.shown(main, LoyaltyCardFragment.class);
        // The card screen must have drawn a QR image.
        assertNotNull(((ImageView) card.getView().findViewById(R.id.qr)).getDrawable());
        main.onBackPressed();

        // No PIN yet: the dialog leads to setting one, typed twice on the key pad.
        Steps.click(Steps.shown(main, LoyaltyMainFragment.class).getView().findViewById(R.id.myCardsButton));
        // With no PIN set, the dialog's positive button leads to the PIN screen.
        Steps.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        PinCodeFragment pin = Steps.shown(main, PinCodeFragment.class);
        // The PIN is typed twice, entry then confirmation, so "12341234" stores "1234".
        LoyaltyAccountTest.typePin(pin, "12341234");
        assertEquals("1234", App.getAppComponents().getPinCode());
        main.onBackPressed();

        // Clearing the passport number and saving asks to fill the fields in.
        Steps.click(Steps.shown(main, LoyaltyMainFragment.class).getView().findViewById(R.id.loyalty_main_personal_data_btn));
        LoyaltyPersonal personal = Steps.shown(main, LoyaltyPersonal.class);
        // The city is pre-filled from the address given at sign-on.
        assertEquals("Yekaterinburg", ((TextView) personal.getView().findViewById(R.id.address_search_city)).getText().toString());
        ((EditText) personal.getView().findViewById(R.id.passport_number)).setText("");
        Steps.click(personal.getView().findViewById(R.id.save_button));
        // Saving with an empty passport number shows the fill-all-fields toast.
        assertEquals(main.getString(R.string.please_fill_all_fields), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newMemberRegistersWithTheCodeAndLandsOnTheProfile() throws Exception {
        MainActivity main = AppStart.toMain();
        RtLoyaltyLogonFragment logon = (RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile);
        Steps.click(logon.getView().findViewById(R.id.registerButton));
        View form = Steps.shown(main, RtLoyaltyRegister.class).getView();
        type(form, R.id.surnameField, "Sidorov");
        type(form, R.id.nameField, "Petr");
        Steps.click(form.findViewById(R.id.birthDateField));
        DatePickerDialog birthDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the 2 here is the third month.
        birthDate.updateDate(1985, 2, 4);
        Steps.click(birthDate.getButton(DialogInterface.BUTTON_POSITIVE));
        Steps.click(form.findViewById(R.id.documentTypeField));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        type(form, R.id.documentLotField, "6500");
        type(form, R.id.documentNumberField, "123456");
        type(form, R.id.phoneField, "+79001112233");
        type(form, R.id.emailField, "sidorov.member@example.org");
        type(form, R.id.passwordField, "pass12");
        type(form, R.id.passwordConfirmationField, "pass12");
        type(form, R.id.address_search_index, "620000");
        type(form, R.id.address_search_country, "Russia");
        type(form, R.id.address_search_oblast, "Sverdlovsk");
        type(form, R.id.address_search_city, "Yekaterinburg");
        type(form, R.id.address_search_street, "Lenina, 1");
        // The rules must be accepted or the form is not submitted.
        Steps.click(form.findViewById(R.id.acceptRulesCheckbox));
        Steps.click(form.findViewById(R.id.registerButton));

        // "Code sent", then the code from the message; "registered", then the profile, logged in.
        Steps.click(Steps.await(() -> positive(main.getString(R.string.private_office_signin_success))));
        View codeScreen = Steps.shown(main, LoyaltyRegistrationCodeFragment.class).getView();
        // The code is the last word of StandInLog's last line, typed into the field with id
        // card_number.
        type(codeScreen, R.id.card_number, StandInLog.last().replaceAll(".* ", ""));
        Steps.click(codeScreen.findViewById(R.id.btn_change_pass));
        Steps.click(Steps.await(() -> positive(main.getString(R.string.reg_confirmation_success))));
        TextView name = Steps.shown(main, LoyaltyMainFragment.class).getView().findViewById(R.id.loyalty_main_card_name);
        Steps.await(() -> name.getText().length() > 0 ? name : null);
        // After registration the profile shows the name in capitals.
        assertEquals("PETR SIDOROV", name.getText().toString());
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The OK button of the dialog on screen with this message, or null. */
    private static View positive(String message) {
        // The instanceof test also covers no dialog at all (null) and framework dialogs, returning
        // null so await keeps waiting.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            return null;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(android.R.id.message);
        // Matches only a dialog whose message view exists and shows exactly this text.
        return text != null && message.contentEquals(text.getText()) ? dialog.getButton(DialogInterface.BUTTON_POSITIVE) : null;
    }
}

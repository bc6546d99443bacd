package pro.bacca.uralairlines.fragments.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyActivateAccountRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltySignOnRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;
import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyChangePasswordFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyGetPasswordFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.utils.views.RtPasswordView;
import stub.server.StandInLog;

/** Job 11's password restore with the code, then job 10's log-out. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyAccountTest {

    @Test
    public void memberRestoresThePasswordLogsOnWithItAndLogsOut() throws Exception {
        MainActivity main = AppStart.toMain();
        String card = member("restore.member@example.org", "old111");
        RtLoyaltyLogonFragment logon = (RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile);
        Steps.click(logon.getView().findViewById(R.id.passwordRecoveryButton));
        View ask = Steps.shown(main, RtLoyaltyGetPasswordFragment.class).getView();
        ((EditText) ask.findViewById(R.id.cardNumberFieldView)).setText(card);
        Steps.click(ask.findViewById(R.id.getCodeButton));
        View change = Steps.shown(main, RtLoyaltyChangePasswordFragment.class).getView();
        ((EditText) change.findViewById(R.id.codeFieldView)).setText(StandInLog.last().replaceAll(".* ", ""));
        ((RtPasswordView) change.findViewById(R.id.passwordFieldView)).getEditText().setText("new222");
        ((RtPasswordView) change.findViewById(R.id.passwordConfirmationFieldView)).getEditText().setText("new222");
        Steps.click(change.findViewById(R.id.changePasswordButton));

        logon = Steps.shown(main, RtLoyaltyLogonFragment.class);
        assertEquals(main.getString(R.string.rt_loyalty_change_password_password_changed), ShadowToast.getTextOfLatestToast());
        logIn(logon, card, "new222");
        Steps.shown(main, LoyaltyMainFragment.class);

        // Log-out from the toolbar: the session is wiped and the log-on screen is back.
        Steps.click(main.findViewById(R.id.action_bar_loyalty_exit_button));
        Steps.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Steps.shown(main, RtLoyaltyLogonFragment.class);
        assertNull(LoyaltyManager.getInstance().getAuthToken());
    }

    /** A member made through the backend stand-in; returns the card number. */
    public static String member(String mail, String password) {
        JsonLoyaltyUserInfo info = new JsonLoyaltyUserInfo();
        info.setName("Vera");
        info.setSurname("Orlova");
        info.setMail(mail);
        ApiProvider.INSTANCE.getLoyaltyApi().signOn(new JsonLoyaltySignOnRequest(info)).blockingAwait();
        String code = StandInLog.last().replaceAll(".* ", "");
        ApiProvider.INSTANCE.getLoyaltyApi().activateAccount(new JsonLoyaltyActivateAccountRequest(info, password, code)).blockingAwait();
        return StandInLog.last().replaceAll("account with card (\\d+) .*", "$1");
    }

    public static void logIn(RtLoyaltyLogonFragment logon, String login, String password) {
        ((EditText) logon.getView().findViewById(R.id.loginFieldView)).setText(login);
        ((RtPasswordView) logon.getView().findViewById(R.id.passwordFieldView)).getEditText().setText(password);
        Steps.click(logon.getView().findViewById(R.id.logInButton));
    }
}

package pro.bacca.uralairlines.fragments.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vk.sdk.VKAccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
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
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyChangePasswordFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyGetPasswordFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.utils.views.RtPasswordView;
import stub.server.StandInLog;

/** Job 10's log-out, social sign-in and linking, and job 11's password restore. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyAccountTest {

    @Test
    public void vkSignInLinksTheMemberThenLogsOutAndSignsInAgain() throws Exception {
        MainActivity main = AppStart.toMain();
        member("vk.member@example.org", "secret1");
        RtLoyaltyLogonFragment logon = (RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile);
        Button logIn = logon.getView().findViewById(R.id.logInButton);
        String link = main.getString(R.string.rt_loyalty_logon_connect_social_btn);

        // Not linked yet: the screen asks for the member's log-in to link VK with.
        vk(main, logon, "vk-token-1");
        Steps.await(() -> link.contentEquals(logIn.getText()) ? logIn : null);
        logIn(logon, "vk.member@example.org", "secret1");
        Steps.shown(main, LoyaltyMainFragment.class);

        // Log-out from the toolbar, then VK alone (a new token) signs the linked member in.
        Steps.click(main.findViewById(R.id.action_bar_loyalty_exit_button));
        Steps.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        logon = Steps.shown(main, RtLoyaltyLogonFragment.class);
        vk(main, logon, "vk-token-2");
        for (int k = 0; k < 30; k++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50); View sb = Steps.find(main.getWindow().getDecorView(), android.support.design.widget.Snackbar.SnackbarLayout.class); if (sb != null) { dump(sb); break; } } System.out.println("DBG " + AppStart.shown(main) + " " + Steps.backendLog());
        TextView name = Steps.shown(main, LoyaltyMainFragment.class).getView().findViewById(R.id.loyalty_main_card_name);
        Steps.await(() -> name.getText().length() > 0 ? name : null);
        assertEquals("Vera Orlova", name.getText().toString());
    }

    @Test
    public void memberRestoresThePasswordWithTheCodeAndLogsOnWithIt() throws Exception {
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
    }

    static void dump(View v) { if (v instanceof TextView && v.isShown()) System.out.println("DBG text " + ((TextView) v).getText()); if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i)); }
    /** A member made through the backend stand-in; returns the card number. */
    private static String member(String mail, String password) {
        JsonLoyaltyUserInfo info = new JsonLoyaltyUserInfo();
        info.setName("Vera");
        info.setSurname("Orlova");
        info.setMail(mail);
        ApiProvider.INSTANCE.getLoyaltyApi().signOn(new JsonLoyaltySignOnRequest(info)).blockingAwait();
        String code = StandInLog.last().replaceAll(".* ", "");
        ApiProvider.INSTANCE.getLoyaltyApi().activateAccount(new JsonLoyaltyActivateAccountRequest(info, password, code)).blockingAwait();
        return StandInLog.last().replaceAll("account with card (\\d+) .*", "$1");
    }

    private static void logIn(RtLoyaltyLogonFragment logon, String login, String password) {
        ((EditText) logon.getView().findViewById(R.id.loginFieldView)).setText(login);
        ((RtPasswordView) logon.getView().findViewById(R.id.passwordFieldView)).getEditText().setText(password);
        Steps.click(logon.getView().findViewById(R.id.logInButton));
    }

    /** Taps VK; the SDK's log-in screen stores (where the SDK keeps it) and answers with this token for VK user 777, as the SDK does. */
    private static void vk(MainActivity main, RtLoyaltyLogonFragment logon, String token) {
        Steps.click(logon.getView().findViewById(R.id.login_vk_btn));
        ShadowActivity.IntentForResult sent = null;
        for (ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            sent = i;
            System.out.println("DBG sent " + i.intent + " " + i.requestCode);
        }
        VKAccessToken.tokenFromUrlString("access_token=" + token + "&user_id=777&expires_in=0")
                .saveTokenToSharedPreferences(com.vk.sdk.VKUIHelper.getApplicationContext(), "VK_SDK_ACCESS_TOKEN_PLEASE_DONT_TOUCH");
        shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
        System.out.println("DBG tok " + VKAccessToken.currentToken() + " " + (logon == AppStart.shown(main)) + logon.isAdded() + " " + pro.bacca.uralairlines.g.a.LoyaltyManager.getInstance().getAuthToken());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

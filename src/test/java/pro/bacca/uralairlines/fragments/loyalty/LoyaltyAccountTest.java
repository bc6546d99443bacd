/*
 * Account flows for a loyalty member: restoring the password with a logged code, then logging on
 * and out; and a VK sign-in that is first unlinked, then linked by a password log-on. The static
 * helpers are shared with other test classes. member creates and activates an account through the
 * API and returns its card number, logIn fills and submits the log-on form, logOut confirms the
 * toolbar exit, and typePin taps a key pad. signInWithVk plays the VK SDK round trip by hand: it
 * builds the SDK activity, fakes the redirect, and hands the result back.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.vk.sdk.VKServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyChangePasswordFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyGetPasswordFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.utils.views.RtPasswordView;
import stub.server.StandInLog;

/** Job 11's password restore with the code, then job 10's log-out; job 10's VK sign-in and linking. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyAccountTest {

    @Test
    public void memberRestoresThePasswordLogsOnWithItAndLogsOut() throws Exception {
        MainActivity main = AppStart.toMain();
        // The card number from member serves as the login for the restore and the log-on.
        String card = member("restore.member@example.org", "old111");
        RtLoyaltyLogonFragment logon = (RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile);
        Steps.click(logon.getView().findViewById(R.id.passwordRecoveryButton));
        View ask = Steps.shown(main, RtLoyaltyGetPasswordFragment.class).getView();
        ((EditText) ask.findViewById(R.id.cardNumberFieldView)).setText(card);
        // Requesting the code logs it to StandInLog, and the change screen reads it back from
        // there.
        Steps.click(ask.findViewById(R.id.getCodeButton));
        View change = Steps.shown(main, RtLoyaltyChangePasswordFragment.class).getView();
        ((EditText) change.findViewById(R.id.codeFieldView)).setText(StandInLog.last().replaceAll(".* ", ""));
        ((RtPasswordView) change.findViewById(R.id.passwordFieldView)).getEditText().setText("new222");
        ((RtPasswordView) change.findViewById(R.id.passwordConfirmationFieldView)).getEditText().setText("new222");
        Steps.click(change.findViewById(R.id.changePasswordButton));

        // A successful change returns to the log-on screen and shows the password-changed toast.
        logon = Steps.shown(main, RtLoyaltyLogonFragment.class);
        assertEquals(main.getString(R.string.rt_loyalty_change_password_password_changed), ShadowToast.getTextOfLatestToast());
        logIn(logon, card, "new222");
        Steps.shown(main, LoyaltyMainFragment.class);

        // Log-out from the toolbar: the session is wiped and the log-on screen is back.
        logOut(main);
        // After log-out the stored token is gone.
        assertNull(LoyaltyManager.getInstance().getAuthToken());
    }

    @Test
    public void vkAccountNotLinkedIsLinkedByPasswordLogOnThenSignsStraightIn() throws Exception {
        MainActivity main = AppStart.toMain();
        String card = member("vk.member@example.org", "vk1111");
        RtLoyaltyLogonFragment logon = (RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile);
        View hint = logon.getView().findViewById(R.id.login_social_text);
        // The social hint stays hidden until a social sign-in fails to find a linked account.
        assertEquals(View.GONE, hint.getVisibility());

        // Not linked yet: social-only mode asks for the member's log-on, which links VK.
        signInWithVk(main, "vk-token-1", "4242");
        // An unlinked VK account switches the screen to social-only mode, so the hint appears and
        // the social buttons container is hidden.
        AppStart.idleUntil(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.GONE, logon.getView().findViewById(R.id.social_btn_container).getVisibility());
        // A password log-on in this mode links the VK user to the account.
        logIn(logon, card, "vk1111");
        Steps.shown(main, LoyaltyMainFragment.class);

        logOut(main);
        // A new token for the same VK user id now signs in directly, and the loaded profile has
        // this member's card.
        signInWithVk(main, "vk-token-2", "4242");
        Steps.shown(main, LoyaltyMainFragment.class);
        assertEquals(card, LoyaltyManager.getInstance().getUserInfo().getCardNumber());
    }

    /**
     * Taps VK on the log-on screen and plays the host: Android starts the SDK's own activity, VK's
     * page redirects it with the token, and its result goes back to the app's activity.
     */
    private static void signInWithVk(MainActivity main, String token, String userId) {
        // AppStart.shown returns the current screen, which is the log-on fragment here.
        Steps.click(AppStart.shown(main).getView().findViewById(R.id.login_vk_btn));
        // The VK button starts an activity for result, and the shadow keeps that request so the
        // result can be routed back.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // The SDK activity is built from the requested intent and shows its page in a dialog.
        VKServiceActivity vk = Robolectric.buildActivity(VKServiceActivity.class, asked.intent).setup().get();
        WebView page = (WebView) Steps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        // Calling the WebView client with the redirect URL acts as VK's page redirecting, with the
        // token and user id in the URL fragment.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://oauth.vk.com/blank.html#access_token=" + token + "&expires_in=0&user_id=" + userId);
        // Idling the main looper lets the SDK activity finish handling the redirect and set its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        // Hands the SDK's result code and data to the main activity, as onActivityResult would
        // receive them.
        shadowOf(main).receiveResult(asked.intent, shadowOf(vk).getResultCode(), shadowOf(vk).getResultIntent());
        // A second idle lets the app handle that result before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps exit, confirms the dialog's positive button, and waits until the log-on screen is
     * shown.
     */
    static void logOut(MainActivity main) throws Exception {
        Steps.click(main.findViewById(R.id.action_bar_loyalty_exit_button));
        Steps.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Steps.shown(main, RtLoyaltyLogonFragment.class);
    }

    /** A member made through the backend stand-in; returns the card number. */
    public static String member(String mail, String password) {
        // Only name, surname and mail are set, which the sign-on accepts here.
        JsonLoyaltyUserInfo info = new JsonLoyaltyUserInfo();
        info.setName("Vera");
        info.setSurname("Orlova");
        info.setMail(mail);
        ApiProvider.INSTANCE.getLoyaltyApi().signOn(new JsonLoyaltySignOnRequest(info)).blockingAwait();
        // The activation code is the last word of the line that sign-on logged.
        String code = StandInLog.last().replaceAll(".* ", "");
        ApiProvider.INSTANCE.getLoyaltyApi().activateAccount(new JsonLoyaltyActivateAccountRequest(info, password, code)).blockingAwait();
        // Captures the digits after "account with card ", e.g. "account with card 12345 opened"
        // gives "12345". If the line does not match, replaceAll returns it unchanged.
        return StandInLog.last().replaceAll("account with card (\\d+) .*", "$1");
    }

    /**
     * Only submits the form; callers wait for the next screen themselves with Steps.shown.
     */
    public static void logIn(RtLoyaltyLogonFragment logon, String login, String password) {
        ((EditText) logon.getView().findViewById(R.id.loginFieldView)).setText(login);
        ((RtPasswordView) logon.getView().findViewById(R.id.passwordFieldView)).getEditText().setText(password);
        Steps.click(logon.getView().findViewById(R.id.logInButton));
    }

    /** Taps the digits on the PIN screen's key pad. */
    public static void typePin(PinCodeFragment pin, String digits) {
        for (char digit : digits.toCharArray()) {
            // The digit's text view is found by its text, and its third ancestor is the clickable
            // key, so this depends on the key pad's view nesting.
            Steps.click((View) Steps.text(pin.getView(), String.valueOf(digit)).getParent().getParent().getParent());
        }
    }
}

/*
 * Drives the loyalty member's saved-cards screen end to end on Robolectric. In the first test a
 * logged-in member sets a PIN, adds a card through the page the app opens in the browser and
 * deletes it, then meets the PIN prompt again after a fresh start of the app. A second test counts
 * wrong PINs until the app logs the member out, and a third opens the cards with a fingerprint.
 * Each test builds its session with AppStart and LoyaltyAccountTest helpers and drives the screens
 * through Steps. The fingerprint test registers DeviceKeys, a JCA provider whose key generator and
 * key store share one static map of AES keys by alias, and removes it at its end.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import java.net.HttpURLConnection;
import java.net.URL;

import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyAccountTest;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyMainFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.g.a.LoyaltyManager;

/** Job 13: saved cards behind the PIN, a card added on the bindings page, then deleted; the fingerprint instead of the PIN. */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest {

    @Test
    public void memberSetsThePinAddsACardOnThePageAndDeletesIt() throws Exception {
        MainActivity main = AppStart.toMain();
        String card = LoyaltyAccountTest.member("cards.member@example.org", "card11");
        LoyaltyAccountTest.logIn((RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile), card, "card11");
        Steps.click(Steps.shown(main, LoyaltyMainFragment.class).getView().findViewById(R.id.myCardsButton));
        // The first tap on My cards brings up a dialog, and its positive button leads on to the
        // PIN screen.
        Steps.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The eight digits hold 5678 twice, and the restart further down accepts 5678, so this
        // entry is what sets that PIN.
        LoyaltyAccountTest.typePin(Steps.shown(main, PinCodeFragment.class), "56785678");
        // Confirms the dialog that follows setting the PIN.
        Steps.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Back on the profile with the PIN entered for this session: the cards open straight away.
        Steps.click(Steps.shown(main, LoyaltyMainFragment.class).getView().findViewById(R.id.myCardsButton));
        View cards = Steps.shown(main, CardsFragment.class).getView();
        RecyclerView list = cards.findViewById(R.id.cardsList);
        // The lambda yields the list only once the empty label is visible, so the wait ends when
        // the list has loaded with no cards.
        Steps.await(() -> cards.findViewById(R.id.emptyLabel).getVisibility() == View.VISIBLE ? list : null);

        // Add opens the bank's page in the browser; the card is entered there, then back to the app.
        Steps.click(cards.findViewById(R.id.cards_add_button));
        // Tapping Add starts an outside activity rather than a screen in the app. Its intent
        // carries the page URL, and the query parameter t of that URL is sent back with the card.
        Intent page = Steps.await(() -> shadowOf(main).peekNextStartedActivity());
        // The test posts the card form to that same URL itself, as the browser would once the
        // member fills it in.
        HttpURLConnection post = (HttpURLConnection) new URL(page.getDataString()).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The form body holds the page's t value, the card number and its expiry month and
            // year; 11 and 2031 come back below as the row's 11/2031.
            out.write(("t=" + page.getData().getQueryParameter("t") + "&pan=4276380012345678&month=11&year=2031").getBytes("UTF-8"));
        }
        // The page must accept the form before the app is brought back.
        assertEquals(200, post.getResponseCode());
        // Pausing and resuming the activity plays the return from the browser, after which the
        // list is expected to show one row.
        AppStart.controller.pause().resume();
        Steps.await(() -> list.getChildCount() == 1 ? list : null);
        CardsAdapter.CardViewHolder row = (CardsAdapter.CardViewHolder) list.findViewHolderForAdapterPosition(0);
        // The label is the brand string, a space, four stars and the last four digits of the
        // posted number, which ends in 5678.
        assertEquals(main.getString(R.string.cards_visa) + " **** 5678", row.binding.label.getText().toString());
        assertEquals("11/2031", row.binding.input.getText().toString());

        // The row's menu button opens its popup. A separate PopupMenu inflated from the same menu
        // resource supplies the delete item, which is passed straight to the row's click handler.
        Steps.click(row.itemView.findViewById(R.id.card_view_menu));
        PopupMenu menu = new PopupMenu(main, row.itemView);
        menu.inflate(R.menu.card_actions);
        row.onMenuItemClick(menu.getMenu().findItem(R.id.deleteCard));
        // After the deletion the empty label returns and the adapter holds no rows.
        Steps.await(() -> cards.findViewById(R.id.emptyLabel).getVisibility() == View.VISIBLE ? list : null);
        assertEquals(0, list.getAdapter().getItemCount());

        // A new start of the app asks for the PIN again: a wrong one gets the app's message, the right one opens the cards.
        shadowOf(main).clearNextStartedActivities(); // the bank's page, opened in the browser
        // The new start asks for the PIN on a new MainActivity, which is read back from the
        // returned fragment.
        PinCodeFragment asked = pinAskedAfterANewStart();
        MainActivity restarted = (MainActivity) asked.getActivity();
        // 5679 is one digit off the PIN set above, so the wrong-code dialog must carry the app's
        // title string.
        LoyaltyAccountTest.typePin(asked, "5679");
        AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(Steps.text(wrong.getWindow().getDecorView(), restarted.getString(R.string.cards_pin_wrong_code_dialog_title)));
        // Dismissing that dialog leaves the PIN screen ready for another try.
        Steps.click(wrong.getButton(DialogInterface.BUTTON_POSITIVE));
        LoyaltyAccountTest.typePin(asked, "5678");
        Steps.shown(restarted, CardsFragment.class);
    }

    @Test
    public void fourWrongPinsAfterANewStartLogTheMemberOutAndSayToLogInAgain() throws Exception {
        MainActivity main = AppStart.toMain();
        String card = LoyaltyAccountTest.member("wrong.pin.member@example.org", "card33");
        LoyaltyAccountTest.logIn((RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile), card, "card33");
        Steps.shown(main, LoyaltyMainFragment.class);
        // Stores the PIN directly, skipping the set-up dialogs of the first test.
        App.getAppComponents().setPinCode("1234");
        PinCodeFragment pin = pinAskedAfterANewStart();
        MainActivity restarted = (MainActivity) pin.getActivity();
        // Each of three wrong tries ends in a dialog that is dismissed before the next try.
        for (int i = 0; i < 3; i++) {
            LoyaltyAccountTest.typePin(pin, "4321");
            Steps.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // The fourth wrong try leaves no dialog to dismiss; the app goes to the logon screen
        // instead.
        LoyaltyAccountTest.typePin(pin, "4321");
        Steps.shown(restarted, RtLoyaltyLogonFragment.class);
        String logInAgain = restarted.getString(R.string.cards_pin_reset_dialog_message);
        // The log-in-again message is awaited in the newest dialog, which must still be showing.
        // The member's token and stored PIN must both be cleared.
        Steps.await(() -> Steps.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), logInAgain));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(LoyaltyManager.getInstance().getAuthToken());
        assertFalse(App.getAppComponents().hasPinCode());
    }

    /** Starts the app anew (App's set-up, then the launcher) and taps "My cards" on the profile; returns the PIN screen it asks with. */
    private static PinCodeFragment pinAskedAfterANewStart() throws Exception {
        // Re-runs App's set-up on the same Application object, as a new process would, before a
        // new MainActivity is launched.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity restarted = AppStart.toMain();
        // The member is still logged in, so the profile item opens the profile rather than the
        // logon screen.
        Steps.drawer(restarted, R.id.menu_item_my_profile);
        Steps.click(Steps.shown(restarted, LoyaltyMainFragment.class).getView().findViewById(R.id.myCardsButton));
        return Steps.shown(restarted, PinCodeFragment.class);
    }

    @Test
    public void fingerprintOpensTheCardsInsteadOfThePin() throws Exception {
        MainActivity main = AppStart.toMain();
        // Placed first in the provider list, so JCA lookups of the AndroidKeyStore key store and
        // of AES key generators reach DeviceKeys before any other provider.
        Security.insertProviderAt(new DeviceKeys(), 1);
        Application app = RuntimeEnvironment.getApplication();
        // The next lines report a fingerprint reader, a secure lock screen and one enrolled
        // finger.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        String card = LoyaltyAccountTest.member("finger.member@example.org", "card22");
        LoyaltyAccountTest.logIn((RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile), card, "card22");
        // With the PIN set directly, My cards goes straight to the PIN screen.
        App.getAppComponents().setPinCode("1234");
        Steps.click(Steps.shown(main, LoyaltyMainFragment.class).getView().findViewById(R.id.myCardsButton));
        PinCodeFragment pin = Steps.shown(main, PinCodeFragment.class);
        // A wrong PIN is refused and cleared; the fingerprint is offered instead.
        LoyaltyAccountTest.typePin(pin, "9999");
        Steps.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // After the wrong PIN and its dialog, the PIN screen is still the shown fragment.
        assertEquals(pin, AppStart.shown(main));
        ArrayList<View> finger = new ArrayList<>();
        // The fingerprint control is found by its content description, not by visible text.
        pin.getView().findViewsWithText(finger, main.getString(R.string.fingerprint_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(View.VISIBLE, finger.get(0).getVisibility());
        Steps.click(finger.get(0));
        // The shadow reports a successful scan to the app's callback. Idling the main looper then
        // runs what was posted, after which the cards screen shows.
        reader.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        Steps.shown(main, CardsFragment.class);
        // Security providers are global to the JVM, so the one inserted above is removed by its
        // name.
        Security.removeProvider("AndroidKeyStore");
    }

    /** The device's key store: AES keys made by the "AndroidKeyStore" key generator, kept by alias. */
    static final class DeviceKeys extends Provider {
        /**
         * Shared by Generator and Store: the key the generator makes is what the key store returns
         * for the same alias. Because the map is static, its entries last across tests in the same
         * JVM.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        DeviceKeys() {
            // The provider is named AndroidKeyStore, the same name the fingerprint test removes at
            // its end.
            super("AndroidKeyStore", 1.0, "device key store");
            // JCA maps these service keys to class names and builds those classes by reflection,
            // which is why both nested classes are public static with no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            /**
             * Set only by the spec-based init and null until then.
             */
            private String alias;

            /**
             * Inits without a spec keep the previous alias.
             */
            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(int size, SecureRandom random) { }
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                // Only a KeyGenParameterSpec is accepted; any other spec type throws
                // ClassCastException.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected SecretKey engineGenerateKey() {
                // A 16-byte AES key is recorded under the alias before it is returned, so a later
                // KeyStore.getKey for that alias gets the same object.
                SecretKey key = new SecretKeySpec(new byte[16], "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Store extends KeyStoreSpi {
            /**
             * Holds key entries only. Certificate lookups return null, certificate entries and
             * raw-byte keys are ignored, and all alias queries answer from KEYS.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            /**
             * Load and store do nothing, so KeyStore.load succeeds without a stream and the map is
             * the only state.
             */
            @Override public void engineStore(OutputStream stream, char[] password) { }
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }
    }
}

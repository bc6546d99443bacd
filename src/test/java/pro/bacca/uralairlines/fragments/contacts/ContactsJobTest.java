/*
 * Robolectric tests that drive the contacts screen from the main activity's drawer. They cover the
 * help desk's categories when logged out, the chat echoing a sent line, and the intent each
 * contact button starts. They also cover the share chooser and the office search, then a member's
 * help desk request and the consultant deep link. Each test starts from AppStart.toMain() and uses
 * the Steps helpers to click, wait and get shown fragments. Assertions read what Robolectric's
 * shadows recorded, such as the next started activity. The member test builds its account through
 * LoyaltyApi in a fixed order: sign on, activate with the code from StandInLog, then log in.
 */
package pro.bacca.uralairlines.fragments.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;

import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.LoyaltyApi;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyActivateAccountRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyAuthenticationResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyLogInRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyLoginInfo;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltySignOnRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;
import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.SplashActivity;
import pro.bacca.uralairlines.deep_link.DeepLinkingActivity;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.helpdesk.HelpDeskFragment;
import pro.bacca.uralairlines.webim.webimchat.WebimChatActivity;
import stub.server.StandInLog;

/** Job 14: contacts, the help desk and the consultant chat. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {

    @Test
    public void helpDeskLoadsItsCategoriesLoggedOutAndTheChatShowsWhatIsSent() throws Exception {
        MainActivity main = AppStart.toMain();
        ContactsFragment contacts = (ContactsFragment) Steps.drawer(main, R.id.menu_item_contacts);
        Steps.click(contacts.getView().findViewById(R.id.button_feedback));
        HelpDeskFragment helpDesk = Steps.shown(main, HelpDeskFragment.class);
        // The other awaits here pass a supplier that returns null while not ready, so this waits
        // until getCategories yields a list before its size is read.
        Steps.await(helpDesk::getCategories);
        assertEquals(3, helpDesk.getCategories().size());
        // Logged out: no profile to fill the e-mail from, and no error either.
        assertEquals("", helpDesk.binding.emailText.getText().toString());

        // Popping the help desk brings ContactsFragment back, so it is looked up again rather than
        // reusing the earlier reference.
        main.onBackPressed();
        Steps.click(Steps.shown(main, ContactsFragment.class).getView().findViewById(R.id.button_question));
        // Robolectric only records the started intent, so the chat activity is built from that
        // intent and gets the same extras the real start would pass.
        WebimChatActivity chat = Robolectric.buildActivity(WebimChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.chatInput)).setText("Can I take a bike?");
        Steps.click(chat.findViewById(R.id.chatSend));
        ListView messages = chat.findViewById(R.id.chatMessages);
        // Adapter items are plain strings with the sender prefixed, and the sent line is the first
        // row.
        assertEquals("visitor: Can I take a bike?", messages.getAdapter().getItem(0));
    }

    @Test
    public void contactsDialOpenPagesShareAndAnOfficePage() throws Exception {
        MainActivity main = AppStart.toMain();
        // Turns telephony on in the shadow package manager before the two dial buttons are tapped.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        View screen = Steps.drawer(main, R.id.menu_item_contacts).getView();
        // buttons and opened are parallel arrays of nine entries each, where index i pairs a
        // button with the data URI its tap must start.
        int[] buttons = {R.id.button_call_from_russia, R.id.button_call_from_world, R.id.button_vk, R.id.button_fb,
                R.id.button_instagram, R.id.button_twitter, R.id.button_ok, R.id.button_telegramm, R.id.button_info};
        String[] opened = {"tel:88000000000", "tel:+70000000000", "http://vk.com/ural_airlines",
                "http://www.facebook.com/pages/Ural-Airlines/193635407321960", "http://instagram.com/ural_airlines",
                "https://twitter.com/Ural_Air_Lines", "https://ok.ru/uralskiea", "http://t.me/uralairlines_bot",
                "http://www.uralairlines.ru/mobile_app/contacts/"};
        for (int i = 0; i < buttons.length; i++) {
            Steps.click(screen.findViewById(buttons[i]));
            // getNextStartedActivity consumes the recorded intent, so each pass sees only the
            // intent from its own tap.
            assertEquals(opened[i], shadowOf(main).getNextStartedActivity().getDataString());
        }
        // On a device with no app for web links, the Telegram button does nothing, like the others.
        shadowOf(main.getApplication()).checkActivities(true);
        Steps.click(screen.findViewById(R.id.button_telegramm));
        shadowOf(main.getApplication()).checkActivities(false);
        Steps.click(screen.findViewById(R.id.button_recomend));
        // The share goes through a chooser, and the actual share intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=pro.bacca.uralairlines - "));

        // Offices: the cities with an office, searched by name; a tap opens that office's page.
        Steps.click(screen.findViewById(R.id.button_representation));
        View offices = Steps.shown(main, OfficesFragment.class).getView();
        ListView cities = offices.findViewById(R.id.listview);
        // Waits for the city list to load (more than one row) before filtering, so the search has
        // something to narrow.
        Steps.await(() -> cities.getCount() > 1 ? cities : null);
        ((EditText) offices.findViewById(R.id.search_view)).setText("Ekat");
        // Typing "Ekat" must leave exactly one matching city.
        Steps.await(() -> cities.getCount() == 1 ? cities : null);
        // Tapping the only row opens that office's page, whose URI ends in a fragment naming the
        // office.
        Steps.row(cities, 0);
        assertEquals("https://www.airline.example/offices/#Ural", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void memberSendsAHelpDeskRequestAndTheConsultantLinkOpensTheChatAsThem() throws Exception {
        MainActivity main = AppStart.toMain();
        // A member's stored session and profile, as a log-on leaves them.
        LoyaltyApi api = ApiProvider.INSTANCE.getLoyaltyApi();
        // Gson's fromJson reads leniently, which is why unquoted names and single-quoted values
        // parse here.
        JsonLoyaltyUserInfo petr = new Gson().fromJson("{name:'Petr',surname:'Sidorov',patronymic:'Ivanovich',"
                + "phone:'+79001112233',mail:'sidorov@example.org'}", JsonLoyaltyUserInfo.class);
        api.signOn(new JsonLoyaltySignOnRequest(petr)).blockingAwait();
        // The greedy ".* " removes everything up to the last space, leaving the log line's last
        // word as the activation code, e.g. "code is 123" becomes "123".
        String code = StandInLog.last().replaceAll(".* ", "");
        // Activation must follow sign-on because it needs the code that sign-on logged. Each call
        // blocks, so the steps run in order.
        api.activateAccount(new JsonLoyaltyActivateAccountRequest(petr, "secret1", code)).blockingAwait();
        JsonLoyaltyAuthenticationResponse member = api.logIn(new JsonLoyaltyLogInRequest(new JsonLoyaltyLoginInfo("sidorov@example.org", "secret1"), null)).blockingGet();
        // Storing the token, user id and profile in LoyaltyManager reproduces what a log-on
        // leaves, and the help desk reads its initials and e-mail from there.
        LoyaltyManager.getInstance().login(member.getAuthToken(), member.getEvdenorUserId());
        LoyaltyManager.getInstance().setUserInfo(member.getLoyaltyFullInfo());
        ContactsFragment contacts = (ContactsFragment) Steps.drawer(main, R.id.menu_item_contacts);
        Steps.click(contacts.getView().findViewById(R.id.button_feedback));
        HelpDeskFragment helpDesk = Steps.shown(main, HelpDeskFragment.class);
        // Waits for both the categories and the e-mail pre-filled from the profile, since either
        // may arrive later than the other.
        Steps.await(() -> helpDesk.getCategories() != null && helpDesk.binding.emailText.length() > 0 ? helpDesk : null);
        assertEquals("Sidorov Petr", helpDesk.binding.initialsText.getText().toString());
        Steps.click(helpDesk.binding.categoryText);
        // Picks the first category from the list dialog the field opens.
        Steps.row(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        Steps.click(helpDesk.binding.typeText);
        // The types dialog is kept so the await below can tell the result dialog apart from it.
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        Steps.row(types.getListView(), 0);
        helpDesk.binding.messageView.setText("My bag did not arrive");
        helpDesk.binding.toggleButton.setChecked(true);
        Steps.click(helpDesk.binding.sendButton);
        // The expected type id is the first type of the first category, which matches the two
        // row-0 picks above.
        String type = helpDesk.getCategories().get(0).getTypes().get(0).getId();
        // Waits until the latest dialog is no longer the types dialog, i.e. the send result has
        // been shown.
        AlertDialog sent = (AlertDialog) Steps.await(() -> ShadowDialog.getLatestDialog() != types ? ShadowDialog.getLatestDialog() : null);
        assertNotNull(Steps.text(sent.getWindow().getDecorView(), main.getString(R.string.helpdesk_send_success_title)));
        // StandInLog's last line records the request: the chosen type id, the surname and name,
        // the e-mail and the message.
        assertEquals("help desk request (" + type + ") from Sidorov Petr <sidorov@example.org>: My bag did not arrive", StandInLog.last());

        // The consultant link: the chat opens with the member's details as its visitor.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("u6app://consultant"));
        // The link is followed hop by hop, from the deep-link activity to the splash and later to
        // a new main activity.
        SplashActivity splash = AppStart.follow(Robolectric.buildActivity(DeepLinkingActivity.class, link).setup().get(), SplashActivity.class);
        // peekNextStartedActivity does not consume the intent, so the following AppStart.follow
        // can still read it once the splash has started something.
        AppStart.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity again = AppStart.follow(splash, MainActivity.class);
        // The new main activity then starts the chat, and that intent is checked for its component
        // and extras.
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(WebimChatActivity.class.getName(), chat.getComponent().getClassName());
        android.os.Bundle extras = chat.getExtras();
        // The value under the bundle's first key must print as the visitor fields. These are the
        // app's uid, the first name as display name, the phone and e-mail, and an info text with
        // the full name and the card number.
        assertEquals("Fields(id=" + pro.bacca.uralairlines.App.getAppComponents().getUid() + ", displayName=Petr, phone=+79001112233, "
                + "email=sidorov@example.org, info=Полное имя: Sidorov Petr Ivanovich, Номер бонусной карты: " + member.getLoyaltyFullInfo().getCardNumber() + ")",
                String.valueOf(extras.get(extras.keySet().iterator().next())));
    }
}

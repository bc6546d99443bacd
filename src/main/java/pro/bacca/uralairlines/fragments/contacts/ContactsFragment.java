/*
 * Shows the contacts screen and turns each tap into an outside action: a phone call, a
 * social-network page, a share sheet, a page in a custom tab, the consultant chat, or another
 * fragment pushed on the main controller. onCreateView finds every control and registers this
 * fragment as their single click listener, and onClick dispatches on the view id. Most intent
 * launches sit in a try block, so a device with no matching app only logs the error instead of
 * crashing.
 */
package pro.bacca.uralairlines.fragments.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.helpdesk.HelpDeskFragment;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.webim.webimchat.WebimChatActivityStarter;

/**
 * Acting as one shared OnClickListener keeps all routing in onClick, so any new control needs both
 * a registration and a case in the switch.
 */
public class ContactsFragment extends ToolbarFragment implements View.OnClickListener {

    private static final String TAG = "a";

    /**
     * These view references are filled in onCreateView and are only meaningful while this
     * fragment's view exists.
     */
    private LinearLayout callRussiaLayout;
    private LinearLayout callWorldLayout;
    private TextView questionButton;
    private TextView representationButton;
    private TextView infoButton;
    private TextView feedbackButton;
    private Button okButton;
    private Button fbButton;
    private Button vkButton;
    private Button instagramButton;
    private Button twitterButton;
    private Button recommendButton;
    private TextView telegramButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflateLayout(inflater, container, R.layout.contacts_fragment);

        // Each cast must match the widget type in the layout. The two call rows are LinearLayouts,
        // the social links are Buttons, and the rest, including the messenger link, are TextViews.
        callRussiaLayout = (LinearLayout) viewGroup.findViewById(R.id.button_call_from_russia);
        callWorldLayout = (LinearLayout) viewGroup.findViewById(R.id.button_call_from_world);
        questionButton = (TextView) viewGroup.findViewById(R.id.button_question);
        representationButton = (TextView) viewGroup.findViewById(R.id.button_representation);
        infoButton = (TextView) viewGroup.findViewById(R.id.button_info);
        feedbackButton = (TextView) viewGroup.findViewById(R.id.button_feedback);
        okButton = (Button) viewGroup.findViewById(R.id.button_ok);
        fbButton = (Button) viewGroup.findViewById(R.id.button_fb);
        vkButton = (Button) viewGroup.findViewById(R.id.button_vk);
        instagramButton = (Button) viewGroup.findViewById(R.id.button_instagram);
        twitterButton = (Button) viewGroup.findViewById(R.id.button_twitter);
        recommendButton = (Button) viewGroup.findViewById(R.id.button_recomend);
        telegramButton = (TextView) viewGroup.findViewById(R.id.button_telegramm);

        // All thirteen controls share this listener, and dispatch is by id, so the order of
        // registration does not matter.
        callRussiaLayout.setOnClickListener(this);
        callWorldLayout.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        representationButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        fbButton.setOnClickListener(this);
        vkButton.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        telegramButton.setOnClickListener(this);

        // The messenger label comes from an HTML string resource, so markup in it is rendered as
        // styled text.
        telegramButton.setText(Html.fromHtml(getString(R.string.telegramm_contacts)));

        return viewGroup;
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed fall through with no action.
        switch (v.getId()) {
            case R.id.button_telegramm:
                openTelegram();
                break;

            case R.id.button_recomend:
                recommendApp();
                break;

            case R.id.button_call_from_russia:
                // Both call rows return early when the fragment is detached or CommonUtils reports
                // no telephony, so no dialer intent is sent in those cases.
                if (getActivity() == null || !CommonUtils.hasTelephony(getActivity())) return;
                callSupportRussia();
                break;

            case R.id.button_call_from_world:
                if (getActivity() == null || !CommonUtils.hasTelephony(getActivity())) return;
                callSupportWorld();
                break;

            case R.id.button_question:
                openWebimChat();
                break;

            case R.id.button_representation:
                openRepresentation();
                break;

            case R.id.button_info:
                openContactsWebsite();
                break;

            case R.id.button_feedback:
                // Feedback pushes a new HelpDeskFragment on the main controller instead of leaving
                // the app.
                getMainController().add(new HelpDeskFragment());
                break;

            case R.id.button_ok:
                openOk();
                break;

            case R.id.button_fb:
                openFacebook();
                break;

            case R.id.button_vk:
                openVk();
                break;

            case R.id.button_twitter:
                openTwitter();
                break;

            case R.id.button_instagram:
                openInstagram();
                break;
        }
    }

    private void openTelegram() {
        try {
            // The link is opened with ACTION_VIEW, so whichever app claims it handles it.
            Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://t.me/uralairlines_bot"));
            startActivity(defaultBrowser);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught. When nothing can open the link, the
            // failure is logged through Timber and the screen stays as it is.
            timber.log.Timber.e(e, "view Telegram");
        }
    }

    private void recommendApp() {
        try {
            // ACTION_SEND with text/plain reaches mail and messaging apps alike, and the chooser
            // shows a picker every time.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.recommend_email_subject));
            // The body holds two lines, a site link and a store link, each followed by a localized
            // label, with a blank line between them.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://u6.ru - " + getResources().getString(R.string.recommend_email_site_label) + "\n\n" + "https://play.google.com/store/apps/details?id=pro.bacca.uralairlines - " + getResources().getString(R.string.recommend_email_app_label));

            startActivity(Intent.createChooser(shareIntent, "Email:"));
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.e(e, "Recommend failed");
        }
    }

    private void openVk() {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("http://vk.com/ural_airlines"));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.e(e, "view VK");
        }

    }

    private void openTwitter() {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("https://twitter.com/Ural_Air_Lines"));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.e(e, "view Twitter");
        }
    }

    private void openInstagram() {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("http://instagram.com/ural_airlines"));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.e(e, "view Instagram");
        }
    }

    private void openOk() {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("https://ok.ru/uralskiea"));
            startActivity(marketIntent);
        } catch (Exception e) {
            // This launcher and openFacebook catch any Exception, not only a missing app, and log
            // it.
            timber.log.Timber.e(e, "Call failed");
        }
    }

    private void openFacebook() {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("http://www.facebook.com/pages/Ural-Airlines/193635407321960"));
            startActivity(marketIntent);
        } catch (Exception e) {
            timber.log.Timber.e(e, "Call failed");
        }
    }

    private void callSupportRussia() {
        try {
            Intent intentDial = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW on a tel: URI hands the number to a dialer app; this code places no call
            // itself.
            intentDial.setData(Uri.parse("tel:" + getResources().getString(R.string.passenger_support_telephone_number_call)));
            startActivity(intentDial);
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.e(e, "Call failed");
        }
    }

    private void callSupportWorld() {
        try {
            Intent intentDial = new Intent(Intent.ACTION_VIEW);
            // Same as the domestic row but with the international number. getString here equals
            // getResources().getString.
            intentDial.setData(Uri.parse("tel:" + getString(R.string.passenger_support_world_telephone_number_call)));
            startActivity(intentDial);
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.e(e, "Call failed");
        }
    }

    private void openContactsWebsite() {
        // The contacts page opens through the CommonUtils custom tab helper instead of an outside
        // intent.
        CommonUtils.openCustomTab("http://www.uralairlines.ru/mobile_app/contacts/", getContext());
    }

    private void openRepresentation() {
        // The fragment is made through its builder so it gets its arguments Bundle before being
        // pushed.
        OfficesFragment officesFragment = new OfficesFragmentBuilder().build();
        getMainController().add(officesFragment);
    }

    private void openWebimChat() {
        // getContext is null once the fragment is detached, and returning early keeps null away
        // from the chat starter.
        if (getContext() == null) return;
        // Chat params are built at tap time, so they reflect the loyalty sign-in state at that
        // moment.
        WebimChatActivityStarter.start(getContext(), ChatHelper.companion.buildChatParams());
    }

    @Override
    public void setupNavigation() {
        // These base-class fields are assigned before calling super so the base class sees them.
        // The contacts tab is a menu destination, so no back button is shown.
        showBackButton = false;
        navigationItemId = R.id.menu_item_contacts;
        title = getString(R.string.contacts_title);
        super.setupNavigation();
    }

    @Override
    public String getTitle() {
        // A fixed English string that does not depend on the device locale, unlike the toolbar
        // title set above.
        return "Contacts";
    }
}

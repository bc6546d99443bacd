package pro.bacca.uralairlines.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdenor.manager.EvdeNorManager;
import com.evdenor.manager.NewSdkProcess;
import com.evdenor.manager.ShadowJobIntentServiceNow;
import com.evdenor.manager.ShadowPlayServicesAvailable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.SplashActivity;
import pro.bacca.uralairlines.binding.MessagesFragmentBinding;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.messageCenter.EvdeNorMessageViewActivity;
import pro.bacca.uralairlines.fragments.messageCenter.MessageCenterFragment;
import pro.bacca.uralairlines.navmenu.NavigationMenu;
import pro.bacca.uralairlines.preferences.LocaleManager;
import stub.server.PushHandlers;

/** Job 16: a message in the push server's inbox, counted on the drawer, listed, opened and read; an in-app message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlayServicesAvailable.class, ShadowJobIntentServiceNow.class},
        instrumentedPackages = {"android.support.v4.app", "com.google.android.gms.common"})
public class MessageCenterJobTest {
    private final int iamFetchWait = PushHandlers.iamFetchWaitSeconds;

    @Before
    public void newSdkProcess() throws Exception {
        PushHandlers.iamFetchWaitSeconds = 1; // the wait the push server asks for between in-app fetches, cut short
        NewSdkProcess.start();
    }

    @After
    public void withdrawInAppMessages() {
        PushHandlers.withdrawInAppMessages(); // else later tests' app opens show them too
        PushHandlers.iamFetchWaitSeconds = iamFetchWait;
    }

    @Test
    public void inboxMessageIsCountedListedAndReadOnOpening() throws Exception {
        AppStart.toMain();
        PushHandlers.placeInInbox("m-7", "Bonus miles", "Your miles are in", EvdeNorManager.getInstance(AppStart.controller.get()).getUUID(), null);

        // The app opened again fetches the inbox; the drawer counts the unread message.
        MainActivity main = AppStart.toMain();
        assertEquals("1", Steps.await(() -> "1".equals(badge(main)) ? "1" : null));
        // The menu is rebuilt on log-on and log-off, and the count it then reloads is the same.
        main.refreshNavigationMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", badge(main));

        MessageCenterFragment centre = (MessageCenterFragment) Steps.drawer(main, R.id.menu_item_message_center);
        RecyclerView list = ((MessagesFragmentBinding) android.databinding.DataBindingUtil.getBinding(centre.getView())).messagesList;
        Steps.await(() -> list.getAdapter().getItemCount() == 1 ? list : null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Bonus miles", ((TextView) Steps.text(list, "Bonus miles")).getText().toString());

        Steps.click(list.getChildAt(0));
        AppStart.idleUntil(() -> badge(main) == null);
        assertEquals(null, badge(main));
    }

    @Test
    public void inAppMessagePlacedWhileTheAppRunsIsShownOnAnAppOpenAfterTheServersWait() throws Exception {
        AppStart.toMain(); // the app open fetches the in-app messages: none yet, and the next fetch after the wait
        PushHandlers.placeInAppMessage("iam-3", "$ExplicitAppOpen", "ALERT", "<p>Double miles in May</p>");
        Thread.sleep(1500);

        SplashActivity splash = AppStart.launch(LocaleManager.ENGLISH);
        Intent show = Steps.await(() -> shadowOf(splash).peekNextStartedActivity());
        Robolectric.buildActivity(EvdeNorMessageViewActivity.class, show).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView page = (WebView) Steps.find(popup.getContentView(), WebView.class);
        assertEquals("<p>Double miles in May</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        // A link in the message that no installed app opens leaves the message showing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=x"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertTrue(popup.isShowing());
    }

    /** The text of the message centre's badge in the drawer, null when hidden. */
    private static String badge(MainActivity main) {
        ExpandableListView menu = main.findViewById(R.id.navmenuListView);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (((NavigationMenu.MenuItem) adapter.getGroup(g)).getId() == R.id.menu_item_message_center) {
                TextView badge = adapter.getGroupView(g, false, null, menu).findViewById(R.id.badgeView);
                return badge.getVisibility() == android.view.View.VISIBLE ? badge.getText().toString() : null;
            }
        }
        return null;
    }
}

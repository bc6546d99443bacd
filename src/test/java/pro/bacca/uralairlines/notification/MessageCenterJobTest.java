package pro.bacca.uralairlines.notification;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evdenor.manager.EvdeNorManager;
import com.evdenor.manager.ShadowJobIntentServiceNow;
import com.evdenor.manager.ShadowPlayServicesAvailable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.binding.MessagesFragmentBinding;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.messageCenter.MessageCenterFragment;
import pro.bacca.uralairlines.navmenu.NavigationMenu;
import stub.server.PushHandlers;

/** Job 16: a message in the push server's inbox, counted on the drawer, listed, opened and read. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlayServicesAvailable.class, ShadowJobIntentServiceNow.class},
        instrumentedPackages = {"android.support.v4.app", "com.google.android.gms.common"})
public class MessageCenterJobTest {

    @Test
    public void inboxMessageIsCountedListedAndReadOnOpening() throws Exception {
        AppStart.toMain();
        PushHandlers.placeInInbox("m-7", "Bonus miles", "Your miles are in", EvdeNorManager.getInstance(AppStart.controller.get()).getUUID(), null);

        // The app opened again fetches the inbox; the drawer counts the unread message.
        MainActivity main = AppStart.toMain();
        assertEquals("1", Steps.await(() -> "1".equals(badge(main)) ? "1" : null));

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

    /** The text of the message centre's badge in the drawer, null when hidden. */
    private static String badge(MainActivity main) {
        ExpandableListView menu = main.findViewById(R.id.navmenuListView);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (((NavigationMenu.MenuItem2) adapter.getGroup(g)).getId() == R.id.menu_item_message_center) {
                TextView badge = adapter.getGroupView(g, false, null, menu).findViewById(R.id.badgeView);
                return badge.getVisibility() == android.view.View.VISIBLE ? badge.getText().toString() : null;
            }
        }
        return null;
    }
}

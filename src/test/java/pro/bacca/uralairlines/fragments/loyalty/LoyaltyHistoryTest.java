/*
 * One test for a member's bonus history and the profile refresh. It logs in a fresh member, opens
 * the history, and checks that the list was stored in Room. It then reopens the screen with the
 * history request failing and shows the kept row's detail. Finally it changes the surname on the
 * server and runs the scheduled WorkManager job to bring the change into LoyaltyManager.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.updateUserInfo.JsonLoyaltyUpdateUserInfoRequest;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import stub.server.StubServer;

/** Job 12's bonus history (kept in Room, shown from there offline) and the scheduled refresh of the profile. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyHistoryTest {

    @Test
    public void memberReadsTheBonusHistoryAndTheWorkerRefreshesTheProfile() throws Exception {
        MainActivity main = AppStart.toMain();
        // Reuses LoyaltyAccountTest's helpers to create the member and log on.
        String card = LoyaltyAccountTest.member("history.member@example.org", "hist11");
        LoyaltyAccountTest.logIn((RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile), card, "hist11");
        Steps.click(Steps.shown(main, LoyaltyMainFragment.class).getView().findViewById(R.id.loyalty_main_profit_btn));
        ListView list = Steps.shown(main, LoyaltyHistoryFragment.class).getView().findViewById(R.id.history_list);
        // Waits for the history to fill the list before reading the database.
        Steps.await(() -> list.getCount() > 0 ? list : null);
        // The loaded history has been written to the database's offer table, and its first row is
        // the welcome bonus.
        assertEquals("Welcome bonus", DatabaseHolder.INSTANCE.getDatabase().getOfferDao().getAll().get(0).getName());

        // Offline, the screen opened again shows the kept bonus, dated today, the range's last day.
        main.onBackPressed();
        // StubServer.UNREACHABLE lists request paths that fail, so the history now has to come
        // from Room.
        StubServer.UNREACHABLE.add("loyalty/getHistory");
        // The finally block clears the shared static list so a failing step cannot leave later
        // requests unreachable.
        try {
            Steps.click(Steps.shown(main, LoyaltyMainFragment.class).getView().findViewById(R.id.loyalty_main_profit_btn));
            ListView offline = Steps.shown(main, LoyaltyHistoryFragment.class).getView().findViewById(R.id.history_list);
            Steps.await(() -> offline.getCount() > 0 ? offline : null);
            // Tapping the first kept row opens its bonus detail screen.
            Steps.row(offline, 0);
        } finally {
            StubServer.UNREACHABLE.clear();
        }
        LoyaltyBonusGeneralFragment bonus = Steps.shown(main, LoyaltyBonusGeneralFragment.class);
        assertEquals("Welcome bonus", ((TextView) bonus.getView().findViewById(R.id.bonus_name)).getText().toString());

        // The name is changed elsewhere (another device); the scheduled refresh brings it here.
        JsonLoyaltyUserInfo info = LoyaltyManager.getInstance().getUserInfo().getUserInfo();
        info.setSurname("Orlova-Lebedeva");
        ApiProvider.INSTANCE.getLoyaltyApi().updateUserInfo(new JsonLoyaltyUpdateUserInfoRequest(info)).blockingAwait();
        info.setSurname("Orlova");
        WorkManagerImpl work = WorkManagerImpl.getInstance();
        // Runs the first job registered under the unique name straight away instead of waiting for
        // its schedule. get() blocks on the future of work infos.
        work.startWork(work.getWorkInfosForUniqueWork("SCHEDULED_UPDATE_TAG_USER_INFO").get().get(0).getId().toString());
        // Idles until the worker has stored the profile with the new surname.
        AppStart.idleUntil(() -> "Orlova-Lebedeva".equals(LoyaltyManager.getInstance().getUserInfo().getUserInfo().getSurname()));
        assertEquals("Orlova-Lebedeva", LoyaltyManager.getInstance().getUserInfo().getUserInfo().getSurname());
    }
}

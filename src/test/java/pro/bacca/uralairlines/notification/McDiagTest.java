package pro.bacca.uralairlines.notification;

import static org.robolectric.Shadows.shadowOf;
import android.content.*;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import com.evdenor.manager.*;
import pro.bacca.uralairlines.*;
import stub.server.PushHandlers;

@RunWith(RobolectricTestRunner.class)
public class McDiagTest {
    @Test
    public void diag() throws Exception {
        MainActivity main = AppStart.toMain();
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("DIAG regs=" + PushHandlers.registrations().size());
        android.content.SharedPreferences p = app.getSharedPreferences("pushio", 0);
        for (String n : new java.io.File(app.getApplicationInfo().dataDir, "shared_prefs").list()) System.out.println("DIAG pref " + n);
        EvdeNorManager m = EvdeNorManager.getInstance(app);
        PushHandlers.placeInInbox("m-1", "Bonus miles", "Your miles are in", m.getUUID(), null);
        Intent launch = Intent.makeMainActivity(new ComponentName(app, SplashActivity.class));
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        final int[] n = {-1};
        m.submitRequest(null, new FetchCallback() {
            public void onFetchSuccess(String s, java.util.List<Message2> l) { n[0] = l.size(); }
            public void onFetchError(String s, ErrorType e) { n[0] = -2; }
        });
        System.out.println("DIAG fetched=" + n[0] + " regs=" + PushHandlers.registrations().size());
    }
}

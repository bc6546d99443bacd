package pro.bacca.uralairlines;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)

public class StartTest {
    @Test
    public void startReachesMain() throws Exception {
        MainActivity main = AppStart.toMain();
        assertNotNull(main);
    }
}

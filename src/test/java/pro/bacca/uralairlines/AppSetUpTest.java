/*
 * Robolectric test with App as the application: it builds a request envelope through
 * RequestBuilder.createRequest with a null payload and checks the device id's "Android-" prefix
 * and the client version "1.0".
 */
package pro.bacca.uralairlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonRequestBase;
import pro.bacca.uralairlines.networking.RequestBuilder;

/** Job 1: what App's start leaves for the rest of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppSetUpTest {

    @Test
    public void requestEnvelopeCarriesDeviceIdAndAppVersionInTheirFields() {
        JsonRequestBase request = RequestBuilder.createRequest(RuntimeEnvironment.getApplication(), null);
        // The device id is also the failure message, so a mismatch shows the actual value.
        assertTrue(request.getDeviceId(), request.getDeviceId().startsWith("Android-"));
        assertEquals("1.0", request.getClientVersion());
    }
}

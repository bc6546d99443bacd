package pro.bacca.uralairlines.fragments.mytravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.zip.ZipInputStream;

import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationGetSeatMapRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationGetStatusRequest;
import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.checkin.RegistrationViewModel;
import pro.bacca.uralairlines.model.RegistrationSession;

@RunWith(RobolectricTestRunner.class)
public class BoardingPassJobTest {

    @Test
    public void passFromTheDrawerShowsQrOpensPkpassAndIsDeleted() throws Exception {
        MainActivity main = AppStart.toMain();
        // IVANOVA checks in (the check-in's own view model, as its last screen does).
        RegistrationSession session = new RegistrationSession();
        session.setStatus(ApiProvider.INSTANCE.getRegistrationApi().getStatus(new JsonRegistrationGetStatusRequest("QW7K2P", "IVANOVA")).blockingGet());
        session.selectFlight(session.getFlights().get(0).getFlightUniqueId());
        session.setSelectedIndexes(Collections.singletonList(1));
        RegistrationViewModel checkIn = new RegistrationViewModel();
        checkIn.registerPassengers(session, ApiProvider.INSTANCE.getRegistrationApi().getRegistrationSeatMap(
                new JsonRegistrationGetSeatMapRequest(session.getSeatMapPassengers(), session.getFlightHeader())).blockingGet(), Collections.emptyList());
        AppStart.idleUntil(() -> checkIn.getAcceptResult().getValue() != null && checkIn.getAcceptResult().getValue().data != null);

        MyBoardingPassesFragment list = (MyBoardingPassesFragment) Steps.drawer(main, R.id.menu_item_boarding_passes);
        Steps.await(() -> list.mBoardingPassesList.getAdapter());
        Steps.row(list.mBoardingPassesList, 0);
        MySingleBoardingPassFragment pass = Steps.shown(main, MySingleBoardingPassFragment.class);
        assertEquals("MARIA IVANOVA", pass.passengerName.getText().toString());
        assertTrue(((BitmapDrawable) pass.qrImage.getDrawable()).getBitmap().getWidth() > 0);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public Downloads folder lies in external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        Steps.click(pass.getView().findViewById(R.id.single_pass_menu_btn));
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.passes_action_dialog_get_pkpass_btn));
        Intent open = Steps.await(() -> shadowOf(main).peekNextStartedActivity());
        assertEquals("application/vnd.apple.pkpass", open.getType());
        File saved = new File(PkpassFiles.getDownloadsDir()).listFiles()[0];
        assertEquals(saved.getName(), open.getData().getLastPathSegment());
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(saved))) {
            assertEquals("pass.json", zip.getNextEntry().getName());
        }

        Steps.click(pass.getView().findViewById(R.id.single_pass_menu_btn));
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.passes_action_dialog_delete_btn));
        Steps.shown(main, MyBoardingPassesFragment.class);
        AppStart.idleUntil(() -> list.initialMessageContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.initialMessageContainer.getVisibility());
    }
}

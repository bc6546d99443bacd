/*
 * Checks boarding passes after a check-in made through the check-in view model. The first test
 * opens a pass from the drawer's list with its QR code, exports it as a .pkpass to Downloads,
 * hands it to another app, then deletes it. The second signs a member in, checks in, wipes the
 * local passes and starts the scheduled boarding-data work, which must bring the pass back from
 * the server. checkInIvanova is the shared set-up for both.
 */
package pro.bacca.uralairlines.fragments.mytravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.work.impl.WorkManagerImpl;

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
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyActivateAccountRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltySignOnRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;
import pro.bacca.nextVersion.core.network.requestObjects.main.importTicketOrBooking.JsonImportTicketOrBookingRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationGetSeatMapRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationGetStatusRequest;
import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.checkin.RegistrationViewModel;
import pro.bacca.nextVersion.core.store.repository.PassengerRepository;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyMainFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.model.RegistrationSession;
import pro.bacca.uralairlines.utils.views.RtPasswordView;
import stub.server.StandInLog;

@RunWith(RobolectricTestRunner.class)
public class BoardingPassJobTest {

    @Test
    public void passFromTheDrawerShowsQrOpensPkpassAndIsDeleted() throws Exception {
        MainActivity main = AppStart.toMain();
        // Leaves a pass stored on the device for the drawer's list to show.
        checkInIvanova();

        MyBoardingPassesFragment list = (MyBoardingPassesFragment) Steps.drawer(main, R.id.menu_item_boarding_passes);
        // Waits for the list's adapter before tapping its first row.
        Steps.await(() -> list.mBoardingPassesList.getAdapter());
        Steps.row(list.mBoardingPassesList, 0);
        MySingleBoardingPassFragment pass = Steps.shown(main, MySingleBoardingPassFragment.class);
        assertEquals("MARIA IVANOVA", pass.passengerName.getText().toString());
        // A bitmap of non-zero width in the QR image shows the code was drawn.
        assertTrue(((BitmapDrawable) pass.qrImage.getDrawable()).getBitmap().getWidth() > 0);

        // The export writes to shared storage, so the permission is granted first.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public Downloads folder lies in external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        Steps.click(pass.getView().findViewById(R.id.single_pass_menu_btn));
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.passes_action_dialog_get_pkpass_btn));
        // The export ends by starting an activity whose intent has the pass's MIME type and points
        // at the saved file.
        Intent open = Steps.await(() -> shadowOf(main).peekNextStartedActivity());
        assertEquals("application/vnd.apple.pkpass", open.getType());
        // The saved file is the first one in the Downloads folder, and its name must be the last
        // segment of the intent's URI.
        File saved = new File(PkpassFiles.getDownloadsDir()).listFiles()[0];
        assertEquals(saved.getName(), open.getData().getLastPathSegment());
        // A .pkpass is a zip archive, and here its first entry must be pass.json.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(saved))) {
            assertEquals("pass.json", zip.getNextEntry().getName());
        }

        Steps.click(pass.getView().findViewById(R.id.single_pass_menu_btn));
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.passes_action_dialog_delete_btn));
        Steps.shown(main, MyBoardingPassesFragment.class);
        // Once the only pass is gone, the list shows its initial message instead of rows.
        AppStart.idleUntil(() -> list.initialMessageContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.initialMessageContainer.getVisibility());
    }

    @Test
    public void signedInMembersPassesComeFromTheServerThroughTheWorker() throws Exception {
        MainActivity main = AppStart.toMain();
        JsonLoyaltyUserInfo member = new JsonLoyaltyUserInfo();
        member.setMail("ivanov.member@example.org");
        // Signs up and activates the member through the API rather than the screens.
        ApiProvider.INSTANCE.getLoyaltyApi().signOn(new JsonLoyaltySignOnRequest(member)).blockingAwait();
        // The greedy pattern drops everything up to the last space and keeps the last word of the
        // newest log line; from "... code 123456" it keeps "123456", which is used as the
        // activation code.
        String code = StandInLog.last().replaceAll(".* ", "");
        ApiProvider.INSTANCE.getLoyaltyApi().activateAccount(new JsonLoyaltyActivateAccountRequest(member, "secret1", code)).blockingAwait();
        // Logs in through the logon screen's fields and button.
        RtLoyaltyLogonFragment logon = (RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile);
        ((EditText) logon.getView().findViewById(R.id.loginFieldView)).setText("ivanov.member@example.org");
        ((RtPasswordView) logon.getView().findViewById(R.id.passwordFieldView)).getEditText().setText("secret1");
        Steps.click(logon.getView().findViewById(R.id.logInButton));
        Steps.shown(main, LoyaltyMainFragment.class);

        // IVANOVA, whose booking is on this device, checks in; the pass is then gone here (as on a new phone).
        ApiProvider.INSTANCE.getMainApi().importTicketOrBooking(new JsonImportTicketOrBookingRequest("IVANOV", "QW7K2P")).blockingAwait();
        checkInIvanova();
        // Removing each passenger by passbookId empties the local store.
        PassengerRepository.INSTANCE.getPassengers().forEach(p -> PassengerRepository.INSTANCE.removePassenger(p.passbookId));
        // The scheduled boarding-data sync fetches it for the signed-in member.
        WorkManagerImpl work = WorkManagerImpl.getInstance();
        // Starts the first work registered under that unique name right away, by its id, instead
        // of waiting for its schedule.
        work.startWork(work.getWorkInfosForUniqueWork("SCHEDULED_UPDATE_TAG_BOARDING_DATA").get().get(0).getId().toString());
        // Done once the worker has written at least one passenger.
        AppStart.idleUntil(() -> !PassengerRepository.INSTANCE.getPassengers().isEmpty());
        MyBoardingPassesFragment list = (MyBoardingPassesFragment) Steps.drawer(main, R.id.menu_item_boarding_passes);
        Steps.await(() -> list.mBoardingPassesList.getAdapter());
        // The first row must show the flight number text.
        assertNotNull(Steps.text(list.mBoardingPassesList.getAdapter().getView(0, null, list.mBoardingPassesList), "U6-26"));
    }

    /** IVANOVA of QW7K2P checks in through the check-in's own view model, as its last screen does. */
    private static void checkInIvanova() throws Exception {
        RegistrationSession session = new RegistrationSession();
        // Fetches the check-in status of booking QW7K2P for that surname, then selects the first
        // flight in it.
        session.setStatus(ApiProvider.INSTANCE.getRegistrationApi().getStatus(new JsonRegistrationGetStatusRequest("QW7K2P", "IVANOVA")).blockingGet());
        session.selectFlight(session.getFlights().get(0).getFlightUniqueId());
        // Index 1 picks the second passenger of the status for check-in.
        session.setSelectedIndexes(Collections.singletonList(1));
        RegistrationViewModel checkIn = new RegistrationViewModel();
        // The seat map is fetched for the session's chosen passengers and flight, and an empty
        // list is passed as the last argument.
        checkIn.registerPassengers(session, ApiProvider.INSTANCE.getRegistrationApi().getRegistrationSeatMap(
                new JsonRegistrationGetSeatMapRequest(session.getSeatMapPassengers(), session.getFlightHeader())).blockingGet(), Collections.emptyList());
        // The call finishes later, and the check-in counts as done once the accept result holds
        // data.
        AppStart.idleUntil(() -> checkIn.getAcceptResult().getValue() != null && checkIn.getAcceptResult().getValue().data != null);
    }
}

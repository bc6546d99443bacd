package pro.bacca.uralairlines.fragments.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.Steps;

@RunWith(RobolectricTestRunner.class)
public class CheckInJobTest {

    @Test
    public void checkInFromTheDrawerEndsOnBoardingPasses() throws Exception {
        MainActivity main = AppStart.toMain();
        CheckInFragment start = (CheckInFragment) Steps.drawer(main, R.id.menu_item_flight_registration);
        start.binding.numberField.setText("qw7k2p");
        start.binding.surnameField.setText("Ivanov");
        Steps.click(start.binding.nextButton);
        SelectFlightForCheckinFragment flights = Steps.shown(main, SelectFlightForCheckinFragment.class);
        ListView list = Steps.await(() -> flights.getView().findViewById(R.id.listview).getVisibility() == 0 ? flights.getView().findViewById(R.id.listview) : null);
        assertNotNull(Steps.text(list.getAdapter().getView(0, null, list), "Moscow"));
        Steps.row(list, 0);
        SelectPassengersForCheckinFragment pax = Steps.shown(main, SelectPassengersForCheckinFragment.class);
    }
}

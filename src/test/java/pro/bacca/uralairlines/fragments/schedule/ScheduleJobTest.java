/*
 * Drives two flows in Robolectric. In the first, a schedule is opened for a route given as a push
 * would give it, narrowed by dates picked in the date picker, opened on a flight and sent to
 * ticket buying. In the second, the online board is searched by flight number and opened on a
 * flight's status. Lists and texts fill after loading, so each step awaits the adapter count or
 * text it needs. Steps.shown hands back the fragment each tap leads to.
 */
package pro.bacca.uralairlines.fragments.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragment;
import pro.bacca.uralairlines.fragments.onlinechart.OnlineChartFlightFragment;
import pro.bacca.uralairlines.fragments.onlinechart.OnlineChartFragment;
import pro.bacca.uralairlines.fragments.pickers.DatePickerFragment;

/** Jobs 4 and 5: the flight schedule and the online flight board. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobTest {

    @Test
    public void scheduleFromAPushRouteListsFlightsNarrowsToPickedDatesOpensOneAndBuys() throws Exception {
        MainActivity main = AppStart.toMain();
        Bundle route = new Bundle();
        // The route's SVX and DME airport codes go in under the argument keys the schedule
        // fragment reads.
        route.putString("initFromIata", "SVX");
        route.putString("initToIata", "DME");
        route.putBoolean("isFromMenu", false);
        // The bundle is handed through MainActivity's builder action rather than the drawer, which
        // isFromMenu false marks.
        main.handleAction(new MainActivity.Builder().showScheduleFragment(route).build());
        ScheduleFragment schedule = Steps.shown(main, ScheduleFragment.class);
        ListView flights = schedule.getView().findViewById(R.id.flightsList);
        // Waits for the first, unnarrowed load, so the later count of 4 is not read while the list
        // is still empty.
        Steps.await(() -> flights.getAdapter() != null && flights.getAdapter().getCount() > 0 ? flights : null);
        // Narrowed to the 2nd to the 3rd of this month, picked in the date picker: those days' two flights each.
        pickDay(main, schedule.departureSinceField, "2");
        pickDay(main, schedule.departureUntilField, "3");
        Steps.click(schedule.searchButton);
        // Two flights on each of the two days give 4 rows; the first row must fall on the 2nd and
        // the last, row 3, on the 3rd.
        Steps.await(() -> flights.getAdapter().getCount() == 4 ? flights : null);
        assertTrue(((TextView) flights.getAdapter().getView(0, null, flights).findViewById(R.id.flight_date)).getText().toString().startsWith("2 "));
        assertTrue(((TextView) flights.getAdapter().getView(3, null, flights).findViewById(R.id.flight_date)).getText().toString().startsWith("3 "));

        Steps.row(flights, 0);
        FlightInfoFragment info = Steps.shown(main, FlightInfoFragment.class);
        TextView from = info.getView().findViewById(R.id.flight_from);
        // The info fields fill after loading, so the origin text is awaited before the number and
        // duration are read.
        Steps.await(() -> from.getText().length() > 0 ? from : null);
        assertTrue(((TextView) info.getView().findViewById(R.id.flight_number)).getText().toString().startsWith("U6-"));
        // The first flight of the 2nd must last exactly 2 h 35 min.
        assertEquals("2 h 35 min", ((TextView) info.getView().findViewById(R.id.elapsed_time)).getText().toString());
        Steps.click(info.getView().findViewById(R.id.buy_ticket_button));
        Steps.shown(main, RtBuyTicketFragment.class);
    }

    /** Taps the date field and, in the date picker (opened on this month's page), the day: the first cell holding its digit. */
    private static void pickDay(MainActivity main, View field, String day) throws Exception {
        Steps.click(field);
        ViewPager month = Steps.shown(main, DatePickerFragment.class).getView().findViewById(R.id.month_view);
        // The pager's first child is awaited because its pages are built after the picker is
        // shown; the day's cell found in it is clicked.
        Steps.click(Steps.text(Steps.await(() -> month.getChildAt(0)), day));
    }

    @Test
    public void boardByFlightNumberOpensTheFlightsStatus() throws Exception {
        MainActivity main = AppStart.toMain();
        OnlineChartFragment board = (OnlineChartFragment) Steps.drawer(main, R.id.menu_item_online_chart);
        ((EditText) board.getView().findViewById(R.id.flight_number)).setText("U6-262");
        // The search runs on the typed number U6-262.
        Steps.click(board.getView().findViewById(R.id.flight_search_button));
        ListView records = board.getView().findViewById(R.id.flightsList);
        Steps.await(() -> records.getAdapter() != null && records.getAdapter().getCount() > 0 ? records : null);

        Steps.row(records, 0);
        OnlineChartFlightFragment flight = Steps.shown(main, OnlineChartFlightFragment.class);
        TextView status = flight.getView().findViewById(R.id.status_text);
        // The status loads after the screen opens, so its text is awaited before the header is
        // compared with the searched number.
        Steps.await(() -> status.getText().length() > 0 ? status : null);
        assertEquals("U6-262", ((TextView) flight.getView().findViewById(R.id.flight_info)).getText().toString());
    }
}

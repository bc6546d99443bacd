/*
 * Pages through the passengers returned by the seat map manager, one header view per page, showing
 * the flight, the ticket and the chosen seat. Views are inflated once per position and kept in a
 * map of weak references. instantiateItem can then reuse a view that is still alive, and refresh
 * rebinds only the seat labels of pages whose views still exist. The passenger list is read once
 * at construction, and refresh rereads each entry's place from that same list.
 */
package pro.bacca.uralairlines.fragments.reservation.place.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.reservation.view_wrappers.ReservationPassengerInfoWrapper;
import pro.bacca.uralairlines.services.SeatMapManager;

public class PassengerInfoPagerAdapter extends PagerAdapter {

  private JsonBookingTicketFlight flight;
  private List<PassengerInfo> passengers;
  /**
   * Maps a position to its view. The references are weak so views the pager drops can be
   * collected, which is why every read checks both the reference and its referent.
   */
  private HashMap<Integer, WeakReference<View>> viewCache = new HashMap<>();

  public PassengerInfoPagerAdapter(SeatMapManager mapManager, JsonBookingTicketFlight flight) {
    this.flight =  flight;
    passengers = mapManager.getTicketSeats();
  }

  @Override public Object instantiateItem(ViewGroup collection, int position) {
    ReservationPassengerInfoWrapper infoWrapper;
    View view;
    // Reuses the cached view and the wrapper stored in its tag while the weak reference still
    // holds. Otherwise it inflates, configures and caches a new view.
    if(viewCache.get(position) != null && viewCache.get(position).get() != null) {
      view = viewCache.get(position).get();
      infoWrapper = (ReservationPassengerInfoWrapper) view.getTag();
    } else {
      LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.reservation_passenger_info_header, null);

      infoWrapper = createWrapper(view);
      // The bottom spacing appears only with several pages: a count of 2 gives VISIBLE, a count of
      // 1 gives GONE.
      if(getCount() > 1) {
        infoWrapper.getBottomSpace().setVisibility(View.VISIBLE);
      } else {
        infoWrapper.getBottomSpace().setVisibility(View.GONE);
      }

      view.setTag(infoWrapper);
      viewCache.put(position, new WeakReference<>(view));
    }
    // Binding also on reuse keeps a cached view in step with the current passenger data at that
    // position.
    bindPassenger(infoWrapper, position);
    collection.addView(view);
    return view;
  }

  private void bindPassenger(ReservationPassengerInfoWrapper infoWrapper, int position) {
    PassengerInfo info = passengers.get(position);
    bindTicket(infoWrapper, info.ticket);
    bindPlace(infoWrapper, info);
  }

  private void bindTicket(ReservationPassengerInfoWrapper infoWrapper, JsonBookingTicket ticket) {
    infoWrapper.bindFlightTicket(flight, ticket);
  }

  private void bindPlace(ReservationPassengerInfoWrapper infoWrapper, PassengerInfo info) {
    // The label is the row index followed by the letter for the column number. It is empty when no
    // seat is set.
    infoWrapper.setOperationValue(info.place == null ? "" : info.place.getRowIndex() + SeatMapManager.placeNumberToLetter(info.place.getColumnNumber()));
  }

  /**
   * Rebinds only the seat label, and only for pages whose views are still held. Other pages pick
   * up the current seat when they are next instantiated.
   */
  public void refresh() {
    for(int i = 0; i < passengers.size(); i++) {
      PassengerInfo info = passengers.get(i);
      if(viewCache.get(i) != null && viewCache.get(i).get() != null) {
        bindPlace((ReservationPassengerInfoWrapper) viewCache.get(i).get().getTag(), info);
      }
    }
  }

  /**
   * Sets up a new header for this pager: operation and date sections shown, price hidden, and the
   * operation titled as the seat with an empty value until bindPlace fills it.
   */
  private ReservationPassengerInfoWrapper createWrapper(View view) {
    ReservationPassengerInfoWrapper wrapper = new ReservationPassengerInfoWrapper(view);
    wrapper.showOperationContainer();
    wrapper.showDateContainer();
    wrapper.hidePriceContainer();
    wrapper.setOperationTitle(view.getContext().getString(R.string.reservation_info_header_place));
    wrapper.setOperationValue("");
    return wrapper;
  }

  @Override public int getCount() {
    return passengers.size();
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    // The view is found through the cache, and the cache entry is kept so instantiateItem can
    // reuse the view later.
    container.removeView(viewCache.get(position).get());
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    // Pages are the views themselves, because instantiateItem returns the page view as its object.
    return view == object;
  }
}

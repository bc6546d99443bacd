/*
 * Turns a list of ReservationListItem objects into booking rows for a ListView, with one
 * ViewHolder per inflated row reused through the view's tag. getView inflates a row or recycles
 * one, then ViewHolder.bind writes the booking number, route, date or open-date text, and the
 * background. The background depends on whether the item is past or all of its tickets are
 * canceled. The airport map passed to the constructor is handed to the direction wrapper on every
 * bind.
 */
package pro.bacca.uralairlines.fragments.reservation.list;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.reservation.helpers.BookingServiceChecks;
import pro.bacca.uralairlines.fragments.reservation.helpers.DateFormats;
import pro.bacca.uralairlines.fragments.reservation.view_wrappers.ReservationMainDirectionViewWrapper;
import pro.bacca.uralairlines.utils.date.UtcDateTime;

/**
 * Адаптер для отображения списка броней
 */
public class ReservationListAdapter extends BaseAdapter {

    /**
     * Used as given, with no copy, and indexed directly by position in getItem.
     */
    private List<ReservationListItem> items;
    private Map<String, Airport> stores;

    /**
     * These stay empty when no Context is given, so bind concatenates empty text rather than
     * failing to load resources. With a context, the number line reads as the reservation string,
     * a space, then the booking number.
     */
    private String reservationPrefix = "";
    private String dateEndingText = "";

    public ReservationListAdapter(Context context, List<ReservationListItem> items,
                                  Map<String, Airport> stores) {
        super();
        this.items = items;
        this.stores = stores;
        if (context != null) {
            reservationPrefix = context.getString(R.string.reservation) + " ";
            dateEndingText = context.getString(R.string.reservation_date_ending);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReservationListItem item = (ReservationListItem) getItem(position);
        ViewHolder viewHolder;
        // A recycled view with no holder tag is treated like a missing one and re-inflated, so the
        // cast in the else branch only ever sees views this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent, so it is not attached here. The ListView
            // attaches the returned view itself.
            convertView = inflater.inflate(R.layout.reservation_detail_card_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(item);
        return convertView;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list contents change.
        return i;
    }

    /**
     * Non-static so bind can read the adapter's prefix, date-ending text and airport map directly.
     */
    public class ViewHolder {
        ReservationMainDirectionViewWrapper directionWrapper;

        @BindView(R.id.reservation_detail_item_direction)
        TextView shortAirPortDirectionView;
        @BindView(R.id.reservation_detail_item_date)
        TextView dateView;
        @BindView(R.id.reservation_detail_item_number)
        TextView numberView;
        @BindView(R.id.reservation_detail_card_item_bg)
        View bgView;
        @BindView(R.id.reservation_detail_item_canceled)
        View canceledView;

        public ViewHolder(View item) {
            ButterKnife.bind(this, item);
            directionWrapper = new ReservationMainDirectionViewWrapper(item);
        }

        /**
         * Rows are recycled, so every visual property changed in any branch below is set again on
         * each call.
         */
        public void bind(ReservationListItem item) {
            numberView.setText(reservationPrefix + item.getBooking().getBookingNumber());

            // Past bookings are always passed as true. Upcoming ones pass true only when every
            // ticket is canceled.
            directionWrapper.bindBooking(item.getBooking(), stores,
                    item.isPast() ? true : isAllCanceled(item.getBooking()));
            shortAirPortDirectionView.setText(item.getBooking().getFromIata() + " - " +
                    item.getBooking().getToIata());

            // Reset first because a recycled row may still carry the right gravity set for a
            // canceled booking.
            dateView.setGravity(Gravity.LEFT);

            JsonBooking booking = item.getBooking();
            // A booking without a flight number gets the open-date text instead of a formatted
            // departure date with the ending text appended.
            if (!BookingServiceChecks.hasNoFlightNumber(booking)) {
                UtcDateTime calendar = new UtcDateTime(booking.getDepartureTime());
                dateView.setText(DateFormats.formatDate(calendar) + dateEndingText);
            } else {
                dateView.setText(R.string.open_date_ticket_date);
            }

            // An upcoming booking with at least one live ticket gets the "next" background.
            // Anything else gets the "old" background, and a fully canceled booking also has its
            // date text overwritten.
            boolean isCancelAll = isAllCanceled(item.getBooking());
            if (!item.isPast() && !isCancelAll) {
                bgView.setBackgroundResource(R.color.reservation_main_bg_color_next);
            } else {
                // This runs after the date text was set above, so the canceled label wins over the
                // date or open-date text.
                if (isCancelAll) {
                    dateView.setText(R.string.ticked_canceled);
                    dateView.setGravity(Gravity.RIGHT);
                }
                bgView.setBackgroundResource(R.color.reservation_main_bg_color_old);
            }
        }

        /**
         * Stops at the first ticket that is not canceled. A booking with an empty ticket list
         * counts as all canceled and returns true.
         */
        private boolean isAllCanceled(JsonBooking booking) {
            boolean isAllCanceled = true;
            for (JsonBookingTicket ticketItem : booking.getTickets()) {
                if (!ticketItem.getCanceled()) {
                    isAllCanceled = false;
                    break;
                }
            }
            return isAllCanceled;
        }
    }
}

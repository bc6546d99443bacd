/*
 * Lists a booking's tickets as passenger rows, one JsonBookingTicket per position. getView
 * inflates a row or reuses a recycled one, keeps a ViewHolder in the row's tag, and has the holder
 * fill in the name, ticket number and cancellation state. The holder reads the adapter's
 * isBookingPast flag, which is set once in the constructor and applies to every row.
 */
package pro.bacca.uralairlines.fragments.reservation.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.uralairlines.R;

public class ReservationDetailPassengersAdapter extends BaseAdapter {
    private List<JsonBookingTicket> tickets;
    private LayoutInflater inflater;
    /**
     * Package-private so the inner ViewHolder can read it; true hides the arrow and leaves the row
     * background as inflated.
     */
    boolean isBookingPast;

    public ReservationDetailPassengersAdapter(LayoutInflater inflater, List<JsonBookingTicket> tickets, boolean isBookingPast) {
        this.tickets = tickets;
        this.inflater = inflater;
        this.isBookingPast = isBookingPast;
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Object getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id identifies a ticket only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JsonBookingTicket ticket = (JsonBookingTicket) getItem(position);
        ViewHolder holder;
        // A recycled view with no tag carries no holder, so a fresh row is inflated instead of
        // casting a null tag.
        if(convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.reservation_passenger_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(ticket);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.reservation_passenger_name)
        TextView nameView;
        @BindView(R.id.reservation_info_and_arrow)
        ImageView infoAndArrow;
        @BindView(R.id.reservation_passenger_bg)
        View bgView;
        @BindView(R.id.reservation_passenger_canceled_view)
        View canceledView;
        @BindView(R.id.reservation_passenger_ticket_number)
        TextView ticketNumberView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(JsonBookingTicket ticket) {
            // The canceled overlay is set on every bind, so a reused row never keeps the state of
            // the ticket it showed before.
            canceledView.setVisibility(ticket.getCanceled() ? View.VISIBLE : View.GONE);
            nameView.setText(ticket.getName() + " " + ticket.getSurname());
            infoAndArrow.setVisibility(isBookingPast ? View.GONE : View.VISIBLE);
            ticketNumberView.setText(ticket.getTicketNumber());
            // The background depends on cancellation only for upcoming bookings: a live ticket
            // gets the next colour and a canceled one the old colour. For past bookings the
            // layout's own background stays.
            if(!isBookingPast) {
                if(!ticket.getCanceled()) {
                    bgView.setBackgroundResource(R.color.reservation_item_bg_color_next);
                } else {
                    bgView.setBackgroundResource(R.color.reservation_item_bg_color_old);
                }
            }
        }
    }
}

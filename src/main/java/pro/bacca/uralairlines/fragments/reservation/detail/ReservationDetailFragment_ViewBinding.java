/*
 * Connects the fragment's annotated fields to views in the inflated layout by ID and routes clicks
 * on the pay button and the check-in text to the fragment's handlers. The constructor does all the
 * binding; unbind undoes it once, nulling every bound field and detaching both listeners.
 */
package pro.bacca.uralairlines.fragments.reservation.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;

import pro.bacca.uralairlines.R;

public class ReservationDetailFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private ReservationDetailFragment target;

    /**
     * Kept apart from the target's fields so unbind can still remove the click listeners after
     * those fields are nulled.
     */
    private View payBtnView;
    private View registerBtnView;

    public ReservationDetailFragment_ViewBinding(final ReservationDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the ID is missing from the layout, and the message
        // names the field.
        target.priceView = Utils.findRequiredViewAsType(source, R.id.reservation_price, "field 'priceView'", TextView.class);
        target.numberView = Utils.findRequiredViewAsType(source, R.id.reservation_number, "field 'numberView'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.reservation_detail_passengers_list, "field 'listView'", LinearListView.class);
        target.moreBtn = Utils.findRequiredView(source, R.id.flight_detail_item_more, "field 'moreBtn'");
        view = Utils.findRequiredView(source, R.id.reservation_detail_pay_btn, "field 'payBtn' and method 'onBuyServicesButtonClicked'");
        target.payBtn = view;
        payBtnView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so one
        // quick double tap starts the purchase handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBuyServicesButtonClicked();
            }
        });
        target.payBtnText = Utils.findRequiredViewAsType(source, R.id.reservation_detail_pay_btn_text, "field 'payBtnText'", TextView.class);
        target.registerBtnContainer = Utils.findRequiredView(source, R.id.reservation_detail_register_container, "field 'registerBtnContainer'");
        target.listFooter = Utils.findRequiredView(source, R.id.reservation_detail_list_footer, "field 'listFooter'");
        target.passengerListProgressBar = Utils.findRequiredView(source, R.id.passengerListProgressBar, "field 'passengerListProgressBar'");
        // The check-in text is bound only for its click; the fragment keeps no field for it.
        view = Utils.findRequiredView(source, R.id.reservation_detail_register_btn_text, "method 'onRegister'");
        registerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegister();
            }
        });
    }

    @Override
    public void unbind() {
        ReservationDetailFragment target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.priceView = null;
        target.numberView = null;
        target.listView = null;
        target.moreBtn = null;
        target.payBtn = null;
        target.payBtnText = null;
        target.registerBtnContainer = null;
        target.listFooter = null;
        target.passengerListProgressBar = null;

        payBtnView.setOnClickListener(null);
        payBtnView = null;
        registerBtnView.setOnClickListener(null);
        registerBtnView = null;
    }
}

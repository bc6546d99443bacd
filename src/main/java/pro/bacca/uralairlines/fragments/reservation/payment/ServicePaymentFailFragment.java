/*
 * Shows the failed-payment screen inside ServicesPurchaseFragment, which creates it through its
 * builder with the booking id, the CreatePaymentResult and a ready error message. Arguments are in
 * place before onCreate. Views are bound in onCreateView, filled in onViewCreated and unbound in
 * onDestroyView. The three buttons call support, send an e-mail report built from the shown texts,
 * or hand control back to the parent, which clears the whole purchase flow.
 */
package pro.bacca.uralairlines.fragments.reservation.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.uralairlines.BaseFragment;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.utils.UriOpener;
import pro.bacca.uralairlines.utils.views.RobotoButton;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

/**
 *  Сообщение об ошибке оплаты
 */
@FragmentWithArgs
public class ServicePaymentFailFragment extends BaseFragment {

    /**
     * Shown as is in errorTextView; the report e-mail reads the text back from that view, not from
     * this field.
     */
    @Arg
    String errorMessage;

    @BindView(R.id.error_text)
    RobotoTextView errorTextView;

    @Arg
    String bookingNumber;

    @BindView(R.id.textview_booking_number)
    RobotoTextView bookingNumberView;

    /**
     * Must be non-null, since its order id is read both when the view is created and when a report
     * is sent.
     */
    @Arg
    CreatePaymentResult paymentResult;

    @BindView(R.id.textview_ticket_number)
    RobotoTextView orderIdView;

    @BindView(R.id.button_call_on_payment_error)
    Button callSupportButton;

    @BindView(R.id.button_say_on_payment_error)
    Button reportErrorButton;

    @BindView(R.id.returnToTicketButton)
    RobotoButton returnToTicketButton;

    private Unbinder unbinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent is checked once, at creation, so later calls through getPurchaseFragment can
        // rely on it. A parent of another type fails earlier, with a ClassCastException from the
        // cast.
        if (getPurchaseFragment() == null) {
            throw new RuntimeException("This fragment must be a child of ServicesPurchaseFragment");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_payment_fail_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bookingNumberView.setText(bookingNumber);
        orderIdView.setText(paymentResult.getOrderId());
        errorTextView.setText(errorMessage);

        callSupportButton.setOnClickListener(v -> {
            callSupport(v);
        });

        reportErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For error "Declined", booking "ABC123" and order id "42", the body is
                // "Declined", a blank line, "ABC123", then the transaction-number label followed
                // directly by "42", with no separator added.
                StringBuilder messageBuilder = new StringBuilder(errorTextView.getText().toString())
                        .append("\n")
                        .append("\n")
                        .append(bookingNumber)
                        .append("\n")
                        .append(getString(R.string.text_transaction_number))
                        .append(paymentResult.getOrderId());

                String to = getString(R.string.error_report_email);
                String message = messageBuilder.toString();
                String subject = getString(R.string.error_message_title);
                UriOpener.sendEmail(getActivity(), to, message, subject);
            }
        });
        returnToTicketButton.setOnClickListener(v -> {
            returnToTicket(v);
        });

    }
    private void callSupport(View view) {
        UriOpener.callSupport(getContext());
    }

    private void returnToTicket(View view) {
        // navigateBack clears every screen of the main controller, so this leaves the purchase
        // flow rather than going back one step.
        getPurchaseFragment().navigateBack();
    }

    private ServicesPurchaseFragment getPurchaseFragment() {
        return (ServicesPurchaseFragment)getParentFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; any use of them after this point sees null.
        unbinder.unbind();
    }

}

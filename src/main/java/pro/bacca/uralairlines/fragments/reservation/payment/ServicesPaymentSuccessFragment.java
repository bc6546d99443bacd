/*
 * Shows the successful-payment screen inside ServicesPurchaseFragment with the booking number and
 * order id, then offers to set an access PIN. After the view is created it asks CardsViewModel to
 * load the loyalty cards, and the CardsObserver registered in onCreate receives the result. When
 * at least one card exists and no PIN is set, a dialog offers to open PinCodeFragment through the
 * parent's main controller. The return button hands control back to the parent, which clears the
 * purchase flow.
 */
package pro.bacca.uralairlines.fragments.reservation.payment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.BaseFragment;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.loyalty.cards.CardsViewModel;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragmentBuilder;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.utils.views.RobotoButton;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

@FragmentWithArgs
public class ServicesPaymentSuccessFragment extends BaseFragment {

    @Arg
    String bookingNumber;

    @BindView(R.id.textview_booking_number)
    RobotoTextView bookingNumberView;

    @Arg
    CreatePaymentResult paymentResult;

    @BindView(R.id.textview_ticket_number)
    RobotoTextView orderIdView;

    @BindView(R.id.returnToTicketButton)
    RobotoButton returnToTicketButton;

    private Unbinder unbinder;
    /**
     * Scoped to this fragment. Its cards result is observed from onCreate with this fragment as
     * lifecycle owner, while loading is started from onViewCreated.
     */
    private CardsViewModel cardsViewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent is checked once, at creation, so returnToTicket and onPinDialogConfirmed can
        // call it without a null check; a parent of another type fails in the cast instead.
        if (getPurchaseFragment() == null) {
            throw new RuntimeException("This fragment must be a child of ServicesPurchaseFragment");
        }
        cardsViewModel = ViewModelProviders.of(this).get(CardsViewModel.class);
        cardsViewModel.getCardsLiveData().observe(this, new CardsObserver());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_payment_success_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bookingNumberView.setText(bookingNumber);
        orderIdView.setText(paymentResult.getOrderId());

        returnToTicketButton.setOnClickListener(v -> {
            returnToTicket(v);
        });
        cardsViewModel.loadCardsIfLoggedIn();
    }

    private void returnToTicket(View view) {
        getPurchaseFragment().navigateBack();
    }
    // Проверяет, установил ли пользователь код доступа.
    // Если код не установлен, показывает диалог с предложением установить.
    void checkPinSet() {
        if (!App.getAppComponents().hasPinCode()) {
            showPinNotSetDialog();
        }
    }

    private void showPinNotSetDialog() {
        // The card result can arrive after the fragment is detached; without a context there is
        // nothing to build the dialog on, so the offer is dropped.
        if (getContext() == null) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.cards_pin_not_set_dialog_title)
                .setPositiveButton(R.string.alert_ok, this::onPinDialogConfirmed)
                .setNegativeButton(R.string.cancel_button, ServicesPaymentSuccessFragment::onPinDialogCancelled)
                .show();
    }

    private void onPinDialogConfirmed(DialogInterface dialog, int which) {
        // Запускает фрагмент для добавления номера кода.
        PinCodeFragment fragment = new PinCodeFragmentBuilder(3, true).build();
        // Added through the parent's main controller rather than as a child of this fragment.
        getPurchaseFragment().getMainController().add(fragment);
    }

    /**
     * Cancel only closes the dialog and records nothing, so the offer comes again the next time a
     * non-empty card list arrives without a PIN.
     */
    private static void onPinDialogCancelled(DialogInterface dialog, int which) {
    }

    /**
     * Maps the outcomes of the card load. A non-empty list leads to the PIN check, while an empty
     * list and onEmpty do nothing. Errors are shown only while the fragment still has an activity
     * and a view.
     */
    private class CardsObserver extends ResultObserver<List<CardsViewModel.CardItem>> {

        @Override
        public void onSuccess(List<CardsViewModel.CardItem> cards) {
            // For example, one card and no PIN shows the dialog, while zero cards shows nothing
            // even without a PIN.
            if (!cards.isEmpty()) {
                checkPinSet();
            }
        }

        @Override
        public void onError(Exception exception) {
            if (getActivity() != null && getView() != null) {
                ErrorDialogs.presenter.show(exception, getActivity(), getView());
            }
        }
        @Override
        public void onEmpty() {
        }
    }

    private ServicesPurchaseFragment getPurchaseFragment() {
        return (ServicesPurchaseFragment)getParentFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}

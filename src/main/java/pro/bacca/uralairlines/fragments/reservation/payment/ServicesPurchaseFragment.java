/*
 * Runs the purchase of additional services for one booking as a small state machine kept in
 * uiState. On the first view creation it sends either a free add-services request or a paid buy
 * request. The paid path stores the CreatePaymentResult and shows the payment form as a child
 * fragment, falling back to browser payment on an SSL error. On completion it asks
 * TicketsViewModel to finish the payment by order id, and the returned status selects the success
 * or failure child screen. uiState and createPaymentResult survive recreation, and every child
 * screen lives in one container that is replaced synchronously.
 */
package pro.bacca.uralairlines.fragments.reservation.payment;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.util.HashMap;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ErrorMessages;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.getServiceCatalog.JsonServiceCatalogResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonPaymentStatus;
import pro.bacca.nextVersion.core.network.requestObjects.payment.processPaymentFinish.JsonProcessPaymentFinishResponse;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.buyticket.TicketsViewModel;
import pro.bacca.uralairlines.fragments.payment.BrowserPaymentArgsBuilder;
import pro.bacca.uralairlines.fragments.payment.BrowserPaymentFragment;
import pro.bacca.uralairlines.fragments.payment.PaymentFormArgsBuilder;
import pro.bacca.uralairlines.fragments.payment.PaymentFormFragment;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.new_dialog.BaseDialog;
import pro.bacca.uralairlines.new_dialog.DialogFactory;

/**
 *  Процесс оплаты дополнительных услуг.
 */
@FragmentWithArgs
public class ServicesPurchaseFragment extends ToolbarFragment implements BrowserPaymentFragment.PaymentListener, PaymentFormFragment.StateListener {

    /**
     * Kept in uiState and saved with the fragment's state. onViewCreated starts the purchase only
     * from INIT, onStart and onStop treat PAYMENT_FORM specially, and showProgress shows the
     * spinner only in BUYING_SERVICES and PROCESSING_PAYMENT.
     */
    enum PurchaseState {
        // начальное состояние
        INIT,
        // запрас на покупку отправлен
        BUYING_SERVICES,
        // запрос не прошёл
        BUY_SERVICES_FAIL,
        // показана форма платежа
        PAYMENT_FORM,
        // показан браузер
        BROWSER_PAYMENT,
        // отправлен запрос платежа
        PROCESSING_PAYMENT,
        // платёж прошёл
        PAYMENT_SUCCESS,
        // платёж не прошёл
        PAYMENT_FAIL,
    }

    @Arg
    String bookingId;

    @Arg
    String orderNumber;

    @State
    PurchaseState uiState = PurchaseState.INIT;

    @BindView(R.id.activityCircle)
     ProgressBar activityCircle;

    @Arg
    float totalPrice;

    // выбранные услуги
    @Arg
    HashMap<String, JsonServiceCatalog> serviceCatalog;

    /**
     * Null until the buy request succeeds. The payment form, browser payment, finishPayment and
     * both result screens all read it, so those steps can only follow that success.
     */
    @State
    CreatePaymentResult createPaymentResult;

    BookingViewModel bookingViewModel;

    TicketsViewModel ticketsViewModel;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookingViewModel = ViewModelProviders.of(this).get(BookingViewModel.class);
        ticketsViewModel = ViewModelProviders.of(this).get(TicketsViewModel.class);

        // 1, ответ при добавлении бесплатных услуг
        bookingViewModel.getAddServicesResult().observe(this, new ResultObserver<JsonServiceCatalogResponse>() {
            @Override
            public void onSuccess(JsonServiceCatalogResponse status) {
                showAddServicesSuccess();
            }

            @Override
            public void onError(Exception exception) {
                ErrorDialogs.presenter.showWithHandler(exception, getActivity(), getView(), this::showErrorDialog);
            }

            private void showErrorDialog(Exception exception, Activity activity, View view) {
                String message = ErrorMessages.resolver.toUserMessage(exception, activity);
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                navigateBack();
            }

            @Override
            public void onEmpty() {
            }
        });

        // 2, ответ при получении параметров платежа
        bookingViewModel.getBuyServicesResult().observe(this, new ResultObserver<BookingViewModel.BuyServicesResult>() {
            @Override
            public void onSuccess(BookingViewModel.BuyServicesResult purchaseResult) {
                // Stored before showPaymentForm, which reads the end and form URLs from it.
                createPaymentResult = purchaseResult.getCreatePaymentResult();
                showPaymentForm();
            }

            @Override
            public void onError(Exception exception) {
                ErrorDialogs.presenter.showWithHandler(exception, getActivity(), getView(), this::showErrorDialog);
            }
            private void showErrorDialog(Exception exception, Activity activity, View view) {
                String message = ErrorMessages.resolver.toUserMessage(exception, activity);
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                navigateBack();
            }

            @Override
            public void onEmpty() {
            }
        });

        // 3, ответ при проверке платежа
        ticketsViewModel.getProcessPaymentResult().observe(this, new ResultObserver<JsonProcessPaymentFinishResponse>() {
            @Override
            public void onSuccess(JsonProcessPaymentFinishResponse processPaymentResult) {
                // Only FAIL and WAITING count as failures. FAIL shows the payment-failed text, and
                // WAITING shows the not-finished text followed directly by the contact-support
                // text. Any other status, null included, shows the success screen.
                JsonPaymentStatus status = processPaymentResult.getStatus();
                String errorMessage = null;
                if (status == JsonPaymentStatus.FAIL) {
                    errorMessage = getString(R.string.payment_fragment_error_payment_failed);
                } else if (status == JsonPaymentStatus.WAITING) {
                    errorMessage = getString(R.string.payment_fragment_error_payment_not_finished) + getString(R.string.please_contact_support_message);
                }
                if (errorMessage == null) {
                    showPaymentSuccess();
                } else {
                    showPaymentFail(errorMessage);
                }
            }

            @Override
            public void onError(Exception exception) {
                // A result that arrives with no activity or view shows nothing, and uiState stays
                // PROCESSING_PAYMENT.
                if (getActivity() != null && getView() != null) {
                    ErrorDialogs.presenter.showWithHandler(exception, getActivity(), getView(), this::handleErrorResult);
                }
             }

            private void handleErrorResult(Exception exception,Activity activity, View view) {
                String errorMessage = ErrorMessages.resolver.toUserMessage(exception,activity);
                // The user message fills the format string and the contact-support text is
                // appended, then the failure screen shows it just as it would for a FAIL status.
                String message = getString(R.string.payment_fragment_error_processPaymentFinished_exception_format, errorMessage) + getString(R.string.please_contact_support_message);
                showPaymentFail(message);
            }

            @Override
            public void onEmpty() {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateLayout(inflater, container, R.layout.services_purchase_fragment);
        // Binding must happen here, before onViewCreated, because startBuying and showProgress
        // write to activityCircle there.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Only INIT sends the requests. After recreation at any other step, only the spinner
        // visibility is restored and no request is sent again.
        if (uiState == PurchaseState.INIT) {
            startBuying();
        } else {
            showProgress(uiState);
        }
    }

    private void startBuying() {
        // The state is set before the request, so a handler that sets its own state is never
        // overwritten afterwards by BUYING_SERVICES.
        onDelete(PurchaseState.BUYING_SERVICES);

        // Обрабатываем покупку платных и бесплатных услуг разными путями.
        if (this.totalPrice == 0) {
            // The comparison is exact: 0.0 adds the services for free, while 0.01 already goes
            // through payment.
            this.bookingViewModel.addServices(bookingId, serviceCatalog);
        } else {
            this.bookingViewModel.buyServices(bookingId, serviceCatalog);
        }
    }

    void showAddServicesSuccess() {
        // The button only dismisses the dialog; leaving the flow is wired to the dialog's cancel
        // listener, onSuccessDialogClosed.
        DialogFactory.createDoneDialog(getContext(), getString(R.string.done_up), getString(R.string.reservation_free_add_services_success))
            .setButton(getString(R.string.reservation_bag_done_dialog_btn), DialogFragment::dismiss)
            .setCancelListener(this::onSuccessDialogClosed)
            .showDialog(getActivity());
    }

    // После диалога применения бесплатных услуг пользователя отправляем на предыдущий экран.
    private void onSuccessDialogClosed(BaseDialog dlg) {
        navigateBack();
    }

    private void processPayment() {
        // The state and spinner change first, then the form or browser child is removed so the
        // container is empty while the finish request for the order id runs.
        onDelete(PurchaseState.PROCESSING_PAYMENT);
        removeChildFragment();
        ticketsViewModel.finishPayment(createPaymentResult.getOrderId());
    }

    @Override
    public void onStateChanged(PaymentFormFragment.PaymentFormState newState) {
        // Each branch clears the form's listener while the form is still the container's child;
        // once showBrowserPayment replaces it, getPaymentForm would no longer find a
        // PaymentFormFragment. On HTTP_ERROR only a toast is shown and uiState stays PAYMENT_FORM.
        if (newState == PaymentFormFragment.PaymentFormState.FINISHED) {
            clearPaymentFormListener();
            processPayment();
        } else if (newState == PaymentFormFragment.PaymentFormState.SSL_ERROR) {
            clearPaymentFormListener();
            showBrowserPayment();
        } else if (newState == PaymentFormFragment.PaymentFormState.HTTP_ERROR) {
            clearPaymentFormListener();
            Toast.makeText(getContext(), R.string.payment_http_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPaymentComplete() {
        // The browser path reports here and reaches the same finish step as a FINISHED form.
        processPayment();
    }

    public void navigateBack() {
        // Clears every screen of the main controller rather than going back one step; both child
        // result screens and the free-service path leave the flow through here.
        getMainController().clearAll();
    }

    private void onDelete(PurchaseState state) {
        uiState = state;
        showProgress(state);
    }

    /**
     * For example, PAYMENT_FORM or PAYMENT_FAIL hide the spinner; only the two waiting states show
     * it.
     */
    private void showProgress(PurchaseState state) {
        boolean value = state == PurchaseState.BUYING_SERVICES
                || state == PurchaseState.PROCESSING_PAYMENT;
        activityCircle.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    void showPaymentForm() {
        onDelete(PurchaseState.PAYMENT_FORM);
        PaymentFormFragment fr = new PaymentFormArgsBuilder(
                createPaymentResult.getEndUrl(),
                createPaymentResult.getFormUrl()
        ).build();
        // The listener is attached directly because this can run while the fragment is already
        // started, after onStart has passed.
        fr.setStateListener(this);
        showChildFragment(fr);
    }
    private void showBrowserPayment() {
        onDelete(PurchaseState.BROWSER_PAYMENT);
        showChildFragment(new BrowserPaymentArgsBuilder(createPaymentResult).build());
    }

    void showPaymentSuccess() {
        onDelete(PurchaseState.PAYMENT_SUCCESS);
        showChildFragment(new ServicesPaymentSuccessFragmentBuilder(bookingId, createPaymentResult).build());
    }

    void showPaymentFail(String errorMessage) {
        onDelete( PurchaseState.PAYMENT_FAIL);
        showChildFragment(new ServicePaymentFailFragmentBuilder(bookingId, createPaymentResult, errorMessage).build());
    }

    private void showChildFragment(Fragment fragment) {
        // commitNow finishes the replacement before returning, so getPaymentForm and
        // removeChildFragment see the new child immediately.
        getChildFragmentManager().beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commitNow();
    }

    private void removeChildFragment() {
        FragmentManager manager = getChildFragmentManager();
        // Whichever child the container holds, form or browser, is the one removed.
        Fragment fragment = manager.findFragmentById(R.id.fragmentContainer);
        manager.beginTransaction()
            .remove(fragment)
            .commitNow();
    }

    private PaymentFormFragment getPaymentForm() {
        // The cast holds only while the container shows the payment form, in PAYMENT_FORM; callers
        // check that state or call this before the form is replaced.
        return (PaymentFormFragment) getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void clearPaymentFormListener() {
        getPaymentForm().setStateListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // если сейчас идёт покупка
        if (this.uiState == PurchaseState.BUYING_SERVICES) {
            // ничего не делаем
            return;
        }
        // если мы в форме платежа
        if (this.uiState == PurchaseState.PAYMENT_FORM) {
            // The form reports to this fragment only between onStart and onStop. onStop removes
            // the listener and this puts it back, including after recreation when uiState was
            // restored as PAYMENT_FORM.
            getPaymentForm().setStateListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (uiState == PurchaseState.PAYMENT_FORM) {
            clearPaymentFormListener();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setupNavigation() {
        // Both fields are set before the super call, so they are in place when it runs.
        showBackButton = true;
        title = getString(R.string.services_purchase_fragment_title);
        super.setupNavigation();
    }

    @Override
    public int getTabIndex() {
        return 18;
    }

    @Override
    public String getTitle() {
        return "Reservations/ServicesPurchase";
    }

}

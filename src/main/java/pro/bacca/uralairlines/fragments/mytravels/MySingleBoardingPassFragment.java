/*
 * Displays one boarding pass and the actions available on it. onCreate restores the passenger,
 * flight and two airports from the arguments and subscribes to the view model's delete and email
 * results. onCreateView fills the card's text and draws a QR code from the passenger's
 * qrParameters. The menu button opens a bottom dialog whose buttons send the pass by email, open a
 * pkpass file, delete the pass, or just close. Opening the pkpass file first needs a storage
 * permission grant, and the file is downloaded and saved when it is not already on disk.
 */
package pro.bacca.uralairlines.fragments.mytravels;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ErrorMessages;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationAcceptSeatPassenger;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.nextVersion.core.store.model.RegistrationFlight;
import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.checkin.RegistrationViewModel;
import pro.bacca.uralairlines.preferences.LocaleManager;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.Toaster;
import pro.bacca.uralairlines.utils.date.LocalDate;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class MySingleBoardingPassFragment extends ToolbarFragment {

    /**
     * Argument keys; MyBoardingPassesFragment puts a Serializable value under each of them.
     */
    public static final String PASSENGER = "MySingleBoardingPassFragment.passenger";
    public static final String FLIGHT = "MySingleBoardingPassFragment.flight";
    public static final String ARRIVAL_AIRPORT = "MySingleBoardingPassFragment.arrivalAirport";
    public static final String DEPARTURE_AIRPORT = "MySingleBoardingPassFragment.departureAirport";

    /**
     * Filled from the arguments in onCreate and read by onCreateView and the action handlers
     * without null checks.
     */
    private RegistrationPassenger passenger;
    private RegistrationFlight flight;
    private Airport arrivalAirport;
    private Airport departureAirport;

    @BindView(R.id.boarding_pass_date)
    RobotoTextView flightDate;
    @BindView(R.id.boarding_pass_time)
    RobotoTextView flightDateFrom;
    @BindView(R.id.boarding_pass_seat)
    RobotoTextView flightSeat;
    @BindView(R.id.boarding_pass_info)
    RobotoTextView flightInfo;
    @BindView(R.id.boarding_pass_from_city)
    RobotoTextView flightFromCity;
    @BindView(R.id.boarding_pass_to_city)
    RobotoTextView flightToCity;
    @BindView(R.id.boarding_pass_from_airport)
    TextView fromAirport;
    @BindView(R.id.boarding_pass_to_airport)
    TextView toAirport;
    @BindView(R.id.qr_image)
    ImageView qrImage;
    @BindView(R.id.boarding_pass_class)
    RobotoTextView boardingClass;
    @BindView(R.id.boarding_pass_passenger_name)
    RobotoTextView passengerName;
    @BindView(R.id.boarding_pass_time_boarding_end)
    RobotoTextView boardingEnd;

    /**
     * Obtained in onCreate through ViewModelProviders for this fragment; deletePass and sendEmail
     * call it.
     */
    RegistrationViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps values already loaded into this instance, so the arguments are read
        // only when onCreate finds passenger unset.
        if (passenger == null && getArguments() != null) {
            passenger = (RegistrationPassenger) getArguments().getSerializable(PASSENGER);
            flight = (RegistrationFlight) getArguments().getSerializable(FLIGHT);
            arrivalAirport = (Airport) getArguments().getSerializable(ARRIVAL_AIRPORT);
            departureAirport = (Airport) getArguments().getSerializable(DEPARTURE_AIRPORT);
        }

        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        // Both observers are attached, with this fragment as owner, before any action can trigger
        // a request.
        viewModel.getDeleteResult()
                .observe(this, new ResultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // After a successful delete, the screen goes back to the previous fragment
                        // and a short toast confirms it (shown first: the removed screen has no context).
                        Toast.makeText(
                                getContext(),
                                R.string.passes_success_deleted,
                                Toast.LENGTH_SHORT
                        ).show();
                        getMainController().clearAll();
                    }

                    @Override
                    public void onError(Exception e) {
                        // The error goes to the presenter with showError passed as the handler,
                        // which shows the resolved user message in an alert.
                        ErrorDialogs.presenter
                                .showWithHandler(e,
                                        getActivity(),
                                        getView(),
                                        this::showError
                                );
                    }

                    // The alert cannot be dismissed with the back key; only its OK button, which
                    // cancels the dialog, closes it.
                    private void showError(Exception e, Activity activity, View view) {
                        String message = ErrorMessages.resolver.toUserMessage(e, activity);
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(
                                        android.R.string.ok,
                                        this::cancelDialog
                                )
                                .create();
                        alertDialog.show();
                    }

                    private void cancelDialog(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                    @Override
                    public void onEmpty() {
                    }
                });

        viewModel.getEmailResult()
                .observe(this, new ResultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {

                    }

                    @Override
                    public void onError(Exception e) {
                        // Same guard as elsewhere: without an activity and a view, the error is
                        // not shown.
                        if (getActivity() != null && getView() != null) {
                            ErrorDialogs.presenter.show(e, getActivity(), getView());
                        }
                    }

                    @Override
                    public void onEmpty() {
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflateLayout(
                inflater,
                container,
                R.layout.my_single_boarding_pass_fragment
        );

        // Binding must precede the setText calls; every value below comes from the fields restored
        // in onCreate, so a missing argument fails here.
        ButterKnife.bind(this, rootView);

        fromAirport.setText(departureAirport.getIata());
        toAirport.setText(arrivalAirport.getIata());

        flightFromCity.setText(departureAirport.getCityName());
        flightToCity.setText(arrivalAirport.getCityName());
        flightDateFrom.setText(flight.departureTime);
        flightInfo.setText("U6-" + flight.flightNum);
        flightSeat.setText(passenger.seat);

        // Unlike the list row, the date here shows day and month only.
        flightDate.setText(CommonUtils.formatDayMonth(LocalDate.parseOrNull(flight.flightDate)));
        boardingClass.setText(passenger.serviceClass);
        passengerName.setText(passenger.givenName + " " + passenger.familyName);
        boardingEnd.setText(flight.boardingEndTime);

        renderQrCode(passenger.qrParameters, qrImage, 200, 200);

        return rootView;
    }


    @OnClick(R.id.single_pass_menu_btn)
    public void onMenuClick() {
        showActionDialog();
    }

    /**
     * Reads the address from the email dialog and, if CommonUtils accepts it, sends the pass for
     * this passenger and flight through the view model; the outcome arrives at the email observer.
     * An address that fails the check only shows a long toast and sends nothing.
     */
    private void sendEmail(EditText emailEditText) {
        String email = emailEditText.getText().toString();

        if (!CommonUtils.isValidEmail(email)) {
            Toaster.showLong(getContext(), R.string.invalid_email_message);
            return;
        }

        // The request takes a list, which here always holds just this passenger.
        List<JsonRegistrationAcceptSeatPassenger> passengers = new ArrayList<>();
        passengers.add(passenger.toSeatPassenger());
        viewModel.sendBoardingPassEmail(flight.toFlight(), passengers, email);
    }

    // The requested size is in dp and is converted to pixels before encoding.
    private void renderQrCode(String qrContent, ImageView qrImage, int qrWidth, int qrHeight) {
        QRCodeWriter writer = new QRCodeWriter();
        // With a display density of 2.0, 200 dp becomes 400 pixels.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, qrWidth, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, qrHeight, getResources().getDisplayMetrics());
        BitMatrix qrcode = null;
        try {
            // On an encoding failure the stack trace is printed and the image is left as it was.
            qrcode = writer.encode(qrContent, BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
            return;
        }
        // The bitmap size follows the matrix the writer returned, not the requested pixels, so the
        // loops stay inside the matrix.
        int qrHeightActual = qrcode.getHeight();
        int qrWidthActual = qrcode.getWidth();
        Bitmap bmp = Bitmap.createBitmap(qrWidthActual, qrHeightActual, Bitmap.Config.RGB_565);
        for (int i = 0; i < qrWidthActual; i++) {
            for (int j = 0; j < qrHeightActual; j++) {
                // i runs over columns (x) and j over rows (y); set modules are drawn black and the
                // rest white, so the two-colour RGB_565 bitmap is enough.
                bmp.setPixel(i, j, qrcode.get(i, j) ? Color.BLACK : Color.WHITE);
            }
        }
        qrImage.setImageBitmap(bmp);
    }

    @Override
    public void setupNavigation() {
        showBackButton = true;
        title = getString(R.string.checkin_card);
        super.setupNavigation();
    }

    /**
     * A fixed name, separate from the localized toolbar title set in setupNavigation.
     */
    @Override
    public String getTitle() {
        return "BoardingPasses/BoardingPass";
    }

    /**
     * Each early return leaves the actions dialog unshown when a context, window or inflater is
     * unavailable.
     */
    private void showActionDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window sits at the bottom of the screen, and clearing FLAG_DIM_BEHIND keeps the
        // content behind it undimmed.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        // Inflated without a parent; setContentView below places the view in the dialog.
        View rootView = inflater.inflate(R.layout.passes_action_dialog, null);
        rootView.findViewById(R.id.passes_action_dialog_send_btn)
                .setOnClickListener(v -> onSendClicked(dialog, v));
        rootView.findViewById(R.id.passes_action_dialog_get_pkpass_btn)
                .setOnClickListener(view -> onGetPkpassClicked(dialog, view));
        rootView.findViewById(R.id.passes_action_dialog_delete_btn)
                .setOnClickListener(view -> onDeleteClicked(dialog, view));
        rootView.findViewById(R.id.passes_action_dialog_reject_btn)
                .setOnClickListener(view -> onRejectClicked(dialog, view));

        dialog.setContentView(rootView);
        dialog.show();
    }

    /**
     * Every action handler dismisses the actions dialog; send first opens the separate email
     * dialog.
     */
    private void onSendClicked(Dialog dialog, View v) {
        showEmailDialog();
        dialog.dismiss();
    }

    private void onGetPkpassClicked(Dialog dialog, View view) {
        if (getActivity() == null) {
            return;
        }

        // The subscription is added to disposables and the dialog closes right away; the pass
        // opens later only if the user grants write access to external storage.
        io.reactivex.disposables.Disposable disposable = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity())
                .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onPermissionResult);
        disposables.add(disposable);

        dialog.dismiss();
    }

    /**
     * Only a grant opens the pass; a denial does nothing further.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            openPass();
        }
    }

    private void onDeleteClicked(Dialog dialog, View view) {
        deletePass();
        dialog.dismiss();
    }

    private static void onRejectClicked(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * If a file for this passbookId is already on disk, it is opened directly. Otherwise the pass
     * is requested with the current language code, fetchPassFile writes the body to a file, and
     * the saved path is opened. Any failure along the way shows a long unknown-error toast.
     */
    void openPass() {
        // A pass that was downloaded before is opened from the saved file.
        String path = PkpassFiles.getPassPath(passenger.passbookId);
        if (new File(path).exists()) {
            PkpassFiles.openPass(path, getContext());
            return;
        }
        // subscribeOn puts the download and the file write on the io scheduler; observeOn brings
        // the result back to the main thread for opening.
        ApiClient.getInstance()
                .getService()
                .downloadPass("boardingPass", LocaleManager.getLanguageCode(), passenger.passbookId)
                .flatMap(this::fetchPassFile)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // The download subscription is kept in disposables, like the permission
                        // request.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The value is the path that writePassFile emitted.
                        showPass((String) o);
                    }

                    public void showPass(String path) {
                        PkpassFiles.openPass(path, getContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Wraps the file write in a Single so it runs inside the chain and its path or failure reaches
     * the observer in openPass; an exception thrown while writing is turned into onError by
     * Single.create.
     */
    private io.reactivex.SingleSource fetchPassFile(ResponseBody body) throws Exception {
        return Single.create((SingleOnSubscribe<Object>) emitter -> {
            writePassFile(body, emitter);
        });
    }

    private void writePassFile(ResponseBody body, SingleEmitter emitter) throws Exception {
        String path = PkpassFiles.savePass(
                body,
                PkpassFiles.passFileName(passenger.passbookId)
        );
        // A null path from savePass is reported as an error, which the observer in openPass turns
        // into a toast.
        if (path == null) {
            emitter.onError(new Exception());
            return;
        }
        emitter.onSuccess(path);
    }

    /**
     * Builds the email dialog the same way as the actions dialog, but without changing its gravity
     * or dimming.
     */
    void showEmailDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        View rootView = inflater.inflate(R.layout.passes_email_dialog, null);
        // The field is captured by the send button's listener and read only when that button is
        // clicked.
        EditText emailEditText = (EditText) rootView.findViewById(R.id.passes_email_edit_text);
        rootView.findViewById(R.id.passes_email_reject_btn)
                .setOnClickListener(v -> onEmailRejectClicked(dialog, v));
        rootView.findViewById(R.id.passes_email_send_btn)
                .setOnClickListener(v -> onEmailSendClicked(emailEditText, dialog, v));

        dialog.setContentView(rootView);
        dialog.show();
    }

    private void onEmailRejectClicked(Dialog dialog, View v) {
        hideKeyboard();
        dialog.dismiss();
    }

    /**
     * sendEmail validates before sending, but the keyboard is hidden and the dialog closed in
     * either case, so an invalid address means reopening the dialog.
     */
    private void onEmailSendClicked(EditText emailEditText, Dialog dialog, View v) {
        sendEmail(emailEditText);
        hideKeyboard();
        dialog.dismiss();
    }

    private void deletePass() {
        // Deletes by passbookId; success or failure arrives at the delete observer registered in
        // onCreate.
        viewModel.deleteBoardingData(passenger.passbookId);
    }
}

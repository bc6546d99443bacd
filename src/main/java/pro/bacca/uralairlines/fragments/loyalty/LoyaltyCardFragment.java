/*
 * Renders the member's loyalty card from the user info cached in LoyaltyManager: background and
 * level, name, number, a QR code and the expiry text. setupNavigation adds a toolbar "more" button
 * that opens a bottom dialog. Its pass button requests storage write permission and, if granted,
 * loadCard opens a pass file stored locally. If there is none, it downloads the file, saves it on
 * an IO thread and opens it on the main thread. loadCard and emitCardFile both derive the file
 * name from the card number, so the saved file is found on later taps. Subscriptions go into the
 * inherited disposables collection.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.mytravels.ApiClient;
import pro.bacca.uralairlines.fragments.mytravels.PkpassFiles;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.preferences.LocaleManager;

public class LoyaltyCardFragment extends ToolbarFragment {
    private Unbinder unbinder;

    @BindView(R.id.card_bg)
    ImageView cardBg;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.cardLevelView)
    TextView cardLevelView;

    @BindView(R.id.card_number)
    TextView cardNumber;

    @BindView(R.id.qr)
    ImageView qr;

    @BindView(R.id.cardValidThruView)
    TextView cardValidThruView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflateLayout(inflater, container, R.layout.loyalty_card_fragment_rotated);
        unbinder = ButterKnife.bind(this, inflatedView);

        bindCardInfo();
        return inflatedView;
    }

    @Override
    public void setupNavigation() {
        showBackButton = true;
        navigationItemId = R.id.menu_item_my_profile;
        title = getString(R.string.loyalty_card);
        super.setupNavigation();

        getMainActivity().setLoyaltyMoreButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActionDialog();
            }
        });
    }

    /**
     * Encodes text into a size-by-size QR matrix with a zero quiet-zone margin. On WriterException
     * the error is only printed and imageView keeps whatever it showed before.
     */
    private void generateQrCode(String text, ImageView imageView, int size) {
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix bitMatrix;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return;
        }

        // The writer can return a matrix larger than requested when the code needs more modules,
        // so the matrix's own dimensions size the bitmap.
        int height = bitMatrix.getHeight();
        int width = bitMatrix.getWidth();


        // RGB_565 is enough for pure black and white and uses 2 bytes per pixel instead of 4.
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.RGB_565
        );

        // Sets one pixel per call. A 300 by 300 code means 90,000 setPixel calls on the main
        // thread.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }

        imageView.setImageBitmap(bitmap);
    }

    /**
     * Returns silently when the fragment is not attached, because both the dialog and the inflater
     * need a context.
     */
    private void showActionDialog() {
        if (getContext() == null) {
            return;
        }

        Dialog dialog = new Dialog(getContext());

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        // The transparent window background lets the layout's own shape show. Bottom gravity
        // anchors the sheet, and clearing FLAG_DIM_BEHIND keeps the card behind it undimmed.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(attributes);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View userView = inflater.inflate(R.layout.reservation_detail_action_dialog, null);
        // Both buttons close the dialog; only the pass button goes on to the permission request.
        userView.findViewById(R.id.reservation_detail_action_dialog_get_pkpass_btn).setOnClickListener(v -> saveCardToStorage(dialog, v));
        userView.findViewById(R.id.reservation_detail_action_dialog_reject_btn).setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.setContentView(userView);
        dialog.show();
    }

    /**
     * The dialog closes as soon as the request starts, not when the user answers. The subscription
     * is kept in disposables together with the fragment's other subscriptions.
     */
    private void saveCardToStorage(Dialog dialog, View view) {
        if (getActivity() == null) {
            return;
        }

        com.tbruyelle.rxpermissions2.RxPermissions permissions = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());
        io.reactivex.disposables.Disposable disposable = permissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(this::onPermissionResult);
        disposables.add(disposable);
        dialog.dismiss();
    }

    /**
     * When permission is denied nothing happens and no message is shown.
     */
    private void onPermissionResult(Boolean isAllowed) throws Exception {
        if (isAllowed) {
            loadCard();
        }
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The pass file name is "loyalty_card" plus the card number. For example, card 12345 maps to
     * the name "loyalty_card12345".
     */
    void loadCard() {
        LoyaltyManager manager = LoyaltyManager.getInstance();
        // Without user info there is no card number, so there is no pass to open.
        if (manager.getUserInfo() == null) {
            return;
        }
        String path = PkpassFiles.getPassPath("loyalty_card"
                + manager.getUserInfo().getCardNumber());

        File file = new File(path);
        // An existing file is reused as is; it is never downloaded again once it exists.
        if (file.exists()) {
            PkpassFiles.openPass(path, getContext());
        } else {
            String token = LoyaltyManager.getInstance().getSession().getAuthToken();

            // flatMap writes the response body to storage. subscribeOn keeps both the download and
            // the write off the main thread, and observeOn brings the open and the error toast
            // back to it.
            ApiClient.getInstance().getService().downloadPass("loyaltycard", LocaleManager.getLanguageCode(), token)
                    .flatMap((io.reactivex.functions.Function<ResponseBody, io.reactivex.SingleSource<Object>>) LoyaltyCardFragment::requestCardFile)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            showSavedCard((String) o);
                        }

                        // The fragment may have been detached by the time the download completes,
                        // so the context is checked before opening.
                        public void showSavedCard(String path) {
                            if (getContext() == null) {
                                return;
                            }
                            PkpassFiles.openPass(path, getContext());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every failure, from network to a failed save, ends in the same
                            // generic toast.
                            if (getContext() == null) {
                                return;
                            }
                            Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Wrapping the write in Single.create defers it until subscription, so it runs on the IO
     * scheduler chosen above.
     */
    private static io.reactivex.SingleSource<Object> requestCardFile(ResponseBody responseBody) throws Exception {
        return Single.create((SingleOnSubscribe<Object>) source -> emitCardFile(responseBody, source));
    }

    /**
     * Reads the card number from LoyaltyManager again at save time. A null path from savePass is
     * turned into a bare Exception so the observer's onError shows the toast.
     */
    private static void emitCardFile(ResponseBody responseBody, SingleEmitter source) throws Exception {
        String savedFilePath = PkpassFiles.savePass(responseBody, PkpassFiles.passFileName("loyalty_card"
                + LoyaltyManager.getInstance().getUserInfo().getCardNumber()));

        if (savedFilePath == null) {
            source.onError(new Exception());
        } else {
            source.onSuccess(savedFilePath);
        }
    }

    /**
     * Without user info every view keeps its layout default, and no QR code is drawn.
     */
    private void bindCardInfo() {
        JsonLoyaltyFullInfo userInfo = LoyaltyManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        cardBg.setImageResource(LoyaltyCardResources.getCardBackgroundRes(userInfo.getCardLevelType()));
        cardLevelView.setText(LoyaltyCardResources.getCardLevelTitleRes(userInfo.getCardLevelType()));

        // Joins name and surname with one space.
        name.setText(userInfo.getUserInfo().getName() + " " + userInfo.getUserInfo().getSurname());
        cardNumber.setText(userInfo.getCardNumber());

        // The QR size comes from a dimension resource in pixels, so it scales with screen density.
        int qrCodeSize = getResources().getDimensionPixelSize(R.dimen.loyalty_card_qr_code_size);
        generateQrCode(userInfo.getQrString(), qr, qrCodeSize);

        cardValidThruView.setText(LoyaltyCardResources.getValidThruText(getContext(), userInfo.getExpireDate()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String getTitle() {
        return "Loyalty/Card";
    }
}

/*
 * Dialog that signs the user in by fingerprint. The caller sets the crypto object and callback
 * before showing it. Scanning runs only while the dialog is resumed: it starts in onResume and is
 * cancelled in onPause. After a successful scan the dialog calls the callback and then dismisses
 * itself; the cancel button only dismisses.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;

public class FingerprintDialog extends DialogFragment
        implements TextView.OnEditorActionListener, FingerprintAuthHelper.AuthListener {

    private FingerprintAuthHelper fingerprintAuth;
    /**
     * The host must be MainActivity; otherwise the cast in onAttach throws ClassCastException.
     */
    private MainActivity activity;
    private Button cancelButton;
    private View fingerprintContainer;
    private FingerprintManager.CryptoObject cryptoObject;
    private AuthCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps cryptoObject and callback across activity recreation.
        // onCreateView then builds a new helper around the new views.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.sign_in));
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);

        cancelButton = v.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this::onCancelClick);

        fingerprintContainer = v.findViewById(R.id.fingerprint_container);
        // Relies on activity being set in onAttach, which runs before onCreateView.
        fingerprintAuth = new FingerprintAuthHelper(
                activity.getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status), this);
        showCancelButton();

        return v;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If setCryptoObject was never called, the scan runs with a null crypto object, which
        // FingerprintManager accepts.
        fingerprintAuth.startListening(cryptoObject);
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPause() {
        super.onPause();
        fingerprintAuth.stopListening();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MainActivity) getActivity();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_GO == actionId) {

            // Return true if the click is from the IME_ACTION_GO button
            return true;
        }

        // Pass through any other button click.
        return false;
    }

    @Override
    public void onAuthenticated() {
        // The callback must be set before a scan can succeed. It runs before the dialog is
        // dismissed.
        callback.onAuthenticated();
        dismiss();
    }

    @Override
    public void onReset() {
    }

    public interface AuthCallback {
        public void onAuthenticated();
    }

    private void showCancelButton() {
        cancelButton.setText(R.string.cancel_button);
        fingerprintContainer.setVisibility(View.VISIBLE);
    }
}

/*
 * Runs one fingerprint scan through FingerprintManager and reports the outcome to an AuthListener
 * and a status TextView. startListening begins a scan only when hardware is present and
 * fingerprints are enrolled; stopListening cancels it through the CancellationSignal. The
 * cancelled flag lets onAuthenticationError ignore the error that follows that cancellation. As a
 * result, only other errors show a message and schedule a reset.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import pro.bacca.uralairlines.R;

public class FingerprintAuthHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * Non-null only while a scan started here has not been stopped.
     */
    private CancellationSignal cancellationSignal;
    private final ImageView icon;
    private final TextView statusView;
    private final AuthListener listener;
    private final FingerprintManager fingerprintManager;
    private boolean cancelled;

    FingerprintAuthHelper(FingerprintManager fingerprintManager, ImageView icon, TextView statusView, AuthListener listener) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.statusView = statusView;
        this.listener = listener;
    }

    public boolean isFingerprintAvailable() {
        return
                (fingerprintManager.isHardwareDetected()) &&
                        (fingerprintManager.hasEnrolledFingerprints());
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Without a usable sensor the call does nothing: the icon stays unchanged and no callback
        // fires.
        if (!isFingerprintAvailable()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        // noinspection ResourceType
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, this, null);
        icon.setImageResource(R.drawable.fingerprint_icon);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (!cancelled) {
            showStatus(errString);
            // Waits 1600 ms before calling onReset, leaving the error text on screen in the
            // meantime.
            icon.postDelayed(listener::onReset, 1600);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showStatus(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // Called for a finger that is read but not matched. The scan keeps running, so the user
        // can try again.
        showStatus(icon.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        listener.onAuthenticated();
    }

    private void showStatus(CharSequence text) {
        statusView.setText(text);
    }

    public interface AuthListener {
        public void onAuthenticated();

        public void onReset();
    }
}

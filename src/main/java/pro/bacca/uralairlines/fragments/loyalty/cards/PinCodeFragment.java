/*
 * Screen for choosing or entering a four-digit PIN, with optional fingerprint unlock. When pinSet
 * is true the user types a new PIN and then repeats it, and a match stores it; otherwise the
 * fourth digit is checked against the stored PIN, and reaching maxAttempts misses refreshes the
 * loyalty status. Typed digits and keypad handling live in the inner PinCodeBinding bound to the
 * layout, while a keystore key and cipher back the fingerprint dialog on Android M and later.
 * Every success path ends in onPinAccepted.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import android.app.KeyguardManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.binding.PinCodeFragmentBinding;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyViewModel;
import pro.bacca.uralairlines.fragments.loyalty.cards.CodeView.CodeButtonData;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;

@FragmentWithArgs
public class PinCodeFragment extends ToolbarFragment implements FingerprintDialog.AuthCallback {
    /**
     * Public, static and mutable, so it is shared by every instance; with 4, the fourth wrong PIN
     * triggers observeLoginState instead of the wrong-PIN dialog.
     */
    public static int maxAttempts = 4;
    /**
     * pinSet and nextScreenType are required arguments and also saved state, written and read by
     * PinCodeFragment$$Icepick; true pinSet means choosing a new PIN, false means checking the
     * stored one.
     */
    @Arg(required = true)
    @State
    boolean pinSet;

    /**
     * Only 0 is acted on in onPinAccepted, where it adds CardsFragment; other values add no screen
     * there.
     */
    @Arg(required = true)
    @State
    int nextScreenType;

    /**
     * Set in onCreateView and set to null in onDestroyView, so the fragment holds no view
     * hierarchy after its view is gone.
     */
    PinCodeFragmentBinding binding;

    /**
     * Index i holds digit i, so getKeyAt(i) returns the button for digit i; only digit is ever
     * appended to a PIN, the letters are labels.
     */
    static final List<CodeButtonData> keypadButtons = Arrays.asList(
            new CodeButtonData("0", ""),
            new CodeButtonData("1", ""),
            new CodeButtonData("2", "A B C"),
            new CodeButtonData("3", "D E F"),
            new CodeButtonData("4", "G H I"),
            new CodeButtonData("5", "J K L"),
            new CodeButtonData("6", "M N O"),
            new CodeButtonData("7", "P Q R S"),
            new CodeButtonData("8", "T U V"),
            new CodeButtonData("9", "W X Y Z"));
    /**
     * Both stay null below Android M or when keystore setup throws early; canInitCipher then
     * returns false, as its catch covers the resulting exception.
     */
    private KeyGenerator keyGenerator;
    private KeyStore keyStore;

    /**
     * Called at the end of onPinAccepted, after navigation.
     */
    public interface PinCodeEnteredListener {
		void pinCodeEnteredSuccessfully();
	}

	/**
	 * May be null, in which case no one is notified.
	 */
	PinCodeEnteredListener listener;
    int failedAttempts;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The keystore APIs used need Android M; any failure is printed and swallowed, so the
        // screen still opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyGenerator =
                        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

                // The key is generated on every onCreate, requires user authentication, and on N
                // and later is invalidated when a new fingerprint is enrolled.
                createKey("default_key", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = PinCodeFragmentBinding.inflate(inflater);

        // A new handler per view creation, so typed digits and the fingerprint checks start fresh
        // whenever the view is rebuilt.
        PinCodeBinding pinCodeBinding = new PinCodeBinding(getContext());
        binding.setHandler(pinCodeBinding);
		// Confirm starts disabled; PinChangeCallback enables it once four digits are typed in set
		// mode.
		pinCodeBinding.confirmEnabled.set(false);

		// root view of the inflated layout
		return binding.getRoot();
	}

	@Override
	public void setupNavigation() {
		showBackButton = true;

		// PinChangeCallback later swaps the set-code title for the confirm title while four digits
		// are shown.
		if (pinSet) {
			title = getString(R.string.cards_pin_set_code_title);
		} else {
			title = getString(R.string.cards_pin_insert_code_title);
		}
		navigationItemId = R.id.menu_item_my_profile;
		super.setupNavigation();
	}

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    public void setPinCodeEnteredListener(PinCodeEnteredListener listener) {
        this.listener = listener;
    }

    /**
     * Shared end point for a correct PIN, a confirmed new PIN and fingerprint success; the PIN is
     * marked as entered through App before the controller is cleared, and the listener runs last.
     */
    void onPinAccepted() {
        App.getAppComponents().setPinCodeEntered(true);

        getMainController().clearAll();
        // screen type 0 continues to the cards list
        if (nextScreenType == 0) {
            getMainController().add(new CardsFragment());
        }

        if (listener != null) {
			listener.pinCodeEnteredSuccessfully();
		}
	}

	/**
	 * Loads the keystore and initialises the cipher for encryption with the named key; any
	 * exception, such as a missing key or one that can no longer be used, gives false. On success
	 * the cipher stays initialised and is later wrapped for the fingerprint dialog.
	 */
	boolean canInitCipher(Cipher cipher, String defaultKeyName) {
		try {
			keyStore.load(null);
			cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(defaultKeyName, null));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Creates an AES key for CBC with PKCS7 padding, usable for encryption and decryption only
	 * after user authentication; the enrolment flag is set only on N and later, where that builder
	 * method exists. Checked exceptions go to the caller, which in onCreate catches them.
	 */
	public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) throws CertificateException, NoSuchAlgorithmException, IOException, InvalidAlgorithmParameterException {
            keyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }

            keyGenerator.init(builder.build());

            // The generated key is not kept here; canInitCipher reads it back from the keystore by
            // its alias.
            keyGenerator.generateKey();

	}

    /**
     * FingerprintDialog callback: a recognised fingerprint counts the same as a correct PIN.
     */
    @Override
    public void onAuthenticated() {
        onPinAccepted();
    }

    /**
     * Data-binding handler for the layout, an inner class so it reads pinSet and calls the
     * fragment's methods directly; pinText holds the first entry and confirmPinText the repeat in
     * set mode, each at most four digits.
     */
    public class PinCodeBinding {
        public final ObservableField<String> pinText = new ObservableField<>("");
        public final ObservableField<String> confirmPinText = new ObservableField<>("");

        public final ObservableBoolean confirmEnabled = new ObservableBoolean();
        public final ObservableBoolean fingerprintAvailable = new ObservableBoolean(false);

        private Cipher cipher;
        /**
         * Registered on pinText only, so it reacts to the first entry and not to the confirmation.
         */
        private final PinChangeCallback changeCallback = new PinChangeCallback();

        public PinCodeBinding(Context context) {
            pinText.addOnPropertyChangedCallback(changeCallback);

            boolean hasFingerPrint = false;
            boolean keyguandSecure = false;
            boolean hashEnrolledFingerprints = false;
            boolean canInitCipher = false;
            // Fingerprint is offered only when checking an existing PIN on M and later; an
            // exception at any step leaves that flag and the ones after it false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !pinSet) {
                try {
                    hasFingerPrint = android.support.v4.hardware.fingerprint.FingerprintManagerCompat.from(context).isHardwareDetected();

                    KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
                    keyguandSecure = keyguardManager.isKeyguardSecure();

                    FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
                    hashEnrolledFingerprints = fingerprintManager.hasEnrolledFingerprints();

                    cipher = Cipher.getInstance(
                            KeyProperties.KEY_ALGORITHM_AES + "/"
                                    + KeyProperties.BLOCK_MODE_CBC + "/"
                                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                    canInitCipher = canInitCipher(cipher, "default_key");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // All four checks must pass; for example a device with the hardware and a secure lock
            // screen but no enrolled fingerprints gets false.
            fingerprintAvailable.set(
                    hasFingerPrint && keyguandSecure && hashEnrolledFingerprints && canInitCipher);
        }

        public CodeButtonData getKeyAt(int index) {
            return keypadButtons.get(index);
        }

        /**
         * Appends the pressed digit to pinText until it holds four; once it is full, digits go to
         * confirmPinText. Worked case in set mode: 1,2,3,4 fills pinText, then 1,2,3,5 fills
         * confirmPinText, and the mismatch clears both and shows the not-the-same dialog.
         */
        public void onKeyPressed(View view, CodeButtonData data) {

            String temporaryPin = pinText.get();
            if (temporaryPin.length() < 4) {
                pinText.set(temporaryPin + data.digit);
                temporaryPin = pinText.get();
                // In set mode a full pinText just waits for the confirmation; the stored PIN is
                // compared only when checking, and it must be non-null since equals is called on
                // it.
                if (temporaryPin.length() >= 4 && !pinSet) {
                    String pin = App.getAppComponents().getPinCode();
                    if (pin.equals(temporaryPin)) {
                        onPinAccepted();
                    } else {
                        clearPins();

                        // Counted after clearing; with maxAttempts 4 the first three misses show
                        // the wrong-PIN dialog, and the fourth and any later miss start
                        // observeLoginState instead.
                        failedAttempts += 1;
                        if (failedAttempts >= maxAttempts) {
                            observeLoginState();
                            return;
                        }

                        new android.support.v7.app.AlertDialog.Builder(getContext())
                                .setTitle(R.string.cards_pin_wrong_code_dialog_title)
                                .setPositiveButton(R.string.alert_ok,
                                        (dialogInterface, ObservableField) -> ignoreWrongPinClick(
                                                dialogInterface,
                                                ObservableField))
                                .setCancelable(false)
                                .show();
                    }
                }
            } else {
                String confirmPin = confirmPinText.get();
                // Digits past four are ignored, yet the comparison below runs again on each press.
                if (confirmPin.length() < 4) {
                    confirmPinText.set(confirmPin + data.digit);
                }
                confirmPin = confirmPinText.get();

                if (confirmPin.length() >= 4) {
                    if (confirmPin.equals(temporaryPin)) {
                        // The new PIN is stored before the dialog, which cannot be cancelled, so
                        // only its OK button leads on to onPinAccepted.
                        App.getAppComponents().setPinCode(confirmPin);

                        new android.support.v7.app.AlertDialog.Builder(getContext())
                                .setTitle(R.string.cards_pin_cod_set_dialog_title)
                                .setMessage(R.string.cards_pin_cod_set_dialog_message)
                                .setPositiveButton(R.string.alert_ok,
                                        (dialogInterface, ObservableField) -> onPinSetConfirmed(dialogInterface, ObservableField))
                                .setCancelable(false)
                                .show();
                    } else {
                        // Both entries are cleared and the dialog's OK does nothing, so the user
                        // starts the new PIN again from the first entry.
                        clearPins();

                        new android.support.v7.app.AlertDialog.Builder(getContext())
                                .setTitle(R.string.cards_pin_codes_not_the_same_dialog_title)
                                .setPositiveButton(R.string.alert_ok,
                                        (dialogInterface, ObservableField) -> ignoreDialogClick(dialogInterface, ObservableField))
                                .show();
                    }
                }
            }
        }

		private void onPinSetConfirmed(DialogInterface dialogInterface, int ObservableField) {

			onPinAccepted();
		}

		/**
		 * Setting pinText fires PinChangeCallback, which in set mode disables confirm and restores
		 * the set-code title.
		 */
		private void clearPins() {
			pinText.set("");
			confirmPinText.set("");
		}

        /**
         * Deletes from the confirmation first and only then from the first entry, so digits are
         * removed in reverse order of typing; with both empty nothing changes.
         */
        public void onBackspace(View view) {
            String temporaryPin = confirmPinText.get();
            if (temporaryPin.length() != 0) {
                confirmPinText.set(temporaryPin.substring(0, temporaryPin.length() - 1));
                return;
            }

            temporaryPin = pinText.get();
            if (temporaryPin.length() == 0) {
                return;
            }

            pinText.set(temporaryPin.substring(0, temporaryPin.length() - 1));
        }

        public void onFingerprintClick(View view) {
            showFingerprintDialog(cipher);
        }

        /**
         * Acts only in set mode: at exactly four digits it enables confirm and shows the confirm
         * title, at any other length it disables confirm and shows the set-code title.
         */
        private class PinChangeCallback extends Observable.OnPropertyChangedCallback {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (pinSet) {
                    String confirmPin = pinText.get();
                    if (confirmPin.length() == 4) {
                        confirmEnabled.set(true);
                        getMainActivity().setActionBarTitle(getString(R.string.cards_pin_confirm_code_title));
                    } else {
                        confirmEnabled.set(false);
                        getMainActivity().setActionBarTitle(getString(R.string.cards_pin_set_code_title));
                    }
                }
            }
        }

        /**
         * OK handler with no action; the dialog closes on the button press.
         */
        private void ignoreDialogClick(DialogInterface dialogInterface, int ObservableField) {

		}

        private void ignoreWrongPinClick(DialogInterface dialogInterface, int ObservableField) {

		}
	}

	/**
	 * Wraps the cipher in a CryptoObject and shows the dialog with this fragment as its callback,
	 * so a recognised fingerprint reaches onAuthenticated.
	 */
	void showFingerprintDialog(Cipher cipher) {
            FingerprintDialog fingerprintDialog = new FingerprintDialog();
            fingerprintDialog.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fingerprintDialog.setCallback(this);
            fingerprintDialog.show(getFragmentManager(), "pin_code_dialog_fragment_tag");
    }

	/**
	 * The view model is scoped to this fragment; observers from this owner are removed before one
	 * is added, so repeated calls after further misses do not stack observers, and each status
	 * posted after the refresh reaches handleLoginResult.
	 */
	void observeLoginState() {
		final LoyaltyViewModel model = ViewModelProviders.of(this).get(LoyaltyViewModel.class);
		model.getStatusData().removeObservers(this);
		model.getStatusData().observe(this, (result) -> {
			handleLoginResult(result);
		});

		model.refreshServerData();
	}

    private void handleLoginResult(Result result) {
        // A null result is ignored, and any code other than 1 leaves the screen unchanged.
        if (result == null) {
            return;
        }

        // code 1 sends the user back to the login screen
        if (result.code == 1) {
            Context context = getContext();
            getMainController().clearAll(); getMainController().add(new RtLoyaltyLogonFragment());

            new android.support.v7.app.AlertDialog.Builder(context)
                    .setTitle(R.string.cards_pin_wrong_code_dialog_title)
                    .setMessage(R.string.cards_pin_reset_dialog_message)
                    .setPositiveButton(R.string.alert_ok, (dialog1, which) -> ignoreClick(dialog1, which))
                    .setCancelable(false)
                    .show();
        }
    }

    private static void ignoreClick(DialogInterface dialog1, int which) {
    }

    /**
     * Fixed label, separate from the toolbar title chosen in setupNavigation.
     */
    @Override
    public String getTitle() {
        return "Loyalty/PinCode";
    }
}

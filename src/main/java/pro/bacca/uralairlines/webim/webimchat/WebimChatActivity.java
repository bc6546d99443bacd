/*
 * Hosts a Webim chat for the visitor in chatFields. It wraps those fields with an HMAC-SHA256 hash
 * into JSON and builds a Webim session. The account, location and push settings come from default
 * shared preferences. It hands the session to a ChatFragment in the container. If the session
 * reports a fatal error, onError swaps the chat for an ErrorFragment with matching text.
 */
package pro.bacca.uralairlines.webim.webimchat;

import activitystarter.ActivityStarter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.firebase.iid.FirebaseInstanceId;
import com.webimapp.android.sdk.FatalErrorHandler;
import com.webimapp.android.sdk.Webim;
import com.webimapp.android.sdk.WebimError;
import com.webimchat.res.AppResources;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class WebimChatActivity
        extends AppCompatActivity
        implements FatalErrorHandler {

    /**
     * Package-private so WebimChatActivityStarter.fill can assign it; it must be non-null by the
     * time HashedFields is built.
     */
    VisitorFields chatFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null keeps the framework from restoring earlier fragments, so each creation adds
        // one fresh ChatFragment.
        super.onCreate(null);
        setContentView(AppResources.LayoutIds.activity_webim_chat);

        ActivityStarter.fill(this, savedInstanceState);

        // Keys read here: "account" and "location" as strings, and "fcm" deciding whether the
        // Firebase token is sent.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        HashedFields hashedFields = new HashedFields(chatFields);

        ChatFragment chatFragment = new ChatFragment();
        String fieldsJson = hashedFields.toJson();
        // With "fcm" true the current Firebase token is sent; otherwise the literal "none" is used
        // as the token.
        chatFragment.setWebimSession(
                Webim.newSessionBuilder()
                        .setContext((Context) this)
                        .setErrorHandler((FatalErrorHandler) this)
                        .setAccountName(preferences.getString("account", "YOUR_WEBIM_ACCOUNT"))
                        .setLocation(preferences.getString("location", "mobile"))
                        .setPushSystem(Webim.PushSystem.FCM)
                        .setPushToken(preferences.getBoolean("fcm", true) ? FirebaseInstanceId.getInstance().getToken() : "none")
                        .setLogger(null, Webim.SessionBuilder.WebimLogVerbosityLevel.VERBOSE)
                        .setVisitorFieldsJson(fieldsJson)
                        .build());
        // Adds rather than replaces; this is the first fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .add(AppResources.ViewIds.webimChatContainer, chatFragment)
                .commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onError(WebimError<FatalErrorHandler.FatalErrorType> error) {
        // Blocked accounts and banned visitors get dedicated texts; any other type uses the
        // unknown-error text with the error string as its format argument.
        switch (error.getErrorType()) {
            case ACCOUNT_BLOCKED:
                showError(AppResources.StringIds.error_account_blocked_header, AppResources.StringIds.error_account_blocked_desc);
                break;
            case VISITOR_BANNED:
                showError(AppResources.StringIds.error_user_banned_header, AppResources.StringIds.error_user_banned_desc);
                break;
            default:
                showError(AppResources.StringIds.error_unknown_header, AppResources.StringIds.error_unknown_desc, error.getErrorString());
        }
    }

    /**
     * Replaces whatever fragment is in the chat container, so the chat view is removed.
     */
    private void showError(final int header, final int desc, final String... args) {
        getSupportFragmentManager().beginTransaction()
                .replace(AppResources.ViewIds.webimChatContainer, ErrorFragment.newInstance(header, desc, args))
                .commit();
    }

    /**
     * Static, so it is shared by all instances; it is true between onResume and onPause.
     */
    private static boolean resumed;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Hides the keyboard whenever the activity leaves the foreground.
        hideSoftInput();
    }

    private void hideSoftInput() {
        // Without a focused view there is no window token to hide the keyboard from.
        View view = getCurrentFocus();
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Serializes as an object with "fields", holding the visitor record under its own Gson keys,
     * and "hash", the hex HMAC of the concatenated fields.
     */
    private static class HashedFields {
        @SerializedName("fields")
        private VisitorFields fields;

        @SerializedName("hash")
        private String hash;

        public HashedFields(VisitorFields fields) {
            this.fields = fields;

            this.hash = hmac(fields.concatFields(), "YOUR_WEBIM_PRIVATE_KEY");
        }

        public String toJson() {
            // Gson reads the private fields directly and names them by their SerializedName
            // values.
            return new Gson().toJson(this);
        }

        /**
         * Signs the UTF-8 bytes of the text with an HMAC-SHA256 key made from the UTF-8 bytes of
         * the key. Any exception is printed, and an empty hash is returned instead of failing.
         */
        private String hmac(final String text, final String key) {
            try {
                SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");

                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(secretKeySpec);

                return toHex(mac.doFinal(text.getBytes("UTF-8")));

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Each byte becomes two lowercase hex digits, high nibble first: byte -1 gives v=255 and
         * "ff", and 0x3A gives 58, so 3 and 10 yield "3a". A 32-byte SHA-256 MAC gives 64
         * characters.
         */
        private String toHex(final byte[] bytes) {
            final char[] hexArray = "0123456789abcdef".toCharArray();

            char[] hexChars = new char[bytes.length * 2];

            for (int j = 0; j < bytes.length; j++) {
                int v = bytes[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }

            return new String(hexChars);
        }
    }
}

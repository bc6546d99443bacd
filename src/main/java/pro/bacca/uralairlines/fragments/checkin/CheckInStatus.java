/*
 * Turns a passenger's registration status into a CheckInResult, which is either a success carrying
 * a code or a failure carrying a message. toResult treats OK and DATA_MISSING as success and
 * UNAVAILABLE and ALREADY_REGISTERED as failure. A failure uses the server's status message, or a
 * fallback string resource when that message is empty. canCheckIn reduces the result to a boolean.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerFlightInfo;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerStatus;
import pro.bacca.uralairlines.R;

public class CheckInStatus {

    /**
     * Success means there is neither a resource id nor a message, and resource id 0 stands for "no
     * resource". Both failure factories set the code to -1.
     */
    public static class CheckInResult {
        private final int messageResId;
        private final String message;
        private final int code;

        private CheckInResult(int messageResId, String message, int code) {
            this.messageResId = messageResId;
            this.message = message;
            this.code = code;
        }

        public static CheckInResult ofCode(int code) {
            return new CheckInResult(0, null, code);
        }

        public static CheckInResult ofResource(int resId) {
            return new CheckInResult(resId, null, -1);
        }

        public static CheckInResult ofMessage(String str) {
            return new CheckInResult(0, str, -1);
        }

        public boolean isSuccess() {
            return messageResId == 0 && message == null;
        }

        public int getCode() {
            return code;
        }

        /**
         * A resource id takes precedence over the text; a success result returns null.
         */
        public String getMessage(Context context) {
            if (messageResId != 0) {
                return context.getString(messageResId);
            }
            if (message != null) {
                return message;
            }
            return null;
        }
    }

    public static CheckInResult toResult(JsonRegistrationPassengerFlightInfo jsonRegistrationPassengerFlightInfo) {
        if (!isStatusOk(jsonRegistrationPassengerFlightInfo)) {
            String registrationStatusMessage = jsonRegistrationPassengerFlightInfo.getRegistrationStatusMessage();
            // A null or empty server message is logged to Crashlytics as a non-fatal exception and
            // replaced by a local string, so the failure still has text to show.
            if (registrationStatusMessage == null || registrationStatusMessage.isEmpty()) {
                Crashlytics.logException(new RuntimeException("registrationStatusMessage is empty"));
                return CheckInResult.ofResource(R.string.checkin_passenger_status_message_missing);
            }
            return CheckInResult.ofMessage(registrationStatusMessage);
        }
        // A success result with code -1; canCheckIn returns true because it has no message.
        return CheckInResult.ofCode(-1);
    }

    public static boolean canCheckIn(JsonRegistrationPassengerFlightInfo jsonRegistrationPassengerFlightInfo) {
        return toResult(jsonRegistrationPassengerFlightInfo).isSuccess();
    }

    private static boolean isStatusOk(JsonRegistrationPassengerFlightInfo jsonRegistrationPassengerFlightInfo) {
        JsonRegistrationPassengerStatus registrationStatus = jsonRegistrationPassengerFlightInfo.getRegistrationStatus();
        // Any other enum value throws, so a new constant needs its own case here. A null status
        // makes the switch throw NullPointerException.
        switch (registrationStatus) {
            case OK:
            case DATA_MISSING:
                return true;
            case UNAVAILABLE:
            case ALREADY_REGISTERED:
                return false;
            default:
                throw new RuntimeException("Unsupported enum value " + registrationStatus);
        }
    }
}

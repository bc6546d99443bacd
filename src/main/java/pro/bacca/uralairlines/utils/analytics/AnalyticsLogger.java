/*
 * Sends custom events to Crashlytics Answers and stores one Crashlytics key for activity
 * recreation. Each event carries at most one string attribute made from the argument, with
 * booleans sent as "true" or "false" text. The calls are independent of one another.
 */
package pro.bacca.uralairlines.utils.analytics;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

/**
 * Интеграция приложения с аналитикой Crashlytics
 */

public class AnalyticsLogger {
  public static void logLoginRememberMe(boolean rememberMe) {
    CustomEvent event = new CustomEvent("loyaltyLogonLoggingIn")
        .putCustomAttribute("rememberMe", String.valueOf(rememberMe));
    Answers.getInstance().logCustom(event);
  }

  public static void logSslError(boolean equals) {
    CustomEvent event = new CustomEvent("paymentFormSslError")
        .putCustomAttribute("handshakeError", String.valueOf(equals));
    Answers.getInstance().logCustom(event);
  }

  public static void logBrowserPaymentOpen(boolean channel) {
    CustomEvent event = new CustomEvent("browserPaymentOpenBrowserClicked")
        .putCustomAttribute("initial", String.valueOf(channel));
    Answers.getInstance().logCustom(event);
  }

  public static void logBrowserPaymentFinished() {
    CustomEvent event = new CustomEvent("browserPaymentPaymentFinished");
    Answers.getInstance().logCustom(event);
  }

  /**
   * Each result is sent by its constant name, so renaming a constant changes the logged attribute
   * value.
   */
  public enum PaymentResult {
    SUCCESS,
    ISSUE_TICKETS_EXCEPTION,
    ISSUE_TICKETS_LOST,
  }

  /**
   * result must not be null, since toString is called on it.
   */
  public static void logPaymentFragmentFinished(PaymentResult result) {
    CustomEvent event = new CustomEvent("paymentFragmentFinished")
        .putCustomAttribute("result", result.toString());
    Answers.getInstance().logCustom(event);
  }

  public static void logMainActivityRecreated(boolean restored) {
    // This sets a crash-report key rather than logging an event, so only the most recent value is
    // attached to later crash reports.
    Crashlytics.setBool("main_activity_recreated", restored);
  }
}

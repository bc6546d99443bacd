/*
 * Static helpers shared across the app. They cover turning the app's LocalDate into locale text,
 * opening a date-picker dialog with optional min and max bounds, RSA-SHA1 signing with a Base64
 * PKCS#8 key, string trimming, JSON-based deep copying, and small Android queries for telephony,
 * connectivity, app version and Custom Tabs. The class keeps no state, and each formatter reads
 * the default locale at the moment it is called. The methods are independent except for a few
 * links: formatDateOrEmpty delegates to formatMediumDate, the showDatePicker overloads all funnel
 * into the five-argument one, and signWithRsa relies on loadPrivateKey.
 */
package pro.bacca.uralairlines.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class CommonUtils {
  /**
   * Returns the day and full month name, so day 5 of March gives "05 March" in an English locale;
   * a null date is reported to Crashlytics and yields an empty string instead of throwing.
   */
  public static String formatDayMonth(LocalDate date) {
    if (date == null) {
      Crashlytics.logException(new RuntimeException("Yes, wrapper can actually be null"));
      return "";
    }

    Locale locale = Locale.getDefault();
    SimpleDateFormat formatDay = new SimpleDateFormat("dd MMMM", locale);
    // GregorianCalendar takes a zero-based month; getMonthIndex is passed unchanged, whereas
    // showDatePicker subtracts one from getMonth for the same field.
    return formatDay.format(new GregorianCalendar(date.getYear(), date.getMonthIndex(), date.getDay()).getTime());
  }

  public static String formatDayMonthYear(LocalDate date) {
    if (date == null) {
      Crashlytics.logException(new RuntimeException("Yes, wrapper can actually be null"));
      return "";
    }

    Locale locale = Locale.getDefault();
    GregorianCalendar calendar = new GregorianCalendar(date.getYear(), date.getMonthIndex(),
        date.getDay());
    SimpleDateFormat formatDay = new SimpleDateFormat("dd", locale);
    SimpleDateFormat formatYear = new SimpleDateFormat("yyyy", locale);
    SimpleDateFormat formatMonth = new SimpleDateFormat("MMMM", locale);

    Date time = calendar.getTime();
    // Keeps only the first three characters of the full month name, so "September" becomes "Sep";
    // a month name shorter than three characters would make substring throw.
    String monthName = formatMonth.format(time).substring(0, 3);
    return formatDay.format(time) + " " + monthName + " " + formatYear.format(time);
  }

  private static DateFormat localizedDateFormat(Locale locale) {
    // Russian gets a fixed day-month-year pattern, built without an explicit locale so it takes
    // the default one; every other language gets the platform's LONG date style for that locale.
    if (locale.getLanguage().equals("ru")) {
      return new SimpleDateFormat("d MMMM y");
    }
    return DateFormat.getDateInstance(DateFormat.LONG, locale);
  }

  public static String formatLocalizedDate(LocalDate date) {
    // Null gives an empty string silently, unlike formatDayMonth, which also reports it to
    // Crashlytics.
    if (date == null) return "";

    Locale locale = Locale.getDefault();
    DateFormat format = localizedDateFormat(locale);
    return format.format(new GregorianCalendar(date.getYear(), date.getMonthIndex(),
        date.getDay()).getTime());
  }

  /**
   * Null-tolerant wrapper around formatMediumDate, which dereferences the date directly.
   */
  public static String formatDateOrEmpty(LocalDate date) {
    if (date == null) return "";

    return formatMediumDate(date);
  }

  /**
   * Formats with DateFormat.LONG for the default locale, with no Russian special case; a null date
   * throws NullPointerException, so nullable dates go through formatDateOrEmpty.
   */
  public static String formatMediumDate(LocalDate date) {
    Locale locale = Locale.getDefault();
    DateFormat format = DateFormat.getDateInstance(DateFormat.LONG, locale);
    return format.format(new GregorianCalendar(date.getYear(), date.getMonthIndex(),
        date.getDay()).getTime());
  }

  public static boolean hasTelephony(Context context) {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
  }

  public static boolean isValidEmail(String target) {
    // Null or empty text fails before the pattern runs; otherwise the whole string must match
    // Android's EMAIL_ADDRESS pattern.
    return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }

  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing connectivity service counts as no network.
    if (connectivityManager == null) {
      return false;
    } else {
      // Returns true whenever any active network is reported, without looking at its connection
      // state.
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      return activeNetworkInfo != null;
    }
  }

  /**
   * Signs the UTF-8 bytes of text with SHA1withRSA and returns the signature as Base64;
   * Base64.DEFAULT inserts line breaks and a trailing newline into the result.
   */
  public static String signWithRsa(String privateKeyString, String text)
      throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException,
      UnsupportedEncodingException, SignatureException {
    PrivateKey privateKey = loadPrivateKey(privateKeyString);
    Signature privateSignature = Signature.getInstance("SHA1withRSA");
    privateSignature.initSign(privateKey);
    privateSignature.update(text.getBytes("UTF-8"));
    byte[] signature;
    signature = privateSignature.sign();
    return Base64.encodeToString(signature, Base64.DEFAULT);
  }

  /**
   * key64 must be Base64 text of a PKCS#8-encoded RSA private key; malformed Base64 makes
   * Base64.decode throw IllegalArgumentException, and a wrong key encoding throws
   * InvalidKeySpecException.
   */
  private static PrivateKey loadPrivateKey(String key64)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    KeyFactory kf = KeyFactory.getInstance("RSA");
    byte[] clear = Base64.decode(key64, Base64.DEFAULT);
    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(clear);
    return kf.generatePrivate(keySpec);
  }

  /**
   * Opens the picker with no date bounds.
   */
  public static void showDatePicker(LocalDate selected, DatePickerDialog.OnDateSetListener listener,
      Context context) {
    showDatePicker(selected, listener, context, null);
  }

  /**
   * Opens the picker bounded above by max only.
   */
  public static void showDatePicker(LocalDate selected, DatePickerDialog.OnDateSetListener listener,
      Context context, LocalDate max) {
    showDatePicker(selected, listener, context, max, null);
  }
  public static void showDatePicker(LocalDate selected, DatePickerDialog.OnDateSetListener listener,
      Context context, LocalDate max, LocalDate min) {
    // A null context is logged and the dialog is skipped instead of crashing.
    if (context == null){
      timber.log.Timber.d("showDatePicker: context == null!!");
      return;
    }

    Calendar c = Calendar.getInstance();
    int year, month, day;
    if (selected != null) {
      year = selected.getYear();
      // DatePickerDialog expects a zero-based month, so getMonth of 3 becomes 2.
      month = selected.getMonth() - 1;
      day = selected.getDay();
    } else {
      // Without a selected date the picker opens on today's date in the default time zone.
      c.setTimeInMillis(System.currentTimeMillis());
      year = c.get(Calendar.YEAR);
      month = c.get(Calendar.MONTH);
      day = c.get(Calendar.DAY_OF_MONTH);
    }

    DatePickerDialog dialog;
    // From Lollipop on, the app's StyleDatePicker theme is applied; older versions use the default
    // dialog theme.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      dialog = new DatePickerDialog(
          context, R.style.StyleDatePicker, listener, year, month, day
      );
    } else {
      dialog = new DatePickerDialog(context, listener, year, month, day);
    }

    // The same Calendar is reused for both bounds and only its year, month and date are
    // overwritten, so each bound carries the current time of day.
    if (max != null) {
      c.set(Calendar.YEAR, max.getYear());
      c.set(Calendar.MONTH, max.getMonth() - 1);
      c.set(Calendar.DATE, max.getDay());
      dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
    }
    if (min != null) {
      c.set(Calendar.YEAR, min.getYear());
      c.set(Calendar.MONTH, min.getMonth() - 1);
      c.set(Calendar.DATE, min.getDay());
      dialog.getDatePicker().setMinDate(c.getTimeInMillis());
    }
    dialog.show();
  }

  /**
   * Null, empty and whitespace-only input all give null; anything else comes back trimmed, so "
   * ab " gives "ab".
   */
  public static String trimToNull(String s) {
    if (s == null) return null;
    String trimmed = s.trim();
    if (trimmed.isEmpty()) return null;
    return trimmed;
  }

  /**
   * Behaves like trimToNull but returns defaultValue where that would give null; the analytics
   * trackers call it with "empty".
   */
  public static String trimOrDefault(String s, String defaultValue) {
    if (s == null) return defaultValue;
    String trimmed = s.trim();
    if (trimmed.isEmpty()) return defaultValue;
    return trimmed;
  }

  /**
   * source must not be null, because getClass is called on it; fields Gson skips, such as
   * transient ones, come back with their default values.
   */
  @SuppressWarnings("unchecked")
  public static <T> T deepCopy(T source) {
    // Copies the object through a JSON round trip
    Gson gson = new Gson();
    String json = gson.toJson(source);
    // Deserializing into the runtime class keeps subclasses, but if source is itself a generic
    // container such as a List, its elements come back as Gson's default types.
    return (T) gson.fromJson(json, source.getClass());
  }

  public static int safeLength(String s) {
    // Null counts as length 0.
    if (s == null) return 0;
    return s.length();
  }

  public static String getAppVersionName(Context context) {
    String versionName;
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // The app's own package is expected to always resolve, so a lookup failure becomes an
      // unchecked exception.
      throw new RuntimeException("Application's package MUST be available", e);
    }
    return versionName;
  }

  /**
   * Opens url in a Custom Tab with a color_red toolbar; a null context makes the call a no-op.
   */
  public static void openCustomTab(String url, Context context) {
    if (context == null)
      return;

    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
    builder.setToolbarColor(ContextCompat.getColor(context, R.color.color_red));
    builder.build().launchUrl(context, Uri.parse(url));
  }
}

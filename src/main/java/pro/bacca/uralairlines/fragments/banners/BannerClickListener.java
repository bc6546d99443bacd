/*
 * Handles a tap on a banner slide. When there is no banner it opens a URL from resources in an
 * external viewer. Otherwise it routes the banner's click URL. URLs with the "u6app" prefix go to
 * a deep-link handler chosen by the URL's host. Any other URL is checked for four schedule query
 * parameters: if any is present it opens the in-app schedule screen, and if none is present it
 * opens the URL externally. Each route reports its own analytics event before acting.
 */
package pro.bacca.uralairlines.fragments.banners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import pro.bacca.nextVersion.core.store.model.Banner;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.deep_link.handlers.DeepLinkHandler;
import pro.bacca.uralairlines.deep_link.handlers.DeepLinkHost;
import pro.bacca.uralairlines.fragments.schedule.ScheduleFragmentBuilder;
import pro.bacca.uralairlines.utils.analytics.GoogleAnalyticsTracker;
import pro.bacca.uralairlines.utils.date.LocalDate;
import pro.bacca.uralairlines.utils.Toaster;
import timber.log.Timber;

public class BannerClickListener implements View.OnClickListener {
    /**
     * Null means the placeholder slide that is shown when no real banner or image is available.
     */
    private final Banner banner;
    private final MainActivity activity;

    public BannerClickListener(Banner banner, MainActivity activity) {

        this.banner = banner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (banner == null) {
            GoogleAnalyticsTracker.trackBannerClick();
            // The placeholder tap always goes to the same resource URL, whatever page it sits on.
            Uri url = Uri.parse(activity.getString(R.string.dummy_banner_click_url));
            openExternal(url);
        } else {
            openUrl(banner.getOnClickUrl());
        }
    }

    /**
     * Precondition: the URL must be non-null, because startsWith is called on it first.
     */
    private void openUrl(String url) {
        if (url.startsWith("u6app")) {
            Uri parsedUrl = Uri.parse(url);
            DeepLinkHandler linkHandler = DeepLinkHost.getHandlerByHost(parsedUrl);
            // A bundle is built only when a handler matched the host, so with no handler it stays
            // null and the user gets the invalid-link toast.
            Bundle deepLinkBundle = linkHandler == null ? null : linkHandler.buildBundle(activity);

            // The activity acts only when no handler matched or the handler asks for the activity
            // to finish. A matched handler that returns false from shouldFinishActivity leads to
            // no action here.
            if (linkHandler == null || linkHandler.shouldFinishActivity()) {
                if (deepLinkBundle == null) {
                    Toaster.showLong(activity, R.string.deep_link_invalid);
                } else {
                    activity.handleAction(deepLinkBundle);
                }
            }
        } else {
            Uri parsedUrl = Uri.parse(url);

            String fromAirportIata = parsedUrl.getQueryParameter("mob_schedule_from");
            String toAirportIata = parsedUrl.getQueryParameter("mob_schedule_to");
            String dateStart = parsedUrl.getQueryParameter("mob_schedule_date_start");
            String dateEnd = parsedUrl.getQueryParameter("mob_schedule_date_end");

            boolean correctScheduleDeepLink = true;

            // A link counts as a schedule link when at least one of the four parameters is
            // non-empty. For example, "?mob_schedule_from=AAA" alone opens the schedule with only
            // the origin set.
            if (TextUtils.isEmpty(fromAirportIata) &&
                    TextUtils.isEmpty(toAirportIata) &&
                    TextUtils.isEmpty(dateStart) &&
                    TextUtils.isEmpty(dateEnd))
                correctScheduleDeepLink = false;

            if (correctScheduleDeepLink) {
                GoogleAnalyticsTracker.trackScheduleSelection(banner, fromAirportIata, toAirportIata, dateStart, dateEnd);
                openSchedule(fromAirportIata, toAirportIata, dateStart, dateEnd);
            } else {
                GoogleAnalyticsTracker.trackStoreBanner(banner);
                openExternal(parsedUrl);
            }
        }
    }

    private void openSchedule(String fromIata, String toIata, String dateStart, String dateEnd) {
        // Dates that are missing or fail to parse come back null and are left off the builder.
        LocalDate startLocalDate = parseDate(dateStart);
        LocalDate endLocalDate = parseDate(dateEnd);

        ScheduleFragmentBuilder builder = new ScheduleFragmentBuilder()
                .withFromIata(fromIata)
                .withFromMenu(false)
                .withToIata(toIata);

        if (startLocalDate != null) builder.withDateStart(startLocalDate);
        if (endLocalDate != null) builder.withDateEnd(endLocalDate);

        activity.getFragmentStateStore()
                .add(builder.build());
    }

    /**
     * Returns null for null or empty input and for any exception thrown while parsing, which is
     * logged at debug level.
     */
    private LocalDate parseDate(String shortDate) {
        if (shortDate != null && !shortDate.isEmpty()) {
            try {
                return LocalDate.parse(shortDate);
            } catch (Exception e) {
                Timber.d("parseDate: Can't parse %s", shortDate);
            }
        }
        return null;

    }

    /**
     * Any exception from startActivity, such as no app that can view the URI, is logged and
     * reported to Crashlytics instead of crashing the tap.
     */
    private void openExternal(Uri url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            activity.startActivity(intent);
        } catch (Exception e) {
            Timber.e(e);
            Crashlytics.logException(e);
        }
    }
}

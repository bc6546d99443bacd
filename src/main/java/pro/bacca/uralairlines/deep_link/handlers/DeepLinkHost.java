/*
 * Maps the host part of a deep-link URI to a handler. getHandlerByHost(Uri) checks the host
 * against each constant's host string and, on a match, builds the handler through a string switch.
 * An unknown host yields null, as does any exception thrown while constructing the handler.
 */
package pro.bacca.uralairlines.deep_link.handlers;

import android.net.Uri;

public enum DeepLinkHost {

    HOST_BOOKINGS("bookings", BookingsHandler.class),
    HOST_CHECKIN("checkin", CheckinHandler.class),
    HOST_PROFILE("profile", ProfileHandler.class),
    HOST_SCHEDULE("schedule", ScheduleHandler.class),
    HOST_SEARCH("search", SearchHandler.class),
    HOST_WEB_SOURCE("web-source", WebSourceHandler.class),
    HOST_FINISH_PAYMENT("payment_finish", PaymentFinishHandler.class),
    DISCOUNT("discounts", DiscountsHandler.class),
    HOST_CONSULTANT("consultant", ConsultantHandler.class);

    String host;
    Class<? extends DeepLinkHandler> handler;

    DeepLinkHost(String host, Class<? extends DeepLinkHandler> handler) {
        this.host = host;
        this.handler = handler;
    }

    public static DeepLinkHandler getHandlerByHost(Uri uri) {
        String linkHost = uri.getHost();
        // For a URI with host search, the loop matches HOST_SEARCH and the switch returns a
        // SearchHandler.
        for (DeepLinkHost host : DeepLinkHost.values()) {
            // Calling equals on the constant's string tolerates a null host from getHost, which
            // simply matches nothing.
            if (host.host.equals(linkHost)) {
                try {
                    return getHandlerByHost(uri, linkHost);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    private static DeepLinkHandler getHandlerByHost(Uri uri, String host) {
        // The cases must stay in step with the enum strings. A host listed in the enum but missing
        // here would fall to default and get a ProfileHandler.
        switch (host) {
            case "bookings":
                return new BookingsHandler(uri);
            case "checkin":
                return new CheckinHandler(uri);
            case "profile":
                return new ProfileHandler(uri);
            case "schedule":
                return new ScheduleHandler(uri);
            case "search":
                return new SearchHandler(uri);
            case "web-source":
                return new WebSourceHandler(uri);
            case "payment_finish":
                return new PaymentFinishHandler(uri);
            case "discounts":
                return new DiscountsHandler(uri);
            case "consultant":
                return new ConsultantHandler(uri);
            default: return new ProfileHandler(uri);
        }
    }

}

/*
 * Turns an all-statuses response alone into a list of MailingNotificationType, serving as the map
 * step when no selected-statuses response is fetched.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyGetAllMailingSubscriptionStatusesResponse;

final class StatusesMapper<T, R> implements io.reactivex.functions.Function<T, R> {
    public static final StatusesMapper INSTANCE = new StatusesMapper();

    @Override
    public Object apply(Object o) {
        return toStatuses((JsonLoyaltyGetAllMailingSubscriptionStatusesResponse) o);
    }

    public final List<MailingNotificationType> toStatuses(JsonLoyaltyGetAllMailingSubscriptionStatusesResponse it) {
        // Mask 2 marks the second parameter as omitted, so buildList uses its own default there
        // instead of the null passed in.
        return MailingNotificationType.Companion.buildList$default(MailingNotificationType.Companion, it, null, 2, null);
    }
}

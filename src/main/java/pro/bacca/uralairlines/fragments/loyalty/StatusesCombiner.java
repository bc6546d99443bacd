/*
 * Merges the all-statuses and selected-statuses responses into one list of MailingNotificationType
 * by passing both to MailingNotificationType.Companion.buildList. It is used as the zip function
 * when both requests have succeeded.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyGetAllMailingSubscriptionStatusesResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse;

final class StatusesCombiner<T1, T2, R>
        implements io.reactivex.functions.BiFunction<JsonLoyaltyGetAllMailingSubscriptionStatusesResponse, JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse, List<? extends MailingNotificationType>> {

    /**
     * A single stateless instance is shared by every zip.
     */
    public static final StatusesCombiner INSTANCE = new StatusesCombiner();

    @Override
    public final List<MailingNotificationType> apply(JsonLoyaltyGetAllMailingSubscriptionStatusesResponse t1, JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse t2) {
        return MailingNotificationType.Companion.buildList(t1, t2);
    }
}

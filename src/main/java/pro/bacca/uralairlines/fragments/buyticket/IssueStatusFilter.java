/*
 * Treats FAIL_ISSUED, OK and FAIL_SAVED as final issue statuses. As the filter in
 * processPaymentAndIssueTickets, it drops every other polled status, so observers see only a final
 * status or the IN_PROGRESS fallback.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.functions.Predicate;

import pro.bacca.nextVersion.core.network.requestObjects.main.checkIssueTickets.JsonIssueTicketsStatus;

final class IssueStatusFilter<T> implements Predicate<JsonIssueTicketsStatus> {
    public static final IssueStatusFilter INSTANCE;

    // True once ticket issuing has ended, successfully or not.
    @Override
    public final boolean test(JsonIssueTicketsStatus t) {
        return t == JsonIssueTicketsStatus.FAIL_ISSUED || t == JsonIssueTicketsStatus.OK || t == JsonIssueTicketsStatus.FAIL_SAVED;
    }

    IssueStatusFilter() {
    }

    static {
        IssueStatusFilter instance = new IssueStatusFilter();
        INSTANCE = instance;
    }
}

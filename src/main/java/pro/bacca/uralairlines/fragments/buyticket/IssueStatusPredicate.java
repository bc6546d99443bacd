/*
 * Uses the same three final statuses as IssueStatusFilter and is given to takeUntil, so the issue
 * poll completes after its first final status. Because that filter runs upstream, this is the
 * first item that reaches this test.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.functions.Predicate;

import pro.bacca.nextVersion.core.network.requestObjects.main.checkIssueTickets.JsonIssueTicketsStatus;

final class IssueStatusPredicate<T> implements Predicate<JsonIssueTicketsStatus> {
    public static final IssueStatusPredicate INSTANCE;

    // True once ticket issuing has ended, successfully or not.
    @Override
    public final boolean test(JsonIssueTicketsStatus t) {
        return t == JsonIssueTicketsStatus.FAIL_ISSUED || t == JsonIssueTicketsStatus.OK || t == JsonIssueTicketsStatus.FAIL_SAVED;
    }

    IssueStatusPredicate() {
    }

    static {
        IssueStatusPredicate instance = new IssueStatusPredicate();
        INSTANCE = instance;
    }
}

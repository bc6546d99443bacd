/*
 * Groups the response from finishing a payment with the ticket-issuing status that goes with it.
 * Both are stored as given and exposed as public final fields, with no checks.
 */
package pro.bacca.uralairlines.model;

import java.io.Serializable;

import pro.bacca.nextVersion.core.network.requestObjects.main.checkIssueTickets.JsonIssueTicketsStatus;
import pro.bacca.nextVersion.core.network.requestObjects.payment.processPaymentFinish.JsonProcessPaymentFinishResponse;

public class PaymentFinishResult implements Serializable {

    public final JsonProcessPaymentFinishResponse paymentFinishResponse;
    public final JsonIssueTicketsStatus issueTicketsStatus;

    public PaymentFinishResult(JsonProcessPaymentFinishResponse paymentFinishResponse, JsonIssueTicketsStatus issueTicketsStatus) {
        this.paymentFinishResponse = paymentFinishResponse;
        this.issueTicketsStatus = issueTicketsStatus;
    }
}

package pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment;

/**
 *
 * Status of current payment
 */
public enum JsonPaymentStatus {
    /**
     * Three states; a switch on it must cover WAITING besides FAIL and OK.
     */
    WAITING,
    FAIL,
    OK
}

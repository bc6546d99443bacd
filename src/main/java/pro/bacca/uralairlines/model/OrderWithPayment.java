/*
 * Holds an order id, which can still be reassigned, together with its payment result.
 */
package pro.bacca.uralairlines.model;

public class OrderWithPayment {
    public String orderId;
    public final CreatePaymentResult payment;

    public OrderWithPayment(String orderId, CreatePaymentResult payment) {
        this.orderId = orderId;
        this.payment = payment;
    }
}

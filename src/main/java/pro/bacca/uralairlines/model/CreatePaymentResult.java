/*
 * Abstract serializable payment result with an order id and two URLs. Callers build one through
 * builder(), which returns the implementation's builder, so they never name
 * CreatePaymentResultImpl.
 */
package pro.bacca.uralairlines.model;

import java.io.Serializable;

public abstract class CreatePaymentResult implements Serializable {

    /**
     * Each call returns a fresh builder, and its build() requires all three values.
     */
    public static CreatePaymentResult.Builder builder() {
        return new CreatePaymentResultImpl.Builder();
    }

    public abstract String getOrderId();

    public abstract String getFormUrl();

    public abstract String getEndUrl();

    public abstract static class Builder {

        public abstract CreatePaymentResult.Builder setOrderId(String value);

        public abstract CreatePaymentResult.Builder setFormUrl(String value);

        public abstract CreatePaymentResult.Builder setEndUrl(String value);

        public abstract CreatePaymentResult build();
    }

}

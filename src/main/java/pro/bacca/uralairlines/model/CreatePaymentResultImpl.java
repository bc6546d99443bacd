/*
 * Holds the result of creating a payment: an order id, a form URL and an end URL, all non-null and
 * fixed after construction. Instances come from the nested Builder, whose build() reports every
 * unset value at once before it reaches the constructor's null checks. equals compares against any
 * CreatePaymentResult through its getters, and hashCode combines all three strings in a fixed
 * order.
 */
package pro.bacca.uralairlines.model;

final class CreatePaymentResultImpl extends CreatePaymentResult {

    private final String orderId;
    private final String formUrl;
    private final String endUrl;

    /**
     * Checks in the order orderId, formUrl, endUrl, so when several are null the exception names
     * only the first; build() has already rejected nulls before this point.
     */
    private CreatePaymentResultImpl(String orderId, String formUrl, String endUrl) {
        if (orderId == null) {
            throw new NullPointerException("Null orderId");
        }
        this.orderId = orderId;
        if (formUrl == null) {
            throw new NullPointerException("Null formUrl");
        }
        this.formUrl = formUrl;
        if (endUrl == null) {
            throw new NullPointerException("Null endUrl");
        }
        this.endUrl = endUrl;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getFormUrl() {
        return formUrl;
    }

    @Override
    public String getEndUrl() {
        return endUrl;
    }

    @Override
    public String toString() {
        return "CreatePaymentResult{"
                + "orderId=" + orderId + ", "
                + "formUrl=" + formUrl + ", "
                + "endUrl=" + endUrl
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any CreatePaymentResult subtype can match, and all three strings must be equal.
        if (o instanceof CreatePaymentResult) {
            CreatePaymentResult that = (CreatePaymentResult) o;
            return (this.orderId.equals(that.getOrderId()))
                    && (this.formUrl.equals(that.getFormUrl()))
                    && (this.endUrl.equals(that.getEndUrl()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 1000003 and XORs in the next field's hash, so
        // swapping two field values generally changes the result.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= orderId.hashCode();
        h$ *= 1000003;
        h$ ^= formUrl.hashCode();
        h$ *= 1000003;
        h$ ^= endUrl.hashCode();
        return h$;
    }

    static final class Builder extends CreatePaymentResult.Builder {
        private String orderId;
        private String formUrl;
        private String endUrl;

        @Override
        public CreatePaymentResult.Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        @Override
        public CreatePaymentResult.Builder setFormUrl(String formUrl) {
            this.formUrl = formUrl;
            return this;
        }

        @Override
        public CreatePaymentResult.Builder setEndUrl(String endUrl) {
            this.endUrl = endUrl;
            return this;
        }

        @Override
        public CreatePaymentResult build() {
            // If only orderId was set, the exception message reads "Missing required properties:
            // formUrl endUrl".
            String missing = "";
            if (orderId == null) {
                missing += " orderId";
            }
            if (formUrl == null) {
                missing += " formUrl";
            }
            if (endUrl == null) {
                missing += " endUrl";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new CreatePaymentResultImpl(
                    orderId,
                    formUrl,
                    endUrl);
        }
    }

}

package stub.server;

/** Test code only: makes the billing stand-in answer paid, or unpaid again. */
public final class BillingSwitch {
    private BillingSwitch() {
    }

    public static void setPaid(boolean paid) {
        Billing.paid = paid;
    }
}

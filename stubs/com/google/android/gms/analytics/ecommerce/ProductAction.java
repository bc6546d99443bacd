/* Stand-in for Google Analytics' ecommerce ProductAction: the action ("detail", "purchase") of a hit. */
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {
  public static final String ACTION_DETAIL = "detail";

  private final String action;
  private String transactionId;

  public ProductAction(String action) {
    this.action = action;
  }

  public ProductAction setTransactionId(String transactionId) {
    this.transactionId = transactionId;
    return this;
  }

  @Override public String toString() {
    return transactionId == null ? action : action + "/" + transactionId;
  }
}

/* Stand-in for Google Analytics' HitBuilders: each builder collects the hit's fields into a map. */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
  @SuppressWarnings("unchecked")
  public static class HitBuilder<T extends HitBuilder<T>> {
    private final Map<String, String> fields = new HashMap<>();
    private int products;
    private int promotions;

    T set(String name, String value) {
      fields.put(name, value);
      return (T) this;
    }

    public T setCustomDimension(int index, String dimension) {
      return set("cd" + index, dimension);
    }

    public T addProduct(Product product) {
      // This stub stores each product as one field holding its toString, whereas Google Analytics'
      // builder expands a product into separate parameters named by its index.
      return set("pr" + ++products, product.toString());
    }

    public T addPromotion(Promotion promotion) {
      return set("promo" + ++promotions, promotion.toString());
    }

    public T setProductAction(ProductAction action) {
      return set("pa", action.toString());
    }

    public Map<String, String> build() {
      return new HashMap<>(fields);
    }
  }

  public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    public ScreenViewBuilder() {
      set("t", "screenview");
    }
  }

  public static class EventBuilder extends HitBuilder<EventBuilder> {
    public EventBuilder() {
      set("t", "event");
    }

    public EventBuilder setCategory(String category) { return set("ec", category); }
    public EventBuilder setAction(String action) { return set("ea", action); }
    public EventBuilder setLabel(String label) { return set("el", label); }
    public EventBuilder setPromotionAction(String action) { return set("promoa", action); }
  }
}

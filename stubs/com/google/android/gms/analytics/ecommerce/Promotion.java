/* Stand-in for Google Analytics' ecommerce Promotion: the promotion fields of a hit. */
package com.google.android.gms.analytics.ecommerce;

public class Promotion {
  private String id;
  private String name;

  public Promotion setId(String id) { this.id = id; return this; }
  public Promotion setName(String name) { this.name = name; return this; }

  @Override public String toString() {
    return id + "/" + name;
  }
}

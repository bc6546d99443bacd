/*
 * Creates an OfficesFragment and attaches this builder's Bundle, which stays empty because there
 * are no setters. injectArguments does nothing.
 */
package pro.bacca.uralairlines.fragments.contacts;

import android.os.Bundle;

public final class OfficesFragmentBuilder {

  private final Bundle args = new Bundle();

  public OfficesFragmentBuilder() {
  }

  public OfficesFragment build() {
    OfficesFragment fragment = new OfficesFragment();
    fragment.setArguments(this.args);
    return fragment;
  }

  public static final void injectArguments(OfficesFragment fragment) {
  }
}

/*
 * Builds an AirportPickerFragment with optional arguments in a Bundle, and injectArguments copies
 * them back into its fields. Keys missing from the Bundle, or a null Bundle, leave the fields at
 * their defaults, so customTitleRes stays -1 and allowAny stays false.
 */
package pro.bacca.uralairlines.fragments.pickers;

import android.os.Bundle;

public final class AirportPickerFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public AirportPickerFragmentBuilder withAllowAny(boolean allowAny) {
    mArguments.putBoolean("allowAny", allowAny);
    return this;
  }

  public AirportPickerFragmentBuilder withCustomTitle(int customTitleRes) {
    mArguments.putInt("customTitleRes", customTitleRes);
    return this;
  }

  public static final void injectArguments(AirportPickerFragment f) {
    Bundle args = f.getArguments();
    if (args != null && args.containsKey("allowAny")) {
      f.allowAny = args.getBoolean("allowAny");
    }
    if (args != null && args.containsKey("customTitleRes")) {
      f.customTitleRes = args.getInt("customTitleRes");
    }
  }
  public AirportPickerFragment build() {
    AirportPickerFragment fragment = new AirportPickerFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}

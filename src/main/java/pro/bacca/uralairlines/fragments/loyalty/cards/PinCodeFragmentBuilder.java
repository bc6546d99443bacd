/*
 * Builds a PinCodeFragment whose two required arguments travel in its Bundle. injectArguments
 * copies them back into the fragment's fields. It throws IllegalStateException if the Bundle is
 * absent or if either key is missing. The key strings written in the constructor must match those
 * read there.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import android.os.Bundle;

public final class PinCodeFragmentBuilder {
  /**
   * Each build() call hands this same Bundle to the fragment it creates.
   */
  private final Bundle mArguments = new Bundle();

  public PinCodeFragmentBuilder(int nextScreenType, boolean pinSet) {
    mArguments.putInt("nextScreenType", nextScreenType);
    mArguments.putBoolean("pinSet", pinSet);
  }

  /**
   * Checks pinSet before nextScreenType, so with both keys absent the error names pinSet.
   */
  public static final void injectArguments(PinCodeFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("pinSet")) {
      throw new IllegalStateException("required argument pinSet is not set");
    }
    target.pinSet = args.getBoolean("pinSet");
    if (!args.containsKey("nextScreenType")) {
      throw new IllegalStateException("required argument nextScreenType is not set");
    }
    target.nextScreenType = args.getInt("nextScreenType");
  }

  public PinCodeFragment build() {
    PinCodeFragment fragment = new PinCodeFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}

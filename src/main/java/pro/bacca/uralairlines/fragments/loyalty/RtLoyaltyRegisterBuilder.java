/*
 * Optionally packs a Passenger under "passengerData" for a new RtLoyaltyRegister fragment, then
 * copies it into the fragment's prefill field during injection. The argument is optional. With no
 * Bundle or no stored key, prefill is left as it was.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.os.Bundle;

public final class RtLoyaltyRegisterBuilder {
  private final Bundle mArguments;

  public RtLoyaltyRegisterBuilder() {
    mArguments = new Bundle();
  }

  public RtLoyaltyRegisterBuilder withPassengerData(pro.bacca.uralairlines.model.Passenger passengerData) {
    mArguments.putSerializable("passengerData", passengerData);
    return this;
  }

  public static final void injectArguments(RtLoyaltyRegister injectionTarget) {
    Bundle args = injectionTarget.getArguments();

    // Missing arguments are not an error here, unlike in the builders for required arguments.
    if (args != null && args.containsKey("passengerData")) {
      injectionTarget.prefill = (pro.bacca.uralairlines.model.Passenger) args.getSerializable("passengerData");
    }

  }

  public RtLoyaltyRegister build() {
    RtLoyaltyRegister fragment = new RtLoyaltyRegister();
    fragment.setArguments(mArguments);
    return fragment;
  }
}

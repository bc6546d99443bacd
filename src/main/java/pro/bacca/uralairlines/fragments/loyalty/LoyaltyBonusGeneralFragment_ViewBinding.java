/*
 * Wires the bonus fragment's three text fields to views in the inflated layout, and clears them
 * again on unbind. Each lookup is required, so a missing id or a view of another type fails at
 * bind time rather than later in bindBonusData.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class LoyaltyBonusGeneralFragment_ViewBinding implements Unbinder {
  private LoyaltyBonusGeneralFragment target;

  public LoyaltyBonusGeneralFragment_ViewBinding(LoyaltyBonusGeneralFragment target, View source) {
    this.target = target;

    target.bonusDate = Utils.findRequiredViewAsType(source, R.id.bonus_date, "field 'bonusDate'", RobotoTextView.class);
    target.bonusName = Utils.findRequiredViewAsType(source, R.id.bonus_name, "field 'bonusName'", RobotoTextView.class);
    target.bonusValue = Utils.findRequiredViewAsType(source, R.id.bonus_value, "field 'bonusValue'", RobotoTextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyBonusGeneralFragment target = this.target;
    // Clearing target first makes a second unbind call detectable, and that call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bonusDate = null;
    target.bonusName = null;
    target.bonusValue = null;
  }
}

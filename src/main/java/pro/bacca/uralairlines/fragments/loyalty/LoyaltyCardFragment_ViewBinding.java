/*
 * Wires the card fragment's six views, two images and four texts, to views in the inflated layout,
 * and clears them again on unbind. Each lookup is required and type-checked, so a missing id or a
 * wrong view type fails at bind time. After unbind the fragment's fields are null, so bindCardInfo
 * must not run after onDestroyView.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class LoyaltyCardFragment_ViewBinding implements Unbinder {
  private LoyaltyCardFragment target;

  public LoyaltyCardFragment_ViewBinding(LoyaltyCardFragment target, View source) {
    this.target = target;

    target.cardBg = Utils.findRequiredViewAsType(source, R.id.card_bg, "field 'cardBg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.cardLevelView = Utils.findRequiredViewAsType(source, R.id.cardLevelView, "field 'cardLevelView'", TextView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", TextView.class);
    target.qr = Utils.findRequiredViewAsType(source, R.id.qr, "field 'qr'", ImageView.class);
    target.cardValidThruView = Utils.findRequiredViewAsType(source, R.id.cardValidThruView, "field 'cardValidThruView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyCardFragment target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardBg = null;
    target.name = null;
    target.cardLevelView = null;
    target.cardNumber = null;
    target.qr = null;
    target.cardValidThruView = null;
  }
}

/*
 * Fills the price panel's five view fields from a source view and clears them on unbind. The
 * progress bar is found as a plain view. The other four fields are checked against their expected
 * types.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RobotoTextViewNew;

public class RtBuyTicketsPanel_ViewBinding implements Unbinder {
  private RtBuyTicketsPanel target;

  /**
   * A missing id, or a view of the wrong type, throws an exception naming the quoted field, and
   * binding stops at that field.
   */
  public RtBuyTicketsPanel_ViewBinding(RtBuyTicketsPanel target, View source) {
    this.target = target;

    target.discountInfoView = Utils.findRequiredViewAsType(source, R.id.discountInfoView, "field 'discountInfoView'", LinearLayout.class);
    target.discountValueView = Utils.findRequiredViewAsType(source, R.id.discountValueView, "field 'discountValueView'", RobotoTextViewNew.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.priceView, "field 'priceView'", TextView.class);
    target.buyTicketsButton = Utils.findRequiredViewAsType(source, R.id.buyTicketsButton, "field 'buyTicketsButton'", Button.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Clears the target reference first, so a second call throws IllegalStateException. It then
   * nulls all five view fields.
   */
  @Override public void unbind() {
    RtBuyTicketsPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discountInfoView = null;
    target.discountValueView = null;
    target.priceView = null;
    target.buyTicketsButton = null;
    target.progressBar = null;
  }
}

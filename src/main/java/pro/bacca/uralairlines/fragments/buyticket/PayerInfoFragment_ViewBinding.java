/*
 * Binds the six views of the payer form to PayerInfoFragment's fields and clears them again. It is
 * created through ButterKnife.bind in onCreateView and released through the Unbinder in
 * onDestroyView. Each lookup fails if its view is missing or has another type, and the failure
 * message names the field.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class PayerInfoFragment_ViewBinding implements Unbinder {
  private PayerInfoFragment target;

  public PayerInfoFragment_ViewBinding(PayerInfoFragment target, View source) {
    this.target = target;

    target.viewSelectPayer_ = Utils.findRequiredViewAsType(source, R.id.select_payer, "field 'viewSelectPayer_'", TextView.class);
    target.viewPhone_ = Utils.findRequiredViewAsType(source, R.id.phone, "field 'viewPhone_'", EditText.class);
    target.viewEmail_ = Utils.findRequiredViewAsType(source, R.id.email, "field 'viewEmail_'", EditText.class);
    target.payer_layout_info = Utils.findRequiredViewAsType(source, R.id.payer_layout_info, "field 'payer_layout_info'", LinearLayout.class);
    target.agreementCheckBox = Utils.findRequiredViewAsType(source, R.id.agreementCheckBox, "field 'agreementCheckBox'", CheckBox.class);
    target.agreementText = Utils.findRequiredViewAsType(source, R.id.agreementText, "field 'agreementText'", TextView.class);
  }

  /**
   * Runs only once: the first call drops the target and sets every bound field to null, and a
   * second call throws.
   */
  @Override public void unbind() {
    PayerInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSelectPayer_ = null;
    target.viewPhone_ = null;
    target.viewEmail_ = null;
    target.payer_layout_info = null;
    target.agreementCheckBox = null;
    target.agreementText = null;
  }
}

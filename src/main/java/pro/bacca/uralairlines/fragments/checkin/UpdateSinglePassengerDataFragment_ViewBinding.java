/*
 * Binds the nine view fields of UpdateSinglePassengerDataFragment to views in an inflated layout,
 * then clears them again. The constructor finds each view by id and type and assigns it directly
 * into the fragment's package-visible fields. unbind nulls those fields, so the fragment holds no
 * views after onDestroyView calls it.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class UpdateSinglePassengerDataFragment_ViewBinding implements Unbinder {
  private UpdateSinglePassengerDataFragment target;

  public UpdateSinglePassengerDataFragment_ViewBinding(UpdateSinglePassengerDataFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type. So layout ids and field types must stay in step.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sexCheckbox = Utils.findRequiredViewAsType(source, R.id.sexCheckbox, "field 'sexCheckbox'", CheckBox.class);
    target.fieldNationality = Utils.findRequiredViewAsType(source, R.id.fieldNationality, "field 'fieldNationality'", TextView.class);
    target.fieldIssuerCountry = Utils.findRequiredViewAsType(source, R.id.fieldIssuerCountry, "field 'fieldIssuerCountry'", TextView.class);
    target.fieldDocumentType = Utils.findRequiredViewAsType(source, R.id.fieldDocumentType, "field 'fieldDocumentType'", TextView.class);
    target.fieldDocumentNumber = Utils.findRequiredViewAsType(source, R.id.fieldDocumentNumber, "field 'fieldDocumentNumber'", TextView.class);
    target.fieldExpireDate = Utils.findRequiredViewAsType(source, R.id.fieldExpireDate, "field 'fieldExpireDate'", TextView.class);
    target.fieldBirthDate = Utils.findRequiredViewAsType(source, R.id.fieldBirthDate, "field 'fieldBirthDate'", TextView.class);
    target.fieldLoyaltyNumber = Utils.findRequiredViewAsType(source, R.id.fieldLoyaltyNumber, "field 'fieldLoyaltyNumber'", EditText.class);
  }

  @Override
  public void unbind() {
    UpdateSinglePassengerDataFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than silently run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.sexCheckbox = null;
    target.fieldNationality = null;
    target.fieldIssuerCountry = null;
    target.fieldDocumentType = null;
    target.fieldDocumentNumber = null;
    target.fieldExpireDate = null;
    target.fieldBirthDate = null;
    target.fieldLoyaltyNumber = null;
  }
}

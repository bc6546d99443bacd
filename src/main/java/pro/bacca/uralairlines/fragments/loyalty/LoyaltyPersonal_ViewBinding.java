/*
 * Connects a LoyaltyPersonal instance to its inflated layout. The constructor looks up each
 * required view by id, casts it to the field's type and assigns it, and routes the gender
 * checkbox's check changes to onSexCheckboxCheckedChange. unbind reverses this exactly once,
 * clearing the fields and removing the checkbox listener.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.services.address_search.ui.AddressSearchView;

public class LoyaltyPersonal_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private LoyaltyPersonal target;

  /**
   * Kept so unbind can still detach the listener after the target's field has been cleared.
   */
  private View sexCheckboxView;

  public LoyaltyPersonal_ViewBinding(final LoyaltyPersonal target, View source) {
    this.target = target;

    target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.patronymic = Utils.findRequiredViewAsType(source, R.id.patronymic, "field 'patronymic'", TextView.class);
    target.birthDate = Utils.findRequiredViewAsType(source, R.id.birth_date, "field 'birthDate'", TextView.class);
    View view;
    // Found first as a plain View so the same reference serves the field, the listener and later
    // cleanup. A missing or wrongly typed view throws, with the quoted description naming the
    // field.
    view = Utils.findRequiredView(source, R.id.sexCheckbox, "field 'sexCheckbox' and method 'onSexCheckboxCheckedChange'");
    target.sexCheckbox = Utils.castView(view, R.id.sexCheckbox, "field 'sexCheckbox'", CheckBox.class);
    // The listener also fires when code such as updateSexCheckbox calls setChecked and the state
    // changes.
    sexCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onSexCheckboxCheckedChange(checked);
      }
    });
    target.documentTypeSelect = Utils.findRequiredViewAsType(source, R.id.document_type_select, "field 'documentTypeSelect'", TextView.class);
    target.rusPassportNumberContainer = Utils.findRequiredViewAsType(source, R.id.russian_passport_number_container, "field 'rusPassportNumberContainer'", ViewGroup.class);
    target.rusPassportNumber = Utils.findRequiredViewAsType(source, R.id.passport_number, "field 'rusPassportNumber'", EditText.class);
    target.nationalPassportNumberContainer = Utils.findRequiredViewAsType(source, R.id.national_passport_number_container, "field 'nationalPassportNumberContainer'", ViewGroup.class);
    target.nationalPassportNumber = Utils.findRequiredViewAsType(source, R.id.national_passport_number, "field 'nationalPassportNumber'", EditText.class);
    target.foreignPassportNumber = Utils.findRequiredViewAsType(source, R.id.foreign_passport_number, "field 'foreignPassportNumber'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.addressSearchView = Utils.findRequiredViewAsType(source, R.id.address_search_view, "field 'addressSearchView'", AddressSearchView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", Button.class);
  }

  @Override
  public void unbind() {
    LoyaltyPersonal target = this.target;
    // A second unbind fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field is cleared so the fragment holds no views once unbound, and the checkbox
    // listener is removed last through the saved reference.
    target.surname = null;
    target.name = null;
    target.patronymic = null;
    target.birthDate = null;
    target.sexCheckbox = null;
    target.documentTypeSelect = null;
    target.rusPassportNumberContainer = null;
    target.rusPassportNumber = null;
    target.nationalPassportNumberContainer = null;
    target.nationalPassportNumber = null;
    target.foreignPassportNumber = null;
    target.email = null;
    target.phone = null;
    target.addressSearchView = null;
    target.saveButton = null;

    ((CompoundButton) sexCheckboxView).setOnCheckedChangeListener(null);
    sexCheckboxView = null;
  }
}

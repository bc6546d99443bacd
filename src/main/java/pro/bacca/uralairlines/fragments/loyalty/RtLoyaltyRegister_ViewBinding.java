/*
 * Binds the views of a loyalty registration form to fields of an RtLoyaltyRegister and routes
 * their events to its methods, using ButterKnife helpers. The constructor looks up every view by
 * id under the given root and stores it on the target. Text inputs get a TextWatcher that calls
 * target.afterTextChanged(); the birth date, document type and register views get click handlers;
 * the two checkboxes get checked-change handlers. unbind() reverses this exactly once: it nulls
 * the target's view fields and removes each listener it added. It needs the view and listener
 * references this class keeps.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.services.address_search.ui.AddressSearchView;

public class RtLoyaltyRegister_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is non-null from construction until unbind(), and null afterwards,
   * which is how a second unbind() call is detected.
   */
  private RtLoyaltyRegister target;

  /**
   * Each view that got a listener is kept together with its watcher. unbind() must pass that same
   * watcher instance to removeTextChangedListener, since the listener is removed by instance.
   * Views with click or checked-change listeners are kept only so unbind() can set their listener
   * to null.
   */
  private View surnameFieldView;
  private TextWatcher surnameWatcher;
  private View nameFieldView;
  private TextWatcher nameWatcher;
  private View birthDateView;
  private View sexCheckboxView;
  private View documentTypeView;
  private View documentLotView;
  private TextWatcher documentLotWatcher;
  private View documentNumberView;
  private TextWatcher documentNumberWatcher;
  private View documentFullNumberView;
  private TextWatcher documentFullNumberWatcher;
  private View phoneView;
  private TextWatcher phoneWatcher;
  private View emailView;
  private TextWatcher emailWatcher;
  private View passwordView;
  private TextWatcher passwordWatcher;
  private View passwordConfirmationView;
  private TextWatcher passwordConfirmationWatcher;
  private View acceptRulesCheckboxView;
  private View registerButtonView;
  private View addressSearchIndexView;
  private TextWatcher addressSearchIndexWatcher;
  private View addressSearchCityView;
  private TextWatcher addressSearchCityWatcher;
  private View addressSearchCountryView;
  private TextWatcher addressSearchCountryWatcher;
  private View addressSearchStreetView;
  private TextWatcher addressSearchStreetWatcher;
  private View addressSearchOblastView;
  private TextWatcher addressSearchOblastWatcher;

  public RtLoyaltyRegister_ViewBinding(final RtLoyaltyRegister target, View view) {
    this.target = target;

    // Holds each view as it is found, before it is cast, so the same object can both be stored on
    // the target and be given a listener.
    View child;
    // findRequiredView fails when the id is absent from the layout, and castView fails when the
    // view is not an EditText. The quoted descriptions only label the failure message.
    target.surnameField = Utils.castView(child = Utils.findRequiredView(view, R.id.surnameField, "field 'surnameField' and method 'afterTextChanged'"), R.id.surnameField, "field 'surnameField'", EditText.class);
    this.surnameFieldView = child;
    // Only afterTextChanged does any work. Each edited field calls the same no-argument
    // target.afterTextChanged(), so the call itself does not say which field changed.
    this.surnameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.surnameWatcher);
    // Bound the same way as the surname field, with its own watcher instance so it can be removed
    // on its own.
    target.nameField = Utils.castView(child = Utils.findRequiredView(view, R.id.nameField, "field 'nameField' and method 'afterTextChanged'"), R.id.nameField, "field 'nameField'", EditText.class);
    this.nameFieldView = child;
    this.nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.nameWatcher);
    // No listener is attached here, so editing the patronymic does not trigger
    // target.afterTextChanged().
    target.patronymicField = Utils.findRequiredViewAsType(view, R.id.patronymicField, "field 'patronymicField'", EditText.class);
    target.birthDateField = Utils.castView(child = Utils.findRequiredView(view, R.id.birthDateField, "field 'birthDateField' and method 'pickBirthDate'"), R.id.birthDateField, "field 'birthDateField'", TextView.class);
    this.birthDateView = child;
    // DebouncingOnClickListener drops repeat taps that arrive before the first click has been
    // handled, so pickBirthDate is not opened twice by a fast double tap.
    child.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickBirthDate();
      }
    });
    // The sex checkbox is wired to a checked-change listener rather than a click listener. Android
    // fires that listener on any change of state, including a setChecked call from code.
    target.sexCheckbox = Utils.castView(child = Utils.findRequiredView(view, R.id.sexCheckbox, "field 'sexCheckbox' and method 'onSexCheckboxCheckedChange'"), R.id.sexCheckbox, "field 'sexCheckbox'", CheckBox.class);
    this.sexCheckboxView = child;
    ((CompoundButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes the new checked state, so the target does not need to read the checkbox.
        target.onSexCheckboxCheckedChange(isChecked);
      }
    });
    // Same debounced click wiring as the birth date field; a tap opens target.pickDocumentType().
    target.documentTypeField = Utils.castView(child = Utils.findRequiredView(view, R.id.documentTypeField, "field 'documentTypeField' and method 'pickDocumentType'"), R.id.documentTypeField, "field 'documentTypeField'", TextView.class);
    this.documentTypeView = child;
    child.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickDocumentType();
      }
    });
    // The container is only stored on the target; no events are bound to it.
    target.documentLotAndNumberContainer = Utils.findRequiredViewAsType(view, R.id.documentLotAndNumberContainer, "field 'documentLotAndNumberContainer'", LinearLayout.class);
    // The next three EditTexts (document lot, number and full number) each get their own watcher
    // that calls the shared target.afterTextChanged().
    target.documentLotField = Utils.castView(child = Utils.findRequiredView(view, R.id.documentLotField, "field 'documentLotField' and method 'afterTextChanged'"), R.id.documentLotField, "field 'documentLotField'", EditText.class);
    this.documentLotView = child;
    this.documentLotWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.documentLotWatcher);
    target.documentNumberField = Utils.castView(child = Utils.findRequiredView(view, R.id.documentNumberField, "field 'documentNumberField' and method 'afterTextChanged'"), R.id.documentNumberField, "field 'documentNumberField'", EditText.class);
    this.documentNumberView = child;
    this.documentNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.documentNumberWatcher);
    target.documentFullNumberField = Utils.castView(child = Utils.findRequiredView(view, R.id.documentFullNumberField, "field 'documentFullNumberField' and method 'afterTextChanged'"), R.id.documentFullNumberField, "field 'documentFullNumberField'", EditText.class);
    this.documentFullNumberView = child;
    this.documentFullNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.documentFullNumberWatcher);
    // Phone, email, password and password confirmation follow the same pattern, one watcher per
    // field.
    target.phoneField = Utils.castView(child = Utils.findRequiredView(view, R.id.phoneField, "field 'phoneField' and method 'afterTextChanged'"), R.id.phoneField, "field 'phoneField'", EditText.class);
    this.phoneView = child;
    this.phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.phoneWatcher);
    target.emailField = Utils.castView(child = Utils.findRequiredView(view, R.id.emailField, "field 'emailField' and method 'afterTextChanged'"), R.id.emailField, "field 'emailField'", EditText.class);
    this.emailView = child;
    this.emailWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.emailWatcher);
    target.passwordField = Utils.castView(child = Utils.findRequiredView(view, R.id.passwordField, "field 'passwordField' and method 'afterTextChanged'"), R.id.passwordField, "field 'passwordField'", EditText.class);
    this.passwordView = child;
    this.passwordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.passwordWatcher);
    target.passwordConfirmationField = Utils.castView(child = Utils.findRequiredView(view, R.id.passwordConfirmationField, "field 'passwordConfirmationField' and method 'afterTextChanged'"), R.id.passwordConfirmationField, "field 'passwordConfirmationField'", EditText.class);
    this.passwordConfirmationView = child;
    this.passwordConfirmationWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.passwordConfirmationWatcher);
    // Stored as plain TextView without a listener.
    target.acceptRulesText = Utils.findRequiredViewAsType(view, R.id.acceptRulesText, "field 'acceptRulesText'", TextView.class);
    target.acceptRulesCheckbox = Utils.castView(child = Utils.findRequiredView(view, R.id.acceptRulesCheckbox, "field 'acceptRulesCheckbox' and method 'onAcceptRulesCheckboxCheckedChanged'"), R.id.acceptRulesCheckbox, "field 'acceptRulesCheckbox'", CheckBox.class);
    this.acceptRulesCheckboxView = child;
    ((CompoundButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unlike the sex checkbox, the checked state is not passed on, so the target has to read
        // acceptRulesCheckbox itself.
        target.onAcceptRulesCheckboxCheckedChanged();
      }
    });
    target.registerButton = Utils.castView(child = Utils.findRequiredView(view, R.id.registerButton, "field 'registerButton' and method 'register'"), R.id.registerButton, "field 'registerButton'", Button.class);
    this.registerButtonView = child;
    // Debounced like the other click targets, so a quick double tap on the register button calls
    // target.register() once.
    child.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    // addressSearchView and progressBar are only stored on the target; progressBar is kept as a
    // plain View with no cast.
    target.addressSearchView = Utils.findRequiredViewAsType(view, R.id.address_search_view, "field 'addressSearchView'", AddressSearchView.class);
    target.progressBar = Utils.findRequiredView(view, R.id.progressBar, "field 'progressBar'");
    // The five address inputs are looked up by id under the same root view but never stored on the
    // target. Only this class keeps them, with their watchers, for unbind(). The cast to TextView
    // below requires each of them to be a TextView.
    this.addressSearchIndexView = child = Utils.findRequiredView(view, R.id.address_search_index, "method 'afterTextChanged'");
    this.addressSearchIndexWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.addressSearchIndexWatcher);
    // City, country, street and oblast inputs repeat the index input's wiring. Each edit calls
    // target.afterTextChanged(), like the main form fields.
    this.addressSearchCityView = child = Utils.findRequiredView(view, R.id.address_search_city, "method 'afterTextChanged'");
    this.addressSearchCityWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.addressSearchCityWatcher);
    this.addressSearchCountryView = child = Utils.findRequiredView(view, R.id.address_search_country, "method 'afterTextChanged'");
    this.addressSearchCountryWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.addressSearchCountryWatcher);
    this.addressSearchStreetView = child = Utils.findRequiredView(view, R.id.address_search_street, "method 'afterTextChanged'");
    this.addressSearchStreetWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.addressSearchStreetWatcher);
    this.addressSearchOblastView = child = Utils.findRequiredView(view, R.id.address_search_oblast, "method 'afterTextChanged'");
    this.addressSearchOblastWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) child).addTextChangedListener(this.addressSearchOblastWatcher);
  }

  @Override
  public void unbind() {
    // A local copy is taken because the field is cleared before the target's view fields are
    // reset.
    RtLoyaltyRegister target = this.target;
    // A second unbind() call lands here and throws instead of reaching the null views below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      // Nulls every view field set in the constructor, so the target no longer points at the
      // views.
      target.surnameField = null;
      target.nameField = null;
      target.patronymicField = null;
      target.birthDateField = null;
      target.sexCheckbox = null;
      target.documentTypeField = null;
      target.documentLotAndNumberContainer = null;
      target.documentLotField = null;
      target.documentNumberField = null;
      target.documentFullNumberField = null;
      target.phoneField = null;
      target.emailField = null;
      target.passwordField = null;
      target.passwordConfirmationField = null;
      target.acceptRulesText = null;
      target.acceptRulesCheckbox = null;
      target.registerButton = null;
      target.addressSearchView = null;
      target.progressBar = null;
      ((TextView) this.surnameFieldView).removeTextChangedListener(this.surnameWatcher);
      // Each listener is removed from its view before both references are dropped. A view that
      // lives on therefore no longer holds a watcher that reaches the target.
      this.surnameWatcher = null;
      this.surnameFieldView = null;
      ((TextView) this.nameFieldView).removeTextChangedListener(this.nameWatcher);
      this.nameWatcher = null;
      this.nameFieldView = null;
      // Setting the click listener to null removes the debounced handler, so a late tap cannot
      // call pickBirthDate on the target.
      this.birthDateView.setOnClickListener(null);
      this.birthDateView = null;
      ((CompoundButton) this.sexCheckboxView).setOnCheckedChangeListener(null);
      this.sexCheckboxView = null;
      this.documentTypeView.setOnClickListener(null);
      this.documentTypeView = null;
      ((TextView) this.documentLotView).removeTextChangedListener(this.documentLotWatcher);
      this.documentLotWatcher = null;
      this.documentLotView = null;
      ((TextView) this.documentNumberView).removeTextChangedListener(this.documentNumberWatcher);
      this.documentNumberWatcher = null;
      this.documentNumberView = null;
      ((TextView) this.documentFullNumberView).removeTextChangedListener(this.documentFullNumberWatcher);
      this.documentFullNumberWatcher = null;
      this.documentFullNumberView = null;
      ((TextView) this.phoneView).removeTextChangedListener(this.phoneWatcher);
      this.phoneWatcher = null;
      this.phoneView = null;
      ((TextView) this.emailView).removeTextChangedListener(this.emailWatcher);
      this.emailWatcher = null;
      this.emailView = null;
      ((TextView) this.passwordView).removeTextChangedListener(this.passwordWatcher);
      this.passwordWatcher = null;
      this.passwordView = null;
      ((TextView) this.passwordConfirmationView).removeTextChangedListener(this.passwordConfirmationWatcher);
      this.passwordConfirmationWatcher = null;
      this.passwordConfirmationView = null;
      ((CompoundButton) this.acceptRulesCheckboxView).setOnCheckedChangeListener(null);
      this.acceptRulesCheckboxView = null;
      this.registerButtonView.setOnClickListener(null);
      this.registerButtonView = null;
      ((TextView) this.addressSearchIndexView).removeTextChangedListener(this.addressSearchIndexWatcher);
      this.addressSearchIndexWatcher = null;
      this.addressSearchIndexView = null;
      ((TextView) this.addressSearchCityView).removeTextChangedListener(this.addressSearchCityWatcher);
      this.addressSearchCityWatcher = null;
      this.addressSearchCityView = null;
      ((TextView) this.addressSearchCountryView).removeTextChangedListener(this.addressSearchCountryWatcher);
      this.addressSearchCountryWatcher = null;
      this.addressSearchCountryView = null;
      ((TextView) this.addressSearchStreetView).removeTextChangedListener(this.addressSearchStreetWatcher);
      this.addressSearchStreetWatcher = null;
      this.addressSearchStreetView = null;
      ((TextView) this.addressSearchOblastView).removeTextChangedListener(this.addressSearchOblastWatcher);
      this.addressSearchOblastWatcher = null;
      this.addressSearchOblastView = null;
    }
  }
}

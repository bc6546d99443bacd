/*
 * Finds the views of the pets screen inside a root view with ButterKnife's Utils, stores them in
 * the fragment's fields, and wires a click on the rules link to onRulesClick and a change of the
 * rules checkbox to onRulesCheck. The two views that get listeners are kept here so unbind can
 * detach them later. unbind clears the fragment's fields and those listeners and may run only
 * once.
 */
package pro.bacca.uralairlines.fragments.reservation.pets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationPetsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ReservationPetsFragment target;

  private View rulesLinkView;

  private View rulesCheckView;

  public ReservationPetsFragment_ViewBinding(final ReservationPetsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, so every bound id must exist in the
    // layout; the quoted description is used in that error message.
    view = Utils.findRequiredView(source, R.id.reservation_pets_left_rules, "field 'rulesLink' and method 'onRulesClick'");
    target.rulesLink = Utils.castView(view, R.id.reservation_pets_left_rules, "field 'rulesLink'", TextView.class);
    rulesLinkView = view;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // so a quick double tap calls onRulesClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRulesClick();
      }
    });
    target.typePetsContainer = Utils.findRequiredViewAsType(source, R.id.reservation_pets_types_container, "field 'typePetsContainer'", LinearLayout.class);
    target.rulesChosenContainer = Utils.findRequiredViewAsType(source, R.id.reservation_pets_chosen_rules_container, "field 'rulesChosenContainer'", ViewGroup.class);
    target.rulesBottomContainer = Utils.findRequiredViewAsType(source, R.id.reservation_pets_rules_bottom_container, "field 'rulesBottomContainer'", ViewGroup.class);
    target.rulesMainContainer = Utils.findRequiredView(source, R.id.reservation_pets_rules_layout, "field 'rulesMainContainer'");
    view = Utils.findRequiredView(source, R.id.reservation_pets_rules_check, "field 'rulesCheck' and method 'onRulesCheck'");
    target.rulesCheck = Utils.castView(view, R.id.reservation_pets_rules_check, "field 'rulesCheck'", CheckBox.class);
    rulesCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The new checked state is not passed on, so onRulesCheck must read it from rulesCheck
        // itself.
        target.onRulesCheck();
      }
    });
    // These views, like rulesMainContainer, are bound as plain View with no type check.
    target.doneBtn = Utils.findRequiredView(source, R.id.reservation_pets_done_btn, "field 'doneBtn'");
    target.rulesAcceptedIcon = Utils.findRequiredView(source, R.id.reservation_pets_rules_check_accepted, "field 'rulesAcceptedIcon'");
    target.editContainer = Utils.findRequiredView(source, R.id.reservation_pets_edit_container, "field 'editContainer'");
  }

  @Override
  public void unbind() {
    ReservationPetsFragment target = this.target;
    // A repeated unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rulesLink = null;
    target.typePetsContainer = null;
    target.rulesChosenContainer = null;
    target.rulesBottomContainer = null;
    target.rulesMainContainer = null;
    target.rulesCheck = null;
    target.doneBtn = null;
    target.rulesAcceptedIcon = null;
    target.editContainer = null;

    // Detaching the listeners drops the views' hold on the anonymous classes, which capture
    // target.
    rulesLinkView.setOnClickListener(null);
    rulesLinkView = null;
    ((CompoundButton) rulesCheckView).setOnCheckedChangeListener(null);
    rulesCheckView = null;
  }
}

/*
 * Wires a PetsChosenViewWrapper to its views. The constructor finds views in source, stores them
 * in the wrapper's fields and attaches debouncing click listeners that forward to the wrapper's
 * delete, info, edit and done handlers, and unbind reverses every step. The binding keeps its own
 * references to the four clickable views, so unbind can still remove their listeners after it has
 * nulled the wrapper's fields. The done button gets only a listener and no wrapper field.
 */
package pro.bacca.uralairlines.fragments.reservation.pets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationPetsFragment$PetsChosenViewWrapper_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ReservationPetsFragment.PetsChosenViewWrapper target;

  private View deleteView;

  private View infoView;

  private View editView;

  private View doneView;

  /**
   * Every lookup goes through findRequiredView, so a view tree lacking any of these ids throws
   * IllegalStateException with the description string naming the field or method.
   */
  public ReservationPetsFragment$PetsChosenViewWrapper_ViewBinding(
      final ReservationPetsFragment.PetsChosenViewWrapper target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.reservation_pets_chosen_item_image, "field 'imageView'", ImageView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.reservation_pets_chosen_item_type, "field 'typeView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.reservation_pets_chosen_item_price, "field 'priceView'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.reservation_pets_chosen_container, "field 'rootView'");
    view = Utils.findRequiredView(source, R.id.reservation_pets_chosen_item_delete, "field 'deleteBtn' and method 'onDeleteClick'");
    target.deleteBtn = view;
    deleteView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_pets_chosen_item_info, "field 'infoBtn' and method 'onInfoClick'");
    target.infoBtn = view;
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_pets_chosen_item_edit, "field 'editBtn' and method 'onEditClick'");
    target.editBtn = view;
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    // The done button sits in the fragment's layout, not in the chosen item; it is found here
    // because the fragment binds this wrapper to its whole view.
    view = Utils.findRequiredView(source, R.id.reservation_pets_done_btn, "method 'onDoneClick'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReservationPetsFragment.PetsChosenViewWrapper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.typeView = null;
    target.priceView = null;
    target.rootView = null;
    target.deleteBtn = null;
    target.infoBtn = null;
    target.editBtn = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    editView.setOnClickListener(null);
    editView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}

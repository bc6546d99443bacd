/*
 * Binds the image and name views of one pet-type tile into a PetsTypeViewWrapper and clears them
 * again on unbind. Both views are required, so an item layout missing either id throws
 * IllegalStateException.
 */
package pro.bacca.uralairlines.fragments.reservation.pets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationPetsFragment$PetsTypeViewWrapper_ViewBinding implements Unbinder {
  private ReservationPetsFragment.PetsTypeViewWrapper target;

  public ReservationPetsFragment$PetsTypeViewWrapper_ViewBinding(ReservationPetsFragment.PetsTypeViewWrapper target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.reservation_pets_item_image, "field 'imageView'", ImageView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.reservation_pets_item_type, "field 'typeView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationPetsFragment.PetsTypeViewWrapper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.typeView = null;
  }
}

/*
 * Binds PlaceChooseDialog's four inner-layout views after the parent binding has bound the frame
 * views from the same tree. It keeps its own target reference apart from the parent's private one.
 */
package pro.bacca.uralairlines.new_dialog;

import android.view.View;
import android.widget.TextView;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.animation.AnimationBitmapView;

public class PlaceChooseDialog_ViewBinding extends BaseDialog_ViewBinding {
  private PlaceChooseDialog target;

  public PlaceChooseDialog_ViewBinding(PlaceChooseDialog target, View source) {
    super(target, source);

    this.target = target;

    target.textForPay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_for_pay, "field 'textForPay'", TextView.class);
    target.textForFree = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_for_free, "field 'textForFree'", TextView.class);
    target.textForFreeLink = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_for_free_link, "field 'textForFreeLink'", TextView.class);
    target.animationBitmapView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialog_done_animation_view, "field 'animationBitmapView'", AnimationBitmapView.class);
  }

  /**
   * Clears the subclass fields first, then the parent's; a second call throws here before reaching
   * the parent.
   */
  @Override
  public void unbind() {
    PlaceChooseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textForPay = null;
    target.textForFree = null;
    target.textForFreeLink = null;
    target.animationBitmapView = null;

    super.unbind();
  }
}

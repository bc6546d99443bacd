/*
 * Binds BaseDialog's five frame views from a view tree by id and clears them again. Each lookup
 * throws if the id is absent or of the wrong type, and the quoted field name goes into the
 * message. Every root layout used by BaseDialog therefore needs all five ids. unbind nulls the
 * fields and may run only once; a second call throws IllegalStateException.
 */
package pro.bacca.uralairlines.new_dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import pro.bacca.uralairlines.R;

public class BaseDialog_ViewBinding implements Unbinder {
  private BaseDialog target;

  public BaseDialog_ViewBinding(BaseDialog target, View source) {
    this.target = target;

    target.titleTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialog_root_title, "field 'titleTextView'", TextView.class);
    target.contentContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialog_root_content, "field 'contentContainer'", RelativeLayout.class);
    // btn and btnContainer are bound as plain View; BaseDialog casts btn to TextView itself.
    target.btn = butterknife.internal.Utils.findRequiredView(source, R.id.dialog_btn, "field 'btn'");
    target.btnContainer = butterknife.internal.Utils.findRequiredView(source, R.id.dialog_btn_container, "field 'btnContainer'");
    target.mBackgroundView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialog_root_background, "field 'mBackgroundView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.contentContainer = null;
    target.btn = null;
    target.btnContainer = null;
    target.mBackgroundView = null;
  }
}

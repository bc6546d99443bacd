/*
 * Connects the code-request fragment's four annotated view fields to views in its layout and later
 * clears them. The constructor looks up each id in the inflated view and assigns it to the
 * fragment, and unbind nulls those fields. The fragment binds in onCreateView and unbinds in
 * onDestroyView.
 */
package pro.bacca.uralairlines.fragments.loyalty.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class RtLoyaltyGetPasswordFragment_ViewBinding implements Unbinder {

	private RtLoyaltyGetPasswordFragment target;

	public RtLoyaltyGetPasswordFragment_ViewBinding(RtLoyaltyGetPasswordFragment target, View source) {
		this.target = target;

		target.cardNumberFieldView = Utils.findRequiredViewAsType(source, R.id.cardNumberFieldView, "field 'cardNumberFieldView'", EditText.class);
		target.recoveryTypeSpinner = Utils.findRequiredViewAsType(source, R.id.recoveryTypeSpinner, "field 'recoveryTypeSpinner'", Spinner.class);
		target.getCodeButton = Utils.findRequiredViewAsType(source, R.id.getCodeButton, "field 'getCodeButton'", Button.class);
		// The progress bar is bound as a plain View with no type check, since the fragment only
		// changes its visibility.
		target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
	}

	@Override
	public void unbind() {
		RtLoyaltyGetPasswordFragment target = this.target;
		// Throws on a repeated unbind, because target is already null after the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cardNumberFieldView = null;
		target.recoveryTypeSpinner = null;
		target.getCodeButton = null;
		target.progressBar = null;
	}
}

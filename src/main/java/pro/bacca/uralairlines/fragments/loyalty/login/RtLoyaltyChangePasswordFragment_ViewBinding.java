/*
 * Connects the change-password fragment's annotated view fields to views in its inflated layout
 * and later detaches them. The constructor looks up each id in the source view and assigns the
 * result to the matching field of the target fragment, and unbind nulls those same fields. The
 * fragment obtains this object from ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView.
 */
package pro.bacca.uralairlines.fragments.loyalty.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RtPasswordView;

public class RtLoyaltyChangePasswordFragment_ViewBinding implements Unbinder {

	private RtLoyaltyChangePasswordFragment target;

	public RtLoyaltyChangePasswordFragment_ViewBinding(RtLoyaltyChangePasswordFragment target, View source) {
		this.target = target;

		// Each required lookup throws, naming the field, if the id is absent or the view has
		// another type, so the layout must contain all five views.
		target.codeFieldView = Utils.findRequiredViewAsType(source, R.id.codeFieldView, "field 'codeFieldView'", EditText.class);
		target.passwordFieldView = Utils.findRequiredViewAsType(source, R.id.passwordFieldView, "field 'passwordFieldView'", RtPasswordView.class);
		target.passwordConfirmationFieldView = Utils.findRequiredViewAsType(source, R.id.passwordConfirmationFieldView, "field 'passwordConfirmationFieldView'", RtPasswordView.class);
		target.changePasswordButton = Utils.findRequiredViewAsType(source, R.id.changePasswordButton, "field 'changePasswordButton'", Button.class);
		target.requestCodeButton = Utils.findRequiredViewAsType(source, R.id.requestCodeButton, "field 'requestCodeButton'", TextView.class);
	}

	@Override
	public void unbind() {
		RtLoyaltyChangePasswordFragment target = this.target;
		// A second unbind throws, because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops references to the destroyed view hierarchy while the fragment
		// instance itself may live on.
		target.codeFieldView = null;
		target.passwordFieldView = null;
		target.passwordConfirmationFieldView = null;
		target.changePasswordButton = null;
		target.requestCodeButton = null;
	}
}

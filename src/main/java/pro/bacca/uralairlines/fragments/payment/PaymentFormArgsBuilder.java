package pro.bacca.uralairlines.fragments.payment;

import android.os.Bundle;

/**
 * Generated code from FragmentArgs library. Do not edit!
 */
public final class PaymentFormArgsBuilder {
	private final Bundle mArguments;

	public PaymentFormArgsBuilder(String endUrl, String formUrl) {
		mArguments = new Bundle();
		mArguments.putString("endUrl", endUrl);
		mArguments.putString("formUrl", formUrl);
	}

	public static final void injectArguments(PaymentFormFragment target) {
		Bundle extras = target.getArguments();
		if (extras == null) throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
		if (!extras.containsKey("endUrl")) throw new IllegalStateException("required argument endUrl is not set");
		target.endUrl = extras.getString("endUrl");
		if (!extras.containsKey("formUrl")) throw new IllegalStateException("required argument formUrl is not set");
		target.formUrl = extras.getString("formUrl");
	}

	public PaymentFormFragment build() {
		PaymentFormFragment fragment = new PaymentFormFragment();
		fragment.setArguments(mArguments);
		return fragment;
	}
}

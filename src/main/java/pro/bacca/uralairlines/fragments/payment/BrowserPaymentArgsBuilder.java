package pro.bacca.uralairlines.fragments.payment;

import android.os.Bundle;

import pro.bacca.uralairlines.model.CreatePaymentResult;

/**
 * Generated code from FragmentArgs library. Do not edit!
 */
public final class BrowserPaymentArgsBuilder {
	private final Bundle mArguments;

	public BrowserPaymentArgsBuilder(CreatePaymentResult createPaymentResult) {
		mArguments = new Bundle();
		mArguments.putSerializable("createPaymentResult", createPaymentResult);
	}

	public static final void injectArguments(BrowserPaymentFragment target) {
		Bundle extras = target.getArguments();
		if (extras == null) throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
		if (!extras.containsKey("createPaymentResult")) throw new IllegalStateException("required argument createPaymentResult is not set");
		target.paymentArgs = (CreatePaymentResult) extras.getSerializable("createPaymentResult");
	}

	public BrowserPaymentFragment build() {
		BrowserPaymentFragment fragment = new BrowserPaymentFragment();
		fragment.setArguments(mArguments);
		return fragment;
	}
}

/*
 * A keypad button view: on construction it inflates its own data-bound layout and sets a ring
 * background, and a CodeButtonData assigned later supplies the digit and letters the layout binds
 * to. The last assigned data stays readable through getCodeButtonData.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.binding.CodeViewBinding;

public class CodeView extends ConstraintLayout {

	private CodeViewBinding binding;
	private CodeButtonData codeButtonData;

	public CodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	private void inflateLayout() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated with attachToParent true, so the layout's root is added as a child of this
		// ConstraintLayout.
		binding = CodeViewBinding.inflate(inflater, this, true);

		setBackgroundResource(R.drawable.pin_code_button_ring);
	}

	public void setCodeButtonData(CodeButtonData codeButtonData) {
		this.codeButtonData = codeButtonData;
		binding.setViewModel(codeButtonData);
		// apply the new data right away
		binding.executePendingBindings();
	}

	public CodeButtonData getCodeButtonData() {
		return this.codeButtonData;
	}

	public static class CodeButtonData {
		public String digit;
		public String letters;

		public CodeButtonData(String digit, String letters) {
			this.digit = digit;
			this.letters = letters;
		}
	}
}

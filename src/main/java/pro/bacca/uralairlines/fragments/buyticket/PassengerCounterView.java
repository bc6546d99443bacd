package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;
import android.widget.TextView;

import pro.bacca.uralairlines.R;

/**
 * Controller for a counter row with plus and minus buttons. It holds the value and the text shown
 * for it.
 */
public class PassengerCounterView implements View.OnClickListener {

    public interface CounterChangeValidator {

        /**
         * @param counter Counter indicating what counter has triggered validation
         * @param oldValue Old counter value
         * @param newValue New value prepared. If validation fails return false, if it keeps true
         * @return boolean Indicating whether new value is allowed. False blocks setting new value,
         * true - otherwise
         */
        boolean isValueAllowed(PassengerCounterView counter, int oldValue, int newValue);
    }

    private int value;
    private TextView numberView;
    private View incrementButton;
    private View decrementButton;
    private CounterChangeValidator changeValidator;

    public PassengerCounterView(View root, int initialValue) {
        numberView = (TextView) root.findViewById(R.id.numberView);
        incrementButton = root.findViewById(R.id.incrementButton);
        decrementButton = root.findViewById(R.id.decrementButton);
        incrementButton.setOnClickListener(this);
        decrementButton.setOnClickListener(this);
        // No validator can be set yet at this point, so the initial value is always accepted and
        // shown.
        setValue(initialValue);
    }

    @Override
    public void onClick(View view) {
        // Each click changes the value by exactly 1 and is still subject to the validator.
        if (view == incrementButton) {
            setValue(getValue() + 1);
        } else if (view == decrementButton) {
            setValue(getValue() - 1);
        }
    }

    /**
     * The validator sees the current and the proposed value. If it rejects them, both the value
     * and the text stay as they were. With no validator, any value is accepted, including
     * negatives.
     */
    public void setValue(int valueToSet) {
        if (changeValidator == null || changeValidator.isValueAllowed(this, value, valueToSet)) {
            value = valueToSet;
            numberView.setText(String.valueOf(value));
        }
    }

    public int getValue() {
        return value;
    }

    public void setChangeValidator(CounterChangeValidator changeValidator) {
        this.changeValidator = changeValidator;
    }
}

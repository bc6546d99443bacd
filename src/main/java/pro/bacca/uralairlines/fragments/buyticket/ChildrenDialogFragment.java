/*
 * Shows a dialog with two counters, one for children and one for infants, that edit a
 * PassengerCount passed in as an argument. Pressing the apply button hands the result to a target
 * fragment. Callers must chain withTarget before the dialog is created, because onCreate casts
 * getTargetFragment to the listener. Each counter change goes through isValueAllowed, which builds
 * a candidate count and keeps it only if it is valid. The accepted value lives in passengerCounts,
 * which is also saved across recreation.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import pro.bacca.uralairlines.BaseDialogFragment;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.search.PassengerCount;

@FragmentWithArgs
public class ChildrenDialogFragment extends BaseDialogFragment implements PassengerCounterView.CounterChangeValidator {

    public interface PassengerCountsListener {
        void onPassengerCountsSelected(PassengerCount counts);
    }

    @Arg @State
    PassengerCount passengerCounts;
    private PassengerCountsListener listener;

    private PassengerCounterView childrenPicker;
    private PassengerCounterView infantsPicker;

    /**
     * The type bound requires a fragment that also implements the listener, so the cast in
     * onCreate succeeds.
     */
    public <T extends Fragment & PassengerCountsListener> ChildrenDialogFragment withTarget(T t) {
        if (t == null)
            throw new IllegalArgumentException("Target can't be null");
        setTargetFragment(t, 0);
        return this;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = (PassengerCountsListener) getTargetFragment();
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is set and the counters are bound in the Dialog's own onCreate, because
        // findViewById on the dialog finds views only after setContentView.
        return new Dialog(getActivity(), R.style.RtDialogTheme) {
            @Override protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.rt_children_dialog_fragment);
                bindDialog(this);
            }
        };
    }

    private void bindDialog(Dialog dialog) {
        View childrenPickerView = dialog.findViewById(R.id.childrenNumberPicker);
        View infantsPickerView = dialog.findViewById(R.id.infantsNumberPicker);
        View applyButton = dialog.findViewById(R.id.applyButton);

        childrenPicker = new PassengerCounterView(childrenPickerView, passengerCounts.getChildren());
        infantsPicker = new PassengerCounterView(infantsPickerView, passengerCounts.getInfants());

        childrenPicker.setChangeValidator(this);
        infantsPicker.setChangeValidator(this);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPassengerCountsSelected(passengerCounts);
                dismiss();
            }
        });
    }

    /**
     * Copies the current counts and replaces only the counter that changed. For example, moving
     * children from 1 to 2 gives a candidate with 2 children and the old infant count. A valid
     * candidate becomes passengerCounts, and true lets the counter accept the change; otherwise
     * the old counts stay.
     */
    @Override public boolean isValueAllowed(PassengerCounterView view, int oldValue, int newValue) {
        PassengerCount.Builder builder = passengerCounts.toBuilder();
        if (view == childrenPicker) {
            builder.setChildren(newValue);
        } else if (view == infantsPicker) {
            builder.setInfants(newValue);
        }
        PassengerCount counts = builder.build();
        if (counts.isValid()) {
            this.passengerCounts = counts;
            return true;
        }
        return false;
    }
}

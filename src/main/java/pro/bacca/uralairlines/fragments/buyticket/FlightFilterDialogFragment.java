/*
 * Shows a dialog where the user edits a SearchFilter, and hands the edited result back to a target
 * fragment. The filter and a round-trip flag arrive as fragment arguments. When the dialog is
 * created, its layout is inflated and setupViews copies the filter into three tabs: time windows,
 * transfers and class. Pressing apply reads the widgets back through buildFilter, passes the new
 * filter to the listener taken from the target fragment in onCreate, and dismisses the dialog.
 * setTarget must be called before the fragment is created, otherwise the listener stays null.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonFlightClass;
import pro.bacca.uralairlines.BaseDialogFragment;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.buyticket.view.RtTimeIntervalPicker;
import pro.bacca.uralairlines.search.SearchFilter;
import pro.bacca.uralairlines.utils.date.TimeInterval;

@FragmentWithArgs
public class FlightFilterDialogFragment extends BaseDialogFragment {

    /**
     * Receives the new filter when apply is pressed; the target fragment set through setTarget
     * must implement it.
     */
    public interface FilterResultListener {
        void onFilterApplied(SearchFilter searchFilterToApply);
    }

    /**
     * The view references below are filled by setupViews once the dialog content exists and are
     * null before that.
     */
    private View timeTabContent;
    private RtTimeIntervalPicker originTimeInterval;
    private RtTimeIntervalPicker returnTimeInterval;
    private RadioGroup transfersRadioGroup;
    private RadioGroup classRadioGroup;
    private FilterResultListener listener;

    /**
     * Controls whether the return-window picker is shown;
     * FlightFilterDialogFragmentBuilder.injectArguments fills it from the "roundtrip" argument
     * key.
     */
    @Arg
    boolean roundTrip;

    /**
     * The filter being edited. This class only calls its getters, and buildFilter creates a new
     * filter instead of changing this one.
     */
    @Arg
    SearchFilter searchFilter;

    /**
     * The type bound requires the target to be both a Fragment and a FilterResultListener, which
     * is what lets onCreate cast getTargetFragment() without a check. It returns this, so it can
     * be chained after the builder's build().
     */
    public <T extends Fragment & FilterResultListener> FlightFilterDialogFragment setTarget(T listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Target can't be null");
        }
        setTargetFragment(listener, 0);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast cannot fail for a target set through setTarget, because that method's bound
        // guarantees the interface.
        listener = (FilterResultListener) getTargetFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are set up in the Dialog's own onCreate, after setContentView, because
        // findViewById on the dialog only finds them once the layout has been inflated.
        Dialog dialog = new Dialog(getActivity(), R.style.RtDialogTheme) {

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.rt_filter_config_dialog_fragment);
                setupViews(this);
            }
        };
        return dialog;
    }

    /**
     * Widgets are looked up first, then filled from searchFilter, and only after that are the tab
     * and apply listeners attached.
     */
    void setupViews(Dialog dialog) {
        View applyButton = dialog.findViewById(R.id.applyButton);
        timeTabContent = dialog.findViewById(R.id.timeTabContent);
        transfersRadioGroup = (RadioGroup) dialog.findViewById(R.id.transfersRadioGroup);
        classRadioGroup = (RadioGroup) dialog.findViewById(R.id.classRadioGroup);

        originTimeInterval = (RtTimeIntervalPicker)  dialog.findViewById(R.id.originFlightTimeInterval);
        returnTimeInterval = (RtTimeIntervalPicker)  dialog.findViewById(R.id.returnFlightTimeInterval);

        fillTimeIntervals();
        fillTransfers();
        fillClassGroup();

        RadioGroup filterTabs = (RadioGroup) dialog.findViewById(R.id.filterTabsRadioGroup);
        // The tab listener is attached before the time tab is checked, so that this selection goes
        // through onFilterTabChanged and decides which content is visible.
        filterTabs.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> onFilterTabChanged(group, checkedId));
        filterTabs.check(R.id.timeTab);
        applyButton.setOnClickListener( (View view) -> onApplyClicked(view));
    }

    private void onFilterTabChanged(RadioGroup group, int checkedId) {
        // Each content view is visible only while its own tab is checked. INVISIBLE keeps the
        // hidden panels' layout space, and an id that matches no tab hides all three.
        timeTabContent.setVisibility(checkedId == R.id.timeTab ? View.VISIBLE : View.INVISIBLE );
        transfersRadioGroup.setVisibility(checkedId == R.id.transfersTab ? View.VISIBLE : View.INVISIBLE);
        classRadioGroup.setVisibility(checkedId == R.id.classTab ? View.VISIBLE : View.INVISIBLE);
    }

    private void onApplyClicked(View view) {
        // buildFilter reads the current widget states, so the listener gets a newly built
        // SearchFilter rather than the argument object.
        listener.onFilterApplied(buildFilter());
        dismiss();
    }

    private void fillTimeIntervals() {
        // A null window is shown as FULL_DAY. nullIfDefault in buildFilter turns FULL_DAY back
        // into null, so a window left at a full day is applied as no window.
        originTimeInterval.setTimeInterval(defaultIfNull(searchFilter.getOutboundWindow()));
        returnTimeInterval.setTimeInterval(defaultIfNull(searchFilter.getReturnWindow()));
        // The return picker is only hidden for one-way trips. buildFilter still reads it, so an
        // incoming return window is passed through, with FULL_DAY still mapped to null.
        if (!roundTrip) {
            returnTimeInterval.setVisibility(View.GONE);
        }
    }

    private void fillTransfers() {
        // A null directOnly counts as false and selects the with-transfers button. After apply,
        // buildFilter always passes an explicit true or false.
        boolean directOnly = searchFilter.getDirectOnly() != null ? searchFilter.getDirectOnly() : false;
        transfersRadioGroup.check(directOnly ? R.id.directOnlyRadioButton : R.id.withTransfersRadioButton);
    }

    private void fillClassGroup() {
        // Null selects the any button, and ECONOMY and BUSINESS select their own buttons. Any
        // other value leaves the group's selection as the layout set it.
        if (searchFilter.getFlightClass() == null) {
            classRadioGroup.check(R.id.anyRadioButton);
        } else if (searchFilter.getFlightClass() == JsonFlightClass.ECONOMY) {
            classRadioGroup.check(R.id.economRadioButton);
        } else if (searchFilter.getFlightClass() == JsonFlightClass.BUSINESS) {
            classRadioGroup.check(R.id.businessRadioButton);
        }
    }

    private SearchFilter buildFilter() {
        // Only the business and economy buttons map to a class. The any button, or no checked
        // button (-1), leaves flightClass null.
        int selectedClassId = classRadioGroup.getCheckedRadioButtonId();
        JsonFlightClass flightClass = null;
        if (selectedClassId == R.id.businessRadioButton) {
            flightClass = JsonFlightClass.BUSINESS;
        } else if (selectedClassId == R.id.economRadioButton) {
            flightClass = JsonFlightClass.ECONOMY;
        }

        return SearchFilter.builder()
                .setOutboundWindow(nullIfDefault(originTimeInterval.getTimeInterval()))
                .setReturnWindow(nullIfDefault(returnTimeInterval.getTimeInterval()))
                .setDirectOnly(transfersRadioGroup.getCheckedRadioButtonId() == R.id.directOnlyRadioButton)
                .setFlightClass(flightClass).build();
    }

    /**
     * This is the inverse of defaultIfNull: an interval equal to FULL_DAY is stored as null.
     */
    private TimeInterval nullIfDefault(TimeInterval interval) {
        return RtTimeIntervalPicker.FULL_DAY.equals(interval) ? null : interval;
    }

    private TimeInterval defaultIfNull(TimeInterval interval) {
        return interval == null ? RtTimeIntervalPicker.FULL_DAY : interval;
    }
}

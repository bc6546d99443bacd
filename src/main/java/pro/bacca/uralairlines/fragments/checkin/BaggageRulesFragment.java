/*
 * Shows a static baggage-rules screen: it inflates a fixed layout, then sets a back button and a
 * localized title before the base navigation setup runs.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;

public class BaggageRulesFragment extends ToolbarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (ViewGroup) inflateLayout(inflater, container,
                R.layout.checkin_baggage_rules_fragment);
    }

    @Override
    public void setupNavigation() {
        showBackButton = true;
        title = getString(R.string.hint_checkin_baggage_rules_title);
        super.setupNavigation();
    }

    @Override
    public String getTitle() {
        // Returns a fixed path-like string, which is separate from the localized toolbar title set
        // in setupNavigation.
        return "CheckIn/BaggageRules";
    }

}

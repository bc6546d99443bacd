/*
 * Shows an information screen with two rows. Tapping either row opens a fixed web page in a custom
 * tab through CommonUtils, using the fragment's context.
 */
package pro.bacca.uralairlines.fragments.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.utils.CommonUtils;

public class InformationFragment extends ToolbarFragment {
  LinearLayout rulesView;
  LinearLayout airportsView;
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ViewGroup v = (ViewGroup) inflateLayout(inflater, container, R.layout.information_fragment_layout);
    rulesView = v.findViewById(R.id.view_rules);
    airportsView = v.findViewById(R.id.view_airports);

    rulesView.setOnClickListener(this::onRulesClicked);
    airportsView.setOnClickListener(this::onAirportsClicked);

    return v;
  }

  private void onRulesClicked(View view){
    openRules();
  }
  private void onAirportsClicked(View view){
    openAirports();
  }

  @Override
  public void setupNavigation() {
    // The screen is a top-level destination: it shows no back button and marks the information
    // menu item as the current one.
    showBackButton = false;
    navigationItemId = R.id.menu_item_information;
    title = getString(R.string.information);
    super.setupNavigation();
  }

  private void openRules(){
    String rulesURL = "http://www.carrier.example/mobile_app/rules/";
    // getContext() is passed as it stands at the moment of the click.
    CommonUtils.openCustomTab(rulesURL, getContext());
  }

  private void openAirports(){
    String airportsURL = "http://www.carrier.example/mobile_app/airports/";
    CommonUtils.openCustomTab(airportsURL, getContext());
  }

  @Override
  public String getTitle() {
    // Returns a fixed, non-localized identifier, unlike the toolbar title, which comes from a
    // string resource.
    return "Information";
  }
}

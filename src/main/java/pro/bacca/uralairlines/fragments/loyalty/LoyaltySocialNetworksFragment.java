/*
 * Shows the social networks profile screen. onCreateView inflates its layout, keeps the root view
 * and binds ButterKnife to this fragment. setupNavigation sets the back button and the title
 * before the base class applies them.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;

public class LoyaltySocialNetworksFragment extends ToolbarFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflateLayout(inflater, container, R.layout.profile_social_networks);

        // Binding runs after inflation because it looks up views inside rootView.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public String getTitle() {
        return "Loyalty/Profile/SocialNetworks";
    }

    @Override
    public void setupNavigation() {
        // Set before the super call because the base setupNavigation reads these fields.
        showBackButton = true;
        title = getString(R.string.profile_soc_network_title);
        super.setupNavigation();
    }
}

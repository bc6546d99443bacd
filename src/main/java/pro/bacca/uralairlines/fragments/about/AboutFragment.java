/*
 * Builds the about screen: the app version line is formatted into the about text, which is
 * rendered as HTML with tappable links, and the toolbar shows the about item selected with no back
 * button.
 */
package pro.bacca.uralairlines.fragments.about;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.MessageFormat;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.utils.CommonUtils;

/**
 * Tab with information about app
 */
public class AboutFragment extends ToolbarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) this.inflateLayout(inflater, container, R.layout.about_fragment);

        TextView aboutText = root.findViewById(R.id.about_text);
        // The version line is MessageFormat argument 0, so it appears only where the about text
        // has a {0} placeholder, and quote characters in that text follow MessageFormat rules.
        String text = MessageFormat.format(this.getString(R.string.about_fragment_text),
                this.getString(R.string.version, CommonUtils.getAppVersionName(container.getContext())));
        aboutText.setText(Html.fromHtml(text));
        // Without LinkMovementMethod the links parsed from the HTML would be shown but would not
        // respond to taps.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
        return root;
    }

    @Override
    public void setupNavigation() {
        this.showBackButton = false;
        this.navigationItemId = R.id.menu_item_about;
        this.title = getString(R.string.about_fragment_title);
        super.setupNavigation();
    }

    @Override
    public String getTitle() {
        return "AboutApp";
    }
}

/*
 * Shows a single loyalty history entry: its name, its amount with a sign, and its localized date.
 * The entry arrives as a fragment argument through @Arg, so it must be set before the view is
 * created. onCreateView inflates the layout, binds the three text views with ButterKnife and fills
 * them in one pass. onDestroyView then releases the bindings.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.date.LocalDate;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

@FragmentWithArgs
public class LoyaltyBonusGeneralFragment extends ToolbarFragment {
    @Arg
    JsonLoyaltyHistoryElement historyElement;

    @BindView(R.id.bonus_date)
    RobotoTextView bonusDate;

    @BindView(R.id.bonus_name)
    RobotoTextView bonusName;

    @BindView(R.id.bonus_value)
    RobotoTextView bonusValue;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup inflatedView = (ViewGroup) inflateLayout(inflater, container, R.layout.loyalty_bonus_general_fragment);
        unbinder = ButterKnife.bind(this, inflatedView);

        bindBonusData();
        return inflatedView;
    }

    @Override
    public void setupNavigation() {
        showBackButton = true;
        navigationItemId = R.id.menu_item_my_profile;
        title = getString(R.string.title_lk_bonus);
        super.setupNavigation();
    }

    /**
     * Needs the views bound and historyElement non-null, so it only works after ButterKnife.bind
     * in onCreateView.
     */
    public void bindBonusData() {
        bonusName.setText(historyElement.getName());

        long amount = historyElement.getAmount();
        // Only positive amounts get an explicit plus; negatives already carry their minus. For
        // example, 500 becomes "+500", -500 stays "-500" and 0 stays "0".
        String bonueValueText = amount > 0 ? "+" + amount : amount + "";
        bonusValue.setText(bonueValueText);
        // Math.abs makes large debits shrink just like large credits. For example, 10000 or -10000
        // gives size 15, while 9999 gives 20.
        bonusValue.setTextSize(Math.abs(amount) >= 10000 ? 15 : 20);

        // A missing or unparsable date gives null here, which goes straight to the formatter.
        LocalDate localDate = LocalDate.fromJsonOrNull(historyElement.getDate());
        String dateText = CommonUtils.formatLocalizedDate(localDate);
        bonusDate.setText(dateText);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String getTitle() {
        // Returns a fixed path-like label, not the localized toolbar title that setupNavigation
        // sets.
        return "Loyalty/Bonuses/GeneralBonus";
    }
}

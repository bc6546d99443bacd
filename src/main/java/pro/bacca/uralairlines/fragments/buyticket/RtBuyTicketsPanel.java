/*
 * Holds the price area of a screen: price text, progress bar, buy button and a discount row, all
 * bound from a view passed in. showFare fills the panel from a trip fare. The discount row appears
 * only when the fare carries a discounted cost.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTripFare;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.search.FareUtils;
import pro.bacca.uralairlines.utils.views.RobotoTextViewNew;

public class RtBuyTicketsPanel {

    @BindView(R.id.priceView) TextView priceView;
    @BindView(R.id.progressBar) View progressBar;

    @BindView(R.id.buyTicketsButton) Button buyTicketsButton;

    @BindView(R.id.discountInfoView) LinearLayout discountInfoView;
    @BindView(R.id.discountValueView) RobotoTextViewNew discountValueView;

    private Context context;

    /**
     * The context comes from the given view and is used only to format the price and discount
     * strings. Binding runs immediately, so the view must already contain all five ids.
     */
    public RtBuyTicketsPanel(View view) {
        this.context = view.getContext();

        ButterKnife.bind(this, view);
    }

    public Button getBuyTicketsButton() {
        return buyTicketsButton;
    }

    public void showFare(JsonTripFare fare) {
        if (fare.getCostWithDiscount() != null) {
            // The saving is the full cost minus the discounted cost. For example, 5000 and 4500
            // give a discount of 500.
            double discountValue = fare.getCost() - fare.getCostWithDiscount();
            discountValueView.setText(context.getString(R.string.rt_discount_value_rubles_float_format, discountValue));

            discountInfoView.setVisibility(View.VISIBLE);
        } else {
            discountInfoView.setVisibility(View.GONE);
        }

        // The displayed price comes from FareUtils.effectiveCost, not directly from either cost
        // field.
        long value = FareUtils.effectiveCost(fare);
        String priceText = context.getString(R.string.rt_price_format_with_ruble_sign, value);
        priceView.setText(priceText);
    }
}

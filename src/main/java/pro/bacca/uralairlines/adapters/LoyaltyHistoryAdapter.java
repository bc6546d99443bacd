/*
 * Shows loyalty history entries as rows of a name and a signed amount, reusing each row's
 * LoyaltyViewHolder from its tag.
 */
package pro.bacca.uralairlines.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement;
import pro.bacca.uralairlines.R;

public class LoyaltyHistoryAdapter extends ArrayAdapter<JsonLoyaltyHistoryElement> {

    public LoyaltyHistoryAdapter(Context context, List<JsonLoyaltyHistoryElement> items) {
        super(context, R.layout.loyalty_history_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JsonLoyaltyHistoryElement element = getItem(position);

        LoyaltyViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new LoyaltyViewHolder();

            convertView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.loyalty_history_item, parent, false);

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.history_item_name);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.history_item_value);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LoyaltyViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(element.getName());

        String valueText;
        long amount = element.getAmount();
        // Only positive amounts get an explicit plus sign; zero shows as "0" and negatives keep
        // their own minus. For example, 150 gives "+150" and -40 gives "-40".
        if (amount > 0) {
            valueText = "+" + amount;
        } else {
            valueText = amount + "";
        }
        viewHolder.valueView.setText(valueText);
        // Large values get a smaller size so they fit the row: 12000 and -10000 are drawn at 14,
        // while 9999 is drawn at 17. The unit is scaled pixels, the default of setTextSize(float).
        viewHolder.valueView.setTextSize(Math.abs(amount) >= 10000 ? 14 : 17);
        return convertView;
    }

    private static class LoyaltyViewHolder {
        TextView nameView;
        TextView valueView;
    }
}

/*
 * Maps a loyalty card level to its card background drawable, its title string and the name of an
 * HTML page. It also formats a card's expiry date into a localized "valid thru" string. Each
 * mapping is a switch over BLUE, SILVER and GOLD, and any other value reaches a RuntimeException.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.content.Context;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyCardLevelType;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class LoyaltyCardResources {

	public static int getCardBackgroundRes(JsonLoyaltyCardLevelType cardLevelType) {
		switch (cardLevelType) {
			case BLUE:
				return R.drawable.card_bg_blue;
			case SILVER:
				return R.drawable.card_bg_silver;
			case GOLD:
				return R.drawable.card_bg_gold;
		}
		// Only a level outside the three cases gets here, so a new level needs a case in each of
		// the three mapping methods.
		throw new RuntimeException("Unknown cardLevelType " + cardLevelType);
	}

	public static int getCardLevelTitleRes(JsonLoyaltyCardLevelType cardLevelType) {
		switch (cardLevelType) {
			case BLUE:
				return R.string.loyalty_card_level_blue;
			case SILVER:
				return R.string.loyalty_card_level_silver;
			case GOLD:
				return R.string.loyalty_card_level_gold;
		}
		throw new RuntimeException("Unknown cardLevelType " + cardLevelType);
	}

	public static String getCardLevelPage(JsonLoyaltyCardLevelType cardLevelType) {
		switch (cardLevelType) {
			case BLUE:
				return "blue_level.html";
			case SILVER:
				return "silver_level.html";
			case GOLD:
				return "gold_level.html";
		}
		throw new RuntimeException("Unknown cardLevelType " + cardLevelType);
	}

	public static String getValidThruText(Context context, JsonDate validThru) {
		// When fromJsonOrNull gives null, the format string still receives an empty argument and
		// is shown without a date.
		String date = "";
		LocalDate validThruDate = LocalDate.fromJsonOrNull(validThru);
		if (validThruDate != null) {
			// Produces a two-digit month, a slash and a two-digit year.
			date = validThruDate.formatWith("MM/yy");
		}
		return context.getString(R.string.loyalty_card_valid_thru_format, date);
	}

}

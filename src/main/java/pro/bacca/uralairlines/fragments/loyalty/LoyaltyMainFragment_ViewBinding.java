/*
 * Wires LoyaltyMainFragment to its inflated layout. The constructor finds each required view by id
 * and assigns it to the fragment's field. Clickable views get debounced listeners that call the
 * matching handler on the fragment. unbind reverses this: it clears the fragment's fields and
 * detaches every listener. The constructor runs once per view, and unbind works only once, because
 * it nulls target and a second call throws.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class LoyaltyMainFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null here means the bindings are already gone.
   */
  private LoyaltyMainFragment target;

  /**
   * Kept here so unbind can detach listeners after the fragment's own fields are nulled; the other
   * clickable views have no fragment field, so these are their only references.
   */
  private View myCardsButtonView;

  private View cardInfoButton;

  private View personalDataButton;

  private View profitButton;

  private View privilegeButton;

  private View servicesButton;

  private View socialButton;

  /**
   * findRequiredView and findRequiredViewAsType throw when the id is missing from source. The
   * description string names the field or method for the error message.
   */
  public LoyaltyMainFragment_ViewBinding(final LoyaltyMainFragment target, View source) {
    this.target = target;

    target.cardContainer = Utils.findRequiredView(source, R.id.loyalty_main_card_container, "field 'cardContainer'");
    target.cardBackgroundView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_card_bg, "field 'cardBackgroundView'", ImageView.class);
    target.cardLevelView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_card_level, "field 'cardLevelView'", TextView.class);
    target.cardNumberView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_card_number, "field 'cardNumberView'", TextView.class);
    target.cardDateView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_card_date, "field 'cardDateView'", TextView.class);
    target.cardNameView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_card_name, "field 'cardNameView'", TextView.class);
    target.bonusBalanceAtAllView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_bonus_balance_at_all, "field 'bonusBalanceAtAllView'", TextView.class);
    target.bonusBalanceByFlyView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_bonus_balance_by_fly, "field 'bonusBalanceByFlyView'", TextView.class);
    target.flightCountContainer = Utils.findRequiredView(source, R.id.flightCountContainer, "field 'flightCountContainer'");
    target.flyCountByYearView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_fly_count_by_year, "field 'flyCountByYearView'", TextView.class);
    target.flyCountByYearView2 = Utils.findRequiredViewAsType(source, R.id.loyalty_main_fly_count_by_year_2, "field 'flyCountByYearView2'", TextView.class);
    target.tillNextLevelContainer = Utils.findRequiredView(source, R.id.tillNextLevelContainer, "field 'tillNextLevelContainer'");
    target.horizontalFlightCountContainer = Utils.findRequiredView(source, R.id.horizontalFlightCountContainer, "field 'horizontalFlightCountContainer'");
    target.flyCountUntilNextLevelView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_fly_count_until_next_level, "field 'flyCountUntilNextLevelView'", TextView.class);
    target.flyMonthCountView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_stat_fly_month_count, "field 'flyMonthCountView'", TextView.class);
    target.lastBonusView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_stat_last_bonus, "field 'lastBonusView'", TextView.class);
    target.lastBonusValueView = Utils.findRequiredViewAsType(source, R.id.loyalty_main_stat_last_bonus_value, "field 'lastBonusValueView'", TextView.class);
    target.lastBonusContainer = Utils.findRequiredView(source, R.id.loyalty_main_last_container, "field 'lastBonusContainer'");
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", ScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.loyalty_main_refresher, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.easternEggView = Utils.findRequiredView(source, R.id.easternEggView, "field 'easternEggView'");
    View view;
    // This view is both a field and a click target, so it is stored in the fragment and in
    // myCardsButtonView.
    view = Utils.findRequiredView(source, R.id.myCardsButton, "field 'myCardsButton' and method 'myCardsClick'");
    target.myCardsButton = view;
    myCardsButtonView = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a fast
    // double tap cannot push the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCardsClick();
      }
    });
    target.cardsLockIcon = Utils.findRequiredViewAsType(source, R.id.cardsLockIcon, "field 'cardsLockIcon'", ImageView.class);
    // card_info is bound only for its click method; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.card_info, "method 'onCardInfoClick'");
    cardInfoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.loyalty_main_personal_data_btn, "method 'onPersonalDataClick'");
    personalDataButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalDataClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.loyalty_main_profit_btn, "method 'onProfitClick'");
    profitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.loyalty_main_privilege_btn, "method 'onPrivilegeClick'");
    privilegeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivilegeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.loyalty_main_services_btn, "method 'onServicesClick'");
    servicesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onServicesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.loyalty_social_btn, "method 'onSocialClick'");
    socialButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialClick();
      }
    });
  }

  /**
   * Nulling target first makes a second call fail fast instead of touching the released views.
   */
  @Override
  public void unbind() {
    LoyaltyMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view field so the fragment, which outlives its view, holds no views after
    // unbinding.
    target.cardContainer = null;
    target.cardBackgroundView = null;
    target.cardLevelView = null;
    target.cardNumberView = null;
    target.cardDateView = null;
    target.cardNameView = null;
    target.bonusBalanceAtAllView = null;
    target.bonusBalanceByFlyView = null;
    target.flightCountContainer = null;
    target.flyCountByYearView = null;
    target.flyCountByYearView2 = null;
    target.tillNextLevelContainer = null;
    target.horizontalFlightCountContainer = null;
    target.flyCountUntilNextLevelView = null;
    target.flyMonthCountView = null;
    target.lastBonusView = null;
    target.lastBonusValueView = null;
    target.lastBonusContainer = null;
    target.contentView = null;
    target.refreshLayout = null;
    target.easternEggView = null;
    target.myCardsButton = null;
    target.cardsLockIcon = null;

    // Each listener holds target, so removing them means the views no longer reach the fragment;
    // the private references are then dropped too.
    myCardsButtonView.setOnClickListener(null);
    myCardsButtonView = null;
    cardInfoButton.setOnClickListener(null);
    cardInfoButton = null;
    personalDataButton.setOnClickListener(null);
    personalDataButton = null;
    profitButton.setOnClickListener(null);
    profitButton = null;
    privilegeButton.setOnClickListener(null);
    privilegeButton = null;
    servicesButton.setOnClickListener(null);
    servicesButton = null;
    socialButton.setOnClickListener(null);
    socialButton = null;
  }
}

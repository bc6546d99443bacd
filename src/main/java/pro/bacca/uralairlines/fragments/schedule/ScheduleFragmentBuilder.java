/*
 * Packs optional launch values for ScheduleFragment into a Bundle under the keys its @Arg fields
 * declare, and build() attaches that Bundle to a new fragment. injectArguments reads the
 * fragment's arguments back into its fields, copying only keys that are present, so absent keys
 * keep field defaults and fromMenu stays true. Dates travel as Serializable and are cast back to
 * LocalDate.
 */
package pro.bacca.uralairlines.fragments.schedule;

import android.os.Bundle;

import pro.bacca.uralairlines.utils.date.LocalDate;

public final class ScheduleFragmentBuilder {
  /**
   * Shared by every with-call; repeating a call overwrites the same key, and build() hands this
   * one Bundle to the fragment.
   */
  private final Bundle arguments = new Bundle();

  public ScheduleFragmentBuilder withDateEnd(LocalDate dateEnd) {
    arguments.putSerializable("initDateEnd", dateEnd);
    return this;
  }

  public ScheduleFragmentBuilder withDateStart(LocalDate dateStart) {
    arguments.putSerializable("initDateStart", dateStart);
    return this;
  }

  public ScheduleFragmentBuilder withFromIata(String fromIata) {
    arguments.putString("initFromIata", fromIata);
    return this;
  }

  public ScheduleFragmentBuilder withToIata(String toIata) {
    arguments.putString("initToIata", toIata);
    return this;
  }

  public ScheduleFragmentBuilder withFromMenu(boolean fromMenu) {
    arguments.putBoolean("isFromMenu", fromMenu);
    return this;
  }

  public static final void injectArguments(final ScheduleFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args != null && args.containsKey("advertisingCompany")) {
      fragment.advertisingCompany = args.getString("advertisingCompany");
    }
    if (args != null && args.containsKey("initFromIata")) {
      fragment.fromIata = args.getString("initFromIata");
    }
    if (args != null && args.containsKey("isFromMenu")) {
      fragment.fromMenu = args.getBoolean("isFromMenu");
    }
    if (args != null && args.containsKey("initDateEnd")) {
      fragment.dateEnd = (LocalDate) args.getSerializable("initDateEnd");
    }
    if (args != null && args.containsKey("initToIata")) {
      fragment.toIata = args.getString("initToIata");
    }
    if (args != null && args.containsKey("initDateStart")) {
      fragment.dateStart = (LocalDate) args.getSerializable("initDateStart");
    }
  }

  public ScheduleFragment build() {
    ScheduleFragment fragment = new ScheduleFragment();
    fragment.setArguments(arguments);
    return fragment;
  }
}

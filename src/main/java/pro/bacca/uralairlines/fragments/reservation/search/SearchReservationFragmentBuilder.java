/*
 * Creates SearchReservationFragment with its one required argument, a UUID stored in a Bundle
 * under needToRefreshHandler. injectArguments copies that value back into the fragment field, so
 * both sides must use the same key string.
 */
package pro.bacca.uralairlines.fragments.reservation.search;

import android.os.Bundle;

import java.util.UUID;

public final class SearchReservationFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public SearchReservationFragmentBuilder(UUID needToRefreshHandler) {
    // A null UUID still stores the key, so injectArguments accepts it and leaves the field null.
    mArguments.putSerializable("needToRefreshHandler", needToRefreshHandler);
  }

  public static SearchReservationFragment newInstance(UUID needToRefreshHandler) {
    return new SearchReservationFragmentBuilder(needToRefreshHandler).build();
  }

  public static final void injectArguments(SearchReservationFragment fragment) {
    Bundle args = fragment.getArguments();
    // Fails fast when the fragment was created without this builder.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("needToRefreshHandler")) {
        throw new IllegalStateException("required argument needToRefreshHandler is not set");
    }
    fragment.needToRefreshHandler = (UUID) args.getSerializable("needToRefreshHandler");
  }

  public SearchReservationFragment build() {
    SearchReservationFragment fragment = new SearchReservationFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}

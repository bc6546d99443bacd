/*
 * Base fragment for booking screens, built on the airport loading of its parent. It holds a
 * booking and a theme flag passed as fragment arguments. It inflates the subclass's layout with
 * either the given inflater or one wrapped in a grey theme, and keeps both the inflater and the
 * root view for subclasses to use.
 */
package pro.bacca.uralairlines.fragments.reservation.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.uralairlines.R;

@FragmentWithArgs
public abstract class BookingFragment extends AirportsFragment {

    @Arg
    protected JsonBooking booking;
    @Arg
    protected boolean themed;

    protected LayoutInflater inflater;
    protected View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The themed inflater is a clone whose context carries R.style.Theme_grey, and that same
        // inflater is stored. Anything a subclass inflates later through this.inflater then
        // matches the root layout's theme.
        if (shouldUseThemedInflater()) {
            final android.support.v7.view.ContextThemeWrapper themedContext = new android.support.v7.view.ContextThemeWrapper(getActivity(), R.style.Theme_grey);
            final LayoutInflater themedInflater = inflater.cloneInContext(themedContext);
            view = inflateLayout(themedInflater, container, getLayoutId());

            this.inflater = themedInflater;
        } else {
            this.inflater = inflater;
            view = inflateLayout(inflater, container, getLayoutId());
        }

        return view;
    }

    /**
     * Subclasses can override this to force or skip the theme whatever the argument says.
     */
    protected boolean shouldUseThemedInflater() {
        return themed;
    }

    protected abstract int getLayoutId();

    public void setBooking(JsonBooking booking) {
        this.booking = booking;
    }

    public boolean isThemed() {
        return themed;
    }

    public void setThemed(boolean themed) {
        this.themed = themed;
    }

    @Override
    public void setupNavigation() {
        // These fields are set before the super call so the base navigation setup sees the back
        // button and the reservations menu item.
        showBackButton = true;
        navigationItemId = R.id.menu_item_reservations;

        super.setupNavigation();
    }

}

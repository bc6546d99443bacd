/*
 * Creates OnlineChartFlightFragment instances carrying a required flightId in their argument
 * Bundle, and reads it back into the fragment's field. build or create attach the arguments, and
 * injectArguments later copies them out.
 */
package pro.bacca.uralairlines.fragments.onlinechart;

import android.os.Bundle;

public final class OnlineChartFlightFragmentBuilder {
    private final Bundle mArguments;

    /**
     * Creates the builder for creating {@link OnlineChartFlightFragment} instances.
     */
    public OnlineChartFlightFragmentBuilder(long flightId) {
        mArguments = new Bundle();
        mArguments.putLong("flightId", flightId);
    }

    public static OnlineChartFlightFragment create(long flightId) {
        return new OnlineChartFlightFragmentBuilder(flightId).build();
    }

    /**
     * Throws IllegalStateException if the fragment has no arguments or lacks the "flightId" key,
     * so a fragment created without this builder fails here.
     */
    public static final void injectArguments(OnlineChartFlightFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }

        // Check for required attribute 'flightId' and throw exception if not present
        if (!args.containsKey("flightId")) {
            throw new IllegalStateException("required argument flightId is not set");
        } else {
            fragment.flightId = args.getLong("flightId");
        }

    }

    /**
     * Each call creates a new fragment given this builder's single Bundle instance as its
     * arguments.
     */
    public OnlineChartFlightFragment build() {
        OnlineChartFlightFragment fragment = new OnlineChartFlightFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }
}

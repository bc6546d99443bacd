/*
 * Adds service-catalog arguments to the booking fragment. These are booking and ticket ids plus
 * the catalog itself. The two ids are resolved into shared state objects held by the main
 * controller.
 */
package pro.bacca.uralairlines.fragments.reservation.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.UUID;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.uralairlines.services.BookingServices;
import pro.bacca.uralairlines.services.SeatMapManager;

public abstract class ServiceCatalogFragment extends BookingFragment {

    @Arg
    public UUID bookingId;
    @Arg
    public UUID ticketId;
    @Arg
    public JsonServiceCatalog serviceCatalog;

    protected BookingServices bookingModel;
    protected SeatMapManager ticketModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both models are looked up before super.onCreateView so they are already set while the
        // layout is inflated. A stored state of another type fails the cast with
        // ClassCastException.
        bookingModel = (BookingServices) getMainController().getState(bookingId);
        ticketModel = (SeatMapManager) getMainController().getState(ticketId);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

}

/*
 * Lets the user choose one pet kind for the outbound or return leg of a booking ticket and saves
 * that choice in the booking model. Once airports are loaded, one equal-width tile per PetKind is
 * built, each priced at the first catalog pet price times the leg's flight count, and a pet
 * already stored for a matching flight is restored. Tapping an enabled tile confirms it straight
 * into the chosen panel and moves the rules block next to it; delete or edit undoes that and
 * clears the stored pets. Done is enabled only while the rules box is checked and a kind is
 * chosen.
 */
package pro.bacca.uralairlines.fragments.reservation.pets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPetService;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPetType;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.reservation.base.ServiceCatalogFragment;
import pro.bacca.uralairlines.fragments.reservation.helpers.BookingServiceChecks;
import pro.bacca.uralairlines.fragments.reservation.view_wrappers.ReservationPassengerInfoWrapper;
import pro.bacca.uralairlines.services.BookingServices;
import pro.bacca.uralairlines.new_dialog.DialogFactory;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.CurrencyFormatter;

@FragmentWithArgs
public class ReservationPetsFragment extends ServiceCatalogFragment {

    /**
     * The tile tapped but not yet confirmed. Each tap handler clears it again before returning, so
     * it is null between user actions.
     */
    PetsTypeViewWrapper                selectedTypeWrapper;
    ReservationPassengerInfoWrapper    passengerInfoWrapper;
    /**
     * Holds the confirmed kind. A non-null getPetType enables Done and is what refreshTypeStates
     * treats as the current choice.
     */
    PetsChosenViewWrapper              chosenWrapper;
    @Arg JsonBookingTicket             bookingTicket;
    @Arg boolean                       outbound;
    @BindView(R.id.reservation_pets_types_container) LinearLayout             typePetsContainer;
    @BindView(R.id.reservation_pets_done_btn) View                     doneBtn;
    @BindView(R.id.reservation_pets_left_rules) TextView                 rulesLink;
    @BindView(R.id.reservation_pets_rules_check_accepted) View                     rulesAcceptedIcon;
    @BindView(R.id.reservation_pets_rules_check) CheckBox                 rulesCheck;
    @BindView(R.id.reservation_pets_edit_container) View                     editContainer;
    @BindView(R.id.reservation_pets_rules_layout) View                     rulesMainContainer;
    @BindView(R.id.reservation_pets_chosen_rules_container) ViewGroup                rulesChosenContainer;
    @BindView(R.id.reservation_pets_rules_bottom_container) ViewGroup                rulesBottomContainer;
    /**
     * Set only by restoreSelection, when BookingServiceChecks.isAvailablePet rejects the stored
     * pet; once true, submitPets no longer writes to the booking model.
     */
    boolean                            rulesAccepted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before ButterKnife.bind, which binds against the view field that this method
        // also returns.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        // Done starts disabled and is re-evaluated by updateDoneButton when a kind is chosen or
        // removed and when the checkbox changes.
        disableDoneButton();

        passengerInfoWrapper = new ReservationPassengerInfoWrapper(view);
        passengerInfoWrapper.getOperationValueView().setAllCaps(false);
        passengerInfoWrapper.showOperationContainer();
        passengerInfoWrapper.showDateContainer();
        passengerInfoWrapper.hidePriceContainer();
        passengerInfoWrapper.setOperationTitle(getString(R.string.reservation_info_header_pet));
        // Bound to the whole fragment view, so this wrapper also receives the Done click along
        // with the chosen item's buttons.
        chosenWrapper = new PetsChosenViewWrapper(view);

        // Tiles, title and any restored selection are set up in onAirportsLoaded, because the
        // title is built from the loaded airports.
        reloadAirports();

        return view;
    }

    /**
     * enables done button
     *
     */
    private void enableDoneButton() {
        doneBtn.setEnabled(true);
        doneBtn.setBackgroundResource(R.color.reservation_main_bg_color_next);
    }

    private void disableDoneButton() {
        doneBtn.setEnabled(false);
        doneBtn.setBackgroundResource(R.color.reservation_main_bg_color_old);
    }


    /**
     * Example: with the box checked but no kind chosen, Done stays disabled; checking the box
     * after a restored choice enables it.
     */
    void updateDoneButton() {
        if (rulesCheck.isChecked() && chosenWrapper.getPetType() != null)
            enableDoneButton();
        else
            disableDoneButton();
    }

    /**
     * Any checkbox change clears the pending selection; the tiles are enabled only while the rules
     * are accepted. Then Done is re-evaluated.
     */
    @OnCheckedChanged
    public void onRulesCheck() {
        // Both branches unselect every tile and drop the pending selection; only the disabled flag
        // differs. With no tiles yet, selectedTypeWrapper keeps its value because the reset sits
        // inside the loop. chosenWrapper is not touched, so a confirmed kind survives unchecking
        // the box, but Done turns off.
        if (rulesCheck.isChecked()) {
            for (int i = 0; i < typePetsContainer.getChildCount(); i++) {
                PetsTypeViewWrapper wrapper = (PetsTypeViewWrapper) typePetsContainer.getChildAt(i).getTag();
                wrapper.setSelected(false);
                wrapper.setDisabled(false);
                selectedTypeWrapper = null;
            }
        } else {
            for (int i = 0; i < typePetsContainer.getChildCount(); i++) {
                PetsTypeViewWrapper wrapper = (PetsTypeViewWrapper) typePetsContainer.getChildAt(i).getTag();
                wrapper.setSelected(false);
                wrapper.setDisabled(true);
                selectedTypeWrapper = null;
            }
        }
        updateDoneButton();
    }

    private void showRulesError() {
        Toast.makeText(getContext(), R.string.reservation_pet_rules_error, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.reservation_pets_left_rules)
    public void onRulesClick() {
        CommonUtils.openCustomTab("https://www.airline.example/layers/rulespets.rus.html", getContext());
    }


    public void submitPets() {
        // When rulesAccepted is set the stored pet is kept as is and only clearAll runs; otherwise
        // the pet is saved only when the box is checked, and an unchecked box shows a toast
        // instead.
        if(!rulesAccepted) {
            if (rulesCheck.isChecked()) {
                // Relies on a chosen kind, which holds whenever Done is enabled. The full catalog
                // pet list is passed to setPets together with the selected type.
                JsonPetType jsonPetType = chosenWrapper.getPetType().getThriftPetType();
                String description = chosenWrapper.getDescription();
                List<JsonPetService> services = serviceCatalog.getPets();
                bookingModel.setPets(bookingTicket, outbound, services, jsonPetType, description);
                getMainController().clearAll();
            } else {
                showRulesError();
            }
        }else
            getMainController().clearAll();
    }

    @Override
    protected void onAirportsLoaded() {
        passengerInfoWrapper.bindTicket(bookingTicket, outbound);
        passengerInfoWrapper.setOperationTitle(getString(R.string.reservation_pet));

        // Tiles must exist before restoreSelection walks them and before onRulesCheck sets their
        // disabled state.
        populatePetTypes();

        // The title has the form "<transfer pet text> (XXX - YYY)", using the IATA codes of the
        // leg's origin and destination; outbound reads getFlightData, otherwise
        // getReturnFlightData is used.
        if(outbound){
            Airport origin = BookingServiceChecks.getOriginAirport(airports, bookingTicket.getFlightData());
            Airport destination = BookingServiceChecks.getDestinationAirport(airports, bookingTicket.getFlightData());
            title = getString(R.string.reservation_menu_transfer_pet) + " (" + origin.getIata() + " - " + destination.getIata() + ")";
        }else {
            Airport origin = BookingServiceChecks.getOriginAirport(airports, bookingTicket.getReturnFlightData());
            Airport destination = BookingServiceChecks.getDestinationAirport(airports, bookingTicket.getReturnFlightData());
            title = getString(R.string.reservation_menu_transfer_pet) + " (" + origin.getIata() + " - " + destination.getIata() + ")";
        }

        setupNavigation();
        restoreSelection();
        // Runs last so tile enablement matches the checkbox after restoreSelection may have
        // checked it. It unselects all tiles again but leaves chosenWrapper intact, so Done is
        // enabled for a restored choice.
        onRulesCheck();
    }

    /**
     * Requires selectedTypeWrapper to be set. The tile is first marked unselected and disabled.
     * refreshTypeStates inside setChosenType then re-enables every tile and highlights the chosen
     * one, and the pending reference is cleared only after that.
     */
    public void confirmPetType(){
        selectedTypeWrapper.setSelected(false);
        selectedTypeWrapper.setDisabled(true);
        setChosenType(selectedTypeWrapper.getPetType(), selectedTypeWrapper.getPrice());
        selectedTypeWrapper = null;
    }


    /**
     * Shared by tile taps and restoreSelection. Hiding editContainer after the refresh leaves the
     * chosen panel in its place.
     */
    public void setChosenType(PetKind petType, double price){
        applyChosenType(petType, price);
        refreshTypeStates();
        editContainer.setVisibility(View.GONE);
    }

    /**
     * setPetType must come before show, because show calls updateDoneButton, which reads the
     * chosen type.
     */
    private void applyChosenType(PetKind petType, double price){
        chosenWrapper.setPetType(petType);
        chosenWrapper.setPrice(price);
        chosenWrapper.show();
        passengerInfoWrapper.setOperationValue(getString(petType.getNameRes()));

        moveMainToChosen();
    }

    /**
     * A view can have only one parent, so the rules block is detached before it is added; addView
     * on a view that still has a parent throws IllegalStateException. If the block is already in
     * the chosen container, it is simply re-added at the end.
     */
    private void moveMainToChosen(){
        ((ViewGroup) rulesMainContainer.getParent()).removeView(rulesMainContainer);
        rulesChosenContainer.addView(rulesMainContainer);
    }

    private void moveMainToBottom(){
        ((ViewGroup)rulesMainContainer.getParent()).removeView(rulesMainContainer);
        rulesBottomContainer.addView(rulesMainContainer);
    }

    /**
     * Reverses setChosenType: the rules block returns to the bottom container, the stored pets for
     * this ticket and leg are cleared, and the chosen panel hides.
     */
    void deleteChosenType() {
        moveMainToBottom();
        passengerInfoWrapper.setOperationValue("");
        bookingModel.clearPets(bookingTicket, outbound);

        // Set before hide, so hide's updateDoneButton sees no kind and disables Done. The panel's
        // old image and name stay, because its updateView skips a null kind.
        chosenWrapper.setPetType(null);
        selectedTypeWrapper = null;
        chosenWrapper.hide();
        editContainer.setVisibility(View.VISIBLE);

        for (int i = 0; i < typePetsContainer.getChildCount(); i++) {
            View child = typePetsContainer.getChildAt(i);
            PetsTypeViewWrapper wrapper = (PetsTypeViewWrapper) child.getTag();
            wrapper.setDisabled(false);
        }
        // With no chosen and no pending kind, this only unselects every tile.
        refreshTypeStates();
    }

    /**
     * Assumes the catalog pet list is non-empty, since get(0) throws IndexOutOfBoundsException
     * otherwise. Every tile gets the same price: for example, an amount of 1500 on a leg of two
     * flights gives 3000.
     */
    private void populatePetTypes(){
        typePetsContainer.removeAllViews();
        List<JsonPetService> petType = serviceCatalog.getPets();
        double price = petType.get(0).getPrice().getAmount();

        if (outbound) {
            price = price * bookingTicket.getFlightData().size();
        } else {
            price = price * bookingTicket.getReturnFlightData().size();
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout.LayoutParams layoutParams;
        for (PetKind typePet : PetKind.values()) {
            // The item is inflated without a parent, so its root layout params are dropped and set
            // explicitly below.
            View view = inflater.inflate(R.layout.reservation_pets_item, null);
            PetsTypeViewWrapper wrapper = new PetsTypeViewWrapper(view, typePet);
            wrapper.setPrice(price);
            // The tag is how the other methods get the wrapper back from each child view.
            view.setTag(wrapper);

            // Zero width with weight 1 makes all tiles share the container width equally.
            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            typePetsContainer.addView(view, layoutParams);
        }
    }


    /**
     * Matches stored flight services to this leg by comparing getFlightNum2 with each flight's
     * getFlightNum. The loops do not break, so the last matching entry wins. Only the first stored
     * pet is restored, onto the tile whose PetKind matches its type, and the tile's computed price
     * is used rather than a stored one.
     */
    private void restoreSelection() {
        List<BookingServices.FlightServices> flightsServices = bookingModel.getFlights(bookingTicket);
        if (flightsServices == null)
            return;

        List<JsonBookingTicketFlight> flights = outbound ? bookingTicket.getFlightData() : bookingTicket.getReturnFlightData();
        BookingServices.FlightServices flightServices = null;
        for (BookingServices.FlightServices fs : flightsServices)
            for(JsonBookingTicketFlight flight : flights)
                if (fs.getFlightNum2().equals(flight.getFlightNum())) {
                    flightServices = fs;
                }


        if (flightServices == null)
            return;

        List<JsonPetService> pets = flightServices.getCatalog().getPets();
        if (pets == null || pets.isEmpty())
            return;
        JsonPetService pet = pets.get(0);
        for (int i = 0; i < typePetsContainer.getChildCount(); i++) {
            View child = typePetsContainer.getChildAt(i);

            PetsTypeViewWrapper wrapper = (PetsTypeViewWrapper) child.getTag();
            if (wrapper.getPetType().isEqualThriftType(pet.getPetType())) {
                setChosenType(wrapper.getPetType(), wrapper.getPrice());
                rulesCheck.setChecked(true);
                // When isAvailablePet returns false the choice is locked: the checkbox is hidden
                // and disabled, the accepted icon and text are shown, only the info action
                // remains, and rulesAccepted is set so that submitPets saves nothing.
                if(!BookingServiceChecks.isAvailablePet(pet)){
                    rulesAccepted = true;
                    rulesCheck.setEnabled(false);
                    rulesCheck.setVisibility(View.GONE);
                    rulesAcceptedIcon.setVisibility(View.VISIBLE);
                    chosenWrapper.hideActions();
                    rulesLink.setText(R.string.reservation_pets_rules_accepted);
                }else {
                    chosenWrapper.showActions();
                    rulesCheck.setEnabled(true);
                    rulesCheck.setVisibility(View.VISIBLE);
                    rulesAcceptedIcon.setVisibility(View.GONE);
                    rulesLink.setText(R.string.reservation_pets_rules);
                }
                break;
            }
        }
    }

    /**
     * Each tile gets two passes. First, its highlight follows the pending selection. Then, if a
     * kind is confirmed, every tile is enabled and only the confirmed one stays highlighted,
     * overriding the first pass. Example: with kind A confirmed and kind B pending, A ends up
     * highlighted and B does not.
     */
    void refreshTypeStates() {
        for (int i = 0; i < typePetsContainer.getChildCount(); i++) {
            View child = typePetsContainer.getChildAt(i);

            PetsTypeViewWrapper wrapper = (PetsTypeViewWrapper) child.getTag();

            if (selectedTypeWrapper != null) {
                if (wrapper.getPetType() == selectedTypeWrapper.getPetType())
                    wrapper.setSelected(true);
                else
                    wrapper.setSelected(false);
            } else
                wrapper.setSelected(false);

            if (chosenWrapper.getPetType() != null) {
                if (wrapper.getPetType() == chosenWrapper.getPetType()) {
                    wrapper.setDisabled(false);
                    wrapper.setSelected(true);
                } else {
                    wrapper.setDisabled(false);
                    wrapper.setSelected(false);
                }
            }
        }

    }

    @Override
    public String getTitle() {
        return "Reservations/Pets";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reservation_pets_fr;
    }

    public class PetsTypeViewWrapper implements View.OnClickListener {
        @BindView(R.id.reservation_pets_item_image) ImageView imageView;
        @BindView(R.id.reservation_pets_item_type) TextView  typeView;
        private PetKind petType;
        private Context context;
        private double  price;
        private boolean disabled = false;
        private boolean selected = false;

        /**
         * Binds the tile's views and registers the wrapper as the tile's click listener. The first
         * draw uses the plain image, since both flags start false.
         */
        public PetsTypeViewWrapper(View view, PetKind petType) {
            ButterKnife.bind(this, view);
            this.context = view.getContext();
            this.petType = petType;
            view.setOnClickListener(this);
            updateView();
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPrice() {
            return price;
        }



        private void updateView() {
            int imageRes = petType.getImageRes();

            // Disabled takes priority over selected when the image is chosen.
            if (isDisabled())
                imageRes = petType.getImageDisabledRes();
            else if (isSelected())
                imageRes = petType.getImageSelectRes();

            imageView.setImageResource(imageRes);
            typeView.setText(context.getString(petType.getNameRes()));
        }

        @Override
        public void onClick(View v) {

            // Disabled tiles ignore taps. Tapping an unselected tile confirms it at once through
            // confirmPetType. Tapping a selected tile clears the operation text and the pending
            // selection, but refreshTypeStates highlights it again if it is the confirmed kind, so
            // the choice itself stays.
            if (!isDisabled()) {
                if (!isSelected()) {
                    selectedTypeWrapper = this;
                    confirmPetType();
                    refreshTypeStates();
                } else {
                    passengerInfoWrapper.setOperationValue("");
                    selectedTypeWrapper = null;
                    refreshTypeStates();
                }
            }
        }

        public void setDisabled(boolean b) {
            this.disabled = b;
            updateView();
        }

        public boolean isDisabled() {
            return disabled;
        }

        public PetKind getPetType() {
            return petType;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            updateView();
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * The chosen-kind panel. Its click methods act as the fragment's handlers for delete, edit,
     * info and Done.
     */
    public class PetsChosenViewWrapper {
        @BindView(R.id.reservation_pets_chosen_container) View      rootView;
        @BindView(R.id.reservation_pets_chosen_item_image) ImageView imageView;
        @BindView(R.id.reservation_pets_chosen_item_type) TextView  typeView;
        @BindView(R.id.reservation_pets_chosen_item_price) TextView  priceView;
        @BindView(R.id.reservation_pets_chosen_item_delete) View      deleteBtn;
        @BindView(R.id.reservation_pets_chosen_item_info) View      infoBtn;
        @BindView(R.id.reservation_pets_chosen_item_edit) View      editBtn;
        private PetKind     petType;
        private String      description;
        private Context     context;

        public PetsChosenViewWrapper(View view) {
            ButterKnife.bind(this, view);
            this.context = view.getContext();
            updateView();
        }

        /**
         * Edit does exactly what delete does: it clears the choice so that a new tile can be
         * tapped.
         */
        @OnClick(R.id.reservation_pets_chosen_item_edit)
        public void onEditClick() {
            onDeleteClick();
        }

        /**
         * Used for a locked restored pet, leaving only info reachable; showActions does the
         * opposite.
         */
        void hideActions() {
            deleteBtn.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            infoBtn.setVisibility(View.VISIBLE);
        }
        void showActions() {
            deleteBtn.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
            infoBtn.setVisibility(View.GONE);
        }


        /**
         * updateDoneButton runs first, so the caller must set the kind before calling show.
         */
        public void show() {
            updateDoneButton();
            rootView.setVisibility(View.VISIBLE);
            doneBtn.requestFocus();
        }

        public void hide() {
            updateDoneButton();
            rootView.setVisibility(View.GONE);
        }

        /**
         * Both the OK button and cancelling dismiss the dialog.
         */
        @OnClick(R.id.reservation_pets_chosen_item_info)
        public void onInfoClick() {
            DialogFactory.createImageTextBelowDialog(getActivity(), null, getString(R.string.reservation_pets_info_dialog))
                    .setButton(getString(R.string.ok_button), DialogFragment::dismiss)
                    .setCancelListener(DialogFragment::dismiss)
                    .showDialog(getActivity());
        }

        @OnClick(R.id.reservation_pets_done_btn)
        public void onDoneClick() {
            submitPets();
        }

        @OnClick(R.id.reservation_pets_chosen_item_delete)
        public void onDeleteClick() {
            deleteChosenType();
        }

        private void updateView() {
            if (petType != null) {
                imageView.setImageResource(petType.getImageSelectRes());
                typeView.setText(context.getString(petType.getNameRes()));
            }
        }

        /**
         * The price is only formatted into the text as rubles and is not kept in a field.
         */
        public void setPrice(double price) {
            priceView.setText(CurrencyFormatter.INSTANCE.formatRubles(price));
        }

        public void setPetType(PetKind petType) {
            this.petType = petType;

            updateView();
        }

        public String getDescription() {
            return description;
        }

        public PetKind getPetType() {
            return petType;
        }
    }


}

package com.hannesdorfmann.fragmentargs;

/**
 * Generated code from FragmentArgs library. Do not edit!
 * Hands each fragment with arguments to its builder's injectArguments.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

  @Override
  public void inject(Object target) {

    Class<?> targetClass = target.getClass();
    String targetName = targetClass.getCanonicalName();

    if ( pro.bacca.uralairlines.fragments.buyticket.ChildrenDialogFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.ChildrenDialogArgs.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.ChildrenDialogFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.buyticket.FlightFilterDialogFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.FlightFilterDialogFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.FlightFilterDialogFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.buyticket.PassengerInfoFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.PassengerInfoFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.PassengerInfoFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.buyticket.PayerInfoFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.PayerInfoFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.PayerInfoFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.buyticket.RtFlightDetailsFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.RtFlightDetailsFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.RtFlightDetailsFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.buyticket.RtRouteDetailsFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.RtRouteDetailsFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.RtRouteDetailsFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.buyticket.RtTicketSearchResultsFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.RtTicketSearchResultsFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.RtTicketSearchResultsFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.buyticket.RtTripDetailsFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.TripDetailsFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.RtTripDetailsFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.buyticket.RtUpsaleDetailsFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.UpsaleDetailsFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.RtUpsaleDetailsFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.buyticket.payment.PaymentSuccessFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.payment.PaymentSuccessFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.payment.PaymentSuccessFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.buyticket.payment.RtPaymentFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.buyticket.payment.RtPaymentFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.buyticket.payment.RtPaymentFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.checkin.FillPassengerDataFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.checkin.FillPassengerDataFragmentArgs.injectArguments( ( pro.bacca.uralairlines.fragments.checkin.FillPassengerDataFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.checkin.SeatSelectionFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.checkin.SeatSelectionFragmentArgs.injectArguments( ( pro.bacca.uralairlines.fragments.checkin.SeatSelectionFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.checkin.SelectFlightForCheckinFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.checkin.SelectFlightForCheckinFragmentArgs.injectArguments( ( pro.bacca.uralairlines.fragments.checkin.SelectFlightForCheckinFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.checkin.SelectPassengersForCheckinFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.checkin.SelectPassengersForCheckinFragmentArgs.injectArguments( ( pro.bacca.uralairlines.fragments.checkin.SelectPassengersForCheckinFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.checkin.UpdateSinglePassengerDataFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.checkin.UpdateSinglePassengerDataFragmentArgs.injectArguments( ( pro.bacca.uralairlines.fragments.checkin.UpdateSinglePassengerDataFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.contacts.OfficesFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.contacts.OfficesFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.contacts.OfficesFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.loyalty.LoyaltyBonusGeneralFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.loyalty.LoyaltyBonusGeneralFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.loyalty.LoyaltyBonusGeneralFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.loyalty.LoyaltyFlightBonusFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.loyalty.LoyaltyFlightBonusFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.loyalty.LoyaltyFlightBonusFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.loyalty.LoyaltyMainFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.loyalty.LoyaltyMainFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.loyalty.LoyaltyMainFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.loyalty.LoyaltyRegistrationCodeFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.loyalty.LoyaltyRegistrationCodeFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.loyalty.LoyaltyRegistrationCodeFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.loyalty.RtLoyaltyRegister.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.loyalty.RtLoyaltyRegisterBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.loyalty.RtLoyaltyRegister ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyChangePasswordFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyChangePasswordFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyChangePasswordFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.onlinechart.OnlineChartFlightFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.onlinechart.OnlineChartFlightFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.onlinechart.OnlineChartFlightFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.payment.BrowserPaymentFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.payment.BrowserPaymentArgsBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.payment.BrowserPaymentFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.payment.PaymentFormFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.payment.PaymentFormArgsBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.payment.PaymentFormFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.pickers.AirportPickerFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.pickers.AirportPickerFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.pickers.AirportPickerFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.pickers.WebViewFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.pickers.WebViewFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.pickers.WebViewFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.baggage.ReservationBaggageDetailFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.baggage.ReservationBaggageDetailFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.baggage.ReservationBaggageDetailFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.baggage.ReservationBaggageFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.baggage.ReservationBaggageFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.baggage.ReservationBaggageFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.detail.ReservationDetailFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.detail.ReservationDetailFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.detail.ReservationDetailFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.detail_passenger.ReservationDetailPassengerFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.detail_passenger.ReservationDetailPassengerFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.detail_passenger.ReservationDetailPassengerFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.flight_time.ReservationFlightTimeFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.flight_time.ReservationFlightTimeFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.flight_time.ReservationFlightTimeFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.list.ReservationListTabFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.list.ReservationListTabFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.list.ReservationListTabFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.payment.ServicePaymentFailFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.payment.ServicePaymentFailFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.payment.ServicePaymentFailFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.payment.ServicesPaymentSuccessFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.payment.ServicesPaymentSuccessFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.payment.ServicesPaymentSuccessFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.payment.ServicesPurchaseFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.payment.ServicesPurchaseFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.payment.ServicesPurchaseFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.pets.ReservationPetsFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.pets.ReservationPetsFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.pets.ReservationPetsFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.place.detail.ReservationPlaceDetailFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.place.detail.ReservationPlaceDetailFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.place.detail.ReservationPlaceDetailFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.place.directions.ReservationPlaceDirectionsFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.place.directions.ReservationPlaceDirectionsFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.place.directions.ReservationPlaceDirectionsFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.reservation.search.SearchReservationFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.reservation.search.SearchReservationFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.reservation.search.SearchReservationFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.schedule.FlightInfoFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.schedule.FlightInfoFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.schedule.FlightInfoFragment ) target);
      return;
    }

    if ( pro.bacca.uralairlines.fragments.schedule.ScheduleFragment.class.getName().equals(targetName) ) {
      pro.bacca.uralairlines.fragments.schedule.ScheduleFragmentBuilder.injectArguments( ( pro.bacca.uralairlines.fragments.schedule.ScheduleFragment ) target);
      return;
    }

  }
}

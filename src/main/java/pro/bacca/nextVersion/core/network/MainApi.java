/*
 * Declares the main service endpoints against the main base address. Gson serialises each @Body
 * argument and deserialises the typed Single result. Several request and response types are shared
 * between methods, so one Java class can shape two endpoints.
 */
package pro.bacca.nextVersion.core.network;

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonAddServicesRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.BaseGetBookingsResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonChangedAirportsResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonChangesRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.checkIssueTickets.JsonCheckIssueTicketsRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.checkIssueTickets.JsonIssueTicketsStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.deleteBoooking.JsonDeleteBookingRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.getSeatMap.JsonGetSeatMapRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.getSeatMap.JsonGetSeatMapResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.getServiceCatalog.JsonGetServiceCatalogRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.getServiceCatalog.JsonServiceCatalogResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.importTicketOrBooking.JsonImportTicketOrBookingRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.makeBooking.JsonMakeBookingRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.makeBooking.JsonMakeBookingResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.ping.JsonPingResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonGetScheduleRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonGetScheduleResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonSearchFlightsRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonSearchFlightsResponse;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

public interface MainApi {

	/**
	 * ping sends only the CommonRequest fields, the same body used by getPastBookings and
	 * getNextBookings.
	 */
	@POST("ping")
	io.reactivex.Single<JsonPingResponse> ping(@Body CommonRequest jsonRequest);

	/**
	 * addServices and getServiceCatalog both decode into JsonServiceCatalogResponse, so a change
	 * to that class affects both endpoints.
	 */
	@POST("addServices")
	io.reactivex.Single<JsonServiceCatalogResponse> addServices(@Body JsonAddServicesRequest jsonRequest);

	/**
	 * When decoding, Gson leaves fields missing from the JSON at their Java defaults (null, 0,
	 * false) rather than failing.
	 */
	@POST("getChangedAirports")
	io.reactivex.Single<JsonChangedAirportsResponse> getChangedAirports(@Body JsonChangesRequest jsonRequest);

	@POST("checkIssueTickets")
	io.reactivex.Single<JsonIssueTicketsStatus> checkIssueTickets(@Body JsonCheckIssueTicketsRequest jsonRequest);

	@POST("getSeatMap")
	io.reactivex.Single<JsonGetSeatMapResponse> getSeatMap(@Body JsonGetSeatMapRequest jsonRequest);

	@POST("getServiceCatalog")
	io.reactivex.Single<JsonServiceCatalogResponse> getServiceCatalog(@Body JsonGetServiceCatalogRequest jsonRequest);

	@POST("makeBooking")
	io.reactivex.Single<JsonMakeBookingResponse> makeBooking(@Body JsonMakeBookingRequest jsonRequest);

	@POST("getOnlineTable")
	io.reactivex.Single<JsonOnlineTableResponse> getOnlineTable(@Body JsonOnlineTableRequest jsonRequest);

	@POST("getSchedule")
	io.reactivex.Single<JsonGetScheduleResponse> getSchedule(@Body JsonGetScheduleRequest jsonRequest);

	@POST("searchFlights")
	io.reactivex.Single<JsonSearchFlightsResponse> searchFlights(@Body JsonSearchFlightsRequest jsonRequest);

	@HTTP(method = "DELETE", path = "deleteBooking", hasBody = true)
	io.reactivex.Completable deleteBooking(@Body JsonDeleteBookingRequest jsonRequest);

	/**
	 * Past and next bookings send the same request and parse into the same
	 * BaseGetBookingsResponse; only the path differs.
	 */
	@POST("getPastBookings")
	io.reactivex.Single<BaseGetBookingsResponse> getPastBookings(@Body CommonRequest jsonRequest);

	@POST("getNextBookings")
	io.reactivex.Single<BaseGetBookingsResponse> getNextBookings(@Body CommonRequest jsonRequest);

	/**
	 * This Completable yields only success or error, and any response body is discarded.
	 */
	@POST("importTicketOrBooking")
	io.reactivex.Completable importTicketOrBooking(@Body JsonImportTicketOrBookingRequest jsonRequest);
}

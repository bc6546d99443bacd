/*
 * Retrofit interface with one POST to the relative path "address", sending an AddressQuery body.
 */
package pro.bacca.uralairlines.services.address_search.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * DaData address suggestions.
 */
public interface AddressApi {
    @POST("address")
    Call<SuggestionResponse> searchAddresses(@Body AddressQuery query);
}

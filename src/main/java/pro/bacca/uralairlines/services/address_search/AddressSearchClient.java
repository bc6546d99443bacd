/*
 * Queries an address-suggestion web service through Retrofit and delivers de-duplicated region,
 * city or street strings to a listener. Only the latest call is tracked: search cancels the
 * previous one, updates the single shared request and callback objects, then enqueues. The
 * callback clears pendingCall, filters the reply by the requested AddressType and reports either
 * results or an error. Cancelled calls and "socket closed" failures are reported to no one.
 */
package pro.bacca.uralairlines.services.address_search;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.uralairlines.services.address_search.api.AddressApi;
import pro.bacca.uralairlines.services.address_search.api.AddressQuery;
import pro.bacca.uralairlines.services.address_search.api.SuggestionResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Клиент для работы с API дата дата.
 * Самостоятельно отменяет запросы.
 */
public class AddressSearchClient {
    /**
     * May be null; replies are then dropped without any callback.
     */
    private AddressSearchListener listener;

    /**
     * The call awaiting an answer, or null when none is tracked; cancel and both callback paths
     * clear it.
     */
    private Call<SuggestionResponse> pendingCall = null;
    private Retrofit retrofit;
    private AddressApi api;
    /**
     * Shared by every call and updated in search, so the type it reports is the one set by the
     * latest search.
     */
    private SearchCallback callback;
    private AddressQuery request;

    public AddressSearchClient(AddressSearchListener listener) {
        this.listener = listener;

        retrofit = new Retrofit.Builder()
                .baseUrl(ApiProvider.serverUrl("https://suggestions.dadata.ru/suggestions/api/4_1/rs/suggest/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(AddressApi.class);

        callback = new SearchCallback(null);
        // One request object is reused; each search replaces only its query text.
        request = new AddressQuery("", 10);
    }

    /**
     * Поиск адресов по заданной строке
     *
     * @param searchType тип необходимых адресов
     * @param query строка для поиска
     */
    public void search(AddressType searchType, String query) {
        // Cancelling first keeps the reply to an older query from reaching the listener after a
        // newer query is sent.
        cancel();

        callback.setSearchType(searchType);
        request.setQuery(query);

        pendingCall = api.searchAddresses(request);
        pendingCall.enqueue(callback);
    }

    /**
     * Отменить текущий запрос к API
     */
    public void cancel() {
        // Does nothing when no call is pending, so repeated calls are no-ops.
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }

    /**
     * Изъять список адресов нужного формата из ответа
     *
     * @param searchType тип необходимых адресов
     * @param suggestions список найденных api
     *
     * @return список адресов нужного тип
     */
    private static List<String> extractSuggestions(AddressType searchType, List<SuggestionResponse.Suggestion> suggestions) {
        // A HashSet drops duplicates, so two suggestions in the same city yield one entry, but the
        // service's ordering is lost.
        Set<String> result = new HashSet<>();

        switch (searchType) {
            case OBLAST:
                for (SuggestionResponse.Suggestion suggestion : suggestions) {
                    if (suggestion.data.region != null) {
                        result.add(suggestion.data.region);
                    }
                }
                break;

            case CITY:
                for (SuggestionResponse.Suggestion suggestion : suggestions) {
                    if (suggestion.data.city != null) {
                        result.add(suggestion.data.city);
                    }
                }
                break;

            // Joins street, house and block with ", ", skipping absent parts; for example "Lenina"
            // with house "5" gives "Lenina, 5". A suggestion without a street is dropped even if
            // it has a house.
            case STREET_HOUSE:
                for (SuggestionResponse.Suggestion suggestion : suggestions) {
                    if (suggestion.data.street != null) {
                        StringBuilder builder = new StringBuilder();

                        builder.append(suggestion.data.street);

                        if (suggestion.data.house != null) {
                            builder.append(", ");
                            builder.append(suggestion.data.house);
                        }

                        if (suggestion.data.block != null) {
                            builder.append(", ");
                            builder.append(suggestion.data.block);
                        }

                        result.add(builder.toString());
                    }
                }
                break;
        }

        // Copies the set into a fixed-size list that callers cannot grow or shrink.
        return Arrays.asList(result.toArray(new String[result.size()]));
    }

    /**
     * Non-static, so it can reach listener and reset the outer pendingCall.
     */
    private class SearchCallback implements Callback<SuggestionResponse> {

        private AddressType searchType;

        public SearchCallback(AddressType searchType) {
            this.searchType = searchType;
        }

        public void setSearchType(AddressType searchType) {
            this.searchType = searchType;
        }

        @Override
        public void onResponse(Call<SuggestionResponse> call, Response<SuggestionResponse> response) {
            // Runs for any HTTP reply, including error statuses; Retrofit leaves their body null,
            // so they are reported as an error.
            pendingCall = null;

            if (listener != null) {
                if (response.body() == null || response.body().suggestions == null) {
                    listener.onError("Nothing fond", searchType);
                } else {
                    List<String> results = extractSuggestions(searchType, response.body().suggestions);

                    // A reply whose suggestions all lack the requested field gives an empty list
                    // and is reported as an error rather than as empty results.
                    if (results.isEmpty()) {
                        listener.onError("Nothing fond", searchType);
                    } else {
                        listener.onResults(results, searchType);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<SuggestionResponse> call, Throwable t) {
            // Clears pendingCall only when this failure belongs to it, so a cancelled older call
            // does not erase a newer one.
            if (call == pendingCall) {
                pendingCall = null;
            }

            // Failures from cancel() are not passed on, and neither is a "socket closed" message,
            // compared case-insensitively.
            if (listener != null && !call.isCanceled() &&
                    !"socket closed".equalsIgnoreCase(t.getLocalizedMessage())) {
                listener.onError(t.getLocalizedMessage(), searchType);
            }
        }
    }
}

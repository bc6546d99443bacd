package pro.bacca.uralairlines.services.address_search.api;

import java.util.List;

/**
 * Suggestion list as DaData returns it; only the address parts the app shows are read.
 */
public class SuggestionResponse {
    public List<Suggestion> suggestions;

    public static class Suggestion {
        public Data data;
    }

    public static class Data {
        public String region;
        public String city;
        public String street;
        public String house;
        public String block;
    }
}

// Stand-in for the address-suggestion service that the loyalty forms ask (an outside service that can't be had here):
// suggests the data set's cities whose name starts with the typed text.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

final class AddressSuggestions {
    private AddressSuggestions() {
    }

    static void register(HttpServer server) {
        server.createContext("/suggestions/", ex -> {
            JsonObject query = new JsonParser().parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String typed = query.get("query").getAsString().toLowerCase(Locale.ROOT);
            int count = query.has("count") ? query.get("count").getAsInt() : 10;
            Set<String> cities = new LinkedHashSet<>();
            for (Data.Airport airport : Data.AIRPORTS.values()) {
                for (String city : new String[]{airport.cityEn(), airport.cityRu()}) {
                    if (cities.size() < count && city.toLowerCase(Locale.ROOT).startsWith(typed)) {
                        cities.add(city);
                    }
                }
            }
            JsonArray suggestions = new JsonArray();
            for (String city : cities) {
                JsonObject data = new JsonObject();
                data.addProperty("city", city);
                JsonObject suggestion = new JsonObject();
                suggestion.add("data", data);
                suggestions.add(suggestion);
            }
            JsonObject answer = new JsonObject();
            answer.add("suggestions", suggestions);
            BackendHandlers.send(ex, 200, "application/json", answer.toString());
        });
    }
}

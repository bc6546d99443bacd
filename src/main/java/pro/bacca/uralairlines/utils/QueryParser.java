package pro.bacca.uralairlines.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class QueryParser {

    private QueryParser() {
    }

    /** The link's query parameters by name, decoded; of a repeated name the first value wins. */
    public static Map<String, String> parseQuery(Uri uri) {
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}

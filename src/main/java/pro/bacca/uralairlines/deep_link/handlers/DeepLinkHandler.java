/*
 * Base for deep-link handlers. The constructor captures the URI, its query parameters and its path
 * segments, which subclasses turn into MainActivity arguments in buildBundle.
 */
package pro.bacca.uralairlines.deep_link.handlers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.bacca.uralairlines.utils.QueryParser;

public abstract class DeepLinkHandler {
    protected final int segmentCount;
    protected final List<String> pathSegments;
    protected final Uri uri;
    protected Map<String, String> params = new HashMap<>();

    public DeepLinkHandler(Uri uri) {
        this.uri = uri;
        try {
            // A parse failure is only printed, leaving params as the empty map set at its
            // declaration.
            this.params = QueryParser.parseQuery(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pathSegments = uri.getPathSegments();
        segmentCount = pathSegments.size();
    }

    public abstract Bundle buildBundle(Context c);

    /**
     * True means the caller should launch the returned bundle. Subclasses that start activities
     * themselves return false.
     */
    public boolean shouldFinishActivity() {
        return true;
    }

    protected String getParam(String key) {
        String result = "";
        try {
            // If the lookup throws, for example because params is null, the empty string is
            // returned instead.
            result = params.get(key);
        } catch (Exception ignored) {
        }
        return result;
    }
}

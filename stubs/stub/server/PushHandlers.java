// Stand-in for the push server that the push SDK calls: the contexts it serves (filled in with the endpoints).
package stub.server;

import com.sun.net.httpserver.HttpServer;

final class PushHandlers {
    private PushHandlers() {
    }

    static void register(HttpServer server) {
    }
}
